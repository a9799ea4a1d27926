/*
 * Shows a viewer's end-of-stream panel and acts on its buttons. The constructor inflates the
 * layout, injects views and registers with EventBus, then sets visibility from DIALOG_TYPE and the
 * follow label from followState. Buttons follow the streamer, close the activity, replay, or share
 * to three channels, and each share builds a link, title and text from the Live. followState
 * changes through PersonCenterAccountEvent on the main thread and is shown by updateAttendText;
 * dismiss drops the activity reference and the EventBus registration.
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
import com.renretec.yeswant.activities.live.NewLiveActivity;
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

public class NewLiveOverViewerDialog extends Dialog {

    @InjectView(R.id.tv_viewer_count)
    TextView mViewerCountTv;
    @InjectView(R.id.tv_time_duration)
    TextView mDurationTv;
    @InjectView(R.id.tv_attend)
    TextView mAttendTv;
    @InjectView(R.id.tv_online_viewer)
    TextView mOnLineTv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.iv_replay)
    View mReplayView;
    private Live live;
    /**
     * Passed unchanged to DateUtil.formatDurationSpan to make the duration text in the TYPE_LIVE
     * case.
     */
    private long startTime;
    private Bitmap shareImage;

    private NewLiveActivity activity;
    private RePlayListener replayListener;
    /**
     * The values 1 and 2 show the followed label; any other value shows the follow label.
     */
    private int followState;

    public NewLiveOverViewerDialog(NewLiveActivity activity,
                                   long startTime,
                                   Live live,
                                   int followState,
                                   DIALOG_TYPE type,
                                   Bitmap shareImage) {
        super(activity, R.style.room_msg_dialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_live_over_viewer);
        // Injection must follow setContentView, because the views are looked up in the content
        // just set.
        ButterKnife.inject(this);
        this.live = live;
        this.startTime = startTime;
        this.shareImage = shareImage;
        // Pairs with the unregister in dismiss; only the constructor registers, so a dismissed
        // dialog gets no more follow updates.
        EventBus.getDefault().register(this);
        this.activity = activity;
        this.followState = followState;

        // The font is loaded from assets on each construction and applied only to the viewer
        // count.
        Typeface typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir LT 95 Black.ttf");
        mViewerCountTv.setTypeface(typeface);
        setupViewsForType(type);
        updateAttendText();
    }

    /**
     * Hidden views use INVISIBLE, so they keep their layout space. The checks use ==, so TYPE_LIVE
     * and a null type both take the else branch, which fills the duration and the count; there a
     * null live shows "0".
     */
    private void setupViewsForType(DIALOG_TYPE type) {
        if (type == DIALOG_TYPE.TYPE_LIVE_OVER) {
            mDurationTv.setVisibility(View.INVISIBLE);
            mOnLineTv.setVisibility(View.INVISIBLE);
            mViewerCountTv.setVisibility(View.INVISIBLE);
            mAttendTv.setVisibility(View.VISIBLE);
        } else if (type == DIALOG_TYPE.TYPE_PLAYBACK) {
            mDurationTv.setVisibility(View.INVISIBLE);
            mOnLineTv.setVisibility(View.INVISIBLE);
            mViewerCountTv.setVisibility(View.INVISIBLE);
            mTitleTv.setVisibility(View.INVISIBLE);
            mReplayView.setVisibility(View.VISIBLE);
        } else {
            mDurationTv.setText(DateUtil.formatDurationSpan(activity, startTime));
            if (live == null)
                mViewerCountTv.setText("0");
            else
                mViewerCountTv.setText(NumberUtil.formatCountString(live.getView_count()));
        }
    }

    /**
     * Example: followState 2 takes the first branch and shows the followed label, while 0 shows
     * the plain follow label. Also called from onEventMainThread after each follow change.
     */
    public void updateAttendText() {
        if (followState == 1 || followState == 2) {
            //已关注
            mAttendTv.setText("已关注");
        } else {
            mAttendTv.setText("关注");
        }
    }

    @OnClick(R.id.tv_attend)
    public void onClickAttend() {
        if (live != null) {
            // Only the aid is always set; when the live has no account, the follow field keeps
            // Account's default instead of followState.
            Account account = new Account();
            account.setAid(live.getAid());
            if (live.getAccount() != null) {
                account.setFollow(followState);
            }
            AccountHelper.updateFollowStatus(false, activity, account);
        }
    }

    @OnClick(R.id.tv_return_home)
    public void onClickReturnHome() {
        activity.closeActivity();
    }

    @OnClick(R.id.iv_weibo)
    public void onClickShareWeiBo() {
        share(ShareType.SHARE_WEIBO);
    }

    @OnClick(R.id.iv_wechat)
    public void onClickShareWeChat() {
        share(ShareType.SHARE_CIRCLE);

    }

    @OnClick(R.id.iv_friend)
    public void onClickShareFriend() {
        share(ShareType.SHARE_FRIEND);
    }

    private void share(ShareType type) {
        // statusFlag is set on every share attempt, even when live is null and nothing is shared.
        activity.statusFlag = true;
        if (live != null) {
            String url = String.format(HttpConstants.INSTANCE.liveItemUrl, live.getId());
            // The title comes from getShareLiveTitle() when that is non-empty, and the content
            // comes from getShareLiveContent(); the string resources are the fallbacks.
            String title = TextUtils.isEmpty(ApplicationManager.getInstance().getShareLiveTitle()) ? activity.getResources().getString(R.string.share_live_title) : ApplicationManager.getInstance().getShareLiveTitle();
            String content = TextUtils.isEmpty(ApplicationManager.getInstance().getShareLiveContent()) ? activity.getResources().getString(R.string.share_content) : ApplicationManager.getInstance().getShareLiveContent();

            // The nickname is filled in only when the live has an account, as in onClickAttend.
            if (live.getAccount() != null)
                title = title.replace("[nickname]", live.getAccount().getNickname());
            // The parts are joined without separators: title A, content B and url U give "ABU".
            String weiboShareText = title + content + url;

            // The two WeChat branches differ only in the analytics event name and the final
            // boolean; the Weibo branch sends the image with the combined text instead of a
            // separate url.
            if (type == ShareType.SHARE_FRIEND) {
                MobclickAgent.onEvent(activity, "Live_Share_weixin");
                ShareHelper.getInstance().shareWebpageToWeixin(activity, url, shareImage, title, content, false);
            } else if (type == ShareType.SHARE_CIRCLE) {
                MobclickAgent.onEvent(activity, "Live_Share_friend");
                ShareHelper.getInstance().shareWebpageToWeixin(activity, url, shareImage, title, content, true);
            } else if (type == ShareType.SHARE_WEIBO) {
                MobclickAgent.onEvent(activity, "Live_Share_weibo");
                ShareHelper.getInstance().shareImageToSina(activity, shareImage, weiboShareText);
            }
        }
    }

    @OnClick(R.id.iv_replay)
    public void onClickReplay() {
        // The listener, if one is set, runs before the dialog closes.
        if (replayListener != null)
            replayListener.onReplay();
        // This goes through the override below, which releases the activity and the EventBus
        // registration.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Any
     * UPDATE_FOLLOW event that carries an account replaces followState with that account's follow
     * value and refreshes the label; other actions are ignored.
     */
    public void onEventMainThread(PersonCenterAccountEvent event) {
        if (event.getAction() == PersonCenterAccountEvent.Action.UPDATE_FOLLOW && event.getAccount() != null) {
            followState = event.getAccount().getFollow();
            updateAttendText();
        }
    }

    /**
     * TYPE_LIVE has no branch of its own; it is the fallback case in setupViewsForType.
     */
    public enum DIALOG_TYPE {
        TYPE_LIVE, TYPE_PLAYBACK, TYPE_LIVE_OVER
    }

    public interface RePlayListener {
        public void onReplay();
    }

    enum ShareType {
        SHARE_FRIEND, SHARE_CIRCLE, SHARE_WEIBO
    }
}
