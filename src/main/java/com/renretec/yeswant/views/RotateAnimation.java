/*
 * Builds each frame's matrix from a Camera rotated about the Y axis, then shifts it so the turn
 * pivots on the given centre instead of the view origin.
 */
package com.renretec.yeswant.views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A full turn of a view around its vertical axis through (centerX, centerY), used to flip a like
 * count. The listener is told the interpolated time of every frame.
 */
public class RotateAnimation extends Animation {
    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    private final float centerX;
    private final float centerY;
    private final boolean rotateDecrease;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public RotateAnimation(float centerX, float centerY, boolean rotateDecrease) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotateDecrease = rotateDecrease;
        // Each full turn lasts 800 ms unless the caller sets another duration.
        setDuration(800L);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created here, so applyTransformation depends on the framework calling
        // initialize first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            // The listener is called before the matrix is built on each frame.
            listener.interpolatedTime(interpolatedTime);
        }
        // At interpolated time 0.25 the view is at 90 degrees, edge-on; rotateDecrease turns it
        // the other way.
        float degrees = (rotateDecrease ? -360f : 360f) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Pre-translating by minus the centre and post-translating back makes (centerX, centerY)
        // the fixed point of the rotation.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
