/*
 * Lists recharge records, one row per Recharge, in the recharge_record_item layout. Rows go
 * through the same create and bind path as the other bill adapters: onCreateViewHolder defers to
 * the base adapter, and onBindViewHolder hands the cast holder to bindItem.
 */
package com.renretec.yeswant.views.adapters.bill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Recharge;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.util.List;

public class RechargeRecordAdapter extends CommonAdapter {
    public RechargeRecordAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_record_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // Each element of items must be a Recharge for this cast to succeed.
        Recharge recharge = (Recharge) items.get(position);
        TextView timeTv = holder.getView(R.id.recharge_time_tv);
        TextView amountTv = holder.getView(R.id.amount_tv);

        // The paid time is formatted by DateUtil and placed after a fixed label.
        timeTv.setText("充值时间：" + DateUtil.formatDateTime(recharge.getPayed_time()));
        // The amount is multiplied by 0.01 and concatenated as a double, so an amount of 100 shows
        // as "+1.0".
        amountTv.setText("+" + recharge.getAmount() * 0.01);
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
