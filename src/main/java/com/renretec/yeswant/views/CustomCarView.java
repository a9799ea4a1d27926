/*
 * Plays the luxury-gift car effect as an ImageView that sizes itself. Construction reads the pixel
 * size of the first car frame, shrinks it to the screen width if the frame is wider, and builds a
 * looping three-frame drawable. startAnimation runs two property-animation stages. The first is a
 * 900 ms move from the right toward the middle while growing from 70% to full scale. After a 2000
 * ms pause, the second is an 800 ms exit toward the lower left. One listener on the whole sequence
 * shows the view and starts the frame loop when the sequence begins, then hides the view and stops
 * the loop when it ends.
 */
package com.renretec.yeswant.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;

/**
 * 
 * 
 * 在直播间送豪华礼物的view
 *
 */
public class CustomCarView extends ImageView {
	
	/**内容上下文*/
	private Context context;
	/**属性动画集*/
	private AnimatorSet animatorSet = null;
	/**帧动画*/
	private AnimationDrawable frameAnimation=null;
	
	/**自适应的图片宽度*/
	private int imageWidth;
	/**自适应的图片高度*/
	private int imageHeight;
	/**屏幕的宽度*/
	private int screenWidth;
	/**屏幕的高度*/
	private int screenHeight;
	/**动画开始时显示并播放帧动画，结束时隐藏并停止*/
	private Animator.AnimatorListener animatorListener=new AnimatorListenerAdapter() {
		@Override
		public void onAnimationStart(Animator animation) {
			setVisibility(View.VISIBLE);
			// If the frame loop is already playing from an earlier start, the drawable is not set
			// or restarted again.
			if(!frameAnimation.isRunning()){
				setImageDrawable(frameAnimation);
				frameAnimation.start();
			}
		}
		@Override
		public void onAnimationEnd(Animator animation) {
			setVisibility(View.GONE);
			// The view is hidden in every case, but the drawable is stopped and detached only when
			// it was running.
			if(frameAnimation.isRunning()){
				frameAnimation.stop();
				setImageDrawable(null);
			}
		}
		
	};

	public CustomCarView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public CustomCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor construction stops here, so context, sizes and the frame drawable
		// stay unset.
		if(isInEditMode()){
			return;
		}
		this.context=context;
		initView();
	}

	/** 初始化试图*/
	private void initView(){
		// CENTER draws each frame at its own size inside the measured box, with no scaling.
		setScaleType(ScaleType.CENTER);
		screenWidth=ApplicationManager.getInstance().getScreenWidth();
		screenHeight=ApplicationManager.getInstance().getScreenHeight();
		BitmapFactory.Options options=new BitmapFactory.Options();
		// With inJustDecodeBounds, decoding fills only outWidth and outHeight and allocates no
		// bitmap. The first frame's size stands for all three frames.
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeResource(context.getResources(), R.mipmap.live_gift_qiche_big1,options);
		imageWidth=options.outWidth;
		imageHeight=options.outHeight;
		// The image is only ever shrunk. A frame narrower than the screen keeps its decoded size.
		if (imageWidth>screenWidth){
			getScaleViewSize();
		}
		frameAnimation=new AnimationDrawable();
		frameAnimation.addFrame(context.getResources().getDrawable(R.mipmap.live_gift_qiche_big1), 50);
		frameAnimation.addFrame(context.getResources().getDrawable(R.mipmap.live_gift_qiche_big2), 50);
		frameAnimation.addFrame(context.getResources().getDrawable(R.mipmap.live_gift_qiche_big3), 50);
		frameAnimation.setOneShot(false);
	}
	/**
	 * 计算自适应图片校正后的宽高
	 */
	private void getScaleViewSize() {
		// Scales both sides by the same factor, so the aspect ratio is kept. Example: a 1440x1080
		// frame on a 1080-wide screen gives scale 1.333, so the size becomes 1080x810.
		float scale=(float) imageWidth/screenWidth;
		imageWidth= (int) (imageWidth/scale);
		imageHeight=(int) (imageHeight/scale);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored. The view always takes the possibly shrunk image
		// size.
		setMeasuredDimension(imageWidth,imageHeight);
	}
	/** 开始动画*/
	public void startAnimation(){
		// All positions are translation offsets from the view's layout position. Example: screen
		// 1080 and image 900 give outStartX = 1080 - 600 = 480.
		int outStartX=screenWidth-imageWidth*2/3;
		int outStartY=(screenHeight-imageHeight)/3;
		// Minus binds tighter than >>, so this is (screenWidth - imageWidth) / 2. With the example
		// numbers that is (1080 - 900) >> 1 = 90.
		int outEndX = screenWidth - imageWidth>>1;
        int outEndY = screenHeight - imageHeight>>1;
        // Moves left past the resting point by a full image width: -(90 + 900) = -990.
        int inEndX = - (outEndX + imageWidth);
        // During the exit the car also drops by one image height.
        int inEndY = outEndY + imageHeight;
        ObjectAnimator outAminatorX = ObjectAnimator
				.ofFloat(this, "translationX",
						new float[] { outStartX, outEndX });
        ObjectAnimator outAminatorY = ObjectAnimator
				.ofFloat(this, "translationY",
						new float[] { outStartY, outEndY });
        ObjectAnimator outScaleX=ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.7f,1.0f});
        ObjectAnimator outScaleY=ObjectAnimator.ofFloat(this, "scaleY", new float[]{0.7f,1.0f});
        
        AnimatorSet animatorOutSet=new AnimatorSet();
        animatorOutSet.setInterpolator(new LinearInterpolator());
        animatorOutSet.setDuration(900);
        animatorOutSet.playTogether(outAminatorX,outAminatorY,outScaleX,outScaleY);
        
        AnimatorSet animatorInSet=new AnimatorSet();
        ObjectAnimator inAminatorX = ObjectAnimator
				.ofFloat(this, "translationX",
						new float[] { outEndX, inEndX });
        ObjectAnimator inAminatorY = ObjectAnimator
				.ofFloat(this, "translationY",
						new float[] { outEndY, inEndY });
        animatorInSet.setInterpolator(new LinearInterpolator());
        animatorInSet.setDuration(800);
        // The delay holds the car at its middle position for 2 s after the first stage ends.
        animatorInSet.setStartDelay(2000);
        animatorInSet.playTogether(inAminatorX,inAminatorY);
        
        animatorSet=new AnimatorSet();
      //播放顺序动画
        animatorSet.playSequentially(animatorOutSet,animatorInSet);
        animatorSet.addListener(animatorListener);
        //开始播放属性动画
        animatorSet.start();
        
	}
	/**释放资源*/
	public void release(){
		// Drops the context reference and detaches whatever drawable is shown. The frameAnimation
		// field itself is kept.
		context=null;
		setImageDrawable(null);
	}
}
