// Stand-in for UltimateRecyclerView's StickyRecyclerHeadersTouchListener: a tap on a drawn header is reported.
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {
    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    private final RecyclerView recyclerView;
    private final StickyRecyclerHeadersDecoration decoration;
    private OnHeaderClickListener listener;
    private int downPosition = -1;

    public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decoration) {
        this.recyclerView = recyclerView;
        this.decoration = decoration;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Claims the gesture at ACTION_DOWN over a drawn header, so items under it never see it;
        // the library's listener claims only a detected single tap.
        if (listener == null || e.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
        downPosition = decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
        return downPosition >= 0;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP && downPosition >= 0
                && decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) == downPosition) {
            listener.onHeaderClick(decoration.getHeaderView(recyclerView, downPosition), downPosition, decoration.headerId(downPosition));
        }
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) downPosition = -1;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
