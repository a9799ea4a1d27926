/*
 * Single entry point for WeChat, Weibo and QQ login, sharing and WeChat payment. init must run
 * first: it creates and registers the WeChat and Weibo APIs and the Tencent instance, and these
 * fields stay null until then. Each share or login first checks isAppInstalled and shows a toast
 * when the app is missing. Weibo and QQ login results come back through onActivityResult, WeChat
 * ones through handleWeixinIntent. Web-page shares load their image with ImageLoader and share
 * from the loader's callback.
 */
package com.renretec.yeswant.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.utils.ToastUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class ShareHelper {

	/**
	 * Created on the first getInstance call and held in a static field, so the SDK handles set by
	 * init are shared by every caller.
	 */
	private static ShareHelper instance;
	private Context context;

	private IWXAPI wxApi;
	private IWeiboShareAPI weiboApi;
	private Tencent tencent;
	/**
	 * Built on the first Weibo login from that activity and reused for later logins.
	 */
	private AuthInfo authInfo;
	/**
	 * Kept between loginSina and onActivityResult, which hands the activity result to this same
	 * handler.
	 */
	private SsoHandler ssoHandler;
	
	public enum Type {
		WEIXIN, SINA, QQ
	}

	private ShareHelper() {
		super();
	}

	public static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	/**
	 * 获得抽象应用上下文，获得其他第三方SDK实例，APP ID等
	 */
	public void init(Context context) {
		this.context = context;
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID",
				false);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		weiboApi = WeiboShareSDK.createWeiboAPI(context,
				"YOUR_SINA_APP_KEY");
		weiboApi.registerApp();
		tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", context);
	} 
	
	public void loginSina(Activity activity,
			ShareHelper.YesWeiboAuthListener listener) {
		// A null activity returns without calling the listener.
		if (activity == null) {
			return;
		}

		if (!isAppInstalled(activity, Type.SINA)) {
			// The listener hears onNotInstalled before the toast, since no authorization callback
			// will come.
			listener.onNotInstalled();
			ToastUtil.show(activity, R.string.share_sina_not_install);
		} else {
			if (authInfo == null)
				authInfo = new AuthInfo(activity, "YOUR_SINA_APP_KEY",
						"http://app.example/oauth/callback/sina",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			ssoHandler = new SsoHandler((Activity) activity, authInfo);
			ssoHandler.authorizeClientSso(listener);
		}

	}

	/**
	 * Adds onNotInstalled so callers learn when the app is missing; the QQ listener below does the
	 * same.
	 */
	public interface YesWeiboAuthListener extends WeiboAuthListener {
		void onNotInstalled();
	}

	public interface YesIUiListener extends IUiListener {
		void onNotInstalled();
	}

	public void onActivityResult(Context context, Type type, int requestCode,
			int resultCode, Intent data) {
		// Type.WEIXIN does nothing here; a Weibo result arriving before any loginSina is dropped,
		// and the QQ branch needs init to have run.
		if (type == Type.SINA) {
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} 
		else if (type == Type.QQ) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}

	}
/*
 *  文字分享到新浪微博
 */
	public void shareTextToSina(Activity activity, String text, String url) {

		if (!isAppInstalled(activity, Type.SINA)) {
			ToastUtil.show(activity, R.string.share_sina_not_install);
		} else {
			WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
			TextObject textObject = new TextObject();
			// Only a text object is sent, so the URL is appended after two spaces.
			textObject.text = text + "  " + url;
			weiboMultiMessage.textObject = textObject;
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the request's transaction id.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMultiMessage;
			weiboApi.sendRequest(activity, request);
		}
	}

	/*
	 *  分享图片到新浪微博
	 */
	public void shareImageToSina(Activity activity, Bitmap bitmap, String text) {
		if (!isAppInstalled(activity, Type.SINA)) {
			ToastUtil.show(activity, R.string.share_sina_not_install);
		} else {
			WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
			TextObject textObject = new TextObject();
			textObject.text = text;
			weiboMultiMessage.textObject = textObject;
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bitmap);
			weiboMultiMessage.imageObject = imageObject;
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMultiMessage;
			weiboApi.sendRequest(activity, request);
		}

	}

	/*
	 * 登入微信
	 */
	public void loginWeixin(Activity activity) {
		if (activity == null) {
			return;
		}

		if (!isAppInstalled(activity, Type.WEIXIN)) {
			ToastUtil.show(activity, R.string.share_wechat_not_install);
		} else {
			// The result does not return here; it arrives later as an intent to pass to
			// handleWeixinIntent.
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_login_state";
			wxApi.sendReq(req);
		}

	}

	/**
	 * 处理微信回调
	 */
	public void handleWeixinIntent(Intent intent, Context activity) {
		// The context must implement IWXAPIEventHandler, or the cast throws ClassCastException.
		wxApi.handleIntent(intent, (IWXAPIEventHandler) activity);
	}

	
	public void handleWeiboResponse(Intent intent,
			IWeiboHandler.Response response) {
		weiboApi.handleWeiboResponse(intent, response);
	}
	
	public void shareWebpageToWeixin(Activity activity, String webpageUrl,
			Bitmap iconImage, String title, String description, boolean isShareMonent){
		if (!isAppInstalled(activity, Type.WEIXIN)) {
			ToastUtil.show(activity, R.string.share_wechat_not_install);
		} else {
			WXWebpageObject webpageObject = new WXWebpageObject();
			webpageObject.webpageUrl = webpageUrl;
			
			WXMediaMessage msg = new WXMediaMessage(webpageObject);
			msg.title = title;
			msg.description = description;
			// A null icon, e.g. from a failed load in shareWebSiteToWx, sends the page without a
			// thumbnail.
			if (iconImage != null) msg.setThumbImage(iconImage);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Ids get a prefix by target plus the millisecond time, "wxfriend_circle" for the
			// timeline and "wxfriend" for a chat.
			req.transaction = buildTransaction(isShareMonent?"wxfriend_circle":"wxfriend");
			req.message = msg;
			// Scene 1 posts to the timeline and 0 to a chat, following isShareMonent.
			req.scene = isShareMonent ? 1 : 0;
			wxApi.sendReq(req);
		}
	}
	
	/** Shares a page to Weibo with the image at imageUrl, or as text when the image can't be loaded. */
	public void shareWebSiteToWeibo(final Activity activity, final String text, final String url, String imageUrl) {
		// The share runs in the loader callback, after this method has returned.
		loadImage(imageUrl, null, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				if (bitmap == null) shareTextToSina(activity, text, url);
				else shareImageToSina(activity, bitmap, text + "  " + url);
			}
		});
	}

	/** Shares a page to WeChat (timeline or chat) with the image at imageUrl as its thumbnail. */
	public void shareWebSiteToWx(final String url, String imageUrl, final String title, final String description,
			final boolean isTimeline) {
		loadImage(imageUrl, new ImageSize(120, 120), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				// Shares from whatever activity ApplicationManager reports as current when loading
				// ends, with no thumbnail if the load failed.
				shareWebpageToWeixin(ApplicationManager.getInstance().getCurrentActivity(), url, bitmap, title,
						description, isTimeline);
			}
		});
	}

	/** Calls onLoadingComplete with the bitmap, or with null when it can't be loaded. */
	private void loadImage(String imageUrl, ImageSize size, final SimpleImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(imageUrl, size, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				listener.onLoadingComplete(uri, view, bitmap);
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason failReason) {
				// Turning failure into a null completion lets callers override only
				// onLoadingComplete; a cancelled load calls neither.
				listener.onLoadingComplete(uri, view, null);
			}
		});
	}

	/** Shares an image to the WeChat moments timeline. */
	public void shareImg2WXCircle(Activity activity, Bitmap bitmap) {
		if (!isAppInstalled(activity, Type.WEIXIN)) {
			ToastUtil.show(activity, R.string.share_wechat_not_install);
		} else if (bitmap != null) {
			WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
			// The thumbnail is 120 wide with its height scaled to the aspect ratio, e.g. 600x400
			// gives 120x80; Math.max keeps a zero width from dividing by zero.
			msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true));
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = 1;
			wxApi.sendReq(req);
		}
	}

	private String buildTransaction(String type) {
		// A null type gives the bare millisecond time; otherwise the type is prefixed, e.g. "img"
		// at 12345 gives "img12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	
	public void loginQQ(Activity activity, YesIUiListener listener) {
		if (activity == null) {
			return;
		}

		// Like loginSina, reports a missing app through onNotInstalled before the toast.
		if (!isAppInstalled(activity, Type.QQ)) {
			listener.onNotInstalled();
			ToastUtil.show(activity, R.string.share_qq_not_install);
		} else {
			// A still valid QQ session is cleared first, so a new login always runs and the listener
			// is called.
			if (!tencent.isSessionValid()) {
				tencent.login((Activity) activity, "all", listener);
			} else {
				tencent.logout(activity);
				tencent.login((Activity) activity, "all", listener);
			}
		}
	}
	
	public void logoutQQ(Context context){
		tencent.logout(context);
	}

	public void fetchQQUserInfo(Activity activity, String accessTokenJson,
			IUiListener listener) {
		try {
			// Malformed JSON or a missing key is only logged, and the request below still goes out
			// with whatever token Tencent already holds.
			JSONObject jsonObject = new JSONObject(accessTokenJson);
			String token = jsonObject.getString("access_token");
			String expires_in = jsonObject.getString("expires_in");
			String openid = jsonObject.getString("openid");
			// Token and openid are set only when all three values are non-empty, so a partial
			// answer leaves the earlier session in place.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires_in)
					&& !TextUtils.isEmpty(openid)) {
				tencent.setAccessToken(token, expires_in);
				tencent.setOpenId(openid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		UserInfo info = new UserInfo(activity, tencent.getQQToken());
		info.getUserInfo(listener);
	}
	
	public boolean isAppInstalled(Activity activity, Type type) {
		if (type == Type.SINA) {
			// Weibo is checked by package name, WeChat and QQ through their SDKs, so those two
			// need init first.
			return isPackageInstalled(activity, "com.sina.weibo");
		} else if (type == Type.WEIXIN) {
			return wxApi.isWXAppInstalled();
		} else if (type == Type.QQ) {
			return tencent.isSupportSSOLogin(activity);
		} else {
			return false;
		}
	}

	boolean isPackageInstalled(Context context, String packagename) {
		if (packagename == null || "".equals(packagename))
			return false;
		try {
			context.getPackageManager()
					.getApplicationInfo(packagename,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Builds a WeChat payment request from server JSON with the keys appid, noncestr, partnerid,
	 * prepayid, timestamp and sign.
	 */
	public void payWeixin(JSONObject jsonObject) {
		String appId = null;
		String partnerId = null;
		String prepayId = null;
		String nonceStr = null;
		// Fixed value, not read from the JSON.
		String packageValue = "Sign=WXPay";
		String timeStamp = null;
		String sign = null;
		
		// A missing key makes getString throw: keys read before it keep their values, later ones
		// stay null, and the request is still sent.
		try {
			appId = jsonObject.getString("appid");
			nonceStr = jsonObject.getString("noncestr");
			partnerId = jsonObject.getString("partnerid");
			prepayId = jsonObject.getString("prepayid");
			timeStamp = jsonObject.getString("timestamp");
			sign = jsonObject.getString("sign");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		wxApi.sendReq(req);
	}
}
