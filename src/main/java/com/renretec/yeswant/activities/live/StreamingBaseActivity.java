/*
 * Base activity for camera live streaming with the Qiniu Pili streaming SDK; it implements the
 * SDK's callbacks itself. onCreate builds the streaming profile from the Live object's pili JSON,
 * a fixed audio/video profile and DNS resolvers, then sets up the camera and microphone settings.
 * streamingManager is used in onResume, onPause and onDestroy but never assigned in this class, so
 * it has to be set before onResume runs. When the SDK reports READY, a message to mainHandler
 * starts streaming on a background thread. Zoom, mute and beauty changes also go through
 * mainHandler, torch changes run on their own thread, and each texture frame passes through an
 * FBO.
 */
package com.renretec.yeswant.activities.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.utils.gles.FBO;
import com.renretec.yeswant.views.live.CameraPreviewFrameView;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingBaseActivity extends BaseActivity implements View.OnLayoutChangeListener, CameraPreviewFrameView.Listener,
        AudioSourceCallback, StreamStatusCallback,
        StreamingPreviewCallback,
        StreamingSessionListener, StreamingStateChangedListener ,SurfaceTextureCallback {

    protected CameraStreamingSetting cameraSetting;
    protected MicrophoneStreamingSetting microphoneSetting;
    protected StreamingProfile streamingProfile;
    protected MediaStreamingManager streamingManager;
    /**
     * Stream config parsed in onCreate; stays null if building or parsing the config fails.
     */
    protected JSONObject streamJson;

    private View contentView;
    private boolean torchOn = false;
    private boolean muted = false;
    /**
     * Ordinal of the current CAMERA_FACING_ID, set from chooseCameraFacing and advanced by
     * Switcher modulo the camera count.
     */
    private int cameraIndex;
    private Context appContext;
    private boolean beautyEnabled = false;
    private boolean initialized = true;
    /**
     * When set, the next SHUTDOWN state clears it and schedules a new start.
     */
    private boolean restartPending = false;
    /**
     * True from the READY state until onPause; tap-to-focus and zoom are ignored while it is
     * false.
     */
    protected boolean streamReady = false;
    protected boolean liveStarted = false;
    /**
     * Kept within 0..maxZoom by onZoomValueChanged and applied by handler message 2.
     */
    private int zoomLevel = 0;
    /**
     * Read from the manager at READY; stays 0 before that.
     */
    private int maxZoom = 0;
    public Live live;

    private FBO frameBuffer = new FBO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initialized = true;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera_streaming);

        // A Live must be present under "KEY_LIVE", since live.getPili() is called with no null
        // check.
        live = (Live) getIntent().getSerializableExtra("KEY_LIVE");

        String rtmpStreamConfig = "";
        try {
            // Repacks the pili JSON: streamNumber is stored as "id", and hub, title, publishKey,
            // publishSecurity and hosts are copied. If any key is missing, a JSONException skips
            // the rest and leaves rtmpStreamConfig empty.
            JSONObject json = new JSONObject(live.getPili());
            String streamNumber = json.getString("streamNumber");
            String hub = json.getString("hub");
            String title = json.getString("title");
            String publishKey = json.getString("publishKey");
            String publishSecurity = json.getString("publishSecurity");
            JSONObject hosts = json.getJSONObject("hosts");
            JSONObject publish = hosts.getJSONObject("publish");
            String rtmp = publish.getString("rtmp");

            json = new JSONObject();
            json.put("id", streamNumber);
            json.put("hub", hub);
            json.put("title", title);
            json.put("publishKey", publishKey);
            json.put("publishSecurity", publishSecurity);
            publish.put("rtmp", rtmp);
            hosts.put("publish", publish);
            json.put("hosts", hosts);
            // The "JSON:" prefix is what the check below looks for before parsing the config into
            // a Stream.
            rtmpStreamConfig = "JSON:" + json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        appContext = this;
        // Audio is 44100 Hz at 96 * 1024 = 98,304 bps; video is 30 fps at 1000 * 1024 = 1,024,000
        // bps.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 1000 * 1024, 48);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        streamingProfile = new StreamingProfile();
        // Only a config built successfully above gives the profile a stream; after a failure the
        // profile has none, and any parse error is only logged.
        if (rtmpStreamConfig.startsWith("JSON:")) {
            try {
                streamJson = new JSONObject(rtmpStreamConfig.substring("JSON:".length()));
                StreamingProfile.Stream stream = new StreamingProfile.Stream(streamJson);
                streamingProfile.setStream(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        streamingProfile.setVideoQuality(22)
                .setAudioQuality(20)
                .setEncodingSizeLevel(1)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setAVProfile(avProfile)
                .setDnsManager(createDnsManager())
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

        // The chosen facing's ordinal seeds cameraIndex, so the first Switcher run moves on to the
        // next camera in ordinal order.
        CameraStreamingSetting.CAMERA_FACING_ID facingId = chooseCameraFacing();
        cameraIndex = facingId.ordinal();
        cameraSetting = new CameraStreamingSetting();
        cameraSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setCameraFacingId(facingId)
                .setBuiltInFaceBeautyEnabled(true)
                .setResetTouchFocusDelayInMs(3000)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 1.0f, 0.7f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        // Matches the beauty filter set on cameraSetting, so the first setBeautyEnabled call
        // toggles from the right state.
        beautyEnabled = true;
        microphoneSetting = new MicrophoneStreamingSetting();
        microphoneSetting.setBluetoothSCOEnabled(true);

        setupLayoutListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Throws a NullPointerException if streamingManager was not set before this point.
        streamingManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing streamReady and all queued messages and runnables first stops pending work from
        // running against the paused manager. This covers a pending start, zoom, mute or filter
        // change and a camera switch.
        streamReady = false;
        mainHandler.removeCallbacksAndMessages(null);
        streamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        streamingManager.destroy();
    }

    protected void scheduleStartStreaming() {
        mainHandler.removeCallbacksAndMessages(null);
        // Drops all queued work, including a pending camera switch, and starts 50 ms later;
        // repeated calls within that time collapse into a single start.
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(0), 50);
    }

    // Message codes: 0 start streaming, 1 ignored, 2 zoom, 3 mute, 4 beauty filter.
    protected Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // startStreaming runs on a fresh thread so the main looper is not blocked
                    // while the stream starts.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            streamingManager.startStreaming();
                        }
                    }).start();

                    break;
                case 1:
                    break;
                case 2:
                    // Uses zoomLevel as it stands when the message runs, which is the latest
                    // gesture value.
                    streamingManager.setZoomValue(zoomLevel);
                    break;
                case 3:
                    streamingManager.mute(muted);
                    break;
                case 4:
                    streamingManager.setVideoFilterType(beautyEnabled ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY :
                            CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                    break;
                default:
                    Log.e("StreamingBaseActivity", "Invalid message");
                    break;
            }
        }
    };

    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {
        return false;
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof) {
    }

    @Override
    public boolean onRecordAudioFailedHandled(int err) {
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int err) {
        Log.i("StreamingBaseActivity", "onRestartStreamingHandled");
        // Retries by starting again and hands the result back to the SDK as whether the restart
        // was handled.
        return streamingManager.startStreaming();
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        Log.i("StreamingBaseActivity", "StreamingState streamingState:" + streamingState + ",extra:" + extra);
        switch (streamingState) {
            case READY:
                streamReady = true;
                // maxZoom is read only here, after the camera is ready; earlier zoom gestures are
                // already rejected through streamReady.
                maxZoom = streamingManager.getMaxZoom();
                scheduleStartStreaming();
                break;
            case SHUTDOWN:
                if (restartPending) {
                    restartPending = false;
                    scheduleStartStreaming();
                }
                break;
            case OPEN_CAMERA_FAIL:
                Log.e("StreamingBaseActivity", "Open Camera Fail. id:" + extra);
                break;
            case INVALID_STREAMING_URL:
                Log.e("StreamingBaseActivity", "Invalid streaming url:" + extra);
                break;
            case UNAUTHORIZED_STREAMING_URL:
                Log.e("StreamingBaseActivity", "Unauthorized streaming url:" + extra);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i("StreamingBaseActivity", "onSingleTapUp X:" + e.getX() + ",Y:" + e.getY());
        if (streamReady) {
            streamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
            return true;
        }
        return false;
    }

    @Override
    public boolean onZoomValueChanged(float factor) {
        if (streamReady && streamingManager.isZoomSupported()) {
            // Maps the gesture factor onto 0..maxZoom. With maxZoom 60, a factor of 0.5 gives 30,
            // and 1.3 gives 78, which is clamped to 60; a negative factor is clamped to 0.
            zoomLevel = (int) (factor * maxZoom);
            zoomLevel = Math.min(zoomLevel, maxZoom);
            zoomLevel = Math.max(0, zoomLevel);
            Log.d("StreamingBaseActivity", "zoom ongoing, scale: " + zoomLevel + ",factor:" + factor + ",maxZoom:" + maxZoom);
            // At most one zoom message is queued; it applies the latest zoomLevel 33 ms later,
            // which throttles fast gestures. Returns false while one is still pending.
            if (!mainHandler.hasMessages(2)) {
                mainHandler.sendMessageDelayed(mainHandler.obtainMessage(2), 33);
                return true;
            }
        }
        return false;
    }

    public void setLiveStarted(boolean value) {
        liveStarted = value;
    }

    public void setMuted(boolean value) {
        muted = value;
        // The handler reads the muted field when the message runs, so quick toggles end with the
        // last value set.
        mainHandler.sendEmptyMessage(3);
    }

    public void setBeautyEnabled(boolean value) {
        beautyEnabled = value;
        mainHandler.sendEmptyMessage(4);
    }

    public void setTorchOn(boolean value) {
        torchOn = value;
        // The light switch runs on a new thread and reads torchOn when it runs, not when it was
        // started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (torchOn) {
                    streamingManager.turnLightOn();
                } else {
                    streamingManager.turnLightOff();
                }
            }
        }).start();
    }

    private class Switcher implements Runnable {
        @Override
        public void run() {
            cameraIndex++;
            // Wraps around the camera count; with 2 cameras, index 1 becomes 0.
            cameraIndex %= CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (cameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (cameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                // Any index matching neither the back nor the front ordinal is treated as the
                // third camera.
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            Log.i("StreamingBaseActivity", "switchCamera:" + facingId);
            streamingManager.switchCamera(facingId);
        }
    }

    private Switcher cameraSwitcher = new Switcher();

    public void switchCamera(boolean turnOffTorch) {
        if (turnOffTorch) {
            setTorchOn(false);
        }

        // Runs the switch 100 ms later on the main looper; onPause or scheduleStartStreaming
        // remove it if they run first.
        mainHandler.postDelayed(cameraSwitcher, 100);
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        // Returns the first size in list order whose height is at least 480, for example 480 from
        // heights 240, 480, 720 in that order; returns null when none qualifies or the list is
        // null.
        if (list != null) {
            for (Camera.Size s : list) {
                if (s.height >= 480) {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only logs; the listener is registered in setupLayoutListener.
        Log.i("StreamingBaseActivity","view!!!!:"+v);
    }

    @Override
    public void onSurfaceCreated() {
        Log.i("StreamingBaseActivity", "onSurfaceCreated");
        // The FBO is created here, resized in onSurfaceChanged and released in onSurfaceDestroyed,
        // following the surface's lifecycle.
        frameBuffer.init(this);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.i("StreamingBaseActivity", "onSurfaceChanged width:" + width+",height:"+height);
        frameBuffer.setSize(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        Log.i("StreamingBaseActivity", "onSurfaceDestroyed");
        frameBuffer.release();
    }

    @Override
    public int onDrawFrame(int texId, int width, int height, float[] floats) {
        // Each camera texture is drawn through the FBO, and the texture id it returns is passed
        // back as the frame's result.
        return frameBuffer.drawFrame(texId, width, height);
    }

    private void setupLayoutListener() {
        contentView = findViewById(R.id.content);
        // Needs a view with id content in activity_camera_streaming, or findViewById returns null
        // and this call throws.
        contentView.addOnLayoutChangeListener(this);
    }

    private static DnsManager createDnsManager() {
        // Resolvers are passed in this order: the DNSPod free service, the system resolver, then a
        // resolver for a fixed server address. If creating that last one throws, its slot in the
        // array stays null.
        DnspodFree dnspodFree = new DnspodFree();
        IResolver androidDnsServer = AndroidDnsServer.defaultResolver();
        Resolver resolver = null;
        try {
            resolver = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{dnspodFree, androidDnsServer, resolver});
    }

    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacing() {
        // Checks run from the third camera to front, so a device with neither falls through to the
        // back camera.
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }
}
