/*
 * Asks for the SMS verification code sent to a given phone number and passes either the code or a
 * resend request to a caller-supplied RegisterInterface. onCreate shows the number, keeps the
 * submit button disabled until the code field holds text, and starts a 60-second MyCountDownTimer.
 * Creating that timer locks the refresh area and shows the seconds left. onFinish or
 * resetCountDown(true) switches the area back to an enabled refresh icon. The countDownTimer field
 * holds the running timer, which is cancelled and nulled before any replacement is made.
 */
package com.renretec.yeswant.views.dialog.registeraccount;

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
import com.umeng.analytics.MobclickAgent;

/**
 * 获取短信验证码的Dialog
 */
public class RegisterVerifyCodeDialog extends Dialog implements View.OnClickListener {


    //刷新的间隔
    private final long totalMillis = 60 * 1000;
    /**
     * With a total of 60000 ms and a step of 1000 ms, the timer calls onTick about once a second
     * for 60 seconds before onFinish.
     */
    private final long intervalMillis = 1000;
    /**
     * Null after resetCountDown; onFinish does not clear it.
     */
    private MyCountDownTimer countDownTimer;

    //手机号码
    private String phone;

    /**
     * Receives resend and submit requests; tapping refresh or submit while it is unset throws a
     * NullPointerException.
     */
    private RegisterInterface registerInterface;

    private ImageView cancelView;
    private TextView phoneView;
    private TextView refreshView;
    private TextView completeView;
    private ClearEditText verifyCodeEdit;
    private RelativeLayout refreshLayout;
    private ImageView refreshImage;

    /**
     * 构造函数
     *
     * @param context
     * @param phone 手机号码
     */
    public RegisterVerifyCodeDialog(Context context, String phone) {
        super(context, R.style.verifycode_dialog_style);
        this.phone = phone;
    }

    public void setRegisterInterface(RegisterInterface _registerInterface) {
        registerInterface = _registerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_verifycode_dialog_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        cancelView = (ImageView) findViewById(R.id.id_getverifycode_cancel);
        phoneView = (TextView) findViewById(R.id.id_register_phone_tv);
        refreshView = (TextView) findViewById(R.id.id_register_refresh_tv);
        completeView = (TextView) findViewById(R.id.id_register_complete_tv);
        verifyCodeEdit = (ClearEditText) findViewById(R.id.id_register_verifycode_et);
        refreshLayout = (RelativeLayout) findViewById(R.id.id_register_refresh_layout);
        refreshImage = (ImageView) findViewById(R.id.id_refresh_img);

        cancelView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        completeView.setEnabled(false);
        phoneView.setText(phone);
        bindInputWatcher(verifyCodeEdit);

        // Must come after the views are found, because the MyCountDownTimer constructor changes
        // refreshImage, refreshView and refreshLayout.
        countDownTimer = new MyCountDownTimer(refreshView, totalMillis, intervalMillis);
        countDownTimer.start();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_getverifycode_cancel:
                // Dismissing the dialog does not stop a CountDownTimer, so the timer is cancelled
                // here too; false leaves the refresh area as it is, since the dialog is closing.
                this.dismiss();
                resetCountDown(false);
                break;
            case R.id.id_register_refresh_layout:
                //刷新验证码
                MobclickAgent.onEvent(getContext(), "refresh_verifycode");
                // Clearing the old code before requesting a new one also disables the submit
                // button through the watcher.
                verifyCodeEdit.getText().clear();
                if (registerInterface != null) {
                    registerInterface.resendCode(phone);
                    // Cancels the running countdown before a fresh 60-second one starts, so the
                    // old timer stops writing to refreshView.
                    resetCountDown(false);
                    countDownTimer = new MyCountDownTimer(refreshView, totalMillis, intervalMillis);
                    countDownTimer.start();
                } else {
                    throw new NullPointerException("mRegisterInterface is NULL");
                }
                break;
            case R.id.id_register_complete_tv:
                //提交验证码
                resetCountDown(true);
                String code = verifyCodeEdit.getText().toString();
                // Whitespace-only input enables the submit button, because the watcher checks only
                // length, but it fails here and shows a hint toast instead of calling submitCode.
                if (hasText(code)) {
                    if (registerInterface != null) {
                        registerInterface.submitCode(code.trim());
                    } else {
                        throw new NullPointerException("mRegisterInterface is NULL");
                    }
                } else {
                    ToastUtil.show(getContext(), getContext().getString(R.string.str_verifycode_hit));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断字符串是否为null和空
     *
     * @param text
     * @return
     */
    private boolean hasText(String text) {
        // True only for non-null text that has at least one non-whitespace character: "  " gives
        // false and " 1234 " gives true.
        return text != null && !"".equals(text.trim())?true:false;
    }


    /**
     * 停止倒计时
     * @param isForceCancel 是否强制取消
     */
    private void resetCountDown(boolean isForceCancel) {
        // A second call finds the field null and does nothing, so the forced UI reset happens at
        // most once per timer.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
            // Only a forced cancel restores the idle refresh state that onFinish would otherwise
            // set.
            if (isForceCancel) {
                refreshView.setVisibility(View.GONE);
                refreshImage.setVisibility(View.VISIBLE);
                refreshLayout.setEnabled(true);
                refreshLayout.setBackgroundColor(Color.parseColor("#00ffb3"));
            }
        }
    }

    /**
     * 绑定watcher
     */
    private void bindInputWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length alone decides the submit button state; content is checked in hasText on
                // tap.
                boolean isFilled = s.length() != 0;
                if (isFilled) {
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
     * 倒计时实现类
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * 用于倒地计时显示文本
         */
        private TextView tickView;

        /**
         * 构造函数
         *
         * @param tickText
         * @param millisInFuture
         * @param countDownInterval
         */
        public MyCountDownTimer(TextView tickText, long millisInFuture,
                                long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.tickView = tickText;

            // Constructing the timer, not calling start(), puts the refresh area into its
            // countdown state: the icon is hidden, the seconds text is shown and taps are
            // disabled.
            refreshImage.setVisibility(View.GONE);
            tickView.setVisibility(View.VISIBLE);
            refreshLayout.setEnabled(false);
            refreshLayout.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45800 ms left shows "45s".
            tickView.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            /**
             * 定时时间结束
             */
            tickView.setVisibility(View.GONE);
            // Does the same as resetCountDown(true) and re-enables refreshing; the countDownTimer
            // field still points to this finished timer.
            refreshImage.setVisibility(View.VISIBLE);
            refreshLayout.setEnabled(true);
            refreshLayout.setBackgroundColor(Color.parseColor("#00ffb3"));
        }

    }

    /**
     * resendCode receives the phone number given to the constructor, and submitCode receives the
     * trimmed, non-blank code.
     */
    public interface RegisterInterface {
        public void resendCode(String phone);

        public void submitCode(String code);
    }

}
