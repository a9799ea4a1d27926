package com.renretec.yeswant.fragments.registerlogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.fragments.BaseFragment;

import java.util.regex.Pattern;

/**
 * Shared form of the register/login steps (login, register, code, reset password): one layout
 * whose fields each step shows, relabels or hides, an error line and a back button.
 */
public class FirstFragment extends BaseFragment {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");

    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.account)
    EditText account;
    @InjectView(R.id.pwd)
    EditText pwd;
    @InjectView(R.id.nickname)
    EditText nickname;
    @InjectView(R.id.identified_code)
    EditText identifiedCode;
    @InjectView(R.id.sended_code)
    TextView sendedCode;
    @InjectView(R.id.remainder_second)
    TextView remainderSecond;
    @InjectView(R.id.forget_pwd_or_resend)
    TextView forgertOrResend;
    @InjectView(R.id.error_tv)
    TextView errorTv;
    @InjectView(R.id.submit)
    TextView submit;
    @InjectView(R.id.next)
    TextView next;
    @InjectView(R.id.register_declare_agree)
    View registerDeclareAgree;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        getFragmentManager().popBackStack();
    }

    /** An account is an 11-digit mobile number starting with 1, or an e-mail address. */
    public boolean accountFormatIsValid(String accountStr) {
        return accountStr != null && (PHONE.matcher(accountStr).matches() || EMAIL.matcher(accountStr).matches());
    }

    public void showError(String error) {
        errorTv.setText(error);
        errorTv.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
