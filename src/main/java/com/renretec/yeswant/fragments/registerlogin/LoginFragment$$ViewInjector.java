/*
 * Wires the login screen's three clickable views to LoginFragment handlers, after the parent
 * injector has done its own bindings. Each lookup uses findRequiredView, so a layout without any
 * of these ids fails at injection time. Each listener is a DebouncingOnClickListener, which
 * ignores rapid repeated taps.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class LoginFragment$$ViewInjector<T extends LoginFragment> extends FirstFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the shared form first; the handlers below only call into the target
    // when a click arrives.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBack(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forget_pwd_or_resend, "method 'onForgetPwd'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onForgetPwd(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "method 'onLogin'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLogin(p0);
        }
      });
  }

  /**
   * No views are bound here beyond the parent's, so reset only delegates to it.
   */
  @Override public void reset(T target) {
    super.reset(target);

  }
}
