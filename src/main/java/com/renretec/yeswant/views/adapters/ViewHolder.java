/*
 * Extends RecyclerView.ViewHolder with per-holder caches of child views looked up by id, and of
 * view lists keyed by id sets. Clicks go through one shared inner listener that forwards the
 * clicked view and this holder to a YesViewHolder.OnClickListener.
 */
package com.renretec.yeswant.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewHolder extends RecyclerView.ViewHolder implements YesViewHolder {
    private InnerOnClickListener clickListener;

    /**
     * Maps view id to view, so findViewById runs once per id for each holder.
     */
    private SparseArray<View> views = new SparseArray<View>();

    private Map<String, List<View>> viewListCache = new HashMap<String, List<View>>();

    private View rootView;

    public ViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings({ "unchecked", "hiding" })
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null result is cached too, but the null check above means that id is looked up
            // again next time.
            views.put(id, view);
        }
        return (T) view;
    }

    @SuppressWarnings({ "unchecked", "hiding" })
    public <T extends View> List<T> getViews(int... ids) {
        // The cache key concatenates the ids' decimal digits; for example, ids 12 and 34 give
        // "1234".
        String key = "";
        for (int k : ids)
            key += k;
        List<View> list = viewListCache.get(key);
        if (list == null) {
            list = new ArrayList<View>();
            for (int i : ids)
                list.add(getView(i));
            viewListCache.put(key, list);
        }
        return (List<T>) list;

    }

    public ViewHolder setText2(int id, String value) {

        TextView view = getView(id);
        view.setText(value);
        return this;

    }

    public void bindClickListener(View view, YesViewHolder.OnClickListener onClickListener) {

        // One InnerOnClickListener serves every view bound on this holder, and each call replaces
        // its target, so the last listener passed handles clicks on all of them.
        if (clickListener == null)
            clickListener = new InnerOnClickListener();
        view.setOnClickListener(clickListener);
        clickListener.setListener(onClickListener);

    }

    class InnerOnClickListener implements View.OnClickListener {
        YesViewHolder.OnClickListener listener;

        public void setListener(YesViewHolder.OnClickListener listener) {

            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Passes the holder itself, so the receiver can call getAdapterPosition to find the
            // clicked item.
            listener.onItemClick(v, ViewHolder.this);
        }
    }






}
