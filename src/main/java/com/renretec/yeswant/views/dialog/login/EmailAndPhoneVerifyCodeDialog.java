/*
 * Lets a user enter a verification code and a new password for an account, with a 60-second
 * countdown before a resend is allowed. onCreate binds the views, shows the account, attaches
 * watchers that enable the complete button only when both fields are non-empty, and starts a
 * MyCountDownTimer that disables the resend area until it finishes. Resend clears the code field,
 * asks ResetPsdInterface to resend, and restarts the timer. Complete stops the timer and checks
 * for a four-character code and a 6 to 16 character password, then calls resetPassword or shows a
 * toast.
 */
package com.renretec.yeswant.views.dialog.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.ClearEditText;

/**
 * 邮箱/手机 验证界面
 */
public class EmailAndPhoneVerifyCodeDialog extends Dialog implements View.OnClickListener {
    //输入邮箱帐号view
    private TextView accountView;
    //重新发送view
    private RelativeLayout resendLayout;
    private ImageView refreshImage;
    private TextView refreshText;
    //x按钮
    private ImageView cancelButton;
    //验证码输入框
    private ClearEditText verifyCodeInput;
    //新密码
    private ClearEditText newPasswordInput;
    //完成
    private TextView completeView;

    //验证码和密码输入框合法标识
    private boolean verifyCodeValid;
    private boolean newPasswordValid;

    /**
     * Holds the running timer or null; stopCountDown cancels and clears it, and both resend and
     * cancel go through it before starting again or closing.
     */
    private MyCountDownTimer countDownTimer;
    /**
     * 60 * 1000 ms with a tick every 1000 ms, so the label counts down in whole seconds starting
     * near 60s.
     */
    private final long totalMillis = 60 * 1000L;
    private final long intervalMillis = 1000;

    /**
     * Must be set before resend is clicked, or before complete is clicked with valid input,
     * because both paths throw when it is null.
     */
    private ResetPsdInterface resetPsdInterface;
    private String account;

    public EmailAndPhoneVerifyCodeDialog(Context context, String account) {
        super(context, R.style.phone_login_dialog_style);
        this.account = account;
    }

    public void setResetPsdInterface(ResetPsdInterface resetPsdInterface) {
        this.resetPsdInterface = resetPsdInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_phone_verifycode_dialog);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        resendLayout = (RelativeLayout) findViewById(R.id.id_refresh_layout);
        refreshImage = (ImageView) findViewById(R.id.id_refresh_img);
        refreshText = (TextView) findViewById(R.id.id_refresh_tv);
        accountView = (TextView) findViewById(R.id.id_verify_account_tv);
        cancelButton = (ImageView) findViewById(R.id.id_reset_verifycode_cancel);
        verifyCodeInput = (ClearEditText) findViewById(R.id.id_mail_phone_verifycode_et);
        newPasswordInput = (ClearEditText) findViewById(R.id.id_mail_phone_newpsd_et);
        completeView = (TextView) findViewById(R.id.id_mail_phone_complete_tv);
        //帐号
        accountView.setText(account);
        //默认是不可点击
        completeView.setEnabled(false);

        cancelButton.setOnClickListener(this);
        completeView.setOnClickListener(this);
        resendLayout.setOnClickListener(this);

        addInputWatcher(verifyCodeInput);
        addInputWatcher(newPasswordInput);

        //开始计时
        countDownTimer = new MyCountDownTimer(refreshText, totalMillis, intervalMillis);
        // Constructing the timer already switches the resend area to its counting state, so this
        // needs the views found above; start then begins the ticks.
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_reset_verifycode_cancel:
                // Cancels without restoring the resend area, because the dialog is closing anyway.
                stopCountDown(false);
                this.dismiss();
                break;
            //点击重新获取验证码
            case R.id.id_refresh_layout:
                //清除验证码输入框
                verifyCodeInput.getText().clear();
                //1、通知重新发送验证码
                if (null == resetPsdInterface) {
                    // The code field has already been cleared by this point, so a missing
                    // interface still empties it before throwing.
                    throw new NullPointerException("mResetPsdInterface is NULL");
                }
                resetPsdInterface.resendVerifyCode(account);
                //2、更新UI为验证码发送ing
                //2.1 停止当前计时
                stopCountDown(false);
                //2.2 开始计时
                countDownTimer = new MyCountDownTimer(refreshText, totalMillis, intervalMillis);
                // The old timer is cancelled before the new one is made; otherwise both would
                // write to refreshText, and the older onFinish would re-enable resend while the
                // new count is still running.
                countDownTimer.start();
                break;
            case R.id.id_mail_phone_complete_tv:
                //停止计时并恢复重新发送按钮
                stopCountDown(true);
                //1、获取验证码和新密码
                String verifyCode = verifyCodeInput.getText().toString();
                // The timer was stopped and resend restored above, so resend becomes available at
                // once even when the code or password is then rejected.
                boolean isValidVerifyCode = isValidVerifyCode(verifyCode);
                if (isValidVerifyCode) {
                    //验证码是合法的.
                    String newPassword = newPasswordInput.getText().toString();
                    if (isValidPassword(newPassword)) {
                        //2、密码是合法的
                        if (null == resetPsdInterface) {
                            throw new NullPointerException("mResetPsdInterface is NULL");
                        }
                        resetPsdInterface.resetPassword(account, verifyCode, newPassword);
                    } else {
                        //密码格式不正确，提示用户重新输入
                        ToastUtil.show(getContext(), getContext().getString(R.string.str_new_psd_empty_tips));
                    }
                } else {
                    //客户端验证二：验证码不合法
                    ToastUtil.show(getContext(), getContext().getString(R.string.str_verifycode_hit));
                }
                break;
        }
    }

    public interface ResetPsdInterface {
        void resendVerifyCode(String account);

        //重置密码
        void resetPassword(String userInfo, String verifyCode, String newPassword);
    }

    /**
     * 输入框文本变化监听
     *
     * @param editText
     */
    private void addInputWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only tests for non-emptiness. The button can therefore be enabled for a
                // three-digit code, which the complete click then rejects with a toast.
                boolean isValid = s.length() == 0 ? false : true;
                if (editText == verifyCodeInput && editText.equals(verifyCodeInput)) {
                    //验证码输入框
                    verifyCodeValid = isValid;
                } else if (editText == newPasswordInput && editText.equals(newPasswordInput)) {
                    //密码输入框
                    newPasswordValid = isValid;
                }

                //完成状态切换
                if (verifyCodeValid && newPasswordValid) {
                    completeView.setEnabled(true);
                    completeView.setTextColor(Color.parseColor("#ff1d34"));
                } else {
                    completeView.setEnabled(false);
                    completeView.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });
    }

    /**
     * Its constructor already puts the dialog's resend area into the counting state: the image
     * hidden, the countdown text shown and the layout disabled. It therefore needs onCreate to
     * have found those views first.
     */
    class MyCountDownTimer extends CountDownTimer {

        private TextView timerText;

        public MyCountDownTimer(TextView timerText, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.timerText = timerText;
            refreshImage.setVisibility(View.GONE);
            this.timerText.setVisibility(View.VISIBLE);

            resendLayout.setEnabled(false);
            resendLayout.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division; for example, 59400 ms left shows "59s".
            timerText.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the same state as stopCountDown(true): countdown text hidden, refresh image
            // shown, and resend enabled with its active background.
            timerText.setVisibility(View.GONE);
            refreshImage.setVisibility(View.VISIBLE);

            resendLayout.setEnabled(true);
            resendLayout.setBackgroundColor(Color.parseColor("#00ffb3"));
        }
    }

    private void stopCountDown(boolean needReset) {
        // With no timer running this does nothing, so a second call is a no-op and its needReset
        // flag is ignored.
        if (null != countDownTimer) {
            // cancel stops further ticks and the onFinish call, which is why needReset must
            // restore the resend area here itself.
            countDownTimer.cancel();
            countDownTimer = null;
            if (needReset) {
                refreshText.setVisibility(View.GONE);
                refreshImage.setVisibility(View.VISIBLE);
                resendLayout.setEnabled(true);
                resendLayout.setBackgroundColor(Color.parseColor("#00ffb3"));
            }
        }
    }

    /**
     * 检验验证码格式
     *
     * @param verifyCode
     * @return
     */
    private boolean isValidVerifyCode(String verifyCode) {
        // Blank or whitespace-only input fails first. Length is then checked on the untrimmed
        // string, so " 123" counts as four characters and passes, while "12345" fails.
        if (null == verifyCode || "".equals(verifyCode.trim())) {
            //验证码为空
            return false;
        }
        if (verifyCode.length() != 4) {
            //验证码不是4位的
            return false;
        }
        return true;
    }

    /**
     * 检验新密码是否合法
     *
     * @param password
     * @return
     */
    private boolean isValidPassword(String password) {
        // Accepts 6 to 16 characters inclusive, counted without trimming: "abcde" fails at 5,
        // "abcdef" passes, and 17 characters fail.
        if (null == password || "".equals(password.trim())) {
            return false;
        }
        if (password.length() < 6 || password.length() > 16) {
            return false;
        }
        return true;
    }
}
