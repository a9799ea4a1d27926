/*
 * Seek bar listener for playback. While the user drags, it pauses the progress loop and mutes
 * music, and it applies the drag as a debounced seek.
 */
package com.renretec.yeswant.views.dialog;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.renretec.yeswant.utils.DateUtil;

class RoomDialog$20 implements SeekBar.OnSeekBarChangeListener {
    final RoomDialog owner;

    RoomDialog$20(RoomDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        this.owner.seeking = true;
        // 3600000 ms keeps the controls up for an hour while dragging. Removing message 2 stops
        // progress ticks from moving the thumb.
        this.owner.showControlsFor(3600000);
        this.owner.handler.removeMessages(2);
        this.owner.muteAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if(fromuser) {
            // Progress is read in thousandths of mediaDuration: 120000 ms at progress 250 gives
            // 30000 ms.
            long newposition = owner.mediaDuration * (long) progress / 1000L;
            String time = DateUtil.formatTime(newposition);
            owner.handler.removeCallbacks(this.owner.seekRunnable);
            // Any earlier seek still waiting is dropped, so only the last position within 200 ms
            // is applied.
            owner.seekRunnable = new RoomDialog$20$1(this, newposition);
            owner.handler.postDelayed(this.owner.seekRunnable, 200L);
            if(owner.mMediaControlView.currentTimeText != null) {
                owner.mMediaControlView.currentTimeText.setText(time);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Without a player the stop is ignored, so seeking and the mute stay as they were set at
        // the start of the drag.
        if(this.owner.mediaPlayer != null) {
            this.owner.showControlsFor(3000);
            owner.handler.removeMessages(2);
            owner.muteAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            owner.seeking = false;
            owner.handler.sendEmptyMessageDelayed(2, 1000L);
        }
    }
}
