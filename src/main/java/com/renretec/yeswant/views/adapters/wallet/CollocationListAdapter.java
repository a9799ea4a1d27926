/*
 * Shows a list of RedEnvelope records, each with an icon, a subtitle, a creation time with the
 * hours left before expiry, and either a status label or the received amount. bindItem picks the
 * label and icon from the status and, for opened envelopes, from the type. onItemClick offers an
 * REOpenDialog only for envelopes still marked "active". clearData empties the list from
 * getItems(), and the RecyclerView callbacks hand off to createItemViewHolder and bindItem.
 */
package com.renretec.yeswant.views.adapters.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.RedEnvelope;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.REOpenDialog;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CollocationListAdapter extends CommonAdapter {

    public CollocationListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.colloctation_adpter_item;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        RedEnvelope redEnvelope = (RedEnvelope)items.get(position);
        ImageView leftIcon = (ImageView)holder.getView(R.id.id_left_icon);
        TextView tvReTitle = (TextView)holder.getView(R.id.id_re_title);
        TextView tvReCreatAt = (TextView)holder.getView(R.id.id_re_creat_at);
        TextView tvReMoney = (TextView)holder.getView(R.id.id_re_money);

        // Statuses are compared with the constant first, so a null status matches no branch
        // instead of throwing. For a status outside the three handled, and for a "finish" envelope
        // whose type is not listed, the icon (and for other statuses the amount text) is not set
        // here, so a recycled row keeps what it showed before.
        String status = redEnvelope.getStatus();
        if ("active".equals(status)) {  //待打开红包
            leftIcon.setImageResource(R.mipmap.profile_icon_redbag);
            tvReMoney.setText("待拆开");
            tvReMoney.setTextSize(14f);
        } else if ("dead".equals(status)) { //已失效红包
            leftIcon.setImageResource(R.mipmap.profile_icon_redbag);
            tvReMoney.setText("已失效");
            tvReMoney.setTextSize(14f);
        } else if ("finish".equals(status)) {   //已打开红包
            // The amount is divided by 100 and shown with two decimals, e.g. 1234 becomes "+
            // 12.34" at the larger 23 text size.
            double amount = redEnvelope.getAmount();
            float value = (float) (amount / 100);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            tvReMoney.setText("+ " + decimalFormat.format(value));
            tvReMoney.setTextSize(23f);
            String type = redEnvelope.getType();
            if ("incentives".equals(type)) {    //激励红包
                leftIcon.setImageResource(R.mipmap.profile_icon_medal);
            } else if ("ranking_list".equals(type)) {   //排行榜红包
                leftIcon.setImageResource(R.mipmap.profile_icon_rank);
            } else if ("editor_choices".equals(type)) { //主编精选红包
                leftIcon.setImageResource(R.mipmap.profile_icon_album);
            } else if ("first_login".equals(type)) {    //首次登录红包
                leftIcon.setImageResource(R.mipmap.profile_icon_medal);
            } else if ("join_album".equals(type)) { //加入集团红包
                leftIcon.setImageResource(R.mipmap.profile_icon_book);
            }
        }

        tvReTitle.setText(redEnvelope.getSub_title());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // created_at holds seconds, hence the 1000L factor; the pattern is applied in the device's
        // default time zone.
        String createdAt = formatter.format(new Date(redEnvelope.getCreated_at() * 1000L));
        long curTime = System.currentTimeMillis() / 1000;
        // Whole hours left, truncated: 9000 seconds (2.5 hours) gives 2. Under an hour gives 0 and
        // a past expiry gives a negative value, so neither adds the suffix.
        long lastHours = (redEnvelope.getExpiration_date() - curTime) / 3600;
        if (lastHours > 0) {
            createdAt = createdAt + "(" + lastHours +"小时后过期)";
        }
        tvReCreatAt.setText(createdAt);

        // The whole row is the click target.
        holder.bindClickListener(holder.getRootView(), this);
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        int index = holder.getAdapterPosition();
        if (index < 0 || ListUtil.isEmpty(items)) {
            return;
        }

        RedEnvelope item = (RedEnvelope)items.get(index);
        // Only active envelopes react, and the dialog receives the tapped item.
        if ("active".equals(item.getStatus())) {
            REOpenDialog dialog = new REOpenDialog(context, item);
            dialog.show();
        }
    }

    public void clearData() {
        // The list from getItems() is cleared in place; no notify call is made in this method.
        getItems().clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }
}
