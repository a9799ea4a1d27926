/*
 * Turns a ViewFlipper into a vertically cycling marquee of caller-supplied views. setViews
 * replaces the children, attaches a click listener to each view that reports its list position,
 * and starts flipping. startMarquee sets the flip interval and loads the in and out animations
 * from resources. stopMarquee halts flipping and clears the interval and animations. Calling
 * startMarquee before setViews makes the first flips animate with the configured interval.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.renretec.yeswant.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {
    /**
     * 是否自定义动画时间
     */
    private boolean customDuration = false;

    /**
     * Milliseconds between flips, applied by startMarquee.
     */
    private int flipInterval = 3000;
    /**
     * 动画时间
     */
    private int animationDuration = 500;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * 初始化相关参数
     * @param context 上下文
     * @param attrs attrs
     * @param defStyle defStyle
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
    }

    /**
     * 开启滚动
     */
    public void startMarquee(){
        // Only configures interval and animations; flipping itself starts in setViews.
        setFlipInterval(flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        if(customDuration) animIn.setDuration(animationDuration);
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        if(customDuration) animOut.setDuration(animationDuration);
        setOutAnimation(animOut);
    }

    /**
     * 停止滚动
     */
    public void stopMarquee(){
        // Flipping stops; the interval and animations are cleared until startMarquee sets them again.
        stopFlipping();
        setFlipInterval(0);
        setInAnimation(null);
        setOutAnimation(null);
    }

    /**
     * 设置显示的View,循环滚动
     * @param views views
     */
    public void setViews(final List<View> views) {
        // A null or empty list returns early and leaves the current children and flipping state as
        // they were.
        if (views == null || views.size() == 0) return;
        removeAllViews();

        for (int i = 0; i < views.size(); i++) {
            // A final copy of the loop index, so each listener reports its own position.
            final int index = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(index, views.get(index));
                    }
                }
            });
            addView(views.get(i));
        }
        // Starts cycling through the views just added, using whatever interval and animations were
        // last set.
        startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }

    /**
     * item点击监听接口
     */
    public interface OnItemClickListener{
        public void onItemClick(int position, View view);
    }

}
