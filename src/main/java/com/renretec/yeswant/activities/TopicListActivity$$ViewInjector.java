/*
 * Binds the back button, title and recycler view of a TopicListActivity to its fields, and
 * requires each id to be present. reset nulls the same three fields.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class TopicListActivity$$ViewInjector<T extends com.renretec.yeswant.activities.TopicListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    // The layout must contain recycler_view. If it is missing, findRequiredView reports the
    // problem using the description naming recyclerView.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.recyclerView = null;
  }
}
