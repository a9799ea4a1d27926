/*
 * Animator listener for the big-gift banner. mMsgContentLayout becomes visible when the animation
 * starts and INVISIBLE when it ends, so the banner keeps its layout space between runs.
 */
package com.renretec.yeswant.views.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RoomDialog$13 extends AnimatorListenerAdapter {
    final RoomDialog owner;

    RoomDialog$13(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onAnimationStart(Animator animation) {
        this.owner.mMsgContentLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animator animation) {
        this.owner.mMsgContentLayout.setVisibility(View.INVISIBLE);
    }
}
