/*
 * Binds the brand detail screen's views to the fields of a BrandDetailActivity through
 * ButterKnife. inject looks up each layout ID in source, casts the view to the field's declared
 * type and stores it. reset sets the same sixteen fields back to null. The back button is the only
 * view here that also gets a click handler, which forwards to the activity's onBackBtn, so inject
 * has to run after the activity's layout exists.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class BrandDetailActivity$$ViewInjector<T extends com.renretec.yeswant.activities.BrandDetailActivity> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is absent from source, so a layout missing any of these
    // views fails here instead of leaving a null field; the quoted text names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    // The description names both a field and a method because this one view feeds the backBtn
    // field and the onBackBtn handler.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing listener filters rapid repeat taps, so a quick double tap on back does not
    // call onBackBtn twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          // target is final so this anonymous listener can reach it; the clicked view is passed
          // through unchanged.
          target.onBackBtn(
            v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.find_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.find_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.brand_intro_more, "field 'brandIntroMore'");
    target.brandIntroMore = finder.castView(view, R.id.brand_intro_more, "field 'brandIntroMore'");
    view = finder.findRequiredView(source, R.id.brand_intro, "field 'brandIntro'");
    target.brandIntro = finder.castView(view, R.id.brand_intro, "field 'brandIntro'");
    view = finder.findRequiredView(source, R.id.brand_name, "field 'brandName'");
    target.brandName = finder.castView(view, R.id.brand_name, "field 'brandName'");
    view = finder.findRequiredView(source, R.id.buy_item_layout, "field 'buyItemLayout'");
    target.buyItemLayout = finder.castView(view, R.id.buy_item_layout, "field 'buyItemLayout'");
    view = finder.findRequiredView(source, R.id.buy_item_count, "field 'buyItemCount'");
    target.buyItemCount = finder.castView(view, R.id.buy_item_count, "field 'buyItemCount'");
    view = finder.findRequiredView(source, R.id.brand_icon, "field 'brandIcon'");
    target.brandIcon = finder.castView(view, R.id.brand_icon, "field 'brandIcon'");
    view = finder.findRequiredView(source, R.id.brand_icon_text, "field 'brandIconText'");
    target.brandIconText = finder.castView(view, R.id.brand_icon_text, "field 'brandIconText'");
    view = finder.findRequiredView(source, R.id.brand_item_img3, "field 'brandItemImg3'");
    target.brandItemImg3 = finder.castView(view, R.id.brand_item_img3, "field 'brandItemImg3'");
    view = finder.findRequiredView(source, R.id.brand_item_img2, "field 'brandItemImg2'");
    target.brandItemImg2 = finder.castView(view, R.id.brand_item_img2, "field 'brandItemImg2'");
    view = finder.findRequiredView(source, R.id.brand_item_img1, "field 'brandItemImg1'");
    target.brandItemImg1 = finder.castView(view, R.id.brand_item_img1, "field 'brandItemImg1'");
    view = finder.findRequiredView(source, R.id.abount_collocation_count, "field 'abountCollocationCount'");
    target.abountCollocationCount = finder.castView(view, R.id.abount_collocation_count, "field 'abountCollocationCount'");
    view = finder.findRequiredView(source, R.id.change_list_three, "field 'changeListThree'");
    target.changeListThree = finder.castView(view, R.id.change_list_three, "field 'changeListThree'");
    view = finder.findRequiredView(source, R.id.change_list_one, "field 'changeListOne'");
    target.changeListOne = finder.castView(view, R.id.change_list_one, "field 'changeListOne'");
  }

  @Override 
  public void reset(T target) {
    // Clears every field that inject set, so the activity stops holding those views; the click
    // listener stays on the back button view itself.
    target.titleName = null;
    target.backBtn = null;
    target.mViewPager = null;
    target.brandIntroMore = null;
    target.brandIntro = null;
    target.brandName = null;
    target.buyItemLayout = null;
    target.buyItemCount = null;
    target.brandIcon = null;
    target.brandIconText = null;
    target.brandItemImg3 = null;
    target.brandItemImg2 = null;
    target.brandItemImg1 = null;
    target.abountCollocationCount = null;
    target.changeListThree = null;
    target.changeListOne = null;
  }
}
