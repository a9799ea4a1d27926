/*
 * Hosts a RecommendFragment inside a single-frame layout and stays subscribed to the event bus
 * between onCreate and onDestroy. It closes itself on the back key or when an ActivityFinishEvent
 * with the FINISH action is posted.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.fragments.home.RecommendFragment;

import de.greenrobot.event.EventBus;

public class RecommendActivity extends BaseActivity {


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        
        // 显示RecommendFragment
        showRecommendFragment();
    }

    private void showRecommendFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        RecommendFragment fragment = new RecommendFragment();
        // replace puts the fragment into content_frame, and addToBackStack records the transaction
        // so that it can be popped.
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    /**
     * Back finishes the activity directly rather than popping the stacked fragment. super is never
     * called, and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

        }
        return false;
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
