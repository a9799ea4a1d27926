/*
 * Lists commission income records, each as a date and a plus-signed amount. bindItem formats the
 * creation time and the totcom value. clearData empties the list from getItems(), and the
 * RecyclerView callbacks hand off to createItemViewHolder and bindItem.
 */
package com.renretec.yeswant.views.adapters.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.wallet.CommissionIncomeInfo;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommissionListAdapter extends CommonAdapter {
    public CommissionListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.commission_income_item;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // When the list is empty nothing is bound, and the row's views keep their previous text.
        if (!ListUtil.isEmpty(getItems())) {
            CommissionIncomeInfo incomeInfo = (CommissionIncomeInfo)items.get(position);
            TextView tvDate = (TextView)holder.getView(R.id.id_re_creat_at);
            TextView tvMoney = (TextView)holder.getView(R.id.id_re_money);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            // created_at is in seconds, so it is multiplied by 1000L; the default time zone
            // applies.
            tvDate.setText(formatter.format(new Date(incomeInfo.getCreated_at() * 1000L)));

            // totcom is divided by 100 and shown with two decimals, e.g. 2599 gives "+25.99", with
            // no space after the sign unlike the other wallet lists.
            float value = (float) ((double)incomeInfo.getTotcom() / 100);
            DecimalFormat format = new DecimalFormat("0.00");
            String ss = format.format(value);
            tvMoney.setText("+" + ss);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void clearData() {
        getItems().clear();
    }
}
