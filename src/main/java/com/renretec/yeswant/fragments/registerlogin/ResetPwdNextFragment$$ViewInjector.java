/*
 * Binds the reset-password screen's click handlers. After the parent injector binds its own views,
 * it looks up the views with ids next and submit and routes their clicks to onNext and
 * onResendCode on the target. findRequiredView fails if either view is absent. reset only
 * delegates to the parent.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class ResetPwdNextFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.registerlogin.ResetPwdNextFragment> extends com.renretec.yeswant.fragments.registerlogin.FirstFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.next, "method 'onNext'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNext(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "method 'onResendCode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onResendCode(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

  }
}
