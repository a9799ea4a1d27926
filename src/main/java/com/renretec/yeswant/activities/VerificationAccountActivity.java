/*
 * First step of a password reset. The user enters an account, the code checks it is a mobile
 * number or an e-mail, and it asks the server to send a verification code. On success it opens
 * ResetPasswordActivity with the account. A text watcher hides the error line and recolours the
 * send button as text appears or empties. The screen closes on back, on a LOGIN_SUCCESS LoginEvent
 * or on a FINISH ActivityFinishEvent, which arrive while the activity is registered between
 * onCreate and onDestroy.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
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
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationAccountActivity extends BaseActivity 
{

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.user_name_ed)
    EditText userNameEd;
    @InjectView(R.id.error_toast)
    TextView errorToast;
    @InjectView(R.id.send_code)
    TextView sendCode;

    /**
     * Set on each send and read by the response callback when it builds the reset intent.
     */
    String account;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_account);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        titleText.setText(getString(R.string.reset_password));
        userNameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the previous error message.
                errorToast.setVisibility(View.GONE);
                // The text is trimmed here, so spaces alone leave the button grey. onLogin does
                // not trim, so for "   " isEmpty is false, neither pattern matches, and the format
                // error is shown.
                if(s.toString().trim().length()>0)
                {
                    sendCode.setBackgroundColor(Color.parseColor("#00ffb3"));
                    sendCode.setTextColor(getResources().getColor(R.color.yes_theme_black));
                }
                else
                {
                    sendCode.setBackgroundColor(getResources().getColor(R.color.white));
                    sendCode.setTextColor(getResources().getColor(R.color.yes_theme_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn(View view)
    {
        finish();
    }

    @OnClick(R.id.send_code)
    public void onLogin(View view)
    {
        // Taken untrimmed; surrounding spaces reach isValidAccount, where only the e-mail pattern
        // tolerates them.
        account = userNameEd.getText().toString();
        if(TextUtils.isEmpty(account))
        {
            errorToast.setVisibility(View.VISIBLE);
            errorToast.setText("账号不能为空");
        }
        else if (!isValidAccount(account))
        {
            errorToast.setVisibility(View.VISIBLE);
            errorToast.setText(getString(R.string.error_account_format));
        }
        else
        {
            // show2 is paired with dismiss(), the first step of the callback, on both success and
            // error.
            show2(false, null);
            addRequest(ServerApiManager.getInstance().sendVerificationCode(account, new HttpManager.IResponseListener<String>() {
                @Override
                public void onResult(String data, YesError error) 
                {
                    dismiss();
                    if(error == null)
                    {
                       // The account goes along under the extra key "userName"; this activity is
                       // not finished and stays beneath.
                       Intent mIntent  = new Intent(VerificationAccountActivity.this, ResetPasswordActivity.class);
                        mIntent.putExtra("userName",account);
                        startActivity(mIntent);
                    }
                    else
                    {
                        errorToast.setVisibility(View.VISIBLE);
                        // The server's error text replaces any local validation message in the
                        // same error line.
                        errorToast.setText(error.getErrorText());
                    }
                }
            }), 3);
        }
    }

    /**
     * A successful login elsewhere also closes this screen.
     */
    public void onEventMainThread(LoginEvent event)
    {
        if (event.getAction() == LoginEvent.Action.LOGIN_SUCCESS)
        {
            finish();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Accepts an 11-digit mobile number starting with 1, or an e-mail address
    boolean isValidAccount(String name)
    {
        // "13800000000" matches because it is a 1 followed by exactly 10 digits, 11 in all;
        // "1380000000" (10 digits) and "23800000000" both fail.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(name);
        // Whitespace is allowed around the address: " a.b@x-y.com " passes as "a" and ".b", then
        // "@", then "x" and "-y", then ".com".
        Pattern emailPattern = Pattern.compile("^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
        Matcher emailMatcher = emailPattern.matcher(name);
        return  matcher.matches()||emailMatcher.matches();
    }


    /**
     * Either event type closes the screen; only the FINISH action of this one does.
     */
    public void onEventMainThread(ActivityFinishEvent event)
    {
        if(event.getAction()== ActivityFinishEvent.Action.FINISH)
        {
            finish();
        }
    }
}
