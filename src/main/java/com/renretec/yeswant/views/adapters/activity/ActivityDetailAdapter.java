/*
 * Adapter for a list of TopicRelated entries, built on LCommonAdapter. handleView fills each
 * activity_detail_item row with the entry's image, sized to the screen width, and its intro text.
 * It also registers the image area so that taps reach onClick. onClick turns a tap into opening a
 * look's detail page, using mContext as the Activity. Because of that, the adapter must be built
 * with an Activity context.
 */
package com.renretec.yeswant.views.adapters.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.TopicRelated;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.views.adapters.LCommonAdapter;
import com.renretec.yeswant.views.adapters.LViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ActivityDetailAdapter extends LCommonAdapter<TopicRelated> {

    /**
     * Shared by every row: an empty URI shows default_img, and images are cached in memory and on
     * disk. RGB_565 uses 2 bytes per pixel instead of 4, at the cost of alpha.
     */
    public static final DisplayImageOptions activityImgOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_img).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).build();


    public ActivityDetailAdapter(Context context, List<TopicRelated> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_item;
    }

    @Override
    public void handleView(LViewHolder holder, TopicRelated topicRelated) {
        RelativeLayout collocationImgLayout = (RelativeLayout) holder.getView(R.id.topic_collocation_img_layout);
        ImageView collocationImg = (ImageView) holder.getView(R.id.topic_collocation_img);
        TextView collocationRecommended = (TextView) holder.getView(R.id.topic_collocation_recommended);
        ImageView collocationDashed = (ImageView) holder.getView(R.id.topic_dashed);
        // 虚线区域使用软件绘制
        collocationDashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        holder.setOnClickListener(collocationImgLayout, this);
        int tmpW = ApplicationManager.getInstance().getScreenWidth();
        // Clears the recycled row's previous image so it is not shown while the new one loads.
        collocationImg.setImageResource(0);
        // The target width is the full screen width, so the image spans the row.
        ImageUtil.getInstance().displayImage(topicRelated.getImage_url(), collocationImg, tmpW, -1, 2, activityImgOptions, null);
        String intro = topicRelated.getIntro();
        // 处理 推荐语
        collocationRecommended.setText(intro);

    }

    @Override
    public void onClick(View view, YesViewHolder holder) {
        super.onClick(view, holder);
        int id = view.getId();
        if (id == R.id.topic_collocation_img_layout) {
            // The holder's current adapter position is read at tap time, so the tap maps to
            // whatever entry the row shows now.
            TopicRelated topicRelated = mDatas.get(holder.getAdapterPosition());
            //openLookInfoPage
            if (!TextUtils.isEmpty(topicRelated.getLook_id())) {
                Look look = new Look();
                look.setId(topicRelated.getLook_id());
                LookHelper.openDecorationDetail((Activity) mContext, look, null);
            } else {
                Look look = topicRelated.getLook();
                if (look != null && !TextUtils.isEmpty(look.getId())) {
                    LookHelper.openDecorationDetail((Activity) mContext, look, null);
                }
            }
        } else if(id==R.id.topic_collocation_user_icon){
            // Expects the tapped view's tag to hold an Account.
            AccountHelper.openUserHomePage((Activity) mContext,(Account)view.getTag());
        }

    }

}
