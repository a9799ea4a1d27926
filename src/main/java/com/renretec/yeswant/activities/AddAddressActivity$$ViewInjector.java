/*
 * Binds the eight views of the address-entry layout into AddAddressActivity's package-private
 * fields and clears them again. inject looks up each view by resource id in source and casts it to
 * the field's declared type. reset sets every field back to null. ButterKnife.inject in the
 * activity's onCreate runs inject, so the fields hold views only after that call.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class AddAddressActivity$$ViewInjector<T extends AddAddressActivity> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails when no view with the id exists. The quoted field name in the
		// description goes into that failure message, so it should match the target field.
		target.mBackImg = finder.castView((View) finder.findRequiredView(source, R.id.id_add_address_back, "field 'mBackImg'"), R.id.id_add_address_back, "field 'mBackImg'");
		target.mSaveTv = finder.castView((View) finder.findRequiredView(source, R.id.id_add_address_save_tv, "field 'mSaveTv'"), R.id.id_add_address_save_tv, "field 'mSaveTv'");
		target.mNameEt = finder.castView((View) finder.findRequiredView(source, R.id.id_consignee_name_et, "field 'mNameEt'"), R.id.id_consignee_name_et, "field 'mNameEt'");
		target.mPhoneEt = finder.castView((View) finder.findRequiredView(source, R.id.id_consignee_telephone_et, "field 'mPhoneEt'"), R.id.id_consignee_telephone_et, "field 'mPhoneEt'");
		target.mCityNameTv = finder.castView((View) finder.findRequiredView(source, R.id.id_select_city_name_tv, "field 'mCityNameTv'"), R.id.id_select_city_name_tv, "field 'mCityNameTv'");
		target.mDetailAddressEt = finder.castView((View) finder.findRequiredView(source, R.id.id_edit_detail_address, "field 'mDetailAddressEt'"), R.id.id_edit_detail_address, "field 'mDetailAddressEt'");
		target.mDefaultCb = finder.castView((View) finder.findRequiredView(source, R.id.id_default_address_cb, "field 'mDefaultCb'"), R.id.id_default_address_cb, "field 'mDefaultCb'");
		target.mPbar = finder.castView((View) finder.findRequiredView(source, R.id.id_add_address_pbar, "field 'mPbar'"), R.id.id_add_address_pbar, "field 'mPbar'");
	}
	
	@Override
	public void reset(T target)
	{
		// Drops the view references so the target holds no views after reset; nothing else is
		// undone here.
		target.mBackImg = null;
		target.mSaveTv = null;
		target.mNameEt = null;
		target.mPhoneEt = null;
		target.mCityNameTv = null;
		target.mDetailAddressEt = null;
		target.mDefaultCb = null;
		target.mPbar = null;
	}
	
}
