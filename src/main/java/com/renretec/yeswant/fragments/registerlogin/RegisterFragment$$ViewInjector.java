/*
 * Binds only the registration form's submit view to RegisterFragment.onRegister, on top of what
 * the parent injector binds. The listener is debounced against quick repeated taps, and injection
 * fails if the layout lacks that id.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class RegisterFragment$$ViewInjector<T extends RegisterFragment> extends FirstFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.submit, "method 'onRegister'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegister(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

  }
}
