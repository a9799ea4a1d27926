/*
 * Binds the supplier registration screen's views into the fields of a RegisterSupplierActivity,
 * and later clears them. ButterKnife calls inject once the layout is in place, passing a Finder
 * and a source to search. Each field gets the view found under its resource id, cast to the
 * field's declared type. reset sets each of the same 22 fields back to null, so the two methods
 * must stay in step: a field added to inject should also be cleared in reset. The activity relies
 * on every field being set before it attaches listeners in onCreate.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * Generic over T so the same injector also serves subclasses of RegisterSupplierActivity. It
 * writes the package-visible fields directly, which is why those fields cannot be private.
 */
public class RegisterSupplierActivity$$ViewInjector<T extends com.renretec.yeswant.activities.RegisterSupplierActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with an error naming the field if the
   * id is absent from the source, and then castView, which fails with the same description if the
   * view found is of another type. So a layout missing any of these 22 ids stops injection instead
   * of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted text is used only in those error messages and should name the field being
    // assigned.
    target.mBackImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_register_supplier_back_img, "field 'mBackImg'"), R.id.id_register_supplier_back_img, "field 'mBackImg'");
    target.mSaveTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_register_supplier_save_tv, "field 'mSaveTv'"), R.id.id_register_supplier_save_tv, "field 'mSaveTv'");
    target.mStoreNameEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_register_supplier_store_name_et, "field 'mStoreNameEt'"), R.id.id_register_supplier_store_name_et, "field 'mStoreNameEt'");
    target.mContactEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_register_supplier_contact_name_et, "field 'mContactEt'"), R.id.id_register_supplier_contact_name_et, "field 'mContactEt'");
    target.mIDCardEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_register_supplier_id_card_et, "field 'mIDCardEt'"), R.id.id_register_supplier_id_card_et, "field 'mIDCardEt'");
    target.mContactPhoneEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_register_supplier_contact_phone_et, "field 'mContactPhoneEt'"), R.id.id_register_supplier_contact_phone_et, "field 'mContactPhoneEt'");
    target.mAliPayEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_register_supplier_contact_alipay_et, "field 'mAliPayEt'"), R.id.id_register_supplier_contact_alipay_et, "field 'mAliPayEt'");
    target.mWeChatEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_register_supplier_wechat_et, "field 'mWeChatEt'"), R.id.id_register_supplier_wechat_et, "field 'mWeChatEt'");
    target.mEmailEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_register_supplier_email_et, "field 'mEmailEt'"), R.id.id_register_supplier_email_et, "field 'mEmailEt'");
    target.mStoreAddressEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_register_supplier_store_address_et, "field 'mStoreAddressEt'"), R.id.id_register_supplier_store_address_et, "field 'mStoreAddressEt'");
    target.mFrontIdImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_front_id_img, "field 'mFrontIdImg'"), R.id.id_supplier_front_id_img, "field 'mFrontIdImg'");
    target.mBackIdImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_back_id_img, "field 'mBackIdImg'"), R.id.id_supplier_back_id_img, "field 'mBackIdImg'");
    target.mFrontIdLeftImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_front_id_left_img, "field 'mFrontIdLeftImg'"), R.id.id_supplier_front_id_left_img, "field 'mFrontIdLeftImg'");
    target.mBackIdLeftImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_back_left_img, "field 'mBackIdLeftImg'"), R.id.id_supplier_back_left_img, "field 'mBackIdLeftImg'");
    target.mUploadFrontTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_upload_front_tv, "field 'mUploadFrontTv'"), R.id.id_supplier_upload_front_tv, "field 'mUploadFrontTv'");
    target.mUploadBackTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_upload_back_tv, "field 'mUploadBackTv'"), R.id.id_supplier_upload_back_tv, "field 'mUploadBackTv'");
    target.mHasStoreLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_register_has_store_layout, "field 'mHasStoreLayout'"), R.id.id_register_has_store_layout, "field 'mHasStoreLayout'");
    target.mStoreAddressLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_store_address_layout, "field 'mStoreAddressLayout'"), R.id.id_store_address_layout, "field 'mStoreAddressLayout'");
    target.mSelectHasStoreTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_select_has_store_tv, "field 'mSelectHasStoreTv'"), R.id.id_select_has_store_tv, "field 'mSelectHasStoreTv'");
    target.mAgreeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_agree_layout, "field 'mAgreeLayout'"), R.id.id_supplier_agree_layout, "field 'mAgreeLayout'");
    // The activity declares this field as a Button, so the view under id_protocol_tv must be a
    // Button or a subclass of it.
    target.mYesProtocolTv = (Button) finder.castView((View) finder.findRequiredView(source, R.id.id_protocol_tv, "field 'mYesProtocolTv'"), R.id.id_protocol_tv, "field 'mYesProtocolTv'");
    target.mAgreeCbImg = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.id_agree_cb_img, "field 'mAgreeCbImg'"), R.id.id_agree_cb_img, "field 'mAgreeCbImg'");
  }

  /**
   * Drops each reference that inject set, so the target no longer holds its views. Listeners that
   * the activity attached to those views are not removed here.
   */
  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mSaveTv = null;
    target.mStoreNameEt = null;
    target.mContactEt = null;
    target.mIDCardEt = null;
    target.mContactPhoneEt = null;
    target.mAliPayEt = null;
    target.mWeChatEt = null;
    target.mEmailEt = null;
    target.mStoreAddressEt = null;
    target.mFrontIdImg = null;
    target.mBackIdImg = null;
    target.mFrontIdLeftImg = null;
    target.mBackIdLeftImg = null;
    target.mUploadFrontTv = null;
    target.mUploadBackTv = null;
    target.mHasStoreLayout = null;
    target.mStoreAddressLayout = null;
    target.mSelectHasStoreTv = null;
    target.mAgreeLayout = null;
    target.mYesProtocolTv = null;
    target.mAgreeCbImg = null;
  }
}
