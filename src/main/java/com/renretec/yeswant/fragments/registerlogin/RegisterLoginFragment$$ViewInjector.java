/*
 * Binds the login screen's views into a RegisterLoginFragment's fields and wires up their click
 * handlers. inject runs against the inflated layout before any of these fields are used, and reset
 * clears the same fields afterwards. Each of the six buttons is looked up, stored, and given a
 * listener that passes the clicked view to the matching handler on the target. The two panels and
 * the background image are only stored, and only the image is cast to ImageView.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class RegisterLoginFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.registerlogin.RegisterLoginFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing from the source,
    // and the quoted text names the field and method in that failure.
    view = (View) finder.findRequiredView(source, R.id.login_weibo, "field 'loginWeibo' and method 'onWeiboClick'");
    target.loginWeibo = view;
    // The debouncing listener calls doClick for one click and ignores repeat clicks until that one
    // has been dispatched, so a quick double tap reaches the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onWeiboClick(v
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.login_weixin, "field 'loginWeixin' and method 'onWeixinClick'");
    target.loginWeixin = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onWeixinClick(v
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.login_qq, "field 'loginQQ' and method 'onQQClick'");
    target.loginQQ = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onQQClick(v
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.login_yes, "field 'loginYes' and method 'onYesClick'");
    target.loginYes = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onYesClick(v
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.register_yes, "field 'registerYes' and method 'onRegisterYesClick'");
    target.registerYes = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onRegisterYesClick(v
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.login_by_other, "field 'loginByOther' and method 'onOtherClick'");
    target.loginByOther = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onOtherClick(v
          );
        }
      });
    // The two panels get no listener; the fragment only toggles their visibility through
    // animations.
    view = (View) finder.findRequiredView(source, R.id.other_login_rl, "field 'otherLoginView'");
    target.otherLoginView = view;
    view = (View) finder.findRequiredView(source, R.id.main_login_rl, "field 'mainLoginView'");
    target.mainLoginView = view;
    view = (View) finder.findRequiredView(source, R.id.fragment_registerlogin_bg_img, "field 'registerLoginBgImg'");
    // Only this binding is cast, so a view with this id that is not an ImageView makes castView
    // fail with the quoted field name.
    target.registerLoginBgImg = (ImageView) finder.castView(view, R.id.fragment_registerlogin_bg_img, "field 'registerLoginBgImg'");
  }

  @Override
  public void reset(T target) {
    // Clears every field that inject set, so these fields stay null until inject runs again.
    target.loginWeibo = null;
    target.loginWeixin = null;
    target.loginQQ = null;
    target.loginYes = null;
    target.registerYes = null;
    target.loginByOther = null;
    target.otherLoginView = null;
    target.mainLoginView = null;
    target.registerLoginBgImg = null;
  }
}
