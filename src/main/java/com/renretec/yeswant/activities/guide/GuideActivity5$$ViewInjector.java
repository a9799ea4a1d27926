/*
 * Binds GuideActivity5's back button, picture and open button to its fields by view ID.
 * findRequiredView fails when a view is absent from the layout, and castView converts it to the
 * field's type.
 */
package com.renretec.yeswant.activities.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class GuideActivity5$$ViewInjector<T extends GuideActivity5> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.open_btn, "field 'openBtn'");
    target.openBtn = finder.castView(view, R.id.open_btn, "field 'openBtn'");
  }

  /**
   * Clears the three view references so the activity stops holding views after unbinding.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.pic = null;
    target.openBtn = null;
  }
}
