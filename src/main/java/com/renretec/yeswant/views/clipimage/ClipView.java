/*
 * Draws a crop overlay: a semi-transparent black mask over the whole view with a see-through
 * window, shaped by the chosen ClipType and outlined in white. getClipRect reports that window's
 * bounds. Window size comes from setmHorizontalPadding, which derives clipRadius and clipHeight
 * from the screen width, so it must run before drawing; until then the circle and centred
 * rectangles have no size. onDraw and getClipRect compute each shape separately from these fields,
 * and their horizontal edges meet only when the view is as wide as the screen.
 */
package com.renretec.yeswant.views.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * 提供一个最纯粹的绘制蒙版可以什么都不知道的View
 */
public class ClipView extends View {
    private Paint maskPaint = new Paint(); //绘制蒙版的画笔
    private Paint borderPaint = new Paint(); //绘制边框的画笔
    private ClipType clipType = ClipType.CIRCLE;
    /**
     * DST_OUT erases destination pixels wherever the source is drawn, which is how the mask paint
     * cuts the window out of the dark fill.
     */
    private Xfermode xfermode;

    /**
     * Half the window width in pixels, set by setmHorizontalPadding; getClipRect uses it for every
     * shape.
     */
    private int clipRadius;
    /**
     * Twice clipRadius; onDraw's centred rectangles use it for their height.
     */
    private int clipHeight;
    /**
     * Gap in pixels between each side of the view and the rectangular windows in onDraw.
     */
    private float horizontalPadding;

    /**
     * CIRCLE and RECTANGLE1_1 give square bounds, RECTANGLE4_3 is anchored at the top with a
     * height of 4/3 the view width, and RECTANGLE8_11 is centred and 11/8 as tall as wide.
     */
    public enum ClipType {
        CIRCLE,
        RECTANGLE1_1,
        RECTANGLE4_3,
        RECTANGLE8_11
    }
    ;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        maskPaint.setAntiAlias(true);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // clipBorderWidth still holds its default 0 here, which Paint draws as a hairline until
        // setClipBorderWidth changes it.
        borderPaint.setStrokeWidth(clipBorderWidth);
        borderPaint.setAntiAlias(true);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The offscreen layer makes the DST_OUT window clear only this layer's dark fill; restore
        // then composites the layer, so content beneath the view shows through the hole.
        canvas.saveLayer(0, 0,getWidth(), getHeight(),null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG
        );
        //画一个有透明色的背景
        canvas.drawColor(Color.parseColor("#a8000000"));
        maskPaint.setXfermode(xfermode);

        if (clipType == ClipType.CIRCLE){
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, clipRadius, this.maskPaint);
            // The border paint has no transfer mode, so it draws normally, with its stroke
            // straddling the window's edge.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, clipRadius, this.borderPaint);
        }else if(clipType == ClipType.RECTANGLE1_1){
            canvas.drawRect(horizontalPadding,getHeight() / 2 - clipHeight / 2,getWidth() -horizontalPadding,getHeight() / 2 + clipHeight / 2,this.maskPaint);
            canvas.drawRect(horizontalPadding,getHeight() / 2 - clipHeight / 2,getWidth() -horizontalPadding,getHeight() / 2 + clipHeight / 2,this.borderPaint);
        }else if(clipType == ClipType.RECTANGLE4_3){
            // This shape ignores clipRadius and clipHeight: the top edge is 0 and the bottom is
            // 4/3 of the view width, e.g. 1440 for a 1080-wide view, whatever the view height.
            canvas.drawRect(horizontalPadding,0,getWidth() -horizontalPadding,getWidth() * 4 / 3,this.maskPaint);
            canvas.drawRect(horizontalPadding,0,getWidth() -horizontalPadding,getWidth() * 4 / 3,this.borderPaint);
        }else if(clipType == ClipType.RECTANGLE8_11){
            // Centred like RECTANGLE1_1, clipHeight wide and 11/8 of that tall.
            canvas.drawRect(horizontalPadding,getHeight() / 2 - clipHeight * 11 / 16,getWidth() -horizontalPadding,getHeight() / 2 + clipHeight * 11 / 16,this.maskPaint);
            canvas.drawRect(horizontalPadding,getHeight() / 2 - clipHeight * 11 / 16,getWidth() -horizontalPadding,getHeight() / 2 + clipHeight * 11 / 16,this.borderPaint);
        }
        canvas.restore();

    }

    /**
     * 裁剪框的矩形
     **/
    public Rect getClipRect() {
        Rect clipRect = new Rect();
        if (clipType == ClipType.CIRCLE){
            // Circle and RECTANGLE1_1 share one square: a 1080 by 1920 view with clipRadius 450
            // gives left 90, right 990, top 510 and bottom 1410.
            clipRect.left = getWidth() / 2 - clipRadius;
            clipRect.right = getWidth() / 2 + clipRadius;
            clipRect.top = getHeight() / 2 - clipRadius;
            clipRect.bottom = getHeight() / 2 + clipRadius;
        }else if (clipType == ClipType.RECTANGLE1_1){
            clipRect.left = getWidth() / 2 - clipRadius;
            clipRect.right = getWidth() / 2 + clipRadius;
            clipRect.top = getHeight() / 2 - clipRadius;
            clipRect.bottom = getHeight() / 2 + clipRadius;
        }else if (clipType == ClipType.RECTANGLE4_3){
            clipRect.left = getWidth() / 2 - clipRadius;
            clipRect.right = getWidth() / 2 + clipRadius;
            clipRect.top = 0;
            clipRect.bottom = getWidth() * 4 / 3;
        }else if(clipType == ClipType.RECTANGLE8_11){
            clipRect.left = getWidth() / 2 - clipRadius;
            clipRect.right = getWidth() / 2 + clipRadius;
            // In integer math, clipRadius 450 gives 450*11/8 = 618, matching onDraw's
            // clipHeight*11/16 = 900*11/16 = 618.
            clipRect.top = getHeight() / 2 - clipRadius * 11 / 8;
            clipRect.bottom = getHeight() / 2 + clipRadius * 11 / 8;
        }

        // A null clipType matches no branch and returns a rect with all edges 0.
        return clipRect;
    }

    private int clipBorderWidth;

    public void setClipBorderWidth(int clipBorderWidth) {
        this.clipBorderWidth = clipBorderWidth;
        this.borderPaint.setStrokeWidth(clipBorderWidth);
        invalidate();
    }

    public void setmHorizontalPadding(float mHorizontalPadding) {
        this.horizontalPadding=mHorizontalPadding;
        // The cast covers the difference and the halving is integer division: a 1080 screen with
        // padding 90 gives (1080-180)/2 = 450 and clipHeight 900, while padding 90.5 gives 899/2 =
        // 449. No redraw is requested here.
        clipRadius = (int)(getScreenWidth(getContext()) - mHorizontalPadding * 2) / 2;
        clipHeight = clipRadius * 2;
    }

    /**
     * Returns the default display's width in pixels, which can differ from this view's own width.
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Does not invalidate, so the new shape appears on the next draw.
     */
    public void setClipType(ClipType clipType){
        this.clipType=clipType;
    }
}
