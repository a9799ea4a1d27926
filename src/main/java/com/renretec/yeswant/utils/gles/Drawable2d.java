/*
 * Holds fixed rectangle geometry in direct float buffers for a filter's draw call. The getters
 * return the buffers together with the count and stride values GL needs to walk them.
 */
package com.renretec.yeswant.utils.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The full-viewport rectangle as a triangle strip, with its texture coordinates.
 */
public class Drawable2d {
    private static final int SIZEOF_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 2;
    /**
     * The vertex order is bottom-left, bottom-right, top-left, top-right, which forms two
     * triangles as a strip. Each texture coordinate below pairs with the position at the same
     * index, so texel (0,0) lands at the bottom-left corner.
     */
    private static final float[] RECTANGLE_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] RECTANGLE_TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer vertexArray = createFloatBuffer(RECTANGLE_COORDS);
    private final FloatBuffer texCoordArray = createFloatBuffer(RECTANGLE_TEX_COORDS);

    private static FloatBuffer createFloatBuffer(float[] coords) {
        // GL reads these buffers directly, so they must be direct and in native byte order. The
        // position is reset to 0 after put so that reads start at the first float.
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * SIZEOF_FLOAT).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(coords).position(0);
        return fb;
    }

    public FloatBuffer getVertexArray() { return vertexArray; }

    public FloatBuffer getTexCoordArray() { return texCoordArray; }

    /**
     * 8 floats at 2 per vertex gives 4 vertices, and each stride is 2 * 4 = 8 bytes.
     */
    public int getVertexCount() { return RECTANGLE_COORDS.length / COORDS_PER_VERTEX; }

    public int getVertexStride() { return COORDS_PER_VERTEX * SIZEOF_FLOAT; }

    public int getTexCoordStride() { return COORDS_PER_VERTEX * SIZEOF_FLOAT; }

    public int getCoordsPerVertex() { return COORDS_PER_VERTEX; }
}
