/*
 * Backs a choose-address list that uses the choose_address_recycle_adapter_item layout. View
 * creation and binding pass through to the base adapter's createItemViewHolder and to bindItem.
 * bindItem resolves the row's consignee, number and address TextViews through the holder's cached
 * lookups.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;

import java.util.List;

/**
 * 选择地址的adapter
 */
public class SelectAddressAdapter extends CommonAdapter {
    /**
     * Keeps the constructor's Context alongside the copy passed to the base class.
     */
    private Context  context2;

    public SelectAddressAdapter(Context context, List data) {
        super(context, data);
        this.context2=context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((ViewHolder) holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return createItemViewHolder(parent,viewType);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.choose_address_recycle_adapter_item;
    }


    @Override
    public ViewHolder createItemViewHolder(ViewGroup view, int viewType) {

        return super.createItemViewHolder(view,viewType);

    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // getView caches each lookup in the holder, so rebinding a recycled row does not call
        // findViewById again.
        TextView tvTitle= (TextView) holder.getView(R.id.id_consignee_tv_value);
        TextView tvValue= (TextView) holder.getView(R.id.id_consignee_num);
        TextView receiptAddress = (TextView) holder.getView(R.id.id_receipt_address);


    }
}
