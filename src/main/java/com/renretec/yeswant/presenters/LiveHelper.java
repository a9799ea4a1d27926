/*
 * Sends and receives live-room chat over a Tencent IM group conversation and turns incoming
 * messages into calls on an IRoom view. Outgoing events are JSON objects carried in a custom
 * element, and each has a "type" field that handleCustomElem switches on when the message comes
 * back. initRoom or initRoomWithFlag must run first: it binds the group conversation and registers
 * for IMMsgEvent on EventBus. Incoming messages arrive on a background thread, and most view calls
 * are posted to the UI thread. destroy ends the robot worker thread and stops UI posting.
 */
package com.renretec.yeswant.presenters;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.renretec.yeswant.event.IMMsgEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.CurLiveInfo;
import com.renretec.yeswant.presenters.viewinterface.IRoom;
import com.renretec.yeswant.utils.Logger;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LiveHelper extends Presenter {

    private static final String LOG_TAG = LiveHelper.class.getSimpleName();
    /**
     * Bound by initRoom/initRoomWithFlag; while null, every send method drops its message and its
     * callback is never invoked.
     */
    private TIMConversation groupConversation;
    private TIMConversation c2cConversation;
    /**
     * Set to null by destroy; every UI post checks it first, so handlers that finish after destroy
     * do nothing.
     */
    public Activity activity;
    private IRoom roomView;
    /**
     * Non-null while the robot worker is draining robotQueue; the worker resets it to null itself
     * once the queue is empty, so the next "custom_coming" starts a new worker.
     */
    private Thread robotThread;
    private RobotQueueManager robotQueue = new RobotQueueManager();
    /**
     * Cleared by destroy so the robot worker loop exits after its current pass.
     */
    private boolean running = true;
    /**
     * Serialises the "like", "praise" and "custom_coming" handlers; like and praise sleep 200 ms
     * while holding it, so back-to-back events are shown at least 200 ms apart.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Package-visible; when null, successful sends made through sendKeyValuePairWithListener are
     * not reported.
     */
    OnSucessGiftListener giftListener;

    public interface OnSucessGiftListener {
        public void onGiftSent();
    }

    public LiveHelper(Activity activity, IRoom viewer) {
        this.activity = activity;
        this.roomView = viewer;
    }

    /**
     * Sends a prebuilt message to the room and, on success, echoes it locally through
     * dispatchTextElem, because the view is fed only by this echo and by incoming events.
     */
    public void sendMessage(TIMMessage message) {
        if (groupConversation != null) {
            groupConversation.sendMessage(message, new TIMValueCallBack()
            {
                // 发送消息回调
                @Override
                public void onSuccess(Object object) {
                    // 发送消息成功
                    TIMMessage containerMessage = (TIMMessage) object;
                    dispatchSentMessage(containerMessage);
                }

                @Override
                public void onError(int i, String s) {
                    // Two specific error codes get a toast; every failure, including these two, is
                    // logged.
                    if (i == 85) {
                        Toast.makeText(activity, "Text too long ", Toast.LENGTH_SHORT).show();
                    } else if (i == 6011) {
                        Toast.makeText(activity, "Host don't exit ", Toast.LENGTH_SHORT).show();
                    }
                    Logger.error(LOG_TAG, "send message failed. code: " + i + " errmsg: " + s);
                }

                public void dispatchSentMessage(TIMMessage containerMessage) {
                    // One dispatch per element, each carrying the same sender details.
                    for (int index = 0; index < containerMessage.getElementCount(); ++index) {
                        TIMElem element = containerMessage.getElement(0);
                        TIMUserProfile profile = containerMessage.getSenderProfile();
                        String sender = "";
                        String photo = "";
                        String uid = "";

                        // Own messages take the name and photo from the logged-in account; for
                        // others, an absent profile leaves all three fields as empty strings.
                        if (containerMessage.isSelf()) {
                            sender = AccountManager.getInstance().getAccount().getNickname();
                            photo = AccountManager.getInstance().getAccount().getPhoto();
                            uid = containerMessage.getSender();
                        } else {
                            if (profile != null) {
                                sender = profile.getNickName();
                                photo = profile.getFaceUrl();
                                uid = profile.getIdentifier();
                            }
                        }
                        dispatchTextElem(element, uid, sender, photo);
                    }
                    Logger.info(LOG_TAG, "Send text Msg ok");
                }
            });
        }
    }

    /**
     * Sends a single key/value pair. Through sendKeyValuePairWithListener, a success also triggers
     * giftListener.
     */
    public void sendKeyValue(String key, String value) {
        sendKeyValuePairWithListener(key, value, null, null);
    }

    /**
     * Same payload as sendKeyValue, but the caller's callback replaces the giftListener one.
     */
    public void sendKeyValueWithCallback(String key, String value, TIMValueCallBack callback) {
        sendCustomMessage(key, value, null, null, callback);
    }

    /**
     * Builds a payload of up to two pairs and notifies giftListener on success; failures are only
     * logged.
     */
    public void sendKeyValuePairWithListener(String key, String value, String optionKey, String optionValue) {
        sendCustomMessage(key, value, optionKey, optionValue, new TIMValueCallBack()
        {
            @Override
            public void onSuccess(Object object) {
                TIMMessage containerMessage = (TIMMessage) object;
                handleSentMessage(containerMessage);
            }

            @Override
            public void onError(int code, String desc) {
                Logger.info(LOG_TAG, "Fail ");
            }

            public void handleSentMessage(TIMMessage containerMessage) {
                if (giftListener != null) {
                    giftListener.onGiftSent();
                }
            }
        });
    }

    /**
     * Example: sendLike("3") produces {"type":"like","index":"3"}. sendLike(null) produces only
     * {"type":"like"}, and the receiver's getString("index") then throws, so that like is ignored.
     */
    public void sendCustomMessage(String key, String value, String optionKey, String optionValue, TIMValueCallBack<TIMMessage> callback) {
        JSONObject object = new JSONObject();
        try {
            // A pair whose value is null or empty is left out, not sent with an empty value.
            if (!TextUtils.isEmpty(value)) {
                object.put(key, value);
            }
            if (!TextUtils.isEmpty(optionValue)) {
                object.put(optionKey, optionValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String message = object.toString();
        TIMMessage containerMessage = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        // The JSON text becomes the element's raw data; handleCustomElem decodes it back as UTF-8.
        customElem.setData(message.getBytes());
        customElem.setDesc("");
        containerMessage.addElement(customElem);
        if (groupConversation != null) {
            groupConversation.sendMessage(containerMessage, callback);
        }
    }

    /**
     * A null object returns at once without invoking the callback.
     */
    public void sendJsonMessage(JSONObject object, TIMValueCallBack<TIMMessage> callback) {
        if (object == null) {
            return;
        }

        String json = object.toString();
        TIMMessage containerMessage = new TIMMessage();
        TIMCustomElem timCustomElem = new TIMCustomElem();
        timCustomElem.setData(json.getBytes());
        timCustomElem.setDesc("");
        containerMessage.addElement(timCustomElem);

        if (groupConversation != null) {
            groupConversation.sendMessage(containerMessage, callback);
        }
    }

    /**
     * Registers for incoming events only when isHostLive is 1; with any other value, the group can
     * still be sent to, but nothing is received through this presenter.
     */
    public void initRoomWithFlag(String roomNum, int isHostLive) {
        Logger.verbose(LOG_TAG, "initTIMListener->current room id: " + roomNum);
        groupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomNum);
        if (isHostLive == 1) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // Both conversations use roomNum as their peer.
        c2cConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, roomNum);
    }

    /**
     * Same as initRoomWithFlag, but it always registers for events. The isRegistered check keeps
     * repeated calls from registering twice.
     */
    public void initRoom(String roomNum) {
        Logger.verbose(LOG_TAG, "initTIMListener->current room id: " + roomNum);
        groupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomNum);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        c2cConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, roomNum);
    }

    /**
     * Example: sendAnchorOver(12, 3600) sends
     * {"viewerCount":"12","timeLong":"3600","type":"anchorover"}. Both numbers travel as strings,
     * and the receiver reads timeLong back with getLong, which accepts numeric strings.
     */
    public void sendAnchorOver(long personNum, long timeLong) {
        JSONObject object = new JSONObject();
        try {
            object.put("viewerCount", String.valueOf(personNum));
            object.put("timeLong", String.valueOf(timeLong));
            object.put("type", "anchorover");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJsonMessage(object, new TIMValueCallBack()
        {
            @Override
            public void onSuccess(Object o) {
                TIMMessage containerMessage = (TIMMessage) o;
                handleSentMessage(containerMessage);
            }

            @Override
            public void onError(int i, String s) { }

            public void handleSentMessage(TIMMessage containerMessage) { }
        });
    }

    /**
     * Nests the product fields under "pushInfo" next to type "push"; the receiver reads them with
     * optString, so a missing field arrives as an empty string.
     */
    public void sendPushInfo(String lid, String gid, String imgUrl, String price) {
        JSONObject object = new JSONObject();
        JSONObject object2 = new JSONObject();
        try {
            object2.put("lid", lid);
            object2.put("gid", gid);
            object2.put("imgUrl", imgUrl);
            object2.put("livePrice", price);

            object.put("pushInfo", object2);
            object.put("type", "push");

            // The send sits inside the try, so if any put fails, nothing is sent.
            sendJsonMessage(object, new TIMValueCallBack()
            {
                @Override
                public void onSuccess(Object o) {
                    TIMMessage containerMessage = (TIMMessage) o;
                    handleSentMessage(containerMessage);
                }

                @Override
                public void onError(int i, String s) { }

                public void handleSentMessage(TIMMessage containerMessage) { }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same nesting as sendPushInfo, with only lid and gid and type "push_cancel".
     */
    public void sendPushCancel(String lid, String gid) {
        JSONObject object = new JSONObject();
        JSONObject object2 = new JSONObject();
        try {
            object2.put("lid", lid);
            object2.put("gid", gid);

            object.put("pushInfo", object2);
            object.put("type", "push_cancel");
            sendJsonMessage(object, new TIMValueCallBack()
            {
                @Override
                public void onSuccess(Object o) {
                    TIMMessage containerMessage = (TIMMessage) o;
                    handleSentMessage(containerMessage);
                }

                @Override
                public void onError(int i, String s) { }

                public void handleSentMessage(TIMMessage containerMessage) { }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void sendAnchorComing() {
        sendKeyValue("type", "anchoraocome");
    }

    public void sendAnchorAway() {
        sendKeyValue("type", "anchoraway");
    }

    /**
     * The index travels as a string and reaches the receiver's showAnnouncement unchanged.
     */
    public void sendLike(String index) {
        sendKeyValuePairWithListener("type", "like", "index", index);
    }

    public void sendPraise(String index) {
        sendKeyValuePairWithListener("type", "praise", "index", index);
    }

    public void sendComing() {
        sendKeyValuePairWithListener("type", "coming", "comeType", "come");
    }

    public void sendPlaceOrder() {
        sendKeyValue("type", "someone_placeorder");
    }

    /**
     * On success the view is cleared; on failure it is left as it was.
     */
    public void sendMemberAway() {
        sendKeyValueWithCallback("type", "memberaway", new TIMValueCallBack()
        {
            @Override
            public void onError(int i, String s) {
                Logger.debug(LOG_TAG, "send notif offline error");
            }

            @Override
            public void onSuccess(Object o) {
                Logger.debug(LOG_TAG, "send notif offline success");
                if (roomView != null) {
                    roomView.clear();
                }
            }
        });
    }

    /**
     * EventBus calls methods with this name on a background thread, so message parsing and the
     * handler sleeps stay off the UI thread.
     */
    public void onEventBackgroundThread(IMMsgEvent event) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (event.getAction() == IMMsgEvent.Action.RECEIVE_MSG) {
            List<TIMMessage> messages = event.getMessages();
            handleMessages(messages);
        }
    }

    private void handleMessages(List<TIMMessage> messages) {
        // Walks the batch from last to first.
        for (int j = messages.size() - 1; j >= 0; --j) {
            final TIMMessage message = messages.get(j);
            for (int i = 0; i < message.getElementCount(); ++i) {
                if (message.getElement(i) == null) {
                    continue;
                }

                TIMElem elem = message.getElement(i);
                TIMElemType type = elem.getType();
                String id = message.getSender();

                // Direct messages bypass the room filter and payload parsing; the whole message
                // goes to addMessage once for each non-null element it contains.
                if (message.getConversation().getType() == TIMConversationType.C2C) {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                if (roomView != null) {
                                    roomView.addMessage(message);
                                }
                            }
                        });
                    }
                    continue;
                }

                // Group messages are handled only if they belong to the current room
                // (CurLiveInfo.getRoomNum()) or carry no peer.
                if (message.getConversation() == null || message.getConversation().getPeer() == null
                        || CurLiveInfo.getRoomNum().equals(message.getConversation().getPeer())) {

                    String nickname = "";
                    String useIcon = "";
                    if (message.getSenderProfile() != null) {
                        id = message.getSenderProfile().getIdentifier();
                        nickname = message.getSenderProfile().getNickName();
                        useIcon = message.getSenderProfile().getFaceUrl();
                    } else {
                        nickname = id;
                        useIcon = id;
                    }

                    // Elements that are neither custom nor text are skipped.
                    if (type == TIMElemType.Custom) {
                        handleCustomElem(elem, id, nickname, useIcon, message.getSenderProfile());
                        continue;
                    }

                    if (type == TIMElemType.Text) {
                        dispatchTextElem(elem, id, nickname, useIcon);
                    }
                }
            }
        }
    }

    /**
     * Shows a text element as a member-change entry with the sender's details; nothing is shown if
     * roomView is null.
     */
    private void dispatchTextElem(TIMElem elem, String id, String nickname, String useIcon) {
        TIMTextElem textElem = (TIMTextElem) elem;
        if (textElem != null && roomView != null) {
            roomView.showMemberChange(id, textElem.getText(), nickname);
        }
    }

    /**
     * Decodes the custom element's JSON and calls one view method, chosen by the "type" field.
     * Unknown types fall through and do nothing. A missing required field throws a JSONException,
     * which drops the whole element.
     */
    private void handleCustomElem(TIMElem elem, final String id, final String nickname, final String useIcon, final TIMUserProfile profile) {
        try {
            String text = new String(((TIMCustomElem) elem).getData(), "UTF-8");
            Logger.info(LOG_TAG, "cumstom msg  id" + id + "nickname" + nickname + "usericon"
                    + useIcon + "customtext" + text);
            JSONObject object = (JSONObject) new JSONTokener(text).nextValue();
            // getString throws when "type" is absent, so payloads without a type are ignored.
            String type = object.getString("type");
            // Checked again inside each posted Runnable, because the view can go away before the
            // UI thread runs it.
            if (roomView == null) {
                return;
            }

            if ("like".equals(type)) {
                lock.lock();
                try {
                    try {
                        // Pacing delay, taken while holding the lock.
                        Thread.sleep(200);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    final String index = object.getString("index");
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                if (roomView != null) {
                                    roomView.showAnnouncement(id, nickname, index);
                                }
                            }
                        });
                    }
                } finally {
                    lock.unlock();
                }
                return;
            }

            // Same pacing as "like", but the index is shown as a toast.
            if ("praise".equals(type)) {
                lock.lock();
                try {
                    try {
                        Thread.sleep(200);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    final String index = object.getString("index");
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                if (roomView != null) {
                                    roomView.showToast(index);
                                }
                            }
                        });
                    }
                } finally {
                    lock.unlock();
                }
                return;
            }

            // Payloads without "bn" are skipped; with "bn" but no "price", getInt throws and the
            // element is dropped.
            if ("gift".equals(type)) {
                if (object.has("bn")) {
                    final String bn = object.getString("bn");
                    final int pr = object.getInt("price");
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                                if (roomView != null) {
                                    roomView.showCountdown(bn, nickname, id, useIcon, pr);
                                }
                            }
                        });
                    }

                }
                return;
            }

            if ("coming".equals(type)) {
                // Only comeType "come" is shown; any other value is ignored.
                if ("come".equals(object.optString("comeType"))) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (roomView != null) {
                        roomView.showUserProfile(id, nickname, profile);
                    }
                }
                return;
            }

            // Robot arrivals are queued and shown one at a time by a single worker thread, not
            // shown directly.
            if ("custom_coming".equals(type)) {
                lock.lock();
                try {
                    Account account = new Account();
                    JSONObject obj = object.optJSONObject("custom_data");
                    // Returning here still runs the finally block, so the lock is released.
                    if (obj == null) {
                        return;
                    }

                    // opt returns null for absent fields; the cast then yields a null field rather
                    // than failing.
                    account.setAid((String) obj.opt("aid"));
                    account.setNickname((String) obj.opt("nickname"));
                    account.setPhoto((String) obj.opt("photo"));

                    robotQueue.enqueue(account);
                    // Checked under the lock, so two handlers never both start a worker; the
                    // worker itself clears the field without taking the lock.
                    if (robotThread == null) {
                        robotThread = new Thread()
                        {
                            @Override
                            public void run() {
                                // Each account is shown 200 ms after the previous one; for
                                // example, three queued arrivals are shown at about 200, 400 and
                                // 600 ms.
                                while (running) {
                                    Account acct = robotQueue.poll();
                                    // An empty queue ends the worker and clears robotThread, so a
                                    // later enqueue starts a new one.
                                    if (acct == null) {
                                        robotThread = null;
                                        break;
                                    }

                                    // An interrupt from destroy cuts this wait short, and the loop
                                    // then checks running before polling again.
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (roomView != null) {
                                        roomView.showAccount(acct);
                                    }
                                }
                            }
                        };
                        robotThread.start();
                    }
                } finally {
                    lock.unlock();
                }
                return;
            }

            if ("memberaway".equals(type)) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            if (roomView != null) {
                                roomView.showNotice(id, nickname);
                            }
                        }
                    });
                }
                return;
            }

            if ("anchoraocome".equals(type)) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            if (roomView != null) {
                                roomView.showSystemMessage(id, nickname);
                            }
                        }
                    });
                }
                return;
            }

            if ("anchoraway".equals(type)) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            if (roomView != null) {
                                roomView.showLike(id, nickname);
                            }
                        }
                    });
                }
                return;
            }

            if ("anchorover".equals(type)) {
                // getString accepts the string that sendAnchorOver writes; getLong converts "3600"
                // to 3600.
                final String viewerCount = object.getString("viewerCount");
                final long timeLong = object.getLong("timeLong");
                if (activity != null) {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            if (roomView != null) {
                                roomView.showGiftMessage(id, nickname, timeLong, viewerCount);
                            }
                        }
                    });
                }
                return;
            }

            if ("push".equals(type)) {
                final JSONObject pushInfo = object.optJSONObject("pushInfo");
                // A push without a "pushInfo" object is dropped.
                if (pushInfo == null) {
                    return;
                }

                final String lid = pushInfo.optString("lid");
                final String gid = pushInfo.optString("gid");
                final String imgUrl = pushInfo.optString("imgUrl");
                final String livePrice = pushInfo.optString("livePrice");

                if (activity != null) {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            if (roomView != null) {
                                roomView.showRoomEvent(lid, gid, imgUrl, livePrice);
                            }
                        }
                    });
                }
                return;
            }

            // Mirrors "push", but only lid and gid are read.
            if ("push_cancel".equals(type)) {
                final JSONObject pushInfo = object.optJSONObject("pushInfo");
                if (pushInfo == null) {
                    return;
                }
                final String lid = pushInfo.optString("lid");
                final String gid = pushInfo.optString("gid");
                if (activity != null) {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            if (roomView != null) {
                                roomView.showReward(lid, gid);
                            }
                        }
                    });
                }
                return;
            }

            // Last branch, so no return is needed.
            if ("someone_placeorder".equals(type)) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            if (roomView != null) {
                                roomView.showKick(id, nickname);
                            }
                        }
                    });
                }
            }

        } catch (UnsupportedEncodingException e) {
            // Both failures end handling of this element only; the caller moves on to the next
            // element.
            e.printStackTrace();
        } catch (JSONException e) {
            // malformed custom payloads are ignored silently
        }
    }

    /**
     * Call when leaving the room; after this, no handler posts to the UI and the worker loop
     * stops.
     */
    public void destroy() {
        activity = null;
        running = false;
        if (robotThread != null) {
            // Wakes the worker from its sleep so it reaches the running check sooner.
            robotThread.interrupt();
        }
        EventBus.getDefault().unregister(this);
    }

}
