/*
 * Parses QQ token and user-info JSON through the app's JSON wrapper and stores each under its own
 * preference key. clear removes both keys, but only when the context passed is not null.
 */
package com.renretec.yeswant.common.share;

import android.content.Context;

import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.models.QQAuthInfo;
import com.renretec.yeswant.models.QQUserInfo;
import com.renretec.yeswant.utils.SharePFUtil;

/**
 * QQ授权信息保持
 * 
 */
public class QQKeeper {
	
	public static QQAuthInfo saveTokenInfo(String tokenJson) {
		// Empty or non-object JSON gives a default QQAuthInfo, which is still written over the
		// saved one.
		QQAuthInfo qqAuthInfo = JSON.parseObject(tokenJson, QQAuthInfo.class);
		qqAuthInfo.writePreference("qq_token_info", "qq_token_info");
		return qqAuthInfo;
	}
	
	public static QQUserInfo saveUserInfo(String usrInfoJson) {
		QQUserInfo qqUsrInfo = JSON.parseObject(usrInfoJson, QQUserInfo.class);
		qqUsrInfo.writePreference("qq_user_info", "qq_user_info");
		return qqUsrInfo;
	}
	
	/**
	 * 清除QQ保存的数据
	 */
	public static void clear(Context context){
		if (context != null) {
			SharePFUtil.remove("qq_token_info");
			SharePFUtil.remove("qq_user_info");
		}
	}
}
