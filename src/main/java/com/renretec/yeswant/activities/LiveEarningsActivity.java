/*
 * Shows the user's live-stream earnings as a diamond count and an exchangeable amount, fetched
 * again each time the screen resumes. It offers moving all diamonds into a red envelope, opening
 * an exchange screen, or opening a reward log. loadEarnings stores the count in diamonds; onClick
 * reads that field to pick the dialog, and transferToRedEnvelope sends it and zeroes the display
 * on success. The screen also closes itself when an ActivityFinishEvent with FINISH arrives over
 * EventBus.
 */
package com.renretec.yeswant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播收益
 */
public class LiveEarningsActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.info_btn)
    ImageView infoBtn;
    @InjectView(R.id.diamond_yield)
    TextView diamondYield;
    @InjectView(R.id.exchange_quota)
    TextView exchangeQuota;
    @InjectView(R.id.into_re_btn)
    TextView intoREBtn;
    @InjectView(R.id.exchange_y_btn)
    TextView exchangeYBtn;
    @InjectView(R.id.earnings_layout)
    RelativeLayout earningsLayout;
    Typeface typeface;
    /**
     * Latest diamond count from the server. It stays 0 until a response with a diamond key
     * arrives, and while it is 0 the transfer dialog reports that there are no earnings.
     */
    private int diamonds = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_earnings);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        // The font is loaded from assets once and shared by both number views.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedC.otf");
        diamondYield.setTypeface(typeface);
        exchangeQuota.setTypeface(typeface);
        backBtn.setOnClickListener(this);
        infoBtn.setOnClickListener(this);
        intoREBtn.setOnClickListener(this);
        exchangeYBtn.setOnClickListener(this);
        earningsLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate refreshes the figures after returning from
        // the exchange or log screens.
        loadEarnings();
    }

    /**
     * EventBus delivers to this method by its name on the main thread, so finish runs on the UI
     * thread.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * 读取直播收益
     */
    private void loadEarnings() {
        // Opens the progress indicator that dismissProgress closes at the end of the callback, on
        // both the error and success paths.
        show2(false, null);
        addRequest(ServerApiManager.getInstance().getLiveEarnings(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                // When this check is true the error text is shown and the previous figures stay on
                // screen; otherwise the response is parsed.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(LiveEarningsActivity.this, error.getErrorText());
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.has("diamond")) {
                            // Counts of 10000 and above are shown in thousands with two decimals,
                            // e.g. 25000 becomes 25.0 and shows as "25.00K", while 9999 shows as
                            // "9999". If the key is absent, neither the field nor the view
                            // changes.
                            diamonds = jsonObject.getInt("diamond");
                            if (diamonds >= 10000) {
                                float diamondK = (float) (diamonds / 1000.0);
                                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                diamondYield.setText(df.format(diamondK) + "K");
                            } else {
                                diamondYield.setText(diamonds + "");
                            }
                        }
                        if (jsonObject.has("money")) {
                            // The server value is divided by 100, e.g. 123456 becomes 1234.56 and
                            // shows as "1234.56". 1500000 becomes 15000.0, reaches the 10000
                            // threshold and shows as "15.00K". Zero or negative amounts show
                            // "0.00".
                            double money = jsonObject.getDouble("money") / 100;
                            if (money > 0) {
                                if (money >= 10000) {
                                    float moneyK = (float) (money / 1000.0);
                                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                    exchangeQuota.setText(df.format(moneyK) + "K");
                                } else {
                                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                    exchangeQuota.setText(df.format(money) + "");
                                }
                            } else {
                                exchangeQuota.setText("0.00");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgress();
            }
        }), 3);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.into_re_btn) {
            MobclickAgent.onEvent(this, "LIVE_EARNINGS_EXCHANGE_RE");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            // With zero diamonds the dialog only informs, and its single button does nothing.
            // Otherwise the confirm button transfers the current diamond count.
            builder.setMessage(diamonds == 0 ? "暂无直播收益" : "确认后请在个人中心－我的红包中查看，确定现在转入吗？");
            if (diamonds == 0) {
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            } else {
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        transferToRedEnvelope(diamonds);
                    }
                });
            }
            builder.show();
        } else if (id == R.id.exchange_y_btn) {
            MobclickAgent.onEvent(this, "LIVE_EARNINGS_EXCHANGE_YB");
            Intent intent = new Intent(LiveEarningsActivity.this, ExchangeYActivity.class);
            startActivity(intent);
        } else if (id == R.id.earnings_layout) {
            MobclickAgent.onEvent(this, "LIVE_EARNINGS_LIST");
            startActivity(new Intent(LiveEarningsActivity.this, RewardLogActivity.class));
        }
    }

    /**
     * 转为红包
     */
    private void transferToRedEnvelope(int diamonds) {
        show2(true, null);
        addRequest(ServerApiManager.getInstance().exchangeDiamonds("red_envelope", "", diamonds, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(LiveEarningsActivity.this, error.getErrorText());
                } else {
                    ToastUtil.show(LiveEarningsActivity.this, "转入红包成功");
                    // The parameter shadows the field, so the qualified name is needed to reset
                    // the stored count. Zeroing it makes a second tap show the no-earnings dialog
                    // without reloading.
                    LiveEarningsActivity.this.diamonds = 0;
                    // The views get the same zero texts an empty balance would produce, without a
                    // new request.
                    diamondYield.setText("0");
                    exchangeQuota.setText("0.00");
                }
                dismissProgress();
            }
        }), 3);
    }
}
