/*
 * Screen for creating or editing one goods item: a name, one image, a list of formats, three
 * prices and a percentage. When the launching intent carries a Goods, the activity fetches its
 * details from the server and fills the form; otherwise it starts from an empty Goods. An image is
 * picked through SelectPhotoActivity, arrives as a SelectPhotoEvent on EventBus, is cropped, and
 * is read back in onActivityResult as bytes. Formats come back from GoodsFormatActivity. On save
 * the form is validated and copied into goods, then either the image is uploaded first and
 * uploadGoods runs from its callback, or uploadGoods runs directly.
 */
package com.renretec.yeswant.activities.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.renretec.yeswant.models.CommodityFormat;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadGoodsActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title_text)
    TextView titleName;                             // title文字
    @InjectView(R.id.back_btn)
    ImageView backBtn;                              // 返回按钮
    @InjectView(R.id.right_tv)
    TextView rightTv;                               //保存按钮

    @InjectView(R.id.name_ed)
    EditText nameEd;//商品名称
    @InjectView(R.id.add_img_btn)
    TextView addImgBtn;      //添加图片按钮
    @InjectView(R.id.img)
    ImageView img;//商品图片
    @InjectView(R.id.model_layout)
    RelativeLayout modelLayout;//型号布局
    @InjectView(R.id.model_tv)
    TextView modelTv;//型号数量

    @InjectView(R.id.price_ed1)
    EditText priceEd1;//吊牌价
    @InjectView(R.id.price_ed2)
    EditText priceEd2;//直播价
    @InjectView(R.id.price_ed3)
    EditText priceEd3;//会员价
    @InjectView(R.id.price_ed4)
    EditText priceEd4;//买手佣金


    /**
     * Trimmed form values, overwritten on every save tap and only read within that tap.
     */
    String name;
    String price;//吊牌价
    String livePrice;//直播价
    String salePrice;//会员价
    String guePercent;//买手佣金
    /**
     * Set from a SelectPhotoEvent; whether it is empty decides if saving must upload an image
     * first, and it is cleared when a crop is cancelled before any bytes exist.
     */
    String imagePath;
    String imageId;
    /**
     * The cropped image encoded by ImageTools.bitmapToBytes; this is the payload that uploadImage
     * sends.
     */
    byte[] imageBytes;

    /**
     * Replaced as a whole, either from the server's goods data or from the GoodsFormatActivity
     * result; saving is refused while it is empty.
     */
    ArrayList<CommodityFormat> formats;// 规格信息
    PhotoHelper photoHelper;

    Goods goods;                // 商品实体
    /**
     * True only when an existing Goods was passed in; in this mode a save without a newly picked
     * image keeps the image the goods already has.
     */
    boolean isEditMode;         // 是否是编辑模式

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_commodity);
        // Must run before the listener and text calls below, which dereference the injected view
        // fields.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        photoHelper = new PhotoHelper(this);

        // The presence of this extra alone selects edit mode; only its id is used, because
        // loadGoods fetches the full record.
        goods = (Goods) getIntent().getSerializableExtra("KEY_COMMODITY");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("保存");
        rightTv.setTextColor(Color.parseColor("#101010"));
        rightTv.setBackgroundColor(Color.TRANSPARENT);

        backBtn.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        addImgBtn.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        img.setOnClickListener(this);


        if (goods != null) {//编辑商品
            isEditMode = true;
            titleName.setText("编辑商品");
            loadGoods();
        } else {//上传商品
            // An empty Goods is created so that the save path can call its setters without a null
            // check.
            goods = new Goods();
            titleName.setText("上传商品");
        }
    }

    /**
     * Fills the form from the server result and hides the add button because an image already
     * exists. The formats list from the result becomes the working list, and its size is shown as
     * the count.
     */
    private void bindGoods(Goods goods) {
        nameEd.setText(goods.getName());
        addImgBtn.setVisibility(View.GONE);
        ImageUtil.getInstance().displayImage(goods.getImage_url(), img, DensityUtils.dip2px(this, 60), DensityUtils.dip2px(this, 80), 1, ImageUtil.defaultOptions);
        priceEd1.setText(MoneyUtils.formatCents(goods.getPrice()));
        priceEd2.setText(MoneyUtils.formatCents(goods.getLive_price()));
        priceEd3.setText(MoneyUtils.formatCents(goods.getSale_price()));
        // The ratio is shown as a bare number; save strips any "%", so both "15" and "15%" parse
        // as 15.
        priceEd4.setText("" + goods.getGue_ratio());
        formats = (ArrayList<CommodityFormat>) goods.getFormatinfo();
        modelTv.setText("" + formats.size());

    }

    /**
     * EventBus calls this on the main thread; any other action is ignored.
     */
    public void onEventMainThread(ActivityFinishEvent e) {
        if (e.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_tv://保存商品信息
                name = nameEd.getText().toString().trim();
                price = priceEd1.getText().toString().trim();
                livePrice = priceEd2.getText().toString().trim();
                salePrice = priceEd3.getText().toString().trim();
                // Removing "%" lets the user type the ratio with or without the sign, e.g. "15%"
                // becomes "15".
                guePercent = priceEd4.getText().toString().trim().replace("%", "");
                // An empty name, an empty field or no formats stops the save with a toast, and
                // nothing is sent.
                if (TextUtils.isEmpty(name) || ListUtil.isEmpty(formats) || TextUtils.isEmpty(price) || TextUtils.isEmpty(livePrice) || TextUtils.isEmpty(salePrice) || TextUtils.isEmpty(guePercent)) {
                    ToastUtil.show(this, "请填写完整信息");
                    return;
                }

                // e.g. "120" becomes 120 and is rejected below; 100 itself is allowed.
                int gue_ratio = Integer.valueOf(guePercent);
                if (gue_ratio > 100) {
                    ToastUtil.show(this, "买手佣金不能大于100%");
                    break;
                }

                // The three checks together enforce live ≤ member ≤ tag price. For example, tag
                // 100, member 80, live 90 passes the first two checks but fails the third.
                double dPrice = Double.valueOf(price);
                double dSalePrice = Double.valueOf(salePrice);
                double dLivePrice = Double.valueOf(livePrice);


                // The tag price range is inclusive: 0.01 and 49999.99 pass, 0.005 fails.
                if (dPrice < 0.01 || dPrice > 49999.99) {
                    ToastUtil.show(this, "吊牌价价格区间变为0.01 ~ 49999.99");
                    break;
                }

                if (dSalePrice > dPrice) {
                    ToastUtil.show(this, "会员价不得高于吊牌价");
                    break;
                }

                if (dLivePrice > dSalePrice) {
                    ToastUtil.show(this, "直播价不得高于会员价");
                    break;
                }

                /*设置商品信息*/
                goods.setName(name);
                // The prices are stored as the trimmed strings the user typed, not as the parsed
                // doubles.
                goods.setPrice(price);
                goods.setLive_price(livePrice);
                goods.setSale_price(salePrice);
                goods.setGue_ratio(gue_ratio);
                if (!ListUtil.isEmpty(formats)) {
                    goods.setFormatinfo(formats);
                }

                // Edit with no new image saves at once and keeps the existing image; edit with a
                // new image, or a new item with an image, uploads the image first; a new item
                // without an image only shows a toast.
                if (isEditMode) {               // 如果是编辑, 优先检查imagePath是否为空
                    if (TextUtils.isEmpty(imagePath)) {
                        uploadGoods();
                    } else {
                        uploadImage();
                    }
                } else {                        // 上传商品模式 检查图片
                    if (TextUtils.isEmpty(imagePath)) {
                        ToastUtil.show(this, "请上传图片");
                    } else {
                        uploadImage();
                    }
                }
                break;
            case R.id.add_img_btn:
            // Both the add button and the preview open the picker; its choice returns as a
            // SelectPhotoEvent, not through onActivityResult.
            case R.id.img:
                startActivity(new Intent(this, SelectPhotoActivity.class));
                break;
            case R.id.model_layout:
                // The current formats are passed so they can be edited, and request code 1001
                // routes the reply to the branch below.
                Intent intent = new Intent(this, GoodsFormatActivity.class);
                if (!ListUtil.isEmpty(formats)) {
                    intent.putExtra("KEY_COMMODITYFORMAT", formats);
                }
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 carries the result of the crop, read from the file at
        // PhotoHelper.getCropImagePath().
        if (requestCode == 3) {
            if (resultCode != RESULT_OK) {
                // On cancel, a crop that was already kept is left in place; with no bytes yet,
                // imagePath is cleared so that save does not treat an image as chosen.
                if (imageBytes == null) {
                    imagePath = null;
                }
                return;
            }
            try {
                // The bitmap is decoded before the file is deleted; from then on, only imageBytes
                // holds the image.
                Bitmap bitmap = BitmapFactory.decodeFile(PhotoHelper.getCropImagePath());
                File file = new File(PhotoHelper.getCropImagePath());
                if (file.exists()) {
                    file.delete();
                }

                // 保存 bytes 到内存
                imageBytes = ImageTools.bitmapToBytes(bitmap);

                // 浏览本地图片
                Bitmap smallBitmap = ImageTools.zoomBitmap(bitmap,
                        DensityUtils.dip2px(this, 60),
                        DensityUtils.dip2px(this, 80));
                // The 60×80 dp preview matches the size bindGoods uses for the server image.
                img.setImageBitmap(smallBitmap);
                addImgBtn.setVisibility(View.GONE);
            } catch (Exception e) {
                // Any failure while decoding or encoding is only logged, and no toast is shown.
                e.printStackTrace();
            }

        } else if (requestCode == 1001 && data != null) {
            // A returned list replaces the working one; the count label changes only when the new
            // list is non-empty.
            formats = (ArrayList<CommodityFormat>) data.getSerializableExtra("KEY_COMMODITYFORMAT");
            if (!ListUtil.isEmpty(formats)) {
                modelTv.setText("" + formats.size());
            }
        }
    }

    /**
     * Shows a progress dialog, then sends imageBytes. On success it reads "id" from the JSON reply
     * into goods and calls uploadGoods, which closes the dialog. On error it closes the dialog and
     * shows the server's message.
     */
    private void uploadImage() {
        show2(true, null);
        ServerApiManager.getInstance().uploadImage(imageBytes, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                if (error == null) {
                    ToastUtil.show(UpLoadGoodsActivity.this, "图片上传成功");
                    try {
                        JSONObject json = new JSONObject(result);
                        imageId = json.getString("id");
                        goods.setImage_id(imageId);
                        // 图片上传成功, 开始上传商品
                        uploadGoods();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    dismiss();
                    ToastUtil.show(UpLoadGoodsActivity.this, error.getErrorText());
                }
            }
        });
    }

    /**
     * Fetches the goods by the id taken from the intent; the dialog is closed in the callback
     * whether or not the call failed.
     */
    private void loadGoods() {
        show2(true, null);
        ServerApiManager.getInstance().getGoodsDetail(goods.getId(), new HttpManager.IResponseListener<Goods>() {
            @Override
            public void onResult(Goods result, YesError error) {
                dismiss();
                if (error != null) {
                    ToastUtil.show(UpLoadGoodsActivity.this, error.getErrorText());
                } else {
                    bindGoods(result);
                }
            }
        });
    }

    /**
     * Opens no dialog of its own; when reached from uploadImage, its dismiss call closes the
     * dialog uploadImage opened.
     */
    private void uploadGoods() {
        ServerApiManager.getInstance().saveGoods(goods, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                dismiss();
                if (error != null) {
                    ToastUtil.show(UpLoadGoodsActivity.this, error.getErrorText());
                } else {
                    ToastUtil.show(UpLoadGoodsActivity.this, "商品上传成功");
                    // Tells other subscribers that an upload finished, then hides the keyboard for
                    // all five inputs and closes the screen.
                    EventBus.getDefault().post(new CommodityEvent(CommodityEvent.Action.FINISHCOMMODITYUPLOAD));
                    hideKeyboardAndFinish(priceEd1, priceEd2, priceEd3, priceEd4, nameEd);
                }
            }
        });
    }


    /**
     * Handles the photo the picker chose: 100 ms later, through handler, it records the path and
     * asks photoHelper to crop the photo with the "4_3" argument.
     */
    public void onEventMainThread(final SelectPhotoEvent e) {
        if (e.getAction() == SelectPhotoEvent.Action.SELECTPHOTO) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    e.getBitmap();
                    // imagePath is set here, before the crop result arrives, which is why a
                    // cancelled crop may clear it again in onActivityResult.
                    imagePath = e.getPath();
                    photoHelper.cropImage(imagePath, "4_3");
                }
            }, 100);
        }
    }
}
