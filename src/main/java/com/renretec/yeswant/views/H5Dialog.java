/*
 * Shows a web page in a borderless modal dialog and lets that page drive native navigation. The
 * constructor builds the dialog and maps Back to closing it. show() inflates the layout, sizes and
 * configures the WebView, registers a JavaScript bridge and loads the URL. The page sends JSON
 * strings through the bridge, and handleJsCommand turns them into starting PostActivity, opening
 * another web view screen, or closing the dialog. Commands can only arrive after show() has loaded
 * the page, and both Back and the commands close the dialog through dismiss().
 */
package com.renretec.yeswant.views;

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
    Dialog dialog;
    String url;
    /**
     * Cache mode used whenever the network is available, and also offline unless cacheEnabled is
     * set.
     */
    private int cacheMode = WebSettings.LOAD_DEFAULT;
    /**
     * When true and the device is offline, show() switches the WebView to cache-only loading.
     */
    private boolean cacheEnabled = false;
    Context context;

    public H5Dialog(Context context, String url) {
        this.context = context;
        this.url = url;
        dialog = new AlertDialog.Builder(this.context).create();
        // Returns true for every key, so the dialog consumes all key events; Back additionally
        // closes it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        H5Dialog.this.dismiss();
                        return true;
                }
                return true;
            }
        });
    }

    public void show() {
        // Non-cancelable, so touching outside the dialog does not close it; only Back or a page
        // command does.
        dialog.setCancelable(false);
        dialog.show();
        // The window exists only after show(), so the transparent background and content view are
        // applied after it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(R.layout.h5_dialog);

        WebView webView = (WebView) dialog.findViewById(R.id.webview);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView.getLayoutParams();
        int width = ApplicationManager.getInstance().getScreenWidth();
        lp.width = width;
        // Keeps a 3:4 width-to-height ratio with integer division. For example, a width of 1080
        // gives 4320 / 3 = 1440, and 1000 gives 4000 / 3 = 1333.
        lp.height = width * 4 / 3;
        webView.setLayoutParams(lp);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with the SDK check below: on older devices images are held back until the
                // page text has finished loading, then enabled here.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        WebSettings webSettings = webView.getSettings();
        String ua = webView.getSettings().getUserAgentString();
        // Appends an app marker and the version name to the default user agent, so the page can
        // recognise the in-app client.
        webView.getSettings().setUserAgentString(ua + "; Leho_YesWant_Android/" + ApplicationManager.getInstance().getVersionName() + ";");
        // API 19 and above load images immediately; below that, loading is deferred to
        // onPageFinished.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        // Offline with cacheEnabled false falls through to cacheMode, the same as the online case.
        if (NetWorkStatus.isNetworkAvailable(context)) {
            webView.getSettings().setCacheMode(cacheMode);
        } else {
            if (cacheEnabled) {//离线模式,且开放缓存服务
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            } else {
                webView.getSettings().setCacheMode(cacheMode);
            }
        }
        webSettings.setLightTouchEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // The page reaches the bridge as YesWant.htmlToNative(jsonString).
        webView.addJavascriptInterface(new JavaScriptObject(context), "YesWant");
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl(url);
    }

    public class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context context) {

            this.mContxt = context;
        }

        /**
         * Only methods annotated this way are callable from the page. The string is forwarded
         * unchanged to the dialog's command handler.
         */
        @JavascriptInterface
        public void htmlToNative(String msg) {
            handleJsCommand(msg.toString());
        }

    }

    public void handleJsCommand(final String json) {
        // The work is posted to a Handler created on the calling thread rather than run inline.
        new Handler().post(() -> {
            Intent intent = new Intent();
            // Stays empty when the JSON has no "command", so none of the branches below match and
            // nothing happens.
            String command = "";
            try {
                JSONObject response = new JSONObject(json);
                if (response.has("command")) {
                    command = response.getString("command");
                }
                String id = "";
                String url = "";
                String title = "";
                boolean hasShareBtn = false;
                boolean fromMyPublish = false;
                if (response.has("param")) {
                    JSONObject param = response.getJSONObject("param");
                    // Missing param keys fall back to "" or false. For example,
                    // {"command":"WebView","param":{"url":"u"}} opens u with an empty title and no
                    // share button.
                    id = param.has("id") ? param.getString("id") : "";
                    url = param.has("url") ? param.getString("url") : "";
                    title = param.has("title") ? param.getString("title") : "";
                    hasShareBtn = param.has("hasShareBtn") ? param.getBoolean("hasShareBtn") : false;
                    fromMyPublish = param.has("fromMyPublish") ? param.getBoolean("fromMyPublish") : false;
                }
                if ("ContinueContribute".equals(command)) {
                    // The blocked branch casts context to CommonH5WebViewActivity, so the dialog
                    // must have been created with that activity as its context.
                    if (ApplicationManager.getInstance().isPostBlocked()) {
                        ((CommonH5WebViewActivity) context).handlePostBlocked();
                    } else {
                        MobclickAgent.onEvent(context, "SPECIALPUBLISH");
                        // Stores the id in the static specialId before PostActivity starts, then
                        // closes the dialog.
                        ApplicationManager.specialId = id;
                        intent.setClass(context, PostActivity.class);
                        context.startActivity(intent);
                        dismiss();
                    }
                } else if ("cancel".equals(command)) {
                    dismiss();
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
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
