/*
 * Binds the list screen's title, back button, share button and recycler view to the target
 * activity, and routes back-button taps to onBackBtn through a debouncing listener. reset nulls
 * those four fields but leaves the listener on the view.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class SelectedListActivity$$ViewInjector<T extends SelectedListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
        target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
        // findRequiredView throws when the id is absent, so each field set here is non-null after
        // inject.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackBtn(clickedView);
            }
        });
        // shareBtn gets no listener here; the activity sets its own in onCreate.
        view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
        target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        target.titleName = null;
        target.backBtn = null;
        target.shareBtn = null;
        target.recyclerView = null;
    }
}
