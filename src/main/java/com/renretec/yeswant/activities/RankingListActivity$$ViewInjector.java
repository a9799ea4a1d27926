/*
 * Binds the ranking screen's four required views by id and casts them into the activity's pager,
 * back button, title and tab-strip fields. Debounced taps on the back button are forwarded,
 * together with the clicked view, to onBackBtn. reset sets all four fields back to null.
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

public class RankingListActivity$$ViewInjector<T extends RankingListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.feed_viewpager, "field 'mViewPager'");
    // The back button lookup both fills backBtn and receives the click listener, so one required
    // view serves both bindings.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackBtn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (SlidingTabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  /**
   * reset clears the activity's view references but does not remove the back button's click
   * listener.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.backBtn = null;
    target.titleText = null;
    target.mTabLayout = null;
  }
}
