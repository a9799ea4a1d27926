/*
 * Runs a red-envelope withdrawal form. It pre-fills the user's Alipay account from the buyer or
 * supplier profile. It checks the whole-yuan amount against minimum and daily-maximum limits held
 * in fen (hundredths of a yuan), asks for confirmation, and then submits the request. Text
 * watchers keep the alipay field and the apply button's colours in step with the inputs. The
 * screen closes on an ActivityFinishEvent.FINISH received over EventBus or after a confirmed
 * successful submit.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.WidthdrawEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Buyer;
import com.renretec.yeswant.models.Supplier;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;

import de.greenrobot.event.EventBus;

public class RedEnvelopeAppleyActivity extends BaseActivity {

    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.alipay_account)
    EditText alipayAccount;
    @InjectView(R.id.appley_money)
    EditText appleyMoney;
    @InjectView(R.id.appley_btn)
    TextView appleyBtn;//申请按钮
    @InjectView(R.id.error_toast)
    TextView errorToast;

    /**
     * Trimmed by the account watcher, but overwritten with the untrimmed field text when apply is
     * pressed.
     */
    String alipay = "";
    /**
     * Holds yuan text while it is checked, then the fen string that submitWithdraw sends.
     */
    String money = "";
    /**
     * Both limits are in fen and default to 0 when the extras are missing. With a maximum of 0,
     * any amount above zero is rejected.
     */
    int withdrawMaxLimit = 0;
    int withdrawLimit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redenvelope_appley);
        ButterKnife.inject(this);
        // Registration enables onEventMainThread and is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        withdrawMaxLimit = getIntent().getIntExtra("withdraw_max_limit", 0);
        withdrawLimit = getIntent().getIntExtra("withdraw_limit", 0);
        titleName.setText(getString(R.string.re_appley_title));
        // The balance is shown as the raw "money" extra string, and the daily count defaults to 0.
        appleyMoney.setHint("当前余额" + getIntent().getStringExtra("money") + "元,每日限提现" + getIntent().getIntExtra("withdraw_max_count", 0) + "次");
        String atype = AccountManager.getInstance().getAccount().getAtype();
        // Suppliers cannot edit the account field and only see the profile value. Buyers get an
        // editable, pre-filled field. Any other account type gets no pre-fill.
        if ("supplier".equals(atype)) {
            alipayAccount.setEnabled(false);
            alipayAccount.setTextColor(Color.parseColor("#101010"));
            loadSupplierAlipay();
        } else if ("buyer".equals(atype))
            loadBuyerAlipay();
        bindInputWatchers();
    }

    private void loadBuyerAlipay() {
        show2(false, null);
        addRequest(ServerApiManager.getInstance().getBuyerInfo("", new HttpManager.IResponseListener<Buyer>() {
            @Override
            public void onResult(Buyer result, YesError error) {
                dismiss();
                if (error != null || result == null) {
                    ToastUtil.show(RedEnvelopeAppleyActivity.this, error.getErrorText());
                } else {
                    String zfb = result.getZfb();
                    // An empty profile value leaves the field untouched, so nothing the user typed
                    // is wiped.
                    if (!TextUtils.isEmpty(zfb)) {
                        alipayAccount.setText(zfb);
                    }
                }
            }
        }), 3);
    }

    private void loadSupplierAlipay() {
        show2(false, null);
        addRequest(ServerApiManager.getInstance().getSupplierInfo("", new HttpManager.IResponseListener<Supplier>() {
            @Override
            public void onResult(Supplier result, YesError error) {
                dismiss();
                if (error != null || result == null) {
                    ToastUtil.show(RedEnvelopeAppleyActivity.this, error.getErrorText());
                } else {
                    String zfb = result.getZfb();
                    if (!TextUtils.isEmpty(zfb)) {
                        alipayAccount.setText(zfb);
                    }
                }
            }
        }), 3);
    }

    private void bindInputWatchers() {
        alipayAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides an error shown by a previous attempt.
                errorToast.setVisibility(View.GONE);
                alipay = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        appleyMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorToast.setVisibility(View.GONE);
                // The button is highlighted only when both fields have non-blank text. This check
                // reruns only when the amount changes.
                if (s.toString().trim().length() > 0 && alipay.trim().length() > 0) {
                    appleyBtn.setBackgroundColor(Color.parseColor("#00ffb3"));
                    appleyBtn.setTextColor(getResources().getColor(R.color.yes_theme_black));
                } else {
                    appleyBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    appleyBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.appley_btn)
    public void onAppleyBtn(View v) {
        alipay = alipayAccount.getText().toString();
        money = appleyMoney.getText().toString();
        if (TextUtils.isEmpty(alipay) || TextUtils.isEmpty(money))
            return;
        // The amount is parsed as a whole number of yuan; non-numeric or decimal text is ignored.
        // Example: 5 yuan makes 500 fen, checked against withdrawLimit.
        try {
            Integer.valueOf(money);
        } catch (NumberFormatException e) {
            return;
        }
        // Example: withdrawLimit 1000 and amount "5" give 500 < 1000, so the dialog says at least
        // 10 yuan (1000 / 100).
        if (Integer.valueOf(money) * 100 < withdrawLimit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("至少提现" + withdrawLimit / 100 + "元");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            return;
        }
        // Example: withdrawMaxLimit 20000 and amount "300" give 30000 > 20000, so the dialog
        // reports a 200-yuan daily cap.
        if (Integer.valueOf(money) * 100 > withdrawMaxLimit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("每日提现金额上限" + withdrawMaxLimit / 100 + "元");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            return;
        }
        if (TextUtils.isEmpty(alipay) || TextUtils.isEmpty(money)) {
            errorToast.setVisibility(View.VISIBLE);
            errorToast.setText(getString(R.string.alipay_account_toast));
        } else {
            // From here on, money holds fen, so submitWithdraw sends the amount in the same unit
            // as the limits.
            int pence = Integer.valueOf(money) * 100;
            money = "" + pence;
            CommonDialog dialog = new CommonDialog(this, new CommonDialog.OnClickListener() {
                @Override
                public void onButtonClick(View dialogView, int buttonType) {
                    // Only button type 1 submits; any other button closes the dialog without a
                    // request.
                    switch (buttonType) {
                        case 1:
                            submitWithdraw();
                            break;
                    }
                }
            });
            // pence / 100 turns the fen back into the yuan the user typed.
            dialog.showTwoButtons(getString(R.string.alipay_account) + alipay + "\n" + getString(R.string.re_appley_money) + pence / 100 + "元", getString(R.string.cancel), getString(R.string.confirm));
        }
    }

    private void submitWithdraw() {
        show2(false, null);
        addRequest(ServerApiManager.getInstance().applyWithdraw(money, alipay, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                dismiss();
                // A failure is shown inline in errorToast, and the form stays open for another
                // try.
                if (VolleyYesError.isNotFromCache(error)) {
                    errorToast.setVisibility(View.VISIBLE);
                    errorToast.setText(error.getErrorText());
                } else {
                    // Tells listeners on WidthdrawEvent to refresh, then waits for the user to
                    // confirm before closing.
                    EventBus.getDefault().post(new WidthdrawEvent(WidthdrawEvent.Action.REFRESH));
                    CommonDialog dialog = new CommonDialog(RedEnvelopeAppleyActivity.this, new CommonDialog.OnClickListener() {
                        @Override
                        public void onButtonClick(View dialogView, int buttonType) {
                            switch (buttonType) {
                                case 1:
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.showTwoButtons(getString(R.string.re_appley_toast), "", getString(R.string.confirm));
                }
            }
        }), 3);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn(View v) {
        finish();
    }

    /**
     * By EventBus naming, this handler runs on the main thread, so calling finish here is allowed.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity and releases EventBus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
}
