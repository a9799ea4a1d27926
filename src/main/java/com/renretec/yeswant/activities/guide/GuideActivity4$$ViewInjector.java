/*
 * Binds GuideActivity4's back button, its next button and the ListView of suggested accounts from
 * the layout. The Finder fails if any of these ids is missing, and reset nulls the same three
 * fields so the activity keeps no view references.
 */
package com.renretec.yeswant.activities.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class GuideActivity4$$ViewInjector<T extends com.renretec.yeswant.activities.guide.GuideActivity4> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.nextBtn = null;
    target.listView = null;
  }
}
