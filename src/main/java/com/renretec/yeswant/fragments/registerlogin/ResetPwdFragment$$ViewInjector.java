/*
 * Extends the binding of FirstFragment's views to ResetPwdFragment by adding one click binding for
 * the next button, which forwards to onNext. super.inject runs first so the inherited fields are
 * set, and reset only delegates because no fields of its own are bound.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class ResetPwdFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.registerlogin.ResetPwdFragment> extends com.renretec.yeswant.fragments.registerlogin.FirstFragment$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.next, "method 'onNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onNext(v
          );
        }
      });
  }

  @Override
  public void reset(T target) {
    super.reset(target);
  }
}
