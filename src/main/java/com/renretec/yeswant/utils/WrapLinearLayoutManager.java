/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException, logs it and leaves
 * that pass unfinished instead of letting the exception escape the RecyclerView.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager for lists nested in list rows, whose data may change between a notify
 * and the next layout: an inconsistent layout pass is skipped instead of crashing.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; other exceptions still propagate, and
            // after a caught one the list shows correctly only once a later layout pass succeeds.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.errorWithThrowable("WrapLinearLayoutManager", "inconsistent layout skipped", e);
        }
    }
}
