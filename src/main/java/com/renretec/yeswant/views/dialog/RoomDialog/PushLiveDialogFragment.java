/*
 * Wraps PushLiveRoomDialog in a DialogFragment so the fragment lifecycle drives it: the dialog is
 * built from the Live in the arguments, its buy tip hides on pause and shows on resume, and
 * onRoomUpdated runs on destroy.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;

import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.models.Live;

public class PushLiveDialogFragment extends DialogFragment {

    private PushLiveRoomDialog liveDialog;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments that hold a Live under "key_live" and a host that is a BaseActivity;
        // otherwise this throws.
        Live live = (Live) getArguments().getSerializable("key_live");
        liveDialog = new PushLiveRoomDialog((BaseActivity) getActivity(), live);
        Window dialogWindow = liveDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return liveDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveDialog != null) {
            liveDialog.onRoomUpdated();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tip is left alone when the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing() && liveDialog != null) {
            liveDialog.hideBuyTip();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (liveDialog != null) {
            liveDialog.showBuyTip();
        }
    }
}
