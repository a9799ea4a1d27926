// Stand-in for PLDroid player's IMediaController.
package com.pili.pldroid.player;

import android.view.View;

/**
 * Controller contract driven through a MediaPlayerControl.
 */
public interface IMediaController {
    interface MediaPlayerControl {
        void start();
        void pause();
        long getDuration();
        long getCurrentPosition();
        void seekTo(long pos);
        boolean isPlaying();
    }

    void setMediaPlayer(MediaPlayerControl player);
    void show();
    void show(int timeout);
    void hide();
    boolean isShowing();
    void setAnchorView(View view);
}
