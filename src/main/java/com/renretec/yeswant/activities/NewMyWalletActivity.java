/*
 * Shows the signed-in user's wallet: the balance, links to red-envelope screens, customer service
 * and a withdraw button. onCreate sends guests to login; otherwise initViews binds views,
 * registers with EventBus, wires every clickable view to onClick and calls loadWallet. The
 * response to loadWallet fills the balance text and the withdraw limits and counters kept in
 * fields. onClick reads those fields to decide whether withdrawing is allowed and passes the
 * limits on as intent extras. The screen closes itself when a FINISH ActivityFinishEvent arrives,
 * and it unregisters from EventBus in onDestroy.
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

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopTradeActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeAppleyActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeApplyLogActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeListActivity;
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

import de.greenrobot.event.EventBus;


import org.json.JSONException;
import org.json.JSONObject;

public class NewMyWalletActivity extends BaseActivity
        implements View.OnClickListener {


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
    Typeface typeface;

    /**
     * Raw integer balance from the server, formatted into balanceText with two decimals.
     */
    int amount = 0;
    /**
     * Two-decimal balance string; stays null until a response with "amount" arrives, and withdraw
     * taps are ignored until then.
     */
    String balanceText;
    int unreadCount = 0;
    /**
     * Minimum withdraw amount in the server's integer units. onClick divides it by 100, so the
     * default 2000 means a threshold of 20. It is replaced by "withdraw_limit" from the response.
     */
    int withdrawLimit = 2000;
    int redEnvelopeCount = 0;
    int withdrawCount = 0;
    /**
     * Set to false once the server reports more than two withdrawals; nothing in this class sets
     * it back to true.
     */
    boolean canWithdraw = true;
    /**
     * Both max fields are only forwarded as extras to the apply screen.
     */
    int withdrawMaxLimit = 0;
    int withdrawMaxCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_my_wallet);

        // For guests initViews never runs, so the views stay unbound and no EventBus registration
        // happens.
        if (ApplicationManager.getInstance().isGuestMode()) {
            redirectToLogin();
        } else {
            initViews();
        }
    }

    private void initViews() {
        // Must run before any field below is touched, since every view field is null until
        // injected.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        typeface =
                Typeface.createFromAsset(NewMyWalletActivity.this.getAssets(), "fonts/DINCondensedC.otf");
        balanceTv.setTypeface(typeface);
        AccountManager.getAccount().getAtype();

        mTradingInComeLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        myRedPacketLayout.setOnClickListener(this);
        presentApplicationLayout.setOnClickListener(this);
        liveIntoLayout.setOnClickListener(this);
        contactCustomerService.setOnClickListener(this);
        // Listeners are set before loadWallet, so the buttons respond while data loads. A withdraw
        // tap in that window finds balanceText null and does nothing.
        extractMoneyBtn.setOnClickListener(this);

        loadWallet();
    }

    /**
     * Fetches wallet info and fills the balance and withdraw fields; the progress indicator is
     * dismissed on success and on error.
     */
    private void loadWallet() {
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getWalletInfo(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                // A true result is treated as a failure: the error text is toasted and nothing
                // from the response is parsed.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(NewMyWalletActivity.this, error.getErrorText());
                    dismissProgress();
                } else {

                    try {
                        JSONObject jo = new JSONObject(response);
                        // Without "amount" the balance text is left as it was, and balanceText can
                        // stay null.
                        if (jo.has("amount")) {
                            amount = jo.getInt("amount");
                            // For example 12345 becomes "123.45", keeping the cents.
                            balanceText = MoneyUtils.formatCents(amount);
                            balanceTv.setText(balanceText);
                        }
                        // getInt throws JSONException for a missing or non-integer key. One absent
                        // key therefore skips the assignments after it, while earlier ones keep
                        // their new values.
                        unreadCount = jo.getInt("unread_count");
                        withdrawLimit = jo.getInt("withdraw_limit");
                        redEnvelopeCount = jo.getInt("red_envelope_count");
                        withdrawCount = jo.getInt("withdraw_count");
                        withdrawMaxCount = jo.getInt("withdraw_max_count");
                        withdrawMaxLimit = jo.getInt("withdraw_max_limit");
                        // The check is strictly greater than 2: a count of 2 still allows
                        // withdrawing, and 3 does not.
                        if (withdrawCount > 2) {
                            canWithdraw = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Also reached after a parse exception, since the catch does not return.
                    dismissProgress();
                }
            }
        }), 3);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.my_red_packet_layout:
                Intent intent = new Intent(this, RedEnvelopeListActivity.class);
                startActivity(intent);
                break;
            case R.id.present_application_layout:
                Intent applyIntent = new Intent(this, RedEnvelopeApplyLogActivity.class);
                startActivity(applyIntent);
                break;
            case R.id.live_into_layout:
                Intent live_intent = new Intent(this, LiveEarningsRedEnvelopeActivity.class);
                startActivity(live_intent);
                break;
            case R.id.extract_money_btn:
                if (canWithdraw) {
                    if (balanceText == null) {
                        break;
                    }
                    float money = Float.valueOf(balanceText);
                    // withdrawLimit / 100 is integer division before the comparison with the float
                    // balance. Both 2000 and 2050 give 20, so a balance of "19.99" shows the
                    // dialog and "20.00" opens the apply screen.
                    if (money < (withdrawLimit / 100)) {
                        // The dialog's button listener is empty; the dialog only informs.
                        CommonDialog commonDialog = new CommonDialog(this,
                                new CommonDialog.OnClickListener() {
                                    @Override
                                    public void onButtonClick(View v, int pos) {
                                    }
                                });
                        // The message is filled with the same integer threshold used in the
                        // comparison.
                        commonDialog.showTwoButtons(
                                String.format(getResources().getString(R.string.my_re_appley_nothing1),
                                        withdrawLimit / 100), "", getResources().getString(R.string.confirm));
                    } else {
                        Intent aIntent = new Intent(this, RedEnvelopeAppleyActivity.class);
                        // The balance is passed as the formatted string, not the integer amount,
                        // alongside the raw limits.
                        aIntent.putExtra("money", balanceText);
                        aIntent.putExtra("withdraw_max_limit", withdrawMaxLimit);
                        aIntent.putExtra("withdraw_limit", withdrawLimit);
                        aIntent.putExtra("withdraw_max_count", withdrawMaxCount);
                        startActivity(aIntent);
                    }
                } else {
                    CommonDialog commonDialog = new CommonDialog(this, new CommonDialog.OnClickListener() {
                        @Override
                        public void onButtonClick(View v, int pos) {
                        }
                    });
                    // Shown whenever canWithdraw is false, regardless of balance.
                    commonDialog.showTwoButtons(getString(R.string.my_re_appley_error), "",
                            getString(R.string.confirm));
                }
                break;
            case R.id.contact_customer_service:
                Intent cIntent = new Intent(this, CommonH5WebViewActivity.class);
                cIntent.putExtra("url", HttpConstants.INSTANCE.customerServiceUrl);
                cIntent.putExtra("hasShareBtn", false);
                startActivity(cIntent);
                break;
            case R.id.live_trading_income_layout:
                startActivity(new Intent(this, RedEnvelopTradeActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * EventBus calls this on the main thread for each posted ActivityFinishEvent; any action other
     * than FINISH is ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
