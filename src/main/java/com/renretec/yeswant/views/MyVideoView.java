/*
 * VideoView that takes the exact size its parent gives when both dimensions are fixed, and
 * otherwise measures as VideoView normally does.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView
{

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    //宽高都为确定值时直接使用父容器给出的大小，否则按默认方式测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       //获取建议的宽高
        int MAXWIDTH = MeasureSpec.getSize(widthMeasureSpec);
        int MAXWIDTHMODE = MeasureSpec.getMode(widthMeasureSpec);
        int MAXHEIGHT = MeasureSpec.getSize(heightMeasureSpec);
        int MAXHEIGHTMODE = MeasureSpec.getMode(heightMeasureSpec);


        // When both specs are fixed, VideoView's own measuring, which fits the video's aspect
        // ratio, is skipped, so the video area fills the given size even when the shapes differ.
        if (MAXWIDTHMODE == MeasureSpec.EXACTLY && MAXHEIGHTMODE == MeasureSpec.EXACTLY) {
            //已知大小
            setMeasuredDimension(MAXWIDTH, MAXHEIGHT);
        }else {
            //未知大小的，类似于ScrollView 这样的，大小由内容填充
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
