package com.renretec.yeswant.fragments.registerlogin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class FirstFragment$$ViewInjector<T extends FirstFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.pwd, "field 'pwd'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.identified_code, "field 'identifiedCode'");
    target.identifiedCode = finder.castView(view, R.id.identified_code, "field 'identifiedCode'");
    view = finder.findRequiredView(source, R.id.sended_code, "field 'sendedCode'");
    target.sendedCode = finder.castView(view, R.id.sended_code, "field 'sendedCode'");
    view = finder.findRequiredView(source, R.id.remainder_second, "field 'remainderSecond'");
    target.remainderSecond = finder.castView(view, R.id.remainder_second, "field 'remainderSecond'");
    view = finder.findRequiredView(source, R.id.forget_pwd_or_resend, "field 'forgertOrResend'");
    target.forgertOrResend = finder.castView(view, R.id.forget_pwd_or_resend, "field 'forgertOrResend'");
    view = finder.findRequiredView(source, R.id.error_tv, "field 'errorTv'");
    target.errorTv = finder.castView(view, R.id.error_tv, "field 'errorTv'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.register_declare_agree, "field 'registerDeclareAgree'");
    target.registerDeclareAgree = view;
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBack(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.title = null;
    target.account = null;
    target.pwd = null;
    target.nickname = null;
    target.identifiedCode = null;
    target.sendedCode = null;
    target.remainderSecond = null;
    target.forgertOrResend = null;
    target.errorTv = null;
    target.submit = null;
    target.next = null;
    target.registerDeclareAgree = null;
  }
}
