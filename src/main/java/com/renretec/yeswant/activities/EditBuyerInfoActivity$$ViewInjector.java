/*
 * Binds the views of the buyer-info editing screen to the fields of an EditBuyerInfoActivity and
 * later clears them. inject looks up each view by its resource id in the given source and casts it
 * into the matching field. reset sets the same fourteen fields back to null, so the two methods
 * must stay in step whenever a field is added or removed.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class EditBuyerInfoActivity$$ViewInjector<T extends com.renretec.yeswant.activities.EditBuyerInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: findRequiredView fails when an id is missing, and the quoted field
   * name is the text used in that failure and in a failed cast. The one view variable is reused
   * for every pair of calls, so each find must come directly before its cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts to whatever type the target field declares, here an ImageView, so changing
    // a field's type in the activity needs no change in these calls.
    view = finder.findRequiredView(source, R.id.id_edit_buyer_back, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_edit_buyer_back, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_edit_buyer_save_tv, "field 'mSaveTv'");
    target.mSaveTv = finder.castView(view, R.id.id_edit_buyer_save_tv, "field 'mSaveTv'");
    view = finder.findRequiredView(source, R.id.id_factual_name_et, "field 'mFactualInfoEt'");
    target.mFactualInfoEt = finder.castView(view, R.id.id_factual_name_et, "field 'mFactualInfoEt'");
    view = finder.findRequiredView(source, R.id.id_user_id_num_et, "field 'mIdNumEt'");
    target.mIdNumEt = finder.castView(view, R.id.id_user_id_num_et, "field 'mIdNumEt'");
    view = finder.findRequiredView(source, R.id.id_user_phone_et, "field 'mPhoneEt'");
    target.mPhoneEt = finder.castView(view, R.id.id_user_phone_et, "field 'mPhoneEt'");
    view = finder.findRequiredView(source, R.id.id_user_alipay_et, "field 'mAliPayEt'");
    target.mAliPayEt = finder.castView(view, R.id.id_user_alipay_et, "field 'mAliPayEt'");
    view = finder.findRequiredView(source, R.id.id_user_wechat_et, "field 'mWeChatEt'");
    target.mWeChatEt = finder.castView(view, R.id.id_user_wechat_et, "field 'mWeChatEt'");
    view = finder.findRequiredView(source, R.id.id_user_email_et, "field 'mEmailEt'");
    target.mEmailEt = finder.castView(view, R.id.id_user_email_et, "field 'mEmailEt'");
    view = finder.findRequiredView(source, R.id.id_front_img, "field 'mFrontIdImg'");
    target.mFrontIdImg = finder.castView(view, R.id.id_front_img, "field 'mFrontIdImg'");
    view = finder.findRequiredView(source, R.id.id_back_img, "field 'mBackIdImg'");
    target.mBackIdImg = finder.castView(view, R.id.id_back_img, "field 'mBackIdImg'");
    view = finder.findRequiredView(source, R.id.id_front_left_img, "field 'mFrontIdLeftImg'");
    target.mFrontIdLeftImg = finder.castView(view, R.id.id_front_left_img, "field 'mFrontIdLeftImg'");
    view = finder.findRequiredView(source, R.id.id_back_left_img, "field 'mBackIdLeftImg'");
    target.mBackIdLeftImg = finder.castView(view, R.id.id_back_left_img, "field 'mBackIdLeftImg'");
    view = finder.findRequiredView(source, R.id.id_upload_front_tv, "field 'mUploadFrontTv'");
    target.mUploadFrontTv = finder.castView(view, R.id.id_upload_front_tv, "field 'mUploadFrontTv'");
    view = finder.findRequiredView(source, R.id.id_upload_back_tv, "field 'mUploadBackTv'");
    target.mUploadBackTv = finder.castView(view, R.id.id_upload_back_tv, "field 'mUploadBackTv'");
  }

  /**
   * Drops every reference set in inject, so after reset the activity holds no views and any later
   * use of these fields sees null.
   */
  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mSaveTv = null;
    target.mFactualInfoEt = null;
    target.mIdNumEt = null;
    target.mPhoneEt = null;
    target.mAliPayEt = null;
    target.mWeChatEt = null;
    target.mEmailEt = null;
    target.mFrontIdImg = null;
    target.mBackIdImg = null;
    target.mFrontIdLeftImg = null;
    target.mBackIdLeftImg = null;
    target.mUploadFrontTv = null;
    target.mUploadBackTv = null;
  }
}
