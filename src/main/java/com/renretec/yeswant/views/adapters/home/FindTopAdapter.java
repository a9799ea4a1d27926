/*
 * Binds tags into rows showing the tag icon, a "#"-prefixed name, a formatted follower count, a
 * subscribe checkbox and up to four look thumbnails, and sends every tap on them to one click
 * handler. bindItem registers each clickable view with the holder. onItemClick picks an action
 * from the clicked view's id and finds the tag from the holder's current adapter position. When
 * offline, a subscribe toggle is undone locally; otherwise it goes to TagHelper and the count is
 * redrawn. Tapping the icon or name opens the tag page and then tells the optional
 * OnTagClickListener.
 */
package com.renretec.yeswant.views.adapters.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.helper.TagHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.renretec.yeswant.utils.NumberUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class FindTopAdapter extends CommonAdapter<Tag> {

    /**
     * Optional; while it is null, icon and name taps only open the tag page.
     */
    private OnTagClickListener listener;

    public FindTopAdapter(Context context, List<Tag> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_top_item_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Tag tag = items.get(position);

        //tag icon
        ImageView findTagImg = holder.getView(R.id.fragment_find_tag_img);
        //tag name
        TextView findHotTagName = holder.getView(R.id.fragment_find_hot_tag_name);
        //tag sub count
        TextView findHotTagSubCount = holder.getView(R.id.fragment_find_hot_tag_sub_count);
        //is care the tag?
        CheckBox findHotTagSub = holder.getView(R.id.fragment_find_is_look);


        // The four thumbnail slots in order: slot i shows look i, and onItemClick maps each slot
        // id back to that same index.
        List<ImageView> tagLookImgs = holder.getViews(R.id.fragment_find_hot_tag_look_img1,
                                                      R.id.fragment_find_hot_tag_look_img2,
                                                      R.id.fragment_find_hot_tag_look_img3,
                                                      R.id.fragment_find_hot_tag_look_img4);

        loadImage(tag.getImage_url(), findTagImg, DensityUtils.dp2px(context,83), 0, 0, ImageUtil.IMAGE_OPTIONS_TAG);
        holder.bindClickListener(findTagImg, this);

        findHotTagName.setText("#" + tag.getName());
        holder.bindClickListener(findHotTagName, this);

        setSubCount(findHotTagSubCount, tag.getSub_count());

        // hide looks images
        for (ImageView view : tagLookImgs) {
            // Rows are recycled, so every slot is reset first; otherwise a tag with two looks
            // would keep thumbnails 3 and 4 from an earlier binding. INVISIBLE keeps each slot's
            // space, so the row layout does not shift.
            view.setVisibility(View.INVISIBLE);
        }

        List<Look> looks = tag.getLooks();
        /*初始化looks*/
        if (looks != null) {
            for (int i = 0; i < looks.size(); i++) {
                // Only four slots exist. With six looks, indexes 0 to 3 are shown and the loop
                // stops at 4 rather than reading past the slot list.
                if (i == 4) {
                    break;
                }
                ImageView imageView = tagLookImgs.get(i);
                imageView.setVisibility(View.VISIBLE);
                loadImage(looks.get(i).getImage_url(), imageView, DensityUtils.dp2px(context,60), 0, 0, ImageUtil.IMAGE_OPTIONS_LOOK);
                holder.bindClickListener(imageView, this);
            }
        }
        // Set on every bind, since a recycled checkbox keeps whatever state the previous tag left.
        findHotTagSub.setChecked(tag.isSub());
        holder.bindClickListener(findHotTagSub, this);
    }

    /**
     * Formats the count through NumberUtil and hides the view when the result is empty; otherwise
     * it appends the localized suffix. Used both by bindItem and by the refresh after a subscribe.
     */
    private void setSubCount(TextView tv, int subCountInt) {
        String subCount = NumberUtil.formatSubCount(context, subCountInt);
        if (TextUtils.isEmpty(subCount)) {
            tv.setVisibility(View.GONE);
        }
        else {
            tv.setText(subCount + context.getString(R.string.xx_pay_attention));
            tv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(View view, YesViewHolder yesHolder) {
        ViewHolder holder = (ViewHolder) yesHolder;
        int viewId = view.getId();

        // The position is read at click time rather than captured at bind time, so the tag matches
        // the row's current place after insertions or removals.
        int position = holder.getAdapterPosition();
        Tag tag = items.get(position);

        if (viewId == R.id.fragment_find_is_look) { //关注或取消关注
            CheckBox cb = (CheckBox) view;
            // The click has already flipped the checkbox, so when offline it is flipped back and a
            // network error toast is shown. No request is made.
            if (!NetWorkStatus.isNetworkAvailable(context)) {
                if (cb.isChecked()) {
                    cb.setChecked(false);
                }
                else {
                    cb.setChecked(true);
                }
                ToastUtil.shortShow(context, context.getString(R.string.network_connection_error));
            }
            else {
                // cb.isChecked() is the new state the user chose. The count is then redrawn from
                // the tag, using whatever sub_count the tag holds after subTag returns.
                TagHelper.subTag((Activity) context, tag, cb.isChecked());
                setSubCount((TextView) holder.getView(R.id.fragment_find_hot_tag_sub_count), tag.getSub_count());
            }
        }
        else if (viewId == R.id.fragment_find_hot_tag_look_img1) { //跳转到搭配详情页面
            // The slot index equals the look index used in bindItem, which only shows slots that
            // have a look.
            LookHelper.openDecorationDetail((Activity) context, items.get(position).getLooks().get(0), null);
        }
        else if (viewId == R.id.fragment_find_hot_tag_look_img2) { //跳转到搭配详情页面
            LookHelper.openDecorationDetail((Activity) context, items.get(position).getLooks().get(1), null);
        }
        else if (viewId == R.id.fragment_find_hot_tag_look_img3) { //跳转到搭配详情页面
            LookHelper.openDecorationDetail((Activity) context, items.get(position).getLooks().get(2), null);
        }
        else if (viewId == R.id.fragment_find_hot_tag_look_img4) { //跳转到搭配详情页面
            LookHelper.openDecorationDetail((Activity) context, items.get(position).getLooks().get(3), null);
        }
        else if (viewId == R.id.fragment_find_tag_img || viewId == R.id.fragment_find_hot_tag_name) {
            // The tag page opens first; the listener, if set, is told afterwards with the same
            // tag.
            TagHelper.openTagInfoPage((Activity) context, items.get(position));
            if (listener != null) {
                listener.onClick(tag);
            }
        }

    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for icon or name taps; it receives the tapped tag.
     */
    public static interface OnTagClickListener {
        void onClick(Tag tag);
    }
}
