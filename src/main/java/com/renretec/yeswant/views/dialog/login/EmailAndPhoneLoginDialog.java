/*
 * Collects an account and a password for a phone or email login and passes them to a
 * PhoneLoginInterface. The login type given to the constructor decides, in onCreate, whether the
 * account field accepts digits only or email-style text, and which hint it shows. A TextWatcher on
 * each field updates two validity flags, and the login button is enabled only while both flags
 * hold. Clicking login reads both fields and calls login, while the forget-password link passes
 * the account text to forgetPassword.
 */
package com.renretec.yeswant.views.dialog.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.ClearEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 邮箱/手机登录弹框界面
 */
public class EmailAndPhoneLoginDialog extends Dialog implements View.OnClickListener {

    //x按钮
    private ImageView cancelButton;
    //邮箱或者手机号输入框
    private ClearEditText mailPhoneInput;
    //密码输入框
    private ClearEditText passwordInput;
    //忘记密码
    private TextView forgetPasswordView;
    //登录
    private TextView loginView;

    //输入框校验状态标识
    private boolean mailPhoneValid;
    /**
     * Set by the watcher: true once the password field holds at least six characters.
     */
    private boolean passwordValid;

    /**
     * Any value other than LOGIN_PHONE, including a null passed to the constructor, gives the
     * email-style input.
     */
    private OtherLoginDialog.LoginType loginType = OtherLoginDialog.LoginType.LOGIN_PHONE;

    public EmailAndPhoneLoginDialog(Context context, OtherLoginDialog.LoginType loginType) {
        super(context, R.style.phone_login_dialog_style);
        this.loginType = loginType;
    }

    public void setLoginInterface(PhoneLoginInterface loginInterface) {
        this.loginInterface = loginInterface;
    }

    /**
     * May stay null, in which case forget-password does nothing but pressing login throws.
     */
    private PhoneLoginInterface loginInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_phone_login_dialog);

        // Keeps the keyboard hidden when the dialog opens and resizes the window when the keyboard
        // appears, so the inputs are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        cancelButton = (ImageView) findViewById(R.id.id_mai_phone_dialog_cancel);
        mailPhoneInput = (ClearEditText) findViewById(R.id.id_input_mail_phone_et);
        passwordInput = (ClearEditText) findViewById(R.id.id_input_psd_et);
        forgetPasswordView = (TextView) findViewById(R.id.id_login_forget_tv);
        loginView = (TextView) findViewById(R.id.id_login_tv);

        // The login button is disabled right after these listeners are attached, and only the
        // watchers re-enable it, so nothing can be submitted before both fields have been edited.
        cancelButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        //不可用
        loginView.setEnabled(false);

        String inputHitText;
        if (loginType == OtherLoginDialog.LoginType.LOGIN_PHONE) {
            //手机登录
            inputHitText = getContext().getResources().getString(R.string.str_input_phone_num_hit);
            // Limits typed characters to the ten digits 0 to 9 and reports a phone input type to
            // the keyboard.
            mailPhoneInput.setKeyListener(new NumberKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    char[] numbers = new char[10];
                    numbers[0] = '0';
                    numbers[1] = '1';
                    numbers[2] = '2';
                    numbers[3] = '3';
                    numbers[4] = '4';
                    numbers[5] = '5';
                    numbers[6] = '6';
                    numbers[7] = '7';
                    numbers[8] = '8';
                    numbers[9] = '9';
                    return numbers;
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });
        } else {
            //邮箱登录
            inputHitText = getContext().getResources().getString(R.string.str_input_mail_hit);
            mailPhoneInput.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        mailPhoneInput.setHint(inputHitText);
        // Both watchers share loginView and the two flags, so an edit in either field re-evaluates
        // the button.
        addInputWatcher(mailPhoneInput);
        addInputWatcher(passwordInput);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_mai_phone_dialog_cancel:
                this.dismiss();
                break;
            //忘记密码
            case R.id.id_login_forget_tv:
                MobclickAgent.onEvent(getContext(), "login_forget_psd");
                if (null != loginInterface) {
                    // The account text is passed unchecked and may be empty, since this link does
                    // not depend on the validity flags.
                    String phoneMailInputText = mailPhoneInput.getText().toString();
                    loginInterface.forgetPassword(phoneMailInputText);
                }
                break;
            case R.id.id_login_tv:
                MobclickAgent.onEvent(getContext(), "click_login");
                //1、判断loginInterface不为空
                if (null == loginInterface) {
                    // Login requires setLoginInterface to have been called first; otherwise this
                    // click throws, unlike forget-password, which just skips the call.
                    throw new NullPointerException("mPhoneLoginInterface is NULL");
                }
                //2、获取输入的帐号与密码
                String phoneMailInputText = mailPhoneInput.getText().toString();
                // Neither value is trimmed, so spaces count toward the six-character password rule
                // and reach login exactly as typed.
                String psdInputText = passwordInput.getText().toString();
                loginInterface.login(phoneMailInputText, psdInputText);
                break;
        }
    }

    public interface PhoneLoginInterface {
        void login(String account, String password);

        void forgetPassword(String account);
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
                // The captured editText tells the shared watcher code which field changed, so one
                // method serves both inputs.
                if (editText == mailPhoneInput && editText.equals(mailPhoneInput)) {
                    //邮箱或手机号输入框
                    mailPhoneValid = s.length() > 0;
                } else if (editText == passwordInput && editText.equals(passwordInput)) {
                    //密码输入框
                    passwordValid = s.length() > 5;
                }
                //登录状态切换
                if (mailPhoneValid && passwordValid) {
                    loginView.setEnabled(true);
                    loginView.setTextColor(Color.parseColor("#ff1d34"));
                } else {
                    loginView.setEnabled(false);
                    loginView.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });
    }
}
