/*
 * Binds eighteen views of the user home page into fields of a NewUserHomePageActivity and clears
 * them again. inject pairs a required lookup by resource id with a cast to each field's declared
 * type, and reset nulls the same fields in the same order. A missing id or a view of the wrong
 * type makes ButterKnife throw with the field description given in each call.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class NewUserHomePageActivity$$ViewInjector<T extends NewUserHomePageActivity> implements ButterKnife.Injector<T> {
  /**
   * The layout must provide every one of these ids, including the coordinator and app bar layouts,
   * the view pager and the tab layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order and stop at the first failure, leaving the fields before it
    // already assigned.
    view = finder.findRequiredView(source, R.id.id_user_home_pager_coordinator_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.id_user_home_pager_coordinator_layout, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.id_user_home_pager_appbar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.id_user_home_pager_appbar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.id_back_img, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_back_img, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.id_title_tv, "field 'mTitleTv'");
    // The id id_more_tv is cast into mMoreImg, an ImageView field, so the view with that id in the
    // layout has to be an ImageView.
    view = finder.findRequiredView(source, R.id.id_more_tv, "field 'mMoreImg'");
    target.mMoreImg = finder.castView(view, R.id.id_more_tv, "field 'mMoreImg'");
    view = finder.findRequiredView(source, R.id.id_idcard_img, "field 'mIdcardImg'");
    target.mIdcardImg = finder.castView(view, R.id.id_idcard_img, "field 'mIdcardImg'");
    view = finder.findRequiredView(source, R.id.id_user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.id_user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.id_fans_count_tv, "field 'mFansCountTv'");
    target.mFansCountTv = finder.castView(view, R.id.id_fans_count_tv, "field 'mFansCountTv'");
    view = finder.findRequiredView(source, R.id.id_follow_count_tv, "field 'mFollowCountTv'");
    target.mFollowCountTv = finder.castView(view, R.id.id_follow_count_tv, "field 'mFollowCountTv'");
    view = finder.findRequiredView(source, R.id.id_user_name, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.id_user_name, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.id_user_level, "field 'mUserLevelTv'");
    target.mUserLevelTv = finder.castView(view, R.id.id_user_level, "field 'mUserLevelTv'");
    view = finder.findRequiredView(source, R.id.id_user_introduce_tv, "field 'mUserIntroduceTv'");
    target.mUserIntroduceTv = finder.castView(view, R.id.id_user_introduce_tv, "field 'mUserIntroduceTv'");
    view = finder.findRequiredView(source, R.id.id_edit_info_tv, "field 'mEditInfoTv'");
    target.mEditInfoTv = finder.castView(view, R.id.id_edit_info_tv, "field 'mEditInfoTv'");
    view = finder.findRequiredView(source, R.id.id_status_layout, "field 'mStatusLayout'");
    target.mStatusLayout = finder.castView(view, R.id.id_status_layout, "field 'mStatusLayout'");
    view = finder.findRequiredView(source, R.id.id_att_layout, "field 'mAttLayout'");
    target.mAttLayout = finder.castView(view, R.id.id_att_layout, "field 'mAttLayout'");
    view = finder.findRequiredView(source, R.id.id_private_letter_layout, "field 'mPrivateLetterLayout'");
    target.mPrivateLetterLayout = finder.castView(view, R.id.id_private_letter_layout, "field 'mPrivateLetterLayout'");
    // The pager and tab layout are bound here, before the activity attaches the adapter and links
    // the tabs to the pager.
    view = finder.findRequiredView(source, R.id.id_user_home_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_user_home_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  /**
   * After this runs, any code in the activity that reads these fields would throw a
   * NullPointerException.
   */
  @Override public void reset(T target) {
    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mBackImg = null;
    target.mTitleTv = null;
    target.mMoreImg = null;
    target.mIdcardImg = null;
    target.mUserIcon = null;
    target.mFansCountTv = null;
    target.mFollowCountTv = null;
    target.mUserNameTv = null;
    target.mUserLevelTv = null;
    target.mUserIntroduceTv = null;
    target.mEditInfoTv = null;
    target.mStatusLayout = null;
    target.mAttLayout = null;
    target.mPrivateLetterLayout = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
