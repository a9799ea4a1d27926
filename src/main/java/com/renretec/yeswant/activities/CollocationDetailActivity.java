/*
 * Stores the Look passed under the intent extra "key_look" in mLook and then calls loadData with
 * page 1; the shown bodies of loadData and onClick contain no statements.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.models.Look;

public class CollocationDetailActivity extends BaseActivity implements View.OnClickListener {
    Look mLook = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ButterKnife.inject(this);

        mLook = (Look) getIntent().getSerializableExtra("key_look");
        loadData(1);
    }

    private void loadData(final int startPage) {
    }

    @Override
    public void onClick(View v) {

    }
}
