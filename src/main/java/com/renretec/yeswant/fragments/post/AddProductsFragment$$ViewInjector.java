/*
 * Binds AddProductsFragment's views with ButterKnife. inject finds each required view by id in
 * source, casts it where the field is narrower than View, and assigns it to the fragment; reset
 * nulls the same five fields. Only the back view gets a click handler, which forwards to onBack
 * through a debouncing listener.
 */
package com.renretec.yeswant.fragments.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class AddProductsFragment$$ViewInjector<T extends AddProductsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field in that error message.
    view = (View) finder.findRequiredView(source, R.id.top_bar_bg_ll, "field 'topBarBg'");
    target.topBarBg = view;
    view = (View) finder.findRequiredView(source, R.id.capture_of_decoration_bitmap, "field 'captureImg'");
    target.captureImg = (ImageView) finder.castView(view, R.id.capture_of_decoration_bitmap, "field 'captureImg'");
    view = (View) finder.findRequiredView(source, R.id.back, "field 'backView' and method 'onBack'");
    target.backView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBack(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.complete, "field 'completeView'");
    target.completeView = view;
    view = (View) finder.findRequiredView(source, R.id.products_rv, "field 'productsRV'");
    target.productsRV = (RecyclerView) finder.castView(view, R.id.products_rv, "field 'productsRV'");
  }

  @Override public void reset(T target) {
    target.topBarBg = null;
    target.captureImg = null;
    target.backView = null;
    target.completeView = null;
    target.productsRV = null;
  }
}
