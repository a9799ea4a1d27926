/*
 * Shows the summary panel for a finished or replayed broadcast, with viewer count, duration, a
 * follow toggle, share buttons, replay and return home. The constructor inflates the layout,
 * injects the views and registers with the default EventBus, then sets visibility and labels for
 * the chosen DIALOG_TYPE, so injection must come before applyDialogType and updateAttendText.
 * followStatus is the shared state: the constructor sets it from its argument, a follow click
 * sends it, and UPDATE_FOLLOW events replace it, with each change refreshing the label. Every
 * share click goes through shareLive, which builds a title, text and URL from the Live and passes
 * them with shareBitmap to ShareHelper.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.live.LiveActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.NumberUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class LiveOverViewerDialog extends Dialog {
    /**
     * Set to null in dismiss; every click handler and shareLive dereference it.
     */
    private LiveActivity activity;
    private long startTime;
    private Live live;
    @InjectView(R.id.tv_viewer_count)TextView mViewerCountTv;
    @InjectView(R.id.tv_time_duration)TextView mDurationTv;
    @InjectView(R.id.tv_attend)TextView mAttendTv;
    @InjectView(R.id.tv_online_viewer)TextView mOnLineTv;
    @InjectView(R.id.tv_title)TextView mTitleTv;
    @InjectView(R.id.iv_replay)View mReplayView;
    private RePlayListener replayListener;
    public enum DIALOG_TYPE{
        TYPE_LIVE,
        TYPE_PLAYBACK,
        TYPE_LIVE_OVER,
    }
    public interface RePlayListener{
        void restartPlayback();
    }
    enum ShareType{
        SHARE_FRIEND,
        SHARE_CIRCLE,
        SHARE_WEIBO
    }
    /**
     * Follow state of the host: 1 and 2 show the followed label, and any other value shows the
     * follow label.
     */
    private int followStatus;
    /**
     * Passed unchanged to every share call as the picture.
     */
    private Bitmap shareBitmap;

    public void setReplayListener(RePlayListener listener){
        this.replayListener = listener;
    }

    /**
     * Registers itself on the default EventBus, so every instance must go through dismiss() to be
     * unregistered; onClickReplay closes that way too.
     */
    public LiveOverViewerDialog(LiveActivity activity, long startTime, Live live, int attend, DIALOG_TYPE type, Bitmap shareBitmap) {
        super(activity, R.style.room_msg_dialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_live_over_viewer);
        ButterKnife.inject(this);
        this.live = live;
        this.startTime = startTime;
        this.shareBitmap = shareBitmap;
        EventBus.getDefault().register(this);
        this.activity = activity;
        followStatus = attend;

        // createFromAsset throws when the asset is missing, so this font file must ship in the
        // app's assets.
        Typeface tf = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir LT 95 Black.ttf");
        mViewerCountTv.setTypeface(tf);

        // A view that no branch touches keeps its layout visibility; for example, TYPE_LIVE leaves
        // iv_replay as the layout sets it.
        applyDialogType(type);
        updateAttendText();
    }

    /**
     * INVISIBLE rather than GONE keeps each hidden view's space, so the layout does not shift
     * between types. TYPE_LIVE_OVER also hides the follow text, while TYPE_PLAYBACK keeps it but
     * hides the title and shows replay.
     */
    private void applyDialogType(DIALOG_TYPE type){
        if (type == DIALOG_TYPE.TYPE_LIVE_OVER){
            mDurationTv.setVisibility(View.INVISIBLE);
            mOnLineTv.setVisibility(View.INVISIBLE);
            mViewerCountTv.setVisibility(View.INVISIBLE);
            mAttendTv.setVisibility(View.INVISIBLE);
        } else if (type == DIALOG_TYPE.TYPE_PLAYBACK){
            mDurationTv.setVisibility(View.INVISIBLE);
            mOnLineTv.setVisibility(View.INVISIBLE);
            mViewerCountTv.setVisibility(View.INVISIBLE);

            mTitleTv.setVisibility(View.INVISIBLE);
            mReplayView.setVisibility(View.VISIBLE);

        }else {
            // The duration is computed from the startTime given to the constructor.
            mDurationTv.setText(DateUtil.formatDurationSpan(this.activity, startTime));
            if (live == null){
                mViewerCountTv.setText("0");
            } else {
                // A null live shows a literal "0"; otherwise view_count is formatted by
                // NumberUtil.
                mViewerCountTv.setText(NumberUtil.formatCountString(live.getView_count()));
            }
        }

    }

    public void updateAttendText(){
        if (followStatus == 1 || followStatus == 2){
            mAttendTv.setText("已关注");
        } else {
            mAttendTv.setText("关注");
        }
    }

    /**
     * Builds an Account holding only the host aid and the current followStatus and passes it to
     * AccountHelper. The label changes only when a PersonCenterAccountEvent arrives. If
     * live.getAccount() is null, the follow value stays at the Account default.
     */
    @OnClick(R.id.tv_attend)
    public void onClickAttend(){
        if (live != null){
            Account account = new Account();
            account.setAid(live.getAid());
            if (live.getAccount() != null){
                account.setFollow(followStatus);
            }
            AccountHelper.updateFollowStatus(false, activity,account);
        }
    }

    @OnClick(R.id.tv_return_home)
    public void onClickReturnHome(){
        activity.closeLive();
    }

    @OnClick(R.id.iv_weibo)
    public void onClickShareWeiBo(){
        shareLive(ShareType.SHARE_WEIBO);
    }

    @OnClick(R.id.iv_wechat)
    public void onClickShareWeChat(){
        shareLive(ShareType.SHARE_CIRCLE);
    }

    @OnClick(R.id.iv_friend)
    public void onClickShareFriend(){
        shareLive(ShareType.SHARE_FRIEND);
    }

    private void shareLive(ShareType shareType){
        // Set before the null check, so playbackDisabled becomes true even when nothing is shared.
        activity.playbackDisabled = true;
        if (live != null){
            // liveItemUrl is a format pattern that is filled with the live id.
            String webUrl = String.format(HttpConstants.INSTANCE.liveItemUrl, live.getId());
            // An empty getShareLiveTitle() result falls back to the share_live_title string
            // resource; whichever is used then has "[nickname]" replaced.
            String title = TextUtils.isEmpty(ApplicationManager.getInstance().getShareLiveTitle()) ?
                    activity.getResources().getString(R.string.share_live_title) : ApplicationManager.getInstance().getShareLiveTitle();

            String content = TextUtils.isEmpty(ApplicationManager.getInstance().getShareLiveContent()) ?
                    activity.getResources().getString(R.string.share_content) : ApplicationManager.getInstance().getShareLiveContent();
            // A null live.getAccount() puts an empty nickname; a null nickname throws, since
            // replace() needs a non-null replacement.
            title = title.replace("[nickname]", live.getAccount() == null ? "" : live.getAccount().getNickname());
            // Weibo gets one combined string of title, then content, then URL, with no separators.
            String liveWap = title + content + webUrl;
            // Friend and circle both go through shareWebpageToWeixin and differ only in the last
            // flag: false for SHARE_FRIEND, true for SHARE_CIRCLE. The WeChat button maps to
            // SHARE_CIRCLE.
            if (shareType == ShareType.SHARE_FRIEND){
                MobclickAgent.onEvent(activity, "Live_Share_weixin");
                ShareHelper.getInstance().shareWebpageToWeixin(activity, webUrl,shareBitmap ,title,
                        content, false);
            } else if (shareType == ShareType.SHARE_CIRCLE){
                MobclickAgent.onEvent(activity, "Live_Share_friend");
                ShareHelper.getInstance().shareWebpageToWeixin(activity, webUrl, shareBitmap,title,
                        content, true);
            } else if (shareType == ShareType.SHARE_WEIBO){
                MobclickAgent.onEvent(activity, "Live_Share_weibo");
                ShareHelper.getInstance().shareImageToSina(activity,shareBitmap,liveWap);
            }
        }
    }

    @OnClick(R.id.iv_replay)
    public void onClickReplay(){
        if (replayListener != null){
            replayListener.restartPlayback();
        }
        // This goes through the override below, which releases the activity and the EventBus
        // registration.
        dismiss();
    }


    /**
     * super.dismiss runs first; only then are activity nulled and the EventBus registration
     * removed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. The account is not compared with the host, so any
     * UPDATE_FOLLOW event with a non-null account overwrites followStatus.
     */
    public void onEventMainThread(PersonCenterAccountEvent accountEvent){
        if (accountEvent.getAction() == PersonCenterAccountEvent.Action.UPDATE_FOLLOW){
            if (accountEvent.getAccount() != null){
                followStatus = accountEvent.getAccount().getFollow();
                updateAttendText();
            }
        }
    }
}
