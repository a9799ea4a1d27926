/*
 * Binds the edit-account screen's views to the activity's fields and clears them again. inject
 * looks up each of 17 views in source by resource id through the finder, casts it to the field's
 * declared type and assigns it to the target. reset sets the same 17 fields back to null.
 * ButterKnife.inject in the activity's onCreate reaches inject, so every field is set before any
 * text or listener is applied to it.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * Generic over T so subclasses of the activity reuse the same bindings. Fields are assigned
 * directly, so in the activity they must be visible within this package and not private.
 */
public class NewEditAccountInfoActivity$$ViewInjector<T extends NewEditAccountInfoActivity>
    implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an exception naming the field when an id is absent from source, so
   * a layout missing any of these ids stops inject at that view. The quoted description string is
   * used only in such messages and must match the field name as spelled.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    // The finishBtn field is bound to the share_btn id; the activity turns that header button into
    // its save button.
    view = finder.findRequiredView(source, R.id.share_btn, "field 'finishBtn'");
    target.finishBtn = finder.castView(view, R.id.share_btn, "field 'finishBtn'");
    view = finder.findRequiredView(source, R.id.id_user_icon_layout, "field 'userIconLayout'");
    target.userIconLayout = finder.castView(view, R.id.id_user_icon_layout, "field 'userIconLayout'");
    view = finder.findRequiredView(source, R.id.id_user_icon_img, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.id_user_icon_img, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.id_nick_name_layout, "field 'nickNameLayout'");
    target.nickNameLayout = finder.castView(view, R.id.id_nick_name_layout, "field 'nickNameLayout'");
    view = finder.findRequiredView(source, R.id.id_user_nick_name_et, "field 'nickNameTv'");
    target.nickNameTv = finder.castView(view, R.id.id_user_nick_name_et, "field 'nickNameTv'");
    view = finder.findRequiredView(source, R.id.id_sex_layout, "field 'sexLayout'");
    target.sexLayout = finder.castView(view, R.id.id_sex_layout, "field 'sexLayout'");
    view = finder.findRequiredView(source, R.id.id_user_sex_tv, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.id_user_sex_tv, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.id_height_layout, "field 'heightLayout'");
    target.heightLayout = finder.castView(view, R.id.id_height_layout, "field 'heightLayout'");
    view = finder.findRequiredView(source, R.id.id_user_height_tv, "field 'heightTv'");
    target.heightTv = finder.castView(view, R.id.id_user_height_tv, "field 'heightTv'");
    view = finder.findRequiredView(source, R.id.id_age_layout, "field 'birthLayout'");
    target.birthLayout = finder.castView(view, R.id.id_age_layout, "field 'birthLayout'");
    // The age text view's field is spelled brithTv, and both the assignment and the description
    // string use that spelling.
    view = finder.findRequiredView(source, R.id.id_user_age_tv, "field 'brithTv'");
    target.brithTv = finder.castView(view, R.id.id_user_age_tv, "field 'brithTv'");
    view = finder.findRequiredView(source, R.id.id_location_layout, "field 'locationLayout'");
    target.locationLayout = finder.castView(view, R.id.id_location_layout, "field 'locationLayout'");
    view = finder.findRequiredView(source, R.id.id_user_location_tv, "field 'locationTv'");
    target.locationTv = finder.castView(view, R.id.id_user_location_tv, "field 'locationTv'");
    view = finder.findRequiredView(source, R.id.id_intro_layout, "field 'introLayout'");
    target.introLayout = finder.castView(view, R.id.id_intro_layout, "field 'introLayout'");
    view = finder.findRequiredView(source, R.id.id_user_intro_tv, "field 'introTv'");
    target.introTv = finder.castView(view, R.id.id_user_intro_tv, "field 'introTv'");
  }

  /**
   * Nulls every field that inject set, in the same order, so the target holds no view references
   * afterwards. Listeners already set on those views are left as they are.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.finishBtn = null;
    target.userIconLayout = null;
    target.userIcon = null;
    target.nickNameLayout = null;
    target.nickNameTv = null;
    target.sexLayout = null;
    target.sexTv = null;
    target.heightLayout = null;
    target.heightTv = null;
    target.birthLayout = null;
    target.brithTv = null;
    target.locationLayout = null;
    target.locationTv = null;
    target.introLayout = null;
    target.introTv = null;
  }
}
