/*
 * Opens ChatRoomActivity for a Look from any Context, passing the Look as the "key_look" extra.
 */
package com.renretec.yeswant.common.helper;

import android.content.Context;
import android.content.Intent;

import com.renretec.yeswant.activities.ChatRoomActivity;
import com.renretec.yeswant.models.Look;

public class CommentHelper {
	public static void openChatRoom(Context context, Look look) {
		Intent intent = new Intent(context, ChatRoomActivity.class);
		intent.putExtra("key_look", look);
		context.startActivity(intent);
	}
}
