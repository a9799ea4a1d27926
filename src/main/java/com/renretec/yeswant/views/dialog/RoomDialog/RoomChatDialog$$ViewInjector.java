/*
 * Binds RoomChatDialog's view fields and its click handler from a layout source, and clears them
 * again. inject looks up each id through the Finder, casts the view to the field's type and stores
 * it on the target. It then attaches a debounced click listener to view_click that calls
 * onClickView. reset nulls the same six fields.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renretec.yeswant.R;

public class RoomChatDialog$$ViewInjector<T extends RoomChatDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each findRequiredView fails with the
        // quoted description when its id is absent, so all six views and the click view must exist
        // in the layout.
        View view;
        view = finder.findRequiredView(source, R.id.lv_conversation, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_conversation, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.ll_chat, "field 'mChatMainView'");
        target.mChatMainView = view;
        view = finder.findRequiredView(source, R.id.nodata_layout, "field 'mNoDataLayout'");
        target.mNoDataLayout = finder.castView(view, R.id.nodata_layout, "field 'mNoDataLayout'");
        view = finder.findRequiredView(source, R.id.nodata_img, "field 'mNoDataImageView'");
        target.mNoDataImageView = finder.castView(view, R.id.nodata_img, "field 'mNoDataImageView'");
        view = finder.findRequiredView(source, R.id.nodata_text1, "field 'mNoDataTitleTextView'");
        target.mNoDataTitleTextView = finder.castView(view, R.id.nodata_text1, "field 'mNoDataTitleTextView'");
        view = finder.findRequiredView(source, R.id.nodata_text2, "field 'mNoDataContentTextView'");
        target.mNoDataContentTextView = finder.castView(view, R.id.nodata_text2, "field 'mNoDataContentTextView'");
        view = finder.findRequiredView(source, R.id.view_click, "method 'onClickView'");
        // DebouncingOnClickListener drops clicks that come too soon after a previous one, so rapid
        // taps reach onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared here; the listener set on view_click stays attached to that
        // view.
        target.mListView = null;
        target.mChatMainView = null;
        target.mNoDataLayout = null;
        target.mNoDataImageView = null;
        target.mNoDataTitleTextView = null;
        target.mNoDataContentTextView = null;
    }
}
