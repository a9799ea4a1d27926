/*
 * Binds this activity's views by resource id and attaches debounced click handlers to the share
 * and back buttons. inject must run before any of these fields are used. reset clears the same
 * fields afterwards.
 */
package com.renretec.yeswant.activities.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class CommonH5WebViewActivity$$ViewInjector<T extends CommonH5WebViewActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, when the id is absent from the
        // inflated layout, so every binding here is mandatory.
        view = finder.findRequiredView(source, R.id.title_text, "field 'topBarTitle'");
        target.topBarTitle = finder.castView(view, R.id.title_text,
                "field 'topBarTitle'");

        view = finder.findRequiredView(source, R.id.share_btn,
                "field 'shareBtn' and method 'onShareBtn'");
        target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
        // The listener is set on the found view rather than the cast field.
        // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
        // current one, so a fast double tap calls onShareBtn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onShareBtn();
            }
        });

        view = finder.findRequiredView(source, R.id.back_btn,
                "field 'backBtn' and method 'onBackBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onBackBtn();
            }
        });

        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.webview, "field 'webView'");

        view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
        target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");

        view = finder.findRequiredView(source, R.id.top_btn_layout, "field 'topBarLayout'");
        // topBarLayout is declared as a plain View, so no cast is needed.
        target.topBarLayout = view;
    }

    @Override
    public void reset(T target) {
        // reset must null exactly the six fields inject assigned, so adding a binding means adding
        // its line here too.
        target.topBarTitle = null;
        target.shareBtn = null;
        target.backBtn = null;
        target.webView = null;
        target.iv_close = null;
        target.topBarLayout = null;
    }
}
