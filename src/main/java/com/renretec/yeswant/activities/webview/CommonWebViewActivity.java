/*
 * Shows a web page in a WebView under a top bar, configured from Intent extras. onCreate reads the
 * URL, title, cache mode and visibility flags, normalizes them and adjusts the bar's buttons, then
 * initWebView sets up the clients, settings and a script bridge and loads the URL. The back button
 * and the page's script bridge both go through onBackBtn, which steps back in the WebView history
 * before closing the activity. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, so a FINISH event posted while it is alive closes it.
 */
package com.renretec.yeswant.activities.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.utils.NetWorkStatus;

import de.greenrobot.event.EventBus;

/**
 * Common web view activity that loads web content in a WebView.
 */
public class CommonWebViewActivity extends BaseActivity {

    /**
     * Intent extra keys for starting this activity; the six on these lines are each read in
     * onCreate.
     */
    public static String URL_EXTRA_KEY = "LOAD_URL";
    public static String TITLE_EXTRA_KEY = "TITLE";
    public static String CACHE_MODEL_EXTRA_KEY = "CACHE_MODEL";
    public static String CAN_OFFLINE_EXTRA_KEY = "CAN_OFFLINE";
    public static String NOT_BACK_EXTRA_KEY = "NOT_BACK";
    public static String SHOW_TITLE_EXTRA_KEY = "SHOW_TITLE";
    public static String FROM_EXTRA_KEY = "FROM", SHOW_CLOSE_EXTRA_KEY = "SHOW_CLOSE", SHOW_SHARE_EXTRA_KEY = "SHOW_SHARE", FLAG_B_EXTRA_KEY = "FLAG_B";


    @InjectView(R.id.title_text)
    TextView topBarTitle;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.iv_close)
    ImageView iv_close;
    @InjectView(R.id.webview)
    WebView webView;
    @InjectView(R.id.top_btn_layout)
    View topBarLayout;
    @InjectView(R.id.right_tv)
    TextView mRightTv;


    public String url;
    public String title = "";

    /**
     * -1 equals WebSettings.LOAD_DEFAULT, which is also the value used when the extra is absent.
     */
    private int cacheMode = -1;
    /**
     * When true and the device is offline, the WebView reads only from its cache and does not use
     * cacheMode.
     */
    private boolean canOffline = false;
    boolean notBack = false;
    boolean showTitle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview);
        // Views must be injected before the code below touches backBtn, iv_close, mRightTv or
        // topBarTitle.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        final Intent intent = this.getIntent();
        url = intent.getStringExtra(URL_EXTRA_KEY);
        title = intent.getStringExtra(TITLE_EXTRA_KEY);

        cacheMode = intent.getIntExtra(CACHE_MODEL_EXTRA_KEY, -1);
        canOffline = intent.getBooleanExtra(CAN_OFFLINE_EXTRA_KEY, false);
        notBack = intent.getBooleanExtra(NOT_BACK_EXTRA_KEY, false);
        showTitle = intent.getBooleanExtra(SHOW_TITLE_EXTRA_KEY, true);
        if (notBack) {
            backBtn.setVisibility(View.GONE);
        }


        // Null extras become empty strings, so the startsWith and equals checks below never see
        // null.
        if (url == null) {
            url = "";
        }
        if (title == null) {
            title = "";
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }


        // The close button is hidden for a fixed title string and for the protocol title resource;
        // matching uses the exact title text.
        if ("社区规范".equals(title) || getString(R.string.str_yes_protocol_title).equals(title)) {
            iv_close.setVisibility(View.GONE);
        }

        // For the live service protocol an agree button appears; tapping it returns result code 1
        // to the caller's onActivityResult and closes the page.
        if (getString(R.string.str_live_service_protocol).equals(title)) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(getString(R.string.agree));
            mRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.this.setResult(1);
                    finish();
                }
            });
        }
        // initWebView starts loading url, so url must be normalized before this call.
        initWebView();
        if (showTitle) {
            topBarTitle.setText(title);
            topBarTitle.setVisibility(View.VISIBLE);
        } else {
            topBarTitle.setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with dismiss() in onPageFinished, so each page load is bracketed by show2
                // and dismiss.
                show2(true, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismiss();
                // Images are loaded only after the page has finished on older devices
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        //hide the title when it should not be shown
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!showTitle) {
                    topBarTitle.setVisibility(View.GONE);
                } else {
                    if (CommonWebViewActivity.this.title.isEmpty()) {
                    }
                }
            }
        });

        //add the app user agent
        String userAgentString = webView.getSettings().getUserAgentString();
        // Keeps the WebView's default user agent and appends an app marker after it, so the page
        // receives both.
        webView.getSettings().setUserAgentString(userAgentString + "; Example_Shop_Android");
        //set cache and other additional settings
        WebSettings settings = webView.getSettings();
        // This sets the flag that onPageFinished checks; from KitKat on it is already true, so
        // that handler changes nothing.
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

        // Online, the caller's cacheMode is used as given. Offline, canOffline switches loading to
        // cache only so stored pages can still show; without it cacheMode is kept.
        if (NetWorkStatus.isNetworkAvailable(this)) {
            webView.getSettings().setCacheMode(cacheMode);
        } else {
            webView.getSettings().setCacheMode(canOffline ? WebSettings.LOAD_CACHE_ONLY : cacheMode);
        }
        settings.setLightTouchEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets an https page load some http subresources under the platform's
                // compatibility rules, where the default would block them.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page scripts can call window.YesWant.back(); the bridge is added before loadUrl so it is
        // present on the first page load.
        webView.addJavascriptInterface(new JavaScriptObject(this), "YesWant");
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl(url);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn() {
        // Steps back through the WebView history first, so the activity closes only when there is
        // no earlier page or the WebView is null.
        boolean canBack = this.canGoBack();
        if (canBack) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so EventBus stops holding this activity.
        EventBus.getDefault().unregister(this);
        // Child views are removed before destroy, and nothing may call the WebView after this.
        webView.removeAllViews();
        webView.destroy();
    }

    @OnClick(R.id.iv_close)
    public void onCloseBtn() {
        finish();
    }

    private boolean canGoBack() {
        return webView != null ? webView.canGoBack() : false;
    }


    /**
     * EventBus delivers events to this method on the main thread because of its name; a FINISH
     * action closes this activity, and other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    public class JavaScriptObject {
        /**
         * The activity whose UI thread runs the bridge calls.
         */
        Activity mContxt;

        public JavaScriptObject(Activity context) {
            mContxt = context;
        }

        @JavascriptInterface
        public void back() {
            // Script calls arrive on the bridge thread; the WebView is only touched on the UI thread.
            mContxt.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The call dispatches virtually, so a subclass's override of onBackBtn runs
                    // here.
                    CommonWebViewActivity.this.onBackBtn();
                }
            });
        }
    }
}
