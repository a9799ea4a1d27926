/*
 * Shows a web page in a WebView and lets that page open native screens and trigger native actions
 * through a JavaScript bridge. onCreate reads the url, title, token host and share-button flag
 * from the launching intent, then setupWebView configures the settings and loads the page. The
 * page calls YesWant.htmlToNative with a JSON string. handleHtmlCommand reposts that string,
 * copies its param values into activity fields and dispatches on the command name. Those fields
 * persist between messages, so a later share uses values left by an earlier shareInfo. EventBus
 * events and the token request feed results back by reloading the page or calling its nativeToHtml
 * function.
 */
package com.renretec.yeswant.activities.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.BrandDetailActivity;
import com.renretec.yeswant.activities.ChatDetailActivity;
import com.renretec.yeswant.activities.DecorationDetailActivity;
import com.renretec.yeswant.activities.PayDetailActivity;
import com.renretec.yeswant.activities.PostActivity;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.activities.TopicListActivity;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.order.ShippingMethodActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.PostEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.dialog.H5Dialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonH5WebViewActivity extends BaseActivity {
    @InjectView(R.id.webview)
    WebView webView;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.share_btn)
    TextView shareBtn;
    @InjectView(R.id.title_text)
    TextView topBarTitle;
    @InjectView(R.id.iv_close)
    ImageView iv_close;
    @InjectView(R.id.top_btn_layout)
    View topBarLayout;

    private String url;
    private String title;
    private String shareUrl;
    /**
     * command, the param fields, imageUrl and content hold the last value the page sent for each
     * key. A key absent from a later message keeps its old value and is not cleared.
     */
    private String paramUrl;
    private String command;
    private String paramId;

    WebSettings webSettings;

    private String shareTitle;
    private String paramTitle;

    private String shareContent;

    private String content;

    private String paramName;

    private String imageUrl;
    private String tokenHost;
    /**
     * cacheMode and offlineCache are only read in setupWebView, and nothing in this class changes
     * them, so online loading always uses LOAD_DEFAULT.
     */
    private int cacheMode = WebSettings.LOAD_DEFAULT;
    private boolean offlineCache = false;
    /**
     * Filled asynchronously by the shareInfo image load. It stays null until that load completes,
     * so sharing before then passes null.
     */
    private Bitmap shareBitmap;
    /**
     * Defaults to true from the intent and can be overwritten by a page message. The top-bar
     * button visibility is only set from it once, in onCreate, while later values are only
     * forwarded to child screens.
     */
    private boolean hasShareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview);
        ButterKnife.inject(this);
        // The onEventMainThread methods below receive events only between this call and the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        iv_close.setVisibility(View.GONE);
        Intent intent = getIntent();
        shareBtn.setVisibility(View.VISIBLE);
        topBarTitle.setVisibility(View.INVISIBLE);
        webSettings = webView.getSettings();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        boolean isDecoration = intent.getBooleanExtra("hardware_key",false);
        if (isDecoration) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        hasShareBtn = intent.getBooleanExtra("hasShareBtn",true);

        if (url == null) {
            url = "";
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // When no token_host extra is given, tokenHost is the host of the normalised url.
        // sendTokenToPage only injects a token while the displayed page is on this host.
        tokenHost = intent.getStringExtra("token_host");
        if (tokenHost == null) {
            tokenHost = Uri.parse(url).getHost();
        }


        if (!TextUtils.isEmpty(title)) {
            topBarTitle.setText(title);
            topBarTitle.setVisibility(View.VISIBLE);
        }
        // This overrides the VISIBLE set earlier in onCreate, so the intent flag alone decides the
        // button's visibility.
        shareBtn.setVisibility(hasShareBtn?View.VISIBLE:View.GONE);
        setupWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after its children are removed and must not be touched after
        // this point.
        webView.removeAllViews();
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // JavaScript is switched off while the activity is stopped and back on in onResume.
        // onResume also runs after onCreate, so the enable in setupWebView is repeated there.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }

    private void setupWebView() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        String ua = webView.getSettings().getUserAgentString();
        // The default user agent gains a suffix of the form ";
        // Leho_YesWant_Android/<versionName>;".
        webSettings.setUserAgentString(ua + "; Leho_YesWant_Android/" + ApplicationManager.getInstance().getVersionName() + ";");
        // Below API 19 images are not loaded while the page loads. The onPageFinished handler
        // switches image loading back on.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        //设置密码不缓存
        webSettings.setSavePassword(false);
        //设置不可缩放 
        webSettings.setSupportZoom(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // Offline, the cache-only mode is used only when offlineCache is true; otherwise the same
        // cacheMode applies as online.
        if (NetWorkStatus.isNetworkAvailable(this)) {
            webView.getSettings().setCacheMode(cacheMode);
        } else {
            webView.getSettings().setCacheMode(
                    offlineCache ? WebSettings.LOAD_CACHE_ONLY : cacheMode);
        }

        webSettings.setLightTouchEnabled(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Page scripts can call this object as window.YesWant. On API 17 and later only methods
        // annotated @JavascriptInterface, here htmlToNative, are reachable.
        webView.addJavascriptInterface(new JavaScriptObject(this), "YesWant");

        webView.requestDisallowInterceptTouchEvent(false);

        final String mimeType = "text/html";
        final String encoding = "utf-8";
        // loadDataWithBaseURL shows a black page embedding url as a Flash object. The loadUrl on
        // the next line then navigates the same WebView to url itself.
        String html = "<html><body bgcolor=\"black\"> <br/><embed src=\"" + url + "\" width=\"100%\" height=\"90%\" scale=\"noscale\" type=\"application/x-shockwave-flash\"> </embed></body></html>";
        webView.loadDataWithBaseURL("null", html, mimeType, encoding, "");
        webView.loadUrl(url);
    }

    /**
     * Field initialisers run before onCreate, so this client already exists when setupWebView
     * installs it. shouldOverrideUrlLoading defers to the default, which returns false, so links
     * keep loading inside this WebView.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // images are held back below API 19 until the page has finished loading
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
    };

    /**
     * The bridge reaches the activity through the outer instance. mContxt is stored but not read.
     */
    public class JavaScriptObject {
        Activity mContxt;

        public JavaScriptObject(Activity mContxt) {
            super();
            this.mContxt = mContxt;
        }

        /**
         * The WebView calls bridge methods on a background thread, so this only forwards the
         * string, and handleHtmlCommand does the work on the handler's thread.
         */
        @JavascriptInterface
        public void htmlToNative(String json) {
            CommonH5WebViewActivity.this.handleHtmlCommand(json.toString());
        }

    }

    // Runs a command sent by the page script on the main thread
    public void handleHtmlCommand(String requestJsonStr) {
        // Messages are handled as posted runnables in arrival order, so every field write and
        // screen change below happens in the order the page sent them.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // All branches share one Intent, and each sets only the class and extras its
                // target screen needs.
                final Intent intent = new Intent();
                try {
                    JSONObject json = new JSONObject(requestJsonStr);
                    // Without a command key, command keeps the previous message's value and the
                    // dispatch below runs that command again with the new params.
                    if (json.has("command")) {
                        command = json.getString("command");
                    }

                    // For example, {"command":"Tag","param":{"id":"12","name":"shoes"}} sets
                    // paramId to 12 and paramName to shoes, then opens TagDetailActivity with that
                    // Tag.
                    if (json.has("param")) {
                        JSONObject param = json.getJSONObject("param");
                        if (param.has("id")) {
                            paramId = param.getString("id");
                        }
                        if (param.has("url")) {
                            paramUrl = param.getString("url");
                        }
                        if (param.has("title")) {
                            paramTitle = param.getString("title");
                        }
                        if (param.has("name")) {
                            paramName = param.getString("name");
                        }
                        if (param.has("image_url")) {
                            imageUrl = param.getString("image_url");
                        }
                        if (param.has("hasShareBtn")) {
                            // getBoolean accepts a boolean or the strings "true"/"false". Any
                            // other value throws JSONException, which skips the rest of the
                            // message, while keys read before it stay updated.
                            hasShareBtn = param.getBoolean("hasShareBtn");
                        }
                        if (param.has("content")) {
                            content = param.getString("content");
                        }
                    }

                    // Command names are compared case-sensitively. An unknown name matches no
                    // branch, so the message only updates the stored params.
                    if ("Brand".equals(command)) {

                        Brand brand = new Brand();
                        brand.setId(paramId);
                        intent.putExtra("KEY_BRAND", brand);
                        intent.setClass(CommonH5WebViewActivity.this, BrandDetailActivity.class);
                        startActivity(intent);

                    } else if ("Collocation".equals(command)) {

                        Look look = new Look();
                        look.setId(paramId);
                        intent.putExtra("key_look", look);
                        intent.setClass(CommonH5WebViewActivity.this, DecorationDetailActivity.class);
                        startActivity(intent);


                    } else if ("YesWantBack".equals(command)) {

                        finish();

                    } else if ("Tag".equals(command)) {

                        Tag tag = new Tag();
                        tag.setId(paramId);
                        tag.setName(paramName);
                        intent.putExtra(Tag.KEY_TAG, tag);
                        intent.setClass(CommonH5WebViewActivity.this, TagDetailActivity.class);
                        startActivity(intent);


                    } else if ("TopicList".equals(command)) {

                        intent.setClass(CommonH5WebViewActivity.this, TopicListActivity.class);
                        startActivity(intent);


                    } else if ("Account".equals(command)) {
                        Account account = new Account();
                        account.setAid(paramId);
                        intent.putExtra("KEY_ACCOUNTS", account);
                        intent.setClass(CommonH5WebViewActivity.this, UserHomePageActivity.class);
                        startActivity(intent);
                    } else if ("PopView".equals(command)) {


                        H5Dialog dialog;
                        // PopView shows paramUrl in an H5Dialog over this screen instead of
                        // opening a new activity.
                        dialog = new H5Dialog(CommonH5WebViewActivity.this,paramUrl);
                        dialog.showWebPage();

                    } else if ("ContinueContribute".equals(command)) {
                        intent.putExtra("id", paramId);
                        intent.setClass(CommonH5WebViewActivity.this, PostActivity.class);
                        startActivity(intent);
                    } else if ("WebView".equals(command)) {//h5链接
                        // Opens another instance of this screen. tokenHost is passed on unchanged,
                        // so the child sends tokens only to pages on the parent's host, not to the
                        // new url's host.
                        intent.putExtra("url", paramUrl);
                        intent.putExtra("hasShareBtn",hasShareBtn);
                        intent.putExtra("token_host", tokenHost);
                        if(!TextUtils.isEmpty(paramTitle)) {
                            intent.putExtra("title", paramTitle);
                        }
                        intent.setClass(CommonH5WebViewActivity.this, CommonH5WebViewActivity.class);
                        startActivity(intent);
                    } else if("GetToken".equals(command)){
                        sendTokenToPage();
                    } else if("shareInfo".equals(command)){
                        // The image load is asynchronous, while the share text is recorded
                        // immediately. A failed or cancelled load leaves shareBitmap at its
                        // previous value. shareUrl falls back to this page's url when paramUrl is
                        // empty.
                        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                shareBitmap = loadedImage;
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                        shareUrl = TextUtils.isEmpty(paramUrl)?url:paramUrl;
                        shareTitle = paramTitle;
                        shareContent = content;
                    } else if("deliverGoods".equals(command)){
                        intent.setClass(CommonH5WebViewActivity.this, ShippingMethodActivity.class);
                        intent.putExtra("id",paramId);
                        startActivity(intent);
                    } else if ("contactOther".equals(command)) {  // 与对方客服聊天
                        MobclickAgent.onEvent(CommonH5WebViewActivity.this, "ContactSeller");
                        intent.setClass(CommonH5WebViewActivity.this, ChatDetailActivity.class);
                        intent.putExtra("key_user_id", paramId);
                        startActivity(intent);
                    } else if ("returnliveroom".equals(command)) {
                        // The activity finishes first and the event is posted afterwards. This
                        // screen stays registered until onDestroy, so it can still receive that
                        // event.
                        finish();
                        MobclickAgent.onEvent(CommonH5WebViewActivity.this, "LiveBackToLiveRoom");
                        EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.RETURN_LIVE_ROOM));
                    } else if("alertView".equals(command)) {
                        showAlert(content);
                    } else if("reloadOrderList".equals(command)) {
                        EventBus.getDefault().post(new CommodityEvent(CommodityEvent.Action.REFRESH));
                    } else if("alterApplyRefund".equals(command)) {
                        finish();
                        EventBus.getDefault().post(new CommodityEvent(CommodityEvent.Action.REFRESH));
                    } else if("Tel".equals(command)) {
                        // ACTION_DIAL only fills the dialer with the number, so no call is placed
                        // without the user. For example, content "4001234" becomes tel:4001234.
                        intent.setAction(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + content);
                        intent.setData(data);
                        startActivity(intent);
                    } else if("GoPay".equals(command)) {
                        // GoPay expects content to hold a ShopOrder serialised as JSON.
                        ShopOrder shopOrder = JSON.parseObject(content,ShopOrder.class);
                        PayDetailActivity.start(CommonH5WebViewActivity.this, shopOrder, true);
                    } else if("share".equals(command)) {
                        // share uses the url, title, text and bitmap left by the latest shareInfo.
                        // Any of these is null if the page never sent them.
                        new V2_SharePop(CommonH5WebViewActivity.this).showOrderCouponSharePop(shareUrl,shareTitle,shareContent,shareBitmap);
                    }


                } catch (JSONException e) {
                    // Malformed JSON stops the message here. Fields assigned before the failure
                    // keep their new values, and no command runs.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * DELETE and REFRESH both reload the page. REFRESH is also posted by this class's
     * reloadOrderList and alterApplyRefund commands, so every registered instance, including the
     * sender, reloads.
     */
    public void onEventMainThread(CommodityEvent event) {
        if(event.getAction() == CommodityEvent.Action.DELETE){//订单被删除后，刷新数据
            webView.reload();
        } else if (event.getAction() == CommodityEvent.Action.REFRESH) {
            webView.reload();
        }
    }

    public void onEventMainThread(PostEvent event) {
        if(event.getAction() == PostEvent.Action.FINASH){
            finish();
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn() {
        finish();
    }

    @OnClick(R.id.share_btn)
    public void onShareBtn() {
        // Unlike the page's share command, this button uses the topic share popup and passes no
        // content text.
        new V2_SharePop(this).showTopicSharePop(shareUrl,shareTitle,shareBitmap);
    }

    public void onEventMainThread(LoginEvent event) {
        if(event.getAction() == LoginEvent.Action.LOGIN_SUCCESS){
            // After a login succeeds, the current page receives a fresh token without asking for
            // it.
            sendTokenToPage();
        }
    }

    private void sendTokenToPage(){
        // The response is wrapped as {"param":<response object>,"command":"GetToken"}. If result
        // does not parse as a JSON object, neither key is added and the page receives {}.
        addRequest(ServerApiManager.getInstance().requestToken(new HttpManager.IResponseListener<String>() {

            @Override
            public void onResult(final String result, YesError error) {

                final JSONObject json = new JSONObject();
                try {
                    JSONObject param = new JSONObject(result);
                    json.put("param",param).put("command","GetToken");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String pageUrl = webView.getUrl();
                // The token is injected only when the WebView's current page host equals
                // tokenHost, ignoring case. A null current url, a url without a host or a
                // different host drops it.
                if (pageUrl == null || tokenHost == null || !tokenHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
                    return;
                }
                // The page's global nativeToHtml function receives the JSON text as a
                // single-quoted string argument.
                webView.loadUrl("javascript:nativeToHtml('" + json + "')");

            }
        }), 3);
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if(event.getAction() == ActivityFinishEvent.Action.FINISH){
            finish();
        }
    }

    /**
     * Shows msg with a single button labelled from R.string.confirm. The alertView command passes
     * the page's content here.
     */
    private void showAlert(String msg) {
        new CommonDialog(this, new CommonDialog.OnClickListener() {
            @Override
            public void onButtonClick(View v, int tag) {
                dismiss();
            }
        }).showSingleButton(msg, getResources().getString(R.string.confirm));
    }
}
