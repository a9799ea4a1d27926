/*
 * Lists red envelope trade rows. The role given at construction picks the type label for every
 * row, and the time and amount texts are filled on each bind. Each row's container is registered
 * with this adapter as its click listener, so taps arrive in onItemClick. Holders come from the
 * CommonAdapter base with the layout named by getLayoutId.
 */
package com.renretec.yeswant.views.adapters.redenvelope;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.RedEnvelope;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class RedEnveloperTradeAdapter extends CommonAdapter {

    /**
     * Fixed for the adapter's lifetime. It is compared on every bind.
     */
    private String role;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return createItemViewHolder(parent, viewType);
    }

    /**
     * The role must not be null, because bindItem calls equals on it.
     */
    public RedEnveloperTradeAdapter(Context context, List<RedEnvelope> items, String role) {
        super(context, items);
        this.role = role;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redenvelope_trade_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // The list must hold RedEnvelope objects, or this cast fails.
        RedEnvelope redEnvelope = (RedEnvelope) items.get(position);

        LinearLayout tradeItemLinear = (LinearLayout) holder.getView(R.id.id_trade_item_linear);
        //类型左侧图片
        ImageView leftIcon = (ImageView) holder.getView(R.id.id_left_icon);
        //红包类型
        TextView redEnvelopeType = (TextView) holder.getView(R.id.id_trade_type_tv);
        //红包生成时间
        TextView redEnvelopeCreatedAt = (TextView) holder.getView(R.id.id_re_created_at);
        //红包金额
        TextView redEnvelopeMoney = (TextView) holder.getView(R.id.id_money_tv);

        // The match is exact and case-sensitive. Only "buyer" gets the shopping-guide commission
        // label, and any other role gets the trade income label.
        if(role.equals("buyer")){
            redEnvelopeType.setText(getContext().getString(R.string.str_shopping_guide_commission));
        }else{
            redEnvelopeType.setText(getContext().getString(R.string.str_trade_income));
        }
        redEnvelopeCreatedAt.setText("2016-9-12");
        redEnvelopeMoney.setText("+88");

        //点击事件
        holder.bindClickListener(tradeItemLinear, this);
    }

    //点击事件
    @Override
    public void onItemClick(View v, YesViewHolder holder) {

    }

    @Override
    public ViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        // The base holder is returned unchanged. Unlike other adapters, this one does no
        // per-holder sizing.
        ViewHolder holder = super.createItemViewHolder(parent, viewType);
        return holder;
    }
}
