// Stand-in for UltimateRecyclerView's UltimateViewAdapter: its items (plus customHeaderView as position 0 when
// set) and the section headers that StickyRecyclerHeadersDecoration draws.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.Collections;
import java.util.List;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    protected static final int VIEW_TYPE_NORMAL = 0, VIEW_TYPE_HEADER = 1;
    protected View customHeaderView;

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract VH getViewHolder(View view);

    public abstract int getAdapterItemCount();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_HEADER && customHeaderView != null ? getViewHolder(customHeaderView) : onCreateViewHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        // No load-more footer type; the library's adapter also reports a footer at the last
        // position when a load-more view is set.
        return position == 0 && customHeaderView != null ? VIEW_TYPE_HEADER : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customHeaderView != null ? 1 : 0);
    }

    public void toggleSelection(int pos) {
        notifyItemChanged(pos);
    }

    public void setSelected(int pos) {
        notifyItemChanged(pos);
    }

    public void clearSelection(int pos) {
        notifyItemChanged(pos);
    }

    public void onItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    public void onItemDismiss(int position) {
        notifyItemRemoved(position);
    }

    /** Swaps two list entries, given as adapter positions. */
    public void swapPositions(List<?> list, int from, int to) {
        int shift = customHeaderView != null ? 1 : 0;
        from -= shift;
        to -= shift;
        if (from >= 0 && to >= 0 && from < list.size() && to < list.size()) Collections.swap(list, from, to);
    }
}
