/*
 * Shows a list of gift-purchase records, one row per BuyPropLog, in the buy_prop_log_item layout.
 * The RecyclerView's onCreateViewHolder goes through createItemViewHolder to the base adapter. Its
 * onBindViewHolder casts the holder and hands it to bindItem, which reads the record at that
 * position and fills the icon, prop name, anchor name and amount.
 */
package com.renretec.yeswant.views.adapters.bill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.BuyPropLog;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.util.List;

public class BuyPropLogAdapter extends CommonAdapter {
    public BuyPropLogAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.buy_prop_log_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // Each element of items must be a BuyPropLog; any other type fails this cast.
        BuyPropLog buyPropLog = (BuyPropLog) items.get(position);
        ImageView giftIcon = holder.getView(R.id.gift_icon);
        TextView giftNameTv = holder.getView(R.id.gift_name);
        TextView anchorNameTv = holder.getView(R.id.anchor_name);
        TextView amountTv = holder.getView(R.id.amount_tv);

        // The icon is requested at 44 dp square, converted to pixels for the current screen.
        loadImage(buyPropLog.getImage_url(), giftIcon, DensityUtils.dpToPx(context, 44.0F), DensityUtils.dpToPx(context, 44.0F), 1, ImageUtil.DISPLAY_OPTIONS);

        giftNameTv.setText("送出 " + buyPropLog.getProp_name());
        anchorNameTv.setText("收礼人  " + buyPropLog.getAnchor_name());
        // The price gets a leading minus, so a price of 30 reads "-30".
        amountTv.setText("-" + buyPropLog.getPrice());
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
