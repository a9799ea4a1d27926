// Stand-in for PLDroid player's PLVideoView: takes its path and, when started, reports prepared, buffered and
// completion to its listeners (nothing is decoded on this machine).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private String path;
    private boolean playing;
    private long position;
    private View bufferingIndicator, coverView;
    private PLMediaPlayer.OnPreparedListener preparedListener;
    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener;
    private PLMediaPlayer.OnCompletionListener completionListener;
    private PLMediaPlayer.OnErrorListener errorListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        position = 0;
    }

    public String getVideoPath() {
        return path;
    }

    /**
     * Ignored here; the library applies options and aspect ratio to playback.
     */
    public void setAVOptions(AVOptions options) { }
    public void setDisplayAspectRatio(int ratio) { }
    public void setBufferingIndicator(View view) { bufferingIndicator = view; }
    public void setCoverView(View view) { coverView = view; }
    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) { preparedListener = l; }
    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener l) { bufferingListener = l; }
    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) { completionListener = l; }
    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) { errorListener = l; }

    public void setMediaController(IMediaController controller) {
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
    }

    @Override
    public void start() {
        if (path == null || path.isEmpty()) {
            if (errorListener != null) errorListener.onError(null, -2);
            return;
        }
        playing = true;
        // Prepared, 100% buffered and completion fire together in one posted run, with a null
        // player, unless pause or stopPlayback runs first; the library reports them as the stream
        // loads and ends.
        post(new Runnable() {
            @Override
            public void run() {
                if (!playing) return;
                if (bufferingIndicator != null) bufferingIndicator.setVisibility(GONE);
                if (coverView != null) coverView.setVisibility(GONE);
                if (preparedListener != null) preparedListener.onPrepared(null);
                if (bufferingListener != null) bufferingListener.onBufferingUpdate(null, 100);
                playing = false;
                if (completionListener != null) completionListener.onCompletion(null);
            }
        });
    }

    @Override
    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        position = 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        // Always 0; the library gives the stream's length.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public void seekTo(long pos) {
        position = pos;
    }
}
