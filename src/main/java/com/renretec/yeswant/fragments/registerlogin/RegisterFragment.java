/*
 * First registration step: relabels the shared form for sign-up and shows the nickname field and
 * agreement line. On submit it checks the inputs, then asks the server to validate them and send a
 * verification code. The pending request is kept in a field so that cancelling the progress dialog
 * can cancel it. On success the account, password and nickname are passed as arguments to the
 * code-entry fragment, which replaces this one.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

public class RegisterFragment extends FirstFragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.inject(this, view);
		title.setText(getString(R.string.register));
		account.setHint(getString(R.string.please_input_account));
		pwd.setHint(getString(R.string.please_input_pwd_6_16));
		nickname.setHint(getString(R.string.please_input_nickname));
		nickname.setVisibility(View.VISIBLE);
		submit.setText(getString(R.string.register));
		registerDeclareAgree.setVisibility(View.VISIBLE);
		return view;
	}
	
	@OnClick(R.id.submit)
	public void onRegister(View view){
		final String accountStr = account.getText().toString();
		final String pwdStr = pwd.getText().toString();
		final String nameStr = nickname.getText().toString();
		
		// The order of the checks decides which message shows: empty account or password first,
		// then empty nickname, then bad account format.
		if(TextUtils.isEmpty(pwdStr) || TextUtils.isEmpty(accountStr)){
			showError(getString(R.string.error_account_pwd_cannot_empty));
			return ;
		}else if(TextUtils.isEmpty(nameStr)){
			showError(getString(R.string.error_nickname_cannot_empty));
			return ;
		}else if(!accountFormatIsValid(accountStr)){
			showError(getString(R.string.error_account_format));
			return ;
		}
		
		// The null check covers a cancel that arrives before the request field below has been
		// assigned.
		show(true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(request != null){
					request.cancel();
				}
			}
		});
		request = ServerApiManager.getInstance().checkUserInfoAndSendCode(accountStr, pwdStr, nameStr, 1
				, new HttpManager.IResponseListener<String>() {
				@Override
				public void onResult(String response, YesError error) {
					dismiss();
					// A reply that arrives after detachment is ignored, so nothing touches views
					// or the fragment manager of a fragment that is no longer attached.
					if(getActivity() == null){
						return ;
					}
					hideError();
					if(error != null){
						showError(error.getErrorText());
					}else{
						Bundle bundle = new Bundle();
						bundle.putString(RegisterIdentifiedCodeFragment.KEY_ACCOUNT, accountStr);
						bundle.putString(RegisterIdentifiedCodeFragment.KEY_PWD, pwdStr);
						bundle.putString(RegisterIdentifiedCodeFragment.KEY_NICKNAME, nameStr);
						Fragment fragment = new RegisterIdentifiedCodeFragment();
						fragment.setArguments(bundle);
						replaceFragment(R.id.rl, fragment, true);
					}
				}
			});
	}
	/**
	 * Holds the most recent verification request so that the dialog's cancel listener can cancel
	 * it.
	 */
	StringRequest request;
}
