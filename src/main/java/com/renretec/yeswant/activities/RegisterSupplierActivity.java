/*
 * Drives the supplier registration form: it collects store, contact and payment fields, two
 * cropped ID photos and a store-type choice, checks them, then uploads and submits them. Photo
 * paths arrive through EventBus SelectPhotoEvent messages, and each one starts a crop through
 * PhotoHelper. The crop result in onActivityResult is scaled into frontIdBitmap or backIdBitmap,
 * depending on isFront. Saving runs validateInput and then a chain of callbacks: the front photo
 * upload, the back photo upload and submitRegistration, each started only on the previous step's
 * success. The store-type dialog reports back through onSelectHasOfflineStore, which switches
 * between the address row and the agreement row that validation demands for each type.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.SelectPhotoEvent;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.CommonUtils;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.SupplierSelectStoreDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应商注册页面
 */
public class RegisterSupplierActivity extends BaseActivity implements View.OnClickListener,
		SupplierSelectStoreDialog.SelectHasOfflineStoreInterface {
	@InjectView(R.id.id_register_supplier_back_img)
	ImageView mBackImg;
	@InjectView(R.id.id_register_supplier_save_tv)
	TextView mSaveTv;
	@InjectView(R.id.id_register_supplier_store_name_et)
	EditText mStoreNameEt;
	@InjectView(R.id.id_register_supplier_contact_name_et)
	EditText mContactEt;
	@InjectView(R.id.id_register_supplier_id_card_et)
	EditText mIDCardEt;
	@InjectView(R.id.id_register_supplier_contact_phone_et)
	EditText mContactPhoneEt;
	@InjectView(R.id.id_register_supplier_contact_alipay_et)
	EditText mAliPayEt;
	@InjectView(R.id.id_register_supplier_wechat_et)
	EditText mWeChatEt;
	@InjectView(R.id.id_register_supplier_email_et)
	EditText mEmailEt;
	@InjectView(R.id.id_register_supplier_store_address_et)
	EditText mStoreAddressEt;
	@InjectView(R.id.id_supplier_front_id_img)
	ImageView mFrontIdImg;
	@InjectView(R.id.id_supplier_back_id_img)
	ImageView mBackIdImg;
	@InjectView(R.id.id_supplier_front_id_left_img)
	ImageView mFrontIdLeftImg;
	@InjectView(R.id.id_supplier_back_left_img)
	ImageView mBackIdLeftImg;
	@InjectView(R.id.id_supplier_upload_front_tv)
	TextView mUploadFrontTv;
	@InjectView(R.id.id_supplier_upload_back_tv)
	TextView mUploadBackTv;
	@InjectView(R.id.id_register_has_store_layout)
	RelativeLayout mHasStoreLayout;
	@InjectView(R.id.id_store_address_layout)
	RelativeLayout mStoreAddressLayout;
	@InjectView(R.id.id_select_has_store_tv)
	TextView mSelectHasStoreTv;
	@InjectView(R.id.id_supplier_agree_layout)
	RelativeLayout mAgreeLayout;
	@InjectView(R.id.id_protocol_tv)
	Button mYesProtocolTv;
	@InjectView(R.id.id_agree_cb_img)
	ImageButton mAgreeCbImg;
	/**
	 * Read from the "code" intent extra in onCreate and passed unchanged to registerSupplier. It
	 * stays null if the activity was started without extras.
	 */
	private String supplierCode;

	/**
	 * Set from the SelectPhotoEvent before cropping starts. validateInput needs both this path and
	 * frontIdBitmap.
	 */
	private String frontIdPath = null;
	private String backIdPath = null;

	// 照片上传到服务器的ID
	private String frontIdUploadId = null;
	private String backIdUploadId = null;

	// 是否已提交
	private boolean hasSubmit = false;

	/**
	 * Becomes true once either side's path arrives and is never reset. hasUnsavedInput counts it
	 * as unsaved input.
	 */
	private boolean hasPhotoSelected = false;

	/**
	 * Toggled by the agreement button. validateInput checks it only when mStoreType is "1".
	 */
	private boolean isAgree = false; // 是否点击阅读并同意了品牌商协议
	// 注册供应商时，选择的店铺类型：线下有实体店(0)，线下无实体店(1)
	private String mStoreType = "-1";

	/**
	 * Set only from a crop result. A selected path whose crop never completes leaves this null,
	 * and validation then reports the photo as missing.
	 */
	private Bitmap frontIdBitmap;
	private Bitmap backIdBitmap;

	private PhotoHelper photoHelper;
	/**
	 * Computed once in onCreate and used both to size the image views and to scale cropped
	 * bitmaps. The displayed and uploaded images therefore share these dimensions.
	 */
	private int photoWidth;
	private int photoHeight;
	/**
	 * Set by the event handler just before a crop starts, and read in onActivityResult to decide
	 * which side the crop belongs to.
	 */
	private boolean isFront = true;

	/**
	 * Injection must come before the listener setup, because the view fields are null until then.
	 * The EventBus registration here is matched by unregister in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_supplier);
		ButterKnife.inject(this);
		MobclickAgent.onEvent(this, "register_supplier");
		EventBus.getDefault().register(this);

		mBackImg.setOnClickListener(this);
		mSaveTv.setOnClickListener(this);
		mUploadFrontTv.setOnClickListener(this);
		mUploadBackTv.setOnClickListener(this);
		mHasStoreLayout.setOnClickListener(this);
		mAgreeCbImg.setOnClickListener(this);
		mYesProtocolTv.setOnClickListener(this);

		photoHelper = new PhotoHelper(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			supplierCode = extras.getString("code");
		}

		mFrontIdLeftImg.setImageResource(R.mipmap.shop_icon_example);
		mBackIdLeftImg.setImageResource(R.mipmap.shop_icon_example);
		// Half of the screen width less a 46dp margin. For example, if the screen is 1080 px wide
		// and 46dp comes to 138 px, the width is 942 >> 1 = 471 and the height is 471 * 8 / 11 =
		// 342 with integer division.
		photoWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(this, 46.0F)) >> 1;
		photoHeight = photoWidth * 8 / 11;
		// One LayoutParams object is given to both image views, so they always get identical
		// sizes.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(photoWidth, photoHeight);
		mFrontIdImg.setLayoutParams(params);
		mBackIdImg.setLayoutParams(params);
		initCursorPositions();
	}

	/**
	 * 初始化输入框光标显示位置
	 */
	private void initCursorPositions() {
		moveCursorToEnd(mStoreNameEt);
		moveCursorToEnd(mContactEt);
		moveCursorToEnd(mIDCardEt);
		moveCursorToEnd(mContactPhoneEt);
		moveCursorToEnd(mAliPayEt);
		moveCursorToEnd(mWeChatEt);
		moveCursorToEnd(mEmailEt);
		moveCursorToEnd(mStoreAddressEt);
	}

	/**
	 * 将光标定位到文字末尾
	 */
	private void moveCursorToEnd(EditText editText) {
		// Selecting an empty range at length() places the caret after the last character. For
		// empty text this is position 0.
		Editable editable = editText.getText();
		Selection.setSelection(editable, editable.length());
	}

	/**
	 * Dispatches on view id for the seven views given this listener in onCreate. Any other id is
	 * ignored.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.id_register_supplier_back_img) {
			// 返回事件
			onBackPressed();
		}
		else if (viewId == R.id.id_register_supplier_save_tv) {
			// 保存供应商信息
			boolean isInputInfoValid = validateInput();
			if (isInputInfoValid) {
				// 提交图片到服务器
				hasSubmit = true;
				// hasSubmit is set before the asynchronous upload starts. From here on,
				// onBackPressed finishes without prompting, whatever the upload's outcome.
				show2(false, null);
				// Starts with the front photo. The back upload and the registration both follow
				// from its callback.
				uploadIdPhotos(true);
			}
		}
		else if (viewId == R.id.id_supplier_upload_front_tv) {
			// 上传身份证正面
			Intent intent = new Intent();
			// The boolean extra is true here and false for the back button. Both buttons pass
			// from_type 3.
			intent.putExtra("photo_type_key", true);
			intent.putExtra("from_type", 3);
			intent.setClass(this, SelectIDPhotoActivity.class);
			startActivity(intent);
		}
		else if (viewId == R.id.id_supplier_upload_back_tv) {
			// 上传身份证反面
			Intent intent = new Intent();
			intent.putExtra("photo_type_key", false);
			intent.putExtra("from_type", 3);
			intent.setClass(this, SelectIDPhotoActivity.class);
			startActivity(intent);
		}
		else if (viewId == R.id.id_register_has_store_layout) {
			// 选择是否有实体店的对话框
			SupplierSelectStoreDialog dialog = new SupplierSelectStoreDialog(this);
			// The dialog answers through onSelectHasOfflineStore on this activity.
			dialog.setSelectHasOfflineStoreInterface(this);
			dialog.show();
		}
		else if (viewId == R.id.id_agree_cb_img) {
			// 同意品牌商协议
			if (!isAgree) {
				// The flag and the switch icon change together, so the icon always matches
				// isAgree.
				isAgree = true;
				mAgreeCbImg.setImageResource(R.mipmap.setting_switch_open_icon);
			}
			else {
				isAgree = false;
				mAgreeCbImg.setImageResource(R.mipmap.setting_switch_close_icon);
			}
		}
		else if (viewId == R.id.id_protocol_tv) {
			// 查看品牌商协议
			openProtocolPage();
		}
	}

	/**
	 * 判断当前是否有未保存信息
	 */
	private boolean hasUnsavedInput() {
		// True if any of the eight text fields holds text or a photo has been selected. The first
		// six fields are trimmed, so whitespace alone there does not count. The email and address
		// fields are checked untrimmed.
		return (!TextUtils.isEmpty(mStoreNameEt.getText().toString().trim()) ||
				!TextUtils.isEmpty(mContactEt.getText().toString().trim()) ||
				!TextUtils.isEmpty(mIDCardEt.getText().toString().trim()) ||
				!TextUtils.isEmpty(mContactPhoneEt.getText().toString().trim()) ||
				!TextUtils.isEmpty(mAliPayEt.getText().toString().trim()) ||
				!TextUtils.isEmpty(mWeChatEt.getText().toString().trim()) ||
				!TextUtils.isEmpty(mEmailEt.getText().toString()) ||
				!TextUtils.isEmpty(mStoreAddressEt.getText().toString()) ||
				hasPhotoSelected);
	}

	/**
	 * 验证输入参数
	 */
	private boolean validateInput() {
		// Checks run in a fixed order and only the first failure is reported, through
		// showErrorDialog. The order is: store name, contact, ID number, phone, Alipay account, a
		// chosen store type (anything but the initial "-1"), the type-specific rule, then the
		// front and back photos. WeChat and email are not required. For example, with type "0" the
		// agreement is not needed but an empty address fails; with type "1" the address is skipped
		// but isAgree must be true; any other type value fails with the agreement message.
		String errorInfo = null;
		if (!TextUtils.isEmpty(mStoreNameEt.getText().toString().trim())) {
			// 店铺名称不能为空
			if (!TextUtils.isEmpty(mContactEt.getText().toString().trim())) {
				// 联系人名称不能为空
				if (!TextUtils.isEmpty(mIDCardEt.getText().toString().trim())) {
					// 身份证号不能为空
					if (!TextUtils.isEmpty(mContactPhoneEt.getText().toString().trim())) {
						// 手机号码不能为空
						if (!TextUtils.isEmpty(mAliPayEt.getText().toString().trim())) {
							// 支付宝账号不能为空
							if (!mStoreType.equals("-1")) {
								// 选择是否有实体店为线下有实体店还是线下无实体店
								if ((mStoreType.equals("1") && isAgree) || mStoreType.equals("0")) {
									// 选择无实体店，已阅读并同意品牌商协议；选择有实体店，线下店铺地址不能为空
									if (!TextUtils.isEmpty(mStoreAddressEt.getText().toString().trim()) || !mStoreType.equals("0")) {
										// 判断身份证正面是否上传
										if (!TextUtils.isEmpty(frontIdPath) && frontIdBitmap != null) {
											// 判断身份证反面是否上传
											if (!TextUtils.isEmpty(backIdPath) && backIdBitmap != null) {
												return true;
											}
											else {
												errorInfo = getResources().getString(R.string.str_buyer_empty_back_photo_tips);
											}
										}
										else {
											errorInfo = getResources().getString(R.string.str_buyer_empty_front_photo_tips);
										}
									}
									else {
										errorInfo = getResources().getString(R.string.str_supplier_empty_store_address_tips);
									}
								}
								else {
									errorInfo = getResources().getString(R.string.str_no_agree_protocol_tips);
								}
							}
							else {
								errorInfo = getResources().getString(R.string.str_supplier_select_offline_store_tips);
							}
						}
						else {
							errorInfo = getResources().getString(R.string.str_supplier_empty_alipay_tips);
						}
					}
					else {
						errorInfo = getResources().getString(R.string.str_supplier_empty_phone_tips);
					}
				}
				else {
					errorInfo = getResources().getString(R.string.str_supplier_empty_id_tips);
				}
			}
			else {
				errorInfo = getResources().getString(R.string.str_supplier_name_empty_name_tips);
			}
		}
		else {
			errorInfo = getResources().getString(R.string.str_supplier_store_empty_name_tips);
		}
		// Reached only on failure, with errorInfo set by the branch that failed.
		showErrorDialog(errorInfo);
		return false;
	}

	/**
	 * 显示提示对话框
	 *
	 * @param info 提示信息
	 */
	private void showErrorDialog(String info) {
		// Only a confirm label is passed, with null for the other button. Any click just calls
		// dismissProgress.
		new CommonDialog(this, new CommonDialog.OnClickListener() {
			@Override
			public void onButtonClick(View view, int which) {
				dismissProgress();
			}
		}).showTwoButtons(info, null, getResources().getString(R.string.confirm));
	}

	/**
	 * 显示退出确认对话框
	 */
	private void showExitConfirmDialog() {
		// A which value of 1 closes the activity and discards the input. Any other value only
		// dismisses progress and stays on the form.
		new CommonDialog(this, new CommonDialog.OnClickListener() {
			@Override
			public void onButtonClick(View view, int which) {
				if (which == 1) {
					finish();
				}
				else {
					dismissProgress();
				}
			}
		}).showTwoButtons(getResources().getString(R.string.str_edit_info_not_save_tip),
				getResources().getString(R.string.cancel), getResources().getString(R.string.str_ok));
	}

	/**
	 * 显示完善供应商信息对话框
	 */
	private void showPerfectInfoDialog() {
		// Shown after a successful registration, and both choices finish this activity. A which
		// value of 1 opens EditSupplierInfoActivity with a "from_type" extra; anything else
		// returns to HomeActivity with a "fromType" extra. Both extras are set to true.
		new CommonDialog(this, new CommonDialog.OnClickListener() {
			@Override
			public void onButtonClick(View view, int which) {
				Intent intent = new Intent();
				if (which == 1) {
					// 跳转至完善供应商信息页面
					intent.putExtra("from_type", true);
					intent.setClass(RegisterSupplierActivity.this, EditSupplierInfoActivity.class);
					startActivity(intent);
					dismissProgress();
					finish();
				}
				else {
					// 返回首页
					intent.putExtra("fromType", true);
					intent.setClass(RegisterSupplierActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}).showColoredButtons(getResources().getString(R.string.str_supplier_perfect_info_tips),
				getResources().getString(R.string.str_skip), getResources().getString(R.string.str_goto),
				"#101010", "#aa0000");
	}

	/**
	 * 上传身份证照片
	 *
	 * @param isFrontPhoto 是否为身份证正面
	 */
	private void uploadIdPhotos(final boolean isFrontPhoto) {
		// Converts the chosen side's scaled bitmap to bytes and uploads it. On success, the
		// response's "id" is stored and the method calls itself with false for the back photo; the
		// back photo's success then calls submitRegistration. Any error stops the chain: progress
		// is dismissed, a toast is shown and nothing is submitted.
		byte[] media = null;
		if (isFrontPhoto) {
			media = ImageTools.bitmapToBytes(frontIdBitmap);
		}
		else {
			media = ImageTools.bitmapToBytes(backIdBitmap);
		}
		ServerApiManager.getInstance().uploadImage(media, new HttpManager.IResponseListener<String>() {
			@Override
			public void onResult(String result, YesError error) {
				if (error == null) {
					JSONObject data = null;
					try {
						data = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (isFrontPhoto) {
						try {
							// If the response lacks "id", the JSONException is printed and
							// frontIdUploadId keeps its previous value, yet the back upload still
							// starts.
							frontIdUploadId = data.getString("id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						uploadIdPhotos(false);
					}
					else {
						try {
							backIdUploadId = data.getString("id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						submitRegistration();
					}
				}
				else {
					// 上传失败，进行错误提示
					dismissProgress();
					ToastUtil.show(RegisterSupplierActivity.this, error.getErrorText());
				}
			}
		});
	}

	/**
	 * 提交用户注册申请
	 */
	private void submitRegistration() {
		// Hides the keyboard, then sends every text field as entered (untrimmed) together with
		// both upload ids and mStoreType through addRequest. Success leads to
		// showPerfectInfoDialog and failure to a toast. Progress is dismissed either way.
		CommonUtils.hideSoftInput(this, getWindow().getDecorView());
		addRequest(ServerApiManager.getInstance().registerSupplier(supplierCode,
				mStoreNameEt.getText().toString(),
				mContactEt.getText().toString(),
				mStoreAddressEt.getText().toString(),
				mIDCardEt.getText().toString(),
				mAliPayEt.getText().toString(),
				mContactPhoneEt.getText().toString(),
				frontIdUploadId,
				backIdUploadId,
				mWeChatEt.getText().toString(),
				"",
				mEmailEt.getText().toString(),
				mStoreType,
				new HttpManager.IResponseListener<String>() {
					@Override
					public void onResult(String result, YesError error) {
						dismissProgress();
						if (error != null) {
							// 提交失败，提示错误
							ToastUtil.show(RegisterSupplierActivity.this, error.getErrorText());
						}
						else {
							// 注册成功，提示完善供应商信息
							showPerfectInfoDialog();
						}
					}
				}), 3);
	}

	@Override
	public void onBackPressed() {
		// The exit prompt appears only if no save has begun and hasUnsavedInput finds something.
		// Otherwise the activity just finishes.
		dismissProgress();
		CommonUtils.hideSoftInput(this, getWindow().getDecorView());
		if (!hasSubmit && hasUnsavedInput()) {
			showExitConfirmDialog();
		}
		else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The crop file is decoded before it is deleted, so the bitmap survives the file's
		// removal. The image is scaled to photoWidth by photoHeight and stored for the side that
		// isFront names. Any exception is printed and leaves both bitmaps as they were.
		if (requestCode == 3) { // 裁剪照片
			try {
				Bitmap oldBitmap = BitmapFactory.decodeFile(PhotoHelper.getCropImagePath());
				File file = new File(PhotoHelper.getCropImagePath());
				if (file.exists()) {
					file.delete();
				}
				if (isFront) {
					frontIdBitmap = ImageTools.scaleBitmap(oldBitmap, photoWidth, photoHeight);
					mFrontIdImg.setImageBitmap(frontIdBitmap);
				}
				else {
					backIdBitmap = ImageTools.scaleBitmap(oldBitmap, photoWidth, photoHeight);
					mBackIdImg.setImageBitmap(backIdBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * EventBus delivers this on the main thread because of the onEventMainThread name. Actions
	 * other than the two register-supplier ones are ignored. Each handled action records the path,
	 * swaps that side's example icon and starts a crop with "8_11".
	 */
	public void onEventMainThread(SelectPhotoEvent event) {
		SelectPhotoEvent.Action action = event.getAction();
		if (action == SelectPhotoEvent.Action.REGISTER_SUPPLIER_FRONT_ID) {
			// 获取到身份证正面地址
			isFront = true;
			// The path is stored before cropping starts; validation also requires the cropped
			// bitmap for this side.
			frontIdPath = event.getPath();
			hasPhotoSelected = true;
			mFrontIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
			photoHelper.cropImage(frontIdPath, "8_11");
		}
		else if (action == SelectPhotoEvent.Action.REGISTER_SUPPLIER_BACK_ID) {
			// 获取到身份证反面图片地址
			isFront = false;
			backIdPath = event.getPath();
			hasPhotoSelected = true;
			mBackIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
			photoHelper.cropImage(backIdPath, "8_11");
		}
	}

	/**
	 * "0" shows the address row and hides the agreement row. Any other value hides the address row
	 * and clears its text, so submitRegistration sends no stale address. isAgree is kept across
	 * switches.
	 */
	@Override
	public void onSelectHasOfflineStore(String storeType) {
		mStoreType = storeType;
		if (storeType.equals("0")) {
			mSelectHasStoreTv.setText(getString(R.string.str_has_offline_store));
			mSelectHasStoreTv.setTextColor(Color.parseColor("#101010"));
			mStoreAddressLayout.setVisibility(View.VISIBLE);
			mAgreeLayout.setVisibility(View.GONE);
		}
		else {
			mSelectHasStoreTv.setText(getString(R.string.str_no_offline_store));
			mSelectHasStoreTv.setTextColor(Color.parseColor("#101010"));
			mStoreAddressEt.getText().clear();
			mStoreAddressLayout.setVisibility(View.GONE);
			mAgreeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 打开品牌商协议页面
	 */
	private void openProtocolPage() {
		// Opens the agreement at HttpConstants' businessCooperationAgreement URL in
		// CommonWebViewActivity, with cache model 2 and offline use allowed. Viewing the page does
		// not change isAgree.
		Intent intent = new Intent(this, CommonWebViewActivity.class);
		intent.putExtra(CommonWebViewActivity.CACHE_MODEL_EXTRA_KEY, 2);
		intent.putExtra(CommonWebViewActivity.CAN_OFFLINE_EXTRA_KEY, true);
		intent.putExtra(CommonWebViewActivity.TITLE_EXTRA_KEY, getString(R.string.str_yes_protocol_title));
		intent.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, HttpConstants.INSTANCE.businessCooperationAgreement);
		startActivity(intent);
	}

	/**
	 * Finishes this screen whenever an ActivityFinishEvent with action FINISH is posted.
	 */
	public void onEventMainThread(ActivityFinishEvent event) {
		if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate, so events stop arriving once
		// the activity is destroyed.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
