/*
 * Caches one inflated row and its child views for list adapters. get reuses the holder stored in a
 * recycled row's tag and only updates its position; otherwise it inflates the layout and tags the
 * new row. Child views are looked up once with findViewById and then served from a SparseArray.
 * Click listeners set through it hand the holder to the listener, so the position is known at
 * click time.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder of a list row for BaseAdapter-style adapters: it is kept in the row's tag, caches the
 * row's views by id and knows the position it was last bound to.
 */
public class LViewHolder implements YesViewHolder {
    /**
     * Keyed by view id; filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;

    private LViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        // attachToRoot is false so the list or parent decides when the row is added.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.position = position;
        // The tag is how get recognises this row as already holding a holder.
        convertView.setTag(this);
    }

    public static LViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled row tagged with anything else is not reused, and a new row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof LViewHolder)) {
            return new LViewHolder(context, parent, layoutId, position);
        }
        LViewHolder holder = (LViewHolder) convertView.getTag();
        // A reused row keeps its cached views but must report its new position.
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id is stored as null and looked up again on the next call.
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller.
        return (T) view;
    }

    public LViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /** Routes clicks on view to the listener together with this holder. */
    public void setOnClickListener(View view, final YesViewHolder.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is passed, not a position snapshot, so the listener reads the
                // position current at click time.
                listener.onItemClick(v, LViewHolder.this);
            }
        });
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public View getRootView() {
        return convertView;
    }

    @Override
    public int getAdapterPosition() {
        return position;
    }
}
