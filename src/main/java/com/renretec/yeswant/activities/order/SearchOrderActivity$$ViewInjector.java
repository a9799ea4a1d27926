/*
 * Binds the search screen's three views into the activity's fields. inject looks up each one by
 * layout id in the given source and casts it to the field's type, and reset sets the same fields
 * back to null.
 */
package com.renretec.yeswant.activities.order;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class SearchOrderActivity$$ViewInjector<T extends com.renretec.yeswant.activities.order.SearchOrderActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws with the quoted field description when the id is absent, so a
        // layout lacking any of these ids stops injection.
        view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
        view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
        target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
        view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'");
        target.tagCloudView = finder.castView(view, R.id.tag_cloud_view, "field 'tagCloudView'");
    }

    @Override public void reset(T target) {
        target.searchContent = null;
        target.cancelBtn = null;
        target.tagCloudView = null;
    }
}
