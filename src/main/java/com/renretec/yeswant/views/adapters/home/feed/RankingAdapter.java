/*
 * Shows a ranked list of Look items. Each row shows its 1-based rank over a badge chosen by rank
 * band, an image one third of the screen wide at a 3:4 ratio, and today's want count, shortened to
 * thousands from 1000 up. onCreateViewHolder stores the image size in fields that onBindViewHolder
 * reads, so a holder must be created before it is bound. Tapping the image opens the look's info
 * page.
 */
package com.renretec.yeswant.views.adapters.home.feed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 *@详细说明 排行榜
 */

public class RankingAdapter extends CommonAdapter<Look> {

    public RankingAdapter(Fragment context, List<Look> mDatas) {
        super(context, mDatas);
    }
    public RankingAdapter(Context context, List<Look> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ranking_list_item;
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Look item = mDatas.get(position);
        final ImageView iv = holder.getView(R.id.content_img);
        TextView tvNum = (TextView) holder.getView(R.id.ranking_num);
        TextView tvWantNum = (TextView) holder.getView(R.id.ranking_want_num);
        // Turns the zero-based position into the displayed rank, so position 0 shows "1". The band
        // checks below use this rank.
        position++;
        tvNum.setText(""+position);
        // Reset to VISIBLE because a recycled row may have been hidden by the last branch below.
        tvNum.setVisibility(View.VISIBLE);
        // Ranks 1, 2 and 3 each get their own badge. Ranks 4–9 share one badge and 10–99 share
        // another. From 100 on, the rank number is hidden.
        if(position==1){
            tvNum.setBackgroundResource(R.mipmap.ranking_list_icon1);
        }
        else if(position==2){
            tvNum.setBackgroundResource(R.mipmap.ranking_list_icon2);
        }
        else if(position==3){
            tvNum.setBackgroundResource(R.mipmap.ranking_list_icon3);
        }
        else if(position<10){
            tvNum.setBackgroundResource(R.mipmap.ranking_list_icon4);
        }
        else if(position<100){
            tvNum.setBackgroundResource(R.mipmap.ranking_list_icon5);
        }else {
            tvNum.setVisibility(View.GONE);
        }
        // Changes the existing layout params in place, using the size computed in
        // onCreateViewHolder.
        iv.getLayoutParams().width = itemWith;
        iv.getLayoutParams().height = itemHight;
        holder.setOnClickListener(iv, this);
        ImageUtil.getInstance().displayImage(item.getImage_url(), iv, itemWith, itemHight);
        int wantNum = item.getToday_want_count();
        // For example, 1234 becomes 1.234, which the ".0" pattern formats as "1.2", shown as
        // "+1.2K". Counts below 1000 are shown as they are, e.g. "+999".
        if (wantNum >= 1000) {
            float exam = (float) (wantNum /1000.0);
            DecimalFormat df = new DecimalFormat(".0");
            tvWantNum.setText("+"+df.format(exam)+"K");
        } else {
            tvWantNum.setText("+"+wantNum);
        }
    }
  

    @Override
    public void onClick(View v, YesViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // A negative position means the holder no longer maps to a row, so the click is ignored.
        if (position< 0 || ListUtil.isEmpty(mDatas)){
            return;
        }
        Look look = mDatas.get(position);

        int id = v.getId();
        switch (id) {
            case R.id.content_img:
                // Casts mContext to Activity, so the adapter must have been built with an Activity
                // context.
                LookHelper.openLookInfoPage((Activity) mContext, look, null, mFragment);
                break;
            default:
                break;
        }
    }
    int itemWith ;
    int  itemHight ;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // Recomputed on each holder creation and shared by every row. For example, a width of 1080
        // gives 360 wide and 480 high.
        itemWith = ApplicationManager.getInstance().getScreenWidth()/3;
        itemHight = itemWith*4/3;
        return viewHolder;
    }
}
