/*
 * Binds each Look in the feed to a card with a tag header, the main image, counts, and a row for
 * its first tip. Binding registers this adapter as the click callback on each active view. onClick
 * finds the item again from the holder's current position and sends it to the right page by view
 * id. The want checkbox is handled in place: when offline its toggle is undone; otherwise the look
 * is updated and a fade animation plays.
 */
package com.renretec.yeswant.views.adapters.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.CommentHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.helper.TagHelper;
import com.renretec.yeswant.common.helper.TipHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Site;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.Tip;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.renretec.yeswant.utils.NumberUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedAdapter extends CommonAdapter<Look> {

    /**
     * The list becomes mDatas, which both binding and clicks index by position.
     */
    public FeedAdapter(Context context, List<Look> datas){
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myfeed_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are reused across positions, so each bind sets the checkbox state, texts and row
        // visibility for the current look.
        Look look = mDatas.get(position);
        ImageView item1Avator = holder.getView(R.id.item1_icon);
        TextView item1Title = holder.getView(R.id.item1_title);
        TextView item1Tag = holder.getView(R.id.item1_tag);
        TextView item1ClockTv = holder.getView(R.id.item1_clock_tv);
        ImageView item1Clock = holder.getView(R.id.item1_clock);
        CheckBox item2WantCb = holder.getView(R.id.item2_want_cb);
        ImageView item2Img = holder.getView(R.id.item2_img);
        ImageView item2CommentImg = holder.getView(R.id.item2_comment_img);
        TextView item2CommentCount = holder.getView(R.id.item2_comment_txt);
        ImageView item2LinkImg = holder.getView(R.id.itme2_link_img);
        TextView item2LinkCount = holder.getView(R.id.item2_link_txt);
        ImageView item3Img = holder.getView(R.id.item3_img);
        TextView item3Title = holder.getView(R.id.item3_title);
        TextView item3Price = holder.getView(R.id.item3_price);
        TextView item3Link = holder.getView(R.id.item3_link);
        ImageView item3Country = holder.getView(R.id.item3_country);
        View item3DedicateTip = holder.getView(R.id.item3_tip_dedicate);

        // Listeners are set on every bind. At click time, onClick reads
        // holder.getAdapterPosition(), so it uses the holder's current item, not the position
        // captured here.
        holder.setOnClickListener(item3Img, this);
        holder.setOnClickListener(item3Title, this);

        item2WantCb.setChecked(look.isWant());
        // The main image loads at the full screen width, matching the 16:9 minimum height set in
        // onCreateViewHolder.
        updateImage(look.getImage_url(), item2Img, ImageUtil.IMAGE_OPTIONS_LOOK, ApplicationManager.getInstance()
                                                                                                    .getScreenWidth());
        holder.setOnClickListener(item2Img, this);

        Tag tag = look.getTag();
        if(tag != null){
            updateImage(tag.getImage_url(), item1Avator, ImageUtil.IMAGE_OPTIONS_LOOK_TAG,
                DensityUtils.dp2px(mContext, 36));
            // A tag named "shoes" is shown as "#shoes".
            item1Tag.setText("#"+tag.getName());
            holder.setOnClickListener(item1Tag, this);
            item1ClockTv.setText(DateUtil.formatDate(mContext, look.getCreated_at()));
        }

        holder.setOnClickListener(item1Avator, this);

        item2CommentCount.setText(NumberUtil.formatCommentCount(mContext, look.getComment_count()));
        item2LinkCount.setText(NumberUtil.formatTipCount(mContext, look.getTip_count()));
        item2WantCb.setText(NumberUtil.formatWantCount(mContext, look.getWant_count()));
        holder.setOnClickListener(item2LinkImg, this);
        holder.setOnClickListener(item2WantCb, this);
        holder.setOnClickListener(item2CommentImg, this);
        holder.setOnClickListener(item3DedicateTip, this);


        // tips 获取与显示
        List<Tip> tips = look.getTips();
        // The title text depends on the tips: looks with at least one tip show feed_answer_doc,
        // and the others show feed_look_doc with the "no good" row.
        if (tips != null && tips.size()>0) {
            // 有tip的显示
            holder.getView(R.id.item3_tip_good_rl).setVisibility(View.VISIBLE);
            holder.getView(R.id.item3_tip_nogood_rl).setVisibility(View.GONE);
            item1Title.setText(mContext.getString(R.string.feed_answer_doc));
            // 取第一个tip
            Tip tip = tips.get(0);
            Site site = tip.getSite();
            //site为空，异常情况
            String goodUrl = tip.getUrl();
            if(!TextUtils.isEmpty(goodUrl) && (goodUrl.startsWith("http") || goodUrl.startsWith("https"))){
                goodUrl = goodUrl.split("//")[1].split("/")[0];
            }
            // When the tip has no site, the card shows the failed row with only the link text.
            // That row is clickable and opens the tip page through onClick.
            if (site == null) {
                holder.getView(R.id.item3_failed_rl).setVisibility(View.VISIBLE);
                holder.getView(R.id.item3_tip_good_rl).setVisibility(View.GONE);
                holder.setOnClickListener(holder.getView(R.id.item3_failed_rl), this);

                TextView tv = (TextView)holder.getView(R.id.item3_link_failed);
                tv.setText(goodUrl);
            } else {
                holder.getView(R.id.item3_failed_rl).setVisibility(View.GONE);
                holder.getView(R.id.item3_tip_good_rl).setVisibility(View.VISIBLE);
                // 显示一条tip
                updateImage(tip.getImage_url(), item3Img, ImageUtil.IMAGE_OPTIONS_LOOK_TIP,
                    DensityUtils.dp2px(mContext, 133));
                holder.setText(R.id.item3_title, tip.getName());

                // 币种
                String currencyStr = "CNY";//显示的币种
                // With no currency, the price is labeled CNY and no flag is loaded. Otherwise the
                // flag comes from the asset "flag/<cna>.png".
                if (TextUtils.isEmpty(site.getCurrency())) {
                    currencyStr = "CNY";
                } else {
                    currencyStr = site.getCurrency();
                    // 国旗
                    String cna = site.getCna();
                    ImageUtil.getInstance().displayImage("assets://flag/"+cna+".png", item3Country, ImageUtil.IMAGE_OPTIONS_COUNTRY_FLAG);
                }
                // The label is the currency, a space and the formatted price, such as "USD "
                // followed by NumberUtil's output.
                String price = currencyStr+" "+NumberUtil.formatPrice(mContext, tip.getPrice());
                holder.setText(R.id.item3_price, price);
                holder.setText(R.id.item3_link, goodUrl);
            }
        } else {
            //没有找到好物显示
            holder.getView(R.id.item3_tip_good_rl).setVisibility(View.GONE);
            holder.getView(R.id.item3_tip_nogood_rl).setVisibility(View.VISIBLE);
            item1Title.setText(mContext.getString(R.string.feed_look_doc));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Set once when the holder is created, because holders are reused. A 1080 px wide screen
        // gives 1080*9/16 = 607 px with integer division.
        holder.getView(R.id.item2_img).setMinimumHeight(ApplicationManager.getInstance().getScreenWidth()*9/16);
        return holder;
    }

    public void onClick(View view, ViewHolder holder) {
        int id = view.getId();
        int position = holder.getAdapterPosition();
        // A negative position means the holder no longer maps to an item, so the click is ignored.
        if (position < 0) {
            return;
        }
        Look look = mDatas.get(position);
        // A look with a non-positive id only shows the wait toast; no page opens and the want
        // state does not change.
        if(look.getId() <= 0){
            ToastUtil.shortShow(mContext, mContext.getString(R.string.wait_minutes));
        } else{
            if(id == R.id.itme2_link_img){
                Map<String, Object> map = new HashMap<String, Object>();
                // The link icon opens the same look page as the main image, but with
                // KEY_IS_TIP_REDIRECT set; the main image passes no extras.
                map.put("KEY_IS_TIP_REDIRECT", true);
                LookHelper.openLookInfoPage((Activity) mContext, look, map);
            } else if(id == R.id.item2_comment_img){
                CommentHelper.openCommentPage((Activity) mContext, look);
            } else if(id == R.id.item2_img){
                // 大图进入
                LookHelper.openLookInfoPage((Activity) mContext, look, null);
            } else if(id == R.id.item3_tip_dedicate){
                TipHelper.openTipCreationPage((Activity) mContext, look);
            } else if(id == R.id.item1_icon || id == R.id.item1_tag){
                Tag tag = look.getTag();
                if(tag != null)
                    TagHelper.openTagInfoPage((Activity) mContext, tag);
            } else if(id == R.id.item2_want_cb){
                CheckBox cb = (CheckBox)view;
                // By the time the click arrives, the CheckBox has already toggled itself. When
                // offline, flipping it back leaves the state as it was before the tap.
                if(!NetWorkStatus.isNetworkAvailable(mContext)){
                    if(cb.isChecked()) {
                        cb.setChecked(false);
                    } else {
                        cb.setChecked(true);
                    }
                    ToastUtil.shortShow(mContext, mContext.getString(R.string.network_connection_error));
                } else {
                    // The new checked state is passed to wantLook, and then the count text is read
                    // again from the look.
                    LookHelper.wantLook((Activity) mContext, look, cb.isChecked());
                    cb.setText(NumberUtil.formatWantCount(mContext, look.getWant_count()));
                    // The overlay image matches the new state and is faded in and out by
                    // startAnimation.
                    ImageView im = (ImageView)holder.getView(R.id.anim_want_img);
                    if(cb.isChecked()) {
                        im.setImageResource(R.mipmap.fragment_feed_want_center_icon_wanted);
                    } else {
                        im.setImageResource(R.mipmap.fragment_feed_want_center_icon_unwanted);
                    }
                    startAnimation(im);
                    // Rebinding every row sets each checkbox again from look.isWant().
                    notifyDataSetChanged();
                }
            } else if(id == R.id.item3_img || id == R.id.item3_title || id == R.id.item3_failed_rl){
                List<Tip> tips = look.getTips();

                // The tip image, the tip title and the failed-site row all open the first tip's
                // web page. Nothing happens when the look has no tips.
                if (tips != null && tips.size()>0) {
                    // 有tip的显示
                    TipHelper.openTipWebPage((Activity) mContext, tips.get(0));
                }
            }
        }
    }

    /**
     * Shows the view, fades it in over 500 ms, fades it out over 500 ms and then hides it, for
     * 1000 ms in total.
     */
    private void startAnimation(final View view){
        final AnimatorSet animSet=new AnimatorSet();

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        anim1.setDuration(500);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.0f);
        anim2.setDuration(500);

        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE at the end, so the overlay takes no space and receives no touches between
                // animations.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        // after(anim1) makes the fade-in run first, and anim2 starts only when it ends.
        animSet.play(anim2).after(anim1);
        animSet.start();
    }
}
