/*
 * Shows a list of Tag names in search tag rows, with the history bar header visible only on the
 * first row, and passes a tap on a row to an optional listener along with the row's adapter
 * position. It can be built from either a Fragment owner or a Context.
 */
package com.renretec.yeswant.views.adapters.post;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class HistoryAndHotTagsAdapter extends CommonAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_adapter_search_tag_item;
    }

    public HistoryAndHotTagsAdapter(Fragment owner, List items) {
        super(owner, items);
    }

    public HistoryAndHotTagsAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        holder.setText2(R.id.tag_name, ((Tag) items.get(position)).getName());
        // Both branches set the visibility, because a recycled row may still carry the header from
        // position 0.
        if (position == 0) {
            View historyBar = holder.getView(R.id.history_tags_bar);
            historyBar.setVisibility(View.VISIBLE);
        } else {
            View historyBar = holder.getView(R.id.history_tags_bar);
            historyBar.setVisibility(View.GONE);
        }


        // The whole row is the click target, and taps come back to onItemClick.
        holder.bindClickListener(holder.getRootView(), this);
    }


    /**
     * The superclass handling runs first; with no listener set, nothing more happens, and a row
     * with no current position passes -1 as is.
     */
    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        super.onItemClick(v, holder);
        if (listener != null) {
            listener.onItemClicked(v, holder.getAdapterPosition());
        }
    }


    /**
     * Null until setOnItemClickListener is called.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int pos);
    }
}
