/*
 * Displays the refund layout and binds its amount, description and commit views.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;

public class RefundActivity extends BaseActivity {

    @InjectView(R.id.id_refund_value_tv)
    TextView mRefundValueTv;

    @InjectView(R.id.id_refund_description_et)
    EditText refundDescripEt;

    @InjectView(R.id.id_refund_commit_tv)
    TextView mCommitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_layout);
        // Injection must follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.inject(this);
    }
}
