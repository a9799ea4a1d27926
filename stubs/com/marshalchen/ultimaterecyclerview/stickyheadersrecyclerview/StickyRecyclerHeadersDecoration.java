// Stand-in for UltimateRecyclerView's StickyRecyclerHeadersDecoration: leaves room above the first item of each
// section and draws the adapter's header there; the top section's header stays pinned until the next one pushes it.
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Header views are built once per header id and cached only after the list has a width.
 * getItemOffsets reserves each section start's header height. onDrawOver draws the first visible
 * child's header pinned at the top padding and pushed up by the next section's header. Each drawn
 * rectangle is kept for findHeaderPositionUnder until the next draw.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();
    private final SparseArray<Rect> drawn = new SparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    long headerId(int position) {
        return adapter.generateHeaderId(position);
    }

    private boolean startsSection(int position) {
        return headerId(position) >= 0 && (position == 0 || headerId(position - 1) != headerId(position));
    }

    @SuppressWarnings("unchecked")
    View getHeaderView(RecyclerView parent, int position) {
        long id = headerId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int w = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(ViewGroup.getChildMeasureSpec(w, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(h, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            if (parent.getWidth() > 0) headers.put(id, holder);
        }
        return holder.itemView;
    }

    private int height(View header) {
        return header.getVisibility() == View.GONE ? 0 : header.getHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, 0);
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && startsSection(position)) {
            outRect.top = height(getHeaderView(parent, position));
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawn.clear();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() || headerId(position) < 0) continue;
            if (i != 0 && !startsSection(position)) continue;
            View header = getHeaderView(parent, position);
            int h = height(header);
            if (h == 0) continue;
            int top = child.getTop() - h;
            if (i == 0) {
                top = Math.max(top, parent.getPaddingTop());
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int p = parent.getChildAdapterPosition(next);
                    if (p != RecyclerView.NO_POSITION && p < adapter.getItemCount() && headerId(p) != headerId(position) && startsSection(p)) {
                        top = Math.min(top, next.getTop() - height(getHeaderView(parent, p)) - h);
                        break;
                    }
                }
            }
            int left = parent.getPaddingLeft();
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
            drawn.put(position, new Rect(left, top, left + header.getWidth(), top + h));
        }
    }

    /** Adapter position of the header drawn under (x, y), or -1. */
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = 0; i < drawn.size(); i++) {
            if (drawn.valueAt(i).contains(x, y)) return drawn.keyAt(i);
        }
        return -1;
    }

    /** Drops the cached header views so they are built again from the adapter. */
    public void invalidateHeaders() {
        headers.clear();
    }
}
