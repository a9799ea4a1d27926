/*
 * Opens PersonCenterActivity for the given account, passing it as the "KEY_ACCOUNT" extra, without
 * waiting for a result.
 */
package com.renretec.yeswant.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.renretec.yeswant.activities.PersonCenterActivity;
import com.renretec.yeswant.models.Account;

/**
 * 个人中心动作助手类
 * 
 */
public class PersonCenterHelper {

	public static void openPersonCenter(Activity activity, Account account) {

		Intent intent = new Intent(activity, PersonCenterActivity.class);
		intent.putExtra("KEY_ACCOUNT", account);
		activity.startActivity(intent);
	}
}
