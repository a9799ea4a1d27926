/*
 * Stores WeChat token and user info in preferences, skipping null objects and those failing
 * isValid, so a bad object leaves the saved one in place. clear removes both keys when the context
 * passed is not null.
 */
package com.renretec.yeswant.common.share;

import android.content.Context;

import com.renretec.yeswant.models.WXAuthInfo;
import com.renretec.yeswant.models.WXUserInfo;
import com.renretec.yeswant.utils.SharePFUtil;

/**
 * 微信分享信息保持
 * 
 */
public class WXKeeper {
	public static void saveToken(WXAuthInfo wxAuthInfo) {
		if (wxAuthInfo != null && wxAuthInfo.isValid()) {
			wxAuthInfo.writePreference("weixin_token_info", "weixin_token_info");
		}
	}
	
	public static void saveUserInfo(WXUserInfo wxUsrInfo) {
		if (wxUsrInfo != null && wxUsrInfo.isValid()) {
			wxUsrInfo.writePreference("weixin_user_info", "weixin_user_info");
		}
	}
	
	/**
	 * 清除微信保存的数据
	 */
	public static void clear(Context context){
		if (context != null) {
			SharePFUtil.remove("weixin_token_info");
			SharePFUtil.remove("weixin_user_info");
		}
	}
}
