/*
 * Extends the GPUImage library's filter with its own fragment shader and fixed uniform values. The
 * values are kept from construction and uploaded in onInitialized, once the GL program exists.
 */
package com.renretec.yeswant.filter;

/**
 * One colour look for the post screen: a per-channel gain and lift, saturation, contrast and a
 * vignette, blended with the original photo by strength (0 = original, 1 = full look).
 */
public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.GPUImageFilter {
    /**
     * For each pixel the shader scales by gain and adds lift, then pulls toward a weighted grey
     * level by saturation (0 gives grey, 1 leaves it unchanged). It stretches around mid-grey by
     * contrast, so 0.6 at contrast 1.3 becomes 0.63. It darkens by vignette as distance from the
     * centre grows from 0.3 to 0.75, so a corner at about 0.707 with vignette 0.6 keeps about 42%
     * of its brightness. The clamped result is mixed with the source by strength, keeping the
     * source alpha.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp vec3 gain;\nuniform lowp vec3 lift;\n"
            + "uniform lowp float saturation;\nuniform lowp float contrast;\n"
            + "uniform lowp float vignette;\nuniform lowp float strength;\n"
            + "void main() {\n"
            + "    lowp vec4 src = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec3 c = src.rgb * gain + lift;\n"
            + "    lowp float l = dot(c, vec3(0.2125, 0.7154, 0.0721));\n"
            + "    c = mix(vec3(l), c, saturation);\n"
            + "    c = (c - 0.5) * contrast + 0.5;\n"
            + "    c *= 1.0 - vignette * smoothstep(0.3, 0.75, distance(textureCoordinate, vec2(0.5)));\n"
            + "    gl_FragColor = vec4(mix(src.rgb, clamp(c, 0.0, 1.0), strength), src.a);\n"
            + "}\n";

    private final float[] gain, lift;
    private final float saturation, contrast, vignette, strength;

    public GPUImageFilter(float[] gain, float[] lift, float saturation, float contrast, float vignette, float strength) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.gain = gain;
        this.lift = lift;
        this.saturation = saturation;
        this.contrast = contrast;
        this.vignette = vignette;
        // Clamped to 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
        this.strength = Math.max(0f, Math.min(1f, strength));
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // The program exists only after super.onInitialized has built it, so the uniform lookups
        // must follow that call.
        int program = getProgram();
        setFloatVec3(uniform(program, "gain"), gain);
        setFloatVec3(uniform(program, "lift"), lift);
        setFloat(uniform(program, "saturation"), saturation);
        setFloat(uniform(program, "contrast"), contrast);
        setFloat(uniform(program, "vignette"), vignette);
        setFloat(uniform(program, "strength"), strength);
    }

    private static int uniform(int program, String name) {
        // Names must match the shader's uniform names; GL returns -1 for a name that is not an
        // active uniform.
        return android.opengl.GLES20.glGetUniformLocation(program, name);
    }
}
