/*
 * Draws the text twice on its own, first as a stroke and then as a gradient fill on top, centred
 * horizontally. Callers set up the two paints with setGradientFill or applyPaints and with
 * setShadow before drawing matters. onDraw does not call super, so TextView's own text drawing is
 * replaced.
 */
package com.renretec.yeswant.views.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renretec.yeswant.utils.DensityUtils;

public class SGTextView  extends TextView {

    /**
     * Configured only by applyPaints and setShadow; until then they keep Paint defaults.
     */
    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();

    public SGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGTextView(Context context) {
        this(context, null);
    }

    public void setGradientFill(String strokeColor, String fillColorBase, String fillColorTop, float strokeLengthDp, int gradientLengthDp) {
        // Stroke width is converted from dp to px. The gradient runs vertically from y 0 with the
        // first color to the converted gradient length with the second color, and is clamped
        // beyond that.
        applyPaints(
                Color.parseColor(strokeColor),
                DensityUtils.dp2px(getContext(), strokeLengthDp),
                new LinearGradient(
                        0,
                        0,
                        0,
                        DensityUtils.dp2px(getContext(), gradientLengthDp),
                        new int[] {
                                Color.parseColor(fillColorBase),
                                Color.parseColor(fillColorTop)
                        },
                        null,
                        Shader.TileMode.CLAMP
                )
        );
    }
    public void applyPaints(int strokeColor, float strokeWidth, Shader fillColor) {
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setFilterBitmap(true);
        fillPaint.setShader(fillColor);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The text size is copied at this moment; a later setTextSize does not reach these paints
        // unless applyPaints runs again.
        float fontSize = getTextSize();
        strokePaint.setTextSize(fontSize);
        fillPaint.setTextSize(fontSize);
    }

    public void setShadow(float shadowRadiusPx, float shadowDxPx, float shadowDyPx, String shadowColor) {
        // The shadow is set only on the stroke paint, so the fill pass covers it.
        strokePaint.setShadowLayer(shadowRadiusPx, shadowDxPx, shadowDyPx, Color.parseColor(shadowColor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        int width = getMeasuredWidth();
        // On an unmeasured view, measures with unspecified specs and widens by four stroke widths.
        // For example, a measured width of 40 with a 6px stroke gives 64.
        if (width == 0) {
            measure(0, 0);
            width = (int) (getMeasuredWidth() + strokePaint.getStrokeWidth() * 4);
            setWidth(width);
        }
        float textHeight = getBaseline();
        // The left x is half of the unused width; for example, a width of 64 and text of 40 gives
        // 12. The y position is TextView's baseline.
        float textLength = (width - strokePaint.measureText(text)) / 2;
        // Stroke goes first so that the fill drawn over it covers the stroke's inner half.
        canvas.drawText(text, textLength, textHeight, strokePaint);
        canvas.drawText(text, textLength, textHeight, fillPaint);
    }
}
