/*
 * Wires MyOrderActivity's views. The back button and title text are stored in fields, and
 * findRequiredView requires each id to be present in the layout. Debounced click listeners send
 * the back button to onBack and the three row views to onIntoOrder, onIntoHelpCenter and
 * onIntoAbout. reset nulls only the two stored fields.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class MyOrderActivity$$ViewInjector<T extends MyOrderActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBack'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onBack();
            }
        });
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
        // The rows are looked up only to attach their listeners, and no field keeps them, which is
        // why reset does not touch them.
        view = finder.findRequiredView(source, R.id.rl_my_order, "method 'onIntoOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onIntoOrder();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_help_center, "method 'onIntoHelpCenter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onIntoHelpCenter();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_about, "method 'onIntoAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onIntoAbout();
            }
        });
    }

    @Override public void reset(T target) {
        target.backBtn = null;
        target.titleText = null;
    }
}
