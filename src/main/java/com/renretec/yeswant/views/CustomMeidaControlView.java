/*
 * A media controller for the PLDroid player. It inflates view_media_control and exposes the play,
 * share, seek bar, time and separator views as public fields for outside code to drive. Attaching
 * a player and timed showing are forwarded to a MediaDelegate set through setDelegate. show(),
 * hide() and setAnchorView do nothing, and isShowing always returns false.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.pili.pldroid.player.IMediaController;

public class CustomMeidaControlView extends CustomBaseView implements IMediaController {
    private MediaDelegate delegate;

    //播放和暂停按键
    public ImageView playButton;
    //拖动条
    public SeekBar progressBar;
    //当前时间
    public TextView currentTimeView;
    //最大时间
    public TextView totalTimeView;
    //分隔符
    public View slashView;

    public ImageView shareButton;

    public CustomMeidaControlView(Context context) {
        super(context);
    }

    public CustomMeidaControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the child views up in contentView, inherited from the base class, which must already
     * hold the layout named by getLayoutId.
     */
    @Override
    protected void initViews() {
        playButton = (ImageView) contentView.findViewById(R.id.iv_play);
        shareButton = (ImageView) contentView.findViewById(R.id.iv_share_playback);
        progressBar = (SeekBar) contentView.findViewById(R.id.sk_play_progress);
        totalTimeView = (TextView) contentView.findViewById(R.id.tv_total_time);
        currentTimeView = (TextView) contentView.findViewById(R.id.tv_cur_time);
        slashView = contentView.findViewById(R.id.tv_slash);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_media_control;
    }

    public void setDelegate(MediaDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * setDelegate must have been called first; with no delegate this call throws
     * NullPointerException.
     */
    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        delegate.attachPlayer(player);
    }

    @Override
    public void show() {

    }

    @Override
    public void show(int timeout) {
        // The timeout passes to the delegate unchanged; the same need for a set delegate applies.
        delegate.showControls(timeout);
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void setAnchorView(View view) {

    }

    /**
     * Receives the player and show requests that this controller does not handle itself.
     */
    public interface MediaDelegate {
        void attachPlayer(MediaPlayerControl player);
        void showControls(int timeout);
    }
}
