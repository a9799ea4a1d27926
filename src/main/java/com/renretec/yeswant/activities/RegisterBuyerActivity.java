/*
 * Collects a buyer's registration details and two ID card photos, uploads both photos and then
 * submits the form. The upload buttons open SelectIDPhotoActivity, whose choice comes back as a
 * SelectPhotoEvent on EventBus. That event records the path and starts a crop. The crop comes back
 * in onActivityResult, where it is decoded, scaled and stored as the bitmap for the side named by
 * frontSide. Saving validates the input, uploads the front photo, then the back photo, then
 * submits, and on success opens HomeActivity and finishes. The bus registration made in onCreate
 * is undone in onDestroy.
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
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.CommonUtils;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册买手页面
 */
public class RegisterBuyerActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.id_register_buyer_back)
    ImageView mBackImg;
    @InjectView(R.id.id_register_buyer_save_tv)
    TextView mSaveTv;

    @InjectView(R.id.id_factual_name_et)
    EditText mFactualInfoEt;
    @InjectView(R.id.id_user_id_num_et)
    EditText mIdNumEt;
    @InjectView(R.id.id_user_phone_et)
    EditText mPhoneEt;
    @InjectView(R.id.id_user_alipay_et)
    EditText mAliPayEt;
    @InjectView(R.id.id_user_wechat_et)
    EditText mWeChatEt;
    @InjectView(R.id.id_user_email_et)
    EditText mEmailEt;

    @InjectView(R.id.id_front_img)
    ImageView mFrontIdImg;
    @InjectView(R.id.id_back_img)
    ImageView mBackIdImg;
    @InjectView(R.id.id_front_left_img)
    ImageView mFrontIdLeftImg;
    @InjectView(R.id.id_back_left_img)
    ImageView mBackIdLeftImg;

    @InjectView(R.id.id_upload_front_tv)
    TextView mUploadFrontTv;
    @InjectView(R.id.id_upload_back_tv)
    TextView mUploadBackTv;

    /**
     * Created in onCreate and used only to start the crop of a chosen photo.
     */
    private PhotoHelper photoHelper;

    /**
     * Computed once in onCreate from the screen width. Used both as the on-screen size of the two
     * ID images and as the size cropped bitmaps are scaled to.
     */
    private int photoWidth;
    private int photoHeight;

    /**
     * Set as soon as a photo is chosen, before the crop runs. A non-empty path alone therefore
     * does not mean a bitmap exists.
     */
    private String frontPhotoPath = null;
    private String backPhotoPath = null;
    /**
     * Set only in onActivityResult from the crop output; these bitmaps, not the files at the
     * paths, are what get uploaded.
     */
    private Bitmap frontIdBitmap;
    private Bitmap backIdBitmap;

    //上传成功的身份证照片id
    private String frontIdServerId = null;
    private String backIdServerId = null;

    /**
     * Set once validation passes, before any upload result is known. From then on, back navigation
     * finishes without the discard prompt, even if an upload later fails.
     */
    private boolean submitted = false;//是否已经提交过注册请求
    /**
     * Turns true when a photo is chosen for either side, whether or not the crop finishes.
     */
    private boolean photoChanged = false;//用户是否选择过照片

    /**
     * Written by the SelectPhotoEvent handler and read by onActivityResult, so a crop result
     * always goes to the side chosen most recently.
     */
    private boolean frontSide = true;//是否正面

    /**
     * Stays null when the intent has no extras, and is passed unchanged to registerBuyer.
     */
    private String registrationCode; //注册买手的凭证Code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_buyer);
        // Must follow setContentView: the views have to exist before they can be looked up, and
        // every field use below depends on this call.
        ButterKnife.inject(this);

        MobclickAgent.onEvent(this, "register_buyer"); // 注册买手界面

        EventBus.getDefault().register(this);

        mBackImg.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);

        mUploadFrontTv.setOnClickListener(this);
        mUploadBackTv.setOnClickListener(this);

        photoHelper = new PhotoHelper(this);

        // The code is read from the "code" extra; a missing key also leaves it null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            registrationCode = bundle.getString("code");
        }
        mFrontIdLeftImg.setImageResource(R.mipmap.shop_icon_example);
        mBackIdLeftImg.setImageResource(R.mipmap.shop_icon_example);
        //根据屏幕尺寸动态计算拍照或选取照片的尺寸
        photoWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(this, 46.0F)) >> 1;
        // Example: on a 1080 px screen where 46 dp is 138 px, the width is (1080 − 138) >> 1 =
        // 471, and the height is 471 * 8 / 11 = 342 after integer division.
        photoHeight = photoWidth * 8 / 11;
        // One LayoutParams object is shared by both images, so they always get the same size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(photoWidth, photoHeight);
        mFrontIdImg.setLayoutParams(layoutParams);
        mBackIdImg.setLayoutParams(layoutParams);

        initEditTexts();
    }

    private void initEditTexts() {
        moveCursorToEnd(mFactualInfoEt);
        moveCursorToEnd(mIdNumEt);
        moveCursorToEnd(mPhoneEt);
        moveCursorToEnd(mAliPayEt);
        moveCursorToEnd(mWeChatEt);
        moveCursorToEnd(mEmailEt);
    }

    private void moveCursorToEnd(EditText editText) {
        Editable editable = editText.getText();
        // Giving the same index as start and end collapses the selection to a caret after the last
        // character. On an empty field that is position 0.
        Selection.setSelection(editable, editable.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_register_buyer_back:
                onBackPressed();
                break;
            case R.id.id_register_buyer_save_tv:
                // Both photo uploads and the final submission run only from this branch.
                // uploadPhoto(true) starts the chain and its callbacks carry it on.
                if (validateInput()){
                    submitted = true;
                    show2(false, null);
                    uploadPhoto(true);
                }
                break;
            case R.id.id_upload_front_tv://正面身份证照片
                Intent frontIntent = new Intent();
                // The selector is started without a request code; its result comes back as a
                // SelectPhotoEvent rather than through onActivityResult.
                frontIntent.putExtra("photo_type_key", true);
                frontIntent.putExtra("from_type", 4);
                frontIntent.setClass(this, SelectIDPhotoActivity.class);
                startActivity(frontIntent);
                break;
            case R.id.id_upload_back_tv://反面身份证照片
                Intent backIntent = new Intent();
                backIntent.putExtra("photo_type_key", false);
                backIntent.putExtra("from_type", 4);
                backIntent.setClass(this, SelectIDPhotoActivity.class);
                startActivity(backIntent);
                break;
        }
    }

    /**
     * 验证用户输入
     */
    private boolean validateInput() {
        // Checks run in a fixed order and only the first failure is shown. WeChat and email are
        // not checked, so they may be left blank.
        String errTips;
        if (TextUtils.isEmpty(mFactualInfoEt.getText().toString().trim())) {//真实姓名为空
            errTips = getResources().getString(R.string.str_buyer_empty_name_tips);
        } else if (TextUtils.isEmpty(mIdNumEt.getText().toString().trim())) {//身份证号码为空
            errTips = getResources().getString(R.string.str_buyer_empty_id_tips);
        } else if (TextUtils.isEmpty(mPhoneEt.getText().toString().trim())) {//联系电话为空
            errTips = getResources().getString(R.string.str_buyer_empty_phone_tips);
        } else if (TextUtils.isEmpty(mAliPayEt.getText().toString().trim())) {//支付宝账号为空
            errTips = getResources().getString(R.string.str_buyer_empty_alipay_tips);
        } else if (TextUtils.isEmpty(frontPhotoPath) || frontIdBitmap == null) {//未上传身份证正面照片
            errTips = getResources().getString(R.string.str_buyer_empty_front_photo_tips);
        } else if (TextUtils.isEmpty(backPhotoPath) || backIdBitmap == null) {//未上传身份证反面照片
            errTips = getResources().getString(R.string.str_buyer_empty_back_photo_tips);
        } else {
            return true;
        }
        showErrorDialog(errTips);

        return false;
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(final boolean front) {
        // Uploads the bitmaps produced by cropping, not the files at frontPhotoPath/backPhotoPath;
        // validateInput checks both the paths and the bitmaps, since a bitmap is set only if the
        // crop result came back for that side.
        byte[] bytes = front ? ImageTools.bitmapToBytes(frontIdBitmap) : ImageTools.bitmapToBytes(backIdBitmap);

        ServerApiManager.getInstance().uploadImage(bytes, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String o, YesError yesError) {
                // On success the returned JSON's "id" is kept for that side. A front success calls
                // uploadPhoto(false), so the back always uploads after the front, and a back
                // success calls submitRegistration. On error the chain stops; pressing save again
                // restarts it from the front photo.
                if (yesError == null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(o);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (front){
                        try {
                            frontIdServerId = jsonObject.getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        uploadPhoto(false);
                    }else {
                        try {
                            backIdServerId = jsonObject.getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        submitRegistration();
                    }
                } else {
                    dismiss();
                    ToastUtil.show(RegisterBuyerActivity.this, yesError.getErrorText());
                }
            }
        });
    }

    /**
     * 提交注册信息
     */
    private void submitRegistration() {
        // Hides the keyboard before the request goes out, so it is not over the screen when the
        // result arrives.
        CommonUtils.hideSoftKeyboard(this,getWindow().getDecorView());

        // Sends the stored server ids of both photos with the text fields; they are only set by
        // the upload callbacks that lead here.
        addRequest(ServerApiManager.getInstance().registerBuyer(registrationCode,
                mFactualInfoEt.getText().toString(),
                mIdNumEt.getText().toString(),
                mPhoneEt.getText().toString(),
                mAliPayEt.getText().toString(),
                mWeChatEt.getText().toString(),
                mEmailEt.getText().toString(),
                frontIdServerId, backIdServerId, new HttpManager.IResponseListener<String>() {
                    @Override
                    public void onResult(String s, YesError yesError) {
                        // dismiss runs for both outcomes. On success, HomeActivity is started with
                        // fromType set to true and this screen finishes.
                        dismiss();
                        if (yesError != null) {
                            ToastUtil.show(RegisterBuyerActivity.this, yesError.getErrorText());
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("fromType", true);
                            intent.setClass(RegisterBuyerActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }), 3);
    }

    /**
     * The second button label is null, so only the confirm label is given. Any click just calls
     * dismiss.
     */
    private void showErrorDialog(String err) {
        new CommonDialog(this, new CommonDialog.OnClickListener() {
            @Override
            public void onButtonClick(View v, int which) {
                dismiss();
            }
        }).showTwoButtons(err, null, getResources().getString(R.string.confirm));
    }

    /**
     * 判断用户是否有未保存的编辑
     */
    private boolean hasUnsavedInput() {
        // Counts any non-blank field, including the optional WeChat and email fields, or any
        // chosen photo.
        return !TextUtils.isEmpty(mFactualInfoEt.getText().toString().trim())
                || !TextUtils.isEmpty(mIdNumEt.getText().toString().trim())
                || !TextUtils.isEmpty(mPhoneEt.getText().toString().trim())
                || !TextUtils.isEmpty(mAliPayEt.getText().toString().trim())
                || !TextUtils.isEmpty(mWeChatEt.getText().toString().trim())
                || !TextUtils.isEmpty(mEmailEt.getText().toString().trim())
                || photoChanged;
    }

    /**
     * 放弃编辑对话框
     */
    private void showDiscardDialog() {
        new CommonDialog(this, new CommonDialog.OnClickListener() {
            @Override
            public void onButtonClick(View v, int which) {
                // A which value of 1 finishes without saving; any other value calls dismiss and
                // stays on the page.
                if (which == 1) {
                    finish();
                } else {
                    dismiss();
                }
            }
        }).showTwoButtons(getResources().getString(R.string.str_edit_info_not_save_tip),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.str_ok));
    }

    @Override
    public void onBackPressed() {
        // Also reached from the back image in onClick. The prompt appears only before a save was
        // attempted and when something was entered.
        dismiss();
        CommonUtils.hideSoftKeyboard(this,getWindow().getDecorView());
        if (!submitted && hasUnsavedInput()) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
                //得到照片裁剪完成的回调
        if (requestCode == 3){
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(PhotoHelper.getCropImagePath());
                // Once the file is decoded into memory it is deleted, so no crop file is left at
                // that path.
                File file = new File(PhotoHelper.getCropImagePath());
                if (file.exists())
                    file.delete();

                if (frontSide){
                    // Scaled to photoWidth by photoHeight, the same size the image view was given
                    // in onCreate.
                    frontIdBitmap = ImageTools.zoomBitmap(bitmap, photoWidth, photoHeight);
                    mFrontIdImg.setImageBitmap(frontIdBitmap);
                }else {
                    backIdBitmap = ImageTools.zoomBitmap(bitmap, photoWidth, photoHeight);
                    mBackIdImg.setImageBitmap(backIdBitmap);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    /**
     * 接收到身份证照片的选择结果
     */
    public void onEventMainThread(SelectPhotoEvent event) {
        // frontSide is set before cropImage so the crop result is routed to the right side. The
        // "8_11" ratio matches the 8/11 height used for photoHeight. Actions other than the two ID
        // sides are ignored.
        SelectPhotoEvent.Action action = event.getAction();
        if (action == SelectPhotoEvent.Action.REGISTER_BUYER_FRONT_ID) {
            frontSide = true;
            frontPhotoPath = event.getPath();
            photoChanged = true;
            mFrontIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
            photoHelper.cropImage(frontPhotoPath, "8_11");
        } else if (action == SelectPhotoEvent.Action.REGISTER_BUYER_BACK_ID) {
            frontSide = false;
            backPhotoPath = event.getPath();
            photoChanged = true;
            mBackIdLeftImg.setImageResource(R.mipmap.shop_icon_left);
            photoHelper.cropImage(backPhotoPath, "8_11");
        }
    }

    /**
     * 收到结束事件时关闭页面
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        // Actions other than FINISH are ignored.
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the default bus from holding this activity or delivering events
        // to it after destruction.
        super.onDestroy();
        //取消总线注册
        EventBus.getDefault().unregister(this);
    }
}
