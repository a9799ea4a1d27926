/*
 * Runs the viewer side of a live room dialog built on RoomDialog, supplying its layout and hooks.
 * initExtra creates an EnterLiveHelper, requests the host's follow state, and either starts IM
 * login or enters the room; when login was needed, the IMLOGIN_SUCCESS event enters the room
 * later, and a successful onEnterRoomResult starts the room loads. The IEnterQuiteRoom callbacks
 * carry room traffic: showRoomEvent and showReward show and hide pushed goods keyed by goodsId,
 * showSystemMessage and showLike post anchor come and leave events, and showGiftMessage opens the
 * end-of-live summary. Follow state lives in hostAccount and drives mAttendView through
 * updateAttendIcon, which runs after the attend-info request and after follow events for the same
 * aid.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.live.LiveActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.AccountAttendInfo;
import com.renretec.yeswant.models.CurLiveInfo;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.presenters.EnterLiveHelper;
import com.renretec.yeswant.presenters.viewinterface.IEnterQuiteRoom;
import com.renretec.yeswant.utils.PreventClicksUtils;
import com.tencent.TIMManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class LiveRoomDialog extends RoomDialog implements IEnterQuiteRoom {



    @InjectView(R.id.iv_gift)
    View mGiftView;
    private EnterLiveHelper enterLiveHelper;
    /**
     * Heart image index, picked once in initExtra and reused for every like.
     */
    private int randomIndex;
    /**
     * Zero until the first like; checkClickInterval sets it once and never resets it.
     */
    private long lastClickTime;

    /**
     * lastClickTime starts at zero so that the first like is treated as the first one.
     */
    public LiveRoomDialog(LiveActivity activity, Live live) {
        super(activity, live);
        lastClickTime = 0;
        MobclickAgent.onEvent(activity, "LIVE_DETAIL");
    }

    /**
     * Despite its name, this only runs liveHelper.sendMemberAway on a new background thread, so
     * the caller does not wait for it.
     */
    private void showNextBuyTip(){
        new Thread(){
            @Override
            public void run() {
                liveHelper.sendMemberAway();
            }
        }.start();


    }

    /**
     * Skips finish when the activity is absent or already finishing, so finish is not called
     * twice.
     */
    @Override
    protected void exitRoom() {
        if (activity == null || activity.isFinishing()){
            return;
        }
        activity.finish();
    }

    /**
     * A touch first closes the comment input if it is open; only a touch while the keyboard is
     * hidden counts as a like.
     */
    @Override
    protected void hideInputOnTouch(){
        if (keyboardShowing){
            hideCommentInput();
        } else {
            hideBuyTip();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_live_room;
    }

    @Override
    protected void initExtra() {
        // Must exist before clear, onRoomUpdated or the IMLOGIN_SUCCESS handler run, since all
        // three use it.
        enterLiveHelper = new EnterLiveHelper(activity, this);
        loadGiftList();

        // An empty IM login user means no IM session, so entering the room waits for the
        // IMLOGIN_SUCCESS event handled below.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())){
            activity.loginHelper.loginIm();
        } else {
            enterLiveHelper.startEnterRoom();
        }

        // nextInt needs a positive bound, so heartBitmaps must hold at least two images. The index
        // ranges from 0 to size minus 2, e.g. 0 to 3 for five bitmaps.
        randomIndex = random.nextInt(heartBitmaps.size()-1);
        // A live with a nonzero gift_bean gets the reward tip two seconds after setup.
        if (live.getGift_bean() != 0){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBuyTip();
                }
            }, 2000);
        }
    }

    /**
     * The tip is sized to the full display, and its close listener opens the gift dialog.
     */
    private void showBuyTip(){
        NewPeopleAwardDialog dialog = new NewPeopleAwardDialog(activity, live.getGift_bean());
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setOnClickCloseListener(new NewPeopleAwardDialog.OnClickClose() {
            @Override
            public void onClose() {
                showGiftDialog();
            }
        });
    }

    @Override
    protected int getIdStatus() {
        return 0;
    }

    /**
     * Taps on the empty chat area also count as likes.
     */
    @Override
    protected void onChatBlankClick() {
        hideBuyTip();
    }

    @Override
    protected void onHostAvatarReady() {

    }


    @Override
    public void clear() {
        enterLiveHelper.release();
    }

    /**
     * Needs both a live id and a host aid, or nothing opens. The shop dialog takes the full
     * display width, sends a place-order message on buy, and shows the chat list again when it is
     * dismissed.
     */
    @Override
    protected void openGoodsList() {
        if (null == live || TextUtils.isEmpty(live.getId()) || hostAccount == null || TextUtils.isEmpty(hostAccount.getAid())){
            return;
        }
        RoomShopDialog dialog = new RoomShopDialog(activity, live.getId(), hostAccount.getAid(),
                hostAccount.getNickname());
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.setOnClickBuy(new RoomShopDialog.OnClickBuy() {
            @Override
            public void onBuy() {
                liveHelper.sendPlaceOrder();
            }
        });
        dialog.setOnDismiss(new RoomShopDialog.OnDismiss() {
            @Override
            public void onDismiss() {
                mChatMsgListView.setVisibility(View.VISIBLE);
            }
        });
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(true);
        dialog.show();

    }


    /**
     * Despite its name, this sends a like. After the throttle check it adds a heart; the first
     * accepted tap since creation then posts a local chat line and sends praise, while later taps
     * send like. For example, tap one adds the message and calls sendPraise, and tap two only
     * calls sendLike.
     */
    private void hideBuyTip(){

        // When isClickAllowed(200) returns false, the tap is dropped before any heart or message.
        if (!PreventClicksUtils.isClickAllowed(200)) {
            return;
        }
        mHeartLayout.addHeart(randomIndex, mHeartLayout);
        if (checkClickInterval()){
            addChatMessage(AccountManager.getInstance().getAccount().getAid(),
                    AccountManager.getInstance().getAccount().getNickname(),
                    "我点赞了", 5, "-1");
            liveHelper.sendPraise("0");
        }else {
            liveHelper.sendLike("0");
        }

    }



    /**
     * Despite its name, this requests the host's attend info, not gifts, and returns early without
     * a live, a host account or its aid. A null response is ignored; a non-null one copies follow
     * into hostAccount and refreshes the icon.
     */
    private void loadGiftList(){
        if (null == live || live.getAccount() == null || TextUtils.isEmpty(live.getAccount().getAid())){
            return;
        }
        activity.addRequest(ServerApiManager.getInstance().getAttendInfo(live.getAccount().getAid(),
                new HttpManager.IResponseListener<AccountAttendInfo>() {
            @Override
            public void onResult(AccountAttendInfo response, YesError error) {
                if (response != null){
                    hostAccount.setFollow(response.getFollow());
                    int follow = response.getFollow();
                    updateAttendIcon(follow);
                }
            }
        }), 3);
    }


    /**
     * Maps follow status to an icon: 1 and 2 to the second and third follow images, 0 and 3 to the
     * first. Any other value leaves the current icon, and nothing happens once activity is null.
     */
    private void updateAttendIcon(int status){
        if (activity == null){
            return;
        }
        switch (status){
            case 1:
                mAttendView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.follow_btn2_normal));
                break;
            case 2:
                mAttendView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.follow_btn3_normal));
                break;
            case 0:
            case 3:
                mAttendView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.follow_btn1_normal));
                break;
        }
    }

    /**
     * The positive button only closes the prompt; the negative button is the one that calls
     * updateFollowStatus with hostAccount.
     */
    private void showCancelFollowDialog(){
        new AlertDialog.Builder(activity).setMessage("将收不到开播提醒,是否取消")
                .setTitle("取消关注")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AccountHelper.updateFollowStatus(false, activity, hostAccount);
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    // true only for the first like since this dialog was created
    private boolean checkClickInterval(){
        boolean result = false;
        if (0 == lastClickTime){
            result = true;
            lastClickTime = System.currentTimeMillis();
        }
        return result;
    }


    @OnClick(R.id.iv_gift)
    public void onClickGift()
    {
        showGiftDialog();
    }


    /**
     * Passes this dialog, liveHelper and the inherited liveGifts list; the gift dialog is sized to
     * full display width and can be closed by an outside touch.
     */
    private void showGiftDialog(){
        MobclickAgent.onEvent(activity, "SHOW_LIVE_GIFT");
        LiveGiftDialog dialog = new LiveGiftDialog(this, R.style.room_msg_dialog, (LiveActivity) activity,liveHelper, liveGifts);

        // adjust the dialog's width
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The gift button is shown only when isHost is true; INVISIBLE keeps its slot in the bar.
     */
    @Override
    protected void setBottomBarVisible(boolean isHost){
        super.setBottomBarVisible(isHost);
        if (isHost){
            mGiftView.setVisibility(View.VISIBLE);
        } else {
            mGiftView.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * The analytics event is logged before the guard, so it fires even when nothing changes.
     * Status 1 or 2 asks for confirmation first; any other status calls updateFollowStatus at
     * once.
     */
    @OnClick(R.id.iv_attend)
    public void onClickAttend(){
        MobclickAgent.onEvent(activity, "LIVE_ATT_ANCHOR");
        if (live == null || hostAccount == null){
            return;
        }
        int follow = hostAccount.getFollow();
        if (follow == 1 || follow == 2){
            showCancelFollowDialog();
        }else {
            AccountHelper.updateFollowStatus(false, activity, hostAccount);
        }

    }



    /**
     * Ignores events for other rooms by comparing subject with the live id. The price tag is
     * divided by 100 and shown with two decimals, so "1999" becomes "19.99"; a non-numeric tag
     * makes parseDouble throw NumberFormatException.
     */
    @Override
    public void showRoomEvent(String subject, String goodsIdTag, String goodsTitleTag, String goodsPriceTag) {
        if (null == live || TextUtils.isEmpty(live.getId()) || !live.getId().equals(subject)){
            return;
        }
        goodsId = goodsIdTag;
        showPushGoods(goodsTitleTag, String.format("%.2f", Double.parseDouble(goodsPriceTag) / 100.0));
    }

    /**
     * Hides the pushed goods only when the subject matches this live and goodsIdTag equals the
     * goodsId stored by showRoomEvent.
     */
    @Override
    public void showReward(String subject, String goodsIdTag) {
        if (null == live || TextUtils.isEmpty(live.getId()) || !live.getId().equals(subject)){
            return;
        }
        if (TextUtils.isEmpty(goodsId) || !goodsId.equals(goodsIdTag)){
            return;
        }
        hidePushGoods();
    }

    /**
     * Posts ANCHORCOME for every system message, whatever its subject or body.
     */
    @Override
    public void showSystemMessage(String subject, String messageBody) {
        EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.ANCHORCOME));
    }

    /**
     * Posts ANCHORLEAVE on every call; neither argument is read.
     */
    @Override
    public void showLike(String userName, String numMsg) {
        EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.ANCHORLEAVE));
    }

    /**
     * Builds the summary dialog as TYPE_LIVE. It passes the host's follow status (0 without
     * hostAccount), likes as the view count, attend in the startTime slot, and the host avatar as
     * the share picture, full-screen and not cancelable.
     */
    @Override
    public void showGiftMessage(String body, String host, long attend, String likes) {
        hideCommentInput();
        int followStatus = 0;
        if (hostAccount != null){
            followStatus = hostAccount.getFollow();
        }
        live.setView_count(likes);
        LiveOverViewerDialog dialog = new LiveOverViewerDialog((LiveActivity) activity,attend,live,followStatus,

                LiveOverViewerDialog.DIALOG_TYPE.TYPE_LIVE, hostAvatarBitmap);
        // adjust the dialog's width
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
        if (activity == null || activity.isFinishing()){
            return;
        }
        dialog.show();


    }

    /**
     * Failure does nothing here. On success, the room number is turned into a string for
     * initRoomWithFlag, then the arrival message is sent and the loads and the time report start,
     * in that order.
     */
    @Override
    public void onEnterRoomResult(int result, boolean success) {
        if (success) {
            liveHelper.initRoomWithFlag(CurLiveInfo.getRoomNum() + "", live.getLive_status());
            liveHelper.sendComing();
            loadOnlineViewers();
            loadSystemMessages();
            refreshUnreadCount(true);
            loadGoods();
            scheduleLiveTimeReport();
        }
    }

    /**
     * After the parent update, sendMemberAway runs on a background thread while quitRoom runs at
     * once, so the two are not ordered against each other.
     */
    @Override
    public void onRoomUpdated() {
        super.onRoomUpdated();
        showNextBuyTip();
        enterLiveHelper.quitRoom();
    }

    /**
     * LOGIN_SUCCESS reloads the host's follow state, and IMLOGIN_SUCCESS completes the room entry
     * that initExtra deferred.
     */
    public void onEventMainThread(LoginEvent event){

        LoginEvent.Action action = event.getAction();
        if (action == LoginEvent.Action.LOGIN_SUCCESS){
            loadGiftList();
        } else if (action == LoginEvent.Action.IMLOGIN_SUCCESS){
            enterLiveHelper.startEnterRoom();
        }
    }

    /**
     * Applies only when both aids are non-empty and equal, so follow updates for other accounts
     * leave the icon as it is.
     */
    public void onEventMainThread(PersonCenterAccountEvent accountEvent){
        if (hostAccount == null){
            return;
        }
        if (accountEvent.getAction() == PersonCenterAccountEvent.Action.UPDATE_FOLLOW){
            if (accountEvent.getAccount() != null && !TextUtils.isEmpty(accountEvent.getAccount().getAid()) &&
                    !TextUtils.isEmpty(hostAccount.getAid())
                    && accountEvent.getAccount().getAid().equals(hostAccount.getAid())){
                hostAccount.setFollow(accountEvent.getAccount().getFollow());
                updateAttendIcon(hostAccount.getFollow());
            }
        }
    }
}
