/*
 * Declares the draw-and-release contract that lets callers swap GL texture programs; every draw
 * argument describes client-side float buffers and their strides.
 */
package com.renretec.yeswant.utils.filter;

import java.nio.FloatBuffer;

/**
 * A GL program that draws a texture onto a rectangle.
 */
public interface IFilter {

    void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
              int coordsPerVertex, int vertexStride, FloatBuffer texBuffer, int textureId, int texStride);

    void release();
}
