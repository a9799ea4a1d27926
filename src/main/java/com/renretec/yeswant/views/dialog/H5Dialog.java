/*
 * Shows a web page in a borderless AlertDialog and lets that page drive the app through a
 * JavaScript bridge. The constructor only builds the dialog and its Back-key handling.
 * showWebPage() then shows it, installs the layout, sizes and configures the WebView, registers a
 * JavaScriptObject under the name "YesWant" and loads the url. Calls from the page reach
 * JavaScriptObject.htmlToNative, which hands the JSON to handleJsCommand. That method either opens
 * another screen, closes the dialog, or both, and every close path ends in dismissDialog().
 */
package com.renretec.yeswant.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.PostActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Dialog {

    private Context context;
    /**
     * Cache mode applied while online, and also offline unless preferCache is set.
     */
    private int cacheMode = WebSettings.LOAD_DEFAULT; // 默认缓存模式
    /**
     * When true and no network is available, the page is loaded with LOAD_CACHE_ONLY instead of
     * cacheMode.
     */
    private boolean preferCache = false; // 无网络时是否只读缓存

    String url;

    Dialog dialog;

    public H5Dialog(Context context, String url) {
        this.context = context;
        this.url = url;
        dialog = new AlertDialog.Builder(this.context)
                .create();
        // Returns true for every key, so the dialog consumes all key events; only Back has an
        // effect, and it closes the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismissDialog();
                        break;
                }
                return true;
            }
        });
    }

    public void showWebPage() {
        // With cancelation off, the key listener above and the page's "cancel" command are the
        // ways to close the dialog.
        dialog.setCancelable(false); // 设置点击外侧不消失
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The layout is set on the window after show(), so it replaces the dialog's built-in
        // content; findViewById below depends on this order.
        dialog.getWindow().setContentView(R.layout.h5_dialog);

        final WebView webView = (WebView) dialog.findViewById(R.id.webview);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
        int screenWidth = ApplicationManager.getInstance().getScreenWidth();
        params.width = screenWidth;
        // Height is 4/3 of the width in integer math, e.g. a 1080 px wide screen gives 1080 by
        // 1440, and 720 gives 720 by 960.
        params.height = 4 * params.width / 3;
        webView.setLayoutParams(params);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-enables images once the page is done, which matters below API 19 where
                // loading starts with images disabled.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends the app marker and version code to the stock agent, e.g. version code 25 yields
        // "<stock agent>; Leho_YesWant_Android/25;".
        webView.getSettings().setUserAgentString(userAgent + "; "
                + "Leho_YesWant_Android/" + ApplicationManager.getInstance().getVersionCode() + ";");

        WebSettings webSettings = webView.getSettings();

        // Below API 19 images stay off until onPageFinished turns them on.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        webSettings.setUseWideViewPort(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小;
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        // 设置缓存模式
        if (NetWorkStatus.isNetworkAvailable(context)) {
            webView.getSettings().setCacheMode(cacheMode);
        } else {
            webView.getSettings().setCacheMode(preferCache ? WebSettings.LOAD_CACHE_ONLY : cacheMode);
        }

        // JavaScript must be on for the page to reach the "YesWant" bridge registered below.
        webSettings.setLightTouchEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // setMixedContentMode 仅在 API 21 及以上可用
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Registered before loadUrl because a WebView exposes added interfaces starting with the
        // next page load; page scripts call window.YesWant.htmlToNative(jsonString).
        webView.addJavascriptInterface(new JavaScriptObject(context), "YesWant");
        webView.setVerticalScrollBarEnabled(false);

        webView.loadUrl(url);
    }

    /**
     * Expects JSON like {"command":...,
     * "param":{"id","url","title","hasShareBtn","fromMyPublish"}}; missing keys keep their
     * defaults of "" or false. For example, {"command":"WebView","param":{"url":"u","title":"T"}}
     * opens CommonH5WebViewActivity with url "u", title "T" and hasShareBtn false. An unknown or
     * empty command does nothing.
     */
    public void handleJsCommand(final String json) {
        // The work is posted to a Handler bound to the Looper of the calling thread rather than
        // run inline.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // One Intent serves whichever branch below starts an activity.
                Intent intent = new Intent();

                try {
                    JSONObject obj = new JSONObject(json);

                    String command = "";
                    String id = "";
                    String url = "";
                    String title = "";
                    boolean hasShareBtn = false;
                    boolean fromMyPublish = false;

                    if (obj.has("command")) {
                        command = obj.getString("command");
                    }

                    if (obj.has("param")) {
                        JSONObject param = obj.getJSONObject("param");
                        if (param.has("id")) {
                            id = param.getString("id");
                        }
                        if (param.has("url")) {
                            url = param.getString("url");
                        }
                        if (param.has("title")) {
                            title = param.getString("title");
                        }
                        if (param.has("hasShareBtn")) {
                            hasShareBtn = param.getBoolean("hasShareBtn");
                        }
                        if (param.has("fromMyPublish")) {
                            fromMyPublish = param.getBoolean("fromMyPublish");
                        }
                    }

                    // Stores the id in the static ApplicationManager.defaultTag before starting
                    // PostActivity, then closes this dialog.
                    if ("ContinueContribute".equals(command)) {
                        MobclickAgent.onEvent(context, "SPECIALPUBLISH");
                        ApplicationManager.defaultTag = id;

                        intent.setClass(context, PostActivity.class);
                        context.startActivity(intent);
                        dismissDialog();
                    } else if ("cancel".equals(command)) {
                        dismissDialog();
                    } else if ("WebView".equals(command)) {
                        if (fromMyPublish) {
                            MobclickAgent.onEvent(context, "SPECIAL_HISTORYLOOK");
                        }

                        intent.putExtra("url", url);
                        intent.putExtra("hasShareBtn", hasShareBtn);
                        intent.putExtra("title", title);
                        intent.setClass(context, CommonH5WebViewActivity.class);
                        context.startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Inner, non-static class so the bridge method can call the enclosing dialog's
     * handleJsCommand.
     */
    public class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        /**
         * Only methods carrying this annotation are callable from page JavaScript on API 17 and
         * above.
         */
        @JavascriptInterface
        public void htmlToNative(final String jsonStr) {
            handleJsCommand(jsonStr.toString());
        }
    }
}
