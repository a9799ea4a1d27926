/*
 * Binds each order record of a list to a row that shows when the order was created and its
 * commission as a plus-prefixed money amount. The parent adapter supplies the item list, context
 * and view holder; the RecyclerView callbacks here forward to createItemViewHolder and bindItem.
 */
package com.renretec.yeswant.views.adapters.redenvelope;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.OrderInfo;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BuyerTradeIncomeAdapter extends CommonAdapter {

    public BuyerTradeIncomeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_income_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {

        // Nothing is bound when the list is empty, so the row keeps whatever the inflated layout
        // holds.
        if (!ListUtil.isEmpty(getItems())) {
            OrderInfo orderInfo = (OrderInfo) getItems().get(position);

            TextView createTv = holder.getView(R.id.id_re_created_at);
            TextView moneyTv = holder.getView(R.id.id_money_tv);

            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
            // Created_at is in seconds; the 1000L factor turns it into milliseconds and keeps the
            // product in long arithmetic.
            Date date = new Date(orderInfo.getCreated_at() * 1000L);
            createTv.setText(sdf.format(date));
            // The commission is in cents, so 1234 becomes 12.34; the "0.00" pattern gives two
            // decimals, so 5 is shown as "+ 0.05".
            float total_comission = (float) ((Integer.valueOf(orderInfo.getTotcom())) / 100.0);
            DecimalFormat df = new DecimalFormat("0.00");
            moneyTv.setText("+ " + df.format(total_comission));
        }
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
