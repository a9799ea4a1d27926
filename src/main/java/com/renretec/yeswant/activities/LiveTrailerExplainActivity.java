/*
 * Displays five explanation images with a back button, giving each image view the height that
 * keeps its drawable's aspect ratio at the full display width. onCreate binds the views, wires
 * back to finish, then calls scaleExplainImages, which reads each drawable's size without decoding
 * pixels.
 */
package com.renretec.yeswant.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;

public class LiveTrailerExplainActivity extends BaseActivity {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.iv_explain1)
    ImageView mExplainImageView1;
    @InjectView(R.id.iv_explain2)
    ImageView mExplainImageView2;
    @InjectView(R.id.iv_explain3)
    ImageView mExplainImageView3;
    @InjectView(R.id.iv_explain4)
    ImageView mExplainImageView4;
    @InjectView(R.id.iv_explain5)
    ImageView mExplainImageView5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_trailer_explain);

        ButterKnife.inject(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must follow ButterKnife.inject because it writes into each bound view's layout params.
        // Doing it in onCreate puts the heights in place before the first layout pass.
        scaleExplainImages();
    }

    private void scaleExplainImages() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap, so one
        // options object serves all five drawables. Each decode overwrites the previous sizes.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(getResources(), R.mipmap.live_trailer_explain_01, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer math truncates: a 750x1334 image on a 1080-pixel-wide display gives
        // 1080*1334/750 = 1920.96, stored as 1920.
        int imageViewHeight = displayWidth * height / width;
        mExplainImageView1.getLayoutParams().height = imageViewHeight;

        // The same steps repeat for each remaining drawable and its view.
        BitmapFactory.decodeResource(getResources(), R.mipmap.live_trailer_explain_02, options);
        width = options.outWidth;
        height = options.outHeight;
        imageViewHeight = displayWidth * height / width;
        mExplainImageView2.getLayoutParams().height = imageViewHeight;

        BitmapFactory.decodeResource(getResources(), R.mipmap.live_trailer_explain_03, options);
        width = options.outWidth;
        height = options.outHeight;
        imageViewHeight = displayWidth * height / width;
        mExplainImageView3.getLayoutParams().height = imageViewHeight;

        BitmapFactory.decodeResource(getResources(), R.mipmap.live_trailer_explain_04, options);
        width = options.outWidth;
        height = options.outHeight;
        imageViewHeight = displayWidth * height / width;
        mExplainImageView4.getLayoutParams().height = imageViewHeight;

        BitmapFactory.decodeResource(getResources(), R.mipmap.live_trailer_explain_05, options);
        width = options.outWidth;
        height = options.outHeight;
        imageViewHeight = displayWidth * height / width;
        mExplainImageView5.getLayoutParams().height = imageViewHeight;
    }
}
