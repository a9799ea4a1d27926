/*
 * Receives the follow details for the dialog's account from the request that
 * RoomUserDialog.loadAttendInfo starts. It writes them into the dialog through its package-level
 * fields.
 */
package com.renretec.yeswant.views.dialog;

import android.text.TextUtils;
import android.view.View;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.AccountAttendInfo;
import com.renretec.yeswant.network.HttpManager;

// Shows the follow state and address of the dialog's account once loaded
class RoomUserDialog$1 implements HttpManager.IResponseListener<AccountAttendInfo> {
    final RoomUserDialog dialog;

    RoomUserDialog$1(RoomUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAttendInfoLoaded(AccountAttendInfo info, YesError error) {
        // dismiss sets dialog.activity to null, so a reply that arrives after the card closed or
        // while the activity is finishing changes nothing; failed or empty replies are dropped the
        // same way.
        if (info == null || error != null || dialog.activity == null || dialog.activity.isFinishing()) {
            return;
        }
        dialog.mAttendLayout.setVisibility(View.VISIBLE);
        dialog.updateAttendState(info.getFollow());
        // An empty address leaves whatever mAddress already shows.
        if (info == null || TextUtils.isEmpty(info.getAddress())) {
            return;
        }
        dialog.mAddress.setText(info.getAddress());
    }
}
