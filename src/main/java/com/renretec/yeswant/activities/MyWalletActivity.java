/*
 * Shows the user's wallet. On creation it binds views, registers for bus events, logs an analytics
 * event and then fills the screen from one wallet-info request. The response handler stores the
 * balance and the withdrawal figures in fields, and onClick later reads them to decide whether the
 * withdraw button opens the apply screen or a dialog. The other rows open red envelope lists and
 * logs, live earnings, a customer service web page, or a trade income screen chosen by account
 * type. A FINISH event on the bus closes the screen, and the bus registration lasts from onCreate
 * to onDestroy.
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
import com.renretec.yeswant.activities.redenvelope.BuyerTradeIncomeActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeAppleyActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeApplyLogActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeListActivity;
import com.renretec.yeswant.activities.wallet.SupplierTradeIncomeDetailActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.balance_tv)
    TextView balanceTv;
    @InjectView(R.id.my_red_packet_layout)
    RelativeLayout myRedPacketLayout;
    @InjectView(R.id.present_application_layout)
    RelativeLayout presentApplicationLayout;
    @InjectView(R.id.live_into_layout)
    RelativeLayout liveIntoLayout;
    @InjectView(R.id.contact_customer_service)
    TextView contactCustomerService;
    @InjectView(R.id.extract_money_btn)
    TextView extractMoneyBtn;

    @InjectView(R.id.live_trading_income_layout)
    RelativeLayout mTradingInComeLayout;
    @InjectView(R.id.id_common_tv)
    TextView mCommonTv;
    @InjectView(R.id.id_trade_income_img)
    ImageView mCommonIncomeImg;

    Typeface balanceTypeface;
    /**
     * Balance in cents as sent by the server. It stays 0 when a response carries no amount.
     */
    int amountCents = 0;
    int unreadCount = 0;
    /**
     * Minimum balance needed to withdraw, in cents. The default 2000 applies until a response
     * overwrites it, and onClick turns it into whole yuan.
     */
    int withdrawLimit = 2000;
    int redEnvelopeCount = 0;
    int withdrawCount = 0;
    /**
     * Set to false only in the wallet response, once withdrawCount exceeds 2. Nothing sets it back
     * to true.
     */
    boolean canWithdraw = true; //是否还可以提现

    int withdrawMaxLimit = 0; //最多提现金额
    int withdrawMaxCount = 0; //最多提现次数

    /**
     * Formatted balance from the last response. It is null until a response with an amount
     * arrives, and onClick parses it back into a number.
     */
    String balanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Must run before initViews, which dereferences every bound field.
        ButterKnife.inject(this);
        // Paired with the unregister call in onDestroy. Finish events reach onEventMainThread only
        // while registered.
        EventBus.getDefault().register(this);

        MobclickAgent.onEvent(this, "my_wallet");

        initViews();
    }

    private void initViews() {
        // 余额使用大字体显示
        balanceTypeface = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedC.otf");
        balanceTv.setTypeface(balanceTypeface);
        //根据账号类型显示收入入口
        if (AccountManager.getInstance().getAccount().getAtype().equals("buyer")) {
            mCommonTv.setText(getResources().getString(R.string.str_guide_income));
            mCommonIncomeImg.setImageResource(R.mipmap.profile_icon_earn);
            mTradingInComeLayout.setVisibility(View.VISIBLE);
            mTradingInComeLayout.setOnClickListener(this);
        } else if (AccountManager.getInstance().getAccount().getAtype().equals("supplier")) {
            mCommonTv.setText(getResources().getString(R.string.str_my_trading_income));
            mCommonIncomeImg.setImageResource(R.mipmap.profile_icon_earn_supplier);
            mTradingInComeLayout.setVisibility(View.VISIBLE);
            mTradingInComeLayout.setOnClickListener(this);
        }
        backBtn.setOnClickListener(this);
        myRedPacketLayout.setOnClickListener(this);
        presentApplicationLayout.setOnClickListener(this);
        liveIntoLayout.setOnClickListener(this);
        contactCustomerService.setOnClickListener(this); //联系客服
        extractMoneyBtn.setOnClickListener(this); //提现
        loadWalletInfo();  //加载数据显示到界面
    }

    private void loadWalletInfo(){
        // show2 is paired with dismissProgress, which both branches of the response handler call.
        show2(true, null);
        HttpManager.IResponseListener<String> listener = new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                // A real (non-cache) error shows a toast and dismisses the progress.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(MyWalletActivity.this, error.getErrorText());
                    dismissProgress();
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Without an amount, balanceText stays null, and the withdraw button then
                        // ignores clicks.
                        if(obj.has("amount")) {
                            amountCents = obj.getInt("amount");
                            // Cents to yuan: 12345 becomes "123.45"; 5 becomes "0.05".
                            balanceText = MoneyUtils.formatCents(amountCents);
                            balanceTv.setText(balanceText);
                        }
                        // These getInt calls throw if a key is missing. Fields read before the
                        // missing key keep their new values, later ones keep their old values, and
                        // the canWithdraw check is skipped.
                        unreadCount = obj.getInt("unread_count");
                        withdrawLimit = obj.getInt("withdraw_limit");
                        redEnvelopeCount = obj.getInt("red_envelope_count");
                        withdrawCount = obj.getInt("withdraw_count");
                        withdrawMaxCount = obj.getInt("withdraw_max_count");
                        withdrawMaxLimit = obj.getInt("withdraw_max_limit");

                        // 判断是否已到提现次数
                        if(withdrawCount > 2) {
                            canWithdraw = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed outside the try, so the progress is dismissed even when parsing
                    // fails.
                    dismissProgress();
                }
            }
        };
        addRequest(ServerApiManager.getInstance().getWalletInfo(listener), 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.my_red_packet_layout:
                startActivity(new Intent(MyWalletActivity.this, RedEnvelopeListActivity.class));
                break;

            case R.id.present_application_layout:
                startActivity(new Intent(MyWalletActivity.this,RedEnvelopeApplyLogActivity.class));
                break;

            case R.id.live_into_layout:
                startActivity(new Intent(MyWalletActivity.this, LiveEarningsRedEnvelopeActivity.class));
                break;

            case R.id.extract_money_btn: {
                if(canWithdraw) {
                    // No balance has been loaded yet, so the click is dropped.
                    if (balanceText == null) {
                        break;
                    }
                    // Compares yuan with whole yuan. With withdrawLimit 2000 the limit is 20, so a
                    // balance of "15.50" shows the dialog and "20.00" opens the apply screen.
                    // Integer division drops cents, so 2050 also gives 20.
                    float balance = Float.valueOf(balanceText);
                    int withdrawLimitYuan = withdrawLimit / 100;
                    if(balance < withdrawLimitYuan) {
                        // The button listener does nothing; the dialog only informs the user and
                        // shows the minimum in yuan.
                        new CommonDialog(this, new CommonDialog.OnClickListener() {
                            @Override
                            public void onButtonClick(View view, int btnId) {

                            }
                        }).showTwoButtons(String.format(getResources().getString(R.string.my_re_appley_nothing1), withdrawLimitYuan)
                                , "", getResources().getString(R.string.confirm));
                    } else {
                        // Passes the balance text and the limit values as the server sent them,
                        // not the yuan figure computed above.
                        Intent intent = new Intent(MyWalletActivity.this, RedEnvelopeAppleyActivity.class);
                        intent.putExtra("money", this.balanceText);
                        intent.putExtra("withdraw_max_limit", this.withdrawMaxLimit);
                        intent.putExtra("withdraw_limit", this.withdrawLimit);
                        intent.putExtra("withdraw_max_count", this.withdrawMaxCount);
                        startActivity(intent);
                    }
                } else {
                    // Shown whenever canWithdraw is false, whatever the balance.
                    new CommonDialog(this, new CommonDialog.OnClickListener() {
                        @Override
                        public void onButtonClick(View view, int btnId) {

                        }
                    }).showTwoButtons(getString(R.string.my_re_appley_error)
                            , "", getString(R.string.confirm));
                }
                break;
            }

            case R.id.contact_customer_service: {
                // Opens the customer service page in the shared web view, with its share button
                // hidden.
                Intent intent = new Intent(MyWalletActivity.this, CommonH5WebViewActivity.class);
                intent.putExtra("url", HttpConstants.INSTANCE.customerServiceUrl);
                intent.putExtra("hasShareBtn", false);
                startActivity(intent);
                break;
            }

            case R.id.live_trading_income_layout:
                // The target class is chosen by account type again at click time. This row only
                // gets a listener for buyer or supplier accounts, as set up in initViews.
                Intent intentTrading = new Intent();
                if (AccountManager.getInstance().getAccount().getAtype().equals("supplier")) {
                    intentTrading.setClass(this, SupplierTradeIncomeDetailActivity.class);
                } else if (AccountManager.getInstance().getAccount().getAtype().equals("buyer")) {
                    intentTrading.setClass(this, BuyerTradeIncomeActivity.class);
                }
                startActivity(intentTrading);

                break;
        }
    }

    /**
     * The bus calls this on the main thread for every posted ActivityFinishEvent, and only the
     * FINISH action closes the screen.
     */
    public void onEventMainThread(ActivityFinishEvent event){
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
