/*
 * Extends the parent binding: after super.inject binds the shared views, it binds right_tv to
 * toNextStep with onRightTVClick as its click handler, and rebinds back_btn to onBack.
 * setOnClickListener replaces the listener the parent attached, so back taps reach onBack and not
 * onBackBtn; reset clears the parent's fields and then toNextStep.
 */
package com.renretec.yeswant.activities.webview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class CommunityRuleActivity$$ViewInjector<T extends CommunityRuleActivity> extends CommonWebViewActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // right_tv is the same view the parent already stored in mRightTv, so both fields refer to it.
    view = finder.findRequiredView(source, R.id.right_tv, "field 'toNextStep' and method 'onRightTVClick'");
    target.toNextStep = finder.castView(view, R.id.right_tv, "field 'toNextStep'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRightTVClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBack(
          );
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.toNextStep = null;
  }
}
