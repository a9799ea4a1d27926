/*
 * Binds CommonWebViewActivity's six view fields to views found by id in the source, and routes
 * back and close button taps to onBackBtn and onCloseBtn through debouncing listeners that drop
 * rapid repeat taps. inject must run before the activity touches any of these fields, and reset
 * nulls the same six fields.
 */
package com.renretec.yeswant.activities.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class CommonWebViewActivity$$ViewInjector<T extends CommonWebViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent from the layout, so
    // a missing view fails here and does not surface later as a null field.
    view = finder.findRequiredView(source, R.id.title_text, "field 'topBarTitle'");
    target.topBarTitle = finder.castView(view, R.id.title_text, "field 'topBarTitle'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The listener is attached to the view just found for back_btn; the one variable is reused for
    // every id, so each find must come before its listener.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackBtn(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onCloseBtn'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseBtn(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.top_btn_layout, "field 'topBarLayout'");
    // No cast is needed because the field is declared as a plain View.
    target.topBarLayout = view;
    view = finder.findRequiredView(source, R.id.right_tv, "field 'mRightTv'");
    target.mRightTv = finder.castView(view, R.id.right_tv, "field 'mRightTv'");
  }

  @Override public void reset(T target) {
    target.topBarTitle = null;
    target.backBtn = null;
    target.iv_close = null;
    target.webView = null;
    target.topBarLayout = null;
    target.mRightTv = null;
  }
}
