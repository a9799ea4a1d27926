/*
 * Login screen that reuses its parent fragment's shared form and relabels it for login. It handles
 * back, forgotten-password and submit clicks. A submit checks the inputs locally, shows a progress
 * dialog and calls the server login. On success the returned account is broadcast to a receiver
 * inside this app's package; on failure the server's error text is shown in the form.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

public class LoginFragment extends FirstFragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// Attaches the @OnClick handlers declared below to views inside the inflated layout.
		ButterKnife.inject(this, view);
		
		forgertOrResend.setVisibility(View.VISIBLE);
		forgertOrResend.setText(getString(R.string.forget_password));
		title.setText(getString(R.string.login));
		account.setHint(getString(R.string.please_input_account));
		pwd.setHint(getString(R.string.please_input_pwd));
		submit.setText(getString(R.string.login));
		return view;
	}
	
	@OnClick(R.id.back)
	@Override
	public void onBack(View view) {
		getFragmentManager().popBackStack();
	}
	
	@OnClick(R.id.forget_pwd_or_resend)
	public void onForgetPwd(View view){
		replaceFragment(R.id.rl, new ResetPwdFragment(), true);
	}
	
	@OnClick(R.id.submit)
	public void onLogin(View view){
		final String accountStr = account.getText().toString();
		String pwdStr = pwd.getText().toString();
		
		// The empty checks run before the format check, so an empty account reports the
		// empty-field error rather than a format error.
		if(TextUtils.isEmpty(pwdStr) || TextUtils.isEmpty(accountStr)){
			showError(getString(R.string.error_account_pwd_cannot_empty));
			return ;
		}else if(!accountFormatIsValid(accountStr)){
			showError(getString(R.string.error_account_format));
			return ;
		}
		
		showProgressDialog();
		ServerApiManager.getInstance().loginByYes(accountStr, pwdStr, new HttpManager.IResponseListener<Account>() {
			@Override
			public void onResult(Account response, YesError error) {
				// Dismissed first, so the dialog closes whether the call succeeded, failed or the
				// fragment has gone.
				dismissProgressDialog();
				// A response arriving after the fragment detaches has no host activity and no
				// views, so nothing is shown or sent.
				if(getActivity() == null){
					return ;
				}
				// Clears any earlier validation or server error before the new outcome is shown.
				hideError();
				if(error == null){
					Intent intent = new Intent();
					intent.putExtra("KEY_ACCOUNT", response);
					intent.setAction("com.renretec.yeswant.activities.RegisterLoginAvtivity.RegisterLoginCallbackReceiver");
					// Restricting the broadcast to this package keeps other apps from receiving
					// the account object.
					intent.setPackage(getActivity().getPackageName());
					getActivity().sendBroadcast(intent);
				}else{
					showError(error.getErrorText());
				}
			}
		});
	}
}
