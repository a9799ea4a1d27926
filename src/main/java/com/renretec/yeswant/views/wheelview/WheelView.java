/*
 * Renders a scrolling window of adapter views and turns vertical drags into index changes. rebuild
 * lays out visibleItems equal-height slots centred on currentItem. It reuses each slot's child as
 * the adapter's convertView and fills out-of-range slots with EmptySlot views. It runs whenever
 * the adapter, the slot count, the current item or the adapter's data change. onTouchEvent
 * converts drag distance into whole-row steps and routes them through setCurrentItem, which
 * clamps, rebuilds and only then notifies listeners.
 */
package com.renretec.yeswant.views.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.renretec.yeswant.views.adapters.wheelview.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: it shows visibleItems items of its adapter with the current one in the
 * middle; dragging moves the current item one row per item height. Changing listeners hear each
 * change, scrolling listeners the start and end of a drag.
 */
public class WheelView extends LinearLayout {
    /**
     * Null until setViewAdapter; while it is null, rebuild leaves the children untouched and
     * setCurrentItem ignores every call.
     */
    private WheelViewAdapter viewAdapter;
    /**
     * Also the slot count. Half of it, rounded down, sits above the current item: 5 gives two rows
     * above and two below, while 4 gives two above and one below.
     */
    private int visibleItems = 5;
    /**
     * Clamped to the adapter's range only in setCurrentItem; it keeps its value when a new adapter
     * is set.
     */
    private int currentItem;
    /**
     * Y of the point from which the unused part of the drag is measured. It moves by whole rows
     * only, so leftover pixels carry into the next move.
     */
    private float lastY;
    /**
     * True from the first whole-row step of a drag until ACTION_UP or ACTION_CANCEL, so each drag
     * sends at most one start and one finish.
     */
    private boolean scrolling;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    /**
     * Unregistering first stops the old adapter's data changes from rebuilding this wheel.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(observer);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Dropping every child keeps the old adapter's views from being offered to the new adapter
        // as convertView.
        removeAllViews();
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemCount() == 0) {
            return;
        }
        // Example: with 8 items, 12 becomes 7 and -3 becomes 0.
        index = Math.max(0, Math.min(viewAdapter.getItemCount() - 1, index));
        // An unchanged index still refreshes the rows but tells no listener.
        if (index == currentItem) {
            rebuild();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Listeners run after rebuild, so they already see the new rows; they get the old index
        // and the clamped new one.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void rebuild() {
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        for (int slot = 0; slot < visibleItems; slot++) {
            // Example: visibleItems 5 and currentItem 0 give indexes -2 to 2, so slots 0 and 1 get
            // filler views.
            int index = currentItem - half + slot;
            View cached = slot < getChildCount() ? getChildAt(slot) : null;
            // An EmptySlot is never passed to the adapter as convertView, but an adapter view
            // already in the slot is, so the adapter may return it for reuse.
            View item = index >= 0 && index < viewAdapter.getItemCount()
                    ? viewAdapter.getView(index, cached instanceof EmptySlot ? null : cached, this) : null;
            if (item == null) {
                item = cached instanceof EmptySlot ? cached : new EmptySlot(getContext());
            }
            // When the adapter returned the view already in this slot, the slot is left as it is.
            if (item != cached) {
                if (cached != null) {
                    removeViewAt(slot);
                }
                // A view still attached elsewhere must be detached before addView; the cast
                // assumes that parent is a LinearLayout.
                if (item.getParent() != null) {
                    ((LinearLayout) item.getParent()).removeView(item);
                }
                // Height 0 with weight 1 splits the wheel's height equally among the slots. The
                // index is capped so it never exceeds the current child count.
                addView(item, Math.min(slot, getChildCount()), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }
        }
        // Drops the children left over after visibleItems shrank; with 0 it removes them all.
        while (getChildCount() > visibleItems) {
            removeViewAt(getChildCount() - 1);
        }
    }

    /**
     * Taking every touch keeps taps and drags away from the item views, so the wheel alone handles
     * them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the height is 0, and both maxima keep the division defined: 250 px over 5
        // rows gives 50, and 0 px gives 1.
        int itemHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Asks ancestors not to intercept the rest of this gesture, so an enclosing
                // scrolling container cannot take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up gives positive steps, toward later items, and the cast truncates
                // toward zero. Example: lastY 300, y 190 and height 50 give 110 / 50 = 2; lastY
                // becomes 200, and the remaining 10 px count toward the next step.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    lastY -= steps * itemHeight;
                    // setCurrentItem clamps, so dragging past either end stops there without
                    // notifying.
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Marker type that lets rebuild tell a filler apart from adapter views.
     */
    private static class EmptySlot extends View {
        EmptySlot(Context context) {
            super(context);
        }
    }
}
