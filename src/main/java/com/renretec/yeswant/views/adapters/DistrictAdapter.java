/*
 * Shows a list of DistrictInfo entries as rows labelled with the place name. It builds on
 * CommonAdapter, which supplies the item list, the inflation of getLayoutId and the ViewHolder
 * type. RecyclerView's create and bind callbacks forward to createItemViewHolder and bindItem.
 * bindItem registers this adapter as the row layout's click handler, so a tap returns through
 * onItemClick and reaches the OnItemClickListener as the holder's adapter position.
 * updateDistricts replaces the list and redraws every row.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.DistrictInfo;
import com.renretec.yeswant.utils.ListUtil;

import java.util.List;

public class DistrictAdapter extends CommonAdapter {
    private OnItemClickListener itemClickListener;

    public DistrictAdapter(Context paramContext, List paramList) {
        super(paramContext, paramList);
        // With stable ids off, RecyclerView cannot match old and new rows by id when
        // updateDistricts swaps the list.
        setHasStableIds(false);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.district_adapter_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        DistrictInfo bean = (DistrictInfo) getItems().get(position);
        RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.id_district_item_layout);
        TextView districtName = (TextView) holder.getView(R.id.id_district_name);
        // The whole row layout is the click target, and onItemClick checks for this same view id.
        holder.bindClickListener(itemLayout, this);
        if (!ListUtil.isEmpty(getItems()))
            districtName.setText(bean.getPlaceName());

    }

    @Override
    public ViewHolder createItemViewHolder(
            ViewGroup viewGroup,
            int viewType) {
        return super.createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onDistrictClick(int position);
    }


    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        if (view.getId() == R.id.id_district_item_layout) {
            // The position is read when the tap happens rather than at bind time, so it follows
            // the row after insertions or removals. It is RecyclerView.NO_POSITION (-1) while a
            // layout pass is pending.
            itemClickListener.onDistrictClick(holder.getAdapterPosition());
        }

    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void updateDistricts(List<DistrictInfo> items) {
        setItems(items);
        // Every row is rebound because no finer-grained change set is computed.
        notifyDataSetChanged();
    }
}
