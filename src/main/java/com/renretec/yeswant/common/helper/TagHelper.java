/*
 * Opens a tag's detail page and applies subscribe or unsubscribe changes. subTag first changes the
 * Tag object locally and sends the change to the server. It then adjusts the subscriber count and
 * broadcasts the tag so other screens can update. None of this waits for the server's reply.
 */
package com.renretec.yeswant.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.renretec.yeswant.activities.TagInfoActivity;
import com.renretec.yeswant.common.cons.ReqRespCodeConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class TagHelper {

	public static void openTagInfoPage(Activity activity,Tag t){
		// A null tag opens nothing.
		if(t != null){
			Intent intent = new Intent(activity, TagInfoActivity.class);
			intent.putExtra(Tag.KEY_TAG, t);
			// Started for a result under TAG_REQUESTCODE, so the caller's onActivityResult can
			// recognise the return.
			activity.startActivityForResult(intent, ReqRespCodeConstants.TAG_REQUESTCODE);
		}
	}
	
	public static void subTag(final Activity activity, Tag tag,boolean isSub) {		
		// The local state and count change at once; a server error only shows a toast and does not
		// change them back.
		tag.setSub(isSub);
		ServerApiManager.getInstance().tagSubOrCancel(tag.getId(), isSub, new HttpManager.IResponseListener<Integer>() {
			@Override
			public void onResult(Integer response, YesError error) {
				if(error != null) {
					ToastUtil.shortShow(activity, error.getErrorText());
				}
			}
		});
		if(isSub) {
			MobclickAgent.onEvent(activity, "11");
			// The count moves by one per call, for example 5 becomes 6 on subscribe and 4 on
			// cancel.
			tag.setSub_count(tag.getSub_count()+1);
			ReceiverCenter.sendBroadCast(activity, ReceiverAction.RECEIVER_ACTION_ME_TAG, ReceiverOperation.ADD, Tag.KEY_TAG, tag);
		} else {
			tag.setSub_count(tag.getSub_count()-1);
			ReceiverCenter.sendBroadCast(activity, ReceiverAction.RECEIVER_ACTION_ME_TAG, ReceiverOperation.DELETE, Tag.KEY_TAG, tag);
		}
		// Sent after the add or delete broadcast in both cases.
		ReceiverCenter.sendBroadCast(activity, ReceiverAction.RECEIVER_ACTION_FIND_PAGE, ReceiverOperation.UPDATE_TAG, Tag.KEY_TAG, tag);
	}
}
