/*
 * Shows a one-product order confirmation screen and creates the order on the server. onCreate
 * reads the product, spec, count and live ids from the intent and computes the prices. It then
 * starts one request for the default address and one for the coupons that apply; their callbacks
 * fill the address header and the coupon rows. The coupon dialog and the address events later
 * change selectedCoupon, couponPrice and address. submitOrder sends these with orderTime to
 * createOrder and opens PayDetailActivity when an order comes back, while EventBus events can
 * reload the address or close the screen.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.models.AddressInfo;
import com.renretec.yeswant.models.CommodityFormat;
import com.renretec.yeswant.models.Coupon;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.models.ManageAddressEvent;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.dialog.coupon.CouponDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SureOrderActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title_text)
    TextView titleText;

    private Goods goods;
    private CommodityFormat format;
    private String liveId;
    private String anchorId;
    /**
     * Defaults to 1 when the intent lacks the count extra; it multiplies unitPrice and is sent as
     * a string to createOrder.
     */
    private int buyCount;
    /**
     * Taken from the server's total_count rather than from the size of coupons.
     */
    private int couponCount;
    private String accountId;
    /**
     * Selects sale price over live price and is passed on to createOrder and PayDetailActivity.
     */
    private boolean isNormal;//区分普通商品
    private long unitPrice;
    /**
     * buyCount times unitPrice, in the units MoneyUtils.formatCents formats; couponPrice is
     * subtracted from it only for the payable total shown.
     */
    private long totalPrice;
    private long couponPrice;
    /**
     * One-element JSON array describing this purchase, sent to getCoupons.
     */
    private String productsJson;
    private AddressInfo address;
    /**
     * Starts empty so the coupon dialog can open before loadCoupons answers; a successful parse
     * replaces the whole list.
     */
    private List<Coupon> coupons = new ArrayList<>();
    /**
     * Milliseconds since the epoch, taken in onCreate and renewed after a failed submit; sent as a
     * string to createOrder and shown divided by 1000.
     */
    private long orderTime;
    /**
     * Stays 0 in this class and is only displayed in mExpressTotalTv.
     */
    private long expressPrice = 0;
    /**
     * Null until loadCoupons preselects a coupon or the dialog picks one; submitOrder sends its
     * coupon_receives_id, or an empty id while it is null.
     */
    private Coupon selectedCoupon = null;

    //头部布局
    @InjectView(R.id.rl_has_address)
    View mHasAddressView;
    @InjectView(R.id.rl_not_address)
    View mNotAddressView;
    @InjectView(R.id.tv_phone)
    TextView mPhoneTv;
    @InjectView(R.id.tv_name)
    TextView mNameTv;
    @InjectView(R.id.tv_address)
    TextView mAddressTv;

    //店铺名称
    @InjectView(R.id.tv_shop_name)
    TextView mShopNameTv;

    //商品信息
    @InjectView(R.id.iv_commodity_pic)
    SimpleDraweeView mCommodityImageView;
    @InjectView(R.id.tv_commodity_name)
    TextView mCommodityNameTv;
    @InjectView(R.id.tv_commodity_size)
    TextView mCommodityFormatTv;
    @InjectView(R.id.tv_commodity_price)
    TextView mCommodityPriceTv;
    @InjectView(R.id.commodity_num_tv)
    TextView mCommodityNumTv;

    //留言
    @InjectView(R.id.et_message)
    EditText mEditText;

    //使用优惠券
    @InjectView(R.id.allow_use_coupon_num_tv)
    TextView mAllowUseCouponNumTv;
    @InjectView(R.id.allow_use_coupon_sum_tv)
    TextView mAllowUseCouponSumTv;

    //底部价格
    @InjectView(R.id.commodity_total_tv)
    TextView mCommodityTotalTv;
    @InjectView(R.id.use_coupon_totle)
    TextView mUseCouponTotle;
    @InjectView(R.id.express_total_tv)
    TextView mExpressTotalTv;
    @InjectView(R.id.actual_order_total_tv)
    TextView mActualOrderTotalTv;

    //下单时间
    @InjectView(R.id.actual_order_time_tv)
    TextView mActualOrderTimeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order);
        // Must run after setContentView and before any view field is touched, since it fills those
        // fields from this layout.
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy, so the three onEventMainThread handlers
        // are called only between those two points.
        EventBus.getDefault().register(this);
        titleText.setText(getString(R.string.sureorder_title));
        //从activity中获取参数
        buyCount = getIntent().getIntExtra("intent_key_buycount", 1);
        liveId = getIntent().getStringExtra("intent_key_live_id");
        anchorId = getIntent().getStringExtra("intent_key_anchor_id");
        goods = (Goods) getIntent().getSerializableExtra("intent_key_commodity");
        format = (CommodityFormat) getIntent().getSerializableExtra("intent_key_commodityformat");
        isNormal = getIntent().getBooleanExtra("intent_key_isnormal", false);

        accountId = goods.getAccount_id();
        orderTime = System.currentTimeMillis();
        // Example: buyCount 3 and a price of 1250 give totalPrice 3750; the product is computed in
        // long because unitPrice is a long.
        unitPrice = Long.valueOf(isNormal ? goods.getSale_price() : goods.getLive_price());
        totalPrice = buyCount * unitPrice;

        // Both requests are started before the views are filled, and their callbacks later
        // overwrite the address header and the coupon and total rows that showCommodityInfo sets.
        loadDefaultAddress();

        // Builds [{"product_id": spec id, "count": buyCount}], identifying the product by the
        // spec's id rather than the goods id.
        JSONObject json = new JSONObject();
        json.put("product_id", format.getId());
        json.put("count", Integer.valueOf(buyCount));
        JSONArray array = new JSONArray();
        array.add(json);

        productsJson = array.toJSONString();
        // Needs productsJson and totalPrice set first, since the request and its callback read
        // them.
        loadCoupons();

        showCommodityInfo();
    }


    @OnClick(R.id.back_btn)
    public void onClickFinish() {

        finish();
    }

    /**
     * 点击选择使用优惠券
     */
    @OnClick(R.id.coupon_layout)
    public void onClickCouponLayout() {

        // The dialog gets the current coupons list and selection; the listener below updates the
        // price rows and then dismisses it.
        final CouponDialog couponDialog = new CouponDialog(this, coupons, selectedCoupon);
        couponDialog.setListener(new CouponDialog.OnDialogClickListener() {

            @Override
            public void onCouponClick(View v, Coupon item) {
                selectedCoupon = item;
                // A coupon_receives_id of "0" marks the no-coupon entry: every coupon's status is
                // cleared, couponPrice drops to 0 and the payable total returns to totalPrice.
                // selectedCoupon still holds this entry, so a later submit sends "0" as the coupon
                // id.
                if (selectedCoupon.getCoupon_receives_id().equals("0")) {
                    for (Coupon couponItem : coupons) {
                        couponItem.setStatus(false);
                    }
                    if (couponCount > 0) {
                        couponPrice = 0;
                        mAllowUseCouponNumTv.setText(couponCount + "张可用");
                        mAllowUseCouponSumTv.setText("不使用优惠券");
                        mUseCouponTotle.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(0L));

                        long actualTotalPrice = totalPrice - couponPrice;
                        mActualOrderTotalTv.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(actualTotalPrice < 0 ? 0L : actualTotalPrice));
                    } else {
                        mAllowUseCouponSumTv.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(0L));
                        mAllowUseCouponSumTv.setText("无可用");
                    }
                } else {
                    // A real coupon's price is subtracted and the payable total floors at zero,
                    // e.g. totalPrice 3750 with a 5000 coupon shows 0.
                    couponPrice = selectedCoupon.getPrice();
                    mAllowUseCouponSumTv.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(couponPrice));
                    mUseCouponTotle.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(couponPrice));

                    long actualTotalPrice = totalPrice - couponPrice;
                    mActualOrderTotalTv.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(actualTotalPrice >= 0 ? actualTotalPrice : 0L));
                }
                couponDialog.dismiss();
            }
        });
        couponDialog.show();
        // Stretches the dialog window to the screen width reported by ApplicationManager.
        WindowManager.LayoutParams lp = couponDialog.getWindow().getAttributes();
        lp.width = ApplicationManager.getInstance().getScreenWidth();
        couponDialog.getWindow().setAttributes(lp);
    }

    /**
     * 点击提交订单
     */
    @OnClick(R.id.btn_submit_order)
    public void onClickSubmitOrder() {

        // Submitting needs an address with a non-empty address_id; without one, only a toast
        // appears and neither the analytics event nor the request is sent.
        if (address == null || TextUtils.isEmpty(address.getAddress_id())) {
            ToastUtil.show(getBaseContext(), "请填写收货地址");
            return;
        }
        MobclickAgent.onEvent(this, "LivePopOrder");
        submitOrder();
    }

    private void refreshAddressViews() {
        // Exactly one of the two header views is visible, and that one gets this activity as its
        // click listener, so onClick opens either add address or manage address.
        if (address == null) {
            mHasAddressView.setVisibility(View.GONE);
            mNotAddressView.setVisibility(View.VISIBLE);
            mNotAddressView.setOnClickListener(this);
        } else {
            mHasAddressView.setVisibility(View.VISIBLE);
            mNotAddressView.setVisibility(View.GONE);
            mPhoneTv.setText(address.getPhone());
            mAddressTv.setText(getResources().getString(R.string.sureorder_receive_address) + address.getCity_names() + address.getDetails());
            mNameTv.setText(getResources().getString(R.string.sureorder_receive_person) + address.getUser_name());
            mHasAddressView.setOnClickListener(this);
        }
    }

    private void showCommodityInfo() {
        // Shows totalPrice as the payable total before any coupon is known; loadCoupons may
        // replace it once coupons arrive.
        mCommodityNumTv.setText("X" + buyCount);

        if (!TextUtils.isEmpty(goods.getImage_url())) {
            ImageUtil.getInstance();
            // The image is requested at 75 by 100 dp converted to pixels for this screen's
            // density.
            mCommodityImageView.setImageURI(Uri.parse(ImageUtil.buildResizedUrl(goods.getImage_url(), DensityUtils.dpToPx(this, 75.0F), DensityUtils.dpToPx(this, 100.0F), 1)));
        }

        mCommodityNameTv.setText(goods.getName());
        mCommodityFormatTv.setText(getResources().getString(R.string.sureorder_format) + format.getFormat_info());
        mCommodityPriceTv.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(unitPrice));
        mCommodityTotalTv.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(totalPrice));
        mShopNameTv.setText(goods.getSuper_name());
        mExpressTotalTv.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(expressPrice));
        mActualOrderTotalTv.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(totalPrice));
        // Dividing by 1000 passes seconds, not milliseconds, to DateUtil.formatFullDateTime.
        mActualOrderTimeTv.setText("下单时间：" + DateUtil.formatFullDateTime(orderTime / 1000));
    }


    private void loadCoupons() {
        addRequest(ServerApiManager.getInstance().getCoupons(productsJson, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String data, YesError error) {
                // On error nothing is parsed and the earlier coupon state stays; a JSONException
                // is only printed, leaving any fields set before it.
                if (error == null) {
                    try {
                        org.json.JSONObject couponsJson = new org.json.JSONObject(data);
                        // When total_count is positive, the first listed coupon is preselected and
                        // its price applied to the payable total.
                        couponCount = couponsJson.getInt("total_count");
                        coupons = JSON.parseArray(couponsJson.getString("list"), Coupon.class);
                        if (couponCount > 0) {
                            mAllowUseCouponNumTv.setText(couponCount + "张可用");
                            selectedCoupon = coupons.get(0);
                            couponPrice = selectedCoupon.getPrice();
                            mAllowUseCouponSumTv.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(couponPrice));
                            mUseCouponTotle.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(couponPrice));

                            long actualTotalPrice = totalPrice - couponPrice;
                            // Floors the payable total at zero: totalPrice 3750 with couponPrice
                            // 1000 shows 2750, and with couponPrice 5000 shows 0.
                            actualTotalPrice = actualTotalPrice < 0 ? 0 : totalPrice - couponPrice;
                            mActualOrderTotalTv.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(actualTotalPrice));
                            mAllowUseCouponNumTv.setVisibility(View.VISIBLE);
                        } else {
                            mUseCouponTotle.setText(getResources().getString(R.string.rmb_currency) + MoneyUtils.formatCents(0L));
                            mAllowUseCouponSumTv.setText("无可用");
                            mAllowUseCouponNumTv.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Redraws the address header whatever the coupon result, using the address
                // loadDefaultAddress has set by then.
                refreshAddressViews();
            }
        }), 3);
    }

    private void submitOrder() {
        String msg = mEditText.getText().toString();
        // With no selection an empty coupon id is sent.
        String couponId = selectedCoupon == null ? "" : selectedCoupon.getCoupon_receives_id();
        // Progress stays up until dismissProgress in the callback, which runs on every outcome.
        show2(true, null);
        addRequest(ServerApiManager.getInstance().createOrder(address.getAddress_id(), liveId, anchorId, format.getId(), String.valueOf(buyCount), String.valueOf(orderTime), msg, couponId, isNormal, new HttpManager.IResponseListener<ShopOrder>() {
            @Override
            public void onResult(ShopOrder data, YesError error) {
                // When VolleyYesError.isNotFromCache(error) holds, the error text is toasted and
                // orderTime is renewed so the next attempt carries a new time. Otherwise a
                // non-null order opens PayDetailActivity with isNormal, and this screen stays
                // open.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(SureOrderActivity.this, error.getErrorText());
                    orderTime = System.currentTimeMillis();
                } else if (data != null) {
                    PayDetailActivity.start(SureOrderActivity.this, data, isNormal);
                }
                dismissProgress();
            }
        }), 3);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent;
        switch (id) {
            case R.id.rl_not_address:
                intent = new Intent();
                intent.setClass(this, AddAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_has_address:
                intent = new Intent();
                intent.setClass(this, ManageAddressActivity.class);
                intent.putExtra("from_type_key", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void loadDefaultAddress() {
        // A successful response puts its first entry in address, or null when the list is empty;
        // an error leaves address as it was, and the header is redrawn in every case.
        addRequest(ServerApiManager.getInstance().getAddressList("1", new HttpManager.IResponseListener<List<AddressInfo>>() {
            @Override
            public void onResult(List<AddressInfo> data, YesError error) {
                if (error == null) {
                    if (!ListUtil.isEmpty(data)) {
                        address = data.get(0);
                    } else {
                        address = null;
                    }
                }
                refreshAddressViews();
            }
        }), 3);
    }


    /**
     * Add, edit and delete reload the address so the header follows the server's first entry
     * again; SELECT_ORDER_ADDRESS uses the event's address directly without a request.
     */
    public void onEventMainThread(ManageAddressEvent event) {
        if (event.getAction() == ManageAddressEvent.Action.ADD_ADDRESS
                || event.getAction() == ManageAddressEvent.Action.EDIT_ADDRESS
                || event.getAction() == ManageAddressEvent.Action.DELETE_ADDRESS) {
            //添加 编辑 删除地址 回来后获取默认地址 默认地址为空就去填写   否则显示默认地址
            loadDefaultAddress();
        } else if (event.getAction() == ManageAddressEvent.Action.SELECT_ORDER_ADDRESS) {
            address = event.getAddressInfo();
            refreshAddressViews();
        }
    }

    @Override
    public void onEventMainThread(LiveEvent event) {
        if (event.getAction() == LiveEvent.Action.RETURN_LIVE_ROOM) {
            finish();
        }

    }

    /**
     * Only the FINISH action closes this screen; other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling the handlers on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
