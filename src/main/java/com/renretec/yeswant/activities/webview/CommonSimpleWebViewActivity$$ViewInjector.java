/*
 * Extends the parent injector's bindings with a debounced click handler on back_btn that calls
 * onBack. This class binds no fields of its own, so reset only defers to the parent.
 */
package com.renretec.yeswant.activities.webview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class CommonSimpleWebViewActivity$$ViewInjector<T extends CommonSimpleWebViewActivity>
        extends CommonWebViewActivity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binds first. A view holds one click listener, so the listener set below
        // replaces any the parent put on back_btn.
        super.inject(finder, target, source);

        ((View) finder.findRequiredView(source, R.id.back_btn, "method 'onBack'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.onBack();
                    }
                });
    }

    @Override
    public void reset(T target) {
        super.reset(target);

    }
}
