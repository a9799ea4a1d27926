/*
 * Shows a bitmap sticker that the user can drag, resize and rotate, with a handle icon on its
 * bottom-right corner and a delete icon on its top-left corner. A FrameLayout inside this
 * LinearLayout holds three ImageViews. setImageBitmap scales the bitmap and places all three by
 * setting their layout margins, and the first onLayout does the same placement. Dragging the
 * sticker shifts all three margins by the same amount. Dragging the handle scales and rotates the
 * sticker about its centre and moves both icons to the matching rotated corners. Taps fade the
 * icons in or out, and the delete icon hides the whole view and notifies the listener.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renretec.yeswant.R;

public class ScaleRotationStickerView extends LinearLayout {

	/**
	 * Screen width in pixels, the reference for clamping the sticker's longer side both in
	 * setImageBitmap and while resizing with the handle.
	 */
	int screenW;
	int screenH;

	/**
	 * Size in pixels of the scaled bitmap, set in setImageBitmap and read by setViewToAttr.
	 * Resizing with the handle changes only the sticker's layout params, not these fields.
	 */
	private float mImageWidth, mImageHeight;
	/**
	 * Both icon sizes start at 50dp in parseAttr and can be overridden by XML attributes.
	 */
	private float mPushImageWidth, mPushImageHeight;
	private float mDeleteImageWidth, mDeleteImageHeight;

	private Drawable mPushImageDrawable;
	private Drawable mDeleteImageDrawable;
	private Bitmap mImageBitmap;
	private int mLeft = 0;
	private int mTop = 0;

	/**
	 * Pixels per dp on this display, used to turn the 50dp defaults into pixels.
	 */
	private float _1dp;

	private ImageView mPushView;// 右下角图片
	private ImageView mStickerView;// 贴图
	private ImageView mDeleteView;// 删除图标

	/**
	 * Each icon has its own fade-in and fade-out instance, so each fade-out can set its own view
	 * GONE when it ends.
	 */
	Animation fadeInAnimForDeleteView;
	Animation fadeOutAnimForDeleteView;
	Animation fadeInAnimForScaleView;
	Animation fadeOutAnimForScaleView;

	private OnStickerViewDeleteListener onStickerViewDeleteListener;

	public void setOnStickerViewDeleteListener(OnStickerViewDeleteListener listener) {
		onStickerViewDeleteListener = listener;
	}

	public ScaleRotationStickerView(Context context) {
		this(context, null, 0);

	}

	public ScaleRotationStickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * All three children are added with FrameLayout.addView, so they carry
	 * FrameLayout.LayoutParams, which setViewToAttr and both touch listeners cast to.
	 */
	public ScaleRotationStickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;

		// Must be computed before parseAttr runs, because the default icon sizes are multiples of
		// it.
		_1dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context
				.getResources().getDisplayMetrics());

		FrameLayout mRoot = new FrameLayout(context);

		mPushView = new ImageView(context);
		mPushView.setFocusable(true);
		mPushView.setClickable(true);
		mPushView.setFocusableInTouchMode(true);

		mStickerView = new ImageView(context);
		mStickerView.setFocusable(true);
		mStickerView.setClickable(true);
		mStickerView.setFocusableInTouchMode(true);

		mDeleteView = new ImageView(context);
		mDeleteView.setFocusableInTouchMode(false);
		mDeleteView.setFocusable(true);
		mDeleteView.setClickable(true);

		// The sticker is added first so that the handle and the delete icon are drawn above it.
		mRoot.addView(mStickerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mRoot.addView(mPushView);
		mRoot.addView(mDeleteView);

		this.addView(mRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Each listener gets the sibling views it has to move together with the view it is
		// attached to.
		mPushView.setOnTouchListener(new PushBtnTouchListener(mStickerView, mDeleteView));
		mStickerView.setOnTouchListener(new ViewOnTouchListener(mPushView, mDeleteView));
		mDeleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
				if (onStickerViewDeleteListener != null) {
					onStickerViewDeleteListener.onDelete();
				}
			}
		});
		// Taps on this view outside the children toggle the icons.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				toggleControlIcon();
			}
		});
		parseAttr(context, attrs);

		initAnim(context);
	}

	private void initAnim(Context context) {
		fadeInAnimForDeleteView = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		fadeInAnimForScaleView = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		fadeOutAnimForDeleteView = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		fadeOutAnimForDeleteView.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The icon stays VISIBLE while it fades and becomes GONE only here, so
				// toggleControlIcon sees it as shown until the animation ends.
				mDeleteView.setVisibility(GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		fadeOutAnimForScaleView = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		fadeOutAnimForScaleView.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mPushView.setVisibility(GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * The delete icon's visibility stands for both icons. isShown is also false when this view or
	 * an ancestor is not visible, and in that case the icons are faded in.
	 */
	public void toggleControlIcon() {
		if (mDeleteView.isShown()) {
			hideControlIconSmooth();
		} else {
			showControlIconSmooth();
		}
	}

	/**
	 * A toggle during the fade-out still sees the delete icon as shown and restarts the fade-out.
	 */
	public void hideControlIconSmooth() {
		mDeleteView.startAnimation(fadeOutAnimForDeleteView);
		mPushView.startAnimation(fadeOutAnimForScaleView);
	}

	/**
	 * Visibility is set before the animation starts, because a GONE view would not draw the
	 * fade-in.
	 */
	public void showControlIconSmooth() {
		mDeleteView.setVisibility(VISIBLE);
		mPushView.setVisibility(VISIBLE);
		mDeleteView.startAnimation(fadeInAnimForDeleteView);
		mPushView.startAnimation(fadeInAnimForScaleView);
	}

	public void hideControlIcon() {
		mDeleteView.setVisibility(GONE);
		mPushView.setVisibility(GONE);
	}

	public void showControlIcon() {
		mDeleteView.setVisibility(VISIBLE);
		mPushView.setVisibility(VISIBLE);
	}

	/**
	 * Sizes get their defaults first, so a view built without attributes, or without the size
	 * attributes, keeps 50dp icons. The loop visits only the attributes that are present.
	 */
	private void parseAttr(Context context, AttributeSet attrs) {
		mPushImageWidth = mPushImageHeight = (float) (50 * _1dp);
		mDeleteImageWidth = mDeleteImageHeight = (float) (50 * _1dp);
		if (attrs != null) {
			TypedArray typedArray =
					context.obtainStyledAttributes(attrs, R.styleable.ScaleRotationStickerView);
			if (typedArray != null) {
				int n = typedArray.getIndexCount();
				for (int i = 0; i < n; i++) {
					int attr = typedArray.getIndex(i);
					if (attr == R.styleable.ScaleRotationStickerView_pushImg) {
						mPushImageDrawable = typedArray.getDrawable(attr);
					} else if (attr == R.styleable.ScaleRotationStickerView_pushImgWidth) {
						// Missing size attributes keep the 50dp sizes set before parsing.
						mPushImageWidth =
								typedArray.getDimension(attr, (float) (50 * _1dp));
					} else if (attr == R.styleable.ScaleRotationStickerView_pushImgHeight) {
						mPushImageHeight =
								typedArray.getDimension(attr, (float) (50 * _1dp));
					} else if (attr == R.styleable.ScaleRotationStickerView_left) {
						mLeft = (int) typedArray.getDimension(attr, (float) (0 * _1dp));
					} else if (attr == R.styleable.ScaleRotationStickerView_top) {
						mTop = (int) typedArray.getDimension(attr, (float) (0 * _1dp));
					} else if (attr == R.styleable.ScaleRotationStickerView_deleteImg) {
						mDeleteImageDrawable = typedArray.getDrawable(attr);
					} else if (attr == R.styleable.ScaleRotationStickerView_deleteImgWidth) {
						mDeleteImageWidth =
								typedArray.getDimension(attr, (float) (50 * _1dp));
					} else if (attr == R.styleable.ScaleRotationStickerView_deleteImgHeight) {
						mDeleteImageHeight =
								typedArray.getDimension(attr, (float) (50 * _1dp));
					}
				}
			}
			if (mImageBitmap != null) {
				mStickerView.setImageBitmap(mImageBitmap);
			}

			// Icon drawables are applied only when attributes were given. Without them the icons
			// have no image.
			if (mPushImageDrawable != null) {
				mPushView.setImageDrawable(mPushImageDrawable);
			}

			if (mDeleteImageDrawable != null) {
				mDeleteView.setImageDrawable(mDeleteImageDrawable);
			}
		}
	}

	/**
	 * Centres the sticker in a pWidth by pHeight area, and centres the handle on its bottom-right
	 * corner and the delete icon on its top-left corner. Example: area 1080x1500, image 540x300
	 * and 150px icons give sticker margins (270,600), handle (735,825) and delete icon (195,525).
	 */
	private void setViewToAttr(int pWidth, int pHeight) {
		FrameLayout.LayoutParams viewLP =
				(FrameLayout.LayoutParams) mStickerView.getLayoutParams();
		viewLP.width = (int) mImageWidth;
		viewLP.height = (int) mImageHeight;

		// Integer division, so odd sizes round the centre toward the top-left.
		int left = pWidth / 2 - viewLP.width / 2;
		int top = pHeight / 2 - viewLP.height / 2;
		viewLP.leftMargin = left;
		viewLP.topMargin = top;
		mStickerView.setLayoutParams(viewLP);

		FrameLayout.LayoutParams pushViewLP =
				(FrameLayout.LayoutParams) mPushView.getLayoutParams();
		pushViewLP.width = (int) mPushImageWidth;
		pushViewLP.height = (int) mPushImageHeight;
		pushViewLP.leftMargin = (int) (viewLP.leftMargin + mImageWidth - mPushImageWidth / 2);
		pushViewLP.topMargin = (int) (viewLP.topMargin + mImageHeight - mPushImageHeight / 2);
		mPushView.setLayoutParams(pushViewLP);

		FrameLayout.LayoutParams deleteLP =
				(FrameLayout.LayoutParams) mDeleteView.getLayoutParams();
		deleteLP.width = (int) mDeleteImageWidth;
		deleteLP.height = (int) mDeleteImageHeight;
		deleteLP.leftMargin = (int) (viewLP.leftMargin - mDeleteImageWidth / 2F);
		deleteLP.topMargin = (int) (viewLP.topMargin - mDeleteImageHeight / 2F);
		mDeleteView.setLayoutParams(deleteLP);
	}

	/**
	 * Makes sure the placement in onLayout runs only once. Later layouts keep the margins set by
	 * dragging and resizing.
	 */
	boolean hasInitChildLayout = false;

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!hasInitChildLayout) {
			hasInitChildLayout = true;
			// The view's own width and height, which become the area the sticker is centred in.
			int pw = r - l;
			int ph = b - t;
			setViewToAttr(pw, ph);
		}
	}

	/**
	 * A null bitmap is ignored. Example with screenW 1080: a 2000x1000 bitmap is landscape and
	 * wider than 540, so scale is 0.27 and it becomes 540x270. A 100x200 bitmap has a height below
	 * 270, so scale is 1.35 and it becomes 135x270. Square bitmaps take the height branch.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			show();

			mImageBitmap = bitmap;
			mImageWidth = mImageBitmap.getWidth();
			mImageHeight = mImageBitmap.getHeight();

			int pw = screenW;
			float scale = 1;
			if (mImageWidth > mImageHeight) {// 如果图片是横放的。
				// pw / 2 is integer division, so an odd screen width rounds the limit down.
				if (mImageWidth > pw / 2) {// 如果图片的宽度大于屏幕宽度的一半
					scale = pw / 2F / (mImageWidth * 1F);// 就把图片宽度压缩为屏幕宽度的一半
				}
				if (mImageWidth < pw / 4) {// 如果图片的宽度小于屏幕宽度的四分之一
					scale = pw / 4F / (mImageWidth * 1F);// 就放大为屏幕宽度的四分之一
				}
			} else {
				if (mImageHeight > pw / 2) {
					scale = pw / 2F / (mImageHeight * 1F);// 就把图片高度压缩为屏幕宽度的一半
				}
				if (mImageHeight < pw / 4) {// 如果图片的高度小于屏幕宽度的四分之一
					scale = pw / 4F / (mImageHeight * 1F);// 就放大为屏幕宽度的四分之一
				}
			}
			float tmpW = mImageWidth * scale;// 压缩或者放大
			float tmpH = mImageHeight * scale;// 压缩或者放大
			// The original bitmap is scaled. Width and height are then read back from the new
			// bitmap because createBitmap rounds to whole pixels.
			mImageBitmap = zoomBitmap(bitmap, tmpW, tmpH);
			mImageWidth = mImageBitmap.getWidth();
			mImageHeight = mImageBitmap.getHeight();
			// Places the children for the new size and clears any rotation left by an earlier
			// sticker.
			resetView();
			mStickerView.setImageBitmap(mImageBitmap);
		}
	}

	private void resetView() {
		// This uses the view's laid-out size. Before the first layout it is 0, and onLayout
		// places the children again.
		setViewToAttr(getWidth(), getHeight());
		mStickerView.setRotation(0F);
	}

	/**
	 * Scales each axis independently to reach the target size, with filtering enabled for smoother
	 * results.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float width, float height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) width * 1F) / w * 1F;
		float scaleHeight = ((float) height * 1F) / h * 1F;
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}

	/**
	 * Icons become visible at once, without fading, together with the view.
	 */
	public void show() {
		showControlIcon();
		setVisibility(VISIBLE);
	}

	/**
	 * Only this view's visibility changes, so the icons keep their own state for the next show.
	 */
	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * Drags the sticker. Every move sets the margins to the values captured at ACTION_DOWN plus
	 * the total finger movement. Raw screen coordinates are used so the sticker moving under the
	 * finger does not change the measured movement.
	 */
	class ViewOnTouchListener implements OnTouchListener {

		private View mPushView, mDeleteView;

		FrameLayout.LayoutParams viewLP;
		FrameLayout.LayoutParams pushBtnLP;
		FrameLayout.LayoutParams deleteLp;

		ViewOnTouchListener(View pushView, View deleteView) {
			mDeleteView = deleteView;
			mPushView = pushView;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Each LayoutParams is fetched once and then changed in place. These are the same
				// objects the views hold, and PushBtnTouchListener changes them too.
				if (viewLP == null) {
					viewLP = (FrameLayout.LayoutParams) view.getLayoutParams();
				}
				if (pushBtnLP == null) {
					pushBtnLP = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
				}
				if (deleteLp == null) {
					deleteLp = (FrameLayout.LayoutParams) mDeleteView.getLayoutParams();
				}
				lastTime = System.currentTimeMillis();
				lastPoint = getRawPoint(event);
				lastImgLeft = viewLP.leftMargin;
				lastImgTop = viewLP.topMargin;

				lastPushBtnLeft = pushBtnLP.leftMargin;
				lastPushBtnTop = pushBtnLP.topMargin;

				lastDeleteLeft = deleteLp.leftMargin;
				lastDeleteTop = deleteLp.topMargin;

				// The limits are this view's edges as its parent reports them. checkBoundLimit
				// compares the sticker's centre against them.
				limitLeft = getLeft();
				limitBottom = getBottom();
				limitRight = getRight();
				limitTop = getTop();
				break;
			case MotionEvent.ACTION_MOVE:
				Point newPoint = getRawPoint(event);
				float moveX = newPoint.x - lastPoint.x;
				float moveY = newPoint.y - lastPoint.y;
				// When the centre is past an edge and the finger keeps moving outward, both axes
				// are cancelled, not just the one at the edge.
				boolean stop = checkBoundLimit(view, moveX, moveY);
				if (stop) {
					moveX = 0f;
					moveY = 0f;
				}
				// A zero movement skips the layout-param updates and the relayout they would
				// trigger.
				if (moveX != 0 || moveY != 0) {
					viewLP.leftMargin = (int) (lastImgLeft + moveX);
					viewLP.topMargin = (int) (lastImgTop + moveY);
					view.setLayoutParams(viewLP);

					pushBtnLP.leftMargin = (int) (lastPushBtnLeft + moveX);
					pushBtnLP.topMargin = (int) (lastPushBtnTop + moveY);
					mPushView.setLayoutParams(pushBtnLP);

					deleteLp.leftMargin = (int) (lastDeleteLeft + moveX);
					deleteLp.topMargin = (int) (lastDeleteTop + moveY);
					mDeleteView.setLayoutParams(deleteLp);
				}
				break;
			case MotionEvent.ACTION_UP:
				long t = System.currentTimeMillis();
				long dt = t - lastTime;
				// A tap is judged only by time: any gesture lasting 100 ms or less toggles the
				// icons, however far it moved.
				if (dt <= 100) {
					toggleControlIcon();
				}
				break;
			}
			// Returning false lets the clickable ImageView handle the touch as well. Because it
			// consumes ACTION_DOWN, this listener still receives the rest of the gesture.
			return false;
		}

		/**
		 * 限制看不见
		 */
		private boolean checkBoundLimit(View view, float moveX, float moveY) {
			// Uses the sticker's laid-out bounds. Example: left 300, width 200 gives centerX 400,
			// so with limitLeft 400 any move with moveX < 0 is stopped.
			int centerX = view.getLeft() + view.getWidth() / 2;
			int centerY = view.getTop() + view.getHeight() / 2;
			if ((centerX <= limitLeft && moveX < 0F) || (centerX >= limitRight && moveX > 0F)
					|| (centerY <= limitTop && moveY < 0F)
					|| (centerY >= limitBottom && moveY > 0F)) {
				return true;
			}
			return false;
		}

		Point lastPoint;
		int lastImgLeft, lastImgTop;
		int lastPushBtnLeft, lastPushBtnTop;
		int lastDeleteLeft, lastDeleteTop;
		private long lastTime;
		private int limitLeft;
		private int limitBottom;
		private int limitRight;
		private int limitTop;

		private Point getRawPoint(MotionEvent event) {
			// Raw coordinates are cut to whole pixels.
			Point point = new Point((int) event.getRawX(), (int) event.getRawY());
			return point;
		}
	}

	/**
	 * Resizes and rotates the sticker about its centre O. A is the press point at ACTION_DOWN and
	 * B is the current point, both in the FrameLayout's coordinates. The scale is |OB| / |OA|, and
	 * the rotation is the angle from OA to OB added to the angle the sticker had at ACTION_DOWN.
	 */
	class PushBtnTouchListener implements OnTouchListener {

		private static final double PI = 3.14159265359;
		private FrameLayout.LayoutParams pushBtnLP;
		private FrameLayout.LayoutParams imgLP;
		private FrameLayout.LayoutParams deleteLp;

		private Point mViewCenter;

		int lastImgWidth, lastImgHeight;
		int lastImgLeft, lastImgTop;
		int lastPushBtnLeft, lastPushBtnTop;
		int lastDeleteImgLeft, lastDeleteImgTop;
		int lastImgAngle;
		int pushImgWidth, pushImgHeight;
		int deleteImgWidth, deleteImgHeight;
		Point pushPoint;

		View deleteView;
		private View mView;

		public PushBtnTouchListener(View mView, View deleteView) {
			this.mView = mView;
			this.deleteView = deleteView;
		}

		float lastX = -1, lastY = -1;
		double lastComAngle;

		public boolean onTouch(View pushView, MotionEvent event) {

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// The layout params are fetched again on every press, and their sizes and margins
				// are saved so each move is computed from this starting state.
				pushBtnLP = (FrameLayout.LayoutParams) pushView.getLayoutParams();
				deleteLp = (FrameLayout.LayoutParams) deleteView.getLayoutParams();

				imgLP = (FrameLayout.LayoutParams) mView.getLayoutParams();

				// The handle is never rotated, so its margin plus the local touch offset gives the
				// touch position in FrameLayout coordinates.
				pushPoint = getPushPoint(pushBtnLP, event);

				lastImgWidth = imgLP.width;
				lastImgHeight = imgLP.height;

				lastImgLeft = imgLP.leftMargin;
				lastImgTop = imgLP.topMargin;

				// Cut to whole degrees, so any fraction is dropped at each new press.
				lastImgAngle = (int) mView.getRotation();

				lastPushBtnLeft = pushBtnLP.leftMargin;
				lastPushBtnTop = pushBtnLP.topMargin;
				pushImgWidth = pushBtnLP.width;
				pushImgHeight = pushBtnLP.height;

				lastDeleteImgLeft = deleteLp.leftMargin;
				lastDeleteImgTop = deleteLp.topMargin;
				deleteImgWidth = deleteLp.width;
				deleteImgHeight = deleteLp.height;

				lastX = event.getX();
				lastY = event.getY();

				// The centre is taken once per gesture. Resizing keeps it fixed, because the
				// margins shift by half of each size change.
				refreshImageCenter();
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();

				// A move under 5px on both axes since the last handled event is ignored, which
				// cuts jitter and relayout work.
				if ((lastX == -1)
						|| !(Math.abs(x - lastX) < 5 && Math.abs(y - lastY) < 5)) {
					lastX = x;
					lastY = y;
					Point O = mViewCenter;
					Point A = pushPoint;
					Point B = getPushPoint(pushBtnLP, event);
					float dOA = getDistance(O, A);
					float dOB = getDistance(O, B);

					// Example: dOA 200 and dOB 300 give f = 1.5.
					float f = dOB / dOA;

					int tmpWidth = (int) (lastImgWidth * f);
					int tmpHeight = (int) (lastImgHeight * f);

					int pw = screenW;
					// Same clamp as setImageBitmap, applied to the size at press. Example: screenW
					// 1080, lastImgWidth 400, f 1.5 gives 600, which is above 540, so f becomes
					// 1.35 and the width becomes 540.
					if (tmpWidth > tmpHeight) {// 如果图片是横放的。
						if (tmpWidth > pw / 2F) {// 如果图片的宽度大于屏幕宽度的一半
							f = pw / 2F / (lastImgWidth * 1F);// 就把图片宽度压缩为屏幕宽度的一半
						}
						if (tmpWidth < pw / 4F) {// 如果图片的宽度小于屏幕宽度的四分之一
							f = pw / 4F / (lastImgWidth * 1F);// 就放大为屏幕宽度的四分之一
						}
					} else {
						if (tmpHeight > pw / 2F) {
							f = pw / 2F / (lastImgHeight * 1F);// 就把图片高度压缩为屏幕宽度的一半
						}
						if (tmpHeight < pw / 4F) {// 如果图片的高度小于屏幕宽度的四分之一
							f = pw / 4F / (lastImgHeight * 1F);// 就放大为屏幕宽度的四分之一
						}
					}
					tmpWidth = (int) (lastImgWidth * f);
					tmpHeight = (int) (lastImgHeight * f);

					// Moves the margins back by half the growth. Example: width 400 to 540 moves
					// leftMargin 70 to the left.
					imgLP.leftMargin = lastImgLeft - ((tmpWidth - lastImgWidth) / 2);
					imgLP.topMargin = lastImgTop - ((tmpHeight - lastImgHeight) / 2);
					imgLP.width = tmpWidth;
					imgLP.height = tmpHeight;

					mView.setLayoutParams(imgLP);

					// The dot product over the product of lengths is the cosine of the angle AOB,
					// so acos gives 0 to 180 degrees.
					float fz = (A.x - O.x) * (B.x - O.x) + (A.y - O.y) * (B.y - O.y);
					float fm = dOA * dOB;
					double comAngle = 180 * Math.acos(fz / fm) / PI;

					// getDistance cuts lengths to two decimals, so the ratio can fall just outside
					// [-1, 1], or dOA can be zero, and acos then returns NaN. The last angle then
					// decides between 0 and 180.
					if (Double.isNaN(comAngle)) {
						if (lastComAngle < 90 || (lastComAngle > 270)) {
							comAngle = 0;
						} else {
							comAngle = 180;
						}
					} else {
						// A negative cross product means B is counter-clockwise from A on screen,
						// with y pointing down, so the angle becomes 360 minus the value. Example:
						// A = (100,0) and B = (0,-100) relative to O give 270. The angle is always
						// measured clockwise, the same direction as setRotation.
						if ((B.y - O.y) * (A.x - O.x) < (A.y - O.y) * (B.x - O.x)) {
							comAngle = 360 - comAngle;
						}
					}
					lastComAngle = comAngle;

					float angle = (float) (lastImgAngle + comAngle) % 360F;
					mView.setRotation(angle);

					// The laid-out bounds ignore rotation, so this is the unrotated bottom-right
					// corner.
					Point imageRB =
							new Point(mView.getLeft() + mView.getWidth(), mView.getTop()
									+ mView.getHeight());
					Point anglePoint = getAnglePoint(O, imageRB, angle);
					pushBtnLP.leftMargin = anglePoint.x - (pushImgWidth / 2);
					pushBtnLP.topMargin = anglePoint.y - (pushImgHeight / 2);
					pushView.setLayoutParams(pushBtnLP);// 更新按钮位置

					// Reflecting the rotated bottom-right corner through the centre gives the
					// rotated top-left corner. Example: centre (500,500) and corner (400,600) put
					// the delete icon at (600,400).
					int deleteL = mViewCenter.x - (anglePoint.x - mViewCenter.x);// 对称中心点方式
					int deleteT = mViewCenter.y - (anglePoint.y - mViewCenter.y);// 对称中心点方式
					deleteLp.leftMargin = deleteL - (deleteImgWidth / 2);
					deleteLp.topMargin = deleteT - (deleteImgHeight / 2);
					deleteView.setLayoutParams(deleteLp);
				}

				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			return false;
		}

		/**
		 * Centre of the sticker's laid-out bounds, in the FrameLayout's coordinates.
		 */
		private void refreshImageCenter() {
			int x = mView.getLeft() + (mView.getWidth() / 2);
			int y = mView.getTop() + (mView.getHeight() / 2);
			mViewCenter = new Point(x, y);
		}

		private Point getPushPoint(FrameLayout.LayoutParams lp, MotionEvent event) {
			Point point =
					new Point(lp.leftMargin + (int) event.getX(), lp.topMargin
							+ (int) event.getY());
			return point;
		}

		/**
		 * The length is cut to two decimal places.
		 */
		private float getDistance(Point a, Point b) {
			float v = ((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
			return (int) ((Math.sqrt(v) * 100)) / 100F;
		}

		/**
		 * Rotates A about O by angle degrees. acos gives only 0 to 180 degrees, which matches OA's
		 * direction only when A is not above O, as for a bottom-right corner. Example: O =
		 * (500,500), A = (600,600), angle 90 gives 45 + 90 = 135 degrees and the point (400,600).
		 */
		private Point getAnglePoint(Point O, Point A, float angle) {
			float dOA = getDistance(O, A);
			double p1 = (angle * PI) / 180;
			double p2 = Math.acos((A.x - O.x) / dOA);
			int x = (int) (O.x + (dOA * Math.cos(p1 + p2)));

			p2 = Math.acos((A.x - O.x) / dOA);
			int y = (int) (O.y + (dOA * Math.sin(p1 + p2)));
			return new Point(x, y);
		}
	}

	/**
	 * onDelete is called after the view has already been hidden.
	 */
	public static interface OnStickerViewDeleteListener {
		void onDelete();
	}
}
