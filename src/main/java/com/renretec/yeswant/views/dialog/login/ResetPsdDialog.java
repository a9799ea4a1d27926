/*
 * Asks for the phone number or email whose password should be reset and passes it to a
 * ResetPsdCheckAccountInterface. The constructor takes a prefill account and a login type.
 * onCreate picks a numeric or email input type and hint from the type, attaches a watcher, and
 * fills the field with the trimmed account if it is not blank. The send button is enabled only
 * while the field has text, and clicking it passes the trimmed text to sendVerifyCode.
 */
package com.renretec.yeswant.views.dialog.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.ClearEditText;

/**
 * 发送验证码，忘记密码，重置密码
 */
public class ResetPsdDialog extends Dialog implements View.OnClickListener {

    private OtherLoginDialog.LoginType loginType;
    //x按钮
    private ImageView cancelButton;
    //手机或者邮箱
    private ClearEditText input;
    //获取验证
    private TextView sendVerifyCodeView;

    /**
     * Must be set before the send button is clicked, or the click throws.
     */
    private ResetPsdCheckAccountInterface checkAccountInterface;

    /**
     * May be null or blank, and either leaves the input empty.
     */
    private String account;

    public void setCheckAccountInterface(ResetPsdCheckAccountInterface checkAccountInterface) {
        this.checkAccountInterface = checkAccountInterface;
    }

    public ResetPsdDialog(Context context, String account, OtherLoginDialog.LoginType loginType) {
        super(context, R.style.reset_psd_dialog_style);
        this.account = account;
        this.loginType = loginType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_psd_dialog);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        cancelButton = (ImageView) findViewById(R.id.id_reset_psd_cancel);
        input = (ClearEditText) findViewById(R.id.id_reset_input_et);
        sendVerifyCodeView = (TextView) findViewById(R.id.id_reset_send_verifycode_tv);

        cancelButton.setOnClickListener(this);
        sendVerifyCodeView.setOnClickListener(this);
        //不可用
        sendVerifyCodeView.setEnabled(false);

        String inputHitText;
        // Only LOGIN_PHONE selects the numeric input; every other type, including null, gets the
        // email-address input.
        if (loginType == OtherLoginDialog.LoginType.LOGIN_PHONE) {
            //手机登录
            inputHitText = getContext().getResources().getString(R.string.str_input_phone_num_hit);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            //邮箱登录
            inputHitText = getContext().getResources().getString(R.string.str_input_mail_hit);
            input.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        }
        input.setHint(inputHitText);
        // The watcher is attached before the prefill, so the setText below triggers it, and the
        // send button starts enabled whenever an account was passed in.
        addInputWatcher(input);
        if (isValidAccount(account)) {
            // For example, "  abc " becomes "abc"; a blank account is skipped, which leaves the
            // button disabled.
            input.setText(account.trim());
        }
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
                // Only emptiness is checked, so whitespace-only text enables the button, yet the
                // click then sends an empty string after trimming.
                boolean isValid = s.length() == 0 ? false : true;

                //状态切换
                if (isValid) {
                    sendVerifyCodeView.setEnabled(true);
                    sendVerifyCodeView.setTextColor(Color.parseColor("#ff1d34"));
                } else {
                    sendVerifyCodeView.setEnabled(false);
                    sendVerifyCodeView.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_reset_psd_cancel:
                this.dismiss();
                break;
            case R.id.id_reset_send_verifycode_tv:
                if (null == checkAccountInterface) {
                    throw new NullPointerException("mResetGetVerifyCodeInterface is NULL");
                }
                // Trimmed just like the prefill; the dialog stays open after sending.
                String accountStr = input.getText().toString().trim();
                //发送验证码
                checkAccountInterface.sendVerifyCode(accountStr);
                break;

        }
    }

    /**
     * 检验帐户是否合法
     *
     * @param account
     * @return
     */
    private boolean isValidAccount(String account) {
        // Blank here means null, empty, or only whitespace once trimmed.
        if (null == account || "".equals(account.trim())) {
            return false;
        }
        return true;
    }

    public interface ResetPsdCheckAccountInterface {
        //发送验证码
        void sendVerifyCode(String account);
    }
}
