/*
 * Shows one shop order received through the launching intent, lets the user pick WeChat or Alipay,
 * and asks the server for payment parameters that it hands to the matching payment helper.
 * onCreate binds the views, registers on the EventBus, reads the two extras written by start,
 * fills in the order summary and hides the WeChat row when WeChat is not installed. Payment
 * success arrives later as a RechargeEvent, which opens the order detail page. Every exit path
 * posts RETURN_LIVE_ROOM, which this activity's own LiveEvent handler turns into finish(). Back
 * presses and the back button both ask for confirmation before leaving.
 */
package com.renretec.yeswant.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.event.RechargeEvent;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.models.ShopProduct;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.AliPayUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.JudgeInstallUtil;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PayDetailActivity extends BaseActivity {

    @InjectView(R.id.title_text)
    TextView titleText;

    @InjectView(R.id.rl_pay_wechat)
    RelativeLayout mWeChatLayout;

    @InjectView(R.id.iv_wechat_choose)
    ImageView mWeChatChooseImageView;

    @InjectView(R.id.iv_alipay_choose)
    ImageView mAlipayChooseImageView;

    @InjectView(R.id.tv_shopcommodity_name)
    TextView mShopNameTv;

    @InjectView(R.id.iv_commodity_pic)
    SimpleDraweeView mCommodityImageView;

    @InjectView(R.id.tv_commodity_name)
    TextView mCommodityNameTv;

    @InjectView(R.id.tv_commodity_format)
    TextView mCommodityFormatTv;

    @InjectView(R.id.tv_count)
    TextView countTv;

    @InjectView(R.id.tv_order_id)
    TextView mOrderIdTv;

    @InjectView(R.id.commodity_total_tv)
    TextView mCommodityTotalTv;

    @InjectView(R.id.use_coupon_totle)
    TextView mUseCouponTotle;

    @InjectView(R.id.express_total_tv)
    TextView mExpressTotalTv;

    @InjectView(R.id.actual_order_total_tv)
    TextView mActualOrderTotalTv;

    @InjectView(R.id.actual_order_time_tv)
    TextView mActualOrderTimeTv;

    @InjectView(R.id.pay_layout)
    LinearLayout payLayout;

    @InjectView(R.id.rl_bottom_bar)
    RelativeLayout rl_bottom_bar;

    /**
     * Read from the "KEY_SHOP_ORDER" extra in onCreate. showOrderInfo and the event handlers
     * dereference it without a null check.
     */
    private ShopOrder shopOrder;

    /**
     * Stays null until a payment row is tapped, then holds "wxpay" or "alipay". Submitting is
     * refused while it is empty.
     */
    private String payType;

    /**
     * When false, "&fromlive=true" is appended to the order detail URL. It defaults to false if
     * the extra is absent.
     */
    private boolean isNormal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail);
        // Injection must come after setContentView and before any view field is used, for example
        // titleText on the next lines.
        ButterKnife.inject(this);
        // Registration is paired with the unregister in onDestroy. The three onEventMainThread
        // methods receive events on the main thread.
        EventBus.getDefault().register(this);
        isNormal = getIntent().getBooleanExtra("isnormal", false);
        titleText.setText(getString(R.string.paydetail_title));
        shopOrder = (ShopOrder) getIntent().getSerializableExtra("KEY_SHOP_ORDER");
        // Needs shopOrder set on the line above.
        showOrderInfo();
        hideWeChatIfNotInstalled();
    }

    private void showOrderInfo() {
        // Only the first item supplies the picture, name and format. count is the number of items
        // in the list, not a quantity field.
        ShopProduct product = shopOrder.getItems().get(0);
        int count = shopOrder.getItems().size();
        // Requests the image sized to 75 by 100 dp, converted to pixels for this screen.
        mCommodityImageView.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(product.getImage_url(), DensityUtils.dip2px(this, 75), DensityUtils.dip2px(this, 100),
                1)));
        mCommodityNameTv.setText(product.getName());
        mCommodityFormatTv.setText(getResources().getString(R.string.sureorder_format)
                + product.getAddon());
        // Each amount goes through MoneyUtils.formatCents and is prefixed with the currency string
        // resource.
        mCommodityTotalTv.setText(getResources().getString(R.string.rmb_currency)
                + MoneyUtils.formatCents(shopOrder.getTotal_amount()));
        mUseCouponTotle.setText(getResources().getString(R.string.rmb_currency)
                + MoneyUtils.formatCents(shopOrder.getPmt_order()));
        mExpressTotalTv.setText(getResources().getString(R.string.rmb_currency)
                + MoneyUtils.formatCents(shopOrder.getCost_freight()));
        mActualOrderTotalTv.setText(getResources().getString(R.string.rmb_currency)
                + MoneyUtils.formatCents(shopOrder.getFinal_amount()));
        countTv.setText(getResources().getString(R.string.paydetail_total_symbol) + count);

        // Only the last ten characters are shown. A 14-character number "AB123456789012" gives
        // substring(4) = "3456789012". An empty or shorter number leaves the text view unchanged.
        if(!TextUtils.isEmpty(shopOrder.getOrder_bn()) && shopOrder.getOrder_bn().length() >= 10) {
            String orderNo = shopOrder.getOrder_bn().substring(shopOrder.getOrder_bn().length() -10);
            mOrderIdTv.setText("订单编号："+orderNo);
        }

        String createdTime = DateUtil.formatFullDateTime(shopOrder.getCreated_at());
        mActualOrderTimeTv.setText("下单时间：" + createdTime);
        mShopNameTv.setText(shopOrder.getSupplier().getName());
        // 2: order already paid
        if (shopOrder.getPay_status() == 2) {
            // Hiding the payment choices and the bottom bar removes the submit path, so the
            // dialog's two buttons become the only ways forward.
            payLayout.setVisibility(View.GONE);
            rl_bottom_bar.setVisibility(View.GONE);
            showPaySuccessDialog();
        }
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        showGiveUpDialog();
    }

    @OnClick(R.id.rl_pay_wechat)
    public void onClickWeChat() {
        selectPayType(true);
    }

    @OnClick(R.id.rl_pay_alipay)
    public void onClickAlipay() {
        selectPayType(false);
    }

    @OnClick(R.id.btn_submit_order)
    public void onClickSubmitOrder() {
        // Does nothing when no order was passed in. Otherwise it shows a toast until a payment
        // type has been chosen.
        if (shopOrder != null) {
            if (TextUtils.isEmpty(payType)) {
                ToastUtil.show(this, getResources().getString(R.string.paydetail_nopaytype_tip));
            } else {
                MobclickAgent.onEvent(this, "LiveConfirmOrder");
                startPayment(shopOrder.getId(), payType);
            }
        }
    }

    /**
     * Keeps exactly one choose icon set, and records the matching payType string that startPayment
     * sends to the server.
     */
    private void selectPayType(boolean isWeChat) {
        if (isWeChat) {
            mWeChatChooseImageView.setImageDrawable(getResources().getDrawable(R.mipmap.profile_icon_choose));
            mAlipayChooseImageView.setImageDrawable(getResources().getDrawable(R.mipmap.profile_icon_unchoose));
            payType = "wxpay";
        } else {
            mWeChatChooseImageView.setImageDrawable(getResources().getDrawable(R.mipmap.profile_icon_unchoose));
            mAlipayChooseImageView.setImageDrawable(getResources().getDrawable(R.mipmap.profile_icon_choose));
            payType = "alipay";
        }
    }

    /**
     * The server response is parsed as JSON. Its "alipay" object goes to AliPayUtil.pay and its
     * "wxpay" object to ShareHelper.payWeixin. The two keys are checked independently, so a
     * response containing both would start both. A parse failure is only printed, and no payment
     * starts.
     */
    private void startPayment(String orderId, String payMethod) {
        addRequest(ServerApiManager.getInstance().payOrder(orderId, payMethod, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError yesError) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    if (json.has("alipay")) {
                        AliPayUtil.pay(json.getJSONObject("alipay"));
                    }

                    if (json.has("wxpay")) {
                        JSONObject wxpay = json.getJSONObject("wxpay");
                        ShareHelper.getInstance().payWeixin(wxpay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }), 3);
    }

    /**
     * On success it first posts RETURN_LIVE_ROOM, which reaches the LiveEvent handler below and
     * calls finish(). finish() does not end this method, so the order detail page is still opened
     * afterwards.
     */
    public void onEventMainThread(RechargeEvent e) {
        if (e.getAction() == RechargeEvent.Action.SUCCESS) {
            EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.RETURN_LIVE_ROOM));
            MobclickAgent.onEvent(this, "LivePaySucc");
            Intent intent = new Intent(this, CommonH5WebViewActivity.class);
            // Example: id "123" with isNormal false gives the base URL followed by
            // "123&fromlive=true". With isNormal true the suffix is omitted.
            intent.putExtra("url", HttpConstants.INSTANCE.customerOrderDetailUrl + shopOrder.getId() + (!isNormal ? "&fromlive=true" : ""));
            intent.putExtra("title", "订单详情");
            intent.putExtra("hasShareBtn", false);
            startActivity(intent);
        }
    }

    /**
     * Replaces BaseActivity's handler. Only RETURN_LIVE_ROOM closes this screen, and every dialog
     * button except "continue paying" posts it.
     */
    @Override
    public void onEventMainThread(LiveEvent event) {
        if (event.getAction() == LiveEvent.Action.RETURN_LIVE_ROOM) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                showGiveUpDialog();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons must be pressed, and both post
     * RETURN_LIVE_ROOM to close this screen. "View order" first opens the same detail page that a
     * successful recharge opens.
     */
    private void showPaySuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("订单支付成功");
        builder.setNegativeButton("查看订单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PayDetailActivity.this, CommonH5WebViewActivity.class);
                intent.putExtra("url", HttpConstants.INSTANCE.customerOrderDetailUrl + shopOrder.getId() + (!isNormal ? "&fromlive=true" : ""));
                intent.putExtra("title", "订单详情");
                intent.putExtra("hasShareBtn", false);
                startActivity(intent);
                EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.RETURN_LIVE_ROOM));
            }
        });

        builder.setPositiveButton("返回直播间", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.RETURN_LIVE_ROOM));
            }
        });

        builder.show();
    }

    /**
     * The negative button keeps the user on the payment screen. The positive button finishes it
     * and also posts RETURN_LIVE_ROOM, so other subscribers leave as well.
     */
    private void showGiveUpDialog(){
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.paydetail_giveup_pay_tip))
                .setNegativeButton(getResources().getString(R.string.paydetail_goon_pay),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dismiss();
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.paydetail_giveup_pay),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dismiss();
                                finish();
                                EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.RETURN_LIVE_ROOM));
                            }
                        }).show();
    }

    /**
     * With the WeChat row gone, Alipay is the only row that can set payType.
     */
    private void hideWeChatIfNotInstalled() {
        if (!JudgeInstallUtil.isWeChatInstalled(this)) {
            mWeChatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets other screens close this one by posting an ActivityFinishEvent with action FINISH.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * The extra keys written here, "isnormal" and "KEY_SHOP_ORDER", must match the ones onCreate
     * reads.
     */
    public static void start(Context app, ShopOrder order,boolean isNormal) {
        Intent intent = new Intent();
        intent.setClass(app, PayDetailActivity.class);
        intent.putExtra("isnormal", isNormal);
        intent.putExtra("KEY_SHOP_ORDER", order);
        app.startActivity(intent);
    }

}
