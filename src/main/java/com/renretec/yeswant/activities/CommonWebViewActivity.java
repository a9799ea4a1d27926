/*
 * Shows one web page inside the app under a top-bar title. Callers pass the URL, an optional title
 * and a WebSettings cache mode as intent extras, under the keys held in the public statics.
 * onCreate reads them, binds the views and calls setUpWebView, which installs the clients, applies
 * the settings and only then loads the URL. The page client shows a progress indicator when a page
 * starts and dismisses it when it finishes. The chrome client puts the page's own title in the bar
 * only when no title was passed.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.utils.NetWorkStatus;

public class CommonWebViewActivity extends BaseActivity {
    public static String LOAD_URL = "LOAD_URL";
    public static String TITLE = "TITLE";
    public static String CACHE_MODEL = "CACHE_MODEL";
    public static String CAN_OFFLINE = "CAN_OFFLINE";

    @InjectView(R.id.webview)
    WebView webView;
    @InjectView(R.id.title_text)
    TextView topBarTitle;
    @InjectView(R.id.back_btn)
    ImageView backBtn;

    private String url;
    private String title = "";
    /**
     * -1 is WebSettings.LOAD_DEFAULT, which is used when the caller passes no cache mode.
     */
    private int cacheModel = -1;
    private boolean canOffline = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview);

        ButterKnife.inject(this);
        Intent intent = getIntent();
        url = intent.getStringExtra(LOAD_URL);
        // getStringExtra returns null when the extra is absent. TextUtils.isEmpty treats null as
        // empty, so onReceivedTitle then fills the bar from the page.
        title = intent.getStringExtra(TITLE);
        cacheModel = intent.getIntExtra(CACHE_MODEL, -1);

        topBarTitle.setVisibility(View.VISIBLE);
        topBarTitle.setText(title);

        setUpWebView();
    }

    private void setUpWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismiss();
                // Before KitKat, image loading starts off (see below) and is switched on after the
                // first page finishes, so the text appears first. On KitKat and later it is
                // already on, and this check does nothing.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                show(true, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, so the WebView follows links itself instead of
                // handing them to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(CommonWebViewActivity.this.title)) {
                    topBarTitle.setVisibility(View.VISIBLE);
                    topBarTitle.setText(title);
                    // The colour is set only on this path; a title passed by the caller keeps the
                    // layout's colour.
                    topBarTitle.setTextColor(getResources().getColor(R.color.yes_theme_black));
                }
            }
        });

        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setUseWideViewPort(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        boolean netEnable = NetWorkStatus.isNetworkAvailable(CommonWebViewActivity.this);
        // With a network, the caller's cache mode is used. Offline, pages come only from the cache
        // when canOffline is true; otherwise the same caller mode applies.
        if (netEnable) {
            webView.getSettings().setCacheMode(cacheModel);
        } else {
            webView.getSettings().setCacheMode(canOffline ? WebSettings.LOAD_CACHE_ONLY : cacheModel);
        }
        settings.setLightTouchEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // Loading comes last, so the clients and settings above already apply to the first page.
        webView.loadUrl(url);

    }

    @OnClick(R.id.back_btn)
    public void onBackBtn(View v) {
        finish();
    }
}
