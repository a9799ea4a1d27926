/*
 * Binds Look items into cells whose size and layout depend on a display mode chosen through
 * setDisplayMode. Mode 1 is a full-width feed cell with an author header, a time and item
 * controls. Mode 2 is a two-column grid cell with a like footer. Mode 3 only changes the cell
 * size. setDisplayMode must run before binding, because it sets both the mode and the cell
 * dimensions and then triggers a full rebind. Clicks registered in bindItem reach onItemClick,
 * which opens the look's detail or its author's page.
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
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.renretec.yeswant.views.post.ItemsControlLayout;

import java.text.DecimalFormat;
import java.util.List;

public class LookAdapter extends CommonAdapter {

    /**
     * Read by bindItem to pick the badge artwork and to choose between the header and the footer.
     * It is 0 until setDisplayMode is called.
     */
    int displayMode;
    /**
     * Both stay 0 until setDisplayMode sets them, so cells bound before that get zero height.
     */
    int itemWidth;
    int itemHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.home_list_item_boday;
    }

    public LookAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        RelativeLayout footLayout = holder.getView(R.id.id_foot_relayout);
        RelativeLayout titleLayout = holder.getView(R.id.title_layout);
        ItemsControlLayout itemsControlLayout = holder.getView(R.id.items_control_layout);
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

        holder.bindClickListener(holder.getRootView(), this);
        holder.bindClickListener(content_img, this);
        holder.bindClickListener(user_icon, this);


        // Positions at or past getItemCount() are skipped.
        if (position < getItemCount()) {
            final Look look = (Look) items.get(position);
            ranking_num.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content_img.getLayoutParams();
            lp.height = itemHeight;
            content_img.setLayoutParams(lp);
            // The items control layout receives the same LayoutParams object, so it takes the
            // image's height and the same layout rules.
            itemsControlLayout.setLayoutParams(lp);
            // Matching the decoration area's height to the image keeps overlays aligned with it.
            RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) decoarea.getLayoutParams();
            dlp.height = itemHeight;
            RelativeLayout parent = (RelativeLayout) decoarea.getParent();
            decoarea.setLayoutParams(dlp);
            loadImage(look.getImage_url(), content_img, itemWidth, itemHeight, 1, ImageUtil.ITEM_IMAGE, null);
            content_img.setTag(holder);


            if (look.isEditor_choice()) {
                editor_choice_icon.setVisibility(View.VISIBLE);
                // Mode 1 uses the list1 badge artwork; every other mode uses list2.
                if(displayMode == 1){
                    editor_choice_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_pic_list1));
                }else{
                    editor_choice_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_pic_list2));
                }
            } else {
                editor_choice_icon.setVisibility(View.GONE);
            }
            // Reset first so an unknown or empty publish type leaves all three hidden on a
            // recycled cell.
            iv3DIcon.setVisibility(View.GONE);
            header_right_title_3d.setVisibility(View.GONE);
            header_right_title_pic.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(look.getPublish_type()) && "3D".equals(look.getPublish_type())) {
                iv3DIcon.setVisibility(View.VISIBLE);
                // In mode 1 a 3D look also shows its rotate count in the 3D header; other modes
                // show only the smaller icon.
                if(displayMode == 1) {
                    header_right_title_3d.setVisibility(View.VISIBLE);
                    iv3DIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_pic_3d1));
                    header_right_3d_title2.setText("" + look.getRotateNumber());
                }else{
                    iv3DIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_pic_3d2));
                }
            } else if (!TextUtils.isEmpty(look.getPublish_type()) && "common".equals(look.getPublish_type())) {
                header_right_title_pic.setVisibility(View.VISIBLE);
                formatWantCount(look, header_right_pic_title2);
            }

            id_img_name.setText(look.getAccount() == null ? "" : look
                    .getAccount().getNickname());
            // The footer count is filled only in mode 2; in mode 1 it is hidden below.
            if (displayMode == 2) {
                formatWantCount(look, likeCount);
            }
            like_btn1
                    .setBackgroundResource(look.isWant() ? R.mipmap.look_foot_icon3_pressed_big
                            : R.mipmap.look_foot_icon3_normal_big);
            like_btn3
                    .setImageResource(look.isWant() ? R.mipmap.user_home_page_icon_heart_red
                            : R.mipmap.user_home_page_icon_heart);
            // Mode 1 shows the author header with a 30 dp avatar, the nickname and the relative
            // creation time. It shows the item controls only when the look has items, and it hides
            // the footer, the heart and the bottom background.
            if (displayMode == 1) {
                if(ListUtil.isEmpty(look.getItems())){
                    itemsControlLayout.setVisibility(View.GONE);
                }else {
                    itemsControlLayout.setVisibility(View.VISIBLE);
                }
                likeCount.setVisibility(View.GONE);
                like_btn3.setVisibility(View.GONE);
                bomt39BG.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                footLayout.setVisibility(View.GONE);
                titleLayout.setTag(holder);
                Account account = look.getAccount();
                user_icon.setTag(holder);
                if (account != null) {
                    loadImage(account.getPhoto(), user_icon,
                            DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 30), 1, ImageUtil.AVATAR_IMAGE);
                    user_name.setText(account.getNickname());
                }
                creat_time.setText(DateUtil.formatRelativeTime(context, look.getCreated_at()));
            }else if(displayMode == 2){
                itemsControlLayout.setVisibility(View.GONE);
                likeCount.setBackgroundResource(0);
                likeCount.setTextSize(12);
                likeCount.setVisibility(View.VISIBLE);
                like_btn3.setVisibility(View.VISIBLE);
                bomt39BG.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                footLayout.setVisibility(View.VISIBLE);
            }

            like_btn1.setTag(holder);
            like_btn3.setTag(holder);
            header_right_title_3d.setTag(holder);
            header_right_title_pic.setTag(holder);
            iv3DIcon.setTag(holder);
            header_right_pic_title2.setTag(holder);
            header_right_3d_title2.setTag(holder);

        }

    }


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
     * The screen width is split by mode, and height is 4/3 of the width using integer division. On
     * a 1080 px screen, mode 1 gives 1080 × 1440. Mode 3, with 2 dp as 6 px, gives (1080 - 6) / 3
     * = 358 and 358 * 4 / 3 = 477. Any other value keeps the previous width but still recomputes
     * the height. notifyDataSetChanged then rebinds every cell at the new size.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        if(displayMode == 1) {
            itemWidth = ApplicationManager.getInstance().getScreenWidth();
        }else if (displayMode == 2 ){
            itemWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 36)) / 2;
        }else if (displayMode == 3 ){
            itemWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 2)) / 3;
        }
        itemHeight = itemWidth * 4 / 3;
        notifyDataSetChanged();
    }

    /**
     * Counts of 1000 and up are shown in thousands with one decimal, e.g. 1500 gives "1.5K". Lower
     * counts print as whole numbers. The separator follows the default locale.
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

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        // -1 means the holder has no current position; an empty list also returns before items is
        // indexed.
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items)) {
            return;
        }
        Look look = (Look) items.get(position);
        if (view.getId() == R.id.content_img) {
            // The context must be a BaseActivity for these casts. Clicks on other view ids do
            // nothing.
            LookHelper.openDecorationDetail((BaseActivity) context, look, null);
        } else if (view.getId() == R.id.user_icon) {
            AccountHelper.openUserHomePage((BaseActivity) context, look.getAccount());
        }
    }
}
