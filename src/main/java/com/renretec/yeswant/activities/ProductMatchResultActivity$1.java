package com.renretec.yeswant.activities;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

/**
 * Tracks the selected tab and reports an analytics event for it.
 */
class ProductMatchResultActivity$1 implements ViewPager.OnPageChangeListener {
    final ProductMatchResultActivity activity;

    ProductMatchResultActivity$1(ProductMatchResultActivity productmatchresultactivity) {
        this.activity = productmatchresultactivity;
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i) {
        // Set before any event is sent, so currentTag changes for every index, including ones with
        // no event.
        this.activity.currentTag = (String) this.activity.tabTitles.get(i);
        if (i == 0) {
            MobclickAgent.onEvent(this.activity, "TAG_WOMEN");
            return;
        }
        if (i == 1) {
            MobclickAgent.onEvent(this.activity, "TAG_MEN");
            return;
        }
        if (i == 2) {
            MobclickAgent.onEvent(this.activity, "TAG_KIDS");
            return;
        }
        if (i == 3) {
            MobclickAgent.onEvent(this.activity, "TAG_KIDS");
            return;
        } else {
            return;
        }
    }

    public void onPageScrollStateChanged(int i) {
    }
}
