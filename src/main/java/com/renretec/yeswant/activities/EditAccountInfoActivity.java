/*
 * Shows the signed-in account's profile and lets the user edit it, then sends the changes to the
 * server. onCreate injects the views, registers with EventBus and calls initData, which fills the
 * views from the Account held by AccountManager. Each row's click opens a picker dialog, the intro
 * screen or the photo popup, and their callbacks write straight into both the views and the
 * account field; onActivityResult does the same for the intro text and the photo. Saving checks
 * the nickname, uploads any new photo first and then calls uploadAccount. uploadAccount stores the
 * server's copy, posts a refresh event and finishes, with the uploading flag blocking duplicate
 * saves while a request is in flight.
 */
package com.renretec.yeswant.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.cons.ReqRespCodeConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.City;
import com.renretec.yeswant.models.Country;
import com.renretec.yeswant.models.Province;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonPop;
import com.renretec.yeswant.views.dialog.ChangeAColumnDialog;
import com.renretec.yeswant.views.dialog.ChangeAddressDialog;
import com.renretec.yeswant.views.dialog.ChangeBirthDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改资料
 */
public class EditAccountInfoActivity extends BaseActivity implements View.OnClickListener, 
	CommonPop.OnItemClickListener {
	@InjectView(R.id.back_btn)
	ImageView backBtn;
	@InjectView(R.id.title_text)
	TextView titleText;
  /**
   * The right-hand title button from the shared layout; initData relabels it as the save button
   * and onClick routes it to saveAccountInfo.
   */
  @InjectView(R.id.share_btn) TextView finishBtn;
	@InjectView(R.id.id_user_icon_img)
	ImageView userIcon;
	@InjectView(R.id.id_nick_name_layout)
	RelativeLayout nickNameLayout;
	@InjectView(R.id.id_user_nick_name_et)
	EditText nickNameTv;
	@InjectView(R.id.id_sex_layout)
	RelativeLayout sexLayout;
	@InjectView(R.id.id_user_sex_tv)
	TextView sexTv;
	@InjectView(R.id.id_height_layout)
	RelativeLayout heightLayout;
	@InjectView(R.id.id_user_height_tv)
	TextView heightTv;
	@InjectView(R.id.id_age_layout)
	RelativeLayout birthLayout;
	@InjectView(R.id.id_user_age_tv)
	TextView brithTv;
	@InjectView(R.id.id_location_layout)
	RelativeLayout locationLayout;
	@InjectView(R.id.id_user_location_tv)
	TextView locationTv;
	@InjectView(R.id.id_intro_layout)
	RelativeLayout introLayout;
	@InjectView(R.id.id_user_intro_tv)
	TextView introTv;
	
	/**
	 * Starts camera or gallery capture and decodes what comes back in onActivityResult.
	 */
	PhotoHelper photoHelper;
	/**
	 * JPEG bytes of a newly chosen photo; while null, saving skips the photo upload and only
	 * updates the account.
	 */
	private byte[] photoBytes = null;
	/**
	 * True from the moment saveAccountInfo starts a request until the photo upload fails or
	 * updateAccount answers, so repeated taps on save are ignored.
	 */
	boolean uploading;
	/**
	 * Empty until a photo upload returns a url; once it starts with "http", later saves reuse it
	 * instead of uploading photoBytes again.
	 */
	String photoUrl="";
	
	
	/**
	 * The account every picker callback edits, and the one sent by uploadAccount.
	 */
	Account account;
	CommonPop commonPop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editaccountinfo);
		// Must run before initData, which dereferences the injected views immediately.
		ButterKnife.inject(this);
		// Paired with the unregister in onDestroy; registering is what lets onEventMainThread
		// receive finish requests.
		EventBus.getDefault().register(this);
		MobclickAgent.onEvent(this, "edit_user_info");

		initData();
	}
	
	private void initData() {
		titleText.setText(getString(R.string.account_info_setting));
		account = AccountManager.getInstance().getAccount();
		commonPop = new CommonPop(this, this);
		photoHelper = new PhotoHelper(this);
		
		// 顶部功能
    finishBtn.setVisibility(View.VISIBLE);
    finishBtn.setText(getString(R.string.save));
    finishBtn.setBackgroundResource(0);
    // Removes the button's background and adds a 10dp right padding, converted to pixels for this
    // screen's density.
    finishBtn.setPadding(0, 0, DensityUtils.dip2px(this, 10.0F), 0);
    finishBtn.setTextColor(getResources().getColor(R.color.yes_theme_green));

    backBtn.setOnClickListener(this);
    finishBtn.setOnClickListener(this);
    userIcon.setOnClickListener(this);
    nickNameLayout.setOnClickListener(this);
    sexLayout.setOnClickListener(this);
    heightLayout.setOnClickListener(this);
    birthLayout.setOnClickListener(this);
    locationLayout.setOnClickListener(this);
    introLayout.setOnClickListener(this);
    
    // 信息赋值
    ImageUtil.getInstance().load(account.getPhoto(), userIcon,
        DensityUtils.dip2px(this, 90.0F), DensityUtils.dip2px(this, 90.0F), 2, ImageUtil.DEFAULT_OPTIONS);
    nickNameTv.setText(account.getNickname());
    // Puts the cursor after the last character of the loaded nickname.
    Editable ea = nickNameTv.getText();
    Selection.setSelection(ea, ea.length());
    // Gaining focus toggles the soft keyboard on and losing it hides the keyboard; the nickname
    // row's click handler triggers the focus that opens the keyboard.
    nickNameTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View arg0, boolean isFocus) {
			if (isFocus) {
				// 显示软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) nickNameTv
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							nickNameTv.getApplicationWindowToken(), 0);
				}
			}
		}
	});
    
    // Maps the stored sex code to its label: 1 MEN, 2 WOMEN, 5 KIDS, 3 保密; any other code leaves
    // the row blank. The sex dialog callback in onClick uses the same codes in reverse.
    String sex = "";
    if (account.getSex() == 1) sex = "MEN";
    else if (account.getSex() == 2) sex = "WOMEN";
    else if (account.getSex() == 5) sex = "KIDS";
    else if (account.getSex() == 3) sex = "保密";
    sexTv.setText(sex);
    // Height, age, location and intro only get text and the black colour when there is a value, so
    // empty fields keep the layout's own text and colour.
    String height = account.getHeight();
    if (!TextUtils.isEmpty(height)) {
        heightTv.setText(height);
        heightTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
    }

    int age = 0;
    Calendar calendar = Calendar.getInstance();
    String aging = account.getBirthday();
    if (!TextUtils.isEmpty(aging)) {
      // The text before the first dash must be a numeric year or Integer.valueOf throws; age is
      // the current year minus that year, and month and day are not used.
      String one = aging.split("-")[0];
      age = calendar.get(Calendar.YEAR) - Integer.valueOf(one);
    }

    if (!TextUtils.isEmpty(aging)) {
      brithTv.setText("" + age);
      brithTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
    }
    
    // Country first, then a space and the city; country A with city B shows "A B", while a city
    // without a country leaves a leading space.
    String location = "";
    if (!TextUtils.isEmpty(account.getCountry_name())) location = account.getCountry_name();
    
    if (!TextUtils.isEmpty(account.getCity_name())) location += " " + account.getCity_name();
    if (!TextUtils.isEmpty(location)) {
      locationTv.setText(location);
      locationTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
    }
    
    String intro = account.getIntro();
    if (!TextUtils.isEmpty(intro)) {
      introTv.setText(intro);
      introTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
    }
	}

	/**
	 * Dismisses the popup before starting capture; position 0 takes a photo, 1 picks one, and any
	 * other position only closes the popup. The result arrives in onActivityResult.
	 */
	@Override
	public void onItemClicked(View view, int position) {
		commonPop.dismiss();
		if (position == 0) {
			photoHelper.takePhoto();
		} else if (position == 1) {
			photoHelper.pickPhoto();
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		// Hides the keyboard opened for the nickname before the photo popup appears.
		case R.id.id_user_icon_img:
			 // 隐藏键盘
			InputMethodManager imm = (InputMethodManager) nickNameTv
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						nickNameTv.getApplicationWindowToken(), 0);
			}
			commonPop.showWithItems(getString(R.string.cancel), getString(R.string.take_a_photo),
          getString(R.string.select_from_ablum));
			break;
		case R.id.id_nick_name_layout:
			// Making the field focusable and requesting focus fires the focus listener from
			// initData, which brings up the keyboard.
			nickNameTv.setFocusable(true);
			nickNameTv.setSelection(nickNameTv.getText().length());  
			nickNameTv.setFocusableInTouchMode(true);
			nickNameTv.requestFocus();
			nickNameTv.requestFocusFromTouch();
			break;
		case R.id.id_sex_layout:
			// The order of this list matters: the callback maps by position, so WOMEN becomes 2,
			// MEN 1, KIDS 5 and 保密 3, matching initData. A result matching none of them would
			// store 0.
			final ArrayList<String> sex_strings = new ArrayList<String>();
			sex_strings.add("WOMEN");
			sex_strings.add("MEN");
			sex_strings.add("KIDS");
			sex_strings.add("保密");
			ChangeAColumnDialog dialog = new ChangeAColumnDialog(this, sex_strings, "设置性别");
			dialog.show();
			dialog.setOnColumnClickListener(new ChangeAColumnDialog.OnClickListener() {

				@Override
		        public void onColumnSelected(String result) {
		          int sex = 0;
		          if (result.equals(sex_strings.get(0))) sex = 2;
		          else if (result.equals(sex_strings.get(1))) sex = 1;
		          else if (result.equals(sex_strings.get(2))) sex = 5;
		          else if (result.equals(sex_strings.get(3))) sex = 3;
		          sexTv.setText(result);
		          sexTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
		          account.setSex(sex);
		        }
			});
			break;
		case R.id.id_height_layout:
			final ArrayList<String> datas = new ArrayList<String>();
			// Offers heights 50 to 229, 180 entries, stored on the account as the chosen string.
			for (int i = 50; i < 230; i++) {
				datas.add("" + i);
			}
			ChangeAColumnDialog heightDialog = new ChangeAColumnDialog(this, datas, "设置身高");
			heightDialog.show();
			heightDialog.setOnColumnClickListener(new ChangeAColumnDialog.OnClickListener() {

				@Override
		        public void onColumnSelected(String result) {
		          heightTv.setText(result);
		          heightTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
		          account.setHeight(result);
		        }
			});
			break;
		case R.id.id_age_layout:
				ChangeBirthDialog birthDialog = new ChangeBirthDialog(this);
				birthDialog.show();
				birthDialog.setOnBirthListener(new ChangeBirthDialog.OnBirthListener() {

					@Override
			        public void onBirthSelected(String year, String month, String day) {
						Calendar calendar = Calendar.getInstance();
						// Stores the date as year-month-day using the strings exactly as the
						// dialog passes them, while the shown age again only subtracts the year
						// from the current year.
						String datetime = year + "-"
						        + month + "-"
						        + day;
				        int age = calendar.get(Calendar.YEAR) - Integer.valueOf(year);
				        brithTv.setText("" + age);
				        brithTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
				        account.setBirthday(datetime);
			        }
				});
			break;
		case R.id.id_location_layout:
			ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(this);
			mChangeAddressDialog.show();
			mChangeAddressDialog.setOnAddressCListener(new ChangeAddressDialog.OnAddressCListener() {
				@Override
	        public void onAddressSelected(Country country, Province province, City city) {
	          // Builds the region codes from country, province and city, e.g. country C, province
	          // P and city T give "C-P-T", and country C alone gives "C". country is dereferenced
	          // without a check, so the dialog must always supply one.
	          StringBuffer codes = new StringBuffer();
	          // The label gets the city only when a city with a non-empty name is chosen;
	          // otherwise it shows the country alone.
	          if (city != null && !TextUtils.isEmpty(city.getCityName())) {
	        	  locationTv.setText(country.getCountryName() + " " + city.getCityName());
	          } else {
	        	  locationTv.setText(country.getCountryName());
	          }
	          locationTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
	          
	          // 上传选择值
	          account.setCountry_name(country.getCountryName());

	          codes.append(country.getCountryCode());
	          if (province != null) {
	        	  account.setProvince_name(province.getProvinceName());
	        	  codes.append("-");
	        	  codes.append(province.getProvinceCode());
	          } else {
	        	  // A missing province or city clears the stored name, so a previous value does
	        	  // not linger beside the new country.
	        	  account.setProvince_name("");
	          }
	          if (city != null) {
	        	  account.setCity_name(city.getCityName());
	        	  codes.append("-");
	        	  codes.append(city.getCityCode());
	          } else {
	        	  account.setCity_name("");
	          }
	          account.setCodes(codes.toString());
	        }
			});
			break;
		case R.id.id_intro_layout:
			// Passes the current intro in so the intro screen can start from it; its answer is
			// handled under REQUEST_INTRO in onActivityResult.
			Intent introIntent = new Intent(EditAccountInfoActivity.this, IntroActivity.class);
			introIntent.putExtra("intro", account.getIntro());
			startActivityForResult(introIntent, ReqRespCodeConstants.REQUEST_INTRO);
			break;
		// Leaves without calling saveAccountInfo, so nothing is sent to the server.
		case R.id.back_btn:
			InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imms.hideSoftInputFromWindow(nickNameTv.getWindowToken(), 0);
			finish();
			break;
		case R.id.share_btn:
		    saveAccountInfo();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		imms.hideSoftInputFromWindow(nickNameTv.getWindowToken(), 0);  
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The intro screen sends back its text in the "intro" extra. Any other request is passed to
		// the photo helper.
		if (requestCode == ReqRespCodeConstants.REQUEST_INTRO) {
			// A different result code or a missing Intent leaves the intro unchanged.
			if (resultCode != ReqRespCodeConstants.RESULT_INTRO || data == null) return;
			String intro = data.getStringExtra("intro");
			introTv.setText(intro);
			introTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
			account.setIntro(intro);
		} else {
		// handleResult returns null when there is nothing to use; only a Bitmap result is acted on
		// and any other type is ignored.
		Object res = photoHelper.handleResult(requestCode, resultCode, data, true);
        if (res == null) return;

        if (res instanceof Bitmap) {
          Bitmap bitmap = (Bitmap) res;

          int wid = bitmap.getWidth();
          int hei = bitmap.getHeight();
          // Rejects a photo under 100 pixels on either side, e.g. 120 by 80 fails on its height.
          if (wid < 100 || hei < 100) {
            ToastUtil.showTip(this, getString(R.string.error_uploading_img_format_100));
            return;
          }
          // The view gets a version compressed with a 1000 limit, while photoBytes is encoded from
          // the full bitmap, so the upload is not the shrunken copy.
          Bitmap thumb = ImageTools.compressBitmap(bitmap, 1000.0F);
          userIcon.setImageBitmap(thumb);
          photoBytes = ImageTools.bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG);
        }
		}
	}

	 private void saveAccountInfo() {
	     String nick = nickNameTv.getText().toString();
	     // A nickname of only spaces counts as empty, but a valid one is stored untrimmed.
	     if (TextUtils.isEmpty(nick.trim())) {
	         ToastUtil.show(this, getString(R.string.error_nickname_cannot_empty));
	         return;
	     }
	     account.setNickname(nick);

	     // Checked after the nickname is written, so a tap made while a request is running still
	     // updates the nickname but sends nothing new.
	     if (uploading) return;
	     uploading = true;

	     show2(true, null);
	     if (photoBytes != null) {
	         // A url from an earlier successful upload in this screen means the photo is already
	         // on the server.
	         if (photoUrl.startsWith("http") || photoUrl.startsWith("https")) {
	             uploadAccount(account);
	         } else {
	             ServerApiManager.getInstance().uploadPhoto(photoBytes, new HttpManager.IResponseListener<String>() {
	                 @Override
	                 public void onResult(String response, YesError error) {
	                     if (error == null) {
	                         try {
	                             JSONObject object = new JSONObject(response);
	                             // If the response is not JSON or lacks url, the exception is
	                             // printed and photoUrl keeps its previous value, which is still
	                             // written to the account before the update goes out.
	                             photoUrl = object.getString("url");
	                         } catch (JSONException e) {
	                             e.printStackTrace();
	                         }
	                         account.setPhoto(photoUrl);
	                         uploadAccount(account);
	                     } else {
	                     // Clears the flag so the user can press save again after the error toast.
	                     dismiss();
	                     uploading = false;
	                       ToastUtil.show(EditAccountInfoActivity.this, error.getErrorText());
	                     }
	                 }
	             });
	         }
	     }else{
	         uploadAccount(account);
	     }
	 }

 /**
  * The callback's account parameter is the server's reply, not the argument sent. Success stores
  * that reply through AccountManager, tells listeners to refresh from the server, and closes this
  * screen; an error only shows its text and leaves the screen open.
  */
 private void uploadAccount(Account account) {
   ServerApiManager.getInstance().updateAccount(account, new HttpManager.IResponseListener<Account>() {
     @Override
     public void onResult(Account account, YesError error) {
       uploading = false;
       dismissProgress();
       if (error != null) {
         ToastUtil.show(EditAccountInfoActivity.this, error.getErrorText());
       } else {
         AccountManager.getInstance().saveAccount(account);
         EventBus.getDefault().post(new PersonCenterAccountEvent(PersonCenterAccountEvent.Action.UPDATE_FROM_SERVER));
         EditAccountInfoActivity.this.hideKeyboardAndFinish(new EditText[0]);
       }
     }
   });
 }
	 
	/**
	 * EventBus delivers this on the main thread, so calling finish here is allowed; only the
	 * FINISH action closes the screen.
	 */
	public void onEventMainThread(ActivityFinishEvent activityFinishEvent) {
		if (activityFinishEvent.getAction() == ActivityFinishEvent.Action.FINISH) { finish(); }
	}
}
