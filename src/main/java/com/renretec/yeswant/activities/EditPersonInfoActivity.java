/*
 * Lets the user edit their profile: avatar, nickname, sex and location. onCreate binds the views,
 * loads the current Account into the fields and into origin copies, and builds the province list
 * from the app-wide location JSON. Sex and location are picked on a bottom panel of wheel pickers
 * that slides in and out. The avatar is chosen through a popup that hands off to PhotoHelper, and
 * the picture comes back in onActivityResult. Pressing complete compares the shown values with the
 * originals; if anything changed, it uploads a new photo first when needed, then sends the profile
 * edit, broadcasts the returned account and closes. isFloatingLayerVisible and whichLayer track
 * the open overlay, and isSending blocks overlapping saves.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonPop;
import com.renretec.yeswant.views.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view, dispatching on view id, and as the avatar
 * popup's item listener, dispatching on item position.
 */
public class EditPersonInfoActivity extends BaseActivity implements View.OnClickListener, CommonPop.OnItemClickListener {

    /**
     * Loaded in onCreate; its values seed both the displayed fields and the origin copies used to
     * detect changes.
     */
    private Account mAccount;

    @InjectView(R.id.top_bar_logo) View topBatLogo;
    @InjectView(R.id.back) View backView;
    @InjectView(R.id.top_bar_title) TextView topbarTitle;
    @InjectView(R.id.complete) TextView completeView;
    @InjectView(R.id.top_img_1) ImageView userIcon;
    @InjectView(R.id.right_ed_1) EditText rightEd1;
    @InjectView(R.id.right_tv_2) TextView rightTv2;
    @InjectView(R.id.right_tv_3) TextView rightTv3;

    @InjectView(R.id.bottom_wheelview_01) WheelView wheelView1;
    @InjectView(R.id.bottom_wheelview_02) WheelView wheelView2;
    @InjectView(R.id.bottom_wheelview_03) WheelView wheelView3;

    @InjectView(R.id.wheelviews_rl)View wheelViewsRl;
    @InjectView(R.id.wheelview_complete_tv)View wheelViewCompleteTv;

    /**
     * Popup offering the avatar sources; created in onCreate and shown for LAYER_AVATAR.
     */
    CommonPop commonPop;

    /**
     * JPEG bytes of the new rounded avatar. It stays null until a picture of at least 100x100 is
     * accepted, and a non-null value counts as a change on complete.
     */
    private byte[] photo = null;
    /**
     * Holds the url returned by the image upload. Once it starts with http, a later save sends it
     * instead of uploading again.
     */
    String photoUrl = "";
    PhotoHelper photoHelper;

    String locationStr;
    String nicknameStr;
    String sexStr;

    /**
     * Values shown when the page opened; complete compares the current texts against them to
     * decide whether anything needs sending.
     */
    String originNicknameStr;
    String originLocationStr;
    String originSexStr;

    /**
     * Location data as read here: "area0" maps keys to province names, and "area1" maps the same
     * keys to arrays whose entries each hold a city name at index 0.
     */
    JSONObject locationJson;
    List<String> provinces = new ArrayList<String>();
    List<String> cities = new ArrayList<String>();
    JSONObject provinceJson;

    /**
     * First entry of the location wheels, meaning nothing is chosen; selecting it clears the
     * location text.
     */
    String placeholder = "---" ;

    String tmpProvince = placeholder ;
    String tmpCity = placeholder;

    /**
     * Sex code sent to the server: 1 man, 2 woman, 3 secret, as mapped in onCreate and in the
     * first wheel listener.
     */
    int sex = 1;

    /**
     * True while the wheel panel or the avatar popup is open, so that back closes the overlay
     * instead of leaving the page.
     */
    boolean isFloatingLayerVisible ;

    int LAYER_LOCATION = 1;
    int LAYER_SEX = 2;
    int LAYER_AVATAR = 3;

    /**
     * Which LAYER_* overlay is open, or -1 when none is; dismissLayer uses it to choose between
     * hiding the panel and dismissing the popup.
     */
    int whichLayer = -1;

    /**
     * Set while a save is in flight, so that repeated taps on complete do not start a second
     * request.
     */
    boolean isSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpersoninfo);
        // Views must be injected before any of the listeners and texts below are set on them.
        ButterKnife.inject(this);

        mAccount = AccountManager.getAccount();

        locationJson = ApplicationManager.getInstance().getLocationJsonObject();
        isFloatingLayerVisible = false;

        // Fills provinces and cities before they are handed to the wheels below.
        initCities();

        wheelViewsRl.setOnClickListener(this);
        wheelViewCompleteTv.setOnClickListener(this);

        wheelView1.setOffset(1);
        wheelView2.setOffset(1);
        wheelView3.setOffset(1);

        // The sex wheel takes the full screen width and the two location wheels take half each,
        // side by side. On a 1080 px screen that gives 1080, 540 and 540; integer division drops
        // the odd pixel of an odd width.
        wheelView1.getLayoutParams().width = ApplicationManager.getInstance()
                .getScreenWidth();
        wheelView2.getLayoutParams().width = ApplicationManager.getInstance()
                .getScreenWidth() / 2;
        wheelView3.getLayoutParams().width = ApplicationManager.getInstance()
                .getScreenWidth()/ 2;
        wheelView1.setItems(Arrays.asList(getString(R.string.man),getString(R.string.woman),getString(R.string.secret)));
        wheelView2.setItems(provinces);
        wheelView3.setItems(cities);
        wheelView1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                // Maps the chosen label back to its code, where any label other than man or woman
                // gives 3, and shows the label at once.
                if(item.equals(getString(R.string.man))){
                    sex = 1;
                }else if(item.equals(getString(R.string.woman))){
                    sex = 2;
                }else{
                    sex = 3;
                }
                rightTv2.setText(item);
            }
        });
        wheelView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                // setCities iterates provinceJson, so province selections are ignored when no
                // province data was loaded.
                if (provinceJson != null) {
                    setCities(item);
                }
            }
        });
        wheelView3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                tmpCity = item ;
                // Choosing the placeholder city clears the location; otherwise the text becomes
                // province-city, for example P and C1 give P-C1.
                if(item.equals(placeholder)){
                    setLocationText("");
                }else{
                    setLocationText(tmpProvince + "-" + tmpCity);
                }
            }
        });

        commonPop = new CommonPop(this, this) ;
        photoHelper = new PhotoHelper(this);

        ImageUtil.getInstance().displayImage(mAccount.getPhoto(), userIcon, ImageUtil.IMAGE_OPTIONS_USER);
        userIcon.setOnClickListener(this);

        rightEd1.setOnClickListener(this);

        nicknameStr = mAccount.getNickname();
        originNicknameStr = mAccount.getNickname();
        originLocationStr = mAccount.getAddr();

        rightEd1.setText(nicknameStr);

        sex = mAccount.getSex();
        // Code 1 shows man, 2 shows woman, and any other value shows secret.
        if(sex == 1){
            sexStr = getString(R.string.man);
        }else if(sex == 2){
            sexStr = getString(R.string.woman);
        }else{
            sexStr = getString(R.string.secret);
        }
        originSexStr = sexStr ;
        rightTv2.setText(sexStr);
        rightTv2.setOnClickListener(this);

        locationStr = mAccount.getAddr();
        // A null or empty address is shown as empty text, while originLocationStr keeps the raw
        // value.
        if(TextUtils.isEmpty(locationStr)){
            locationStr = "" ;
        }
        rightTv3.setText(locationStr);
        rightTv3.setOnClickListener(this);


        // Switches the top bar from the logo to a title with back and complete buttons.
        topBatLogo.setVisibility(View.GONE);
        topbarTitle.setVisibility(View.VISIBLE);

        backView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.VISIBLE);
        completeView.setOnClickListener(this);
        backView.setOnClickListener(this);

        topbarTitle.setText(getString(R.string.edit_personal_doc));
        topbarTitle.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Fills provinces with the placeholder followed by every name under "area0", in key iteration
     * order, and seeds cities with the placeholder alone. Without location JSON both lists stay
     * empty, and without "area0" only cities gets the placeholder. A JSONException is printed and
     * can leave the lists partly filled.
     */
    private void initCities(){
        try {
            if (locationJson != null) {
                if (locationJson.has("area0")) {
                    provinceJson = locationJson.getJSONObject("area0");
                }
                if (provinceJson != null) {
                    Iterator iterator = provinceJson.keys();
                    provinces.add(placeholder);
                    while (iterator.hasNext()) {
                        String k = (String) iterator.next();
                        provinces.add(provinceJson.getString(k));
                    }
                }
                cities.add(placeholder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps locationStr, the value later sent to the server, in step with the shown text.
     */
    private void setLocationText(String str){
        locationStr = str;
        rightTv3.setText(locationStr);
    }

    /**
     * Finds the "area0" key whose name equals the chosen province, reads that key's array from
     * "area1" and rebuilds cities from the first element of each entry. For example, key k naming
     * P with area1 k = [[C1,...],[C2,...]] gives cities [C1, C2], resets the city wheel to C1 and
     * shows P-C1. Choosing the placeholder instead resets cities to the placeholder alone and
     * clears the location.
     */
    private void setCities(String province) {
        tmpProvince = province ;
        if(!tmpProvince.equals(placeholder)) {
            Iterator iterator = provinceJson.keys();
            while (iterator.hasNext()) {
                String k = (String) iterator.next();
                try {
                    if (tmpProvince.equals(provinceJson.getString(k))) {
                        JSONObject jo = locationJson.getJSONObject("area1");
                        JSONArray ja = jo.getJSONArray(k);
                        if (ja != null) {
                            cities.clear();
                            for (int i = 0; i < ja.length(); i++) {
                                cities.add(ja.getJSONArray(i).getString(0));
                            }
                        }
                        // Only the first key whose name matches is used.
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The rebuilt list is passed to the wheel again so that it shows the new entries.
            wheelView3.setItems(cities);
            wheelView3.setSeletion(0);
            tmpCity = cities.get(0) ;
            setLocationText(tmpProvince + "-" + tmpCity);
        }else{
            cities.clear();
            cities.add(placeholder);
            wheelView3.setItems(cities);
            tmpCity = placeholder;
            setLocationText("");
        }
    }

    @Override
    public void onBackPressed() {
        if(isFloatingLayerVisible){
            dismissLayer();
        }else {
            closePage();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            closePage();
        } else if (id == R.id.complete) {
            String tmpNameStr = rightEd1.getText().toString();
            String tmpSexStr = rightTv2.getText().toString();
            String tmpLocationStr = rightTv3.getText().toString();
            // Compares the displayed texts, not the stored fields, with the originals. With
            // nothing changed and no new photo the page just closes; otherwise it saves.
            if (tmpLocationStr.equals(originLocationStr) && tmpNameStr.equals(originNicknameStr) && tmpSexStr.equals(originSexStr) && photo == null) {
                closePage();
            } else {
                uploadPersonInfo();
            }
        } else if (id == R.id.top_img_1) {
            showLayer(LAYER_AVATAR);
        } else if (id == R.id.right_tv_2) {
            showLayer(LAYER_SEX);
        } else if (id == R.id.right_tv_3) {
            showLayer(LAYER_LOCATION);
        } else if (id == R.id.right_ed_1) {
            // Makes the nickname field editable on tap by granting it focus and opening the
            // keyboard.
            rightEd1.setFocusable(true);
            rightEd1.setFocusableInTouchMode(true);
            rightEd1.requestFocus();
            rightEd1.requestFocusFromTouch();
            KeyBoardUtils.openKeybord(rightEd1, this);
        } else if (id == R.id.wheelview_complete_tv) {
            dismissLayer();
        }
    }

    private void showLayer(int layer){
        isFloatingLayerVisible =true;
        whichLayer = layer;
        // Hides the keyboard so that it does not cover the picker or the popup.
        KeyBoardUtils.closeKeybord(rightEd1, this);
        if(whichLayer == LAYER_SEX) {
            wheelView1.setVisibility(View.VISIBLE);
            wheelView2.setVisibility(View.GONE);
            wheelView3.setVisibility(View.GONE);
            startAnimation(wheelViewsRl, false);
        }else if(whichLayer == LAYER_LOCATION) {
            // Opening the location picker clears the current location until a province and city
            // are chosen again.
            setLocationText("");
            wheelView1.setVisibility(View.GONE);
            wheelView2.setVisibility(View.VISIBLE);
            wheelView3.setVisibility(View.VISIBLE);
            startAnimation(wheelViewsRl, false);
        }else if(whichLayer == LAYER_AVATAR){
            commonPop.showWithItems(getString(R.string.cancel), getString(R.string.take_a_photo),getString(R.string.select_from_ablum));
        }
    }

    private void dismissLayer(){
        isFloatingLayerVisible = false;
        if(whichLayer == LAYER_SEX || whichLayer == LAYER_LOCATION) {
            startAnimation(wheelViewsRl, true);
        }else if(whichLayer == LAYER_AVATAR){
            commonPop.dismiss();
        }
        // With whichLayer reset to -1, a repeated dismiss no longer touches either overlay.
        whichLayer = -1;
    }

    /**
     * Every exit path goes through here, so the keyboard is closed before the activity finishes.
     */
    private void closePage(){
        KeyBoardUtils.closeKeybord(rightEd1, this);
        finish();
    }

    @Override
    public void onItemClicked(View v, int position) {
        // Position 0 starts the camera and position 1 the gallery through PhotoHelper; any other
        // position only closes the popup. The picture returns in onActivityResult.
        commonPop.dismiss();
        if(position == 0) {
            photoHelper.takePhoto();
        }else if(position == 1){
            photoHelper.pickPhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoHelper turns the returned intent into a result; anything that is not a Bitmap,
        // including null, is ignored.
        Object object = photoHelper.handleResult(requestCode, resultCode, data, true);
        if (object != null && object instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) object;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Both sides must be at least 100 px. A 120x80 picture is rejected with a toast, while
            // a 150x150 one is rounded, shown and compressed to JPEG into photo.
            if (w >= 100 && h >= 100) {
                bitmap = ImageTools.getRoundedCornerBitmap(bitmap, 1000f);
                userIcon.setImageBitmap(bitmap);
                photo = ImageTools.BitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG);
            } else {
                ToastUtil.longShow(EditPersonInfoActivity.this, getString(R.string.error_uploading_img_format_100));
            }
        }
    }

    /**
     * A blank or all-space nickname is refused with a toast. Otherwise a new photo is uploaded
     * first and its returned url is passed to userInfoEdit; without one, the current photoUrl is
     * sent as is. If the upload fails, isSending is cleared and the error is shown. If it
     * succeeds, isSending stays set until userInfoEdit answers.
     */
    private void uploadPersonInfo(){
        final String nickname = rightEd1.getText().toString();
        if(TextUtils.isEmpty(nickname.trim())){
            ToastUtil.shortShow(EditPersonInfoActivity.this, getString(R.string.error_nickname_cannot_empty));
        }else if(!isSending){
            isSending = true;
            KeyBoardUtils.closeKeybord(rightEd1, this);
            show2(true, null);
            if(photo != null && !photoUrl.startsWith("http") && !photoUrl.startsWith("https")) {
                ServerApiManager.getInstance().imageUpload(photo, new HttpManager.IResponseListener<String>() {
                    @Override
                    public void onResult(String response, YesError error) {
                        if (error == null) {
                            // The upload reply is JSON whose "url" field holds the stored image
                            // address.
                            final com.alibaba.fastjson.JSONObject jo = JSON.parseObject(response);
                            photoUrl = jo.getString("url");
                            userInfoEdit(photoUrl, nickname, sex, locationStr);
                        } else {
                            dismiss();
                            isSending = false ;
                            ToastUtil.shortShow(EditPersonInfoActivity.this, error.getErrorText());
                        }
                    }
                });
            }else{
                userInfoEdit(photoUrl, nickname, sex, locationStr);
            }
        }
    }

    /**
     * Sends the nickname, sex code, location and photo url in one request. On success the returned
     * Account is broadcast to the person-center page under KEY_ACCOUNT before the page closes. On
     * failure the page stays open and shows the error, so the user can retry.
     */
    private void userInfoEdit(String photoUrl, String nickname, int sex, String location){
        ServerApiManager.getInstance().userInfoEdit(photoUrl, nickname, sex, location, new HttpManager.IResponseListener<Account>() {
            @Override
            public void onResult(Account response, YesError error) {
                // Cleared before anything else, so that a failed save can be retried.
                isSending = false ;
                dismiss();
                if (error != null) {

                    ToastUtil.shortShow(EditPersonInfoActivity.this, error.getErrorText());

                } else {

                    ReceiverCenter.sendBroadCast(EditPersonInfoActivity.this, ReceiverAction.RECEIVER_ACTION_PERSON_CENTER_PAGE
                            , ReceiverOperation.UPDATE_ACCOUNT_INFO, "KEY_ACCOUNT", response);
                    closePage();
                }
            }
        });
    }

    /**
     * Slides the panel in or out. The view is made visible before either animation so that it can
     * be seen, and it is set to GONE only when the out animation ends; hiding it earlier would cut
     * that animation short.
     */
    private void startAnimation(final View view, final boolean isFade) {
        final Animation animation;
        if (isFade) {
            animation = AnimationUtils.loadAnimation(this,
                    R.anim.translate_p_alpha_bottom_out);
        } else {
            animation = AnimationUtils.loadAnimation(this,
                    R.anim.translate_p_alpha_bottom_in);
        }
        view.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFade) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        view.startAnimation(animation);
    }
}
