/*
 * Chat list scroll listener. When scrolling stops (state 0, SCROLL_STATE_IDLE) with the last row
 * visible, the new-message hint is hidden. onScroll does nothing.
 */
package com.renretec.yeswant.views.dialog;

import android.widget.AbsListView;

class RoomDialog$4 implements AbsListView.OnScrollListener {
    final RoomDialog owner;

    RoomDialog$4(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            this.owner.showNewMsgHint(false);
        }

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
