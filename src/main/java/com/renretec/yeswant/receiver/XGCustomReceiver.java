/*
 * Handles push events from the Tencent XG SDK. The register, unregister and tag callbacks do
 * nothing. A text message with a JSON "action" schedules delayed refresh broadcasts on a shared
 * static Timer, and a newer push of the same action replaces the pending one. A notification click
 * is forwarded 500 ms later as a broadcast to the main receiver action. A shown notification whose
 * payload has is_show true is saved as a "sys" PushMessage and sent to the message page.
 */
package com.renretec.yeswant.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.PushMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class XGCustomReceiver extends XGPushBaseReceiver {

    /**
     * One helper per receiver instance, used only to save shown notifications.
     */
    DbHelper<PushMessage, Integer>  pmHelper = new DbHelper<PushMessage, Integer>();
    /**
     * A no-argument Handler binds to the looper of the thread on which this class is first
     * initialized. The click runnables run on that thread.
     */
    static Handler                  handler  = new Handler();

    /**
     * Static, so one Timer thread serves every instance and outlives each receiver. All scheduled
     * tasks run on that background thread.
     */
    static Timer            timer = new Timer();

    /**
     * Keeps the last scheduled refresh_msg task so that a newer push can cancel it. For example,
     * pushes at 0 s and 2 s cancel the first task, and the broadcasts go out once, at 5 s.
     */
    static TimerTask        msgTask = null;

    /**
     * Does the same for refresh_person_look, with a 10 s delay.
     */
    static TimerTask        centerTask = null;

    public XGCustomReceiver() {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onTextMessage(final Context context, XGPushTextMessage xgPushTextMessage) {
        // Stays "" if the JSON fails to parse or has no "action" key; the empty check below then
        // drops the message.
        String action = "";
        String keyValues = xgPushTextMessage.getCustomContent();

        // Empty or null custom content ignores the message completely.
        if (!TextUtils.isEmpty(keyValues)) {
            try {
                JSONObject jo = new JSONObject(keyValues);
                if (jo.has("action")) {
                    action = jo.getString("action");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(action)) {
                return;
            } else {
                if ("refresh_msg".equals(action)) {
                    // Cancelling the pending task before replacing it means a burst of pushes
                    // yields only one pair of broadcasts, sent 3 s after the last push.
                    if(msgTask != null){
                        msgTask.cancel();
                    }
                    msgTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread, not the main thread. The home page and the
                            // message page each get their own operation.
                            ReceiverCenter.sendBroadCast(context, ReceiverAction.RECEIVER_ACTION_HOME_PAGE,
                                                         ReceiverOperation.UPDATE_MSG_PAGE);
                            ReceiverCenter.sendBroadCast(context, ReceiverAction.RECEIVER_ACTION_MSG_PAGE,
                                                         ReceiverOperation.LOAD_MSG);
                        }
                    };
                    timer.schedule(msgTask, 3000);
                } else if ("refresh_person_look".equals(action)) {
                    if(centerTask != null){
                        centerTask.cancel();
                    }
                    centerTask = new TimerTask() {
                        @Override
                        public void run() {
                            ReceiverCenter.sendBroadCast(context, ReceiverAction.RECEIVER_ACTION_HOME_PAGE,
                                                         ReceiverOperation.UPDATE_PERSON_LOOK_PAGE);
                            ReceiverCenter.sendBroadCast(context, ReceiverAction.RECEIVER_ACTION_ME_LOOK,
                                    ReceiverOperation.LOAD_LOOK);
                        }
                    };
                    // The person-look refresh waits 10 s, which is longer than the 3 s message
                    // delay.
                    timer.schedule(centerTask, 10000);
                }
            }
        }
    }

    @Override
    public void onNotifactionClickedResult(final Context context, final XGPushClickedResult message) {
        // The click is handled 500 ms later on the static handler's thread, not inside this
        // callback.
        handler.postDelayed(new Runnable() {
            public void run() {
                String action = "";
                String keyValues = message.getCustomContent();
                try {
                    // Null content is turned into "", which makes JSONObject throw. The exception
                    // is caught, action stays "", and the intent carries "push".
                    JSONObject jo = new JSONObject(keyValues == null ? "" : keyValues);
                    if (jo.has("action")) {
                        action = jo.getString("action");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The actions that open a page pass their JSON on; any other action, or a payload
                // that failed to parse, is sent as the plain string "push".
                if (!Arrays.asList("look_detail", "tag_group", "tag_detail", "ranking_list", "special_detail", "account_detail", "msg_tab", "red_envelope").contains(action)) {
                    keyValues = "push";
                }

                Intent intent = new Intent();
                // The data extra holds either the raw JSON string or "push", as chosen above.
                intent.setAction("com.renretec.yeswant.activities.MAIN_RECEIVER_ACTION");
                intent.putExtra("data", keyValues);
                //发出广播
                context.sendBroadcast(intent);
            }
        }, 500);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        String keyValues = xgPushShowedResult.getCustomContent();

        boolean isShow = false;

        try {
            // As in the click handler, null or malformed content leaves isShow false, so nothing
            // is stored.
            JSONObject jo = new JSONObject(keyValues == null ? "" : keyValues);
            if (jo.has("is_show")) {
                isShow = jo.getBoolean("is_show");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isShow) {

            // Only a notification marked is_show is stored. It gets the current time, type "sys"
            // and isShow false, whatever the payload held.
            PushMessage msg = new PushMessage();
            msg.setCreated_at(System.currentTimeMillis());
            msg.setType("sys");
            msg.setIsShow(false);
            msg.setContent(xgPushShowedResult.getContent());

            // The message is addressed to the account that is current when the notification is
            // shown.
            Account account = AccountManager.getAccount(context);
            msg.setTo(account);

            // The message is saved first, then sent to the message page as an ADD under
            // "key_message" in its toMsg() form.
            pmHelper.createOrUpdate2(msg);
            ReceiverCenter.sendBroadCast(context, ReceiverAction.RECEIVER_ACTION_MSG_PAGE, ReceiverOperation.ADD,
                                         "key_message", msg.toMsg());
        }
    }

}
