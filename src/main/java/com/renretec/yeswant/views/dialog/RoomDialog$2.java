/*
 * Soft keyboard listener that switches the room between chat input and normal mode. It tracks
 * keyboardShown and slides mUsersLayout up by its measured height while the keyboard is open.
 */
package com.renretec.yeswant.views.dialog;

import android.animation.ObjectAnimator;

import com.renretec.yeswant.utils.SoftKeybordUtil;

class RoomDialog$2 implements SoftKeybordUtil.OnSoftKeyboardChangeListener {
    final RoomDialog owner;

    RoomDialog$2(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onKeyboardChanged(int keyboardHeight, boolean keyboardVisible) {
        int measuredHeight = owner.mUsersLayout.getMeasuredHeight();
        owner.keyboardShown = keyboardVisible;
        if(!keyboardVisible) {
            // 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE. The badge returns only when its
            // text is not "0".
            if(this.owner.badgeView != null && !"0".equals(this.owner.badgeView.getText())) {
                this.owner.badgeView.setVisibility(0);
            }

            this.owner.mCommentInputLayout.setVisibility(4);
            // The bottom bar comes back only for live status 1, so playback keeps it hidden.
            if(this.owner.live.getLive_status() == 1) {
                this.owner.setBottomBarVisible(true);
            }

            ObjectAnimator.ofFloat(this.owner.mUsersLayout, "translationY", new float[]{0.0F}).setDuration(500L).start();
        } else {
            if(this.owner.badgeView != null) {
                this.owner.badgeView.setVisibility(8);
            }

            this.owner.mCommentInputLayout.setVisibility(0);
            this.owner.setBottomBarVisible(false);
            // Example: a layout 120 px tall animates to translationY -120 over 500 ms.
            ObjectAnimator.ofFloat(this.owner.mUsersLayout, "translationY", new float[]{(float)(-measuredHeight)}).setDuration(500L).start();
        }

    }
}
