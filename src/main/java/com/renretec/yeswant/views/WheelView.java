/*
 * Fills a vertical LinearLayout inside a ScrollView with fixed-height text rows, padding the items
 * with offset blank rows at each end, and sizes the view to 2 * offset + 1 rows. Scroll position
 * maps to selection as index = scrollY / row height, because the blank rows put item index in the
 * middle row at that offset. Touch release and fling both post a delayed snap task that rounds to
 * the nearest row, scrolls there, recolours the rows and calls the listener. setOffset must come
 * before setItems, which builds the rows.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling text picker: offset blank rows above and below the items keep the selected one in
 * the middle row. When a scroll stops it snaps to the nearest row and reports it (index without
 * the offset, and its text).
 */
public class WheelView extends ScrollView {
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout container;
    private final List<String> items = new ArrayList<String>();
    /**
     * The number of blank rows above and below the items; with 1, the view shows three rows.
     */
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;
    private final Runnable snapTask = new Runnable() {
        @Override
        public void run() {
            // Before setItems the row height is 0, so there is nothing to snap to.
            if (itemHeight == 0) {
                return;
            }
            // Example with offset 1 and 108-pixel rows: scrollY 250 gives round(2.31) = 2, so the
            // wheel settles at 216 and item 2 is selected.
            int index = Math.round(getScrollY() / (float) itemHeight);
            smoothScrollTo(0, index * itemHeight);
            // select clamps the index, so overscroll at either end still picks the first or last
            // item.
            select(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        for (String item : items) {
            container.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        // 36 dp is the same height createRow gives each row, so scroll offsets convert to rows
        // exactly.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        setMinimumHeight(itemHeight * (offset * 2 + 1));
        // Resets to the first item at the top without calling the listener.
        selectedIndex = 0;
        scrollTo(0, 0);
    }

    public void setSeletion(final int position) {
        // Stores the index and scrolls after layout via post, but neither recolours rows nor calls
        // the listener; the position is not clamped here.
        selectedIndex = position;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.DKGRAY);
        tv.setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // Once rows exist, the height is forced to exactly 2 * offset + 1 rows, whatever the
            // layout asked for.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Removing the pending snap first keeps one snap per gesture, and the 150 ms delay
            // lets the scroll settle.
            removeCallbacks(snapTask);
            postDelayed(snapTask, 150);
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        // A third of the velocity shortens flings, and the 400 ms snap replaces any snap queued by
        // the touch release.
        super.fling(velocityY / 3);
        removeCallbacks(snapTask);
        postDelayed(snapTask, 400);
    }

    private void select(int index) {
        if (items.isEmpty()) {
            return;
        }
        // The index is clamped to 0..size-1; with no items, nothing is selected or reported.
        index = Math.max(0, Math.min(items.size() - 1, index));
        selectedIndex = index;
        // Child index + offset is the middle-row item and is drawn black; every other row, blanks
        // included, turns light grey.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == index + offset ? Color.BLACK : Color.LTGRAY);
        }
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }
}
