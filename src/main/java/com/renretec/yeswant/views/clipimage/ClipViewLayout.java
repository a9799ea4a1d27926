/*
 * Lets the user pan and pinch-zoom a bitmap under a fixed clip frame, then cuts out the framed
 * part. init reads the styled attributes, sets up a ClipView overlay and stacks it over a
 * full-size ImageView. setImageBitmap waits for the first layout pass so view sizes are known,
 * then fitBitmap sets the starting scale in imageMatrix. onTouchEvent rebuilds imageMatrix from
 * savedMatrix on each move, and centerImage pulls the image edges back to the frame.
 * getClippedBitmap reads the frame's rect out of the ImageView's drawing cache and rescales it.
 */
package com.renretec.yeswant.views.clipimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.utils.ImageTools;

/**
 * 剪切界面
 */
public class ClipViewLayout extends RelativeLayout {
  
    private ImageView imageView;

    /**
     * Side margin in pixels between the view edge and the clip frame; centerImage uses it as the
     * left and right bound that image edges are pulled back to.
     */
    private float horizontalPadding;

    /**
     * Top of the clip frame in pixels, refreshed from ClipView on drag and zoom moves; centerImage
     * mirrors it at the bottom as viewHeight - clipTop.
     */
    private float clipTop;

    // 支持矩阵
    private Matrix imageMatrix = new Matrix();
    /**
     * Snapshot of imageMatrix taken when a gesture starts; each move restarts from it, so offsets
     * and zoom ratios are measured from the gesture start and are not added up event by event.
     */
    private Matrix savedMatrix = new Matrix();
    // none 默认状态、drag 拖动、zoom 缩放
    private int touchMode = 0;
    private static final int CLIP_NONE = 0,CLIP_DRAG = 1,CLIP_ZOOM = 2;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger goes down; the zoom factor is newDist / oldDist, e.g.
     * 200 px growing to 300 px gives 1.5.
     */
    private float oldDist = 1f;
    /**
     * Scratch buffer reused by getScale so reading the scale allocates nothing per touch event.
     */
    private final float[] matrixValues = new float[9];

    // 缩放
    private float minScale;
    /**
     * Zoom-in is applied only while the current scale is at most this value; the check happens
     * before the new factor is applied.
     */
    private float maxScale = 4.0f;

    private ClipView clipView;
    /**
     * 1 circle, 2 square, 3 3:4 rectangle, 4 8:11 rectangle, any other value is treated like a
     * circle; it picks the branch in init, fitBitmap and centerImage.
     */
    private int clipType = 1;

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(Context context,AttributeSet attrs) {

        // Attributes are read by their index in the styleable array: 0 is the clip type (default
        // 1), 1 is the horizontal padding (default 50dp) and 2 is the border width (default 1dp).
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ClipViewLayout);
        horizontalPadding = a.getDimensionPixelSize(
                1, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                                .getDisplayMetrics()));

        int clipBorderStrokeWidth = (int) a.getDimensionPixelSize(
                2, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                                .getDisplayMetrics()));;
        clipType = a.getInt(0, 1);
        // The TypedArray is recycled only after all three values are read; reading it after
        // recycle is not allowed.
        a.recycle();

        clipView = new ClipView(context);
        switch (clipType){
            case 1:     // 圆形
                clipView.setClipType(ClipView.ClipType.CIRCLE);
                clipView.setmHorizontalPadding(horizontalPadding);
                break;

            case 2:     // 1：1正方形
                clipView.setClipType(ClipView.ClipType.RECTANGLE1_1);
                clipView.setmHorizontalPadding(horizontalPadding);
                break;

            case 3:     // 3:4矩形
                clipView.setClipType(ClipView.ClipType.RECTANGLE4_3);
                // The 3:4 frame gets no side padding in ClipView, but the horizontalPadding field
                // keeps the attribute value.
                clipView.setmHorizontalPadding(0);
                break;

            case 4:
                clipView.setClipType(ClipView.ClipType.RECTANGLE8_11);
                break;

            default:
                clipView.setClipType(ClipView.ClipType.CIRCLE);
                break;
        }
        clipView.setClipBorderWidth(clipBorderStrokeWidth);

        imageView = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Both children are MATCH_PARENT and share one coordinate space, so ClipView's clip rect
        // can be used directly as pixel coordinates in the ImageView. clipView is added second, so
        // it draws on top of the image.
        addView(imageView, lp);
        addView(clipView, lp);

    }

    /**
     * 设置截图
     */
    public void setImageBitmap(final Bitmap bitmap) {
        
        // Before layout, imageView's width and height are still zero. fitBitmap therefore runs on
        // the first global layout, and the listener removes itself so the fit happens only once
        // per call.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        fitBitmap(bitmap);
                        imageView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    /**
     * 初始化大小
     */
    public void fitBitmap(Bitmap bitmap){

        // A null bitmap is ignored, and the ImageView keeps whatever it showed before.
        if (bitmap != null) {

            Rect rect = clipView.getClipRect();
            switch (clipType){

                case 1:

                    float scale = 0;
                    // minScale makes the bitmap's short side cover the frame, and the start scale
                    // is the larger of that and the fit-to-view scale. Example: a 1000x500 bitmap
                    // in a 1080-wide view with a 980 px tall frame gives scaleW 1.08 and minScale
                    // 1.96, so the scale is 1.96.
                    if (bitmap.getWidth() >= bitmap.getHeight()) {

                        float scaleW = imageView.getWidth() / (float) bitmap.getWidth();
                        minScale = rect.height() / (float) bitmap.getHeight();
                        scale = scaleW < minScale ? minScale : scaleW;
                    } else {
                        float scaleH = imageView.getHeight() / (float) bitmap.getHeight();
                        minScale = rect.width() / (float) bitmap.getWidth();

                        scale = scaleH < minScale ? minScale : scaleH;
                    }

                    if(scale < minScale){
                        scale = minScale;
                    }
                    // postScale composes onto the existing imageMatrix field, so calling fitBitmap
                    // again multiplies onto the previous scale.
                    imageMatrix.postScale(scale, scale);                    // 缩放

                    break;
                case 2:
                    float scale2 = 0;
                    if (bitmap.getWidth() >= bitmap.getHeight()) {

                        float scaleW = imageView.getWidth() / (float) bitmap.getWidth();
                        minScale = rect.height() / (float) bitmap.getHeight();

                        scale2 = scaleW < minScale ? minScale : scaleW;
                    } else {
                        float scaleH = imageView.getHeight() / (float) bitmap.getHeight();
                        minScale = rect.width() / (float) bitmap.getWidth();

                        scale2 = scaleH < minScale ? minScale : scaleH;
                    }

                    if(scale2 < minScale){
                        scale2 = minScale;
                    }
                    imageMatrix.postScale(scale2, scale2);                    // 缩放

                    break;
                case 3:

                    // Portrait bitmaps take the larger of fit-height and frame-width scale.
                    // Landscape ones take the larger of fit-width and frame-width, times 4/3.
                    // Example: 1000 wide in a 1080 view with a 1080 frame gives 1.08, then 1.44.
                    if(bitmap.getHeight() > bitmap.getWidth()){
                        float scaleH = imageView.getHeight() / (float) bitmap.getHeight();
                        minScale = rect.width() / (float) bitmap.getWidth();

                        float scale3 = scaleH < minScale ? minScale : scaleH;

                        imageMatrix.postScale(scale3, scale3);                    // 缩放

                    }else{
                        float scaleW = imageView.getWidth() / (float) bitmap.getWidth();
                        minScale = rect.width() / (float) bitmap.getWidth();

                        float scale3 = scaleW < minScale ? minScale : scaleW;
                        imageMatrix.postScale(4 * scale3 / 3, 4 * scale3 / 3);                    // 缩放

                    }

                    break;
                case 4:
                    clipView.setClipType(ClipView.ClipType.RECTANGLE8_11);
                    break;

                default:

                    float scale1 = 0;
                    if (bitmap.getWidth() >= bitmap.getHeight()) {

                        float scaleW = imageView.getWidth() / (float) bitmap.getWidth();
                        minScale = rect.height() / (float) bitmap.getHeight();
                        scale1 = scaleW < minScale ? minScale : scaleW;
                    } else {
                        float scaleH = imageView.getHeight() / (float) bitmap.getHeight();
                        minScale = rect.width() / (float) bitmap.getWidth();

                        scale1 = scaleH < minScale ? minScale : scaleH;
                    }

                    if(scale1 < minScale){
                        scale1 = minScale;
                    }
                    imageMatrix.postScale(scale1, scale1);      // 缩放

                    break;
            }

            imageMatrix.postTranslate(0,0);
            // The MATRIX scale type is needed for setImageMatrix to affect how the image is drawn.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(imageMatrix);
            imageView.setImageBitmap(bitmap);
        }
    }

    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so second-finger events match the plain action
        // constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // 主点按下
        case MotionEvent.ACTION_DOWN:
            savedMatrix.set(imageMatrix);
            startPoint.set(event.getX(), event.getY());

            touchMode = CLIP_DRAG;
            break;
        // 副点按下
        case MotionEvent.ACTION_POINTER_1_DOWN:
            // Zoom mode starts only if the two fingers are more than 10 px apart, which keeps
            // oldDist from being tiny and blowing up the newDist / oldDist ratio.
            oldDist = spacing(event);
            if (oldDist > 10f) {
                savedMatrix.set(imageMatrix);
                midPoint(midPoint, event);
                touchMode = CLIP_ZOOM;
            }
            break;
        // 移动
        case MotionEvent.ACTION_MOVE:

            if (touchMode == CLIP_DRAG){
                
               
                // Each drag move resets to the matrix saved at ACTION_DOWN and translates by the
                // total finger offset since then.
                imageMatrix.set(savedMatrix);
                float dx = event.getX() - startPoint.x;
                float dy = event.getY() - startPoint.y;

                Rect rect = clipView.getClipRect();
                clipTop = rect.top;


                imageMatrix.postTranslate(dx, dy);
                centerImage();

            } else if (touchMode == CLIP_ZOOM) {
                
                
                float newDist = spacing(event);


                if (newDist > 10f) {

                    float sc = newDist / oldDist;

                    // Shrinking is allowed only while the scale is above minScale. Example with
                    // minScale 1.0: a result of 0.97 takes four 1% steps (0.980, 0.990, 0.999,
                    // 1.009), so the scale ends just at or above minScale.
                    if(sc < 1){

                        if(getScale() > minScale){

                            imageMatrix.set(savedMatrix);
                            Rect rect = clipView.getClipRect();
                            clipTop = rect.top;
                            imageMatrix.postScale(sc, sc, midPoint.x, midPoint.y);

                            while (getScale() < minScale) {
                                imageMatrix.postScale(1.01f, 1.01f, midPoint.x, midPoint.y);
                            }
                        }
                        // Only the shrink path and drag re-clamp edges; the zoom-in branch applies
                        // the scale without calling centerImage.
                        centerImage();

                    }else{
                        if(getScale() <= maxScale){
                            imageMatrix.set(savedMatrix);
                            Rect rect = clipView.getClipRect();
                            clipTop = rect.top;
                            imageMatrix.postScale(sc, sc, midPoint.x, midPoint.y);
                        }
                    }

                    
                }
            }

            // The matrix is pushed to the view on every move, even when neither drag nor zoom
            // changed it.
            imageView.setImageMatrix(imageMatrix);
            break;
        // 当触点离开屏幕，但是屏幕上还有触点(手指)
        case MotionEvent.ACTION_POINTER_UP:
            // After one of two fingers lifts, the remaining finger does nothing until a new
            // ACTION_DOWN re-enters drag mode.
            touchMode = CLIP_NONE;
            break;
        }
        // Returning true consumes every event, so the rest of the gesture keeps coming to this
        // view.
        return true;
    }

    /**
     * 获得当前的缩放比例
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        // Reads the X scale entry; this matches the zoom factor because the code only ever applies
        // uniform scales and translations.
        return matrixValues[Matrix.MSCALE_X];
    }
    

    /**
     * 根据Matrix获得图片放大缩小后的图片长度和宽度
     */
    private RectF getMatrixRect(Matrix matrix) {
        // Maps the drawable's intrinsic bounds through the matrix to get the image's on-screen
        // rect; with no drawable it stays an empty rect at the origin.
        RectF rect = new RectF();
        Drawable d = imageView.getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * 缩放中把图片居中
     */
    private void centerImage() {
        // On each axis, edges are clamped only when the image is at least as large as the frame
        // there. The right or bottom check runs last and wins if both apply. Example: viewWidth
        // 1080, padding 50, rect.left 80 gives dx = -30.
        float dx = 0;
        float dy = 0;

        RectF rect = getMatrixRect(imageMatrix);
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();

        switch (clipType){

            case 1:
                // 缩小时图片在水平方法上偏离中心
                if (rect.width() >= viewWidth - horizontalPadding * 2) {
                    if (rect.left > horizontalPadding) {
                        dx = -rect.left + horizontalPadding;
                    }

                    if (rect.right < viewWidth - horizontalPadding) {
                        dx = viewWidth - horizontalPadding - rect.right;
                    }
                }

                // 缩小时图片在垂直方向上偏离中心
                if (rect.height() >=  viewHeight - clipTop * 2) {
                    if (rect.top > clipTop) {
                        dy = -rect.top + clipTop;
                    }

                    if (rect.bottom < viewHeight - clipTop) {
                        dy = viewHeight - clipTop - rect.bottom;
                    }
                }

                break;
            case 2:

                // 缩小时图片在水平方法上偏离中心
                if (rect.width() >= viewWidth - horizontalPadding * 2) {
                    if (rect.left > horizontalPadding) {
                        dx = -rect.left + horizontalPadding;
                    }

                    if (rect.right < viewWidth - horizontalPadding) {
                        dx = viewWidth - horizontalPadding - rect.right;
                    }
                }

                // 缩小时图片在垂直方向上偏离中心
                if (rect.height() >=  viewHeight - clipTop * 2) {
                    if (rect.top > clipTop) {
                        dy = -rect.top + clipTop;
                    }

                    if (rect.bottom < viewHeight - clipTop) {
                        dy = viewHeight - clipTop - rect.bottom;
                    }
                }

                break;

            case 3:

                if (rect.width() >= viewWidth - horizontalPadding * 2) {
                    if (rect.left > horizontalPadding) {
                        dx = -rect.left + horizontalPadding;
                    }

                    if (rect.right < viewWidth - horizontalPadding) {
                        dx = viewWidth - horizontalPadding - rect.right;
                    }
                }

                // 缩小时图片在垂直方向上偏离中心
                if (rect.height() >=  4 * viewWidth / 3) {
                    if (rect.top > 0) {
                        dy = -rect.top;
                    }

                    if (rect.bottom < 4 * viewWidth / 3) {
                        dy = 4 * viewWidth / 3 - rect.bottom;
                    }
                }
                break;

            case 4:
                // For clip type 4 no translation is computed; dx and dy stay 0.
                clipView.setClipType(ClipView.ClipType.RECTANGLE8_11);
                break;

            default:

                // 缩小时图片在水平方法上偏离中心
                if (rect.width() >= viewWidth - horizontalPadding * 2) {
                    if (rect.left > horizontalPadding) {
                        dx = -rect.left + horizontalPadding;
                    }

                    if (rect.right < viewWidth - horizontalPadding) {
                        dx = viewWidth - horizontalPadding - rect.right;
                    }
                }

                // 缩小时图片在垂直方向上偏离中心
                if (rect.height() >=  viewHeight - clipTop * 2) {
                    if (rect.top > clipTop) {
                        dy = -rect.top + clipTop;
                    }

                    if (rect.bottom < viewHeight - clipTop) {
                        dy = viewHeight - clipTop - rect.bottom;
                    }
                }
                break;
        }

        imageMatrix.postTranslate(dx, dy);
    }
    
    
    
    
    

    /**
     * 多点触控时，计算最先放下的两指距离
     */
    private float spacing(MotionEvent event) {
        // Uses pointer indices 0 and 1, so it needs an event that carries at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 多点触控时，计算最先放下的两指中心坐标
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 获取剪切区域的图剪
     */
    public Bitmap getClippedBitmap() {

        // The drawing cache holds the ImageView as drawn with the current matrix, so the crop
        // reflects the user's pan and zoom.
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();
        Rect rect = clipView.getClipRect();


        Bitmap clipBitmap = null;
        Bitmap clipBitmapout = null;
        try {

            // Copies the clip rect's region of the drawing cache, at the rect's offset and size.
            clipBitmap = Bitmap.createBitmap(imageView.getDrawingCache(),
                    rect.left, rect.top,
                    rect.width(),
                    rect.height());

            // The output is always screen width by 4/3 of screen width, whatever the clip type;
            // e.g. a 1080 px screen gives 1080x1440.
            clipBitmapout = ImageTools.scaleBitmap(clipBitmap, ApplicationManager.getInstance().getScreenWidth(), ApplicationManager.getInstance().getScreenWidth() * 4 / 3);

        } catch (Exception e) {
            // If cropping or scaling throws, the exception is printed and the method returns null.
            e.printStackTrace();
        }
        if (clipBitmap != null) {
            // The intermediate crop is recycled here; only the scaled copy is returned.
            clipBitmap.recycle();
        }
        imageView.destroyDrawingCache();

        return clipBitmapout;
    }

}
