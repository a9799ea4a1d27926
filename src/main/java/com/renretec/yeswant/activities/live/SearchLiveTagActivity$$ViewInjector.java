/*
 * Binds the search activity's views and click handlers. inject looks up each required view by id
 * in the source and casts it into the target's fields. It wraps clicks in a debouncing listener
 * that forwards to the activity's handler methods, and reset clears the two view fields again.
 */
package com.renretec.yeswant.activities.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class SearchLiveTagActivity$$ViewInjector<T extends SearchLiveTagActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.floating_search_bar_edittext, "field 'floatingSearchBarET'");
    target.floatingSearchBarET = finder.castView(view, R.id.floating_search_bar_edittext, "field 'floatingSearchBarET'");
    // One lookup serves both the field and the click binding, so its description string names
    // both.
    view = finder.findRequiredView(source, R.id.suggest_tags_rv, "field 'suggestTagsRV' and method 'onSuggestTagsRecyclerViewClick'");
    target.suggestTagsRV = finder.castView(view, R.id.suggest_tags_rv, "field 'suggestTagsRV'");
    // The click listener goes on the same view that fills suggestTagsRV, so taps on the list
    // itself reach onSuggestTagsRecyclerViewClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onSuggestTagsRecyclerViewClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.floating_search_bar_cancel, "method 'onFloatingSearchBarCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onFloatingSearchBarCancelClick(v);
        }
      });
  }

  /**
   * Only the fields are nulled here; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.floatingSearchBarET = null;
    target.suggestTagsRV = null;
  }
}
