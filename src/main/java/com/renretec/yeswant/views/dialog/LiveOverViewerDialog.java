/*
 * Shows a non-cancelable panel over a LiveActivity with duration and viewer stats, a follow
 * button, replay and return-home actions, and three share targets. The constructor binds the
 * views, stores the live, duration, cover bitmap and follow status, then lays the views out for
 * the given DIALOG_TYPE and labels the follow button. Follow status is refreshed later by
 * onEventMainThread. dismiss clears the activity reference.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.LiveActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.utils.CalligraphyTypefaceSpan;
import com.renretec.yeswant.utils.NumberUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class LiveOverViewerDialog extends Dialog {

	public enum DIALOG_TYPE {
		TYPE_LIVE, TYPE_PLAYBACK, TYPE_LIVE_OVER;
	}

	enum ShareType {
		SHARE_FRIEND, SHARE_CIRCLE, SHARE_WEIBO
	}

	public interface RePlayListener {
		void onReplay();
	}

	private long durationMs;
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
	private Bitmap shareCover;
	private Live live;
	private LiveActivity activity;
	private RePlayListener replayListener;
	/**
	 * Status 1 or 2 counts as followed in updateAttendButton; any other value shows the plain
	 * follow label.
	 */
	private int followStatus;

	public LiveOverViewerDialog(LiveActivity activity, long durationMs,
			Live live, int followStatus, DIALOG_TYPE type, Bitmap bitmap) {
		super(activity, R.style.room_msg_dialog);
		setCanceledOnTouchOutside(false);
		// The content view must be set before ButterKnife.inject, because the injector finds every
		// field by id in this layout and fails on a missing one.
		setContentView(R.layout.dialog_live_over_viewer);
		ButterKnife.inject(this);

		this.live = live;
		this.durationMs = durationMs;
		this.shareCover = bitmap;
		EventBus.a().a(this);
		// activity is assigned before the typeface load and updateViewsForType, because both read
		// its assets.
		this.activity = activity;
		this.followStatus = followStatus;

		Typeface tf = Typeface.createFromAsset(this.activity.getAssets(),
				"fonts/Avenir LT 95 Black.ttf");
		mViewerCountTv.setTypeface(tf);
		updateViewsForType(type);
		updateAttendButton();
	}

	public void setReplayListener(RePlayListener replayListener) {
		this.replayListener = replayListener;
	}

	/**
	 * Hidden views use INVISIBLE, so they keep their space in the layout. TYPE_LIVE_OVER hides the
	 * stats and the follow button. TYPE_PLAYBACK hides the stats and title and reveals replay.
	 * TYPE_LIVE fills in the duration, and shows a viewer count of 0 when live is null.
	 */
	private void updateViewsForType(DIALOG_TYPE type) {
		if (type == DIALOG_TYPE.TYPE_LIVE_OVER) {
			mDurationTv.setVisibility(View.INVISIBLE);
			mOnLineTv.setVisibility(View.INVISIBLE);
			mViewerCountTv.setVisibility(View.INVISIBLE);
			mAttendTv.setVisibility(View.INVISIBLE);
		} else if (type == DIALOG_TYPE.TYPE_PLAYBACK) {
			mDurationTv.setVisibility(View.INVISIBLE);
			mOnLineTv.setVisibility(View.INVISIBLE);
			mViewerCountTv.setVisibility(View.INVISIBLE);
			mTitleTv.setVisibility(View.INVISIBLE);
			mReplayView.setVisibility(View.VISIBLE);
		} else {
			mDurationTv.setText(formatDuration(durationMs));
			if (live == null) {
				mViewerCountTv.setText("0");
			} else {
				mViewerCountTv.setText(NumberUtil.formatCount(live.getView_count()));
			}
		}
	}

    /**
     * Seconds are truncated, and minutes wrap at 60 once whole hours are split off. For 3,780,000
     * ms: duration is 3780 s, hours is 1, and minutes is 63 % 60 = 3. The font is reloaded from
     * assets on each call.
     */
    public SpannableString formatDuration(long durationMs) {
        int duration = (int) (durationMs / 1000);
        int minutes = duration / 60 % 60;
        int hours = duration / 3600;

        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir LT 95 Black.ttf");
        CalligraphyTypefaceSpan tfSpan = new CalligraphyTypefaceSpan(tf);

        SpannableString spannableString = null;
        if (hours > 0){
            // Span indexes skip the two-character prefix. For 1 hour 3 minutes, the text is
            // 时长1小时3分钟, the first range is index 2 to 3, and the second starts after 小时 at index 5
            // and ends at 6.
            String durationStr = String.format(Locale.US, "时长%d小时%d分钟", hours, minutes).toString();
            spannableString = new SpannableString(durationStr);
            //1小时
            spannableString.setSpan(
                    tfSpan,
                    2,
                    2 + String.valueOf(hours).length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            //20分钟
            spannableString.setSpan(
                    tfSpan,
                    2 + String.valueOf(hours).length()+2,
                    2 + String.valueOf(hours).length()+2+ String.valueOf(minutes).length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else {
            // Under one hour, for example 2,700,000 ms, the text is 时长45分钟 and the span covers
            // indexes 2 to 4.
            String str =  String.format(Locale.US, "时长%d分钟", minutes).toString();
            spannableString = new SpannableString(str);
            spannableString.setSpan(
                    tfSpan,
                    2,
                    2 + String.valueOf(minutes).length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

	public void updateAttendButton() {
		if (followStatus == 1
				|| followStatus == 2) {
			mAttendTv.setText("已关注");
		} else {
			mAttendTv.setText("关注");
		}
	}

	@OnClick(R.id.tv_attend)
	public void onClickAttend() {
		// When isVisitor() returns true, the login screen is shown and the follow request is
		// skipped.
		if (ApplicationManager.getInstance().isVisitor()) {
			activity.showLogin();
			return;
		}
		// When live is null, nothing is sent. The account carries the streamer's aid, plus
		// followStatus only when the live has an account. It is passed to AccountHelper.follow
		// with false as the first argument.
		if (live != null) {
			Account account = new Account();
			account.setAid(live.getAid());
			if (live.getAccount() != null) {
				account.setFollow(followStatus);
			}
			AccountHelper.follow(false, activity, account);
		}
	}

	@OnClick(R.id.tv_return_home)
	public void onClickReturnHome() {
		this.activity.finishActivity();
	}

	@OnClick(R.id.iv_weibo)
	public void onClickShareWeiBo() {
		shareLive(ShareType.SHARE_WEIBO);
	}

	@OnClick(R.id.iv_wechat)
	public void onClickShareWeChat() {
		shareLive(ShareType.SHARE_CIRCLE);
	}

	@OnClick(R.id.iv_friend)
	public void onClickShareFriend() {
		shareLive(ShareType.SHARE_FRIEND);
	}

	private void shareLive(ShareType type) {
		// stopped is set before the null check, so it is set even when live is null and nothing is
		// shared.
		activity.stopped = true;
		if (live != null) {
			String url = String.format(
					HttpConstants.INSTANCE.liveShareUrl, live.getId());
			// The title and description fall back to string resources when the app-wide share text
			// is empty. The [nickname] placeholder becomes the streamer's nickname, or an empty
			// string when the live has no account.
			String title = TextUtils.isEmpty(ApplicationManager.getInstance()
					.getShareTitle()) ? activity.getResources().getString(
					R.string.share_live_title) : ApplicationManager
					.getInstance().getShareTitle();
			String description = TextUtils.isEmpty(ApplicationManager
					.getInstance().getShareContent()) ? activity.getResources()
					.getString(R.string.share_content) : ApplicationManager
					.getInstance().getShareContent();
			title = title.replace("[nickname]",
					live.getAccount() == null ? "" : live.getAccount().getNickname());
			// Weibo gets one message made of title, description and url; the web-page shares pass
			// them separately. shareWebPage's last argument is false for SHARE_FRIEND and true for
			// SHARE_CIRCLE, which is the type the WeChat button passes.
			String weiboMsg = title + description + url;
			if (type == ShareType.SHARE_FRIEND) {
				MobclickAgent.onEvent(activity, "Live_Share_weixin");
				ShareHelper.getInstance().shareWebPage(activity, url,
						shareCover, title, description, false);
			} else if (type == ShareType.SHARE_CIRCLE) {
				MobclickAgent.onEvent(activity, "Live_Share_friend");
				ShareHelper.getInstance().shareWebPage(activity, url,
						shareCover, title, description, true);
			} else if (type == ShareType.SHARE_WEIBO) {
				MobclickAgent.onEvent(activity, "Live_Share_weibo");
				ShareHelper.getInstance().shareWeibo(activity, shareCover,
						weiboMsg);
			}
		}
	}

	@OnClick(R.id.iv_replay)
	public void onClickReplay() {
		if (replayListener != null) {
			replayListener.onReplay();
		}
		// This goes through the override below, which releases the activity and the EventBus
		// registration.
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// After this, activity is null, and formatDuration, shareLive and the click handlers all
		// read it.
		this.activity = null;
		EventBus.a().c(this);
	}

	/**
	 * Only UPDATE_FROM_SERVER events that carry an account change followStatus, and the button
	 * label is refreshed at once.
	 */
	public void onEventMainThread(PersonCenterAccountEvent event) {
		if (event.getAction() == PersonCenterAccountEvent.Action.UPDATE_FROM_SERVER
				&& event.getAccount() != null) {
			followStatus = event.getAccount().getFollow();
			updateAttendButton();
		}
	}

}
