/*
 * Shows the history of withdrawal requests. Each row gets a status title, the request time and the
 * amount, with the amount colored by status. bindItem maps four known status strings to a title
 * and a color, then formats the timestamp and the amount in cents. The left icon is hidden on
 * every row. The RecyclerView callbacks delegate to the parent's holder creation and to bindItem.
 */
package com.renretec.yeswant.views.adapters.redenvelope;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class RedEnvelopeApplyLogListAdapter extends CommonAdapter {

    public RedEnvelopeApplyLogListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redenvelope_list_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        RedEnvelopeApplyLog item = (RedEnvelopeApplyLog) getItems().get(position);

        ImageView leftIcon = holder.getView(R.id.left_icon);
        TextView title = holder.getView(R.id.re_title);
        TextView createTv = holder.getView(R.id.re_creat_at);
        TextView moneyTv = holder.getView(R.id.re_money);
        // The layout is the same one the red envelope list uses, and that list shows this icon, so
        // it is hidden here on every bind.
        leftIcon.setVisibility(View.GONE);
        String status = item.getStatus();
        // Suspending and handling share the same pending title and a gray amount; solved gets its
        // own title and a red amount.
        if ("suspending".equals(status)) {
            title.setText("提现申请中");
            moneyTv.setTextColor(context.getResources().getColor(R.color.yes_theme_gray));
        } else if ("handling".equals(status)) {
            title.setText("提现申请中");
            moneyTv.setTextColor(context.getResources().getColor(R.color.yes_theme_gray));
        } else if ("solved".equals(status)) {
            title.setText("完成提现");
            moneyTv.setTextColor(context.getResources().getColor(R.color.yes_theme_red));
        } else if ("dead".equals(status)) {
            String log = "提现失败已退回\n原因：" + item.getMemo();
            SpannableString msp = new SpannableString(log);
            // The fixed prefix before the line break is seven characters long, so index 7 is the
            // line break itself. The red span runs from there to the end, which colors the whole
            // reason line built from the memo.
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yes_theme_red)), 7, log.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(msp);
            moneyTv.setTextColor(context.getResources().getColor(R.color.yes_theme_gray));
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
        Date date = new Date(item.getCreated_at() * 1000L);
        createTv.setText(sdf.format(date));

        // The money is in cents, so 50000 is shown as 500.00, with no plus sign, unlike the trade
        // income lists.
        float fixed_money = (float) ((Integer.valueOf(item.getMoney())) / 100.0);
        DecimalFormat df = new DecimalFormat("0.00");
        moneyTv.setText(df.format(fixed_money));
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items)) {
        } else {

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
