/*
 * Runs the host's on-air overlay for a pushed live stream. On setup it stores the live locally,
 * starts a countdown from 3, initialises the room and starts the base loaders. Toggles from the
 * more popup go straight to the hosting PushLiveActivity, and goods picked in RoomShopHostDialog
 * are pushed or cancelled in the room through liveHelper. msgCount tallies announcements and
 * toasts and is handed to both end-of-live dialogs. exitRoom shows a full-screen over dialog whose
 * callback ends the live on the server, tells the room and clears the stored live, while a push IO
 * error event shows a separate over dialog.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.live.PushLiveActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.manager.LiveManager;
import com.renretec.yeswant.models.CurLiveInfo;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.LiveMorePop;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推流正在直播界面
 */
public class PushLiveRoomDialog extends RoomDialog implements LiveMorePop.OnLiveMoreClickListener, RoomShopHostDialog.PushOrCancelCallBack {

    /**
     * Popup anchored to mMoreView that reports toggles back to this dialog, and it is created in
     * initExtra.
     */
    private LiveMorePop morePop;

    @InjectView(R.id.iv_more)
    View mMoreView;    //更多对话框.

    @InjectView(R.id.id_count_down_tv)
    TextView mCountDownTv; //开始倒计时效果.

    /**
     * Next number the countdown shows, which CustomHandler lowers from 3 down to 0.
     */
    private int countDown = 3;
    /**
     * Share target read from the intent's "sharedType" extra, and the default -1 matches no case
     * in shareLive.
     */
    private int sharedType = -1;
    /**
     * Number of announcements and toasts shown, passed to LiveOverHostDialog and
     * PushLiveOverDialog.
     */
    private int msgCount = 0;

    public PushLiveRoomDialog(BaseActivity activity, Live live) {
        super(activity, live);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pushlive_room;
    }


    @Override
    protected void initExtra() {
        isManager = true;
        loadGiftList();
        //默认隐藏关注操作.
        mAttendView.setVisibility(View.GONE);

        // mMoreView must already be bound here, since it is the popup's anchor.
        morePop = new LiveMorePop(activity, mMoreView);
        morePop.setOnLiveMoreClickListener(this);
        // The handler is replaced here, so messages posted after this point go to CustomHandler
        // and get the countdown handling, the first countdown step included.
        handler = new CustomHandler(this);
        // Trace: message 2 at 200 ms shows 3, then every 1000 ms shows 2 and 1, and the fourth
        // message, at about 3200 ms, sets 0 and hides the text at once.
        handler.sendEmptyMessageDelayed(2, 200);
        this.liveHelper.initRoom("" + CurLiveInfo.getRoomNum());
        loadOnlineViewers();

        refreshUnreadCount(true);

        loadGoods();

        loadSystemMessages();

        //主播才有的数据.
        this.loadTotalViewers();


    }

    @Override
    protected void onChatBlankClick() {

    }

    /**
     * 如果小键盘弹出了，则先关闭小键盘.
     */
    @Override
    protected void hideInputOnTouch() {
        if (keyboardShowing) {
            hideCommentInput();
        }
    }

    @Override
    protected int getIdStatus() {
        return 1;
    }


    @Override
    protected void onHostAvatarReady() {

        // Waits one second on the dialog's handler and reads the share target only then, and the
        // avatar bitmap serves as the share thumbnail.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sharedType = activity.getIntent().getIntExtra("sharedType", -1);
                shareLive(live, hostAvatarBitmap, sharedType);
            }
        },1000);

    }

    @Override
    protected void exitRoom() {
        // Passes the current msgCount, and the cast throws ClassCastException unless the activity
        // is a PushLiveActivity.
        LiveOverHostDialog overDialog = new LiveOverHostDialog((PushLiveActivity) this.activity ,this.msgCount);

        overDialog.setListener(new LiveOverHostDialog.LiveOverListener() {
            @Override
            public void onLiveOver() {
                // The ending work runs only when the over dialog reports onLiveOver, not when
                // exitRoom is called.
                showNextBuyTip();
            }
        });

        Display display = this.activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = overDialog.getWindow().getAttributes();
        // Width and height set to the default display size make the over dialog cover the whole
        // screen.
        layoutParams.width = display.getWidth();
        layoutParams.height = display.getHeight();
        overDialog.getWindow().setAttributes(layoutParams);
        // Non-cancelable, so back presses and outside taps cannot skip the over dialog.
        overDialog.setCancelable(false);
        // Showing is skipped when the activity is null or finishing, as a dialog cannot attach to
        // a closing window.
        if ((this.activity != null) && (!this.activity.isFinishing())) {
            overDialog.show();
        }

    }

    /**
     * 主播选择商品列表.
     */
    @Override
    protected void openGoodsList() {
        // Does nothing unless both the live id and the host account id are non-empty.
        if (this.live != null && !TextUtils.isEmpty(this.live.getId())) {
            if (this.hostAccount != null && !TextUtils.isEmpty(this.hostAccount.getAid())) {
                // Passes the currently pushed goodsId, possibly null, along with the live and host
                // details.
                final RoomShopHostDialog shopDialog = new RoomShopHostDialog(this.activity, this.live.getId(), this.hostAccount.getAid(), this.hostAccount.getNickname(), this.goodsId);
                // The shop dialog's push and cancel actions arrive in onPushed and onCancelled
                // below.
                shopDialog.setPushCallBack(this);
                shopDialog.setDismissCallback(new RoomShopHostDialog.OnDismiss() {
                    @Override
                    public void onDismissed() {
                        // The chat list is made visible again whenever the shop dialog closes.
                        mChatMsgListView.setVisibility(View.VISIBLE);
                    }
                });

                Display display = getWindow().getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams layoutParams = shopDialog.getWindow().getAttributes();
                // Only the width is stretched to the screen, and the height keeps the dialog's own
                // value.
                layoutParams.width = display.getWidth();
                shopDialog.getWindow().setAttributes(layoutParams);
                shopDialog.setCancelable(true);
                shopDialog.show();
            }
        }
    }

    /**
     * Off the main thread, this clears the stored live, stamps this live's create time with the
     * current millis, saves it, then schedules the live time report from that same thread.
     */
    private void loadGiftList() {
        new Thread() {
            @Override
            public void run() {
                LiveManager.getInstance().clearLive();
                PushLiveRoomDialog.this.live.setLive_create_time(System.currentTimeMillis());
                LiveManager.getInstance().saveLive(PushLiveRoomDialog.this.live);

                PushLiveRoomDialog.this.scheduleLiveTimeReport();


            }
        }.start();

    }

    /**
     * Plays count_down_anim once on the countdown text, and it is called for each countdown step.
     */
    private void startCountDownAnim() {
        Animation anim = AnimationUtils.loadAnimation(getContext()
                , R.anim.count_down_anim);
        mCountDownTv.startAnimation(anim);
    }


    @Override
    public void onFlashesChanged(boolean isOn) {
        // The flag is handed unchanged to setTorchOn on the hosting PushLiveActivity.
        if (isOn) {
            ((PushLiveActivity) activity).setTorchOn(isOn);
        } else {
            ((PushLiveActivity) activity).setTorchOn(isOn);
        }

    }

    @Override
    public void onTurnOnChanged(boolean isTurnOn) {
        // The flag is handed unchanged to switchCamera.
        if (isTurnOn) {
            ((PushLiveActivity) activity).switchCamera(isTurnOn);
        } else {
            ((PushLiveActivity) activity).switchCamera(isTurnOn);
        }
    }

    @Override
    public void onMuteChanged(boolean isTurnOn) {
        // The flag is handed unchanged to setMuted.
        if (isTurnOn) {
            ((PushLiveActivity) activity).setMuted(isTurnOn);
        } else {
            ((PushLiveActivity) activity).setMuted(isTurnOn);
        }

    }

    @Override
    public void onFaceChanged(boolean isFrontFace) {
        // The flag is handed unchanged to setBeautyEnabled.
        if (isFrontFace) {
            ((PushLiveActivity) activity).setBeautyEnabled(isFrontFace);
        } else {
            ((PushLiveActivity) activity).setBeautyEnabled(isFrontFace);
        }

    }


    /**
     * 分享至第三方.
     *
     * @param sharedType
     */
    public void shareLive(Live targetLive, Bitmap bitmap, int sharedType) {
        // Returns early when there is no thumbnail bitmap or no live activity.
        if (bitmap == null || (activity == null || activity.isFinishing())) {
            return;
        }
        // liveItemUrl is a format string that is filled with the live id to give the page link.
        String url = String.format(HttpConstants.INSTANCE.liveItemUrl, targetLive.getId());
        String title = "";
        // A non-empty title from ApplicationManager wins, and a null or empty one falls back to
        // the share_live_title resource.
        if (TextUtils.isEmpty(ApplicationManager.getInstance().getShareLiveTitle())) {
            //默认标题
            title = activity.getResources().getString(R.string.share_live_title);
        } else {
            title = ApplicationManager.getInstance().getShareLiveTitle();
        }
        String content = "";
        // Content follows the same rule, with the share_content resource as fallback.
        if (TextUtils.isEmpty(ApplicationManager.getInstance().getShareLiveContent())) {
            content = activity.getResources().getString(R.string.share_content);
        } else {
            content = ApplicationManager.getInstance().getShareLiveContent();
        }
        // Replaces every "[nickname]" in the title with the host's nickname, so the live's account
        // must be non-null.
        String shareTitle = ((String) title).replace("[nickname]", targetLive.getAccount().getNickname());

        // Cases 0 and 2 both call shareWebpageToWeixin and differ only in the last boolean, while
        // case 1 calls shareImageToSina with the title and URL joined. Any other value, such as
        // the default -1, shares nothing.
        switch (sharedType) {
            case 0:
                ShareHelper.getInstance().shareWebpageToWeixin(activity, url, bitmap, (String) shareTitle, (String) content, false);
                break;
            case 2:
                ShareHelper.getInstance().shareWebpageToWeixin(activity, url, bitmap, (String) shareTitle, (String) content, true);
                break;
            case 1:
                String shareText = (String) shareTitle + url;
                ShareHelper.getInstance().shareImageToSina(activity, bitmap, (String) shareText);
                break;
        }
    }

    /**
     * 点击更多.
     */
    @OnClick(R.id.iv_more)
    public void onClickMore() {
        morePop.show();
    }

    @Override
    protected void setBottomBarVisible(boolean visible) {
        super.setBottomBarVisible(visible);
        // INVISIBLE rather than GONE keeps the more button's space in the layout, so neighbouring
        // views do not shift.
        if (visible) {
            mMoreView.setVisibility(View.VISIBLE);
        } else {
            mMoreView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 推流.
     */
    @Override
    public void onPushed(String liveid, String goodId, String goodName, String price) {
        // Ignores pushes reported for any other live.
        if (this.live == null || TextUtils.isEmpty(this.live.getId()) || !this.live.getId().equals(liveid)) {
            return;
        }
        // Remembered so that onCancelled can match a cancel against it and openGoodsList can pass
        // it on.
        this.goodsId = goodId;
        // The price arrives as a whole-number string in hundredths, so "1999" displays as "19.99",
        // and a non-numeric price throws NumberFormatException.
        String priceStr = String.format("%.2f", Double.parseDouble(price) / 100.0D);
        showPushGoods(goodName, priceStr);
        // The room receives the raw price string, not the formatted one.
        this.liveHelper.sendPushInfo(liveid, goodId, goodName, price);


    }

    @Override
    public void onCancelled(String liveid, String goodsId) {
        if (this.live == null || TextUtils.isEmpty(this.live.getId()) || !this.live.getId().equals(liveid)) {

            return;
        }
        // Only the goods last pushed through onPushed can be cancelled, and a different or empty
        // goodsId leaves the display unchanged.
        if (TextUtils.isEmpty(this.goodsId) || !this.goodsId.equals(goodsId)) {
            return;
        }
        //取消推流,隐藏商品.
        hidePushGoods();
        this.liveHelper.sendPushCancel(liveid, goodsId);

    }

    /**
     * 展示公告.
     *
     * @param liveid
     * @param goodsId
     * @param message
     */
    @Override
    public void showAnnouncement(String liveid, String goodsId, String message) {
        super.showAnnouncement(liveid, goodsId, message);
        // Each announcement is counted for the end-of-live dialogs.
        msgCount++;
    }

    /**
     * 展示提示信息.
     *
     * @param text
     */
    @Override
    public void showToast(String text) {
        super.showToast(text);
        msgCount++;
    }

    /**
     * 停止聊天室.
     */
    private void stopChat() {
        liveHelper.sendAnchorAway();
    }

    /**
     * 启动聊天室.
     */
    private void startChat() {
        liveHelper.sendAnchorComing();
    }

    /**
     * Ends the live by asking the server to end it when a live is set, then telling the room the
     * anchor is over with the total viewer count and the elapsed milliseconds since
     * startTimeMillis, then clearing the stored live.
     */
    public void showNextBuyTip() {
        if (live != null) {
            // proxyId and countDown are both sent as 0.
            endLiveRequest(live.getId(), 0, 0);
        }

        //退出聊天室.
        liveHelper.sendAnchorOver(totalViewerCount, System.currentTimeMillis() - startTimeMillis);

        // Clearing the stored live runs off the main thread, as in loadGiftList.
        new Thread() {
            @Override
            public void run() {
                LiveManager.getInstance().clearLive();
            }
        }.start();

    }


    private void endLiveRequest(String roomId, int proxyId, int countDown) {
        ServerApiManager.getInstance().endLive(roomId, proxyId, countDown, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                // ACTION_REFRESH_LIST is posted whether or not the request failed, and both the
                // response and the error are ignored.
                EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.ACTION_REFRESH_LIST));

            }
        });
    }


    private void loadTotalViewers() {
        // Uses the host account's aid, so this.live and its account must be non-null when
        // initExtra runs.
        ServerApiManager.getInstance().getLiveTotal(this.live.getAccount().getAid(), new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                if (error == null) {
                    try {
                        // Expects a JSON object with a numeric "total", which is stored on the
                        // activity and shown via setYcoinCount, while a missing or malformed field
                        // only prints a stack trace.
                        JSONObject jsonObject = new JSONObject(response);
                        ((PushLiveActivity) activity).totalViewers = jsonObject.getLong("total");

                        setYcoinCount(((PushLiveActivity) activity).totalViewers);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    // Server errors are shown as a toast with the error text.
                    ToastUtil.show(activity, error.getErrorText());
                }
            }
        });

    }


    public void showBuyTip() {
        startChat();
    }


    /**
     * Tells the room the anchor is away, then stops and hides the countdown text.
     */
    public void hideBuyTip() {
        stopChat();
        mCountDownTv.clearAnimation();
        mCountDownTv.setVisibility(View.GONE);
    }

    /**
     * 推流错误.
     *
     * @param event
     */
    public void onEventMainThread(LiveEvent event) {
        // EventBus delivers this on the main thread. Only PUSH_LIVE_IOERROR is handled, by showing
        // a full-screen, non-cancelable PushLiveOverDialog with msgCount.
        if (event.getAction() == LiveEvent.Action.PUSH_LIVE_IOERROR) {
            final PushLiveOverDialog pushLiveOverDialog = new PushLiveOverDialog((PushLiveActivity) activity, msgCount);
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = pushLiveOverDialog.getWindow().getAttributes();
            layoutParams.width = display.getWidth();
            layoutParams.height = display.getHeight();
            pushLiveOverDialog.getWindow().setAttributes(layoutParams);
            pushLiveOverDialog.setCancelable(false);
            pushLiveOverDialog.show();


        }
    }

    /**
     * Adds the countdown step (what == 2) to the base handler, and base messages are handled by
     * super first.
     */
    private static class CustomHandler
            extends RoomDialog.MyHandler {
        /**
         * Held weakly so that pending delayed messages do not keep a closed dialog alive, and a
         * cleared reference makes the message a no-op here.
         */
        WeakReference<PushLiveRoomDialog> dialogRef2;

        CustomHandler(PushLiveRoomDialog dialog) {
            super(dialog);
            this.dialogRef2 = new WeakReference(dialog);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            PushLiveRoomDialog dialog = (PushLiveRoomDialog) this.dialogRef2.get();
            if (dialog != null) {
                switch (message.what) {
                    case 2:

                        // The current number is shown before the code decides whether to stop.
                        dialog.mCountDownTv.setText(dialog.countDown + "");
                        dialog.startCountDownAnim();
                        // At zero the text is hidden and no further message 2 is posted, which
                        // ends the loop.
                        if (dialog.countDown == 0) {
                            removeMessages(0);
                            dialog.mCountDownTv.clearAnimation();
                            dialog.mCountDownTv.setVisibility(View.GONE);
                        } else {
                            // Otherwise the number is lowered and the step re-posted one second
                            // later.
                            dialog.countDown = (dialog.countDown - 1);
                            sendEmptyMessageDelayed(2, 1000);
                        }
                        break;
                }
            }
        }
    }
}
