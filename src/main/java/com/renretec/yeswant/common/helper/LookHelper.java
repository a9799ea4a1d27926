/*
 * Opens a look's detail screen and toggles whether the user wants a look. toggleWant sends the
 * request, then updates the Look locally at once and posts a LookEvent, without waiting for or
 * reading the reply.
 */
package com.renretec.yeswant.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.renretec.yeswant.activities.DecorationDetailActivity;
import com.renretec.yeswant.common.cons.ReqRespCodeConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class LookHelper {

	
	/**
	 * 打开买手秀详情
	 * 
	 * @param activity
	 * @param look
	 * @param params
	 */
	public static void openDecorationDetail(Activity activity,
			Look look, Map<String, Object> params) {

		// A null fragment means the result comes back to the activity.
		openDecorationDetail(activity, look, params, null);
	}
	
	/**
	 * 打开买手秀详情
	 * 
	 * @param activity
	 * @param look
	 * @param params
	 */
	public static void openDecorationDetail(Activity activity,
			Look look, Map<String, Object> params, Fragment fragment) {

		Intent intent = new Intent(activity, DecorationDetailActivity.class);
		intent.putExtra("key_look", look);

		if (params != null) {
			Set<Map.Entry<String, Object>> set = params.entrySet();
			for (Map.Entry<String, Object> anEntry : set) {
				// Each value must be Serializable; any other type throws ClassCastException here.
				intent.putExtra(anEntry.getKey(),
						(Serializable) anEntry.getValue());
			}
		}

		if (fragment == null) {
			activity.startActivityForResult(intent, ReqRespCodeConstants.REQUEST_DECORATION_DETAIL);
		} else {
			// Started from the fragment so its own onActivityResult receives
			// REQUEST_DECORATION_DETAIL.
			fragment.startActivityForResult(intent, ReqRespCodeConstants.REQUEST_DECORATION_DETAIL);
		}
	}

	public static void toggleWant(Context context, final Look look) {
		// Sends the opposite of the current state, before the local flip below.
		ServerApiManager.getInstance().wantLook(look.getId(), !look.isWant(), new HttpManager.IResponseListener<Integer>() {

			@Override
			public void onResult(Integer response, YesError error) {}

		});

		MobclickAgent.onEvent(context, "CLICK_PRAISED");

		// Example: want false with count 3 becomes want true with count 4. The reply is ignored,
		// so the local change stands whatever the server answers.
		look.setWant(!look.isWant());
		if(look.isWant()) {
			look.setWant_count(look.getWant_count() + 1);
		} else {
			look.setWant_count(look.getWant_count() - 1);
		}
		LookEvent event = new LookEvent(look, LookEvent.Action.UPDATE);
		EventBus.getDefault().post(event);
	}
}
