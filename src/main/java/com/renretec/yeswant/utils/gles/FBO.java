/*
 * Renders an input texture into an offscreen RGBA texture and returns that texture's id, so later
 * stages can sample the copy. init builds the copying program, setSize allocates the texture and
 * frame buffer, drawFrame copies one frame, and release frees both. drawFrame passes its input
 * through unchanged until both init and setSize have run. Every call needs the GL context current
 * on the calling thread.
 */
package com.renretec.yeswant.utils.gles;

import android.content.Context;
import android.opengl.GLES20;

import com.renretec.yeswant.utils.filter.IFilter;

import java.nio.FloatBuffer;

/**
 * An offscreen frame buffer for the streaming camera: each frame's texture is drawn into it and
 * the frame buffer's own texture is handed on. Must be used on the GL thread.
 */
public class FBO {
    private FullFrameRect frameRect;
    /**
     * These are one-element arrays because glGen* and glDelete* read and write ids through an int
     * array; null means no buffer is allocated.
     */
    private int[] frameBuffer;
    private int[] texture;
    private int width, height;

    public void init(Context context) {
        // Creating the filter compiles and links shaders, so this must run with the GL context
        // current.
        frameRect = new FullFrameRect(new Texture2dFilter());
    }

    public void setSize(int width, int height) {
        // Frees any earlier texture and frame buffer first, so calling setSize again on a resize
        // does not leak GL objects.
        releaseBuffer();
        this.width = width;
        this.height = height;
        texture = new int[1];
        frameBuffer = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Null pixel data allocates width x height storage without uploading anything; the
        // contents stay undefined until something is drawn.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp-to-edge with no mipmaps keeps a non-power-of-two size such as 1280x720 usable as a
        // texture in OpenGL ES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // Attaching the texture as colour attachment 0 makes draws into this frame buffer land in
        // the texture.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
        // Unbinding both restores the default texture and the window surface as targets, so later
        // drawing elsewhere is unaffected.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Draws texId into the frame buffer and returns the frame buffer's texture, or texId when not set up. */
    public int drawFrame(int texId, int texWidth, int texHeight) {
        // frameBuffer stays null until the first setSize, so the size check below only reallocates
        // and never performs the first allocation.
        if (frameRect == null || frameBuffer == null) return texId;
        // For example, a 1280x720 buffer fed a 720x1280 frame is released and rebuilt at 720x1280
        // before drawing.
        if (texWidth != width || texHeight != height) setSize(texWidth, texHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // The viewport is left at the buffer size after return, so callers drawing to the screen
        // next must set their own.
        GLES20.glViewport(0, 0, width, height);
        frameRect.draw(texId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The returned id is owned by this object, and the next setSize or release deletes or
        // replaces it.
        return texture[0];
    }

    public void release() {
        releaseBuffer();
        // Buffers are freed first, then the copy program through the rect. Afterwards drawFrame
        // passes its input through again.
        if (frameRect != null) frameRect.releaseFilter(true);
        frameRect = null;
    }

    private void releaseBuffer() {
        if (frameBuffer != null) GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        if (texture != null) GLES20.glDeleteTextures(1, texture, 0);
        frameBuffer = null;
        texture = null;
    }

    /** Draws a 2D texture unchanged. */
    static class Texture2dFilter implements IFilter {
        /**
         * Multiplies each position by uMVPMatrix and passes the texture coordinate on to the
         * fragment stage unchanged.
         */
        private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
                + "attribute vec4 aPosition;\nattribute vec2 aTextureCoord;\nvarying vec2 vTextureCoord;\n"
                + "void main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = aTextureCoord;\n}\n";
        private static final String FRAGMENT_SHADER = "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\nuniform sampler2D sTexture;\n"
                + "void main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";
        private int program;

        Texture2dFilter() {
            // The program is built at construction, so a filter can only be created with the GL
            // context current.
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
        }

        private static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        @Override
        public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                         int coordsPerVertex, int vertexStride, FloatBuffer texBuffer, int textureId, int texStride) {
            GLES20.glUseProgram(program);
            // sTexture is never assigned, so it keeps its GL default of 0 and samples unit 0; that
            // is why the texture is bound on unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Locations are looked up by name on every draw, so these names must match the shader
            // sources above.
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoord);
            // Texture coordinates always use 2 components; coordsPerVertex applies only to
            // positions.
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
            // With Drawable2d's data, firstVertex 0 and vertexCount 4 draw the two triangles of
            // the full rectangle.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
            // Disabling the arrays and unbinding the texture and program afterwards keeps this
            // draw's state from affecting the next GL user.
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
        }

        @Override
        public void release() {
            GLES20.glDeleteProgram(program);
            // Zeroing the id means a later glDeleteProgram or glUseProgram receives 0 instead of a
            // deleted name.
            program = 0;
        }
    }
}
