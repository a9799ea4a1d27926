/*
 * Shows a newcomer award message built from the given like count; the close icon dismisses it and
 * then notifies an optional listener.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;

public class NewPeopleAwardDialog extends Dialog {

    @InjectView(R.id.tv_award_text)
    TextView mAwardTv;
    private OnClickClose closeListener;

    public NewPeopleAwardDialog(Activity activity, int likeCount) {
        super(activity, R.style.room_msg_dialog);
        // A touch outside cancels the dialog without going through onClickClose, so closeListener
        // is not told.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_newpeople_award);
        ButterKnife.inject(this);
        String text = activity.getResources().getString(R.string.newpeople_award_text);
        // The resource string is used as a format pattern with likeCount as its only argument.
        mAwardTv.setText(String.format(text, likeCount));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick(R.id.iv_close_dialog)
    public void onClickClose() {
        // Dismisses first, so the listener runs after the dialog is gone.
        this.dismiss();
        if (closeListener != null)
            closeListener.onClose();
    }

    public void setOnClickCloseListener(OnClickClose listener) {
        this.closeListener = listener;
    }

    public interface OnClickClose {
        void onClose();
    }
}
