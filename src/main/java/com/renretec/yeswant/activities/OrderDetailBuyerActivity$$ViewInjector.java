/*
 * Binds the buyer order detail screen's title text into titleText and makes the back button call
 * onClickFinish, as run by ButterKnife.inject(this).
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class OrderDetailBuyerActivity$$ViewInjector<T extends com.renretec.yeswant.activities.OrderDetailBuyerActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
        // The back button is looked up only to attach a debounced listener; no field keeps it.
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onClickFinish'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onClickFinish();
                    }
                });
    }

    /**
     * Clears only titleText, the sole injected field.
     */
    @Override public void reset(T target) {
        target.titleText = null;
    }
}
