/*
 * Wires each view field of RegisterBuyerActivity to the view with the matching resource id, and
 * clears those fields again. inject looks up each of the fourteen ids in the source with
 * findRequiredView. castView then converts the result to the field's declared type. The quoted
 * field description is what the finder reports when the lookup or the cast fails. reset sets the
 * same fourteen fields back to null, so inject and reset must list the same fields.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * The type parameter lets one injector fill RegisterBuyerActivity or any subclass of it, because
 * it only touches fields declared on that class.
 */
public class RegisterBuyerActivity$$ViewInjector<T extends com.renretec.yeswant.activities.RegisterBuyerActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T activity, Object source)
  {
    activity.mBackImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.id_register_buyer_back, "field 'mBackImg'"), R.id.id_register_buyer_back, "field 'mBackImg'"));
    activity.mSaveTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.id_register_buyer_save_tv, "field 'mSaveTv'"), R.id.id_register_buyer_save_tv, "field 'mSaveTv'"));
    activity.mFactualInfoEt = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.id_factual_name_et, "field 'mFactualInfoEt'"), R.id.id_factual_name_et, "field 'mFactualInfoEt'"));
    activity.mIdNumEt = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.id_user_id_num_et, "field 'mIdNumEt'"), R.id.id_user_id_num_et, "field 'mIdNumEt'"));
    activity.mPhoneEt = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.id_user_phone_et, "field 'mPhoneEt'"), R.id.id_user_phone_et, "field 'mPhoneEt'"));
    activity.mAliPayEt = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.id_user_alipay_et, "field 'mAliPayEt'"), R.id.id_user_alipay_et, "field 'mAliPayEt'"));
    activity.mWeChatEt = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.id_user_wechat_et, "field 'mWeChatEt'"), R.id.id_user_wechat_et, "field 'mWeChatEt'"));
    activity.mEmailEt = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.id_user_email_et, "field 'mEmailEt'"), R.id.id_user_email_et, "field 'mEmailEt'"));
    activity.mFrontIdImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.id_front_img, "field 'mFrontIdImg'"), R.id.id_front_img, "field 'mFrontIdImg'"));
    activity.mBackIdImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.id_back_img, "field 'mBackIdImg'"), R.id.id_back_img, "field 'mBackIdImg'"));
    activity.mFrontIdLeftImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.id_front_left_img, "field 'mFrontIdLeftImg'"), R.id.id_front_left_img, "field 'mFrontIdLeftImg'"));
    activity.mBackIdLeftImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.id_back_left_img, "field 'mBackIdLeftImg'"), R.id.id_back_left_img, "field 'mBackIdLeftImg'"));
    activity.mUploadFrontTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.id_upload_front_tv, "field 'mUploadFrontTv'"), R.id.id_upload_front_tv, "field 'mUploadFrontTv'"));
    activity.mUploadBackTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.id_upload_back_tv, "field 'mUploadBackTv'"), R.id.id_upload_back_tv, "field 'mUploadBackTv'"));
  }

  /**
   * A field assigned in inject but left out here would stay reachable from the activity after
   * reset, so add new fields to both methods.
   */
  @Override
  public void reset(T activity)
  {
    activity.mBackImg = null;
    activity.mSaveTv = null;
    activity.mFactualInfoEt = null;
    activity.mIdNumEt = null;
    activity.mPhoneEt = null;
    activity.mAliPayEt = null;
    activity.mWeChatEt = null;
    activity.mEmailEt = null;
    activity.mFrontIdImg = null;
    activity.mBackIdImg = null;
    activity.mFrontIdLeftImg = null;
    activity.mBackIdLeftImg = null;
    activity.mUploadFrontTv = null;
    activity.mUploadBackTv = null;
  }
}
