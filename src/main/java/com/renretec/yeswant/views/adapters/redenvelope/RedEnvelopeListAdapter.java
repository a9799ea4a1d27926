/*
 * Lists red envelopes. Each row shows an icon, a title, the creation time with the hours left
 * before expiry, and either a status label or the received amount. bindItem picks the icon and the
 * right-hand text from the status, and for finished envelopes also from the type, then registers
 * the row as the click target. onItemClick looks the envelope up again by adapter position and
 * opens REOpenDialog only for active ones, so expired or finished rows do nothing when tapped.
 */
package com.renretec.yeswant.views.adapters.redenvelope;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RedEnvelopeListAdapter extends CommonAdapter {

    public RedEnvelopeListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redenvelope_list_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {

        RedEnvelope re = (RedEnvelope) getItems().get(position);

        LinearLayout linearlayout = holder.getView(R.id.linearlayout);
        ImageView leftIcon = holder.getView(R.id.left_icon);
        TextView title = holder.getView(R.id.re_title);
        TextView createTv = holder.getView(R.id.re_creat_at);
        TextView moneyTv = holder.getView(R.id.re_money);
        String status = re.getStatus();
        // Active and dead rows show a black text label at 14 instead of an amount; single-argument
        // setTextSize takes sp units.
        if ("active".equals(status)) {
            leftIcon.setImageResource(R.mipmap.re_list_left_icon1);
            moneyTv.setText("待领取");
            moneyTv.setTextColor(context.getResources().getColor(R.color.yes_theme_black));
            moneyTv.setTextSize(14);
        } else if ("dead".equals(status)) {
            leftIcon.setImageResource(R.mipmap.re_list_left_icon2);
            moneyTv.setText("已过期");
            moneyTv.setTextColor(context.getResources().getColor(R.color.yes_theme_black));
            moneyTv.setTextSize(14);
        } else if ("finish".equals(status)) {
            // Only finished envelopes show money. The amount is in cents, so 888 appears as +8.88
            // in larger red text at 23 sp.
            float fixed_money = (float) ((re.getAmount()) / 100.0);
            DecimalFormat df = new DecimalFormat("0.00");
            moneyTv.setText("+" + df.format(fixed_money));
            moneyTv.setTextColor(Color.parseColor("#ff3057"));
            moneyTv.setTextSize(23);

            String re_type = re.getType();

            // Incentives and first_login share the same icon; each other listed type has its own.
            if ("incentives".equals(re_type)) {
                leftIcon.setImageResource(R.mipmap.re_list_left_icon5);
            } else if ("ranking_list".equals(re_type)) {
                leftIcon.setImageResource(R.mipmap.re_list_left_icon3);
            } else if ("editor_choices".equals(re_type)) {
                leftIcon.setImageResource(R.mipmap.re_list_left_icon4);
            } else if ("first_login".equals(re_type)) {
                leftIcon.setImageResource(R.mipmap.re_list_left_icon5);
            } else if ("join_album".equals(re_type)) {
                leftIcon.setImageResource(R.mipmap.re_list_left_icon6);
            }
        }
        title.setText(re.getSub_title());

        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
        Date date = new Date(re.getCreated_at() * 1000L);
        // Expiration_date and the current time are both in seconds since the epoch, so their
        // difference is in seconds.
        long exp_date = re.getExpiration_date();
        long creat_date = System.currentTimeMillis() / 1000;

        // hours left until the envelope expires
        long left_time = (exp_date - creat_date) / (3600);
        // Integer division truncates, so 5400 seconds left gives 1 hour. Anything under an hour,
        // or already past expiry, gives 0 or less, and then only the date is shown.
        if (left_time > 0)
            createTv.setText(sdf.format(date) + "(" + left_time + "小时后过期)");
        else
            createTv.setText(sdf.format(date));

        // Taps anywhere on the row are routed back to onItemClick with this holder.
        holder.bindClickListener(linearlayout, this);

    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        // The position is read again at click time; a negative value means the row is no longer
        // bound to an adapter position.
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items)) {
        } else {
            RedEnvelope re = (RedEnvelope) items.get(position);
            String status = re.getStatus();
            if ("active".equals(status)) {
                REOpenDialog dialog = new REOpenDialog(context, re);
                dialog.show();
            }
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
