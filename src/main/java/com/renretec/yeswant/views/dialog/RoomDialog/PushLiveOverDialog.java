/*
 * Shows the broadcaster's summary when a push stream ends and handles its buttons. The constructor
 * reads live and startTime from the activity, fills in the duration, viewers and likes, and starts
 * loading the streamer's photo as the share image. A REFRESH_PUSH_LIVE_OVER event fills in the
 * total viewer count from the activity. Return home dismisses the dialog, which unregisters from
 * EventBus, and then finishes the activity; the three share buttons build a link and text from
 * live and send the photo.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.live.PushLiveActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.NumberUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class PushLiveOverDialog extends Dialog {

    @InjectView(R.id.tv_time_duration)
    TextView mTimeDurationTv;
    @InjectView(R.id.tv_yb_count)
    TextView ybCount;
    @InjectView(R.id.tv_yb)
    TextView ybTv;
    @InjectView(R.id.tv_viewer_count)
    TextView viewerCount;
    @InjectView(R.id.tv_favor_count)
    TextView favorCount;
    private PushLiveActivity activity;
    private Live live;
    /**
     * Stays null until the photo load completes, or is set at once to the default image when the
     * account has no photo.
     */
    private Bitmap avatar;

    public PushLiveOverDialog(PushLiveActivity activity, int likeCount) {
        super(activity, R.style.room_msg_dialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_push_live_over);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        this.activity = activity;
        // The constructor dereferences live and its account with no null check, so both must be
        // set on the activity beforehand.
        live = activity.live;

        // Example: a startTime of 1,000,000 and a current time of 1,090,000 give a 90,000 ms span
        // to format.
        long duration = System.currentTimeMillis() - activity.startTime;
        mTimeDurationTv.setText(DateUtil.formatDurationSpan(this.activity, duration));

        viewerCount.setText(NumberUtil.formatCountString(live.getView_count()));
        // likeCount + "" turns the int into the string that formatCountString takes.
        favorCount.setText(NumberUtil.formatCountString(likeCount + ""));
        if (!TextUtils.isEmpty(live.getAccount().getPhoto())) {
            // A new, unattached ImageView only serves as the load target; the result is taken from
            // the listener's bitmap.
            ImageUtil.getInstance().loadImage(live.getAccount().getPhoto(), new ImageView(activity),
                    DensityUtils.dip2px(this.activity, 200.0F), DensityUtils.dip2px(this.activity, 200.0F), 1,
                    ImageUtil.defaultOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                // The loaded bitmap is compressed with a limit of 256 * 1024 =
                                // 262,144 before it is kept.
                                avatar = ImageTools.compressBitmap(bitmap, 256 * 1024);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        } else {
            avatar = ((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.default_img1)).getBitmap();
        }
    }

    public void onEventMainThread(LiveEvent event) {
        // Example: a totalViewers of 0 or below shows "0", while 1234 is passed as "1234" to
        // formatCountString.
        if (event.getAction() == LiveEvent.Action.REFRESH_PUSH_LIVE_OVER) {
            long total = activity.totalViewers;
            if (total > 0)
                ybCount.setText(NumberUtil.formatCountString(total + ""));
            else
                ybCount.setText("0");
        }
    }

    @Override
    public void dismiss() {
        // Unlike the viewer dialog, this keeps activity, because onClickCloseLive still needs it
        // after dismiss.
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_return_home)
    public void onClickCloseLive() {
        // Dismissing before finishing removes the dialog window before its activity goes away.
        this.dismiss();
        closeActivity();
    }

    @OnClick(R.id.iv_weibo)
    public void onClickShareWeiBo() {
        share(LiveOverViewerDialog.ShareType.SHARE_WEIBO);
    }

    @OnClick(R.id.iv_wechat)
    public void onClickShareWeChat() {
        share(LiveOverViewerDialog.ShareType.SHARE_CIRCLE);

    }

    @OnClick(R.id.iv_friend)
    public void onClickShareFriend() {
        share(LiveOverViewerDialog.ShareType.SHARE_FRIEND);
    }

    private void share(LiveOverViewerDialog.ShareType type) {
        if (live != null) {
            String url = String.format(HttpConstants.INSTANCE.liveItemUrl, live.getId());
            String title = TextUtils.isEmpty(ApplicationManager.getInstance().getShareLiveTitle()) ? activity.getResources().getString(R.string.share_live_title) : ApplicationManager.getInstance().getShareLiveTitle();
            String content = TextUtils.isEmpty(ApplicationManager.getInstance().getShareLiveContent()) ? activity.getResources().getString(R.string.share_content) : ApplicationManager.getInstance().getShareLiveContent();

            // The nickname placeholder is always replaced, with an empty string when the live has
            // no account.
            title = title.replace("[nickname]", live.getAccount() == null ? "" : live.getAccount().getNickname());
            String weiboShareText = title + content + url;

            if (type == LiveOverViewerDialog.ShareType.SHARE_FRIEND) {
                MobclickAgent.onEvent(activity, "Live_Share_weixin");
                ShareHelper.getInstance().shareWebpageToWeixin(activity, url, avatar, title, content, false);
            } else if (type == LiveOverViewerDialog.ShareType.SHARE_CIRCLE) {
                MobclickAgent.onEvent(activity, "Live_Share_friend");
                ShareHelper.getInstance().shareWebpageToWeixin(activity, url, avatar, title, content, true);
            } else if (type == LiveOverViewerDialog.ShareType.SHARE_WEIBO) {
                MobclickAgent.onEvent(activity, "Live_Share_weibo");
                ShareHelper.getInstance().shareImageToSina(activity, avatar, weiboShareText);
            }
        }
    }

    private void closeActivity() {
        // Skips finish when the activity is already finishing.
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }
}
