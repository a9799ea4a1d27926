/*
 * Binds each order record to a row that shows the time it was archived, with the year included,
 * and the order amount as a plus-prefixed money value. The RecyclerView callbacks forward to the
 * parent's holder creation and to bindItem.
 */
package com.renretec.yeswant.views.adapters.redenvelope;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.OrderInfo;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SupplierTradeIncomeAdapter extends CommonAdapter {

    public SupplierTradeIncomeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_trade_income_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // There is no empty-list check here; the item is read directly at the given position.
        OrderInfo orderInfo = (OrderInfo) getItems().get(position);

        TextView createTv = holder.getView(R.id.id_re_created_at);
        TextView moneyTv = holder.getView(R.id.id_money_tv);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // Archive_time is in seconds; the 1000L factor turns it into milliseconds as a long.
        Date date = new Date(orderInfo.getArchive_time() * 1000L);
        createTv.setText(sdf.format(date) + "");

        // The amount is in cents, so 19900 becomes 199.00 and is shown as "+ 199.00".
        float total_money = (float) (orderInfo.getAmount() / 100.0);

        DecimalFormat df = new DecimalFormat("0.00");
        moneyTv.setText("+ " + df.format(total_money));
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
