/*
 * Plays either a live stream or a replay of one live room, chosen by the status the server
 * returns. onCreate injects the views and starts a loading animation. The room id from the intent
 * drives a room-info request and a play-count request, and the info result sets up the host copy,
 * the goods button and, when a play URL exists, the video view. Info callbacks from the player
 * hide the loading overlay, and the completion listener shows an end-of-live dialog or a toast.
 * The fields live, liveStatus and avatarBitmap are shared by these callbacks, the click handlers
 * and the share popup, and stay empty until the info request succeeds.
 */
package com.renretec.yeswant.activities.live;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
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
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageLoadFresco;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.dialog.RoomDialog.NewLiveOverViewerDialog;
import com.renretec.yeswant.views.dialog.RoomDialog.RoomShopDialog;
import com.renretec.yeswant.views.live.FullScreenVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class NewLiveActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.id_videoView)
    FullScreenVideoView mVideoView;

    @InjectView(R.id.id_img_room_creator)
    SimpleDraweeView mHeadDraweeView;

    @InjectView(R.id.id_goods_count_tv)
    TextView mGoodsCountTv;
    @InjectView(R.id.id_live_des)
    TextView mLiveDesTv;
    @InjectView(R.id.id_live_close_btn)
    ImageView mCloseImg;

    @InjectView(R.id.id_iv_shop)
    ImageView mGoodsImg;

    @InjectView(R.id.iv_share)
    ImageView mShareImg;

    @InjectView(R.id.id_loading_layout)
    RelativeLayout loadRelayout;
    @InjectView(R.id.id_loading_bg)
    ImageView loadingBg;

    @InjectView(R.id.id_loading_img)
    ImageView loadingImg;

    /**
     * Empty rather than null, so the TextUtils.isEmpty checks in bindLiveInfo treat a missing URL
     * the same as a blank one.
     */
    private String playUrl = "";

    public boolean statusFlag = false;

    private Live live;

    /**
     * Copy of the room creator's account, built in bindLiveInfo. showShopDialog does nothing while
     * it is null or has no aid.
     */
    private Account hostAccount;

    /**
     * Set by loadHeadImage or by the completion listener, and null until then. It is passed as it
     * stands to the share popup.
     */
    protected Bitmap avatarBitmap;// 主播头像

    /**
     * Room status from the server: 1 plays as a live stream with goods shown, 2 plays as a replay,
     * and any other value plays nothing.
     */
    private int liveStatus;

    /**
     * Frame animation on the loading image. It is started in initView and stopped when the overlay
     * is closed and in onDestroy.
     */
    private AnimationDrawable loadingAnimation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while watching, and asks for hardware acceleration for the window
        // that holds the video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_new_live);

        // Views must be injected before initView, which uses them straight away.
        ButterKnife.inject(this);

        // Registers so that onEventMainThread can close the screen on a finish event. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        mCloseImg.setOnClickListener(this);
        mGoodsImg.setOnClickListener(this);
        mShareImg.setOnClickListener(this);
        // The room id is required. The image URL is optional and only fills the loading background
        // while the room loads.
        String liveId = getIntent().getExtras().getString("intent_key_id");
        String imgUrl = getIntent().getStringExtra("image_url");
        if(!TextUtils.isEmpty(imgUrl)){
            ImageLoader.getInstance().displayImage(imgUrl,loadingBg, ImageUtil.displayOptions);
        }
        // The animation runs from here until a player info code, a blank id or a status with
        // nothing to play stops it.
        loadingAnimation = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.live_loading_img);
        loadingImg.setBackgroundDrawable(loadingAnimation);
        loadingAnimation.start();
        // Both requests need the id. Without one, the overlay is hidden at once and a toast
        // reports the bad room.
        if (!TextUtils.isEmpty(liveId)) {
            loadLiveInfo(liveId);
            addPlayCount(liveId);
        } else {
            loadRelayout.setVisibility(View.GONE);
            loadingAnimation.stop();
            ToastUtil.show(NewLiveActivity.this,"直播间信息错误");
        }
    }

    private void loadLiveInfo(String liveId) {
        // The response is applied only on success. On error the toast shows, the overlay stays as
        // it is, and live remains null.
        addRequest(ServerApiManager.getInstance().getLiveInfo(
                liveId, new HttpManager.IResponseListener<Live>() {

                    @Override
                    public void onResult(Live result, YesError error) {
                        if (error == null) {
                            live = result;
                            bindLiveInfo();
                        } else {
                            ToastUtil.show(NewLiveActivity.this, error.getErrorText());
                        }

                    }
                }), 3);
    }

    /**
     * Runs only after a successful info request, so live is set. Its account fields are copied
     * into a fresh Account marked not host, which the shop dialog reads.
     */
    private void bindLiveInfo() {
        // 绑定主播信息
        hostAccount = new Account();
        hostAccount.setSignature(live.getAccount().getSignature());
        hostAccount.setNickname(live.getAccount().getNickname());
        hostAccount.setPhoto(live.getAccount().getPhoto());
        hostAccount.setAid(live.getAccount().getAid());
        hostAccount.setFollow(live.getAccount().getFollow());
        hostAccount.setHost(false);

        // 绑定视频信息
        liveStatus = live.getLive_status();
        playUrl = live.getWebplayurl();

        // Example: status 1 with 5 goods shows the goods button and the text "5", then plays as
        // live. Status 2 hides both and plays as a replay. An empty URL in either case leaves the
        // overlay up with nothing playing.
        if (liveStatus == 1) {
            mGoodsImg.setVisibility(View.VISIBLE);
            mGoodsCountTv.setVisibility(View.VISIBLE);
            mGoodsCountTv.setText(live.getGoods_num() + "");
            if (!TextUtils.isEmpty(playUrl)) {
                playVideo(playUrl, true);
            }
        } else if (liveStatus == 2) {
            mGoodsImg.setVisibility(View.GONE);
            mGoodsCountTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(playUrl)) {
                playVideo(playUrl, false);
            }
        } else {
            // Any other status has nothing to play, so the overlay is simply closed.
            loadRelayout.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    /**
     *
     * @param playUrl
     * @param flag     判别参数   true 为 直播  false 为 回放
     */
    private void playVideo(String playUrl, boolean flag) {
        // Starts the avatar load first. Its bitmap arrives asynchronously and later fills
        // avatarBitmap.
        loadHeadImage();

        // Only replays get a MediaController, so live streams show no playback controls.
        if (!flag) {
            mLiveDesTv.setText("精彩回放");
            mVideoView.setMediaController(new MediaController(this));
        } else {
            mLiveDesTv.setText("直播Live");
        }

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });


        mVideoView.setOnCompletionListener(new MyPlayerOnCompletionListener());


        // Returning true marks the error as handled, so the completion listener is not called
        // afterwards and no end-of-live dialog appears. stop and reset leave the player idle.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Log.e("bhj", "====onError=====");
                mediaPlayer.stop();
                mediaPlayer.reset();
                return true;
            }
        });

        mVideoView.setVideoURI(Uri.parse(playUrl));
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Every code hides the loading overlay. All codes but 701 also stop the animation,
                // while 701 starts it again, so it keeps running hidden until the next code
                // arrives. Each listed case ends in the same action as default.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 1:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 3:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 100:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 200:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 700:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 701:
                        //加载
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.start();
                        break;
                    case 702:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 800:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 801:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 802:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 901:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case 902:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    case -110:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                    default:
                        //关闭加载图标
                        loadRelayout.setVisibility(View.GONE);
                        loadingAnimation.stop();
                        break;
                }
                return false;
            }
        });

        // start is called right away, and the video view begins playing once the source is
        // prepared.
        mVideoView.start();
    }

    /**
     * Chooses the end-of-playback response from liveStatus. A finished live stream opens a
     * full-screen summary dialog that cannot be cancelled, while a finished replay only shows a
     * toast.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (liveStatus == 1) {
                //直播结束
                if(avatarBitmap == null){
                    BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.default_img1);
                    avatarBitmap = ImageTools.scaleBitmap(drawable.getBitmap(),DensityUtils.dip2px(NewLiveActivity.this,30),DensityUtils.dip2px(NewLiveActivity.this,30));
                }
                NewLiveOverViewerDialog mOverViewerDialog = new NewLiveOverViewerDialog(NewLiveActivity.this, 0L, live, live.getAccount().getFollow(), NewLiveOverViewerDialog.DIALOG_TYPE.TYPE_LIVE_OVER,avatarBitmap);
                // Sizing the window to the display's full width and height before show makes the
                // dialog cover the screen.
                final Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = mOverViewerDialog.getWindow().getAttributes();
                p.width = d.getWidth();
                p.height = d.getHeight();
                mOverViewerDialog.getWindow().setAttributes(p);
                mOverViewerDialog.setCancelable(false);
                mOverViewerDialog.show();
            } else {
                ToastUtil.show(NewLiveActivity.this, "播放结束");
            }
        }


    }

    /**
     * Fills the head view with the host photo, requested at 30 dp square and rounded, and keeps
     * the decoded bitmap in avatarBitmap for reuse. With no photo, it stores the scaled default
     * image instead.
     */
    private void loadHeadImage() {
        if (!TextUtils.isEmpty(live.getAccount().getPhoto())) {


            new ImageLoadFresco.LoadImageFrescoBuilder(getApplicationContext(),
                    mHeadDraweeView, ImageUtil.getSizedImageUrl(live.getAccount().getPhoto(), DensityUtils.dip2px(this, 30), DensityUtils.dip2px(this, 30), 2))
                    .setDataSubscriber(new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            // A null result or a failure leaves avatarBitmap unchanged, and the
                            // completion listener then falls back to the default image.
                            if (bitmap != null) {
                                avatarBitmap = bitmap;
                            }
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        }
                    })
                    .setRounded(true)
                    .build();
        }else{
            avatarBitmap = ImageTools.scaleBitmap(((BitmapDrawable) getResources().getDrawable(R.mipmap.default_img1)).getBitmap(),DensityUtils.dip2px(this,30),DensityUtils.dip2px(this,30));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause: playback pauses when the screen leaves and starts again when it
        // returns.
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.start();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_live_close_btn:
                onBackPressed();
                break;
            case R.id.id_iv_shop:
                showShopDialog();
                break;
            case R.id.iv_share:
                // The popup receives live and avatarBitmap as they stand at the click. Either may
                // still be null if the info request or the avatar load has not finished.
                V2_SharePop pop = new V2_SharePop(NewLiveActivity.this);
                pop.showLiveSharePop(getWindow().getDecorView(),live,avatarBitmap);
                break;
            default:
                break;
        }
    }


    /**
     * Returns without a word until loadLiveInfo has set both live and a host copy with an aid.
     */
    private void showShopDialog() {
        if (live == null || TextUtils.isEmpty(live.getId()) ||
                hostAccount == null || TextUtils.isEmpty(hostAccount.getAid())) {
            return;
        }

        RoomShopDialog shopDialog = new RoomShopDialog(this, live.getId(), hostAccount.getAid(), hostAccount.getNickname());
        // Only the width is changed, to the full display width, and the height keeps the dialog's
        // own value. The attributes are written back before show.
        final Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = shopDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        shopDialog.setOnClickBuy(new RoomShopDialog.OnClickBuy() {
            @Override
            public void onBuy() {

            }
        });

        shopDialog.setOnDismiss(new RoomShopDialog.OnDismiss() {
            @Override
            public void onDismiss() {

            }
        });

        shopDialog.getWindow().setAttributes(p);

        shopDialog.setCancelable(true);

        shopDialog.show();
    }

    /**
     * 添加直播观看次数
     */
    public void addPlayCount(String id) {
        // Counts one view for this room. Success is only logged under pageName, and failure shows
        // the server's error text.
        addRequest(ServerApiManager.getInstance().addPlayCount(id, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String apiResult, YesError error) {
                if (error == null) {
                    Log.i(pageName, "addPlayCount api is success");
                } else {
                    ToastUtil.show(NewLiveActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }

    public void closeActivity() {
        finish();
    }

    /**
     * EventBus calls this on the main thread for each posted ActivityFinishEvent, by its
     * method-name convention. Only the FINISH action closes the screen.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁视频资源
        mVideoView.stopPlayback();
        loadingAnimation.stop();
        EventBus.getDefault().unregister(this);
    }
}
