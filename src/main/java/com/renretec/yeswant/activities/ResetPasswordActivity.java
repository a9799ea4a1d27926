/*
 * Password-reset screen: on open it requests a verification code for the userName extra, shows
 * where the code was sent, and starts a 60-second countdown once the send succeeds. The refresh
 * layout resends only when canResend is true, which the countdown sets on reaching zero and a
 * failed send also sets. Finish checks the code and new password locally, submits them with
 * userName, and on success hands the returned Account to loginHelper, posts a LOGIN_SUCCESS
 * LoginEvent and closes. Server and validation errors share errorToast, which any edit in either
 * field hides again.
 */
package com.renretec.yeswant.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

import de.greenrobot.event.EventBus;

public class ResetPasswordActivity extends BaseActivity {
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.sms_code_ed)
    EditText smsCodeEd;
    @InjectView(R.id.new_password)
    EditText newPassword;
    @InjectView(R.id.refresh_code_layout)
    LinearLayout refreshCodeLayout;
    @InjectView(R.id.countdown_tv)
    TextView countdownTv;

    @InjectView(R.id.error_toast)
    TextView errorToast;
    @InjectView(R.id.finish_btn)
    TextView finishBtn;
    @InjectView(R.id.email_mobile)
    TextView email_mobile;

    String userName;
    String smsCode;
    String passwordInput;
    /**
     * Starts false, so a resend is refused until the first countdown ends or the first send fails.
     */
    boolean canResend;

    /**
     * Seconds left; the runnable counts it down and puts it back to 60 at zero, so the next
     * countdown starts fresh.
     */
    private int countdownSeconds = 60;
    private int countdownIntervalMs = 1000;
    Handler handler3 = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.inject(this);
        titleText.setText(getString(R.string.reset_password));
        userName = getIntent().getStringExtra("userName");

        String pre = "验证码已发送至 ";
        String emailMobileText = pre + userName;
        SpannableString sp = new SpannableString(emailMobileText);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.yes_theme_black));
        // Only the trailing userName is colored: the span runs from the total length minus the
        // userName length to the end, e.g. an 8-character prefix and an 11-character name give 8
        // to 19.
        sp.setSpan(fcs, emailMobileText.length() - userName.length(), emailMobileText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        email_mobile.setText(sp);

        // The first code request goes out as soon as the screen opens, before any tap.
        sendSmsCode();

        smsCodeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorToast.setVisibility(View.GONE);
                // The code is trimmed, so " 1234 " is stored as "1234"; the newPassword watcher
                // reads this value to pick the finish button style.
                smsCode = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorToast.setVisibility(View.GONE);
                // Finish looks active only when both the trimmed password and the stored code are
                // non-empty; otherwise it falls back to white with gray text.
                if (s.toString().trim().length() > 0 && smsCode != null && smsCode.trim().length() > 0) {
                    finishBtn.setBackgroundColor(Color.parseColor("#00ffb3"));
                    finishBtn.setTextColor(getResources().getColor(R.color.yes_theme_black));
                } else {
                    finishBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    finishBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn(View v) {
        finish();
    }

    //刷新验证码
    @OnClick(R.id.refresh_code_layout)
    public void onRefreshCode(View v) {
        if (canResend) {
            // Cleared before the request; a failed send sets it again so another resend is
            // possible.
            canResend = false;
            sendSmsCode();
        }
    }

    private void sendSmsCode() {
        addRequest(ServerApiManager.getInstance().requestResetPasswordCode(userName
                , new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                if (error == null) {
                    errorToast.setVisibility(View.GONE);
                    // The countdown starts only after a successful send, and its first tick comes
                    // one interval later.
                    handler3.postDelayed(countdownRunnable, countdownIntervalMs);
                } else {
                    canResend = true;
                    errorToast.setVisibility(View.VISIBLE);
                    errorToast.setText(error.getErrorText());
                }
            }
        }), 3);
    }

    //完成
    @OnClick(R.id.finish_btn)
    public void onLogin(View v) {
        // Both fields are read again without trimming, which replaces the trimmed smsCode the
        // watcher stored.
        smsCode = smsCodeEd.getText().toString();
        passwordInput = newPassword.getText().toString();

        // The code needs at least 4 characters and the password 6 to 16 inclusive; a 5- or
        // 17-character password is rejected, while 6 or 16 characters pass.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 4) {
            errorToast.setVisibility(View.VISIBLE);
            errorToast.setText(getString(R.string.indentified_code_error));
            return;
        } else if (passwordInput.length() < 6 || passwordInput.length() > 16) {
            errorToast.setVisibility(View.VISIBLE);
            errorToast.setText("密码格式错误");
            return;
        }

        show2(false, null);
        addRequest(ServerApiManager.getInstance().resetPassword(userName, passwordInput, smsCode
                , new HttpManager.IResponseListener<Account>() {
            @Override
            public void onResult(Account result, YesError error) {
                // dismiss runs on success and on failure alike, before the error is checked.
                dismiss();
                if (error == null) {
                    errorToast.setVisibility(View.GONE);
                    loginHelper.onAccountLoggedIn(result);
                    EventBus.getDefault().post(new LoginEvent(result, LoginEvent.Action.LOGIN_SUCCESS));
                    finish();
                } else {
                    errorToast.setVisibility(View.VISIBLE);
                    errorToast.setText(error.getErrorText());
                }
            }
        }), 3);
    }

    //倒计时
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick reposts itself before decrementing, so from 60 the first tick shows "59s"
            // and the sixtieth reaches 0. At 0 the callback just posted is removed, the text is
            // cleared, the refresh icon is restored and canResend is set.
            try {
                // Clearing the background hides the refresh icon while the seconds are shown.
                countdownTv.setBackgroundResource(0);
                handler3.postDelayed(this, countdownIntervalMs);
                countdownTv.setText(--countdownSeconds + "s");
                Log.e("", "=============" + countdownSeconds + "s");
                if (countdownSeconds == 0) {
                    canResend = true;
                    countdownSeconds = 60;
                    handler3.removeCallbacks(countdownRunnable);
                    countdownTv.setText("");
                    countdownTv.setBackgroundResource(R.mipmap.reset_password_code_refresh);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
