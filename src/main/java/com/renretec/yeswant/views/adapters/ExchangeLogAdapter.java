/*
 * Renders exchange log entries as rows with a title, a creation time after a fixed Chinese label,
 * and an amount with a leading plus sign. RecyclerView's create and bind callbacks forward to
 * CommonAdapter's createItemViewHolder and to bindItem, which reads each entry from the inherited
 * items list.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.ExchangeLog;
import com.renretec.yeswant.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ExchangeLogAdapter extends CommonAdapter {

    public ExchangeLogAdapter(Context paramContext, List paramList) {
        super(paramContext, paramList);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        ExchangeLog exchange = (ExchangeLog) items.get(position);
        TextView tv_rTime = (TextView) holder.getView(R.id.recharge_time_tv);
        TextView tv_amount = (TextView) holder.getView(R.id.amount_tv);
        TextView tv_title = (TextView) holder.getView(R.id.title);

        tv_title.setText(exchange.getTitle());
        tv_rTime.setText("充值时间：" + DateUtil.formatTime(exchange.getCreated_at()));
        // target_num is divided by 100 to get the shown amount, so 1250 becomes 12.5.
        float f = (float) (exchange.getTarget_num() / 100.0);
        // The ".00" pattern always prints two decimals and no leading zero. 12.5 prints as 12.50,
        // and a target_num of 5 (0.05) prints as .05.
        DecimalFormat df = new DecimalFormat(".00");

        tv_amount.setText("+" + df.format(f));
    }

    @Override
    public ViewHolder createItemViewHolder(
            ViewGroup viewGroup,
            int viewType) {
        return super.createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recharge_record_item;
    }
}
