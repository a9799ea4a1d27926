/*
 * Wires the two buttons of LiveOverHostDialog's layout to its close and continue methods. No
 * fields are bound, so reset has nothing to clear.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class LiveOverHostDialog$$ViewInjector<T extends LiveOverHostDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required views. DebouncingOnClickListener drops a repeat click that arrives
    // before the previous click's frame has passed.
    view = finder.findRequiredView(source, R.id.tv_close_live, "method 'onClickCloseLive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClickCloseLive();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_continue_live, "method 'onClickContinueLive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClickContinueLive();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
