/*
 * Keeps Weibo login state in preferences. saveToken copies an Oauth2AccessToken's fields into a
 * SinaAuthInfo and writes it, loadToken reads it back into a fresh object, and isExpired builds on
 * loadToken. User info is written only when isValid passes, and clear removes both keys when the
 * context passed is not null.
 */
package com.renretec.yeswant.common.share;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.yeswant.models.SinaAuthInfo;
import com.renretec.yeswant.models.SinaUserInfo;
import com.renretec.yeswant.utils.SharePFUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 新浪微博授权保持类
 * 
 * 
 */
public class SinaKeeper {
	public static void saveToken(Oauth2AccessToken token) {
		if (token != null) {
			SinaAuthInfo sinaAccessToken = new SinaAuthInfo();
			// The SDK's expiry time is stored as given, so isExpired compares it straight against
			// System.currentTimeMillis.
			sinaAccessToken.setExpires_in(token.getExpiresTime());
			sinaAccessToken.setAccess_token(token.getToken());
			sinaAccessToken.setUid(token.getUid());
			sinaAccessToken.setRefresh_token(token.getRefreshToken());
			sinaAccessToken
					.writePreference("weibo_token_info", "weibo_token_info");
		}
	}

	public static SinaAuthInfo loadToken() {
		SinaAuthInfo sinaAccessToken = new SinaAuthInfo();
		// The returned object is always a new instance, even when nothing has been saved.
		sinaAccessToken.readPreference("weibo_token_info", "weibo_token_info");
		return sinaAccessToken;
	}

	/** True when no token is saved or the saved one has run out. */
	public static boolean isExpired() {
		SinaAuthInfo info = loadToken();
		// An expiry of 1000 against a clock of 2000 counts as expired.
		return TextUtils.isEmpty(info.getAccess_token()) || info.getExpires_in() < System.currentTimeMillis();
	}

	public static void saveUserInfo(SinaUserInfo sinaUserInfo) {
		if (sinaUserInfo != null && sinaUserInfo.isValid()) {
			sinaUserInfo
					.writePreference("weibo_user_info", "weibo_user_info");
		}
	}

	/**
	 * 清除授权信息
	 */
	public static void clear(Context context) {
		if (context != null) {
			SharePFUtil.remove("weibo_token_info");
			SharePFUtil.remove("weibo_user_info");
		}
	}
}
