/*
 * Binds the password-change screen's views to ModifyPwdActivity fields by resource id. It also
 * wires the back and save views to onBack and onSave through debounced click listeners. inject
 * fills the fields from the finder over the source, and reset nulls the same seven fields.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class ModifyPwdActivity$$ViewInjector<T extends com.renretec.yeswant.activities.ModifyPwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every listed
    // view must exist in the layout. castView converts the plain View to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.top_bar_logo, "field 'topBarLogo'");
    target.topBarLogo = view;
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    view = finder.findRequiredView(source, R.id.back, "field 'backView' and method 'onBack'");
    target.backView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on back reaches
    // onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "field 'saveView' and method 'onSave'");
    target.saveView = finder.castView(view, R.id.complete, "field 'saveView'");
    // Save is debounced too, which keeps a quick double tap from starting two password updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onSave(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_mp_old_pwd, "field 'actMpOldPwd'");
    target.actMpOldPwd = finder.castView(view, R.id.act_mp_old_pwd, "field 'actMpOldPwd'");
    view = finder.findRequiredView(source, R.id.act_mp_new_pwd, "field 'actMpNewPwd'");
    target.actMpNewPwd = finder.castView(view, R.id.act_mp_new_pwd, "field 'actMpNewPwd'");
    view = finder.findRequiredView(source, R.id.error, "field 'error'");
    target.error = finder.castView(view, R.id.error, "field 'error'");
  }

  @Override public void reset(T target) {
    target.topBarLogo = null;
    target.topBarTitle = null;
    target.backView = null;
    target.saveView = null;
    target.actMpOldPwd = null;
    target.actMpNewPwd = null;
    target.error = null;
  }
}
