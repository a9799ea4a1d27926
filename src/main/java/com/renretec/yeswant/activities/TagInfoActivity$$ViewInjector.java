/*
 * Binds the TagInfoActivity views from a layout source into the activity's fields by id, and
 * clears them again. inject looks up each required view and casts it where the field needs a typed
 * widget, such as the RecyclerView, CheckBox or TextView. It also routes the back view's debounced
 * clicks to onBack. reset nulls the same five fields that inject filled.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class TagInfoActivity$$ViewInjector<T extends TagInfoActivity> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
		// The back view is both a field and a click source, so its description names both; the
		// finder uses this text if the view is missing.
		view = finder.findRequiredView(source, R.id.back, "field 'backView' and method 'onBack'");
		target.backView = view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.onBack(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.top_bar_logo, "field 'topBarLogo'");
		target.topBarLogo = view;
		view = finder.findRequiredView(source, R.id.top_bar_cb, "field 'topBarCb'");
		target.topBarCb = finder.castView(view, R.id.top_bar_cb, "field 'topBarCb'");
		view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
		target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
	}

	@Override public void reset(T target) {
		target.recyclerView = null;
		target.backView = null;
		target.topBarLogo = null;
		target.topBarCb = null;
		target.topBarTitle = null;
	}
}
