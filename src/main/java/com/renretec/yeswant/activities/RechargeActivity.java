/*
 * Shows a recharge screen where the user picks one of up to three goods packages and a payment
 * method, then places an order and hands the response to AliPayUtil or ShareHelper. onCreate binds
 * the views, subscribes to the event bus and fires two asynchronous requests. The goods request
 * fills the rows and tags each row with its VirtualGoods, and the balance request fills the
 * counter. Clicks on rows and payment options update selectedGoods and payType, which the send
 * button passes to submitPayment. Bus events either close the screen or, after a successful
 * recharge, reload the balance.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonSimpleWebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.RechargeEvent;
import com.renretec.yeswant.models.VirtualGoods;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.AliPayUtil;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.share_btn)
    TextView shareBtn;
    @InjectView(R.id.recharge_tv)
    TextView rechargeTv;
    @InjectView(R.id.recharge_item_layout1)
    RelativeLayout rechargeItemLayout1;
    @InjectView(R.id.recharge_item_layout2)
    RelativeLayout rechargeItemLayout2;
    @InjectView(R.id.recharge_item_layout3)
    RelativeLayout rechargeItemLayout3;
    @InjectView(R.id.ybprice1)
    TextView ybprice1;
    @InjectView(R.id.ybprice2)
    TextView ybprice2;
    @InjectView(R.id.ybprice3)
    TextView ybprice3;
    @InjectView(R.id.rmbprice1)
    TextView rmbprice1;
    @InjectView(R.id.rmbprice2)
    TextView rmbprice2;
    @InjectView(R.id.rmbprice3)
    TextView rmbprice3;
    @InjectView(R.id.recharge_item_select1)
    ImageView rechargeItemSelect1;
    @InjectView(R.id.recharge_item_select2)
    ImageView rechargeItemSelect2;
    @InjectView(R.id.recharge_item_select3)
    ImageView rechargeItemSelect3;
    @InjectView(R.id.wechat_select)
    ImageView wechatSelect;
    @InjectView(R.id.zhifubao_select)
    ImageView zhifubaoSelect;
    @InjectView(R.id.wechat_layout)
    RelativeLayout wechatLayout;
    @InjectView(R.id.zhifubao_layout)
    RelativeLayout zhifubaoLayout;
    @InjectView(R.id.contact_customer_service)
    TextView contactCustomerService;
    @InjectView(R.id.recharge_send_btn)
    TextView rechargeSendBtn;

    /**
     * The package the send button orders. It is set to the first loaded item, then replaced by the
     * tag of whichever row is clicked. It stays null until the goods list arrives, and while it is
     * null the send button does nothing.
     */
    VirtualGoods selectedGoods;
    /**
     * Payment channel sent to createOrder, either "wxpay" or "alipay". The same strings are the
     * keys looked for in the order response. It stays "wxpay" until the user taps a payment row.
     */
    String payType = "wxpay";
    /**
     * Loaded once in onCreate and applied only to the balance text.
     */
    Typeface typeface;

    /**
     * Ends the bus subscription made in onCreate. Without it the bus would keep delivering events
     * to, and holding, a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);
        // Runs after setContentView so the views exist; every field used below is filled here.
        ButterKnife.inject(this);
        // Registration makes both onEventMainThread methods receive posted events.
        EventBus.getDefault().register(this);
        // 数字用DIN字体
        typeface = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedC.otf");
        rechargeTv.setTypeface(typeface);

        // Both requests run asynchronously, so the listeners below are attached before either
        // result arrives. A row clicked before the goods load has no tag yet.
        loadGoodsList();
        loadBeanBalance();

        rechargeItemLayout1.setOnClickListener(this);
        rechargeItemLayout2.setOnClickListener(this);
        rechargeItemLayout3.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        rechargeSendBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        contactCustomerService.setOnClickListener(this);
    }

    /**
     * Fetches the goods and lays them out by count: with three, two or one item, that many rows
     * get bean text, price text and their VirtualGoods as tag. A list longer than three matches no
     * case and fills no row, though selectedGoods is still set to its first item. A list that
     * ListUtil reports as empty changes nothing.
     */
    private void loadGoodsList() {


        addRequest(ServerApiManager.getInstance().getVirtualGoods(new HttpManager.IResponseListener<List<VirtualGoods>>() {
            @Override
            public void onResult(List<VirtualGoods> goods, YesError error) {
                if (error == null) {
                    if (!ListUtil.isEmpty(goods)) {
                        // Pre-selects the first package so the send button works before any row is
                        // tapped.
                        selectedGoods = goods.get(0);

                        // For example, two items fill rows 1 and 2 and leave row 3 without a tag;
                        // tapping row 3 then sets selectedGoods to null.
                        switch (goods.size()) {
                            case 3:
                                VirtualGoods goods1 = goods.get(0);
                                VirtualGoods goods2 = goods.get(1);
                                VirtualGoods goods3 = goods.get(2);
                                ybprice1.setText(goods1.getBeans() + getString(R.string.str_y_money));
                                rmbprice1.setText("" + goods1.getPrice());
                                ybprice2.setText(goods2.getBeans());
                                rmbprice2.setText("" + goods2.getPrice());
                                ybprice3.setText(goods3.getBeans());
                                rmbprice3.setText("" + goods3.getPrice());

                                // The tag carries each package to onClick, which reads it back as
                                // that row's selection.
                                rechargeItemLayout1.setTag(goods1);
                                rechargeItemLayout2.setTag(goods2);
                                rechargeItemLayout3.setTag(goods3);
                                break;
                            case 2:
                                VirtualGoods goods4 = goods.get(0);
                                VirtualGoods goods5 = goods.get(1);
                                ybprice1.setText(goods4.getBeans() + getString(R.string.str_y_money));
                                rmbprice1.setText("" + goods4.getPrice());

                                ybprice2.setText(goods5.getBeans());
                                rmbprice2.setText("" + goods5.getPrice());

                                rechargeItemLayout1.setTag(goods4);
                                rechargeItemLayout2.setTag(goods5);
                                break;

                            case 1:
                                VirtualGoods goods6 = goods.get(0);
                                ybprice1.setText(goods6.getBeans() + getString(R.string.str_y_money));
                                rmbprice1.setText("" + goods6.getPrice());

                                rechargeItemLayout1.setTag(goods6);
                                break;
                        }
                    }
                } else {
                    // On a failed request no row is filled and selectedGoods keeps its previous
                    // value.
                    ToastUtil.show(RechargeActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }

    /**
     * Asks the server to create an order for the given bean value and channel. The response is
     * parsed as JSON. An "alipay" object goes to AliPayUtil.pay and a "wxpay" object goes to
     * ShareHelper.payWeixin. Each key is checked separately, so a response carrying both starts
     * both. Malformed JSON is only logged, and the user sees no message.
     */
    private void submitPayment(String bean, String payType) {
        addRequest(ServerApiManager.getInstance().createOrder(bean,
                payType, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.has("alipay")) {
                        AliPayUtil.pay(jobj.getJSONObject("alipay"));
                    }
                    if (jobj.has("wxpay")) {
                        JSONObject wxjobj = jobj.getJSONObject("wxpay");
                        ShareHelper.getInstance().payWeixin(wxjobj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }), 3);
    }

    /**
     * Shows a progress indicator, then requests the balance and writes the integer under "bean"
     * into rechargeTv. It is called at start-up and again after each successful recharge event.
     */
    private void loadBeanBalance() {
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getBeanBalance(new HttpManager.IResponseListener<String>() {

            @Override
            public void onResult(String response, YesError error) {
                // Dismissed before branching, so the indicator closes whichever path follows.
                dismissProgress();
                // The balance is parsed when VolleyYesError.isNotFromCache(error) returns false;
                // otherwise the error's text is shown as a toast. A response without a "bean" key
                // leaves the previous figure in place.
                if (!VolleyYesError.isNotFromCache(error)) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        if (jobj.has("bean")) {
                            int balance = jobj.getInt("bean");
                            rechargeTv.setText("" + balance);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(RechargeActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }

    /**
     * Dispatches every registered click by view id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            finish();

        } else if (i == R.id.recharge_item_layout1) {
            // Each goods row logs its own analytics event, then marks itself with the selected
            // background and a visible check. The other two rows get the plain background and a
            // hidden check, so exactly one row looks chosen.
            MobclickAgent.onEvent(this, "RECHANGE_LIST1");
            rechargeItemLayout1.setBackgroundResource(R.drawable.recharge_item_bg);
            rechargeItemLayout2.setBackgroundResource(R.drawable.recharge_item_bg2);
            rechargeItemLayout3.setBackgroundResource(R.drawable.recharge_item_bg2);
            rechargeItemSelect1.setVisibility(View.VISIBLE);
            rechargeItemSelect2.setVisibility(View.GONE);
            rechargeItemSelect3.setVisibility(View.GONE);
            // Tag set by loadGoodsList; it is null if the loaded list did not reach this row.
            selectedGoods = (VirtualGoods) v.getTag();

        } else if (i == R.id.recharge_item_layout2) {
            MobclickAgent.onEvent(this, "RECHANGE_LIST2");
            rechargeItemLayout1.setBackgroundResource(R.drawable.recharge_item_bg2);
            rechargeItemLayout2.setBackgroundResource(R.drawable.recharge_item_bg);
            rechargeItemLayout3.setBackgroundResource(R.drawable.recharge_item_bg2);
            rechargeItemSelect1.setVisibility(View.GONE);
            rechargeItemSelect2.setVisibility(View.VISIBLE);
            rechargeItemSelect3.setVisibility(View.GONE);
            selectedGoods = (VirtualGoods) v.getTag();

        } else if (i == R.id.recharge_item_layout3) {
            MobclickAgent.onEvent(this, "RECHANGE_LIST3");
            rechargeItemLayout1.setBackgroundResource(R.drawable.recharge_item_bg2);
            rechargeItemLayout2.setBackgroundResource(R.drawable.recharge_item_bg2);
            rechargeItemLayout3.setBackgroundResource(R.drawable.recharge_item_bg);
            rechargeItemSelect1.setVisibility(View.GONE);
            rechargeItemSelect2.setVisibility(View.GONE);
            rechargeItemSelect3.setVisibility(View.VISIBLE);
            selectedGoods = (VirtualGoods) v.getTag();

        } else if (i == R.id.wechat_layout) {
            MobclickAgent.onEvent(this, "RECHANGE_WXPAY");
            // The two payment rows swap the choose and unchoose images and set payType to the
            // matching channel string.
            wechatSelect.setImageResource(R.mipmap.recharge_choose);
            zhifubaoSelect.setImageResource(R.mipmap.recharge_unchoose);
            payType = "wxpay";

        } else if (i == R.id.zhifubao_layout) {
            MobclickAgent.onEvent(this, "RECHANGE_ALIPAY");
            wechatSelect.setImageResource(R.mipmap.recharge_unchoose);
            zhifubaoSelect.setImageResource(R.mipmap.recharge_choose);
            payType = "alipay";

        } else if (i == R.id.contact_customer_service) {
            // 打开客服
            Intent intent = new Intent(this, CommonSimpleWebViewActivity.class);
            // The web view receives the page address under the "url" extra, taken from
            // HttpConstants.
            intent.putExtra("url", HttpConstants.INSTANCE.customerServiceUrl);
            startActivity(intent);

        } else if (i == R.id.recharge_send_btn) {
            // 提交支付信息
            if (selectedGoods != null) {
                // The package's getBn value becomes the bean argument of createOrder.
                submitPayment(selectedGoods.getBn(), payType);
            }

        } else if (i == R.id.back_btn) {
            finish();

        } else if (i == R.id.share_btn) {
            // 账单明细
            startActivity(new Intent(this, BillsActivity.class));

        }
    }

    /**
     * The bus calls this on the main thread when an ActivityFinishEvent is posted; only the FINISH
     * action closes this screen.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * A successful recharge refreshes the balance from the server instead of adding the bought
     * amount locally.
     */
    public void onEventMainThread(RechargeEvent event) {
        if (event.getAction() == RechargeEvent.Action.SUCCESS) {
            // 购买成功
            loadBeanBalance();
        }
    }
}
