/*
 * Logs an analytics event when the user lands on the first or second page of the item pager. On
 * the second page it also starts the Tmall search unless isMatched is already set; other positions
 * do nothing.
 */
package com.renretec.yeswant.activities;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final ItemDetailActivity activity;

    PageChangeListener(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            MobclickAgent.onEvent(activity, "OVERSEAS_TAB_IN_ITEM_DETAIL_PAGE_CLICK");
        } else if (position == 1) {
            MobclickAgent.onEvent(activity, "TMALL_TAB_IN_ITEM_DETAIL_PAGE_CLICK");
            // TmallSearchCallback sets isMatched once its submit step replies, which stops repeat
            // searches from here.
            if (!activity.isMatched) {
                activity.searchTmall();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
