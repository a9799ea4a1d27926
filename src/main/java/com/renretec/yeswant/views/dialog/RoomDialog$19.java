/*
 * Runnable that plays the rocket big-gift effect. It starts the rocket, cloud and launcher view
 * animations, plays the ribbon and shows the rocket banner with the given text.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renretec.yeswant.R;

class RoomDialog$19 implements Runnable {
    final RoomDialog owner;

    RoomDialog$19(RoomDialog dialog, String content) {
        this.owner = dialog;
        this.content = content;
    }

    public void run() {
        View rocketView = this.owner.findViewById(R.id.rocket);
        // Animations load with the activity's application context. Each view gets its own
        // VisibilityAnimationListener, created through the owner instance because that class is an
        // inner class of RoomDialog.
        Animation rocketAnimation = AnimationUtils.loadAnimation(this.owner.activity.getApplicationContext(), R.anim.rocket);
        RoomDialog.VisibilityAnimationListener rocketAnimationListener = this.owner.new VisibilityAnimationListener(rocketView);
        rocketAnimation.setAnimationListener(rocketAnimationListener);
        // Each view is visible only while its own animation runs and becomes GONE when it ends, so
        // the three pieces can finish at different times.
        rocketView.startAnimation(rocketAnimation);
        View cloudView = this.owner.findViewById(R.id.cloud);
        Animation cloudAnimation = AnimationUtils.loadAnimation(this.owner.activity.getApplicationContext(), R.anim.cloud);
        RoomDialog.VisibilityAnimationListener cloudAnimationListener = this.owner.new VisibilityAnimationListener(cloudView);
        cloudAnimation.setAnimationListener(cloudAnimationListener);
        cloudView.startAnimation(cloudAnimation);
        View launcherView = this.owner.findViewById(R.id.launcher);
        Animation launcherAnimation = AnimationUtils.loadAnimation(this.owner.activity.getApplicationContext(), R.anim.launcher);
        RoomDialog.VisibilityAnimationListener launcherAnimationListener = this.owner.new VisibilityAnimationListener(launcherView);
        launcherAnimation.setAnimationListener(launcherAnimationListener);
        launcherView.startAnimation(launcherAnimation);
        this.owner.mRibbonView.play();
        this.owner.showBigGiftMessage(false, content);
    }

	final String content;
}
