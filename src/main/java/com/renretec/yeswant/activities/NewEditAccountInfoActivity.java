/*
 * Lets the signed-in user edit their profile photo, nickname, sex, height, birthday, location and
 * intro, and send the result to the server. initViews copies the account from AccountManager into
 * the views. Each row's click opens a picker dialog, the intro editor or the photo popup, and
 * every choice is written into that same account object and its text view. A picked photo is held
 * as JPEG bytes until save. saveAccountInfo checks the nickname and uploads any new photo first,
 * then updateAccount sends the account; on success the server's copy is cached, an event is posted
 * and the screen closes.
 */
package com.renretec.yeswant.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.cons.ReqRespCodeConstants;
import com.renretec.yeswant.common.error.YesError;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick serves every row and both header buttons, and onItemClicked serves the photo popup.
 */
public class NewEditAccountInfoActivity extends BaseActivity implements View.OnClickListener, CommonPop.OnItemClickListener {
  @InjectView(R.id.back_btn)
  ImageView backBtn;
  @InjectView(R.id.title_text)
  TextView titleText;
  @InjectView(R.id.share_btn)
  TextView finishBtn;
  @InjectView(R.id.id_user_icon_layout)
  LinearLayout userIconLayout;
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
   * Receives every edit from the dialogs and is what updateAccount sends. It is set in initViews,
   * so it stays null when onCreate redirects to login.
   */
  Account account;
  PhotoHelper photoHelper;
  CommonPop itemPop;
  /**
   * JPEG bytes of the last accepted photo. Null means no new photo, and saveAccountInfo then skips
   * the upload.
   */
  private byte[] photoBytes = null;
  /**
   * Holds the uploaded photo's url once an upload succeeds. Because it then starts with http, a
   * later save does not upload the same bytes again.
   */
  String photoUrl = "";
  /**
   * True from the start of a save until its request reports back, so repeated taps on save start
   * only one request.
   */
  boolean saving;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.new_activity_editaccountinfo);
    ButterKnife.inject(this);
    // When the app needs a restart, the views get no text or listeners and the user is sent to log
    // in instead.
    if (ApplicationManager.getInstance().needsRestart()) {
      redirectToLogin();
    } else {
      initViews();
    }
  }


  private void initViews() {
    titleText.setText(getString(R.string.account_info_setting));
    account = AccountManager.getAccount();
    itemPop = new CommonPop(this, this);
    photoHelper = new PhotoHelper(this);

    finishBtn.setVisibility(View.VISIBLE);
    finishBtn.setText(getString(R.string.save));
    finishBtn.setBackgroundResource(0);
    // Drops the button's background and adds 10dp of right padding, converted to pixels, so it
    // shows as plain green text.
    finishBtn.setPadding(0, 0, DensityUtils.dp2px(this, 10.0F), 0);
    finishBtn.setTextColor(this.getResources().getColor(R.color.yes_theme_green));
    backBtn.setOnClickListener(this);
    finishBtn.setOnClickListener(this);
    userIconLayout.setOnClickListener(this);
    nickNameLayout.setOnClickListener(this);
    sexLayout.setOnClickListener(this);
    heightLayout.setOnClickListener(this);
    birthLayout.setOnClickListener(this);
    locationLayout.setOnClickListener(this);
    introLayout.setOnClickListener(this);
    ImageUtil.getInstance().displayImage(account.getPhoto(), userIcon, ImageUtil.AVATAR_OPTIONS);
    nickNameTv.setText(account.getNickname());
    nickNameTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus toggles the soft keyboard. Losing focus hides it only when the input
        // method reports itself active.
        if (hasFocus) {
          final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
          final InputMethodManager imm = (InputMethodManager) nickNameTv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm.isActive()) {
            imm.hideSoftInputFromWindow(nickNameTv.getApplicationWindowToken(), 0);
          }
        }
      }
    });
    // Maps the stored code to its label: 1 MEN, 2 WOMEN, 5 KIDS, 3 "保密". Any other code leaves the
    // field empty. The sex dialog in onClick uses the reverse mapping, so the two must change
    // together.
    String sex = "";
    if (account.getSex() == 1) sex = "MEN";
    else if (account.getSex() == 2) sex = "WOMEN";
    else if (account.getSex() == 5) sex = "KIDS";
    else if (account.getSex() == 3) sex = "保密";
    sexTv.setText(sex);
    String height = account.getHeight();
    // Text turns black only when a value is present, so empty rows keep their default color.
    if (!TextUtils.isEmpty(height)) {
      heightTv.setText(height);
      heightTv.setTextColor(this.getResources().getColor(R.color.yes_theme_black));
    }
    String age = "";
    Calendar c = Calendar.getInstance();
    int currentYear = 0;
    String birthDay = account.getBirthday();
    // Age is the current year minus the part before the first '-', ignoring month and day. For
    // example, a birth year 30 below the current year shows 30. An empty birthday leaves the row
    // untouched.
    if (!TextUtils.isEmpty(birthDay)) {
      String sImg[] = birthDay.split("-");
      currentYear = Integer.valueOf(sImg[0]);
      currentYear = c.get(Calendar.YEAR) - currentYear;
    }
    age += currentYear;
    if (!TextUtils.isEmpty(birthDay)) {
      brithTv.setText(age);
      brithTv.setTextColor(this.getResources().getColor(R.color.yes_theme_black));
    }
    // Joins country and city with a space. A country alone shows just the country name, and with
    // neither name the row keeps its default text.
    String address = "";
    String countryName = account.getCountry_name();
    if (!TextUtils.isEmpty(countryName)) address = countryName;
    String cityName = account.getCity_name();
    if (!TextUtils.isEmpty(cityName)) address += " " + cityName;
    if (!TextUtils.isEmpty(address)) {
      locationTv.setText(address);
      locationTv.setTextColor(this.getResources().getColor(R.color.yes_theme_black));
    }
    String intro = account.getIntro();
    if (!TextUtils.isEmpty(intro)) {
      introTv.setText(intro);
      introTv.setTextColor(this.getResources().getColor(R.color.yes_theme_black));
    }
  }

  @Override
  public void onItemClicked(View view, int position) {
    // Any position other than 0 or 1 only closes the popup. The chosen image comes back through
    // onActivityResult, which hands it to photoHelper.handleResult.
    itemPop.dismiss();
    if (position == 0) photoHelper.takePhoto();
    else if (position == 1) photoHelper.pickPhoto();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.id_user_icon_layout) {
      // Closes any open keyboard before the photo popup appears.
      final InputMethodManager imm = (InputMethodManager) nickNameTv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm.isActive()) {
        imm.hideSoftInputFromWindow(nickNameTv.getApplicationWindowToken(), 0);
      }
      itemPop.showWithItems(getString(R.string.cancel), getString(R.string.take_a_photo), getString(R.string.select_from_ablum));
    } else if (id == R.id.id_nick_name_layout) {
      // Makes the nickname field editable, puts the cursor after the last character and requests
      // focus. The focus listener set in initViews then brings up the keyboard.
      nickNameTv.setFocusable(true);
      int length = nickNameTv.getText().length();
      nickNameTv.setSelection(length);
      nickNameTv.setFocusableInTouchMode(true);
      nickNameTv.requestFocus();
      nickNameTv.requestFocusFromTouch();
    } else if (id == R.id.id_sex_layout) {
      ArrayList<String> sexNames = new ArrayList<String>();
      sexNames.add("WOMEN");
      sexNames.add("MEN");
      sexNames.add("KIDS");
      sexNames.add("保密");
      final ChangeAColumnDialog sexDialog = new ChangeAColumnDialog(this, sexNames, "设置性别");
      sexDialog.show();
      sexDialog.setOnColumnClickListener(new ChangeAColumnDialog.OnClickListener() {
        @Override
        public void onItemSelected(String sex) {
          // Turns the chosen label back into the code that initViews reads, then shows the label
          // and stores the code on the account.
          int sexID = 0;
          if (sex.equals("WOMEN")) sexID = 2;
          else if (sex.equals("MEN")) sexID = 1;
          else if (sex.equals("KIDS")) sexID = 5;
          else if (sex.equals("保密")) sexID = 3;
          sexTv.setText(sex);
          sexTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
          account.setSex(sexID);
        }
      });
    } else if (id == R.id.id_height_layout) {
      ArrayList<String> temp = new ArrayList<String>();
      // Offers heights 50 through 229, which is 180 entries. The chosen string is stored on the
      // account as is.
      for (int i = 50; i < 230; i++) temp.add("" + i);
      ChangeAColumnDialog heightDialog = new ChangeAColumnDialog(NewEditAccountInfoActivity.this, temp, "设置身高");
      heightDialog.show();
      heightDialog.setOnColumnClickListener(new ChangeAColumnDialog.OnClickListener() {
        @Override
        public void onItemSelected(String height) {
          heightTv.setText(height);
          heightTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
          account.setHeight(height);
        }
      });
    } else if (id == R.id.id_age_layout) {
      final ChangeBirthDialog dialog = new ChangeBirthDialog(this);
      dialog.show();
      dialog.setOnBirthListener(new ChangeBirthDialog.OnBirthListener() {
        @Override
        public void onBirthSelected(String year, String month, String day) {
          // Stores the birthday as year-month-day, using the parts exactly as the dialog returned
          // them. The age shown is computed the same way initViews does it, from the year alone.
          StringBuffer sb = new StringBuffer();
          Calendar c = Calendar.getInstance();
          sb.append(year).append("-").append(month).append("-").append(day);
          int currentYear = c.get(Calendar.YEAR);
          currentYear = currentYear - Integer.valueOf(year);
          String age = "" + currentYear;
          brithTv.setText(age);
          brithTv.setTextColor(NewEditAccountInfoActivity.this.getResources().getColor(R.color.yes_theme_black));
          account.setBirthday(sb.toString());
        }
      });
    } else if (id == R.id.id_location_layout) {
      final ChangeAddressDialog dialog = new ChangeAddressDialog(NewEditAccountInfoActivity.this);
      dialog.show();
      dialog.setOnAddressCListener(new ChangeAddressDialog.OnAddressCListener() {
        @Override
        public void onAddressSelected(Country country, Province province, City city) {
          // Codes are joined with '-': the country code, then the province and city codes when
          // present. For example, country C, province P and city X give "C-P-X", and a country
          // alone gives "C". A missing province or city name is stored as an empty string.
          StringBuffer sb = new StringBuffer();
          if (city == null || TextUtils.isEmpty(city.getCityName())) locationTv.setText(country.getCountryName());
          else locationTv.setText(country.getCountryName() + " " + city.getCityName());
          locationTv.setTextColor(NewEditAccountInfoActivity.this.getResources().getColor(R.color.yes_theme_black));
          account.setCountry_name(country.getCountryName());
          sb.append(country.getCountryCode());
          if (province != null) {
            account.setProvince_name(province.getProvinceName());
            sb.append("-").append(province.getProvinceCode());
          } else account.setProvince_name("");
          if (city != null) {
            account.setCity_name(city.getCityName());
            sb.append("-").append(city.getCityCode());
          } else account.setCity_name("");
          account.setCodes(sb.toString());
        }
      });
    } else if (id == R.id.id_intro_layout) {
      // The current intro travels in the "intro" extra, and the edited text returns in
      // onActivityResult under the same key.
      Intent introIntent = new Intent(NewEditAccountInfoActivity.this, IntroActivity.class);
      introIntent.putExtra("intro", account.getIntro());
      NewEditAccountInfoActivity.this.startActivityForResult(introIntent, ReqRespCodeConstants.INTRO_REQUEST_CODE);
    } else if (id == R.id.back_btn) {
      // Hides the keyboard tied to the nickname field's window, then closes without saving. Edits
      // already written into account are not sent.
      final InputMethodManager imm = (InputMethodManager) NewEditAccountInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(nickNameTv.getWindowToken(), 0);
      NewEditAccountInfoActivity.this.finish();
    } else if (id == R.id.share_btn) saveAccountInfo();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    //强制隐藏键盘
    final InputMethodManager imm = (InputMethodManager) NewEditAccountInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(nickNameTv.getWindowToken(), 0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // intro editor result; everything else comes from the photo picker
    if (requestCode == ReqRespCodeConstants.INTRO_REQUEST_CODE) {
      // Nothing changes unless the intro screen answered with INTRO_RESULT_CODE and data, so
      // backing out keeps the old intro.
      if (resultCode != ReqRespCodeConstants.INTRO_RESULT_CODE || intent == null) return;
      String introTxt = intent.getStringExtra("intro");
      introTv.setText(introTxt);
      introTv.setTextColor(NewEditAccountInfoActivity.this.getResources().getColor(R.color.yes_theme_black));
      account.setIntro(introTxt);
    } else {
      // Every request code other than the intro one goes to the photo helper. Any result that is
      // not a Bitmap is ignored.
      Object result2 = photoHelper.handleResult(requestCode, resultCode, intent, true);
      if (result2 != null && (result2 instanceof Bitmap)) {
        Bitmap bm = (Bitmap) result2;
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Rejects images under 100 pixels on either side with a toast and keeps any earlier photo.
        // For example, 120x90 fails because its height is 90.
        if (width < 100 || height < 100) {
          ToastUtil.showLong(this, getString(R.string.error_uploading_img_format_100));
        } else {
          // The preview shows the copy returned by ImageTools.scale with 1000, while photoBytes
          // comes from the unscaled bitmap compressed as JPEG.
          Bitmap bitmap = ImageTools.scale(bm, 1000.0F);
          userIcon.setImageBitmap(bitmap);
          photoBytes = ImageTools.toBytes(bm, Bitmap.CompressFormat.JPEG);
        }
      }
    }

  }

  private void saveAccountInfo() {
    String nickname = nickNameTv.getText().toString();
    // A nickname made only of spaces counts as empty and blocks the save. Otherwise the untrimmed
    // text is stored.
    if (TextUtils.isEmpty(nickname.trim())) ToastUtil.show(this, this.getString(R.string.error_nickname_cannot_empty));
    else {
      account.setNickname(nickname);
      if (!saving) {
        saving = true;
        show2(true, null);
        // upload the new photo first unless it already has a remote url
        if (photoBytes != null && !photoUrl.startsWith("http") && !photoUrl.startsWith("https")) {
          ServerApiManager.getInstance().uploadImage(photoBytes, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String url, YesError error) {
              if (error == null) {
                try {
                  // The upload response is a JSON string whose "url" field becomes photoUrl. If it
                  // cannot be parsed, photoUrl keeps its previous value and the account is still
                  // updated with it.
                  final JSONObject result = new JSONObject(url);
                  photoUrl = result.getString("url");
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                account.setPhoto(photoUrl);
                updateAccount(account);
              } else {
                // On upload failure the save stops before updateAccount, and clearing saving
                // allows another attempt.
                dismiss();
                saving = false;
                ToastUtil.show(NewEditAccountInfoActivity.this, error.getErrorText());
              }
            }
          });
        } else updateAccount(account);

      }
    }
  }

  private void updateAccount(Account account) {
    ServerApiManager.getInstance().updateAccount(account, new HttpManager.IResponseListener<Account>() {
      @Override
      public void onResult(Account account, YesError error) {
        // Cleared before either branch, so a failed update can be saved again.
        saving = false;
        dismiss();
        if (error != null) ToastUtil.show(NewEditAccountInfoActivity.this, error.getErrorText());
        else {
          // The account returned by the server, not the edited one, becomes the cached account.
          // The event then tells listeners it came from the server, before the screen finishes.
          AccountManager.setAccount(account);
          EventBus.getDefault().post(new PersonCenterAccountEvent(PersonCenterAccountEvent.Action.UPDATE_FROM_SERVER));
          hideKeyboardAndFinish(new EditText[0]);
        }
      }
    });
  }

}
