/*
 * Collects a phone number, password and nickname for registration and hands them to a
 * caller-supplied GetVerifyCodeInterface. onCreate finds the views and attaches one TextWatcher
 * per field. Each watcher records whether its field is non-empty in a shared flag, and the
 * register button is enabled only while all three flags are set. A register tap checks the phone
 * with a regex and the password by length, shows a toast and stops at the first failure, and
 * otherwise calls onRegister with the trimmed values.
 */
package com.renretec.yeswant.views.dialog.registeraccount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 点击注册的Dialog
 */
public class RegisterDialog extends Dialog implements View.OnClickListener {

    //是否填写了手机号
    private boolean numberFilled;
    //是否填写了密码
    private boolean passwordFilled;
    //是否填写了名字
    private boolean nicknameFilled;

    /**
     * Receives the validated input; it must be set before the user can tap register, or the tap
     * throws a NullPointerException.
     */
    private GetVerifyCodeInterface verifyCodeInterface;

    private ClearEditText numberEdit;
    private ClearEditText passwordEdit;
    private ClearEditText nicknameEdit;
    private TextView userAgreementView;
    private TextView registerView;
    private ImageView cancelView;

    public void setVerifyCodeInterface(GetVerifyCodeInterface verifyCodeInterface) {
        this.verifyCodeInterface = verifyCodeInterface;
    }

    public RegisterDialog(Context context) {
        super(context, R.style.register_account_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_dialog_layout);
        // Keeps the keyboard hidden when the dialog opens, and resizes the dialog's window to fit
        // above the keyboard once it appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        numberEdit = (ClearEditText) findViewById(R.id.id_register_num_et);
        passwordEdit = (ClearEditText) findViewById(R.id.id_register_psd_et);
        nicknameEdit = (ClearEditText) findViewById(R.id.id_register_nickname_et);
        userAgreementView = (TextView) findViewById(R.id.id_user_agreement_tv);
        registerView = (TextView) findViewById(R.id.id_register_tv);
        cancelView = (ImageView) findViewById(R.id.id_register_cancel);

        userAgreementView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Starts disabled because all three fields start empty; only the watchers below enable it.
        registerView.setEnabled(false);
        // Must come after the findViewById calls, since each watcher compares its field against
        // the references assigned above.
        bindInputWatcher(numberEdit);
        bindInputWatcher(passwordEdit);
        bindInputWatcher(nicknameEdit);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_register_tv:
                String number = numberEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String nickname = nicknameEdit.getText().toString();

                //检测手机号的合法性
                if (!isValidPhone(number)) {
                    ToastUtil.show(getContext(), getContext().getResources().getString(R.string.str_phone_format_invailed_tips));
                    break;
                } else if (password.length() < 6 || password.length() > 16) {
                    // Length is measured on the untrimmed text, so leading or trailing spaces
                    // count toward the 6 to 16 range: a 5-character password fails here and a
                    // 16-character one passes. The nickname is only required to be non-empty,
                    // which the watcher enforces.
                    String registerPsdInvalid = getContext().getResources().getString(R.string.str_register_psd_invalid);
                    ToastUtil.show(getContext(), registerPsdInvalid);
                    break;
                }

                if (verifyCodeInterface != null) {
                    verifyCodeInterface.onRegister(number.trim(), password
                            .trim(), nickname.trim(), true);
                } else {
                    throw new NullPointerException("mGetVerifyCodeInterface is NULL");
                }
                break;
            case R.id.id_user_agreement_tv:
                // Opens the user agreement page in the in-app web view, with its title taken from
                // a string resource.
                Intent userAgreementIntent = createWebViewIntent(HttpConstants.INSTANCE.userAgreement, getContext().getResources().getString(R.string.support_group_user_agreement));
                getContext().startActivity(userAgreementIntent);
                break;
            case R.id.id_register_cancel:
                this.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 构造打开网页的Intent
     *
     * @param url   地址
     * @param title 页面标题
     * @return 打开网页的Intent
     */
    private Intent createWebViewIntent(String url, String title) {
        //构造打开网页的Intent
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        // Passes the title, the URL and the flags for showing the title bar and close button as
        // extras for CommonWebViewActivity; the value 2 for FROM_EXTRA_KEY is passed as is.
        intent.putExtra(CommonWebViewActivity.FROM_EXTRA_KEY, 2);
        intent.putExtra(CommonWebViewActivity.SHOW_TITLE_EXTRA_KEY, true);
        intent.putExtra(CommonWebViewActivity.TITLE_EXTRA_KEY, title);
        intent.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, url);
        intent.putExtra(CommonWebViewActivity.SHOW_CLOSE_EXTRA_KEY, true);
        return intent;
    }

    /**
     * 绑定watcher
     */
    private void bindInputWatcher(final EditText editText) {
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
                // A field counts as filled once it holds any character, spaces included; the phone
                // and password checks made on tap reject bad content.
                boolean isFilled = s.length() != 0;
                // Identifies by reference which field this watcher belongs to, so each watcher
                // updates only its own flag.
                if (editText == numberEdit && editText.equals(numberEdit)) {
                    numberFilled = isFilled;
                } else if (editText == passwordEdit && editText.equals(passwordEdit)) {
                    passwordFilled = isFilled;
                } else if (editText == nicknameEdit && editText.equals(nicknameEdit)){
                    nicknameFilled = isFilled;
                }

                // Re-evaluated after every edit, so clearing any one field disables the button
                // again and switches its text color back.
                if (numberFilled && passwordFilled && nicknameFilled) {
                    registerView.setEnabled(true);
                    registerView.setTextColor(Color.parseColor("#ff1d34"));
                } else {
                    registerView.setEnabled(false);
                    registerView.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });
    }

    /**
     * 判断手机格式是否正确
     */
    private boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits starting with 1. "13800138000" matches, while "1380013800" (10
        // digits), "23800138000" and " 13800138000" fail, because matches() needs the whole
        // untrimmed string to fit.
        String regex = "^1\\d{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Callback for the validated number, password and nickname; this dialog always passes true as
     * isAgree.
     */
    public interface GetVerifyCodeInterface {
        public void onRegister(String number, String password, String nickname,
                               boolean isAgree);
    }
}
