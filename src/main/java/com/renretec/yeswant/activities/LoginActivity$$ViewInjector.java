/*
 * Fills the three @InjectView fields of LoginActivity from its layout. inject looks up each view
 * by id in source, casts it to the field's type and assigns it. reset sets the same three fields
 * back to null.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class LoginActivity$$ViewInjector<T extends com.renretec.yeswant.activities.LoginActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView is given the quoted field text so that a missing id can be described when the
   * lookup fails.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_wechat_login_layout, "field 'mWeChatLayout'");
    target.mWeChatLayout = finder.castView(view, R.id.id_wechat_login_layout, "field 'mWeChatLayout'");
    view = finder.findRequiredView(source, R.id.id_other_login_tv, "field 'mOtherLoginTv'");
    target.mOtherLoginTv = finder.castView(view, R.id.id_other_login_tv, "field 'mOtherLoginTv'");
    view = finder.findRequiredView(source, R.id.id_register_tv, "field 'mRegisterTv'");
    target.mRegisterTv = finder.castView(view, R.id.id_register_tv, "field 'mRegisterTv'");
  }

  @Override public void reset(T target) {
    target.mWeChatLayout = null;
    target.mOtherLoginTv = null;
    target.mRegisterTv = null;
  }
}
