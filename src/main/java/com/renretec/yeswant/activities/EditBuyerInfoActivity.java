/*
 * Shows and edits the buyer's profile: name, ID number, phone, Alipay, WeChat, email and the front
 * and back ID photos. On first resume it fetches the buyer from the server, fills the fields and
 * keeps the loaded values so edits can be detected later. A picked photo arrives as a
 * SelectPhotoEvent, is cropped through PhotoHelper and comes back in onActivityResult as a scaled
 * bitmap. Saving validates the inputs, uploads any newly picked sides one after another, then
 * submits the text and the image ids, and success closes the screen. Leaving with edits made asks
 * before discarding them.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.SelectPhotoEvent;
import com.renretec.yeswant.models.Buyer;
import com.renretec.yeswant.models.ImageInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.CommonUtils;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EditBuyerInfoActivity extends BaseActivity implements View.OnClickListener {

	// 返回
	@InjectView(R.id.id_edit_buyer_back)
	ImageView mBackImg;

	// 保存
	@InjectView(R.id.id_edit_buyer_save_tv)
	TextView mSaveTv;

	// 真实姓名
	@InjectView(R.id.id_factual_name_et)
	EditText mFactualInfoEt;

	// 身份证号码
	@InjectView(R.id.id_user_id_num_et)
	EditText mIdNumEt;

	// 手机号码
	@InjectView(R.id.id_user_phone_et)
	EditText mPhoneEt;

	// 支付宝
	@InjectView(R.id.id_user_alipay_et)
	EditText mAliPayEt;

	// 微信号
	@InjectView(R.id.id_user_wechat_et)
	EditText mWeChatEt;

	// 邮箱
	@InjectView(R.id.id_user_email_et)
	EditText mEmailEt;

	// 正面图像
	@InjectView(R.id.id_front_img)
	ImageView mFrontIdImg;

	// 反面图像
	@InjectView(R.id.id_back_img)
	ImageView mBackIdImg;

	// 正面标记图标
	@InjectView(R.id.id_front_left_img)
	ImageView mFrontIdLeftImg;

	// 反面标记图标
	@InjectView(R.id.id_back_left_img)
	ImageView mBackIdLeftImg;

	// 上传正面
	@InjectView(R.id.id_upload_front_tv)
	TextView mUploadFrontTv;

	// 上传反面
	@InjectView(R.id.id_upload_back_tv)
	TextView mUploadBackTv;

	// 裁剪
	private PhotoHelper photoHelper;
	/**
	 * Display size of each ID photo in pixels, computed in onCreate and reused to scale cropped
	 * bitmaps so they match the views.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;

	// 用户信息
	private Buyer buyer;

	// 正面位图
	private Bitmap frontBitmap;

	// 反面位图
	private Bitmap backBitmap;

	// 正面图片链接
	private String frontImageUrl = null;

	// 反面图片链接
	private String backImageUrl = null;

	// 正面图片ID
	private String frontImageId = null;

	// 反面图片ID
	private String backImageId = null;

	// 上传正面图片地址
	private String frontPhotoPath = null;

	// 上传反面图片地址
	private String backPhotoPath = null;

	// 上传正面id
	private String uploadedFrontId = null;

	// 上传反面id
	private String uploadedBackId = null;

	/**
	 * Values as loaded from the server; hasUnsavedChanges compares the trimmed field text against
	 * them after replacing null with an empty string.
	 */
	private String savedName = "";
	private String savedIdNum = "";
	private String savedPhone = "";
	private String savedAlipay = "";
	private String savedWechat = "";
	private String savedEmail = "";
	/**
	 * Set once save passes validation; while it is true, onBackPressed finishes without asking
	 * about unsaved changes.
	 */
	private boolean submitting = false;
	/**
	 * Set when a newly picked photo path differs from the stored URL for that side, because photo
	 * changes are not caught by the text comparisons.
	 */
	private boolean changed = false;
	/**
	 * Lets onResume load the buyer only once per instance, so returning from the photo picker does
	 * not overwrite edits with server data.
	 */
	private boolean needsLoad = false;
	/**
	 * Which side the next crop result belongs to; the latest SelectPhotoEvent sets it before
	 * starting the crop.
	 */
	private boolean frontSide = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_buyer_info);
		needsLoad = true;
		photoHelper = new PhotoHelper(this);
		// Views must be injected before the listener and layout calls below, which would otherwise
		// hit null fields.
		ButterKnife.inject(this);
		// Registered here and unregistered in onDestroy, so photo and finish events reach this
		// screen for its whole lifetime, including while another screen is on top.
		EventBus.getDefault().register(this);

		MobclickAgent.onEvent(this, "buyer_buyer_info");

		mBackImg.setOnClickListener(this);
		mSaveTv.setOnClickListener(this);
		mUploadFrontTv.setOnClickListener(this);
		mUploadBackTv.setOnClickListener(this);

		// 不可编辑.
		mAliPayEt.setEnabled(false);

		// The two photos share the width left after subtracting 46 dp, each taking half, and the
		// height is 8/11 of that width, matching the 8_11 crop request. For example, if 942 px
		// remain, the width is 471 and the height is 471 * 8 / 11 = 342 after integer division.
		int screenWidth = ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(this, 46.0F);
		imageWidth = (int) (screenWidth >> 1);
        imageHeight=imageWidth * 8 / 11;
		// One LayoutParams instance is applied to both photo views, so they always get the same
		// size.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		mFrontIdImg.setLayoutParams(layoutParams);
		mBackIdImg.setLayoutParams(layoutParams);
	}

	private void bindCursorToEnd() {
		moveCursorToEnd(mFactualInfoEt);
		moveCursorToEnd(mIdNumEt);
		moveCursorToEnd(mPhoneEt);
		moveCursorToEnd(mAliPayEt);
		moveCursorToEnd(mWeChatEt);
		moveCursorToEnd(mEmailEt);
	}

	private void moveCursorToEnd(EditText editText) {
		Editable editable = editText.getText();
		// Places the caret after the last character, so typing continues after the loaded text.
		Selection.setSelection(editable, editable.length());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsLoad) {
			needsLoad = false;
			loadBuyerInfo();
		}
	}

	private void loadBuyerInfo() {
		// The loading indicator is dismissed in the callback on both success and error. On error
		// the fields stay empty and the saved values stay empty strings.
		show2(false, null);
		addRequest(ServerApiManager.getInstance().getBuyerInfo("", new HttpManager.IResponseListener<Buyer>() {
			@Override
			public void onResult(Buyer data, YesError error) {
				dismiss();
				if (error == null) {
					buyer = data;
					fillFields();
				} else {
					ToastUtil.show(EditBuyerInfoActivity.this, error.getErrorText());
				}
			}
		}), 3);
	}

	private void fillFields() {
		// The getter values are stored without a null check; hasUnsavedChanges turns nulls into
		// empty strings before comparing.
		savedName = buyer.getName();
		savedIdNum = buyer.getSfz();
		savedPhone = buyer.getPhone();
		savedAlipay = buyer.getZfb();
		savedWechat = buyer.getWx();
		savedEmail = buyer.getEmail();
		mFactualInfoEt.setText(savedName);
		mIdNumEt.setText(savedIdNum);
		mPhoneEt.setText(savedPhone);
		mAliPayEt.setText(savedAlipay);
		mWeChatEt.setText(savedWechat);
		mEmailEt.setText(savedEmail);

		// 正反面
		if (buyer.getImage_photos().size() > 1) {
			frontImageUrl = ((ImageInfo) buyer.getImage_photos().get(0)).getImage_url();
			backImageUrl = ((ImageInfo) buyer.getImage_photos().get(1)).getImage_url();
			frontImageId = ((ImageInfo) buyer.getImage_photos().get(0)).getId();
			backImageId = ((ImageInfo) buyer.getImage_photos().get(1)).getId();
			mFrontIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
			mBackIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
		} else if (buyer.getImage_photos().size() > 0) {
			frontImageUrl = ((ImageInfo) buyer.getImage_photos().get(0)).getImage_url();
			frontImageId = ((ImageInfo) buyer.getImage_photos().get(0)).getId();
			mFrontIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
		}

		// Both images are requested even when a URL is still null, each side with its own display
		// options.
		ImageLoader.getInstance().displayImage(frontImageUrl, mFrontIdImg, ImageUtil.FRONT_DISPLAY_OPTIONS);
		ImageLoader.getInstance().displayImage(backImageUrl, mBackIdImg, ImageUtil.BACK_DISPLAY_OPTIONS);

		bindCursorToEnd();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 返回
			case R.id.id_edit_buyer_back:
				onBackPressed();
				break;

			// 保存
			case R.id.id_edit_buyer_save_tv:
				// On failure, validation shows its own dialog, so nothing else happens here.
				if (validateInputs()) {
					submitting = true;
					show2(false, null);
					// Uploads run as a chain. If a front was picked it goes first, and its
					// callback uploads the back if needed; the last step submits. With only a back
					// picked, that upload submits directly. With neither, the stored ids are
					// submitted.
					if (frontPhotoPath != null) {
						uploadPhoto(true);
					} else if (backPhotoPath != null) {
						uploadPhoto(false);
					} else {
						submitBuyerInfo();
					}
				}
				break;

			// 上传正面
			case R.id.id_upload_front_tv:
				Intent intentFront = new Intent();
				// The chosen path is handled in onEventMainThread(SelectPhotoEvent), not through
				// onActivityResult.
				intentFront.putExtra("photo_type_key", true);
				intentFront.putExtra("from_type", 2);
				intentFront.setClass(this, SelectIDPhotoActivity.class);
				startActivity(intentFront);
				break;

			// 上传反面
			case R.id.id_upload_back_tv:
				Intent intentBack = new Intent();
				intentBack.putExtra("photo_type_key", false);
				intentBack.putExtra("from_type", 2);
				intentBack.setClass(this, SelectIDPhotoActivity.class);
				startActivity(intentBack);
				break;
		}
	}

	private boolean validateInputs() {
		String error = null;
		// Checks stop at the first missing item, in this order: name, ID number, phone, Alipay,
		// front photo, back photo. WeChat and email may be empty. A side counts as present if it
		// has either a stored URL or a newly picked path.
		if (TextUtils.isEmpty(mFactualInfoEt.getText().toString().trim())) {
			error = getResources().getString(R.string.str_buyer_empty_name_tips);
		} else if (TextUtils.isEmpty(mIdNumEt.getText().toString().trim())) {
			error = getResources().getString(R.string.str_buyer_empty_id_tips);
		} else if (TextUtils.isEmpty(mPhoneEt.getText().toString().trim())) {
			error = getResources().getString(R.string.str_buyer_empty_phone_tips);
		} else if (TextUtils.isEmpty(mAliPayEt.getText().toString().trim())) {
			error = getResources().getString(R.string.str_buyer_empty_alipay_tips);
		} else if (TextUtils.isEmpty(frontImageUrl) && TextUtils.isEmpty(frontPhotoPath)) {
			error = getResources().getString(R.string.str_buyer_empty_front_photo_tips);
		} else if (TextUtils.isEmpty(backImageUrl) && TextUtils.isEmpty(backPhotoPath)) {
			error = getResources().getString(R.string.str_buyer_empty_back_photo_tips);
		}
		if (error == null) {
			return true;
		} else {
			showMessageDialog(error);
			return false;
		}
	}

	private void uploadPhoto(final boolean front) {
		// Uploads the cropped, scaled bitmap rather than the file at the picked path; the path
		// only signals that a new photo was chosen.
		byte[] fileData = front ? ImageTools.toByteArray(frontBitmap) : ImageTools.toByteArray(backBitmap);
		ServerApiManager.getInstance().uploadImage(fileData,
				new HttpManager.IResponseListener<String>() {
					@Override
					public void onResult(String data, YesError error) {
						// On success the id from the returned JSON is kept for submission and the
						// chain goes on. On error the loading indicator is dismissed and the chain
						// stops.
						if (error == null) {
							JSONObject jo = null;
							try {
								jo = new JSONObject(data);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// After the front upload, the back is uploaded only if one was picked;
							// a back upload always ends in submission.
							if (front) {
								try {
									uploadedFrontId = jo.getString("id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (backPhotoPath != null) {
									uploadPhoto(false);
								} else {
									submitBuyerInfo();
								}
							} else {
								try {
									uploadedBackId = jo.getString("id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								submitBuyerInfo();
							}
						} else {
							dismiss();
							ToastUtil.show(EditBuyerInfoActivity.this, error.getErrorText());
						}
					}
				});
	}

	private void submitBuyerInfo() {
		CommonUtils.hideSoftKeyboard(EditBuyerInfoActivity.this, getWindow().getDecorView());
		// A side without a new upload falls back to the id of the photo loaded from the server, so
		// unchanged photos are sent again as they were.
		if (TextUtils.isEmpty(uploadedFrontId)) {
			uploadedFrontId = frontImageId;
		}
		if (TextUtils.isEmpty(uploadedBackId)) {
			uploadedBackId = backImageId;
		}
		// Text is sent untrimmed, although validation trimmed it to test for emptiness.
		addRequest(ServerApiManager.getInstance().saveBuyerInfo(mFactualInfoEt.getText().toString(), mIdNumEt.getText().toString(), mPhoneEt.getText().toString(), mAliPayEt.getText().toString(), mWeChatEt.getText().toString(), mEmailEt.getText().toString(),
				uploadedFrontId, uploadedBackId,
				new HttpManager.IResponseListener<String>() {
					@Override
					public void onResult(String data, YesError error) {
						dismiss();
						if (error != null) {
							ToastUtil.show(EditBuyerInfoActivity.this, error.getErrorText());
						} else {
							finish();
						}
					}
				}), 3);
	}

	private void showMessageDialog(String message) {
		CommonDialog messageDialog = new CommonDialog(this, new CommonDialog.OnClickListener() {
			@Override
			public void onButtonClick(View btnView, int btnIndex) {
				dismiss();
			}
		});
		messageDialog.showTwoButtons(message, null, getResources().getString(R.string.confirm));
	}

	/**
	 * Any one differing trimmed field, or a changed photo, counts as unsaved. For example, a buyer
	 * loaded with a null email and an empty email field compare equal, because the null first
	 * becomes an empty string.
	 */
	private boolean hasUnsavedChanges() {
		if (savedName == null) {
			savedName = "";
		}
		if (savedIdNum == null) {
			savedIdNum = "";
		}
		if (savedPhone == null) {
			savedPhone = "";
		}
		if (savedAlipay == null) {
			savedAlipay = "";
		}
		if (savedWechat == null) {
			savedWechat = "";
		}
		if (savedEmail == null) {
			savedEmail = "";
		}
		return !savedName.equals(mFactualInfoEt.getText().toString().trim())
				|| !savedIdNum.equals(mIdNumEt.getText().toString().trim())
				|| !savedPhone.equals(mPhoneEt.getText().toString().trim())
				|| !savedAlipay.equals(mAliPayEt.getText().toString().trim())
				|| !savedWechat.equals(mWeChatEt.getText().toString().trim())
				|| !savedEmail.equals(mEmailEt.getText().toString().trim())
				|| changed;
	}

	private void showDiscardDialog() {
		CommonDialog waitDialog = new CommonDialog(this, new CommonDialog.OnClickListener() {
			@Override
			public void onButtonClick(View v, int btnIndex) {
				// Button index 1 leaves without saving; any other index only dismisses.
				if(btnIndex == 1){
					EditBuyerInfoActivity.this.finish();
				}else{
					EditBuyerInfoActivity.this.dismiss();
				}
			}
		});
		waitDialog.showTwoButtons(getResources().getString(R.string.str_edit_info_not_save_tip), getResources().getString(R.string.cancel), getResources().getString(R.string.str_ok));
	}

	@Override
	public void onBackPressed() {
		// Any loading indicator is dismissed and the keyboard is hidden before deciding whether to
		// ask about unsaved changes.
		dismiss();
		CommonUtils.hideSoftKeyboard(EditBuyerInfoActivity.this, getWindow().getDecorView());
		if (!submitting && hasUnsavedChanges()) {
			showDiscardDialog();
		} else {
			finish();
		}
	}

	// 裁剪图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is handled as the crop result, and frontSide, set by the last photo
		// event, picks the side it belongs to.
		if (requestCode == 3) {
			if (resultCode != RESULT_OK) {
				// Without a crop, a side that has no cropped bitmap yet keeps no picked path.
				if (frontSide && frontBitmap == null) {
					frontPhotoPath = null;
				} else if (!frontSide && backBitmap == null) {
					backPhotoPath = null;
				}
				return;
			}
			try {
				// The cropped file is decoded, then deleted, then scaled to the computed display
				// size, shown, and kept for upload. Any failure in these steps is only logged,
				// leaving the earlier bitmap for that side.
				Bitmap bitmap = BitmapFactory.decodeFile(PhotoHelper.getCropImagePath());
				File file = new File(PhotoHelper.getCropImagePath());
				if (file.exists()) {
					file.delete();
				}
				if(frontSide) {
					frontBitmap = ImageTools.scaleBitmap(bitmap, imageWidth, imageHeight);
					mFrontIdImg.setImageBitmap(frontBitmap);
				}else{
					backBitmap = ImageTools.scaleBitmap(bitmap, imageWidth, imageHeight);
					mBackIdImg.setImageBitmap(backBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * EventBus delivers this on the main thread. It records the picked path and side, marks the
	 * change, shows the marker icon and starts the crop whose result arrives in onActivityResult.
	 * frontSide must be set before the crop starts so the result goes to the right side.
	 */
	public void onEventMainThread(SelectPhotoEvent event) {
		SelectPhotoEvent.Action action = event.getAction();
		if (action == SelectPhotoEvent.Action.EDIT_BUYER_FRONT_ID) {
			frontSide = true;
			frontPhotoPath = event.getPath();
			if(!TextUtils.equals(frontImageUrl, frontPhotoPath)){
				changed = true;
			}
			mFrontIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
			photoHelper.cropImage(frontPhotoPath, "8_11");
		} else if (action == SelectPhotoEvent.Action.EDIT_BUYER_BACK_ID) {
			frontSide = false;
			backPhotoPath = event.getPath();
			if(!TextUtils.equals(backImageUrl, backPhotoPath)){
				changed = true;
			}
			mBackIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
			photoHelper.cropImage(backPhotoPath, "8_11");
		}
	}

	/**
	 * Finishes this screen when a FINISH action is posted on the bus.
	 */
	public void onEventMainThread(ActivityFinishEvent event) {
		ActivityFinishEvent.Action action = event.getAction();
		if (action == ActivityFinishEvent.Action.FINISH) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, so no event reaches this screen after it is
		// destroyed.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
