package com.renretec.yeswant.views.wheelview;

/**
 * wheel 滚动监听
 */
public interface OnWheelScrollListener {

    /**
     * 
     * @param wheel the wheel widget that is scrolling
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 
     * @param wheel the wheel widget whose scrolling is finished
     */
    void onScrollingFinished(WheelView wheel);
}
