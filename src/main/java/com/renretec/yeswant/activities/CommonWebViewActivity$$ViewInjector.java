/*
 * Binds the title text, back button and web view of a CommonWebViewActivity by resource id,
 * throwing with the quoted field name if a view is absent or of another type. It wires the back
 * button to onBackBtn through a listener that ignores rapid repeat clicks. reset nulls the three
 * fields again, and the listener stays on the view.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class CommonWebViewActivity$$ViewInjector<T extends com.renretec.yeswant.activities.CommonWebViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'topBarTitle'");
    target.topBarTitle = (TextView) finder.castView(view, R.id.title_text, "field 'topBarTitle'");
    // The description names both the field and the method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onBackBtn(view);
        }
      });
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.topBarTitle = null;
    target.backBtn = null;
    target.webView = null;
  }
}
