/*
 * Binds tag search results into the shared search tag row layout and marks any Tag without an id
 * as a prompt to create that tag. Row taps go to an optional listener with their adapter position.
 * It needs a Fragment owner.
 */
package com.renretec.yeswant.views.adapters.post;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class SearchTagsAdapter extends CommonAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_adapter_search_tag_item;
    }

    public SearchTagsAdapter(Fragment owner, List items) {
        super(owner, items);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Tag tag = (Tag) items.get(position);
        // A null or empty id turns the row into a create prompt, e.g. the name "cat" shows 创建
        // "cat" 的标签.
        if (TextUtils.isEmpty(tag.getId())) {
            holder.setText2(R.id.tag_name, "创建 \"" + tag.getName() + "\" 的标签");
        } else {
            holder.setText2(R.id.tag_name, tag.getName());
        }
        // The layout is shared with the history adapters, and the header is always hidden in
        // search results.
        View historyBar = holder.getView(R.id.history_tags_bar);
        historyBar.setVisibility(View.GONE);
        holder.bindClickListener(holder.getRootView(), this);
    }


    /**
     * Nothing is reported while no listener is set; the adapter position is passed on unchanged,
     * including -1.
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
