/*
 * Connects the code-entry screen's clicks, after the parent injector's own bindings. The shared
 * forget/resend view goes to resendIdentifiedCode and the submit view goes to onSubmit. Both views
 * are required, so injection fails if either id is absent, and both listeners are debounced
 * against rapid repeated taps.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class RegisterIdentifiedCodeFragment$$ViewInjector<T extends RegisterIdentifiedCodeFragment> extends FirstFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.forget_pwd_or_resend, "method 'resendIdentifiedCode'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.resendIdentifiedCode(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSubmit(p0);
        }
      });
  }

  /**
   * Only listeners are set here and there are no fields to clear, so reset defers to the parent.
   */
  @Override public void reset(T target) {
    super.reset(target);

  }
}
