/*
 * Binds a WardrobeKindFragment's views from a layout source. It looks up the kind list and the
 * outer mask by id and assigns them to the fragment's fields. Mask clicks go to onDismiss through
 * a debouncing listener. reset clears both fields so the fragment stops holding the views.
 */
package com.renretec.yeswant.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class WardrobeKindFragment$$ViewInjector<T extends WardrobeKindFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a layout without this id makes injection fail, and the quoted
    // text names the field in the error.
    view = finder.findRequiredView(source, R.id.recycler_kind, "field 'mKindRecyclerView'");
    target.mKindRecyclerView = finder.castView(view, R.id.recycler_kind, "field 'mKindRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_out_mask, "field 'mOutMaskView' and method 'onDismiss'");
    target.mOutMaskView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onDismiss();
        }
      });
  }

  @Override public void reset(T target) {
    target.mKindRecyclerView = null;
    target.mOutMaskView = null;
  }
}
