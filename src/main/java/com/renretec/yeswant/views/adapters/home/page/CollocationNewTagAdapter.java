/*
 * Binds Look items into fixed-size two-column grid cells and sends taps on a cell's image or
 * avatar to screens opened through LookHelper and AccountHelper. The cell size is computed once
 * per adapter from the screen width. Each bind applies that size to the image and its overlay
 * before requesting the picture. bindItem hides the badges and headers on every call, then shows
 * only the ones that match the look's publish type, so recycled holders do not keep the previous
 * item's state. The click listeners registered in bindItem feed onItemClick, which looks the item
 * up again by adapter position.
 */
package com.renretec.yeswant.views.adapters.home.page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class CollocationNewTagAdapter extends CommonAdapter {

    /**
     * Field initializers run after the superclass constructor returns, so context here is whatever
     * CommonAdapter stored. On a 1080 px screen where 30 dp comes to 90 px, itemWidth = (1080 -
     * 90) / 2 = 495.
     */
    int itemWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 30)) / 2;
    /**
     * Height keeps a 3:4 width-to-height ratio using integer division, e.g. 495 * 4 / 3 = 660.
     */
    int itemHeight = itemWidth * 4 / 3;

    @Override
    protected int getLayoutId() {
        return R.layout.collocation_new_tag_layout;
    }

    public CollocationNewTagAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // An empty list leaves the holder untouched.
        if(getItems().size() > 0){
            RelativeLayout footLayout = holder.getView(R.id.id_foot_relayout);
            RelativeLayout titleLayout = holder.getView(R.id.title_layout);
            RelativeLayout decoarea = holder.getView(R.id.decoration_area);
            ImageView content_img = holder.getView(R.id.content_img);
            final ImageView like_btn1 = holder.getView(R.id.like_btn1);
            ImageView like_btn3 = holder.getView(R.id.like_btn3);
            ImageView bomt39BG = holder.getView(R.id.image_item_bomt_bg);
            TextView ranking_num = holder.getView(R.id.ranking_num);
            final TextView likeCount = holder.getView(R.id.look_image_like_count);

            final ImageView editor_choice_icon = holder.getView(R.id.editor_choice_icon);
            final ImageView iv3DIcon = holder.getView(R.id.iv_3d_icon);
            TextView id_img_name = holder.getView(R.id.id_img_name);

            final ImageView user_icon = holder.getView(R.id.user_icon);
            TextView user_name = holder.getView(R.id.user_name);
            TextView creat_time = holder.getView(R.id.creat_time);
            LinearLayout header_right_title_3d = holder
                    .getView(R.id.id_header_right_title_3d);
            TextView header_right_3d_title2 = holder
                    .getView(R.id.id_header_right_3d_title2);
            LinearLayout header_right_title_pic = holder
                    .getView(R.id.id_header_right_title_pic);
            TextView header_right_pic_title2 = holder
                    .getView(R.id.id_header_right_pic_title2);

            // Passing this as the listener sends clicks on these three views to onItemClick along
            // with this holder.
            holder.bindClickListener(holder.getRootView(), this);
            holder.bindClickListener(content_img, this);
            holder.bindClickListener(user_icon, this);


            // Positions at or past getItemCount() are skipped rather than read from items.
            if (position < getItemCount()) {
                final Look look = (Look) items.get(position);
                ranking_num.setVisibility(View.GONE);
                // Only the height is overridden; the width stays whatever the item layout
                // declares.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content_img.getLayoutParams();
                lp.height = itemHeight;
                content_img.setLayoutParams(lp);
                // The decoration area gets the same height, so anything drawn over the image
                // covers exactly the image.
                RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) decoarea.getLayoutParams();
                dlp.height = itemHeight;
                RelativeLayout parent = (RelativeLayout) decoarea.getParent();
                decoarea.setLayoutParams(dlp);
                loadImage(look.getImage_url(), content_img, itemWidth, itemHeight, 1, ImageUtil.COLLOCATION_IMAGE, null);
                content_img.setTag(holder);


                // Set both ways so a recycled cell does not keep the editor-choice badge from an
                // earlier look.
                if (look.isEditor_choice()) {
                    editor_choice_icon.setVisibility(View.VISIBLE);
                    editor_choice_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_pic_list2));
                } else {
                    editor_choice_icon.setVisibility(View.GONE);
                }
                // All three are hidden first, so a publish type other than "3D" or "common", or an
                // empty one, leaves none of them showing.
                iv3DIcon.setVisibility(View.GONE);
                header_right_title_3d.setVisibility(View.GONE);
                header_right_title_pic.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(look.getPublish_type()) && "3D".equals(look.getPublish_type())) {
                    iv3DIcon.setVisibility(View.VISIBLE);
                    iv3DIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_pic_3d2));
                } else if (!TextUtils.isEmpty(look.getPublish_type()) && "common".equals(look.getPublish_type())) {
                    header_right_title_pic.setVisibility(View.VISIBLE);
                    formatWantCount(look, header_right_pic_title2);
                }

                // A look without an account shows an empty name.
                id_img_name.setText(look.getAccount() == null ? "" : look
                        .getAccount().getNickname());
                formatWantCount(look, likeCount);
                // The foot button and the heart both reflect isWant(); one uses its background and
                // the other its image.
                like_btn1
                        .setBackgroundResource(look.isWant() ? R.mipmap.look_foot_icon3_pressed_big
                                : R.mipmap.look_foot_icon3_normal_big);
                like_btn3
                        .setImageResource(look.isWant() ? R.mipmap.user_home_page_icon_heart_red
                                : R.mipmap.user_home_page_icon_heart);
                // Grid cells always use the footer: the like count drops any background and uses
                // 12 sp text, and the title bar is hidden.
                likeCount.setBackgroundResource(0);
                likeCount.setTextSize(12);
                likeCount.setVisibility(View.VISIBLE);
                like_btn3.setVisibility(View.VISIBLE);
                bomt39BG.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                footLayout.setVisibility(View.VISIBLE);

                like_btn1.setTag(holder);
                like_btn3.setTag(holder);
                header_right_title_3d.setTag(holder);
                header_right_title_pic.setTag(holder);
                iv3DIcon.setTag(holder);
                header_right_pic_title2.setTag(holder);
                header_right_3d_title2.setTag(holder);
            }
        }

    }

    /**
     * The cast holds because onCreateViewHolder returns the ViewHolder built by
     * createItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.createItemViewHolder(parent, viewType);
        return holder;
    }

    /**
     * Counts of 1000 or more are shown in thousands with one decimal, e.g. 1234 gives "1.2K".
     * Smaller counts print as they are, e.g. 999 gives "999". The decimal separator follows the
     * default locale.
     */
    private void formatWantCount(Look look, TextView tv) {
        int wantCount = look.getWant_count();
        if (wantCount >= 1000) {
            DecimalFormat df = new DecimalFormat(".0");
            float num = (float) (wantCount / 1000.0);
            tv.setText(df.format(num) + "K");
        } else {
            tv.setText(wantCount + "");
        }
    }

    /**
     * Empties the backing list in place and tells the RecyclerView to rebind everything.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        // getAdapterPosition() is -1 while the holder has no current position, and the list may be
        // empty after clearItems. Both cases return before items is indexed.
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items)) {
            return;
        }
        Look look = (Look) items.get(position);
        if (view.getId() == R.id.content_img) {
            // The adapter's context must be a BaseActivity, or these casts throw
            // ClassCastException. Clicks on any other view id do nothing.
            LookHelper.openDecorationDetail((BaseActivity) context, look, null);
        } else if (view.getId() == R.id.user_icon) {
            AccountHelper.openUserHomePage((BaseActivity) context, look.getAccount());
        }
    }
}
