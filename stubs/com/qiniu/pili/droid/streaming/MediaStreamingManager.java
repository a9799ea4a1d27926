// Stand-in for Qiniu streaming's MediaStreamingManager: no camera or network here; resume reports READY to the
// state listener, startStreaming reports STREAMING and stopStreaming SHUTDOWN.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StreamingStateChangedListener stateListener;
    private boolean streaming;

    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView preview, AVCodecType type) {
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, Object watermark, StreamingProfile profile) {
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener l) { stateListener = l; }
    public void setSurfaceTextureCallback(SurfaceTextureCallback cb) { }
    public void setStreamingSessionListener(StreamingSessionListener l) { }
    public void setStreamStatusCallback(StreamStatusCallback cb) { }
    public void setStreamingPreviewCallback(StreamingPreviewCallback cb) { }
    public void setAudioSourceCallback(AudioSourceCallback cb) { }

    private void report(final StreamingState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) stateListener.onStateChanged(state, null);
            }
        });
    }

    public boolean resume() {
        // READY comes on the main looper though no camera opens; the library opens the camera
        // first and can report OPEN_CAMERA_FAIL.
        report(StreamingState.READY);
        return true;
    }

    public void pause() {
        stopStreaming();
    }

    public void destroy() {
        streaming = false;
        stateListener = null;
    }

    public boolean startStreaming() {
        // STREAMING is reported with no connection made; the library connects to the stream's URL.
        if (!streaming) {
            streaming = true;
            report(StreamingState.STREAMING);
        }
        return true;
    }

    public boolean stopStreaming() {
        if (streaming) {
            streaming = false;
            report(StreamingState.SHUTDOWN);
        }
        return true;
    }

    public boolean isStreaming() { return streaming; }
    public void updateEncodingType(AVCodecType type) { }
    /**
     * Never zoomable here; the library asks the camera.
     */
    public boolean isZoomSupported() { return false; }
    public int getMaxZoom() { return 0; }
    public void setZoomValue(int value) { }
    public void mute(boolean mute) { }
    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) { }
    public void doSingleTapUp(int x, int y) { }
    public boolean turnLightOn() { return true; }
    public boolean turnLightOff() { return true; }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        return true;
    }
}
