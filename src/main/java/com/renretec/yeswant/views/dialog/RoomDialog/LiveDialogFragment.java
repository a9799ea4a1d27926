/*
 * Builds the room dialog for the Live passed in the fragment's arguments, either a live room or a
 * playback room, and for playback hands the playback dialog's media control view to the host
 * activity. The fragment keeps the dialog so that onDestroy can notify it and pausePlayback can
 * reach it.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.renretec.yeswant.activities.live.LiveActivity;
import com.renretec.yeswant.models.Live;
import com.pili.pldroid.player.IMediaController;

public class LiveDialogFragment extends DialogFragment {
    private Dialog dialog;

    public interface GetMediaControllerView {
        void setMediaController(IMediaController controller);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set and hold a Serializable Live under "key_live", and the host must
        // be a LiveActivity, or the casts below fail.
        Bundle bundle = getArguments();
        Live live = (Live) bundle.getSerializable("key_live");
        // status 1 opens the live room, anything else the playback room
        if (live.getLive_status() == 1) {
            dialog = new LiveRoomDialog((LiveActivity) getActivity(), live);
        } else {
            // For playback the host activity must also implement GetMediaControllerView.
            dialog = new PlayBackRoomDialog((LiveActivity) getActivity(), live);
            ((GetMediaControllerView) getActivity()).setMediaController(((PlayBackRoomDialog) dialog).mMediaControlView);
        }
        // The layout is set after the dialog is built, giving it full width and content height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast requires the dialog created above to implement RoomInterface.
        if (dialog != null)
            ((RoomInterface) dialog).onRoomUpdated();
    }

    public void pausePlayback() {
        // Only a replay shows the end dialog here; a live room learns of the end from the host's message.
        if (dialog instanceof PlayBackRoomDialog)
            ((PlayBackRoomDialog) dialog).showOverViewerDialog();
    }

}
