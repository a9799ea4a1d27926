// Stand-in for baoyz's SwipeMenuListView: a ListView whose rows get the menu built by its SwipeMenuCreator;
// a horizontal swipe in the swipe direction shows a row's menu, and a tap on a menu item is reported to the
// OnMenuItemClickListener (the menu closes unless the listener returns true).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private int direction = DIRECTION_LEFT;
    private final int slop;
    private float downX, downY;
    private boolean swiping;
    private Row open;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe(ev) || super.onTouchEvent(ev);
    }

    private View rowAt(float x, float y) {
        return getChildAt(pointToPosition((int) x, (int) y) - getFirstVisiblePosition());
    }

    private boolean swipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                if (open != null && rowAt(downX, downY) != open) closeMenu();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (swiping) return true;
                float dx = ev.getX() - downX;
                View v = rowAt(downX, downY);
                if (!(v instanceof Row) || Math.abs(dx) <= slop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) return false;
                swiping = true;
                if (dx * direction < 0) {
                    closeMenu();
                    open = (Row) v;
                    open.show(true);
                } else if (v == open) {
                    closeMenu();
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            default:
                return swiping;
        }
    }

    private void closeMenu() {
        if (open != null) open.show(false);
        open = null;
    }

    private class Row extends LinearLayout {
        final LinearLayout menuView;
        View content;
        SwipeMenu menu;
        int position;

        Row(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(View view, int pos) {
            position = pos;
            if (view != content) {
                if (content != null) removeView(content);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                addView(view, direction == DIRECTION_RIGHT ? 1 : 0,
                        new LayoutParams(0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1));
                content = view;
            }
            if (menu == null && creator != null) {
                menu = new SwipeMenu(getContext());
                creator.create(menu);
                for (int i = 0; i < menu.getMenuItems().size(); i++) menuView.addView(itemView(menu.getMenuItem(i), i));
            }
            if (this != open) show(false);
        }

        /**
         * Builds a title-only button; the library's menu items can also show an icon, which this
         * stub's items cannot hold.
         */
        private View itemView(SwipeMenuItem item, final int index) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            tv.setTextColor(item.titleColor);
            tv.setBackground(item.background);
            tv.setLayoutParams(new LayoutParams(item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = listener != null && listener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) closeMenu();
                }
            });
            return tv;
        }

        /**
         * Shows or hides the menu instantly, whereas the library slides the row's content aside
         * with an animation.
         */
        void show(boolean on) {
            menuView.setVisibility(on ? VISIBLE : GONE);
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override public ListAdapter getWrappedAdapter() { return inner; }
        @Override public boolean areAllItemsEnabled() { return inner.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return inner.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { inner.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { inner.unregisterDataSetObserver(observer); }
        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int position) { return inner.getItem(position); }
        @Override public long getItemId(int position) { return inner.getItemId(position); }
        @Override public boolean hasStableIds() { return inner.hasStableIds(); }
        @Override public int getItemViewType(int position) { return inner.getItemViewType(position); }
        @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }
        @Override public boolean isEmpty() { return inner.isEmpty(); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.bind(inner.getView(position, row.content, parent), position);
            return row;
        }
    }
}
