/*
 * Connects each view field of EditSupplierInfoActivity to the view that has the matching resource
 * id, and clears those fields again later. inject asks the ButterKnife Finder to look up every
 * required view in the given source, casts it to the field's declared type and writes it straight
 * into the target's field. reset sets the same fields back to null. Both methods cover the same 27
 * fields as the activity's @InjectView declarations, so adding, renaming or removing a view field
 * there needs a matching line in both methods here.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * The type bound lets this class write the activity's package-private fields directly, so it must
 * stay in the same package as EditSupplierInfoActivity.
 */
public class EditSupplierInfoActivity$$ViewInjector<T extends EditSupplierInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView raises an error when the id is not found in the source, and castView raises
   * one when the found view is not of the field's type. The quoted field name in each call appears
   * only in those error messages. Each field is resolved on its own, so the order of these lines
   * does not matter.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Every line has the same shape, with the id passed twice: once for the lookup and once for
    // the cast. Changing a field's id therefore means editing both places.
    target.mBackImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_back_img, "field 'mBackImg'"), R.id.id_supplier_back_img, "field 'mBackImg'");
    target.mSaveTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_save_tv, "field 'mSaveTv'"), R.id.id_supplier_save_tv, "field 'mSaveTv'");
    target.mStoreNameEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_store_name_et, "field 'mStoreNameEt'"), R.id.id_supplier_store_name_et, "field 'mStoreNameEt'");
    target.mContactEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_contact_name_et, "field 'mContactEt'"), R.id.id_supplier_contact_name_et, "field 'mContactEt'");
    target.mIDCardEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_id_card_et, "field 'mIDCardEt'"), R.id.id_supplier_id_card_et, "field 'mIDCardEt'");
    target.mContactPhoneEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_contact_phone_et, "field 'mContactPhoneEt'"), R.id.id_supplier_contact_phone_et, "field 'mContactPhoneEt'");
    target.mAliPayEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_contact_alipay_et, "field 'mAliPayEt'"), R.id.id_supplier_contact_alipay_et, "field 'mAliPayEt'");
    target.mWeChatEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_wechat_et, "field 'mWeChatEt'"), R.id.id_supplier_wechat_et, "field 'mWeChatEt'");
    target.mEmailEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_email_et, "field 'mEmailEt'"), R.id.id_supplier_email_et, "field 'mEmailEt'");
    target.mStoreAddressEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_store_address_et, "field 'mStoreAddressEt'"), R.id.id_supplier_store_address_et, "field 'mStoreAddressEt'");
    target.mBankNameEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_bank_et, "field 'mBankNameEt'"), R.id.id_supplier_bank_et, "field 'mBankNameEt'");
    target.mAccountName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_account_name_et, "field 'mAccountName'"), R.id.id_supplier_account_name_et, "field 'mAccountName'");
    target.mBankAddressEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_bank_address_et, "field 'mBankAddressEt'"), R.id.id_supplier_bank_address_et, "field 'mBankAddressEt'");
    target.mBankNumEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_bank_num_et, "field 'mBankNumEt'"), R.id.id_supplier_bank_num_et, "field 'mBankNumEt'");
    // This is the checkbox whose change listener, set in the activity's onCreate, keeps the
    // operating status string in step with it.
    target.mOpenStateCb = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_store_open_state_cb, "field 'mOpenStateCb'"), R.id.id_supplier_store_open_state_cb, "field 'mOpenStateCb'");
    target.mFrontIdImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_front_id_img, "field 'mFrontIdImg'"), R.id.id_supplier_front_id_img, "field 'mFrontIdImg'");
    target.mBackIdImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_back_id_img, "field 'mBackIdImg'"), R.id.id_supplier_back_id_img, "field 'mBackIdImg'");
    target.mFrontIdLeftImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_front_id_left_img, "field 'mFrontIdLeftImg'"), R.id.id_supplier_front_id_left_img, "field 'mFrontIdLeftImg'");
    target.mBackIdLeftImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_back_left_img, "field 'mBackIdLeftImg'"), R.id.id_supplier_back_left_img, "field 'mBackIdLeftImg'");
    target.mUploadFrontTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_upload_front_tv, "field 'mUploadFrontTv'"), R.id.id_supplier_upload_front_tv, "field 'mUploadFrontTv'");
    target.mUploadBackTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_upload_back_tv, "field 'mUploadBackTv'"), R.id.id_supplier_upload_back_tv, "field 'mUploadBackTv'");
    target.mHasStoreLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_edit_has_store_layout, "field 'mHasStoreLayout'"), R.id.id_edit_has_store_layout, "field 'mHasStoreLayout'");
    target.mStoreAddressLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_edit_store_address_layout, "field 'mStoreAddressLayout'"), R.id.id_edit_store_address_layout, "field 'mStoreAddressLayout'");
    target.mSelectHasStoreTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_et_select_has_store_tv, "field 'mSelectHasStoreTv'"), R.id.id_et_select_has_store_tv, "field 'mSelectHasStoreTv'");
    target.mAgreeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_supplier_agree_layout, "field 'mAgreeLayout'"), R.id.id_supplier_agree_layout, "field 'mAgreeLayout'");
    // The views with these two ids in the layout must be an ImageButton and a Button, or
    // subclasses of them, for the casts to succeed.
    target.mAgreeImg = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.id_agree_cb_img, "field 'mAgreeImg'"), R.id.id_agree_cb_img, "field 'mAgreeImg'");
    target.mProtocolBut = (Button) finder.castView((View) finder.findRequiredView(source, R.id.id_protocol_tv, "field 'mProtocolBut'"), R.id.id_protocol_tv, "field 'mProtocolBut'");
  }

  /**
   * Only the field references are cleared. The views, their listeners and their contents are left
   * untouched. After this call the activity must not use these fields until inject runs again, or
   * it will hit null.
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
    target.mBankNameEt = null;
    target.mAccountName = null;
    target.mBankAddressEt = null;
    target.mBankNumEt = null;
    target.mOpenStateCb = null;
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
    target.mAgreeImg = null;
    target.mProtocolBut = null;
  }
}
