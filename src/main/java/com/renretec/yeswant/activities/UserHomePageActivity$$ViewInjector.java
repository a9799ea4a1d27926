/*
 * Binds each view field of UserHomePageActivity to a view in the given source and clears them
 * again. inject fetches each id through the ButterKnife Finder, requires it to be present and
 * casts it to the field's declared type. reset nulls the same set of fields. The ids and field
 * names here must match the @InjectView annotations on the activity one for one, or a lookup fails
 * or a field is left unbound.
 */
package com.renretec.yeswant.activities;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * The generic bound lets one injector serve UserHomePageActivity or any subclass, since every
 * field it touches is declared on that activity.
 */
public class UserHomePageActivity$$ViewInjector<T extends UserHomePageActivity> implements ButterKnife.Injector<T> {
  /**
   * Each statement is independent: findRequiredView looks the id up in source and fails with the
   * quoted field description if it is missing, then castView converts the view to the field type
   * using the same id and description for its failure message. After this returns, every field
   * below is non-null, which onCreate relies on because it uses the views right after
   * ButterKnife.inject.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mCoordinatorLayout = finder.castView(finder.findRequiredView(source, R.id.id_user_home_pager_coordinator_layout, "field 'mCoordinatorLayout'"), R.id.id_user_home_pager_coordinator_layout, "field 'mCoordinatorLayout'");
    target.mAppBarLayout = finder.castView(finder.findRequiredView(source, R.id.id_user_home_pager_appbar_layout, "field 'mAppBarLayout'"), R.id.id_user_home_pager_appbar_layout, "field 'mAppBarLayout'");
    target.mTitleMask = finder.castView(finder.findRequiredView(source, R.id.id_title_mask, "field 'mTitleMask'"), R.id.id_title_mask, "field 'mTitleMask'");
    target.mBackImg = finder.castView(finder.findRequiredView(source, R.id.id_user_home_page_back_img, "field 'mBackImg'"), R.id.id_user_home_page_back_img, "field 'mBackImg'");
    target.mTitleTv = finder.castView(finder.findRequiredView(source, R.id.id_user_home_page_title_tv, "field 'mTitleTv'"), R.id.id_user_home_page_title_tv, "field 'mTitleTv'");
    // The field mMoreImg takes the view under id_more_tv, so castView must find an ImageView
    // there; the activity's click switch also keys on id_more_tv.
    target.mMoreImg = finder.castView(finder.findRequiredView(source, R.id.id_more_tv, "field 'mMoreImg'"), R.id.id_more_tv, "field 'mMoreImg'");
    target.mIdcardImg = finder.castView(finder.findRequiredView(source, R.id.id_idcard_img, "field 'mIdcardImg'"), R.id.id_idcard_img, "field 'mIdcardImg'");
    target.mUserIcon = finder.castView(finder.findRequiredView(source, R.id.id_user_icon, "field 'mUserIcon'"), R.id.id_user_icon, "field 'mUserIcon'");
    target.mUserIconType = finder.castView(finder.findRequiredView(source, R.id.id_user_icon_type, "field 'mUserIconType'"), R.id.id_user_icon_type, "field 'mUserIconType'");
    target.mFansCountTv = finder.castView(finder.findRequiredView(source, R.id.id_fans_count_tv, "field 'mFansCountTv'"), R.id.id_fans_count_tv, "field 'mFansCountTv'");
    target.mFollowCountTv = finder.castView(finder.findRequiredView(source, R.id.id_follow_count_tv, "field 'mFollowCountTv'"), R.id.id_follow_count_tv, "field 'mFollowCountTv'");
    target.mUserNameTv = finder.castView(finder.findRequiredView(source, R.id.id_home_page_user_name, "field 'mUserNameTv'"), R.id.id_home_page_user_name, "field 'mUserNameTv'");
    target.mUserIntroduceTv = finder.castView(finder.findRequiredView(source, R.id.id_user_introduce_tv, "field 'mUserIntroduceTv'"), R.id.id_user_introduce_tv, "field 'mUserIntroduceTv'");
    target.mEditInfoTv = finder.castView(finder.findRequiredView(source, R.id.id_edit_info_tv, "field 'mEditInfoTv'"), R.id.id_edit_info_tv, "field 'mEditInfoTv'");
    target.mFansCountLayout = finder.castView(finder.findRequiredView(source, R.id.id_fans_count_layout, "field 'mFansCountLayout'"), R.id.id_fans_count_layout, "field 'mFansCountLayout'");
    target.mFollowCountLayout = finder.castView(finder.findRequiredView(source, R.id.id_follow_count_layout, "field 'mFollowCountLayout'"), R.id.id_follow_count_layout, "field 'mFollowCountLayout'");
    target.mStatusLayout = finder.castView(finder.findRequiredView(source, R.id.id_status_layout, "field 'mStatusLayout'"), R.id.id_status_layout, "field 'mStatusLayout'");
    target.mAttLayout = finder.castView(finder.findRequiredView(source, R.id.id_att_layout, "field 'mAttLayout'"), R.id.id_att_layout, "field 'mAttLayout'");
    target.mPrivateLetterLayout = finder.castView(finder.findRequiredView(source, R.id.id_private_letter_layout, "field 'mPrivateLetterLayout'"), R.id.id_private_letter_layout, "field 'mPrivateLetterLayout'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.id_user_home_viewpager, "field 'mViewPager'"), R.id.id_user_home_viewpager, "field 'mViewPager'");
    // This is the only id here without the id_ prefix; it must still match the id used in the
    // activity's @InjectView annotation for mTabLayout.
    target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    target.mStatusIcon = finder.castView(finder.findRequiredView(source, R.id.id_att_status_icon, "field 'mStatusIcon'"), R.id.id_att_status_icon, "field 'mStatusIcon'");
    target.mAttTv = finder.castView(finder.findRequiredView(source, R.id.id_att_tv, "field 'mAttTv'"), R.id.id_att_tv, "field 'mAttTv'");
    // The no-data layout is bound like the rest even though it stays hidden until the account
    // request fails.
    target.mNoDataLayout = finder.castView(finder.findRequiredView(source, R.id.id_user_home_page_no_data_layout, "field 'mNoDataLayout'"), R.id.id_user_home_page_no_data_layout, "field 'mNoDataLayout'");
  }

  /**
   * Sets every field that inject assigned back to null, in the same order, so the target holds no
   * view references afterward. Nothing in the activity calls this directly.
   */
  @Override public void reset(T target) {
    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mTitleMask = null;
    target.mBackImg = null;
    target.mTitleTv = null;
    target.mMoreImg = null;
    target.mIdcardImg = null;
    target.mUserIcon = null;
    target.mUserIconType = null;
    target.mFansCountTv = null;
    target.mFollowCountTv = null;
    target.mUserNameTv = null;
    target.mUserIntroduceTv = null;
    target.mEditInfoTv = null;
    target.mFansCountLayout = null;
    target.mFollowCountLayout = null;
    target.mStatusLayout = null;
    target.mAttLayout = null;
    target.mPrivateLetterLayout = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mStatusIcon = null;
    target.mAttTv = null;
    target.mNoDataLayout = null;
  }
}
