/*
 * Shows the signed-in account's wallet: total red envelope income, the withdrawable amount, and
 * entries to income details, a help web page and a withdrawal request. onCreate binds the views,
 * registers for EventBus events and takes the account, then sets needsReload so the first onResume
 * shows progress and fetches the wallet info. The server callback fills the amount texts and the
 * withdrawal limit fields, which applyWithdraw checks before it opens the request screen. A
 * refresh event reloads the data and a finish event closes the screen.
 */
package com.renretec.yeswant.activities.wallet;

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
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeAppleyActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.WidthdrawEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包界面
 */
public class CommonWalletActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.id_back_img)
    ImageView mBackImg;
    @InjectView(R.id.id_total_income_tv)
    TextView mTotalIncomeTv;
    @InjectView(R.id.id_total_income_withdraw_tv)
    TextView mWithdrawTv;
    @InjectView(R.id.id_income_detail_layout)
    RelativeLayout mIncomeDetailLayout;
    @InjectView(R.id.id_income_detail_des_tv)
    TextView mIncomeDetailDesTv;
    @InjectView(R.id.id_extract_money_btn)
    TextView mExtractMoneyTv;
    @InjectView(R.id.id_read_red_packet_help)
    TextView mReadHelpTv;

    /**
     * Read once in onCreate; initViews and onClick choose buyer or user texts and screens from its
     * atype.
     */
    private Account account;
    /**
     * Becomes false in loadWalletInfo once the used count reaches the maximum count; no code here
     * sets it back to true.
     */
    private boolean canWithdraw = true;
    private int withdrawCount = 0;
    /**
     * Held in cents, since applyWithdraw divides it by 100 to get yuan; the default 2000 means 20
     * yuan until the server answers.
     */
    private int withdrawLimit = 2000;
    private int withdrawMaxLimit = 0;
    private int withdrawMaxCount = 0;
    /**
     * Stays null until a load succeeds, and applyWithdraw then treats it as "0".
     */
    private String withdrawableAmount;

    /**
     * Set only in onCreate, so onResume fetches just once; later refreshes come through
     * WidthdrawEvent.
     */
    private boolean needsReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_wallet);
        ButterKnife.inject(this);
        // Must be balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        account = AccountManager.getInstance().getAccount();
        needsReload = true;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading so that coming back from a pushed screen does not
        // fetch again.
        if (needsReload) {
            needsReload = false;
            show2(true, null);
            loadWalletInfo();
        }
    }

    private void initViews() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/DINCondensedC.otf");
        mTotalIncomeTv.setTypeface(typeFace);
        mWithdrawTv.setTypeface(typeFace);

        mBackImg.setOnClickListener(this);
        mIncomeDetailLayout.setOnClickListener(this);
        mReadHelpTv.setOnClickListener(this);
        mExtractMoneyTv.setOnClickListener(this);

        // Any other atype, null included, gets the user description, because "buyer".equals(null)
        // is false.
        if("buyer".equals(account.getAtype())){
            mIncomeDetailDesTv.setText(getString(R.string.str_buyer_income_detail_des));
        }else{
            mIncomeDetailDesTv.setText(getString(R.string.str_user_income_detail_des));
        }
    }

    private void loadWalletInfo() {
        addRequest(ServerApiManager.getInstance().getWalletInfo(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String body, YesError error) {
                // When this check returns true, only the error text is shown; otherwise the body
                // is parsed, cached responses included.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(CommonWalletActivity.this, error.getErrorText());
                } else {
                    try {
                        JSONObject result = new JSONObject(body);
                        // The server sends cents, so 12345 becomes 123.45 and the "0.00" format
                        // shows "123.45"; getInt throws JSONException if the key is missing.
                        float redEnvelopeTotalAmount = (float)(result.getInt("red_envelope_total_amount")/100.0);
                        DecimalFormat df1 = new DecimalFormat("0.00");
                        mTotalIncomeTv.setText(df1.format(redEnvelopeTotalAmount));

                        // applyWithdraw later parses this string with Float.valueOf.
                        withdrawableAmount = MoneyUtils.formatCents(result.getInt("red_envelope_amount"));
                        mWithdrawTv.setText(withdrawableAmount);

                        // If one of these keys is missing, the fields read before it keep their
                        // new values and the rest keep their old ones.
                        withdrawLimit = result.getInt("withdraw_limit");

                        withdrawCount = result.getInt("withdraw_count");
                        withdrawMaxCount = result.getInt("withdraw_max_count");
                        withdrawMaxLimit = result.getInt("withdraw_max_limit");


                        // For example, count 3 with max 3 blocks any further withdrawal.
                        if (withdrawCount >= withdrawMaxCount) {
                            canWithdraw = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every path, including the error toast and a JSONException, so the
                // progress indicator is always dismissed.
                dismissProgress();
            }
        }), 3);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back_img:
                finish();
                break;
            case R.id.id_income_detail_layout:
                // Declared within the switch, so the help-page case below reuses this variable.
                Intent intent = null;
                if("buyer".equals(account.getAtype())){
                    MobclickAgent.onEvent(this,"buyer_income_detail");
                    intent = new Intent(this, BuyerIncomeDetailActivity.class);
                }else{
                    MobclickAgent.onEvent(this,"user_income_detail");
                    intent = new Intent(this, UserIncomeDetailActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.id_extract_money_btn: //提现
                MobclickAgent.onEvent(this,"applay_withdraw");
                // Passes the last loaded string, which is null if no load has succeeded yet.
                applyWithdraw(withdrawableAmount);
                break;
            case R.id.id_read_red_packet_help:  //查看红包攻略
                MobclickAgent.onEvent(this,"check_red_packet_Raiders");
                intent = new Intent(this, CommonH5WebViewActivity.class);
                // The extras are the url of the strategy page, a title, and a flag with no share
                // button.
                intent.putExtra("url", HttpConstants.INSTANCE.redPacketStrategy);
                intent.putExtra("title", getString(R.string.str_check_red_packet_raiders));
                intent.putExtra("hasShareBtn",false);
                startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     * 申请提现
     *
     * @param money 金额
     */
    private void applyWithdraw(String money) {
        if (canWithdraw) {
            float moneyF = 0;
            if (money == null) {
                money = "0";
            }
            moneyF = Float.valueOf(money);
            // Integer division truncates: 2050 cents gives 20 yuan, so an amount of 15.5 falls
            // below it and shows the dialog.
            int WithDrawLimitYuan=withdrawLimit / 100;//转换为元
            if (moneyF< WithDrawLimitYuan) {
                // The listener does nothing; the dialog only tells the user the minimum amount,
                // formatted in yuan.
                new CommonDialog(this, new CommonDialog.OnClickListener() {
                    @Override
                    public void onButtonClick(View view, int button) {

                    }
                }).showTwoButtons(String.format(getResources().getString(R.string.my_re_appley_nothing1), WithDrawLimitYuan), "", getResources().getString(R.string.confirm));
            } else {
                Intent intent = new Intent(this, RedEnvelopeAppleyActivity.class);
                // The amount goes as the yuan string, while the three limits are passed unchanged,
                // as the server sent them.
                intent.putExtra("money", money);
                intent.putExtra("withdraw_max_limit", withdrawMaxLimit);
                intent.putExtra("withdraw_limit", withdrawLimit);
                intent.putExtra("withdraw_max_count", withdrawMaxCount);
                startActivity(intent);
            }
        } else {
            // Reached once the withdrawal count has hit the maximum.
            ToastUtil.show(this, getString(R.string.my_re_appley_error));
        }
    }

    /**
     * Reloads without showing progress first, although the load callback still calls
     * dismissProgress.
     */
    public void onEventMainThread(WidthdrawEvent event) {
        if (event.getAction() == WidthdrawEvent.Action.REFRESH) {
            loadWalletInfo();
        }
    }

    /**
     * Lets another screen close this one by posting a FINISH action.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so a destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
