/*
 * Lists live income records, each with a title, a creation time and the amount earned. bindItem
 * reads the LiveIncomeInfo at the given position. clearData empties getItems() in place, and the
 * RecyclerView callbacks hand off to createItemViewHolder and bindItem.
 */
package com.renretec.yeswant.views.adapters.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.wallet.LiveIncomeInfo;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveIncomeListAdapter extends CommonAdapter {
    public LiveIncomeListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_income_adpter_item;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        LiveIncomeInfo incomeInfo = (LiveIncomeInfo)items.get(position);//get list item

        TextView tvReTitle = (TextView)holder.getView(R.id.id_re_title);    //top title
        TextView tvReCreatAt = (TextView)holder.getView(R.id.id_re_creat_at);   //created date
        TextView tvReMoney = (TextView)holder.getView(R.id.id_re_money);    //profit money

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");  //set created date
        // created_at is in seconds, hence the 1000L factor; the date is shown in the default time
        // zone.
        tvReCreatAt.setText(formatter.format(new Date(incomeInfo.getCreated_at() * 1000L)));

        // target_num arrives as text and is treated as cents. parseInt throws
        // NumberFormatException for null, empty or non-integer text such as "12.5", and for values
        // beyond int range; "250" is shown as "+ 2.50".
        int cent = Integer.parseInt(incomeInfo.getTarget_num());    //set profit money
        float value = (float) ((double) cent / 100f);
        DecimalFormat format = new DecimalFormat("0.00");
        String ss = format.format(value);
        tvReMoney.setText("+ " + ss);

        tvReTitle.setText(incomeInfo.getTitle());   //set top title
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
