/*
 * Collects a consignee name, phone, district and street detail, validates them and sends them to
 * the server as a new shipping address. The district comes back from DistrictActivity through
 * onActivityResult and is kept in fields, while the other values are read straight from the
 * EditTexts at submit time. A successful save sets saved, posts ManageAddressEvent notices on
 * EventBus and leaves through onBackPressed, which then skips the discard prompt. The back image
 * and the system back key both go through onBackPressed, which asks before dropping any typed
 * input.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.AddressInfo;
import com.renretec.yeswant.models.ManageAddressEvent;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.CommonUtils;
import com.renretec.yeswant.views.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.id_add_address_back)
	ImageView mBackImg;
	
	@InjectView(R.id.id_add_address_save_tv)
	TextView mSaveTv;
	
	@InjectView(R.id.id_consignee_name_et)
	EditText mNameEt;
	
	@InjectView(R.id.id_consignee_telephone_et)
	EditText mPhoneEt;
	
	@InjectView(R.id.id_select_city_name_tv)
	TextView mCityNameTv;
	
	@InjectView(R.id.id_edit_detail_address)
	EditText mDetailAddressEt;
	
	@InjectView(R.id.id_default_address_cb)
	CheckBox mDefaultCb;
	
	@InjectView(R.id.id_add_address_pbar)
	ProgressBar mPbar;
	
	
	/**
	 * Set from the picker's district code, so it holds the same value as districtCode; this is
	 * what saveAddress sends as the city code.
	 */
	private String cityCode;
	private String districtCode;
	private String districtName;
	/**
	 * Mirrors the default checkbox as the server flag: "1" when checked, "0" otherwise.
	 */
	private String defaultFlag = "0";
	
	/**
	 * 添加成功标志
	 */
	private boolean saved;
	
	/**
	 * 订单页面触过来的
	 */
	private boolean selectedFromOrder = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address_layout);
		ButterKnife.inject(this);
		MobclickAgent.onEvent(this, "add_address");
		
		mBackImg.setOnClickListener(this);
		mCityNameTv.setOnClickListener(this);
		mSaveTv.setOnClickListener(this);
		
		// Unchecked before the listener is attached, so no callback fires and defaultFlag keeps
		// its initial "0".
		mDefaultCb.setChecked(false);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// A true from_type_key marks the order page as the caller; a successful save then also
			// posts the new address for selection there.
			selectedFromOrder = bundle.getBoolean("from_type_key", false);
		}
		

		mDefaultCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					defaultFlag = "1";
				}else{
					defaultFlag = "0";
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_select_city_name_tv:
			openDistrictPicker();
			break;
		case R.id.id_add_address_save_tv:
			submitAddress();
			break;
		case R.id.id_add_address_back:
			// Routed through onBackPressed so the back image gets the same discard check as the
			// system back key.
			onBackPressed();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Hidden first so it is not left showing behind the discard dialog or on a finishing
		// screen.
		mPbar.setVisibility(View.GONE);
		// After a successful save, saved is true and the screen closes without asking; otherwise
		// any entered value triggers the discard prompt.
		if (!saved && hasUnsavedInput()){
			showDiscardDialog();
		}else{
			CommonUtils.hideSoftKeyboard(AddAddressActivity.this, AddAddressActivity.this.getWindow().peekDecorView());
			this.finish();
		}
	}

	private void openDistrictPicker() {
		Intent intent = new Intent(AddAddressActivity.this,DistrictActivity.class);
		// Request code 1 is the one onActivityResult matches to read the picked district.
		startActivityForResult(intent, 1);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent leaves the previously picked district and its label unchanged.
		if (data != null) {
			if (requestCode == 1) {
				Bundle bundle = data.getExtras();
				districtName = bundle.getString("district_name_key", "");
				districtCode = bundle.getString("district_code_key", "");
				cityCode = districtCode;
				// Dashes are shown as spaces, e.g. "A-B-C" displays as "A B C", while districtName
				// keeps the dashes and is what gets submitted.
				mCityNameTv.setText(districtName.replace("-", " "));
			}
		}
	}
	
	/**
	 * 提交保存收货地址
	 * @return
	 */
	private boolean submitAddress(){
		
		// Checks run in a fixed order, and the first failure shows its dialog and returns false:
		// name present, trimmed name 2 to 15 characters, phone present, district picked, trimmed
		// detail at least 5 characters. E.g. a name of " A " trims to length 1 and is rejected
		// before the phone is looked at. A true result means only that the request was sent, not
		// that it succeeded; onClick ignores the value.
		String errorMessage;
		
		if (isNotBlank(mNameEt.getText().toString())) {
			
			if(mNameEt.getText().toString().trim().length() < 2 || mNameEt.getText().toString().trim().length() > 15 ){
				showErrorDialog(getResources().getString(R.string.str_name_out_limit_tips));
				return false;
			}
			
			if (isNotBlank(mPhoneEt.getText().toString())) {

				if (isNotBlank(districtName)) {
					
					// The length check uses the trimmed text, so five spaces count as zero
					// characters and fail here.
					if(mDetailAddressEt.getText().toString().trim().length() < 5){
						showErrorDialog(getResources().getString(R.string.str_detail_address_less));
						return false;
					}
					
					if (isNotBlank(mDetailAddressEt.getText().toString())) {
						// Shown while the request runs; the response listener hides it again.
						mPbar.setVisibility(View.VISIBLE);
						// All text values are trimmed before sending, and the street code from
						// this path is always an empty string.
						saveAddress(cityCode,
								districtName.trim(),
								mDetailAddressEt.getText().toString().trim(),
								mPhoneEt.getText().toString().trim(), "",
								mNameEt.getText().toString().trim(), defaultFlag);
					} else {
						errorMessage = getResources().getString(R.string.str_detail_address_empty_tips);
						showErrorDialog(errorMessage);
						return false;
					}

				} else {
					errorMessage = getResources().getString(R.string.str_city_empty_tips);
					showErrorDialog(errorMessage);
					return false;
				}

			} else {
				errorMessage = getResources().getString(R.string.str_phone_empty_tips);
				showErrorDialog(errorMessage);
				return false;
			}

		} else {
			errorMessage = getResources().getString(R.string.str_consignee_empty_tips);
			showErrorDialog(errorMessage);
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * True for any non-null string with a non-whitespace character; null, "" and "   " are all
	 * blank.
	 */
	private boolean isNotBlank(String str) {
		if (str != null && !"".equals(str.trim())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The request type 3 files it under BaseActivity's destroy list, as any type other than 1 or 2
	 * does.
	 */
	private void saveAddress(String cityCode, final String cityNames, final String details,
			final String phone, String streetCode, final String userName, final String isDefault) {
		// 请求在onDestroy时取消
		addRequest(ServerApiManager.getInstance().addAddress(cityCode, cityNames, details,
				phone, streetCode, userName, isDefault,
				new HttpManager.IResponseListener<String>() {

					@Override
					public void onResult(String t, YesError error) {
						mPbar.setVisibility(View.GONE);
						if (error == null) {
							// Set before onBackPressed below so that call finishes directly
							// instead of showing the discard prompt.
							saved = true;
							EventBus.getDefault().post(new ManageAddressEvent(ManageAddressEvent.Action.ADD_ADDRESS));
							
							if(selectedFromOrder){
								// Built from the submitted values, not from the server reply t, so
								// it carries only name, phone, district names and details.
								ManageAddressEvent newEvent = new ManageAddressEvent(ManageAddressEvent.Action.SELECT_ORDER_ADDRESS);
								AddressInfo addressInfo = new AddressInfo();
								addressInfo.setUser_name(userName);
								addressInfo.setPhone(phone);
								addressInfo.setCity_names(cityNames);
								addressInfo.setDetails(details);
								newEvent.setAddressInfo(addressInfo);
								EventBus.getDefault().post(newEvent);
							}
							
							onBackPressed();
						} else {
							// 显示错误
							Toast.makeText(AddAddressActivity.this, error.getErrorText(), Toast.LENGTH_SHORT).show();
						}
					}
				}), 3);
	}
	
	/**
	 * && binds tighter than ||, so each line is one independent test; any non-blank field, a
	 * picked district or a checked default box counts as unsaved input.
	 */
	private boolean hasUnsavedInput() {
		return mNameEt.getText() !=null && !mNameEt.getText().toString().trim().equals("")
				|| mPhoneEt.getText() !=null && !mPhoneEt.getText().toString().trim().equals("")
				|| districtName !=null && !districtName.trim().equals("")
				|| mDetailAddressEt.getText() !=null && !mDetailAddressEt.getText().toString().trim().equals("")
				|| defaultFlag !=null && !defaultFlag.equals("0");
	}
	
	
	
	
	/**
	 * The button click calls dismiss(), and the form keeps what was entered so it can be
	 * corrected.
	 */
	private void showErrorDialog(String errorMessage) {
		CommonDialog dialog = new CommonDialog(this, new CommonDialog.OnClickListener() {
			@Override
			public void onButtonClick(View view, int which) {
				dismiss();
			}
		});
		dialog.showSingleButton(errorMessage, getResources().getString(R.string.confirm));
	}
	
	private void showDiscardDialog() {
		new CommonDialog(this, new CommonDialog.OnClickListener(){
			@Override
			public void onButtonClick(View view, int which) {
				// A click reported as which == 1 finishes without saving; any other index calls
				// dismiss() and stays on the form.
				if(which == 1){
					finish();
				}else{
					dismiss();
				}
			}
		}).showTwoButtons(getResources().getString(R.string.str_edit_info_not_save_tip),
				getResources().getString(R.string.cancel),
				getResources().getString(R.string.str_ok));
	}
	
	
	/**
	 * 通知finish
	 * @param event
	 */
	public void onEventMainThread(ActivityFinishEvent event){
		// Closes the form on a FINISH action, the action BaseActivity posts after a forced logout;
		// other actions are ignored.
		if(event.getAction() == ActivityFinishEvent.Action.FINISH){
			finish();
		}
	}

}
