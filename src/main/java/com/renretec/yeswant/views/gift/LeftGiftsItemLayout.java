/*
 * Shows one gift in a row and counts its number up one step at a time. setData loads the gift and
 * startSlideIn marks the row SHOWING; the gift icon then slides in, and the number pops with a
 * scale animation. The end of each pop either sends message 1002 to show the next number, or, once
 * the shown count reaches the total, starts a 3-second hide delay plus a 300ms polling timer.
 * Counts added through setGiftCount during that wait are picked up by the timer, whose 1002
 * message bumps the number and cancels the wait. When the delay expires, the row marks itself
 * FINISH and reports its index; the listener returns it to IDLE.
 */
package com.renretec.yeswant.views.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.LiveGift;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播间左侧礼物连击进场动画控制器
 * 礼物展示分为四个阶段
 * 1:头像和礼物进场
 * 2:数字进场
 * 3.数字连击
 * 4.退场
 */
public class LeftGiftsItemLayout extends LinearLayout implements Handler.Callback, View.OnClickListener {

    private ImageView userIcon;

    private ImageView giftIcon;

    private SGTextView numberText;

    private TextView userName;

    private TextView giftName;

    private volatile LiveGift currentGift;

    /**
     * Non-null only while the 3-second hide delay is pending.
     */
    private Runnable hideRunnable;

    private TranslateAnimation slideInAnimation;

    private ScaleAnimation numberScaleAnimation;

    private LeftGiftAnimationStatusListener animationListener;

    public interface LeftGiftAnimationStatusListener {
        void onGiftFinished(int index);
    }

    /**
     * The number the row should count up to. It starts at the gift's num and grows through
     * setGiftCount.
     */
    private int totalCount;

    // 未显示状态
    public static final int GIFT_ANIMATION_IDLE = 0;
    // 显示未消失状态
    public static final int GIFT_ANIMATION_SHOWING = 1;
    // 完成动画状态
    public static final int GIFT_ANIMATION_FINISH = 2;

    /**
     * 当前显示的状态
     */
    private int showStatus = GIFT_ANIMATION_IDLE;
    private Typeface typeface;
    /**
     * Reported to the listener on finish. Defaults to 1 unless the first LeftGiftsItemLayout
     * styleable attribute sets it.
     */
    private int index = 1;
    /**
     * Built with no Looper, so the Handler binds to the constructing thread's looper; 1002
     * messages and the hide task run there.
     */
    private Handler handler = new Handler(this);

    /**
     * The number currently displayed; setData resets it to 1.
     */
    private int shownCount = 0;
    private Subscription timerSubscription;
    Context context;


    public LeftGiftsItemLayout(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public LeftGiftsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        View view = View.inflate(context, R.layout.show_gift_item, null);
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/din-bold_.otf");
        userIcon = (ImageView) view.findViewById(R.id.user_icon);
        userName = (TextView) view.findViewById(R.id.user_name);
        giftName = (TextView) view.findViewById(R.id.gift_name);
        giftIcon = (ImageView) view.findViewById(R.id.gift_icon);
        numberText = (SGTextView) view.findViewById(R.id.gift_num);


        numberText.setText("×");
        numberText.setTextScaleX(0F);
        // setGradientFill copies the current text size into SGTextView's paints, so the layout's
        // text size must already be applied at this point.
        numberText.setGradientFill("#ffffff","#ff8429","#ff1179", 2.0f, 70);
        numberText.setShadow(2.0f, 0f, 2.0f, "#000000");
        numberText.setTypeface(typeface);

        // Moves the icon from 300px left of its place to its place over 200ms; fillAfter holds the
        // end position.
        slideInAnimation = new TranslateAnimation(-300f, 0f, 0f, 0f);
        slideInAnimation.setDuration(200);
        slideInAnimation.setFillAfter(true);
        // The cast requires R.anim.gift_num to load as a ScaleAnimation; any other root type
        // throws ClassCastException here.
        numberScaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(context, R.anim.gift_num);
        numberScaleAnimation.setAnimationListener(new GiftAnimationListener());

        if (attrs != null) {
            TypedArray temp = context.obtainStyledAttributes(attrs, R.styleable.LeftGiftsItemLayout, 0, 0);
            // Reads index 0 of the styleable array and falls back to 1 when the attribute is
            // absent.
            index = temp.getInteger(0, 1);
            temp.recycle();
        }

        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains stage one to stage two, so the first number pop starts only after the
                // icon has arrived.
                numberText.startAnimation(numberScaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The gift must be non-null. For example, a gift with num 4 shows 1 and then steps through
     * three 1002 messages to reach 4.
     */
    public void setData(LiveGift gift) {
        this.currentGift = gift;
        shownCount = 1;
        totalCount = currentGift.getNum();

        userName.setText(currentGift.getUserName());
        giftName.setText("送了一个" + currentGift.getName());
        numberText.setText("x\ufe0f" + shownCount);
        ImageUtil.getInstance().displayImage(currentGift.getImage_url(), giftIcon, DensityUtils.dp2px(context, 50f), DensityUtils.dp2px(context, 50f), 1, ImageUtil.GIFT_IMAGE_STYLE);
        ImageUtil.getInstance().displayImage(currentGift.getUserIcon(), userIcon, DensityUtils.dp2px(context, 40f), DensityUtils.dp2px(context, 40f), 1,  ImageUtil.AVATAR_IMAGE_STYLE);
    }


    public void startSlideIn() {
        giftIcon.startAnimation(slideInAnimation);
        // The row is SHOWING from the moment the slide starts, so addGift can merge counts into it
        // before the icon arrives.
        showStatus = GIFT_ANIMATION_SHOWING;
    }

    /**
     * 动画结束
     */
    private void finishAnimation() {
        // The status is set before the listener call because the listener's hide animation, when
        // it ends, checks for FINISH.
        showStatus = GIFT_ANIMATION_FINISH;
        giftIcon.setVisibility(INVISIBLE);
        if (animationListener != null) {
            animationListener.onGiftFinished(index);
        }
        cancelHideTimer();
    }



    /**
     * The polling timer is unsubscribed only when a hide task was pending.
     */
    private void cancelHideTimer() {
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            hideRunnable = null;
            unsubscribeTimer();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 显示下一个数字
            case 1002:
                // Each 1002 raises the shown count by one, replays the pop and stops both timers.
                // The pop's end then decides again whether to step or to wait, so a late count
                // restarts counting and is followed by a fresh 3-second wait.
                shownCount ++;
                numberText.setText("x\ufe0f" + shownCount);
                numberText.startAnimation(numberScaleAnimation);
                unsubscribeTimer();
                cancelHideTimer();
                break;
        }
        // Every message is reported as handled, including unknown what values.
        return true;
    }

    private void scheduleNumberIncrement() {
        // A new timer starts only when none is active, so repeated waits do not stack
        // subscriptions.
        if (timerSubscription == null || timerSubscription.isUnsubscribed()) {
            // While the hide timer is pending, this timer checks every 300ms for counts added
            // after the last pop and restarts counting, unless a 1002 message is already queued.
            timerSubscription = Observable.interval(300, 300, TimeUnit.MILLISECONDS).map(new Func1<Long, Void>() {
                         @Override
                         public Void call(Long aLong) {
                            // The tick number is discarded; only the timing matters.
                            return null;
                         }
                     }).subscribeOn(Schedulers.computation())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Action1<Void>() {
                         @Override
                         public void call(Void aVoid) {
                             // Runs on the main thread because of observeOn, the same thread where
                             // shownCount changes.
                             if (totalCount > shownCount) {
                                 handler.sendEmptyMessage(1002);
                             }
                         }
                     });
        }
    }

    private void unsubscribeTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    public String getCurrentSendUserId() {
        return currentGift != null ? currentGift.getUserId() : null;
    }

    public String getCurrentGiftId() {
        return currentGift != null ? currentGift.getId() : null;
    }


    @Override
    public void onClick(View v) {

    }

    public synchronized void setGiftCount(int count) {
        // Adds to the total rather than replacing it; for example, a total of 3 followed by
        // setGiftCount(2) gives 5.
        totalCount += count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        Log.i("LeftGiftsItem", "index : " + index);
        return index;
    }

    public int getCurrentShowStatus() {
        return showStatus;
    }

    public void setCurrentShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }


    private class GiftAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            giftIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // For example, with a total of 3 and a shown count of 1: 1002 shows 2, the next pop's
            // end sends 1002 for 3, and the pop after that has equal counts and starts the wait.
            if (totalCount > shownCount) { // 应当显示的个数大于已经显示的个数，显示下一个数字
                handler.sendEmptyMessage(1002);
            } else { // 礼物数目显示完毕开始延时隐藏
                scheduleNumberIncrement();
                // A fresh runnable each time keeps hideRunnable tied to the current wait for
                // cancelHideTimer.
                hideRunnable = new GiftNumAnimaRunnable();
                handler.postDelayed(hideRunnable, 3000);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private class GiftNumAnimaRunnable implements Runnable {
        @Override
        public void run() {
            finishAnimation();
        }
    }

    public void setGiftAnimationListener(LeftGiftAnimationStatusListener listener) {
        this.animationListener = listener;
    }
}
