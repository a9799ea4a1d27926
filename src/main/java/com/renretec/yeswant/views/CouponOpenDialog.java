/*
 * A styled Dialog that shows a coupon's title and message, spins an image without end, and offers
 * two exits: one opens AccountCouponActivity and the other only closes. Views are bound in
 * onCreate after the content is set, and both click listeners are attached there.
 */
package com.renretec.yeswant.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.coupon.AccountCouponActivity;

public class CouponOpenDialog extends Dialog implements View.OnClickListener {

    @InjectView(R.id.close)
    TextView close;
    @InjectView(R.id.cancle)
    ImageView cancle;
    @InjectView(R.id.shop_icon_light2)
    ImageView shop_icon_light2;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.message_tv)
    TextView messageTv;

    private Context context;
    private String jsonData;

    /**
     * jsonData is the coupon's JSON object, read when the dialog is created.
     */
    public CouponOpenDialog(Context context, String jsonData) {
        super(context, R.style.wheelDialog);
        this.context = context;
        this.jsonData = jsonData;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // This view does more than close the dialog: it starts AccountCouponActivity and then
        // dismisses.
        if (id == R.id.close) {
            Intent intent = new Intent(getContext(),
                    AccountCouponActivity.class);
            getContext().startActivity(intent);
            dismiss();
        }

        if (id == R.id.cancle) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_coupon);
        // Must come after setContentView, since the injected views are looked up in the content
        // just set.
        ButterKnife.inject(this);
        setCanceledOnTouchOutside(true);

        // jsonData must be a JSON object containing "title" and "message". If parseObject returns
        // null for null input, the setText calls below are skipped.
        JSONObject object = JSON.parseObject(jsonData);
        if (object != null) {
            titleTv.setText(object.getString(
              "title"));
            messageTv.setText(object.getString(
              "message"));
        }

        // One full turn from 0 to 360 degrees about the image's center.
        Animation am = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            /* 设置Animation对象 */
        am.setDuration(18000);
        am.setFillAfter(true);
        // At 18000 ms per turn with a linear interpolator, the image turns a steady 20 degrees per
        // second. A repeat count of -1 keeps it spinning.
        am.setRepeatCount(-1);
        am.setInterpolator(new LinearInterpolator());
        am.start();

        close.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // The animation is attached to the image and plays as the view is drawn.
        shop_icon_light2.setAnimation(am);
    }
}
