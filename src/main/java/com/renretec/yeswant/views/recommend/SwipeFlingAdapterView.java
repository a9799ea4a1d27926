/*
 * Shows up to MAX_VISIBLE adapter items as stacked cards and lets the user drag the top one. Every
 * adapter change and every finished fling rebuilds all cards from the adapter, so the adapter's
 * order is the stack order. Touches are intercepted from the children and handled here. A drag
 * moves and tilts the top card and reports progress. A release past a quarter of the width flies
 * the card off-screen. Then the listener removes the first item and hears the exit side. A small
 * movement that is released is reported as a tap on item 0. The flying flag blocks touches and
 * rebuilds while a card is animating out.
 */
package com.renretec.yeswant.views.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards from an adapter, the adapter's first item on top. The top card follows the
 * finger; let go past a quarter of the width it flies out to that side and the listener removes
 * it from the adapter and hears which side it left by. A tap reports the top card's item.
 */
public class SwipeFlingAdapterView extends FrameLayout {
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float offsetX, float progress);
    }

    public interface OnItemClickListener {
        void onItemClick(MotionEvent event, View v, Object dataObject);
    }

    /**
     * Caps how many card views are built and stacked at once.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * Below this adapter count, onAdapterAboutToEmpty is sent after each rebuild.
     */
    private static final int MIN_ADAPTER_STACK = 3;
    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private View topCard;
    private float downX, downY;
    /**
     * True from the start of a fly-out until its animation ends.
     */
    private boolean flying;
    /**
     * Any change to the adapter's data rebuilds the stack, unless a fling is in progress.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }

        @Override
        public void onInvalidated() {
            layoutCards();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingListener(onFlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter stops notifying this view before the new one is attached.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        layoutCards();
    }

    public View getSelectedView() {
        return topCard;
    }

    private void layoutCards() {
        // A rebuild during a fly-out is skipped; the animation end calls layoutCards itself.
        if (flying) {
            return;
        }
        // All cards are recreated each time, with a null convertView, so no views are recycled.
        removeAllViews();
        topCard = null;
        if (adapter == null) {
            return;
        }
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        // Cards are added from last to first, so item 0 is added last and drawn on top in the
        // FrameLayout.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            addView(card);
            if (i == 0) {
                topCard = card;
            }
        }
        // Sent on every rebuild while the count is low: with 2 items it is called with 2, and with
        // an empty adapter it is called with 0.
        if (flingListener != null && adapter.getCount() < MIN_ADAPTER_STACK) {
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a top card exists and no fling is running, every touch is taken from the children,
        // so they never get clicks.
        return topCard != null && !flying;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null || flying) {
            return false;
        }
        // dx uses the downX of the previous gesture on ACTION_DOWN, but it is only read for later
        // actions.
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                topCard.setTranslationX(dx);
                topCard.setTranslationY(event.getY() - downY);
                // Rotation grows with the drag: dragging the full width tilts the card 15 degrees,
                // and half the width tilts it 7.5.
                topCard.setRotation(dx / Math.max(1, getWidth()) * 15f);
                if (flingListener != null) {
                    // Progress is dx over a quarter of the width, clamped to [-1, 1]: with width
                    // 800, dx 100 gives 0.5 and dx 300 gives 1.
                    flingListener.onScroll(dx, Math.max(-1f, Math.min(1f, dx / Math.max(1f, getWidth() / 4f))));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both release and cancel use the same threshold, so a cancelled drag can also
                // fling.
                if (Math.abs(dx) > getWidth() / 4f) {
                    flyOut(dx > 0);
                } else {
                    // The card animates back, and the listener is cleared so a previous fly-out
                    // listener does not fire.
                    topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null).start();
                    if (flingListener != null) {
                        flingListener.onScroll(0, 0);
                    }
                    // A release within 10 px of the touch-down point on both axes counts as a tap
                    // on item 0.
                    if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) < 10 && Math.abs(event.getY() - downY) < 10
                            && itemClickListener != null) {
                        itemClickListener.onItemClick(event, topCard, adapter.getItem(0));
                    }
                }
                return true;
        }
        // Any other action, such as a second pointer, goes to FrameLayout's handling.
        return super.onTouchEvent(event);
    }

    private void flyOut(final boolean right) {
        // The item is read before it is removed, so the exit callback receives the card that flew.
        final Object item = adapter.getItem(0);
        flying = true;
        // Moving by twice the width takes the card fully off-screen on either side.
        topCard.animate().translationX(right ? getWidth() * 2 : -getWidth() * 2).setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flag is cleared before the removal, so a data change caused by it
                        // can rebuild the stack.
                        flying = false;
                        if (flingListener != null) {
                            // The item is removed before the exit callback, so the adapter has
                            // already moved on when onLeft/RightCardExit runs.
                            flingListener.removeFirstObjectInAdapter();
                            if (right) {
                                flingListener.onRightCardExit(item);
                            } else {
                                flingListener.onLeftCardExit(item);
                            }
                        }
                        // A rebuild runs here as well, so the stack updates even without a
                        // listener or an adapter notification.
                        layoutCards();
                    }
                }).start();
    }
}
