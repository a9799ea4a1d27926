/*
 * Lists the tags a person subscribes to, using the large tag row layout with its look strip
 * hidden. Each row shows an icon, a "#"-prefixed name, a formatted follower count and a subscribe
 * checkbox. A checkbox tap updates the subscription through TagHelper, or undoes the toggle with a
 * toast when offline. A tap on the icon or name opens the tag page. The item is found from the
 * holder's current adapter position at click time.
 */
package com.renretec.yeswant.views.adapters.home.persen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.TagHelper;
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

public class PersonSubAdapter extends CommonAdapter<Tag> {

    public PersonSubAdapter(Context context, List<Tag> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_top_item_item_big;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {

        // The big layout includes a look strip that this list never fills, so it is hidden on
        // every bind.
        holder.getView(R.id.fragment_find_hot_tag_look_ll).setVisibility(View.GONE);

        Tag tag = items.get(position);

        //tag icon
        ImageView findTagImg = holder.getView(R.id.fragment_find_tag_img);
        //tag name
        TextView findHotTagName = holder.getView(R.id.fragment_find_hot_tag_name);
        //tag sub count
        TextView findHotTagSubCount = holder.getView(R.id.fragment_find_hot_tag_sub_count);
        //is care the tag?
        CheckBox findHotTagSub = holder.getView(R.id.fragment_find_is_look);




        loadImage(tag.getImage_url(), findTagImg, DensityUtils.dp2px(context,83), 0, 0, ImageUtil.IMAGE_OPTIONS_TAG);
        holder.bindClickListener(findTagImg, this);

        findHotTagName.setText("#" + tag.getName());
        holder.bindClickListener(findHotTagName, this);

        // An empty formatted count hides the label; otherwise the localized suffix is appended, as
        // setSubCount does.
        String subCount = NumberUtil.formatSubCount(context, tag.getSub_count());
        if (TextUtils.isEmpty(subCount)) {
            findHotTagSubCount.setVisibility(View.GONE);
        }
        else {
            findHotTagSubCount.setText(subCount + context.getString(R.string.xx_pay_attention));
            findHotTagSubCount.setVisibility(View.VISIBLE);
        }


        // Set on every bind, since a recycled checkbox keeps the previous tag's state.
        findHotTagSub.setChecked(tag.isSub());

        holder.bindClickListener(findHotTagSub, this);

        holder.bindClickListener(findHotTagSub, this);
    }

    @Override
    public void onItemClick(View view, YesViewHolder yesHolder) {
        ViewHolder holder = (ViewHolder) yesHolder;
        int viewId = view.getId();

        int position = holder.getAdapterPosition();
        Tag tag = items.get(position);

        if (viewId == R.id.fragment_find_is_look) { //关注或取消关注
            CheckBox cb = (CheckBox) view;
            // The click has already toggled the box. When offline it is toggled back and a network
            // error toast is shown, with no request.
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
                // Passes the new checked state, then redraws the count from the tag after subTag
                // returns.
                TagHelper.subTag((Activity) context, items.get(position), cb.isChecked());
                setSubCount((TextView) holder.getView(R.id.fragment_find_hot_tag_sub_count), tag.getSub_count());
            }
        }
        else if (viewId == R.id.fragment_find_tag_img || viewId == R.id.fragment_find_hot_tag_name) {
            // Only opens the tag page; this adapter has no tag click listener to notify.
            TagHelper.openTagInfoPage((Activity) context, items.get(position));
        }

    }

    /**
     * Hides the label when the formatted count is empty; otherwise it shows the count with the
     * localized suffix.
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


}
