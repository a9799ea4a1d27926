/*
 * Runs the broadcaster's side of a live room. It streams the camera and microphone through a
 * MediaStreamingManager and shows a control dialog over the preview. onCreate registers for
 * events, builds and prepares the streaming manager with this activity as each callback, opens the
 * dialog with the room's live data and records the start time. A connectivity receiver, registered
 * only while the activity is resumed, restarts streaming whenever a network is available. A
 * PUSH_LIVE_OVER event fetches the viewer total, stores it in totalViewers and announces it with a
 * REFRESH_PUSH_LIVE_OVER event.
 */
package com.renretec.yeswant.activities.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.dialog.RoomDialog.PushLiveDialogFragment;
import com.renretec.yeswant.views.live.CameraPreviewFrameView;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LIVE界面
 */
public class PushLiveActivity extends StreamingBaseActivity {

    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    private PushLiveDialogFragment liveDialogFragment;
    /**
     * Set from the summary response. It is read by subscribers of REFRESH_PUSH_LIVE_OVER, which is
     * posted right after it is set.
     */
    public long totalViewers = 0;// 累计观看人数
    /**
     * Wall-clock milliseconds, taken in onCreate after the dialog is shown.
     */
    public long startTime;// 直播开始时间
    /**
     * True from a lost connection until the next broadcast that reports an available network.
     */
    private boolean isNetWorkErr = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        EventBus.getDefault().register(this);
        initStreamingManager();
        showLiveDialog();
        startTime = System.currentTimeMillis();
        setLiveStarted(true);
    }

    private void initStreamingManager() {
        AspectFrameLayout mAspectRatioLayout = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        mAspectRatioLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraPreviewFrameView cameraPreviewFrameView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        cameraPreviewFrameView.setListener(this);
        streamingManager = new MediaStreamingManager(this, mAspectRatioLayout, cameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);  // soft codec
        // Prepared with no watermark before any listener is set. This activity then serves as all
        // six callbacks, so it must implement each of those interfaces.
        streamingManager.prepare(cameraSetting, microphoneSetting, null, streamingProfile);
        streamingManager.setStreamingStateListener(this);
        streamingManager.setSurfaceTextureCallback(this);
        streamingManager.setStreamingSessionListener(this);
        streamingManager.setStreamStatusCallback(this);
        streamingManager.setStreamingPreviewCallback(this);
        streamingManager.setAudioSourceCallback(this);
    }

    private void showLiveDialog() {
        liveDialogFragment = new PushLiveDialogFragment();
        Bundle b = new Bundle();
        // The dialog reads the room under "key_live". Showing is skipped once the activity is
        // finishing.
        b.putSerializable("key_live", live);
        liveDialogFragment.setArguments(b);
        if (!isFinishing()) {

            liveDialogFragment.show(getSupportFragmentManager(),
                    "PushLiveDialogFragment");
        }
    }

    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        // When audio recording fails, streaming goes on with video only, and returning true
        // reports the failure as handled. A later connectivity broadcast switches back to video
        // with audio.
        streamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC);
        streamingManager.startStreaming();
        return true;
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any regained connection restarts streaming with the video and audio it started with.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                // Every broadcast with an available network calls startStreaming again, whether or
                // not the connection was lost before.
                if (info != null && info.isAvailable()) {
                    // 网络可用
                    streamingManager.updateEncodingType(AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
                    streamingManager.startStreaming();
                    if (isNetWorkErr) {
                        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        info = connectivityManager.getActiveNetworkInfo();
                        isNetWorkErr = false;
                    }
                } else {
                    // 网络断开
                    isNetWorkErr = true;
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume. Unregistering a receiver that is not
        // registered throws, so the two calls must stay balanced.
        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a list-refresh event to subscribers before leaving the bus. System.gc only
        // requests a collection.
        EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.ACTION_REFRESH_LIST));
        EventBus.getDefault().unregister(this);
        System.gc();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onEventMainThread(LiveEvent event) {
        // Only PUSH_LIVE_OVER is handled. Other actions, including the REFRESH_PUSH_LIVE_OVER this
        // class posts itself, are ignored.
        if (event.getAction() == LiveEvent.Action.PUSH_LIVE_OVER) {
            loadLiveSummary();
        }
    }

    private void loadLiveSummary() {
        // The response is a JSON object: for {"total": 42}, totalViewers becomes 42 and the
        // refresh event follows. Malformed JSON or a missing total only prints a stack trace and
        // posts nothing, and a server error shows its text. This request is not passed to
        // addRequest.
        ServerApiManager.getInstance().getLiveViewerTotal(live.getId(),
                new HttpManager.IResponseListener<String>() {

                    @Override
                    public void onResult(String result, YesError error) {
                        if (error == null) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                totalViewers = obj.getLong("total");
                                EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.REFRESH_PUSH_LIVE_OVER));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.show(PushLiveActivity.this,
                                    error.getErrorText());
                        }
                    }
                });
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        // Only the FINISH action closes the broadcast screen.
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

}
