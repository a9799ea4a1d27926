/*
 * Shows queued live gifts as animated rows in a LinearLayout, keeping about two rows on screen.
 * Callers add gifts with enqueue and start polling with requestNext. A Handler then runs three
 * steps: message 0 takes one gift from the queue, message 1 either raises the count on a matching
 * combo row or inflates a new row, and message 2 plays the exit animation and removes a row. Each
 * row stores its state in view tags: uid on user_name, bn on gift_name, the running count on
 * gift_num and the last update time on linerlayout. A Timer asks for rows older than 3000 ms to be
 * removed.
 */
package com.renretec.yeswant.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.LiveGift;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.gift.SGTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class GiftShowManager {
	private Context context;
	private TranslateAnimation enterAnimation;
	private TranslateAnimation exitAnimation;
	/**
	 * Unbounded queue filled by enqueue and drained one gift per message 0.
	 */
	private LinkedBlockingQueue<LiveGift> giftQueue;
	/**
	 * Bound to the looper of the thread that builds the manager. release sets it to null, and the
	 * other code checks for that.
	 */
	Handler messageHandler = new MyHandler();
	LinearLayout container;
	Typeface typeface ;

	class MyHandler extends Handler {
		private MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 polls the queue, 1 shows the gift in obj, 2 removes the row at the
			// index in obj.
			switch (msg.what) {
			case 0: {
				// poll returns null at once on an empty queue, so the handler thread does not
				// block; it retries after 500 ms instead.
				LiveGift liveGift = giftQueue.poll();
				if (liveGift != null) {
					Message message = new Message();
					message.obj = liveGift;
					message.what = 1;
					messageHandler.sendMessage(message);
				} else {
					messageHandler.sendEmptyMessageDelayed(0, 500);
				}
				break;
			}
			case 1: {
				LiveGift gift = (LiveGift) msg.obj;
				String uid = gift.getUserId();
				String userName = gift.getUserName();
				String giftname = gift.getName();
				String bn = gift.getBn();
				boolean isCombo = gift.isCombo();
				int num = gift.getNum();
				int childCount = container.getChildCount();
				View shg = null;
				// Only combo gifts look for an existing row. A row matches when it has the same
				// uid and bn tags; if more than one row matches, the last one is used.
				if(isCombo){
					for (int i = 0; i < childCount; i++) {
						View viewGroup = container.getChildAt(i);
						TextView user_name = (TextView) viewGroup
								.findViewById(R.id.user_name);
						TextView tv = (TextView) viewGroup
								.findViewById(R.id.gift_name);
						Object uidTag = user_name.getTag();
						Object giftnameTag = tv.getTag();
						if (uid.equals(uidTag) && bn.equals(giftnameTag)) {
							shg = viewGroup;
						}
					}
				}

				if (shg != null) {
					final TextView user_name = (TextView) shg
							.findViewById(R.id.user_name);
					TextView tv = (TextView) shg.findViewById(R.id.gift_name);
					final RelativeLayout xx = (RelativeLayout) shg
							.findViewById(R.id.x_icon_layout);
					String uidTag = (String) user_name.getTag();
					String giftnameTag = (String) tv.getTag();
					if (uidTag.equals(uid) && giftnameTag.equals(bn)) {
						// 收到相同用户相同礼物，累加数量
						SGTextView gift_num = (SGTextView) shg
								.findViewById(R.id.gift_num);
						SGTextView x_icon_tv = (SGTextView) shg
								.findViewById(R.id.x_icon);
						x_icon_tv.setText("×");
						x_icon_tv.setGradientFill("#ffffff", "#ff8429", "#ff1179", 2, 70);
						x_icon_tv.setShadow(2, 0, 2, "#000000");
						x_icon_tv.setTypeface(typeface);
						
						// The count tag holds the running total. For example, a row showing 3 that
						// receives num 2 is updated to 5 in both its text and its tag.
						int numInTextView = (Integer) gift_num.getTag();
						int newNum  =numInTextView + num;
						gift_num.setText(newNum + "");
						gift_num.setTag(Integer.valueOf(newNum));
						gift_num.setTextScaleX(0.0F);
						gift_num.setGradientFill("#ffffff", "#ff8429", "#ff1179", 2, 70);
						gift_num.setShadow(2, 0, 2, "#000000");
						gift_num.setTypeface(typeface);
						 
						RelativeLayout liearlayout = (RelativeLayout) shg
								.findViewById(R.id.linerlayout);
						// Refreshing the timestamp restarts the row's 3000 ms lifetime in the
						// timer task, so a row that keeps receiving combos stays on screen.
						liearlayout.setTag(Long.valueOf(System
								.currentTimeMillis()));
						// The pulse's last stage schedules the next poll 800 ms later, so the next
						// gift waits until this pulse ends.
						pulseView(xx);
					}
				} else {// 清除多余的礼物,只显示两个
					// When two rows are showing, the row with the older timestamp is removed. If
					// row 0 was stamped at 2000 and row 1 at 1000, index 1 goes; equal times
					// choose index 0. The new row is appended after both, so the index still
					// points to the same row when message 2 runs.
					if (childCount >= 2) {
						RelativeLayout liearlayout1 = (RelativeLayout) container
								.getChildAt(0).findViewById(R.id.linerlayout);
						long aTime = (Long) liearlayout1.getTag();
						RelativeLayout liearlayout2 = (RelativeLayout) container
								.getChildAt(1).findViewById(R.id.linerlayout);
						long bTime = (Long) liearlayout2.getTag();
						Message m = new Message();
						if (aTime > bTime) {
							m.obj = 1;
						} else {
							m.obj = 0;
						}
						m.what = 2;
						messageHandler.sendMessage(m);
					}
					// The view is inflated without a parent, so its layout params are set here:
					// wrap width, 50 dp high, and a 40 px top margin.
					View shgview = LayoutInflater.from(context).inflate(
							R.layout.show_gift_item, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							DensityUtils.dip2px(context, 50));
					params.topMargin = 40;
					shgview.setLayoutParams(params);
					SGTextView gift_num = (SGTextView) shgview
							.findViewById(R.id.gift_num);
					final SGTextView x_icon_tv = (SGTextView) shgview
							.findViewById(R.id.x_icon);
					final RelativeLayout xx = (RelativeLayout) shgview
							.findViewById(R.id.x_icon_layout);
					x_icon_tv.setText("×");
					x_icon_tv.setTextScaleX(0.0f);
					x_icon_tv.setGradientFill("#ffffff", "#ff8429", "#ff1179", 2, 70);
					x_icon_tv.setShadow(2, 0, 2, "#000000");
					x_icon_tv.setTypeface(typeface);
					// The count tag starts at this gift's num, so later combos add to it.
					gift_num.setTag(Integer.valueOf(num));
					gift_num.setText(num + "");
					gift_num.setGradientFill("#ffffff", "#ff8429", "#ff1179", 2, 70);
					gift_num.setShadow(2, 0, 2, "#000000");
					gift_num.setTypeface(typeface);

					// Non-combo gifts never show the × or the count.
					if (isCombo) {
						x_icon_tv.setVisibility(View.VISIBLE);
						gift_num.setVisibility(View.VISIBLE);
					} else {
						x_icon_tv.setVisibility(View.GONE);
						gift_num.setVisibility(View.GONE);
					}
					TextView user_name = (TextView) shgview
							.findViewById(R.id.user_name);
					TextView gift_name = (TextView) shgview
							.findViewById(R.id.gift_name);
					ImageView user_icon = (ImageView) shgview
							.findViewById(R.id.user_icon);
					ImageView gift_icon = (ImageView) shgview
							.findViewById(R.id.gift_icon);

					ImageUtil.getInstance().displayImage(gift.getImage_url(), gift_icon,
							DensityUtils.dip2px(context, 50),
							DensityUtils.dip2px(context, 50),
							1);// 设置礼物图片
					ImageUtil.getInstance().displayImage(gift.getUserIcon(), user_icon,
							ImageUtil.AVATAR_IMAGE_STYLE);
					user_name.setText(userName);
					// These tags are the keys the combo match above compares against.
					user_name.setTag(uid);
					gift_name.setText("送出 " + giftname);
					gift_name.setTag(bn);
					RelativeLayout liearlayout = (RelativeLayout) shgview
							.findViewById(R.id.linerlayout);
					long currentTimeMillis = System.currentTimeMillis();
					// Both the two-row trimming and the timer task cast this tag to Long, so every
					// row needs it.
					liearlayout.setTag(Long.valueOf(currentTimeMillis));
					container.addView(shgview);
					
					// The shared enter animation gets a new listener for each new row. Its end
					// starts the pulse, and the pulse schedules the next poll.
					shgview.startAnimation(enterAnimation);
					enterAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									pulseView(xx);
								}
								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

							});
				}
				break;
			}
			case 2: {
				// The index comes from message 1 (0 or 1) or from a timer tick (any child
				// position).
				final int index = (Integer) msg.obj;
				// getChildAt returns null for an index past the end, which is checked before the
				// animation starts.
				final View shg = container.getChildAt(index);
				// The shared exit animation carries one listener at a time, so only the most
				// recent row is removed when it ends; an older one is asked again on the next tick.
				exitAnimation
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								if(container!=null){
									// Removes the row itself: indexes shift as rows go, and a row
									// already removed is left alone.
									container.removeView(shg);
								}
							}
						});

				if (shg != null && exitAnimation != null) {
					shg.startAnimation(exitAnimation);
				}
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Loads the enter and exit animations and the typeface once, then starts the timer ticking
	 * every 500 ms after a 500 ms delay. Creating the handler needs a Looper on the calling
	 * thread.
	 */
	public GiftShowManager(Context context, LinearLayout container) {
		this.context = context;
		this.container = container;
		giftQueue = new LinkedBlockingQueue<LiveGift>();
		enterAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.gift_in);
		exitAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.gift_out);
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/din-bold_.otf");
		timerTask = new MyTimerTask();
		timer = new Timer();
		timer.schedule(timerTask, 500, 500);
	}
	/**
	 * Cancelled only by release; until then its thread keeps ticking.
	 */
	private Timer timer;
    /**
     * After release, messageHandler is null: requestNext then throws, and a tick still queued
     * sends nothing.
     */
    public void release(){
    	// Only what==0 messages are removed; a message 1 or 2 already queued still runs.
    	timer.cancel();
    	giftQueue.clear();
    	if(messageHandler!=null){
    		messageHandler.removeMessages(0);
    		messageHandler = null;
    	}
    }
	/**
	 * Each call schedules one more poll. Polls keep rescheduling themselves (directly when the
	 * queue is empty, after the pulse otherwise), so calling this while polling is already running
	 * starts a second chain.
	 */
	public void requestNext() {
		messageHandler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Adds to the unbounded queue and returns true. LinkedBlockingQueue rejects null with a
	 * NullPointerException.
	 */
	public boolean enqueue(LiveGift gift) {
		return giftQueue.add(gift);
	}

	/**
	 * Pulses the × icon in three 50 ms linear stages, scaling 1 to 2, then 2 to 0.1, then 0.1 to
	 * 1. Each stage starts from the end listener on the previous stage's scaleY animator.
	 */
	private void pulseView(final View view) {
		ObjectAnimator scaleX;
		ObjectAnimator scaleY;
		AnimatorSet scaleSet = new AnimatorSet();
		scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1F, 2F);
		scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1F, 2F);
		scaleX.setDuration(50);
		scaleY.setDuration(50);
		scaleSet.setInterpolator(new LinearInterpolator());
		scaleSet.play(scaleX).with(scaleY);// 两个动画同时开始
		scaleSet.start();

		// The listener is attached after start; it still fires because the end comes at least 50
		// ms later.
		scaleY.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ObjectAnimator scaleX2;
				ObjectAnimator scaleY2;
				AnimatorSet scaleSet2 = new AnimatorSet();
				scaleX2 = ObjectAnimator.ofFloat(view, "scaleX", 2F, .1F);
				scaleY2 = ObjectAnimator.ofFloat(view, "scaleY", 2F, .1F);
				scaleX2.setDuration(50);
				scaleY2.setDuration(50);
				scaleSet2.setInterpolator(new LinearInterpolator());
				scaleSet2.play(scaleX2).with(scaleY2);// 两个动画同时开始
				scaleSet2.start();
				scaleY2.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						ObjectAnimator scaleX2;
						ObjectAnimator scaleY2;
						AnimatorSet scaleSet2 = new AnimatorSet();
						scaleX2 = ObjectAnimator.ofFloat(view, "scaleX", .1F,
								1F);
						scaleY2 = ObjectAnimator.ofFloat(view, "scaleY", .1F,
								1F);
						scaleX2.setDuration(50);
						scaleY2.setDuration(50);
						scaleSet2.setInterpolator(new LinearInterpolator());
						scaleSet2.play(scaleX2).with(scaleY2);// 两个动画同时开始
						scaleSet2.start();
						scaleY2.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								// After release nothing more is scheduled, so the poll loop stops
								// here.
								if (messageHandler != null) {
									messageHandler.sendEmptyMessageDelayed(0,
											800);
								}
							}

							@Override
							public void onAnimationCancel(Animator animation) {
							}

							@Override
							public void onAnimationRepeat(Animator animation) {
							}
						});

					};

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});

			};

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	TimerTask timerTask;

	/**
	 * Runs on the Timer's own thread, so it posts to the container and reads views only on the UI
	 * thread.
	 */
	private class MyTimerTask extends TimerTask {
		public MyTimerTask() {
		}

		@Override
		public void run() {
			// The rows are read on the UI thread; any row 3000 ms or older gets a removal request
			// on every tick until it is gone, so the same row can be asked more than once.
			container.post(new Runnable() {
				@Override
				public void run() {
					int childCount = container.getChildCount();
					// Stops sending removal requests once release has cleared the handler.
					for (int i = 0; i < childCount && messageHandler != null; i++) {
						View shgview = container.getChildAt(i);
						RelativeLayout liearlayout = (RelativeLayout) shgview
								.findViewById(R.id.linerlayout);
						long currentTimeMillis = System.currentTimeMillis();
						long tag = ((Long) liearlayout.getTag()).longValue();
						// For example, a row stamped at 10,000 ms and checked at 13,200 ms is
						// 3,200 ms old, which is 3000 or more, so index i is sent for removal.
						if ((currentTimeMillis - tag) >= 3000) {
							Message m = new Message();
							m.obj = i;
							m.what = 2;
							messageHandler.sendMessage(m);
						}
					}
				}
			});
		}
	}

}
