/*
 * Asks the host of a pushed live whether to end it. Closing posts PUSH_LIVE_OVER on EventBus,
 * dismisses, calls the LiveOverListener and opens a non-cancelable PushLiveOverDialog for the same
 * liveId, sized to the screen. Continuing only dismisses.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Dialog;
import android.view.Display;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.live.PushLiveActivity;
import com.renretec.yeswant.event.LiveEvent;

import de.greenrobot.event.EventBus;

public class LiveOverHostDialog extends Dialog {

    int liveId;
    LiveOverListener listener;
    private PushLiveActivity activity;

    /**
     * Touches outside do not close the dialog. The activity is kept so the follow-up dialog can be
     * built and the display size read.
     */
    public LiveOverHostDialog(PushLiveActivity context, int liveId) {
        super(context, R.style.room_msg_dialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_live_over_host);
        ButterKnife.inject(this);
        this.liveId = liveId;
        activity = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick(R.id.tv_close_live)
    public void onClickCloseLive() {
        EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.PUSH_LIVE_OVER));
        dismiss();
        listener.onLiveOver();
        PushLiveOverDialog dialog = new PushLiveOverDialog(activity, liveId);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        dialog.show();
    }

    @OnClick(R.id.tv_continue_live)
    public void onClickContinueLive() {
        dismiss();
    }

    public void setListener(LiveOverListener listener) {
        this.listener = listener;
    }

    public interface LiveOverListener {
        void onLiveOver();
    }
}
