/*
 * Hosts the post flow in a single container view. It adds SelectImageFragment on a fresh launch,
 * and after recreation it picks up the fragment the manager restored. Back presses are offered to
 * the current fragment before the default handling runs. Activity results are forwarded to
 * ShareHelper as SINA results, and an ActivityFinishEvent closes the screen.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.fragments.post.SelectImageFragment;
import com.renretec.yeswant.utils.ListUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PostActivity extends BaseActivity {
    Fragment contentFragment;
    /**
     * Read from the "key_is_edit" extra and defaults to false.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_post);
        EventBus.getDefault().register(this);
        isEdit = getIntent().getBooleanExtra("key_is_edit", false);
        // Adds the fragment only on first creation. After recreation the fragment manager has
        // already restored it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            contentFragment = new SelectImageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.v2_post_content, contentFragment)
                    .commit();
        } else {
            contentFragment = getSupportFragmentManager().findFragmentById(R.id.v2_post_content);
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();// 得到fragment//当前是第几个fragment
        // The back stack count is used as the index of the current fragment. With no back stack
        // entries it is 0, which selects the first fragment.
        int index = getSupportFragmentManager().getBackStackEntryCount();
        if (!ListUtil.isEmpty(fragments)) {
            BaseFragment fragment = (BaseFragment) fragments.get(index);
            // A fragment that returns true has consumed the press, so the default back handling is
            // skipped.
            if (fragment != null && fragment.handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on as a SINA share result.
        ShareHelper.getInstance().onActivityResult(this, ShareHelper.Type.SINA, requestCode,
                resultCode, data);
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
