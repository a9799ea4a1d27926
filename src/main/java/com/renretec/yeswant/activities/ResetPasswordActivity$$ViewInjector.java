/*
 * Binds ResetPasswordActivity's nine view fields and three click handlers: inject finds each
 * required id in source, casts it to the field's type and assigns it to the target, and reset
 * nulls the same nine fields. The back button, refresh-code layout and finish button each get a
 * DebouncingOnClickListener that passes the clicked view to onBackBtn, onRefreshCode and onLogin
 * respectively.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class ResetPasswordActivity$$ViewInjector<T extends ResetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing back_btn reports both in
    // the failure raised by findRequiredView.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches onBackBtn
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onBackBtn(
          v
        );
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.sms_code_ed, "field 'smsCodeEd'");
    target.smsCodeEd = finder.castView(view, R.id.sms_code_ed, "field 'smsCodeEd'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.refresh_code_layout, "field 'refreshCodeLayout' and method 'onRefreshCode'");
    target.refreshCodeLayout = finder.castView(view, R.id.refresh_code_layout, "field 'refreshCodeLayout'");
    // Whether a resend happens is decided by canResend inside onRefreshCode; debouncing here only
    // trims repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onRefreshCode(
          v
        );
      }
    });
    view = finder.findRequiredView(source, R.id.countdown_tv, "field 'countdownTv'");
    target.countdownTv = finder.castView(view, R.id.countdown_tv, "field 'countdownTv'");
    view = finder.findRequiredView(source, R.id.error_toast, "field 'errorToast'");
    target.errorToast = finder.castView(view, R.id.error_toast, "field 'errorToast'");
    view = finder.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'onLogin'");
    target.finishBtn = finder.castView(view, R.id.finish_btn, "field 'finishBtn'");
    // Debouncing keeps a fast double tap on finish from calling onLogin, and so sending a reset
    // request, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onLogin(
          v
        );
      }
    });
    view = finder.findRequiredView(source, R.id.email_mobile, "field 'email_mobile'");
    target.email_mobile = finder.castView(view, R.id.email_mobile, "field 'email_mobile'");
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.smsCodeEd = null;
    target.newPassword = null;
    target.refreshCodeLayout = null;
    target.countdownTv = null;
    target.errorToast = null;
    target.finishBtn = null;
    target.email_mobile = null;
  }
}
