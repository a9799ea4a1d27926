/*
 * Runs the second step of a password reset, reusing the parent fragment's layout with the account
 * field hidden and the code and new-password fields shown. The submit button acts as a resend-code
 * button, locked by a 60-second countdown that a Handler drives by posting messages to itself. A
 * shared text watcher enables the confirm button only while both fields hold text. Confirm sends
 * account, new password and code to the server. On success it broadcasts the returned Account
 * inside the app's own package.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

public class ResetPwdNextFragment extends FirstFragment {
    /**
     * Serves both as the argument key for the account string and as the extra key for the Account
     * in the success broadcast.
     */
    public static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    String accountStr;
    /**
     * Greys the seconds part of the countdown label; it is created in onCreateView before the
     * first countdown message is sent.
     */
    ForegroundColorSpan foregroundColorSpan;

    /**
     * Each what==1 message carries the seconds left in arg1: it shows that number and posts arg1-1
     * one second later. At -1 it restores the plain label and re-enables resend. Starting from 60,
     * labels run from 60s down to 0s, and the button unlocks about 61 seconds later.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg1 == -1) {
                    submit.setText(getString(R.string.resend_identified_code));
                    setResendClickable(true);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.resend_identified_code)).append(" (").append(msg.arg1).append("s) ");
                    SpannableString spannableString = new SpannableString(sb.toString());
                    // Colours the last six characters, e.g. "(60s) " for a two-digit count; for
                    // one digit such as 9 the leading space is included.
                    spannableString.setSpan(foregroundColorSpan, sb.length() - 6, sb.length(), 0);
                    submit.setText(spannableString);
                    // A fresh Message is needed because the received one is recycled once
                    // handleMessage returns.
                    Message message = new Message();
                    message.arg1 = msg.arg1 - 1;
                    message.what = 1;
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        account.setVisibility(View.GONE);
        identifiedCode.setVisibility(View.VISIBLE);
        pwd.setHint(getString(R.string.please_input_new_pwd_6_16));
        pwd.setVisibility(View.VISIBLE);
        identifiedCode.setHint(getString(R.string.please_input_accepted_code));
        // Arguments must carry KEY_ACCOUNT; both server calls use this string.
        accountStr = getArguments().getString(KEY_ACCOUNT);
        title.setText(getString(R.string.reset_password));
        submit.setText(getString(R.string.resend_identified_code));
        submit.setClickable(false);
        next.setVisibility(View.VISIBLE);
        next.setText(getString(R.string.confirm));
        foregroundColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.gray_light));
        setNextClickable(false);
        // Disabling resend also starts the first 60-second countdown, so a code can only be resent
        // after it ends.
        setResendClickable(false);
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        pwd.addTextChangedListener(myTextWatcher);
        identifiedCode.addTextChangedListener(myTextWatcher);
        return rootView;
    }

    @OnClick({R.id.next})
    public void onNext(View view) {
        String pwdStr = pwd.getText().toString();
        String identifiedCodeStr = identifiedCode.getText().toString();
        // The callback always dismisses the dialog first. It then stops if the fragment is
        // detached, because getActivity() would be null below.
        showProgressDialog();
        ServerApiManager.getInstance().forgetPassword(accountStr, pwdStr, identifiedCodeStr, new HttpManager.IResponseListener<Account>() {
            @Override
            public void onResult(Account response, YesError error) {
                dismissProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                if (error != null) {
                    showError(error.getErrorText());
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_ACCOUNT, response);
                    intent.setAction("com.renretec.yeswant.activities.RegisterLoginAvtivity.RegisterLoginCallbackReceiver");
                    // Limiting the broadcast to this package keeps other apps from receiving the
                    // Account.
                    intent.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * A single instance listens to both fields and re-reads both on every change, so the result
     * never depends on which field changed.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String pd = ResetPwdNextFragment.this.pwd.getText().toString();
            String code = ResetPwdNextFragment.this.identifiedCode.getText().toString();
            if (TextUtils.isEmpty(pd) || TextUtils.isEmpty(code)) {
                setNextClickable(false);
            } else {
                setNextClickable(true);
            }
        }
    }

    /**
     * Passing false both greys the button and restarts the countdown at 60, which later calls this
     * method with true.
     */
    void setResendClickable(boolean isClickable) {
        if (isClickable) {
            submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_login_black));
            submit.setClickable(true);
        } else {
            submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_login_gray));
            submit.setClickable(false);
            int count = 60;
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = count;
            mHandler.sendMessage(msg);
        }
    }

    void setNextClickable(boolean isClickable) {
        if (isClickable) {
            next.setTextColor(getResources().getColor(R.color.white));
            next.setClickable(true);
        } else {
            next.setTextColor(getResources().getColor(R.color.gray));
            next.setClickable(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping pending countdown messages stops the handler from updating views after they are
        // destroyed.
        mHandler.removeMessages(1);
        super.onDestroyView();
    }

    @OnClick({R.id.submit})
    public void onResendCode(View view) {
        // The countdown starts before the request; if the request fails, the error is shown but
        // the countdown keeps running.
        setResendClickable(false);
        showProgressDialog();
        ServerApiManager.getInstance().sendVerifyCode(accountStr,new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                dismissProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                if(error != null){
                    showError(error.getErrorText());
                }
            }
        });
    }
}
