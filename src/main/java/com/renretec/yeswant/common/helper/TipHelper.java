/*
 * Starts the tip screens for a look or a tip and reads back a newly created tip.
 * openTipCreationPage and openTipsPage both start for a result under TIP_REQUESTCODE.
 * handleTipActivityResult takes the values from onActivityResult and returns the Tip stored under
 * "key_tip" only when both codes match.
 */
package com.renretec.yeswant.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.renretec.yeswant.activities.MoreTipActivity;
import com.renretec.yeswant.activities.PublishTipActivity;
import com.renretec.yeswant.activities.TipWebActivity;
import com.renretec.yeswant.common.cons.ReqRespCodeConstants;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tip;

import java.io.Serializable;

/**
 * Tip动作助手类
 * 
 */
public class TipHelper {

	/**
	 * 打开标贴拍摄页
	 * 
	 * @param activity
	 */
	public static void openTipCreationPage(Activity activity, Look look) {
		Intent intent = new Intent(activity, PublishTipActivity.class);
		intent.putExtra("key_look", look);
		activity.startActivityForResult(intent,
				ReqRespCodeConstants.TIP_REQUESTCODE);
	}

	/**
	 * 处理标贴拍摄页的返回逻辑
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return 返回创建的Tip, null相当于操作被取消
	 */
	public static Tip handleTipActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The result is null when data is null, when either code differs, or when there is no
		// "key_tip" extra. For example, TIP_REQUESTCODE with any result code other than
		// TIP_RESULTCODE gives null.
		if (data != null) {
			if (requestCode == ReqRespCodeConstants.TIP_REQUESTCODE
					&& resultCode == ReqRespCodeConstants.TIP_RESULTCODE) {
				Serializable ser = data.getSerializableExtra("key_tip");
				if (ser != null) {
					Tip tip = (Tip) ser;
					return tip;
				}
			}
		}
		return null;
	}

	/**
	 * 打开所有的标贴
	 * 
	 * @param activity
	 * @param look
	 */
	public static void openTipsPage(Activity activity, Look look) {
		Intent intent = new Intent(activity, MoreTipActivity.class);
		intent.putExtra("key_look", look);
		// Uses the same request code as the creation page, so the codes alone cannot tell which
		// screen returned.
		activity.startActivityForResult(intent,
				ReqRespCodeConstants.TIP_REQUESTCODE);
	}

	public static void openTipWebPage(Activity activity, Tip tip) {
		Intent intent = new Intent(activity, TipWebActivity.class);
		// Started without expecting a result.
		intent.putExtra("key_tip", tip);
		activity.startActivity(intent);
	}
}
