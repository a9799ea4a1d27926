/*
 * Plays one live broadcast: it fetches the broadcast's details by the intent's id, and once a play
 * URL arrives it configures and starts the video view and shows a dialog fragment over it. With no
 * play URL, status 2 gets a full-screen, non-cancellable dialog built from the host's photo, and
 * any other status finishes the activity. Player errors and the host returning feed a 500 ms retry
 * loop on a main-thread handler that re-sets playUrl while the activity is not paused.
 */
package com.renretec.yeswant.activities.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.ImageLoadFresco;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.dialog.RoomDialog.LiveDialogFragment;
import com.renretec.yeswant.views.dialog.RoomDialog.LiveOverViewerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLNetworkManager;
import com.pili.pldroid.player.widget.PLVideoView;

import de.greenrobot.event.EventBus;

import java.net.UnknownHostException;

/**
 * Profile: 观播界面
 */
public class LiveActivity extends BaseActivity implements LiveDialogFragment.GetMediaControllerView {

    /**
     * Host names handed to the player's DNS cache service in onCreate; if that call throws
     * UnknownHostException the trace is printed and startup carries on.
     */
    private static final String[] dnsHosts = {"live.hkstv.hk.lxdns.com"};
    @InjectView(R.id.loading_img)
    ImageView loadingImg;

    @InjectView(R.id.loading_layout)
    ViewGroup loadingLayout;

    @InjectView(R.id.loading_bg)
    ImageView loadingBg;

    @InjectView(R.id.tv_loading)
    TextView loadingTv;

    @InjectView(R.id.videoview)
    PLVideoView mVideoView;


    /**
     * Assigned only from the details response; setupPlayer, isStreamUrl and every retry read it,
     * so it is null until that response arrives.
     */
    private String playUrl;
    /**
     * Starts true and turns false only in onResume when playback isn't disabled, so the retry
     * handler drops retries that fire before the first resume or after onPause.
     */
    private boolean paused = true;
    public boolean playbackDisabled = false;
    private LiveDialogFragment liveDialog;

    private AnimationDrawable loadingAnim;

    // 直播信息
    public Live liveInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bind "screen always on" flag to this activity lifecycle
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_live);
        // The layout must be set before injecting, since the injector looks the views up in it.
        ButterKnife.inject(this);

        // Unregistered in onDestroy; while registered, both onEventMainThread methods receive
        // LiveEvent and ActivityFinishEvent posts.
        EventBus.getDefault().register(this);
        try {
            PLNetworkManager.getInstance().startDnsCacheService(this, dnsHosts);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // The details request is asynchronous; until its callback runs, playUrl stays null and the
        // player is not set up.
        loadLive(getIntent().getStringExtra("id"));


        // An image URL from the intent fills the background while the details load; the details
        // callback may later replace it with the broadcast's own cover.
        String imageUrl = getIntent().getStringExtra("image_url");
        if (!TextUtils.isEmpty(imageUrl)) {

            ImageLoader.getInstance().displayImage(imageUrl, loadingBg, ImageUtil.LOADING_BG_OPTIONS);
        }

        // The drawable is cast to AnimationDrawable, so live_loading_img has to be an animation
        // list; it is stopped again in onDestroy.
        loadingAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.live_loading_img);
        loadingImg.setBackgroundDrawable(loadingAnim);
        loadingAnim.start();
    }

    /**
     * Runs once the details bring a non-empty playUrl. The buffering indicator and cover view are
     * handed to the player so it can show and hide them, and every option is set before the path
     * is given.
     */
    private void setupPlayer() {

        mVideoView.setBufferingIndicator(loadingLayout);
        mVideoView.setCoverView(loadingBg); // 封面

        loadingLayout.setVisibility(View.VISIBLE);

        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        if (isStreamUrl(playUrl)) {

            // Only stream URLs get the 10 * 1000 = 10000 ms timeouts and the live-streaming flag;
            // other URLs keep the player's defaults.
            options.setInteger("timeout", 10 * 1000);
            options.setInteger("get-av-frame-timeout", 10 * 1000);

            options.setInteger("live-streaming", 1);
        }

        // Some optimization with buffering mechanism when be set to 1
        options.setInteger("delay-optimization", 1);
        // 1 -> hw codec enable, 0 -> disable
        options.setInteger("mediacodec", 0);
        // whether start play automatically after prepared
        options.setInteger("start-on-prepared", 0);

        mVideoView.setAVOptions(options);

        mVideoView.setOnBufferingUpdateListener(bufferingListener); // 缓冲更新
        mVideoView.setDisplayAspectRatio(2);
        mVideoView.setOnCompletionListener(completionListener);
        mVideoView.setOnErrorListener(errorListener); // 全局错误

        mVideoView.setVideoPath(playUrl);
        // With start-on-prepared set to 0, playback is requested through this start() call rather
        // than beginning automatically once prepared.
        mVideoView.start();
    }

    /**
     * The error argument is never read; a null result leaves the screen unchanged.
     */
    private void loadLive(String id) {
        HttpManager.IResponseListener<Live> callback = new HttpManager.IResponseListener<Live>() {

            @Override
            public void onResult(Live liveObj, YesError error) {
                liveInfo = liveObj;
                if (liveInfo != null) {
                    String imageUrl = liveInfo.getImage_url();
                    if (!TextUtils.isEmpty(imageUrl)) {

                        ImageLoader.getInstance().displayImage(imageUrl, loadingBg, ImageUtil.LIVE_COVER_OPTIONS);
                    }

                    playUrl = liveInfo.getPlayurl();
                    if (!TextUtils.isEmpty(playUrl)) {// 开播
                        setupPlayer();

                        // liveDialog is assigned only here, after playback is requested, which is
                        // why completionListener checks it for null.
                        showLiveDialog();
                    } else {
                        // 直播状态 2: 直播已结束

                        if (liveInfo.getLive_status() == 2 && TextUtils.isEmpty(playUrl)) {
                            if (loadingLayout != null) {
                                loadingLayout.setVisibility(View.GONE);
                            }


                            // The ended-broadcast dialog is built only while the activity is not
                            // finishing and the broadcast has a cover URL; otherwise nothing more
                            // is shown.
                            if (!isFinishing()) {
                                String bgUrl = liveInfo.getImage_url();
                                if (!TextUtils.isEmpty(bgUrl)) {
                                    final SimpleDraweeView loadingImage = new SimpleDraweeView(getBaseContext());
                                    loadingImage.setImageURI(Uri.parse(bgUrl));
                                    // With a host photo, the dialog waits for that photo to load
                                    // as a rounded bitmap; with none, it uses the default_img1
                                    // resource at once.
                                    if (!TextUtils.isEmpty(liveInfo.getAccount().getPhoto())) {
                                        new ImageLoadFresco.LoadImageFrescoBuilder(getBaseContext(), loadingImage, liveInfo.getAccount().getPhoto()).
                                                setDataSubscriber(new BaseBitmapDataSubscriber() {
                                                    // If the photo fails to load, no ended-broadcast
                                                    // dialog appears.
                                                    @Override
                                                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                                    }

                                                    @Override
                                                    protected void onNewResultImpl(Bitmap bitmap) {

                                                        if (bitmap != null) {
                                                            // The photo is compressed with a limit of 256 * 1024
                                                            // = 262144 before it goes to the dialog.
                                                            Bitmap bmp = ImageTools.compressBitmap(bitmap, 256 * 1024);
                                                            LiveOverViewerDialog myDialog = new LiveOverViewerDialog(LiveActivity.this, 0L, null, 0, LiveOverViewerDialog.DIALOG_TYPE.TYPE_LIVE_OVER, bmp);
                                                            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                                                            WindowManager.LayoutParams params = myDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                                                            params.width = (int) (d.getWidth()); //宽度设置为屏幕
                                                            params.height = (int) (d.getHeight()); //高度设置为屏幕
                                                            myDialog.getWindow().setAttributes(params);
                                                            // Not cancellable, so the back key does not dismiss
                                                            // it.
                                                            myDialog.setCancelable(false);
                                                            myDialog.show();
                                                        }
                                                    }
                                                }).setRounded(true).build();


                                    } else {
                                        Drawable defaultDrawable = getResources().getDrawable(R.mipmap.default_img1);
                                        Bitmap decodeResource = ((BitmapDrawable) defaultDrawable).getBitmap();
                                        LiveOverViewerDialog myDialog = new LiveOverViewerDialog(LiveActivity.this, 0L, null, 0, LiveOverViewerDialog.DIALOG_TYPE.TYPE_LIVE_OVER, decodeResource);


                                        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                                        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                                        params.width = (int) (d.getWidth()); //宽度设置为屏幕
                                        params.height = (int) (d.getHeight()); //高度设置为屏幕
                                        myDialog.getWindow().setAttributes(params);
                                        myDialog.setCancelable(false);
                                        myDialog.show();
                                    }


                                }
                            }
                            // Returning here keeps the activity open behind the dialog; only a
                            // missing play URL with a status other than 2 reaches closeLive.
                            return;
                        }

                        closeLive();
                    }
                }
            }
        };

        addRequest(ServerApiManager.getInstance().getLiveDetail(id, callback), 3);
    }

    /**
     * Passes the whole broadcast to LiveDialogFragment as a serializable argument under key_live.
     * The field is assigned even when the activity is finishing and the fragment is not shown.
     */
    private void showLiveDialog() {
        liveDialog = new LiveDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_live", liveInfo);
        liveDialog.setArguments(bundle);

        if (!isFinishing()) {
            liveDialog.show(getSupportFragmentManager(), "LiveDialogFragment");
        }
    }

    /**
     * Shows the loading overlay and leaves exactly one retry pending: earlier queued messages are
     * removed, so a burst of errors yields a single retry 500 ms after the last one.
     */
    private void scheduleRetry() {
        loadingLayout.setVisibility(View.VISIBLE);
        retryHandler.removeCallbacksAndMessages(null);
        retryHandler.sendMessageDelayed(
                retryHandler.obtainMessage(1), 500L); // retry in 500ms
    }

    /**
     * A retry goes ahead only while not paused; with no network it reschedules itself, polling
     * every 500 ms. Example: error -110 at t=0 with the network back at 1200 ms: the checks at 500
     * and 1000 reschedule, and the one at 1500 re-sets playUrl and starts.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!paused && isReadyToPlay()) { // eliminate meaningless retry
                        if (isNetworkAvailable(LiveActivity.this)) {
                            mVideoView.setVideoPath(playUrl);
                            mVideoView.start();
                        } else {
                            scheduleRetry();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns true on every call, so the retry gate depends only on paused.
     */
    private boolean isReadyToPlay() {
        boolean isReady = true;
        return isReady;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // A retry that fires while paused is dropped.
        paused = true;
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!playbackDisabled) {
            paused = false;
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.ACTION_REFRESH_LIST));
        EventBus.getDefault().unregister(this);

        // stopPlayback is called from a new background thread rather than from onDestroy itself.
        new Thread() {
            public void run() {
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                }
            }

            ;
        }.start();

        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        if (loadingImg != null) {
            loadingImg.setBackgroundDrawable(null);
        }
        if (loadingBg != null) {
            loadingBg.setImageDrawable(null);
        }
        //尝试gc
        System.gc();



    }

    /**
     * Called by the live dialog through GetMediaControllerView to attach its controller to the
     * video view.
     */
    @Override
    public void setMediaController(IMediaController controller) {
        mVideoView.setMediaController(controller);
    }

    /********
     * 事件
     ********/

    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener = new PLMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
            Log.d(pageName, "onBufferingUpdate: " + percent);
        }
    };

    private final PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // Completion only asks the dialog to pause; nothing here restarts or retries.
            if (liveDialog != null) {
                liveDialog.pausePlayback();
            }
        }
    };


    private final PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // Codes -2002, -2001, -110, -11 and -5 schedule a retry with no message; -2,
            // -875574520, -111 and -541478725 show their own toast; any other code shows a generic
            // toast and is not retried.
            boolean isNeedReconnect = false;
            switch (errorCode) {
                case -2:
                    ToastUtil.show(LiveActivity.this, "无效的 URL!");
                    break;
                case -875574520:
                    ToastUtil.show(LiveActivity.this, "播放资源不存在!");
                    break;
                case -111:
                    ToastUtil.show(LiveActivity.this, "服务器拒绝连接!");
                    break;
                case -2002:
                case -2001:
                case -110:
                    isNeedReconnect = true;
                    break;
                case -541478725:
                    ToastUtil.show(LiveActivity.this, "空的播放列表!");
                    break;
                case -11:
                    isNeedReconnect = true;
                    break;
                case -5:
                    isNeedReconnect = true;
                    break;
                default:
                    ToastUtil.show(LiveActivity.this, "未知错误");
                    break;
            }
            if (isNeedReconnect) {
                scheduleRetry();
            }
            // Return true means the error has been handled
            return true;
        }
    };

    private boolean isStreamUrl(String url) {
        return url != null && (url.startsWith("rtmp://") ||
                (url.startsWith("http://") && url.endsWith(".m3u8")) ||
                (url.startsWith("http://") && url.endsWith(".flv")));
    }

    /**
     * Finishes the activity; used for a missing play URL with a status other than 2 and on an
     * ActivityFinishEvent.
     */
    public void closeLive() {
        finish();
    }


    @Override
    public void onEventMainThread(LiveEvent event) {
        LiveEvent.Action action = event.getAction();

        if (action == LiveEvent.Action.ANCHORCOME) {
            if (loadingLayout != null) {
                loadingTv.setText(getResources().getString(R.string.live_loading));
                scheduleRetry();
            }
        } else if (action == LiveEvent.Action.ANCHORLEAVE) {
            if (loadingLayout != null) {
                loadingTv.setText(getResources().getString(R.string.live_loading_host_leave));
                loadingLayout.setVisibility(View.VISIBLE);
                mVideoView.pause();
            }
        }

    }

    /**
     * Any FINISH action closes this screen.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        ActivityFinishEvent.Action action = event.getAction();
        if (action == ActivityFinishEvent.Action.FINISH) {
            closeLive();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * A connecting network counts as available; no active network returns false.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        return (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting());
    }
}
