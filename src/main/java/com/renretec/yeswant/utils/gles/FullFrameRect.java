package com.renretec.yeswant.utils.gles;

import android.opengl.Matrix;

import com.renretec.yeswant.utils.filter.IFilter;

/**
 * This class essentially represents a viewport-sized sprite that will be rendered with
 * a texture.
 */
public class FullFrameRect {

    private final Drawable2d mRectDrawable = new Drawable2d();
    private IFilter mFilter;
    /**
     * The matrix is public and the same array is handed to the filter on every draw, so callers
     * can change it in place between frames; it starts as identity.
     */
    public final float[] mvpMatrix = new float[16];

    /**
     * Prepares the object.
     *
     * @param program The filter to use.
     */
    public FullFrameRect(IFilter program) {
        mFilter = program;
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    /**
     * Drops the current filter, releasing it first when {@code release} is true.
     */
    public void releaseFilter(boolean release) {
        if (mFilter != null) {
            if (release) mFilter.release();
            mFilter = null;
        }
    }

    /**
     * Returns the filter currently in use.
     */
    public IFilter getFilter() {
        return mFilter;
    }

    /**
     * Draws a viewport-filling rect, texturing it with the specified texture object.
     */
    public void draw(int texId) {

        // Throws if releaseFilter has run and no filter was set again; the whole vertex array is
        // drawn, starting at vertex 0.
        mFilter.draw(mvpMatrix, mRectDrawable.getVertexArray(), 0,
                mRectDrawable.getVertexCount(),
                mRectDrawable.getCoordsPerVertex(),
                mRectDrawable.getVertexStride(),
                mRectDrawable.getTexCoordArray(), texId,
                mRectDrawable.getTexCoordStride());
        

    }
}
