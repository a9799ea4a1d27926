/*
 * Shows the supplier's profile in an editable form, lets the user replace the two ID-card photos,
 * and sends the edited profile to the server. onCreate binds the views and registers for EventBus
 * events. The first onResume loads the supplier once, and fillViews copies each value into a
 * String baseline field and into its view. A picked photo arrives as a SelectPhotoEvent, which
 * starts a crop; the result with request code 3 is read back as a scaled bitmap. Save validates
 * the form, uploads the front bitmap and then the back bitmap where one was picked, and then calls
 * submitSupplier. Back compares the views against the baselines through hasChanges.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.renretec.yeswant.models.Supplier;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.CommonUtils;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.SupplierSelectStoreDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the store-type dialog callback, onOfflineStoreSelected, as well as the click handler
 * shared by all clickable views.
 */
public class EditSupplierInfoActivity extends BaseActivity implements View.OnClickListener, SupplierSelectStoreDialog.SelectHasOfflineStoreInterface{

	@InjectView(R.id.id_supplier_back_img)
	ImageView mBackImg;
	@InjectView(R.id.id_supplier_save_tv)
	TextView mSaveTv;
	@InjectView(R.id.id_supplier_store_name_et)
	EditText mStoreNameEt;
	@InjectView(R.id.id_supplier_contact_name_et)
	EditText mContactEt;
	@InjectView(R.id.id_supplier_id_card_et)
	EditText mIDCardEt;
	@InjectView(R.id.id_supplier_contact_phone_et)
	EditText mContactPhoneEt;	
	@InjectView(R.id.id_supplier_contact_alipay_et)
	EditText mAliPayEt;
	@InjectView(R.id.id_supplier_wechat_et)
	EditText mWeChatEt;
	@InjectView(R.id.id_supplier_email_et)
	EditText mEmailEt;
	@InjectView(R.id.id_supplier_store_address_et)
	EditText mStoreAddressEt;
	@InjectView(R.id.id_supplier_bank_et)
	EditText mBankNameEt;
	@InjectView(R.id.id_supplier_account_name_et)
	EditText mAccountName;
	@InjectView(R.id.id_supplier_bank_address_et)
	EditText mBankAddressEt;
	@InjectView(R.id.id_supplier_bank_num_et)
	EditText mBankNumEt;
	@InjectView(R.id.id_supplier_store_open_state_cb)
	CheckBox mOpenStateCb;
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
    @InjectView(R.id.id_edit_has_store_layout)
    RelativeLayout mHasStoreLayout;
    @InjectView(R.id.id_edit_store_address_layout)
    RelativeLayout mStoreAddressLayout;
    @InjectView(R.id.id_et_select_has_store_tv)
    TextView mSelectHasStoreTv;
    @InjectView(R.id.id_supplier_agree_layout)
    RelativeLayout mAgreeLayout;
    @InjectView(R.id.id_agree_cb_img)
    ImageButton mAgreeImg;
    @InjectView(R.id.id_protocol_tv)
    Button mProtocolBut;
	/**
	 * Holds the last successfully loaded supplier. It stays null if the load fails.
	 */
	private Supplier mSupplier;
	/**
	 * These twelve baseline strings are set from the server in fillViews and compared with the
	 * view text in hasChanges. The getters may return null, which hasChanges turns into "".
	 */
	private String mSupplierName = "";
	private String mContacterName = "";
	private String mIdCardNumber = "";
	private String mPhone = "";
	private String mAlipayAccount = "";
	private String mWechatAccount = "";
	private String mEmail = "";
	private String mAddress = "";
	private String mBankName = "";
	private String mBankAccountName = "";
	private String mBankAddress = "";
	private String mBankCardNumber = "";
	/**
	 * URLs of photos already stored on the server. validateInput accepts either such a URL or a
	 * local path as proof that a side has a photo.
	 */
	private String mFrontPhotoUrl = null;
	private String mBackPhotoUrl = null;
    /**
     * Server ids of the existing photos. submitSupplier uses them when that side was not uploaded
     * again.
     */
    private String mFrontPhotoId = null;
    private String mBackPhotoId = null;
	/**
	 * Local paths of newly picked photos. A non-null path makes Save upload that side. The upload
	 * sends the cropped bitmap, not the file at this path.
	 */
	private String mFrontPhotoPath = null;
	private String mBackPhotoPath = null;		
	/**
	 * Ids parsed from the upload responses. They stay null if that side was not uploaded or its id
	 * could not be read.
	 */
	private String mFrontUploadedId = null;
	private String mBackUploadedId = null;
	/**
	 * Set as soon as validation passes on Save, before any request finishes. After that, back
	 * finishes without the discard prompt even if the upload or submit failed.
	 */
	private boolean mSubmitted = false;
	/**
	 * Set once any photo is picked and never cleared, so after a pick, back always counts as
	 * having changes.
	 */
	private boolean mPhotoChanged = false;
	private String mOriginalOperatingStatus = "0"; // 默认非营业状态
	/**
	 * Holds "1" when the checkbox is checked and "0" otherwise, kept in step by the listener set
	 * in onCreate. It is compared with the loaded value in hasChanges.
	 */
	private String mOperatingStatus = "0";
	/**
	 * True only between onCreate and the first onResume, so returning from the photo picker or the
	 * crop does not reload and overwrite the user's edits.
	 */
	private boolean mNeedLoad = false;
	/**
	 * "0" means the supplier has an offline store, which makes the address required. "1" requires
	 * the agreement switch to be on. Any other value fails validation.
	 */
	private String mOnlineType = "-1"; // default without selected
    /**
     * Read from the boolean extra "from_type". When false, the Alipay and four bank fields are
     * locked.
     */
    private boolean mEditable = false;
    private boolean mAgreedProtocol = false;
	/**
	 * Records which side the pending crop belongs to. The event handler sets it before starting
	 * the crop, and onActivityResult reads it.
	 */
	private boolean mIsFrontPhoto = true;
	private PhotoHelper mPhotoHelper;
	/**
	 * Pixel size of each ID image view. Cropped bitmaps are scaled to the same size.
	 */
	private int mImageWidth;
	private int mImageHeight;
	/**
	 * Cropped and scaled bitmaps that Save uploads. They stay null until a crop succeeds.
	 */
	private Bitmap mFrontIdBitmap;
	private Bitmap mBackIdBitmap;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_supplier_info);
		
		// Must follow setContentView, because the views are looked up in the layout it inflates.
		ButterKnife.inject(this);
		// Registration makes the onEventMainThread handlers receive events. It is paired with
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		MobclickAgent.onEvent(this, "buyer_supplier_info");
		mNeedLoad = true;
		mPhotoHelper = new PhotoHelper(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras, mEditable stays false and the payment fields are locked.
        if (bundle != null) {
            mEditable = bundle.getBoolean("from_type", false);
        }

        if (!mEditable) {
            mAliPayEt.setEnabled(false);
            mBankNameEt.setEnabled(false);
            mAccountName.setEnabled(false);
            mBankAddressEt.setEnabled(false);
            mBankNumEt.setEnabled(false);
        }

		mBackImg.setOnClickListener(this);
		mSaveTv.setOnClickListener(this);
		mUploadFrontTv.setOnClickListener(this);
		mUploadBackTv.setOnClickListener(this);
        mHasStoreLayout.setOnClickListener(this);
        mAgreeImg.setOnClickListener(this);
        mProtocolBut.setOnClickListener(this);


		// The image width is the screen width minus 46dp, halved by the shift. For example, with a
		// 1080 px screen where 46dp converts to 138 px: (1080 - 138) >> 1 = 471. The height is 471
		// * 8 / 11 = 342 under integer division.
		mImageWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dpToPx(EditSupplierInfoActivity.this, 46.0F)) >> 1;
		mImageHeight = mImageWidth * 8 / 11;
		// One LayoutParams instance is shared, so both ID image views get the same size.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
		mFrontIdImg.setLayoutParams(layoutParams);
		mBackIdImg.setLayoutParams(layoutParams);

		// setChecked in fillViews also fires this listener when the state changes, and it writes
		// the same value that fillViews just set.
		mOpenStateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mOperatingStatus = "1";
				} else {
					mOperatingStatus = "0";
				}
			}
		});
	}
	
	/**
	 * Called after the fields are filled, so the caret sits after the loaded text instead of at
	 * position 0.
	 */
	private void moveCursorsToEnd() {
		placeCursorAtEnd(mStoreNameEt);
		placeCursorAtEnd(mContactEt);
		placeCursorAtEnd(mIDCardEt);
		placeCursorAtEnd(mContactPhoneEt);
		placeCursorAtEnd(mAliPayEt);
		placeCursorAtEnd(mWeChatEt);
		placeCursorAtEnd(mEmailEt);
		placeCursorAtEnd(mStoreAddressEt);
		placeCursorAtEnd(mBankNameEt);
		placeCursorAtEnd(mAccountName);
		placeCursorAtEnd(mBankAddressEt);
		placeCursorAtEnd(mBankNumEt);
	}
	
	private void placeCursorAtEnd(EditText editText) {
		Editable editable = editText.getText();
		// Setting the start and end to the text length places the caret there; empty text gives
		// position 0.
		Selection.setSelection(editable, editable.length());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mNeedLoad) {
			mNeedLoad = false;
			loadSupplierInfo();
		}
	}
		
	private void loadSupplierInfo() {
		// show2 is paired with dismiss in the callback, on both the success and the error path.
		show2(false, null);
		addRequest(ServerApiManager.getInstance().getSupplierInfo("", new HttpManager.IResponseListener<Supplier>() {
			
			@Override
			public void onResult(Supplier response, YesError error) {
				dismiss();
				// On error, mSupplier stays null and the baselines keep their initial "" values,
				// so hasChanges compares the views against empty strings.
				if (error == null) {
					mSupplier = response;
					fillViews();
				} else {
					ToastUtil.show(EditSupplierInfoActivity.this, error.getErrorText());
				}
			}
		}), 3);
	}
	
	/**
	 * Sets each baseline before filling its view, so hasChanges reports no change right after a
	 * load.
	 */
	private void fillViews() {
		mSupplierName = mSupplier.getName();
		mContacterName = mSupplier.getContacter_name();
		mIdCardNumber = mSupplier.getSfz();
		mPhone = mSupplier.getPhone();
		mAlipayAccount = mSupplier.getZfb();
		mWechatAccount = mSupplier.getWx();
		mEmail = mSupplier.getEmail();
		mAddress = mSupplier.getAddress();
		mBankName = mSupplier.getBalance_account_bank_name();
		mBankAccountName = mSupplier.getBalance_account_name();
		mBankAddress = mSupplier.getBalance_account_bank_address();
		mBankCardNumber = mSupplier.getBalance_account_bank_card();
		// Sets both the loaded status and the current status to the server value, so the status
		// counts as unchanged until the user toggles it.
		mOriginalOperatingStatus = mOperatingStatus = mSupplier.getOperating_status();
        mOnlineType = mSupplier.getOn_line_type();
		mStoreNameEt.setText(mSupplierName);
		mContactEt.setText(mContacterName);
		mIDCardEt.setText(mIdCardNumber);
		mContactPhoneEt.setText(mPhone);
        mAliPayEt.setText(mAlipayAccount);
		mWeChatEt.setText(mWechatAccount);
		mEmailEt.setText(mEmail);
		mStoreAddressEt.setText(mAddress);
		mBankNameEt.setText(mBankName);
		mAccountName.setText(mBankAccountName);
		mBankAddressEt.setText(mBankAddress);
		mBankNumEt.setText(mBankCardNumber);
        // Only "0" shows the address row. Any other value, including "-1", hides the address row,
        // shows the agreement row and turns the agreement on.
        if ("0".equals(mOnlineType)) {
            mSelectHasStoreTv.setText(getString(R.string.str_has_offline_store));
            mStoreAddressLayout.setVisibility(View.VISIBLE);
            mAgreeLayout.setVisibility(View.GONE);
        } else {
            mSelectHasStoreTv.setText(getString(R.string.str_no_offline_store));
            mStoreAddressLayout.setVisibility(View.GONE);
            mAgreeLayout.setVisibility(View.VISIBLE);
            mAgreedProtocol = true;
            mAgreeImg.setImageResource(R.mipmap.setting_switch_open_icon);
        }
		// A status other than "1" or "0" leaves the checkbox as it was and shows a warning.
		// mOperatingStatus keeps the server value, which is what gets submitted.
		if ("1".equals(mOperatingStatus)) {
			mOpenStateCb.setChecked(true);
		} else if ("0".equals(mOperatingStatus)) {
			mOpenStateCb.setChecked(false);
		} else {
			ToastUtil.show(this, getString(R.string.str_supplier_store_error_state));
		}
		
		// With two or more photos, the first is the front and the second the back. With one, only
		// the front is set. With none, both URLs and ids stay null.
		if (mSupplier.getImage_photos().size() > 1) {
			mFrontPhotoUrl = mSupplier.getImage_photos().get(0).getImage_url();
			mBackPhotoUrl = mSupplier.getImage_photos().get(1).getImage_url();
            mFrontPhotoId = mSupplier.getImage_photos().get(0).getId();
            mBackPhotoId = mSupplier.getImage_photos().get(1).getId();
			mFrontIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
			mBackIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
		} else if (mSupplier.getImage_photos().size() > 0){
			mFrontPhotoUrl = mSupplier.getImage_photos().get(0).getImage_url();
            mFrontPhotoId = mSupplier.getImage_photos().get(0).getId();
			mFrontIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
		}
		// Both images are displayed even when a URL is null. What appears then depends on the
		// front and back display options.
		ImageLoader.getInstance().displayImage(mFrontPhotoUrl, mFrontIdImg, ImageUtil.frontIdCardOptions);
		ImageLoader.getInstance().displayImage(mBackPhotoUrl, mBackIdImg, ImageUtil.backIdCardOptions);
		moveCursorsToEnd();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_supplier_back_img:
			onBackPressed();
			break;
		case R.id.id_supplier_save_tv:
			// Uploads are chained: the front first if a new front was picked, then the back, then
			// the profile submit. With no new photos, the profile is submitted directly.
			if (validateInput()) {
				mSubmitted = true;
				show2(false, null);				
				if (mFrontPhotoPath != null) {
					uploadPhoto(true);
				} else if (mBackPhotoPath != null) {
					uploadPhoto(false);
				} else {
					submitSupplier();
				}
			}
			break;
		// 选择证件正面照
		case R.id.id_supplier_upload_front_tv:
			Intent intent = new Intent();
			// The picked photo comes back through a SelectPhotoEvent, not through
			// onActivityResult. The boolean extra marks which side is wanted.
			intent.putExtra("photo_type_key", true);
			intent.putExtra("from_type", 1);
			intent.setClass(this, SelectIDPhotoActivity.class);
			startActivity(intent);
			break;
		// 选择证件反面照
		case R.id.id_supplier_upload_back_tv:
			Intent intent2 = new Intent();
			intent2.putExtra("photo_type_key", false);
			intent2.putExtra("from_type", 1);
			intent2.setClass(EditSupplierInfoActivity.this, SelectIDPhotoActivity.class);
			startActivity(intent2);
			break;
            // 是否有线下门店选择
        case R.id.id_edit_has_store_layout:
            // The dialog reports the user's choice through onOfflineStoreSelected on this
            // activity.
            SupplierSelectStoreDialog dialog = new SupplierSelectStoreDialog(EditSupplierInfoActivity.this);
            dialog.setSelectHasOfflineStoreInterface(this);
            dialog.show();
            break;
            case R.id.id_agree_cb_img:
            // Toggles the agreement flag and switches the icon to match. validateInput reads the
            // flag when the type is "1".
            if (!mAgreedProtocol) {
                mAgreedProtocol = true;
                mAgreeImg.setImageResource(R.mipmap.setting_switch_open_icon);
            } else {
                mAgreedProtocol = false;
                mAgreeImg.setImageResource(R.mipmap.setting_switch_close_icon);
            }
            break;
            case R.id.id_protocol_tv:
            openProtocol();
            break;
		default:
			break;
		}
	}
		
	/**
	 * Turns null baselines into "" before comparing, so equals cannot fail on null. For example, a
	 * null email from the server and an empty email field count as unchanged.
	 */
	private boolean hasChanges() {
		if (mSupplierName == null) {
			mSupplierName = "";
		}
		if (mContacterName == null) {
			mContacterName = "";
		}
		if (mIdCardNumber == null) {
			mIdCardNumber = "";
		}
		if (mPhone == null) {
			mPhone = "";
		}
		if (mAlipayAccount == null) {
			mAlipayAccount = "";
		}
		if (mWechatAccount == null) {
			mWechatAccount = "";
		}
		if (mEmail == null) {
			mEmail = "";
		}
		if (mAddress == null) {
			mAddress = "";
		}
		if (mBankName == null) {
			mBankName = "";
		}
		if (mBankAccountName == null) {
			mBankAccountName = "";
		}
		if (mBankAddress == null) {
			mBankAddress = "";
		}
		if (mBankCardNumber == null) {
			mBankCardNumber = "";
		}
		// Any differing text field, any picked photo or a toggled operating status counts as a
		// change.
		return !mSupplierName.equals(mStoreNameEt.getText().toString()) || !mContacterName.equals(mContactEt.getText().toString()) 
				|| !mIdCardNumber.equals(mIDCardEt.getText().toString()) || !mPhone.equals(mContactPhoneEt.getText().toString()) 
				|| !mAlipayAccount.equals(mAliPayEt.getText().toString()) || !mWechatAccount.equals(mWeChatEt.getText().toString()) 
				|| !mEmail.equals(mEmailEt.getText().toString()) || !mAddress.equals(mStoreAddressEt.getText().toString()) 
				|| !mBankName.equals(mBankNameEt.getText().toString()) || !mBankAccountName.equals(mAccountName.getText().toString()) 
				|| !mBankAddress.equals(mBankAddressEt.getText().toString()) || !mBankCardNumber.equals(mBankNumEt.getText().toString())
				|| mPhotoChanged || !mOriginalOperatingStatus.equals(mOperatingStatus);
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so exactly one message is shown.
	 * The first five fields are trimmed before the check. The bank fields are not, so text made
	 * only of spaces passes them.
	 */
	private boolean validateInput() {
		String errMsg = "";
		if (TextUtils.isEmpty(mStoreNameEt.getText().toString().trim())) {
			errMsg = getResources().getString(R.string.str_supplier_store_empty_name_tips);
		} else if (TextUtils.isEmpty(mContactEt.getText().toString().trim())) {
			errMsg = getResources().getString(R.string.str_supplier_name_empty_name_tips);
		} else if (TextUtils.isEmpty(mIDCardEt.getText().toString().trim())) {
			errMsg = getResources().getString(R.string.str_supplier_empty_id_tips);
		} else if (TextUtils.isEmpty(mContactPhoneEt.getText().toString().trim())) {
			errMsg = getResources().getString(R.string.str_supplier_empty_phone_tips);
		} else if (TextUtils.isEmpty(mAliPayEt.getText().toString().trim())) {
			errMsg = getResources().getString(R.string.str_supplier_empty_alipay_tips);
		} else if (mOnlineType.equals("-1")) {
            errMsg = getResources().getString(R.string.str_supplier_select_offline_store_tips);
        } else if (mOnlineType.equals("0") || (mOnlineType.equals("1") && mAgreedProtocol)) {
            // The address is required only for type "0"; for "1" the row is hidden and cleared.
            if (TextUtils.isEmpty(mStoreAddressEt.getText().toString().trim()) && mOnlineType.equals("0")) {
                errMsg = getResources().getString(R.string.str_supplier_empty_store_address_tips);
            } else if (TextUtils.isEmpty(mBankNameEt.getText().toString())) {
                errMsg = getResources().getString(R.string.str_supplier_bank_empty_tips);
            } else if (TextUtils.isEmpty(mAccountName.getText().toString())) {
                errMsg = getResources().getString(R.string.str_supplier_account_empty_tips);
            } else if (TextUtils.isEmpty(mBankAddressEt.getText().toString())) {
                errMsg = getResources().getString(R.string.str_supplier_bank_address_empty_tips);
            } else if (TextUtils.isEmpty(mBankNumEt.getText().toString())) {
                errMsg = getResources().getString(R.string.str_supplier_banknum_empty_tips);
            } else if (TextUtils.isEmpty(mFrontPhotoUrl) && TextUtils.isEmpty(mFrontPhotoPath)) {
                errMsg = getResources().getString(R.string.str_buyer_empty_front_photo_tips);
            } else if (TextUtils.isEmpty(mBackPhotoUrl) && TextUtils.isEmpty(mBackPhotoPath)) {
                errMsg = getResources().getString(R.string.str_buyer_empty_back_photo_tips);
            } else {
                return true;
            }
        } else {
            errMsg = getResources().getString(R.string.str_no_agree_protocol_tips);
        }


		// Reached only when a check fails: shows that message and blocks the save.
		showErrorDialog(errMsg);
		return false;
	}
	
	private void showErrorDialog(String errMsg) {
		// The button handler calls the activity's own dismiss, not a method of this dialog.
		CommonDialog dialog = new CommonDialog(this, new CommonDialog.OnClickListener() {
			
			@Override
			public void onButtonClick(View v, int button) {
				EditSupplierInfoActivity.this.dismiss();
			}
		});
		dialog.showSingleButton(errMsg, getResources().getString(R.string.confirm));
	}
	
	private void showDiscardDialog() {
		CommonDialog dialog = new CommonDialog(this, new CommonDialog.OnClickListener() {
			
			@Override
			public void onButtonClick(View v, int button) {
				// Button 1 finishes without saving. Any other button leaves the user on the form.
				if (button == 1) {
					finish();
				} else {
					EditSupplierInfoActivity.this.dismiss();
				}
			}
		});
		dialog.showTwoButtons(getResources().getString(R.string.str_edit_info_not_save_tip), 
				getResources().getString(R.string.cancel), getResources().getString(R.string.str_ok));
	}
	
	/**
	 * Converts the stored cropped bitmap for the given side to bytes and uploads it. On success it
	 * moves on to the back photo or to the submit. On error it stops the chain with a toast, and
	 * mSubmitted stays true.
	 */
	private void uploadPhoto(final boolean isFront) {
		byte[] data = null;
		if (isFront) {
			data = ImageTools.bitmapToBytes(mFrontIdBitmap);
		} else {
			data = ImageTools.bitmapToBytes(mBackIdBitmap);
		}
		ServerApiManager.getInstance().uploadImage(data, new HttpManager.IResponseListener<String>() {
			
			@Override
			public void onResult(String response, YesError error) {
				if (error == null) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If "id" cannot be read, the exception is only printed and the uploaded id
					// keeps its old value. submitSupplier then falls back to the server photo id
					// when that value is empty.
					if (isFront) {
						try {
							mFrontUploadedId = jsonObject.getString("id");							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// After the front, the back is uploaded only if a new back photo was
						// picked; otherwise the chain ends in submitSupplier.
						if (mBackPhotoPath != null) {
							uploadPhoto(false);
						} else {
							submitSupplier();
						}
					} else {
						try {
							mBackUploadedId = jsonObject.getString("id");							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						submitSupplier();
					}
				} else {
					EditSupplierInfoActivity.this.dismiss();
					ToastUtil.show(EditSupplierInfoActivity.this, error.getErrorText());
				}
			}
		});
	}
	
	private void submitSupplier() {
		CommonUtils.hideKeyboard(this, this.getWindow().getDecorView());
		// For example, if only the back photo was replaced, the front uploaded id is still empty
		// and the existing server id from fillViews is sent in its place.
		if (TextUtils.isEmpty(mFrontUploadedId)) {
			mFrontUploadedId = mFrontPhotoId;
		}
		
		if (TextUtils.isEmpty(mBackUploadedId)) {
			mBackUploadedId = mBackPhotoId;
		}

		// The arguments follow the server call's order, not the on-screen order: the address comes
		// third, the phone sixth, and "" is passed tenth. Keep the positions when adding fields.
		// It finishes on success; on error it shows a toast and stays on the form.
		addRequest(ServerApiManager.getInstance().editSupplierInfo(mStoreNameEt.getText().toString(), 
				mContactEt.getText().toString(), mStoreAddressEt.getText().toString(), mIDCardEt.getText().toString(), 
				mAliPayEt.getText().toString(), mContactPhoneEt.getText().toString(), mFrontUploadedId, mBackUploadedId, 
				mWeChatEt.getText().toString(), "", mEmailEt.getText().toString(), mOnlineType, mOperatingStatus, 
				mAccountName.getText().toString(), mBankNameEt.getText().toString(), mBankNumEt.getText().toString(), 
				mBankAddressEt.getText().toString(), new HttpManager.IResponseListener<String>() {
					
					@Override
					public void onResult(String response, YesError error) {
						EditSupplierInfoActivity.this.dismiss();
						if (error != null) {
							ToastUtil.show(EditSupplierInfoActivity.this, error.getErrorText());
						} else {
							finish();
						}
					}
				}), 3);
	}
	
	@Override
	public void onBackPressed() {
		// The back arrow in the layout also comes here through onClick. A discard prompt appears
		// only for unsubmitted edits.
		dismiss();
		CommonUtils.hideKeyboard(this, this.getWindow().getDecorView());
		if (mSubmitted || !hasChanges()) {
			finish();
		} else {
			showDiscardDialog();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is read as the crop result from PhotoHelper. Other request codes are
		// ignored here.
		if (requestCode == 3) {			
			if (resultCode != RESULT_OK) {
				// Without a crop, a side that has no cropped bitmap yet keeps no picked path.
				if (mIsFrontPhoto && mFrontIdBitmap == null) {
					mFrontPhotoPath = null;
				} else if (!mIsFrontPhoto && mBackIdBitmap == null) {
					mBackPhotoPath = null;
				}
				return;
			}
			// Decodes the cropped file and then deletes it, so a later crop does not read an old
			// file. Any exception is only printed, and the side keeps its previous bitmap.
			try {
				Bitmap bmp = BitmapFactory.decodeFile(PhotoHelper.getCropImagePath());
				File file = new File(PhotoHelper.getCropImagePath());
				if (file.exists()) {
					file.delete();
				}
				// mIsFrontPhoto was set by the event handler that started this crop.
				if (mIsFrontPhoto) {
					mFrontIdBitmap = ImageTools.scaleBitmap(bmp, mImageWidth, mImageHeight);
					mFrontIdImg.setImageBitmap(mFrontIdBitmap);
				} else {
					mBackIdBitmap = ImageTools.scaleBitmap(bmp, mImageWidth, mImageHeight);
					mBackIdImg.setImageBitmap(mBackIdBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * EventBus calls methods with this name on the main thread, so views can be updated here.
	 * Other actions are ignored.
	 */
	public void onEventMainThread(SelectPhotoEvent event) {
		SelectPhotoEvent.Action action = event.getAction();
		if (action == SelectPhotoEvent.Action.EDIT_SUPPLIER_FRONT_ID) {
			mIsFrontPhoto = true;
			mFrontPhotoPath = event.getPath();
			// A picked local path seldom equals the stored URL, so in practice any pick marks the
			// photos as changed.
			if (!TextUtils.equals(mFrontPhotoUrl, mFrontPhotoPath)) {
				mPhotoChanged = true;
			}
			mFrontIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
			// The same 8 and 11 appear in the image height ratio set in onCreate.
			mPhotoHelper.cropImage(mFrontPhotoPath, "8_11");
		} else if (action == SelectPhotoEvent.Action.EDIT_SUPPLIER_BACK_ID) {
			mIsFrontPhoto = false;
			mBackPhotoPath = event.getPath();
			if (!TextUtils.equals(mBackPhotoUrl, mBackPhotoPath)) {
				mPhotoChanged = true;
			}
			mBackIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
			mPhotoHelper.cropImage(mBackPhotoPath, "8_11");			
		}
	}
	
	public void onEventMainThread(ActivityFinishEvent event) {
		ActivityFinishEvent.Action action = event.getAction();
		// Finishes without the unsaved-changes prompt.
		if (action == ActivityFinishEvent.Action.FINISH) {
			finish();
		}
	}


    @Override
    public void onOfflineStoreSelected(String onlineType) {
        mOnlineType = onlineType;
        // Any value other than "0" clears the address text, so submitSupplier sends an empty
        // address for that choice. The agreement flag is not changed here.
        if (onlineType.equals("0")) {
            mSelectHasStoreTv.setText(getString(R.string.str_has_offline_store));
            mAgreeLayout.setVisibility(View.GONE);
            mStoreAddressLayout.setVisibility(View.VISIBLE);

        } else {
            mSelectHasStoreTv.setText(getString(R.string.str_no_offline_store));
            mStoreAddressEt.getText().clear();
            mStoreAddressLayout.setVisibility(View.GONE);
            mAgreeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openProtocol() {
        Intent intent = new Intent(EditSupplierInfoActivity.this, CommonWebViewActivity.class);
        // Passes the display settings and the agreement URL as extras to the web view screen.
        intent.putExtra(CommonWebViewActivity.CACHE_MODEL_EXTRA_KEY, 2);
        intent.putExtra(CommonWebViewActivity.CAN_OFFLINE_EXTRA_KEY, true);
        intent.putExtra(CommonWebViewActivity.TITLE_EXTRA_KEY, getString(R.string.str_yes_protocol_title));
        intent.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, HttpConstants.INSTANCE.businessCooperationAgreement);
        startActivity(intent);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Pairs with the register call in onCreate, so events posted after this are not delivered
        // to the finished activity.
        EventBus.getDefault().unregister(this);
	}
}
