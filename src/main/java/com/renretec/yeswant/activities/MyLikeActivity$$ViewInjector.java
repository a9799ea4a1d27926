/*
 * Wires MyLikeActivity's views after its layout is inflated. Each of the four views is looked up
 * by id, and findRequiredView requires it to be present. It is then cast into the matching field
 * of the target, and the back button also gets a debounced click listener that forwards to
 * onBackBtn. reset nulls the same four fields so the target no longer holds those views.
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

public class MyLikeActivity$$ViewInjector<T extends MyLikeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
        target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        // A view keeps one click listener, so MyLikeActivity.onCreate later replaces this one with
        // its own listener; both end in finish().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onBackBtn(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tag_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.tag_viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    }

    @Override public void reset(T target) {
        target.titleName = null;
        target.backBtn = null;
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
