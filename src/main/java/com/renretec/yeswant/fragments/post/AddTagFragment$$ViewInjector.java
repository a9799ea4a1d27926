/*
 * Connects AddTagFragment to the views of an inflated layout, using ButterKnife's Finder to look
 * each view up by id in source. Each view is stored in its field, cast to that field's type, and
 * four of them also get a click listener that forwards to a handler method on the fragment. inject
 * has to run before the fragment touches any of these fields. reset clears the fields again so the
 * fragment stops holding those views.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class AddTagFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.post.AddTagFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout has no view with this id, so
    // every id listed here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'");
    target.tagCloudView = finder.castView(view, R.id.tag_cloud_view, "field 'tagCloudView'");
    view = finder.findRequiredView(source, R.id.history_hot_tags_rv, "field 'historyHotTagsRV'");
    target.historyHotTagsRV = finder.castView(view, R.id.history_hot_tags_rv, "field 'historyHotTagsRV'");
    // floatingLayer and searchBar are plain View fields, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.floating_layer, "field 'floatingLayer' and method 'onFloatingLayerClick'");
    target.floatingLayer = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread. The fragment's handlers also apply their own 500 ms lock on top of this.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onFloatingLayerClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.search_bar, "field 'searchBar' and method 'onSearchBarClick'");
    target.searchBar = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onSearchBarClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.floating_search_bar_edittext, "field 'floatingSearchBarET'");
    target.floatingSearchBarET = finder.castView(view, R.id.floating_search_bar_edittext, "field 'floatingSearchBarET'");
    view = finder.findRequiredView(source, R.id.suggest_tags_rv, "field 'suggestTagsRV' and method 'onSuggestTagsRecyclerViewClick'");
    // The view is cast for the RecyclerView field, but the click listener is still set on the
    // uncast view reference.
    target.suggestTagsRV = finder.castView(view, R.id.suggest_tags_rv, "field 'suggestTagsRV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onSuggestTagsRecyclerViewClick(v);
        }
      });
    // The cancel button and the left button have no fields, only click handlers, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.floating_search_bar_cancel, "method 'onFloatingSearchBarCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onFloatingSearchBarCancelClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.left_btn, "method 'responseLeftBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.responseLeftBtnClick(v);
        }
      });
  }

  /**
   * Only the fields are nulled. Listeners already set on the views keep a reference to target.
   */
  @Override public void reset(T target) {
    target.tagCloudView = null;
    target.historyHotTagsRV = null;
    target.floatingLayer = null;
    target.searchBar = null;
    target.floatingSearchBarET = null;
    target.suggestTagsRV = null;
  }
}
