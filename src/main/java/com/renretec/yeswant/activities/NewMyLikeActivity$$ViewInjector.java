/*
 * Binds the liked-items screen's title, back button, pager and tab strip onto the activity by
 * resource id, and gives the back button a click handler that forwards to the activity's
 * onBackBtn. reset nulls the four fields. Every lookup is required, so a missing id fails inject
 * with the quoted description.
 */
package com.renretec.yeswant.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;

public class NewMyLikeActivity$$ViewInjector<T extends NewMyLikeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
        target.titleName = (TextView) finder.castView(view, R.id.title_text, "field 'titleName'");
        // The description names both the field and the method, because this one view serves both
        // bindings.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
        target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
        ((View)view).setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
              target.onBackBtn(view);
            }
          });
        view = finder.findRequiredView(source, R.id.tag_viewpager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.tag_viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = (SlidingTabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    }

    @Override public void reset(T target) {
        target.titleName = null;
        target.backBtn = null;
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
