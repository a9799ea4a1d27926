/*
 * Binds the container, logo, title and back views of PersonCenterActivity by id, and reset nulls
 * them. No click listener is set here; the activity registers its own handler on the back view.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class PersonCenterActivity$$ViewInjector<T extends com.renretec.yeswant.activities.PersonCenterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.person_center_rl, "field 'mainView'");
    target.mainView = view;
    view = finder.findRequiredView(source, R.id.top_bar_logo, "field 'topBarLogo'");
    target.topBarLogo = view;
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    view = finder.findRequiredView(source, R.id.back, "field 'backView'");
    target.backView = view;
  }

  @Override public void reset(T target) {
    target.mainView = null;
    target.topBarLogo = null;
    target.topBarTitle = null;
    target.backView = null;
  }
}
