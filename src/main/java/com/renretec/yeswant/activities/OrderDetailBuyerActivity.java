/*
 * Shows the buyer's order detail layout with its title set, and closes when the back button is
 * pressed.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;

public class OrderDetailBuyerActivity extends BaseActivity {
    @InjectView(R.id.title_text)
    TextView titleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_buyer_detail);
        ButterKnife.inject(this);
        titleText.setText(getString(R.string.orderdetail_title));
    }

    /**
     * The generated injector binds this to back_btn and calls it through a debounced click
     * listener.
     */
    @OnClick(R.id.back_btn)
    public void onClickFinish() {
        finish();
    }
}
