/*
 * Binds the views of a BrandPageActivity to its fields and clears them again. inject looks up each
 * required view by resource id in the given source through the ButterKnife finder, casts it to the
 * field's declared type and stores it on the target. The back button also gets a click listener
 * that calls target.onBackBtn. reset sets every bound field back to null, so the activity must
 * only read these fields between inject and reset.
 */
package com.renretec.yeswant.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class BrandPageActivity$$ViewInjector<T extends com.renretec.yeswant.activities.BrandPageActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws with the quoted description when an id is not found in source, and
   * castView does the same when the view has another type. Every id listed here must therefore
   * exist in the layout the activity has set, with the matching widget class.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = (TextView) finder.castView(view, R.id.title_text, "field 'titleName'");
    // The description names both the field and the method because this single view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The listener is attached to the same view just stored in backBtn. DebouncingOnClickListener
    // ignores repeat clicks that arrive before the current one has been handled, so a rapid double
    // tap calls onBackBtn once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onBackBtn(view);
        }
      });
    // The local variable view is reused for each lookup. Each pair of lines must pass the same id
    // to both calls, so that a failure message names the field that actually failed.
    view = finder.findRequiredView(source, R.id.find_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.find_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.brand_intro_more, "field 'brandIntroMore'");
    target.brandIntroMore = (TextView) finder.castView(view, R.id.brand_intro_more, "field 'brandIntroMore'");
    view = finder.findRequiredView(source, R.id.brand_intro, "field 'brandIntro'");
    target.brandIntro = (TextView) finder.castView(view, R.id.brand_intro, "field 'brandIntro'");
    view = finder.findRequiredView(source, R.id.buy_item_layout, "field 'buyItemLayout'");
    target.buyItemLayout = (RelativeLayout) finder.castView(view, R.id.buy_item_layout, "field 'buyItemLayout'");
    view = finder.findRequiredView(source, R.id.buy_item_count, "field 'buyItemCount'");
    target.buyItemCount = (TextView) finder.castView(view, R.id.buy_item_count, "field 'buyItemCount'");
    view = finder.findRequiredView(source, R.id.brand_icon, "field 'brandIcon'");
    target.brandIcon = (ImageView) finder.castView(view, R.id.brand_icon, "field 'brandIcon'");
    view = finder.findRequiredView(source, R.id.brand_item_img3, "field 'brandItemImg3'");
    target.brandItemImg3 = (ImageView) finder.castView(view, R.id.brand_item_img3, "field 'brandItemImg3'");
    view = finder.findRequiredView(source, R.id.brand_item_img2, "field 'brandItemImg2'");
    target.brandItemImg2 = (ImageView) finder.castView(view, R.id.brand_item_img2, "field 'brandItemImg2'");
    view = finder.findRequiredView(source, R.id.brand_item_img1, "field 'brandItemImg1'");
    target.brandItemImg1 = (ImageView) finder.castView(view, R.id.brand_item_img1, "field 'brandItemImg1'");
    view = finder.findRequiredView(source, R.id.abount_collocation_count, "field 'abountCollocationCount'");
    target.abountCollocationCount = (TextView) finder.castView(view, R.id.abount_collocation_count, "field 'abountCollocationCount'");
    view = finder.findRequiredView(source, R.id.change_list_three, "field 'changeListThree'");
    target.changeListThree = (ImageView) finder.castView(view, R.id.change_list_three, "field 'changeListThree'");
    view = finder.findRequiredView(source, R.id.change_list_one, "field 'changeListOne'");
    target.changeListOne = (ImageView) finder.castView(view, R.id.change_list_one, "field 'changeListOne'");
  }

  /**
   * Nulls exactly the fields inject set, dropping the references to the views. The click listener
   * attached to the back button stays on that view.
   */
  @Override public void reset(T target) {
    target.titleName = null;
    target.backBtn = null;
    target.mViewPager = null;
    target.brandIntroMore = null;
    target.brandIntro = null;
    target.buyItemLayout = null;
    target.buyItemCount = null;
    target.brandIcon = null;
    target.brandItemImg3 = null;
    target.brandItemImg2 = null;
    target.brandItemImg1 = null;
    target.abountCollocationCount = null;
    target.changeListThree = null;
    target.changeListOne = null;
  }
}
