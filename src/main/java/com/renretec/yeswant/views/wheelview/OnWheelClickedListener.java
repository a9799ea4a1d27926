package com.renretec.yeswant.views.wheelview;

/**
 * wheel 项目点击监听
 */
public interface OnWheelClickedListener {

    /**
     * @param wheel the wheel view that was clicked
     * @param itemIndex the index of clicked item
     */
    void onClicked(WheelView wheel, int itemIndex);
}
