/*
 * Fills the view fields of an EditAccountInfoActivity from an inflated layout and clears them
 * again. inject looks up each id in source through the ButterKnife finder, casts the view to the
 * field's widget type and assigns it to target. reset sets the same sixteen fields back to null.
 * Both methods must cover the same fields, ids and types as the activity's @InjectView
 * declarations, because the activity reads these fields directly once ButterKnife.inject returns.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * Typed on T so the same injector can fill an EditAccountInfoActivity or any subclass of it; the
 * fields it writes are package-private in the activity, which is why this class sits in the same
 * package.
 */
public class EditAccountInfoActivity$$ViewInjector<T extends EditAccountInfoActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each pair of lines first requires the id to
    // exist in source and then checks the widget type, and the quoted text names the field in the
    // message the finder reports when either step fails.
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.title_text, "field 'titleText'");
    // The layout id share_btn is bound to the field finishBtn, which the activity turns into its
    // save button.
    view = finder.findRequiredView(source, R.id.share_btn, "field 'finishBtn'");
    target.finishBtn = (TextView) finder.castView(view, R.id.share_btn, "field 'finishBtn'");
    view = finder.findRequiredView(source, R.id.id_user_icon_img, "field 'userIcon'");
    target.userIcon = (ImageView) finder.castView(view, R.id.id_user_icon_img, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.id_nick_name_layout, "field 'nickNameLayout'");
    target.nickNameLayout = (RelativeLayout) finder.castView(view, R.id.id_nick_name_layout, "field 'nickNameLayout'");
    view = finder.findRequiredView(source, R.id.id_user_nick_name_et, "field 'nickNameTv'");
    target.nickNameTv = (EditText) finder.castView(view, R.id.id_user_nick_name_et, "field 'nickNameTv'");
    view = finder.findRequiredView(source, R.id.id_sex_layout, "field 'sexLayout'");
    target.sexLayout = (RelativeLayout) finder.castView(view, R.id.id_sex_layout, "field 'sexLayout'");
    view = finder.findRequiredView(source, R.id.id_user_sex_tv, "field 'sexTv'");
    target.sexTv = (TextView) finder.castView(view, R.id.id_user_sex_tv, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.id_height_layout, "field 'heightLayout'");
    target.heightLayout = (RelativeLayout) finder.castView(view, R.id.id_height_layout, "field 'heightLayout'");
    view = finder.findRequiredView(source, R.id.id_user_height_tv, "field 'heightTv'");
    target.heightTv = (TextView) finder.castView(view, R.id.id_user_height_tv, "field 'heightTv'");
    view = finder.findRequiredView(source, R.id.id_age_layout, "field 'birthLayout'");
    target.birthLayout = (RelativeLayout) finder.castView(view, R.id.id_age_layout, "field 'birthLayout'");
    view = finder.findRequiredView(source, R.id.id_user_age_tv, "field 'brithTv'");
    target.brithTv = (TextView) finder.castView(view, R.id.id_user_age_tv, "field 'brithTv'");
    view = finder.findRequiredView(source, R.id.id_location_layout, "field 'locationLayout'");
    target.locationLayout = (RelativeLayout) finder.castView(view, R.id.id_location_layout, "field 'locationLayout'");
    view = finder.findRequiredView(source, R.id.id_user_location_tv, "field 'locationTv'");
    target.locationTv = (TextView) finder.castView(view, R.id.id_user_location_tv, "field 'locationTv'");
    view = finder.findRequiredView(source, R.id.id_intro_layout, "field 'introLayout'");
    target.introLayout = (RelativeLayout) finder.castView(view, R.id.id_intro_layout, "field 'introLayout'");
    view = finder.findRequiredView(source, R.id.id_user_intro_tv, "field 'introTv'");
    target.introTv = (TextView) finder.castView(view, R.id.id_user_intro_tv, "field 'introTv'");
  }

  /**
   * Nulls each reference that inject set, so the target no longer holds any view from the layout
   * afterwards.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.finishBtn = null;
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
