/*
 * Shows its first child turned by a right-angle rotation. onMeasure measures the child with the
 * width and height specs swapped for 90 or 270 degrees and takes the child's size swapped as its
 * own. It then shifts the child so that, once rotated, it lies inside the layout's bounds.
 * onLayout places the child at the top left with its unrotated size. onFinishInflate must run
 * first, because it picks the child and sets the pivot that these steps rely on.
 */
package com.renretec.yeswant.views.live;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 旋转布局，实现view旋转的功能
 */

public class RotateLayout extends ViewGroup {
	/** The child. */
	protected View child;

	/** The rotation. */
	private int rotation;

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The background is set to transparent.
		setBackgroundResource(android.R.color.transparent);
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#shouldDelayChildPressedState()
	 */
	@Override
	public boolean shouldDelayChildPressedState() {
		// Returning false means children show their pressed state at once instead of after a
		// delay.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onFinishInflate()
	 */
	@Override
	@TargetApi(11)
	protected void onFinishInflate() {
		super.onFinishInflate();

		//we expect exactly one child
		child = getChildAt(0);

		//translation occurs about the center of a view by default... let's fix that
		child.setPivotX(0f);
		// With the pivot at the child's top-left corner, the rotation turns about the origin, and
		// the translations in onMeasure move the result back into view.
		child.setPivotY(0f);
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int myWidth = r - l;
		int myHeight = b - t;

		// A rotation other than 0, 90, 180 or 270 matches no case, so the child is not laid out.
		switch( rotation ) {
			case 0:
			case 180:
				child.layout(0, 0, myWidth, myHeight);
				break;
			case 90:
			case 270:
				child.layout(0, 0, myHeight, myWidth);
				break;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onMeasure(int, int)
	 */
	@Override
	@TargetApi(11)
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int myWidth = 0;
		int myHeight = 0;

		switch( rotation ) {
			case 0:
			case 180:
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				myWidth = child.getMeasuredWidth();
				myHeight = child.getMeasuredHeight();
				break;
			case 90:
			case 270:
				// Example at 90 degrees: a child measuring 300 wide by 100 high makes this layout
				// 100 wide by 300 high.
				measureChild(child, heightMeasureSpec, widthMeasureSpec);
				myWidth = child.getMeasuredHeight();
				myHeight = child.getMeasuredWidth();
				break;
		}

		setMeasuredDimension(myWidth, myHeight);

		switch( rotation ) {
			case 0:
			    child.setTranslationX(0f);
			    child.setTranslationY(0f);
				break;
			case 180:
			    child.setTranslationX(myWidth);
			    child.setTranslationY(myHeight);
				break;
			case 90:
			    child.setTranslationX(0f);
			    // Turning by -90 about the top-left corner puts the child in y from -300 to 0; a
			    // translationY of myHeight (300) moves it down to 0 through 300.
			    child.setTranslationY(myHeight);
				break;
			case 270:
			    child.setTranslationX(myWidth);
			    child.setTranslationY(0f);
				break;
		}
		// The angle is negated, so a positive rotation turns the child counterclockwise on screen.
		child.setRotation(-rotation);
	}
}
