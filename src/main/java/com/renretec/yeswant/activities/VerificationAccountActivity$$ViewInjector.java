/*
 * Binds five views of a VerificationAccountActivity and routes clicks on two of them to its
 * methods. The back button calls onBackBtn and the send-code view calls onLogin. Both go through
 * ButterKnife's debouncing listener, which ignores rapid repeat clicks. reset clears the five
 * fields only.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class VerificationAccountActivity$$ViewInjector<T extends com.renretec.yeswant.activities.VerificationAccountActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // view still holds the back button here, so the listener must be attached before view is
    // reused for title_text.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onBackBtn(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.user_name_ed, "field 'userNameEd'");
    target.userNameEd = finder.castView(view, R.id.user_name_ed, "field 'userNameEd'");
    view = finder.findRequiredView(source, R.id.error_toast, "field 'errorToast'");
    target.errorToast = finder.castView(view, R.id.error_toast, "field 'errorToast'");
    // One view serves as both the sendCode field and the trigger for onLogin.
    view = finder.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onLogin'");
    target.sendCode = finder.castView(view, R.id.send_code, "field 'sendCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          // target is final so the anonymous listener can call onLogin on the activity that was
          // injected.
          target.onLogin(clickedView);
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners set in inject remain on their views.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.userNameEd = null;
    target.errorToast = null;
    target.sendCode = null;
  }
}
