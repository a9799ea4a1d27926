/*
 * Binds the tag-adding screen's views to the activity's fields and wires its click handlers
 * through ButterKnife's Finder. inject looks up each view by id with findRequiredView and uses
 * castView where the field is typed narrower than View. The description string names the field or
 * method involved, so a failed lookup reports which binding it was. Each click listener is a
 * DebouncingOnClickListener that forwards the view to a method on the target. reset nulls the
 * seven view fields that inject set, so it belongs after inject, once the views are no longer
 * used.
 */
package com.renretec.yeswant.activities.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.post.PostTagCloudView;

public class AddLiveTagActivity$$ViewInjector<T extends com.renretec.yeswant.activities.live.AddLiveTagActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tagCloudView = (PostTagCloudView) finder.castView((View) finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'"), R.id.tag_cloud_view, "field 'tagCloudView'");
        target.historyHotTagsRV = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.history_hot_tags_rv, "field 'historyHotTagsRV'"), R.id.history_hot_tags_rv, "field 'historyHotTagsRV'");
        // The complete button needs both a field and a click handler, so it is looked up once into
        // a local; the same local is reused for the suggestion list further down.
        View view = (View) finder.findRequiredView(source, R.id.complete_add_tags, "field 'completeAddTagsView' and method 'completeAddTags'");
        target.completeAddTagsView = (TextView) finder.castView(view, R.id.complete_add_tags, "field 'completeAddTagsView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.completeAddTags(v);
            }
        });
        // floatingLayer and searchBar are declared as plain View, so no castView is needed before
        // storing and wiring them.
        target.floatingLayer = (View) finder.findRequiredView(source, R.id.floating_layer, "field 'floatingLayer' and method 'onFloatingLayerClick'");
        target.floatingLayer.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onFloatingLayerClick(v);
            }
        });
        target.searchBar = (View) finder.findRequiredView(source, R.id.search_bar, "field 'searchBar' and method 'onSearchBarClick'");
        target.searchBar.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onSearchBarClick(v);
            }
        });
        target.floatingSearchBarET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.floating_search_bar_edittext, "field 'floatingSearchBarET'"), R.id.floating_search_bar_edittext, "field 'floatingSearchBarET'");
        view = (View) finder.findRequiredView(source, R.id.suggest_tags_rv, "field 'suggestTagsRV' and method 'onSuggestTagsRecyclerViewClick'");
        target.suggestTagsRV = (RecyclerView) finder.castView(view, R.id.suggest_tags_rv, "field 'suggestTagsRV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onSuggestTagsRecyclerViewClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.floating_search_bar_cancel, "method 'onFloatingSearchBarCancelClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // Both cancel buttons have no field on the target; only their click handlers are
            // bound.
            public void doClick(View v) {
                target.onFloatingSearchBarCancelClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.cancel_add_tags, "method 'cancelAddTag'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.cancelAddTag(v);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay attached to the views and still hold
     * the target.
     */
    public void reset(T target) {
        target.tagCloudView = null;
        target.historyHotTagsRV = null;
        target.completeAddTagsView = null;
        target.floatingLayer = null;
        target.searchBar = null;
        target.floatingSearchBarET = null;
        target.suggestTagsRV = null;
    }
}
