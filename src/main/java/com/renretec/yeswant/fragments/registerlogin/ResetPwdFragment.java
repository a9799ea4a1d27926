/*
 * Turns the shared FirstFragment form into the first step of a password reset by hiding the
 * password field, the forgot-or-resend link and submit. That leaves only the account field and a
 * next button. Next stays disabled until the account field holds text. A tap then checks the
 * format locally, asks the server whether the account exists, and on success moves to
 * ResetPwdNextFragment carrying the account string.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

public class ResetPwdFragment extends FirstFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inherited layout and bound fields must exist before they are reconfigured, so super
        // runs first.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pwd.setVisibility(View.GONE);
        forgertOrResend.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);
        title.setText(getString(R.string.reset_password));
        account.setHint(getString(R.string.please_input_account_bind));
        next.setVisibility(View.VISIBLE);
        next.setText(getString(R.string.next));
        // Starts disabled; the watcher below enables next once the account field is non-empty.
        setNextClickable(false);
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables next for any non-empty text, so whitespace alone still counts.
                if(s==null){
                    setNextClickable(false);
                }else{
                    String str = s.toString();
                    if(TextUtils.isEmpty(str)){
                        setNextClickable(false);
                    }else{
                        setNextClickable(true);
                    }
                }
            }
        });
        return view;
    }

    /**
     * When disabled, the button is dimmed to gray and blocks clicks; when enabled, it shows white
     * and is clickable.
     */
    void setNextClickable(boolean isClickable){
        if(isClickable){
            next.setTextColor(getResources().getColor(R.color.white));
            next.setClickable(true);
        }else{
            next.setTextColor(getResources().getColor(R.color.gray));
            next.setClickable(false);
        }
    }

    @OnClick(R.id.next)
    public void onNext(View view){
        final String accountStr = account.getText().toString();
        if(!accountFormatIsValid(accountStr)){
            showError(getString(R.string.error_account_format));
        }else{
            showProgressDialog();
            // The callback may arrive after the fragment has left its activity. The dialog is
            // dismissed first, and the null activity check then stops before any other UI work.
            ServerApiManager.getInstance().accountExist(accountStr, 1, new HttpManager.IResponseListener<String>() {
                @Override
                public void onResult(String response, YesError error) {
                    dismissProgressDialog();
                    if (getActivity() == null) {
                        return;
                    }
                    if (error == null) {
                        Bundle bundle = new Bundle();
                        // The account is passed under KEY_ACCOUNT so the next step can use it
                        // without asking for it again.
                        bundle.putString("KEY_ACCOUNT",accountStr);
                        Fragment fragment = new ResetPwdNextFragment();
                        fragment.setArguments(bundle);
                        replaceFragment(R.id.rl,fragment ,true);
                    } else {
                        showError(error.getErrorText());
                    }
                }
            });
        }
    }
}
