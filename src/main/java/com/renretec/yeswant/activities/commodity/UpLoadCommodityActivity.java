/*
 * Lets the user enter a commodity's name, one photo, a model list and four prices, then uploads
 * the photo and submits the commodity. The photo comes back asynchronously as a SelectPhotoEvent
 * over EventBus, while the model list returns as a JSON string through onActivityResult with
 * request code 1001; both are kept in fields. Pressing save reads the form, checks every part is
 * present, then calls uploadImage. Its success callback builds imageId and only then calls
 * submitCommodity, so the two requests run in that order. Success posts a CommodityEvent and
 * closes the screen; an ActivityFinishEvent also closes it.
 */
package com.renretec.yeswant.activities.commodity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.SelectPhotoActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.event.SelectPhotoEvent;
import com.renretec.yeswant.models.Commodity;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传商品
 */
public class UpLoadCommodityActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.right_tv)
    TextView rightTv;
    @InjectView(R.id.name_ed)
    EditText nameEd;
    @InjectView(R.id.add_img_btn)
    TextView addImgBtn;
    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.model_layout)
    RelativeLayout modelLayout;
    @InjectView(R.id.model_tv)
    TextView modelTv;
    @InjectView(R.id.price_ed1)
    EditText priceEd1;
    @InjectView(R.id.price_ed2)
    EditText priceEd2;
    @InjectView(R.id.price_ed3)
    EditText priceEd3;
    @InjectView(R.id.price_ed4)
    EditText priceEd4;
    /**
     * Form values captured when save is pressed; they stay null until the first press and are read
     * later by submitCommodity.
     */
    String commodityName;
    String price1;
    String price2;
    String price3;
    String price4;
    /**
     * Model entries set from CommodityModelActivity's result; null until a non-empty result
     * arrives, and save is rejected while it is null.
     */
    JSONArray modelJson;
    /**
     * Optional commodity passed in under KEY_COMMODITY; when present, only its name and image are
     * shown.
     */
    Commodity commodity;
    /**
     * JPEG bytes of the chosen photo, which are what uploadImage sends; imagePath is checked only
     * for emptiness, as the sign that a photo was chosen.
     */
    byte[] imageBytes;
    String imagePath;
    /**
     * JSON array text of the form [{"img_id": id}], built from the image upload response and
     * passed to addCommodity.
     */
    String imageId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_commodity);
        ButterKnife.inject(this);
        // Registers after injection so the onEventMainThread handlers can use the bound views.
        EventBus.getDefault().register(this);
        commodity = (Commodity) getIntent().getSerializableExtra("KEY_COMMODITY");
        titleName.setText("上传商品");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("保存");
        rightTv.setTextColor(Color.parseColor("#101010"));
        rightTv.setBackgroundColor(Color.TRANSPARENT);
        backBtn.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        addImgBtn.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        img.setOnClickListener(this);
        if (commodity != null) {
            fillCommodityInfo();
        }
    }

    private void fillCommodityInfo() {
        nameEd.setText(commodity.getName());
        // The add-image prompt is hidden because an image is shown; tapping img still opens the
        // photo picker.
        addImgBtn.setVisibility(View.GONE);
        ImageUtil.getInstance().displayImage(commodity.getImage_url(), img);
    }

    /**
     * Called on the main thread by EventBus; only the FINISH action closes the screen.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_tv:
                commodityName = nameEd.getText().toString().trim();
                price1 = priceEd1.getText().toString().trim();
                price2 = priceEd2.getText().toString().trim();
                price3 = priceEd3.getText().toString().trim();
                // The percent sign is stripped from the fourth price so only the number is sent;
                // for example "15%" becomes "15".
                price4 = priceEd4.getText().toString().trim().replace("%", "");
                // Every part must be non-empty. imagePath is set only by a SelectPhotoEvent, and
                // modelJson only by the model screen's result. Any gap shows a toast and sends
                // nothing.
                if (TextUtils.isEmpty(commodityName) || TextUtils.isEmpty(imagePath)
                        || modelJson == null
                        || TextUtils.isEmpty(modelJson.toString()) || TextUtils.isEmpty(price1)
                        || TextUtils.isEmpty(price2) || TextUtils.isEmpty(price3) || TextUtils.isEmpty(price4)) {
                    ToastUtil.show(UpLoadCommodityActivity.this, "请填写完整信息");
                } else {
                    uploadImage();
                }
                break;
            case R.id.add_img_btn:
            // The prompt and the image both open the photo picker; its result arrives as a
            // SelectPhotoEvent, not through onActivityResult.
            case R.id.img:
                startActivity(new Intent(UpLoadCommodityActivity.this, SelectPhotoActivity.class));
                break;
            case R.id.model_layout:
                Intent intent = new Intent(UpLoadCommodityActivity.this, CommodityModelActivity.class);
                // Passes the current list back so the model screen can start from it; a missing or
                // empty list is not sent.
                if (modelJson != null && modelJson.length() > 0) {
                    intent.putExtra("json", modelJson.toString());
                }
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the model request is handled; data without a non-empty "json" extra leaves
        // modelJson and modelTv unchanged.
        if (requestCode == 1001) {
            if (data != null) {
                try {
                    if (!TextUtils.isEmpty(data.getStringExtra("json"))) {
                        modelJson = new JSONArray(data.getStringExtra("json"));
                        // The label shows only the first entry, as format_info-stock, for example
                        // "Red-20". An empty array makes getJSONObject(0) throw; the exception is
                        // caught below, with modelJson already replaced.
                        JSONObject jsonObject = modelJson.getJSONObject(0);
                        modelTv.setText(jsonObject.getString("format_info") + "-" + jsonObject.getString("stock"));
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the row label keeps its previous text.
                    e.printStackTrace();
                }
            }

        }

    }

    private void uploadImage() {
        // Shows the loading indicator, which stays up across both requests. An upload error
        // dismisses it, and so does submitCommodity's callback.
        show2(true, null);
        ServerApiManager.getInstance().uploadImage(imageBytes, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError e) {
                if (e == null) {
                    ToastUtil.show(UpLoadCommodityActivity.this, "图片上传成功");
                    JSONObject str;
                    try {
                        str = new JSONObject(result);
                        JSONArray imgArray = new JSONArray();
                        JSONObject imgJson = new JSONObject();
                        // Wraps the returned id; for example, a response {"id":"42"} gives imageId
                        // [{"img_id":"42"}].
                        imgJson.put("img_id", str.getString("id"));
                        imgArray.put(imgJson);
                        imageId = imgArray.toString();
                        submitCommodity();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    dismiss();
                    ToastUtil.show(UpLoadCommodityActivity.this, e.getErrorText());
                }
            }
        });
    }

    /**
     * Must run after uploadImage has set imageId; modelJson is dereferenced here, and the save
     * check ensures it is non-null.
     */
    final void submitCommodity() {
        ServerApiManager.getInstance().addCommodity(commodityName, price1, price2, price3, price4, imageId, modelJson.toString(), new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                // Dismisses the indicator first, whatever the outcome.
                UpLoadCommodityActivity.this.dismiss();
                if (error != null) {
                    ToastUtil.show(UpLoadCommodityActivity.this, error.getErrorText());
                } else {
                    ToastUtil.show(UpLoadCommodityActivity.this, "商品上传成功");
                    // Tells other screens the upload finished before this one closes.
                    EventBus.getDefault().post(new CommodityEvent(CommodityEvent.Action.FINISHCOMMODITYUPLOAD));
                    UpLoadCommodityActivity.this.hideKeyboardAndFinish(priceEd1, priceEd2, priceEd3, priceEd4, nameEd);
                }
            }
        });
    }

    /**
     * Receives the picked photo on the main thread. The bitmap is compressed to JPEG bytes for the
     * upload and is also shown directly in img.
     */
    public void onEventMainThread(SelectPhotoEvent event) {
        if (event.getAction() == SelectPhotoEvent.Action.SELECTPHOTO) {
            Bitmap btm = event.getBitmap();
            imageBytes = ImageTools.bitmapToBytes(btm, Bitmap.CompressFormat.JPEG);
            imagePath = event.getPath();
            img.setImageBitmap(btm);
            addImgBtn.setVisibility(View.GONE);
        }

    }

}
