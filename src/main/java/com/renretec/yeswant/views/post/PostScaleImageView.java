/*
 * Shows a picture under a fixed crop frame that is as wide as the screen and four thirds as tall,
 * lets the user pinch to zoom and drag it, and copies the framed pixels out as a bitmap. All
 * movement goes through the one imageMatrix. fitImageToView sets the start scale and the zoom
 * limits after the first layout that follows a new bitmap. onScale and onTouch then post scale and
 * translate changes to the matrix, and the clamp methods shift it so the picture keeps covering
 * the frame. onDraw paints a dim mask and a white border around the frame over the picture, and
 * getCropBitmap reads the frame back from the rendered view.
 */
package com.renretec.yeswant.views.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.utils.DensityUtils;

/**
 * 可缩放、拖动并裁剪图片的视图
 */
public class PostScaleImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {


	/**
	 * Width reported by onMeasure; it is set once in the constructor from the screen width and is
	 * not changed afterwards.
	 */
	private int viewWidth;

	private int viewHeight;
	/**
	 * 图片的最大缩小比例
	 */
	private float maxScale;

	/**
	 * 图片的最小缩小比例
	 */
	private float minScale;

	/**
	 * Scale at which the picture covers the whole view, as found by fitImageToView.
	 */
	private float fitScale;

	/**
	 * 用于检测缩放比例
	 */
	private ScaleGestureDetector scaleDetector;

	/**
	 * 最后计算出来的矩阵，用于更新视图
	 */
	private Matrix imageMatrix;
	/**
	 * False until fitImageToView has run for the current bitmap; requestRelayout clears it so the
	 * next global layout fits the new picture once, not on every later layout.
	 */
	private boolean laidOut = false;

	/**
	 * 变量的目的在于保存拖动最后的焦点
	 */
	private float lastFocusX;
	private float lastFocusY;
	/**
	 * Set once a move step passes touchSlop; it is reset whenever the pointer count changes, so
	 * each new finger setup must cross the slop again before the picture moves.
	 */
	private boolean dragging;

	/**
	 * 上一次有几个手指触摸
	 */
	private int lastPointerCount;

	/**
	 * 触发拖动时的最小移动距离
	 */
	private int touchSlop;
	

	private Context context;
	
	/**
	 * Crop frame in view pixels, set by onMeasure and read by onDraw, both clamp methods and
	 * getCropBitmap.
	 */
	private int imageLeft;
	private int imageTop;
	private int imageRight;
	private int imageBottom;
	
	private int imageWidth;
	private int imageHeight;
	
	private Paint maskPaint;
	private Paint borderPaint;

	public PostScaleImageView(Context context) {
		this(context, null);
	}

	public PostScaleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The MATRIX scale type makes the picture draw only through imageMatrix, and the view handles
	 * its own touches in onTouch, which feeds the scale detector.
	 */
	public PostScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		imageMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(imageMatrix);
		this.setBackgroundColor(Color.parseColor("#393939"));
		
		scaleDetector = new ScaleGestureDetector(context, this);
		setOnTouchListener(this);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		maskPaint = new Paint();
		maskPaint.setColor(Color.parseColor("#88000000"));
		
		borderPaint = new Paint();
		borderPaint.setColor(getResources().getColor(R.color.white));
		
		// The width is fixed to the screen width here rather than taken from any measure spec.
		viewWidth = ApplicationManager.getInstance().getScreenWidth();
		viewHeight = (ApplicationManager.getInstance().getScreenWidth() *4)/3;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The layout listener is added on attach and removed on detach, so fitting only happens
		// while the view is in a window.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Four dim bands cover the area outside the frame: above it, to its left, to its right and
		// below it.
		canvas.drawRect(0, 0, this.getWidth(), imageTop, maskPaint);
		canvas.drawRect(0, imageTop, imageLeft, imageBottom, maskPaint);
		canvas.drawRect(imageRight, imageTop, this.getWidth(), imageBottom, maskPaint);
		canvas.drawRect(0, imageBottom, this.getWidth(), this.getHeight(), maskPaint);
		
		// The border is 2dp thick and sits just outside the frame; the top and bottom bars reach
		// borderWidth past each side to fill the corners, where the side bars overlap them.
		int borderWidth = DensityUtils.dp2px(context, 2);
		//绘制border  
		canvas.drawRect(
				imageLeft - borderWidth, 
				imageTop - borderWidth, 
				imageRight + borderWidth, 
				imageTop, 
				borderPaint);
		
		canvas.drawRect(
				imageLeft - borderWidth, 
				imageBottom, 
				imageRight + borderWidth, 
				imageBottom + borderWidth, 
				borderPaint);
		
		canvas.drawRect(
				imageLeft - borderWidth, 
				imageTop - borderWidth, 
				imageLeft, 
				imageBottom + borderWidth, 
				borderPaint);
		
		canvas.drawRect(
				imageRight, 
				imageTop - borderWidth, 
				imageRight + borderWidth, 
				imageBottom + borderWidth, 
				borderPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size from the super call is replaced, so the view is always the screen width by four
		// thirds of it, whatever the parent asks. The crop frame is that same rectangle from the
		// top-left corner; a 1080px wide screen gives a 1080x1440 view and frame.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int viewWidth = this.viewWidth;
		
		int imageWidth = ApplicationManager.getInstance().getScreenWidth();
		int imageHeight = (ApplicationManager.getInstance().getScreenWidth() *4)/3;

		imageLeft = 0;
		imageTop = 0;
		imageBottom = imageTop +  imageHeight;
		imageRight = imageLeft + imageWidth;
		
		int viewHeight = imageBottom;
		
		this.imageWidth = imageRight - imageLeft;
		this.imageHeight = imageBottom - imageTop;
		
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	
	@Override
	public void onGlobalLayout() {
		if (!laidOut) {
			fitImageToView();
			laidOut = true;
		}

	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		requestRelayout();
	}

	/**
	 * Clearing laidOut before requesting layout makes the following onGlobalLayout fit the new
	 * picture; requestLayout alone would keep the old fit.
	 */
	public void requestRelayout() {
		laidOut = false;
		requestLayout();
	}
	
	/**
	 * 计算缩放范围，并把图片居中缩放到填满视图
	 */
	private void fitImageToView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}

		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		int vw = getWidth();
		int vh = getHeight();
		
		// minScale is the smallest scale at which the picture still covers the crop frame on both
		// axes, fitScale does the same for the whole view, and maxScale is twice fitScale.
		// Example: a 1000x2000 picture in a 1080x1440 view and frame gives 1.08 and 0.72 per axis,
		// so minScale and fitScale are 1.08 and maxScale is 2.16.
		float centerScaleX = imageWidth * 1.0f / dw * 1.0f;
		float centerScaleY = imageHeight * 1.0f / dh * 1.0f;
		
		float imageWScale = vw * 1.0f / dw * 1.0f;
		float imageHScale = vh * 1.0f / dh * 1.0f;
		float scale = (imageWScale > imageHScale ? imageWScale : imageHScale);
		float centerScale = (centerScaleX > centerScaleY ? centerScaleX : centerScaleY);
		minScale = centerScale;
		maxScale = 2 * scale;
		fitScale = scale;
		
		// Dividing by the current scale turns the target into a relative factor, so a matrix still
		// holding an earlier zoom is brought back to fitScale. The picture is centered on the view
		// first and then scaled about the view center, so it stays centered; with an identity
		// matrix the factor in the example above is 1.08.
		scale = scale / getScale();
		RectF rect = getMatrixRectF();
		//调整图片大小到适合，移动到适合位置
		float tx = vw / 2f - ((rect.left + rect.right) / 2);
		float ty = vh / 2f - ((rect.top + rect.bottom) / 2);
		imageMatrix.postTranslate(tx, ty);
		imageMatrix.postScale(scale, scale, vw / 2f, vh / 2f);
		
		setImageMatrix(imageMatrix);

	}

	/**
	 * Maps the drawable's intrinsic bounds through imageMatrix to find where the picture is drawn
	 * in view pixels; with no drawable it returns an empty rect at the origin.
	 */
	private RectF getMatrixRectF() {
		Matrix matrix = imageMatrix;
		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (null != d) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(rect);
		}
		return rect;
	}


	
	/**
	 * 得到缩放的比例
	 */
	public float getScale() {
		// Reading only the X scale entry is enough because this class only applies uniform scales
		// and translations to the matrix.
		float[] values = new float[9];
		imageMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();
		System.out.println("scale : " + scale);
		System.out.println("scaleFactor : " + scaleFactor);
		if (getDrawable() == null)
			return true;
		// 把缩放比例限制在 minScale 与 maxScale 之间
		if ((scale < maxScale && scaleFactor > 1.0f) || (scale > minScale && scaleFactor < 1.0f)) {
			if ((scale * scaleFactor) < minScale) {
				scaleFactor = minScale / scale;
			}

			if ((scale * scaleFactor) > maxScale) {
				scaleFactor = maxScale / scale;
			}
			
			imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
					detector.getFocusY());
			// Scaling about the finger focus can pull an edge inside the frame, so the picture is
			// shifted back before the matrix is pushed to the view.
			clampAfterScale();
			setImageMatrix(imageMatrix);
		}
		return true;
	}

	/**
	 * 缩放之后的偏移
	 */
	private void clampAfterScale() {
		RectF rect = getMatrixRectF();

		int imageWidth = this.imageWidth;
		int imageHeight = this.imageHeight;

		int imageLeft = this.imageLeft;
		int imageRight = this.imageRight;
		int imageTop = this.imageTop;
		int imageBottom = this.imageBottom;
		
		float deltaX = 0, deltaY = 0;

			// When the picture is at least as wide as the frame, a gap on the left or right is
			// closed by moving that edge onto the frame edge; the vertical check below works the
			// same way.
			if (rect.width() >= imageWidth) {
				if (rect.left > imageLeft) {
					deltaX = imageLeft - rect.left;
				}
				if (rect.right < imageRight) {
					deltaX = imageRight - rect.right;
				}
			}
			if (rect.height() >= imageHeight) {
				if (rect.top > imageTop) {
					deltaY = imageTop - rect.top;
				}
				if (rect.bottom < imageBottom) {
					deltaY = imageBottom - rect.bottom;
				}
			}

		// 如果宽度小于容器宽度，则居中
		if (rect.width() < imageWidth) {
			// This puts the picture's center on the view's center: getWidth()/2 minus (rect.right
			// - rect.width()/2).
			deltaX = getWidth() / 2f - rect.right + rect.width() / 2;
		}

		// 如果高度小于容器高度，则居中
		if (rect.height() < imageHeight) {
			deltaY = getHeight() / 2f - rect.bottom + rect.height() / 2;
		}
		imageMatrix.postTranslate(deltaX, deltaY);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The scale detector sees every event first; the drag logic below still runs during a
		// pinch and moves the picture by however far the pointers' average position shifts.
		scaleDetector.onTouchEvent(event);
		// 计算当前点的个数，按下的手指个数
		int pointerCount = event.getPointerCount();
		// 本次按下的焦点坐标点
		float x = 0;
		float y = 0;
		// The focus is the average of all pointer positions, so two fingers moving together drag
		// the picture.
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;

		/**
		 * 每当触摸点改变的时候，赋值给last属性，否则在别处up之后重新按下，在移动会有一个跳跃
		 */
		if (lastPointerCount != pointerCount) {
			dragging = false;
			lastFocusX = x;
			lastFocusY = y;
		}

		lastPointerCount = pointerCount;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastFocusX;
			float dy = y - lastFocusY;

			// lastFocus is updated after every move, so dx and dy are the step from the previous
			// event, and dragging starts only when a single step is longer than touchSlop.
			if (!dragging) {
				dragging = exceedsTouchSlop(dx, dy);
			}

			if (dragging && getDrawable() != null) {
				// 移动图片
				imageMatrix.postTranslate(dx, dy);
				// 进行检查区域滑动
				// 如果在我的图片是填满我的容器的时候，使用的方式是cropCeneter，所以在移动的时候，要注意移动了范围之后
				// 周围一下子就是白屏，也就是越界，这个时候就要对过界的问题进行处理
				clampAfterDrag();

				setImageMatrix(imageMatrix);
			}

			lastFocusX = x;
			lastFocusY = y;

			break;
		case MotionEvent.ACTION_UP:
			// With the count reset to zero, the next ACTION_DOWN has a different count, so the
			// focus is re-seeded and the picture does not jump to where the new finger lands.
			lastPointerCount = 0;
			break;
		}
		
		// Consumes the event only when the view itself would not (not clickable), so click and
		// long-click listeners still work and a plain view still gets the rest of the gesture.
		return !isClickable() && !isLongClickable();
	}

	/**
	 * Unlike clampAfterScale this never centers: any edge that has moved inside the frame is
	 * pulled back onto it. If the picture is smaller than the frame on an axis, both checks fire
	 * and the right or bottom one, assigned last, wins.
	 */
	private void clampAfterDrag() {
		RectF rectF = getMatrixRectF();
		int imageWidth = this.imageWidth;
		int imageHeight = this.imageHeight;

		int imageLeft = this.imageLeft;
		int imageRight= this.imageRight;
		int imageTop = this.imageTop;
		int imageBottom = this.imageBottom;

		float deltaX = 0, deltaY = 0;
			if (rectF.top > imageTop) {
				deltaY = imageTop - rectF.top;
			}
			if (rectF.bottom < imageBottom) {
				deltaY = imageBottom - rectF.bottom;
			}
			if (rectF.left > imageLeft) {
				deltaX = imageLeft - rectF.left;
			}
			if (rectF.right < imageRight) {
				deltaX = imageRight - rectF.right;
			}
		imageMatrix.postTranslate(deltaX, deltaY);
	}
	
	public Bitmap getCropBitmap(){
		// Captures the view as drawn, mask and border included, and cuts out the frame rectangle.
		// The top and height are first clamped into the capture, and these clamped values are
		// written to the fields, so onDraw and the clamp methods use them until the next onMeasure
		// resets them.
		this.buildDrawingCache();
		Bitmap screenBitmap = this.getDrawingCache();
		if((imageTop + imageHeight) > screenBitmap.getHeight()){
			imageHeight = screenBitmap.getHeight() - imageTop;
		}
		if(imageTop < 0){
			imageTop = 0;
		}
		
		Bitmap croppedbBitmap = Bitmap.createBitmap(screenBitmap, imageLeft, imageTop, imageWidth, imageHeight , null, false);
		this.destroyDrawingCache();
		return croppedbBitmap;
		
	}


	/**
	 * Compares the straight-line length of the step with the system touch slop in pixels.
	 */
	private boolean exceedsTouchSlop(float dx, float dy) {
		return Math.sqrt(dx * dx + dy * dy) > touchSlop;
	}
}
