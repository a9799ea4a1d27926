/*
 * Fills the rows of a trade withdrawal record list, each row from one RedEnvelopeApplyLog in
 * items. bindItem picks a title and amount colour from the record's status and shows a reason line
 * only for failed records. It then writes the formatted creation time and the amount as "+ "
 * followed by two decimals. clearRecords empties the backing list without touching the views.
 */
package com.renretec.yeswant.views.adapters.wallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.RedEnvelopeApplyLog;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SupplierTradeWithdrawRecordListAdapter extends CommonAdapter {
    public SupplierTradeWithdrawRecordListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_trade_withdraw_record_item;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, int position) {
        // Each element is cast to RedEnvelopeApplyLog, so the list must hold only that type or
        // binding throws.
        RedEnvelopeApplyLog redEnvelopeApplyLog = (RedEnvelopeApplyLog) items.get(position);
        TextView re_title = (TextView) viewHolder.getView(R.id.re_title);
        TextView re_reason = (TextView) viewHolder.getView(R.id.re_reason);

        // Reset before the status check so a reason shown for an earlier record is not left
        // visible; only the dead branch turns it back on.
        re_reason.setVisibility(View.GONE);

        TextView re_creat_at = (TextView) viewHolder.getView(R.id.re_creat_at);
        TextView re_money = (TextView) viewHolder.getView(R.id.re_money);
        String status = redEnvelopeApplyLog.getStatus();
        // The two in-progress statuses share one title and a gray amount, and only solved turns
        // the amount red; unknown statuses change neither the title nor the colour.
        if("suspending".equals(status)){
            re_title.setText("提现申请中");
            re_money.setTextColor(context.getResources().getColor(R.color.yes_theme_gray));
        }else if("handling".equals(status)){
            re_title.setText("提现申请中");
            re_money.setTextColor(context.getResources().getColor(R.color.yes_theme_gray));
        }else if("solved".equals(status)){
            re_title.setText("完成提现");
            re_money.setTextColor(context.getResources().getColor(R.color.yes_theme_red));
        }else if("dead".equals(status)){
            re_title.setText("提现失败已退回");
            re_reason.setText("原因："+redEnvelopeApplyLog.getMemo());
            re_reason.setVisibility(View.VISIBLE);
            re_money.setTextColor(context.getResources().getColor(R.color.yes_theme_gray));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // Seconds times a long 1000 gives epoch milliseconds, shown as year.month.day hour:minute
        // in the default time zone.
        String time = sdf.format(new Date(redEnvelopeApplyLog.getCreated_at() * 1000l));
        re_creat_at.setText(time);

        int couponMoney = Integer.valueOf(redEnvelopeApplyLog.getMoney()).intValue();
        // Divides by 100.0 so no integer truncation occurs: a value of 250 becomes 2.5 and the
        // "0.00" pattern prints "+ 2.50".
        float intCouponMoney = (float) (couponMoney / 100.0);

        DecimalFormat df = new DecimalFormat("0.00");
        re_money.setText("+ "+ df.format(intCouponMoney));
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        if (holder.getAdapterPosition() >= 0 && !ListUtil.isEmpty(items)) {

        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    /**
     * Clears the list from getItems() directly; no change notification is sent here.
     */
    public void clearRecords() {
        getItems().clear();
    }
}
