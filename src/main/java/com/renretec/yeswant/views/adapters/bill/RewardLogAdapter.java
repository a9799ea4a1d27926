/*
 * Lists received gifts, one row per RewardLog, reusing the purchase-record layout and its view ids
 * with different labels and sign. Creation goes through the base adapter, and binding casts the
 * holder and calls bindItem.
 */
package com.renretec.yeswant.views.adapters.bill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.RewardLog;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.util.List;

public class RewardLogAdapter extends CommonAdapter {
    public RewardLogAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        // This is the same layout as the purchase list, so the ids below keep their purchase-list
        // names: gift_name holds the prop name and anchor_name holds the sender.
        return R.layout.buy_prop_log_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        RewardLog rewardLog = (RewardLog) items.get(position);
        ImageView propIcon = holder.getView(R.id.gift_icon);
        TextView propNameTv = holder.getView(R.id.gift_name);
        TextView buyerNameTv = holder.getView(R.id.anchor_name);
        TextView amountTv = holder.getView(R.id.amount_tv);

        loadImage(rewardLog.getImage_url(), propIcon, DensityUtils.dpToPx(context, 44.0F), DensityUtils.dpToPx(context, 44.0F), 1, ImageUtil.DISPLAY_OPTIONS);

        propNameTv.setText("收到 " + rewardLog.getProp_name());
        buyerNameTv.setText("送礼人  " + rewardLog.getSender_name());
        // Received rewards show a plus sign, so a price of 30 reads "+30".
        amountTv.setText("+" + rewardLog.getPrice());
        // Puts the diamond icon at the right end of the amount text; the zeros leave the other
        // three sides without a drawable.
        amountTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.profile_icon_diamonds, 0);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
