/*
 * Binds the add-brand screen's views and click handlers to an AddBrandActivity. inject looks up
 * each view by id in the given source and stores it in the matching package-visible field. It also
 * attaches a debouncing click listener that forwards to the activity's handler method, and reset
 * clears the stored fields. inject must run after the layout is set, because every lookup is
 * required and finds nothing before then.
 */
package com.renretec.yeswant.activities.mystyle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class AddBrandActivity$$ViewInjector<T extends AddBrandActivity> implements ButterKnife.Injector<T> {
  /**
   * Each step reuses the local view for the next lookup. Views are cast to their field's declared
   * type, except floatingLayer and searchBar, which are plain View fields and are assigned
   * directly.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // a layout lacking any of these ids stops injection.
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'");
    target.tagCloudView = finder.castView(view, R.id.tag_cloud_view, "field 'tagCloudView'");
    view = finder.findRequiredView(source, R.id.history_hot_tags_rv, "field 'historyHotTagsRV'");
    target.historyHotTagsRV = finder.castView(view, R.id.history_hot_tags_rv, "field 'historyHotTagsRV'");
    view = finder.findRequiredView(source, R.id.complete_add_tags, "field 'completeAddTagsView' and method 'completeAddTags'");
    target.completeAddTagsView = finder.castView(view, R.id.complete_add_tags, "field 'completeAddTagsView'");
    // Clicks pass through the debouncing listener before reaching the activity, whose handlers
    // also apply their own shared 500 ms lock.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.completeAddTags(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.floating_layer, "field 'floatingLayer' and method 'onFloatingLayerClick'");
    target.floatingLayer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFloatingLayerClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_bar, "field 'searchBar' and method 'onSearchBarClick'");
    target.searchBar = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSearchBarClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.floating_search_bar_edittext, "field 'floatingSearchBarET'");
    target.floatingSearchBarET = finder.castView(view, R.id.floating_search_bar_edittext, "field 'floatingSearchBarET'");
    view = finder.findRequiredView(source, R.id.suggest_tags_rv, "field 'suggestTagsRV' and method 'onSuggestTagsRecyclerViewClick'");
    target.suggestTagsRV = finder.castView(view, R.id.suggest_tags_rv, "field 'suggestTagsRV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSuggestTagsRecyclerViewClick(p0);
        }
      });
    // The two cancel buttons get only a listener; no field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.floating_search_bar_cancel, "method 'onFloatingSearchBarCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFloatingSearchBarCancelClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_add_tags, "method 'cancelAddTag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelAddTag(p0);
        }
      });
  }

  /**
   * Only the seven view fields are nulled; the click listeners set during inject stay attached to
   * the views.
   */
  @Override public void reset(T target) {
    target.tagCloudView = null;
    target.historyHotTagsRV = null;
    target.completeAddTagsView = null;
    target.floatingLayer = null;
    target.searchBar = null;
    target.floatingSearchBarET = null;
    target.suggestTagsRV = null;
  }
}
