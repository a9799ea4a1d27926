/*
 * Second registration step: reads the account, password and nickname from its arguments and hides
 * the account and password fields. It shows a code field plus a 60-second resend countdown driven
 * by a Handler. Resend is ignored while the countdown runs; otherwise it restarts the countdown
 * and asks the server to send a new code. Submit sends the code with the stored details to
 * register, then broadcasts the returned account within this app's package, as the login screen
 * does.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

public class RegisterIdentifiedCodeFragment extends FirstFragment{
	public static final String KEY_ACCOUNT = "KEY_ACCOUNT";
	public static final String KEY_NICKNAME = "KEY_NICKNAME";
	public static final String KEY_PWD = "KEY_PWD";
	String accountStr;
	String nicknameStr;
	String pwdStr;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Requires an arguments bundle set before this view is created, as the previous
		// registration step does; without one, getArguments returns null.
		Bundle bundle = getArguments();
		accountStr = bundle.getString(KEY_ACCOUNT);
		nicknameStr = bundle.getString(KEY_NICKNAME);
		pwdStr = bundle.getString(KEY_PWD);
		account.setVisibility(View.GONE);
		pwd.setVisibility(View.GONE);
		forgertOrResend.setTextColor(getResources().getColor(R.color.pink));
		forgertOrResend.setVisibility(View.VISIBLE);
		forgertOrResend.setText(getString(R.string.resend_identified_code));
		sendedCode.setVisibility(View.VISIBLE);
		identifiedCode.setVisibility(View.VISIBLE);
		submit.setText(getString(R.string.complete));
		title.setText(getString(R.string.register));
		sendedCode.setText(getString(R.string.identified_code_sended) 
				+ " " + accountStr);
		registerDeclareAgree.setVisibility(View.VISIBLE);
		
		// The countdown starts at once, because arriving on this screen follows a code having just
		// been sent.
		startTiming();
		
		return view;
	}
	
	@OnClick(R.id.forget_pwd_or_resend)
	public void resendIdentifiedCode(View view){
		// isTimeingStart stays true from the first tick until the count passes zero, so taps
		// during the countdown do nothing.
		if(isTimeingStart){
			return ;
		}
		startTiming();
		ServerApiManager.getInstance().sendVerifyCode(accountStr, 
				new HttpManager.IResponseListener<String>() {
					@Override
					public void onResult(String response, YesError error) {
						if(error != null){
							showError(error.getErrorText());
						}
					}
				});
	}
	
	// Counts down once per second; the resend link is usable again at zero.
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each message shows its count, then reschedules itself one second later with one
			// less. For example, a start of 60 shows 60 down to 0 across 61 ticks; the tick that
			// shows 0 ends the run, restores the pink colour and clears the flag.
			if(msg.what == 1){
				isTimeingStart = true;
				int count = msg.arg1;
				remainderSecond.setText("(" + String.valueOf(count) + "s)");
				remainderSecond.setVisibility(View.VISIBLE);
				--count;
				if(count == -1){
					forgertOrResend.setTextColor(getResources().getColor(R.color.pink));
					remainderSecond.setVisibility(View.GONE);
					isTimeingStart = false;
				}else{
					Message ms = new Message();
					ms.what = 1;
					ms.arg1 = count;
					mHandler.sendMessageDelayed(ms, 1000);
				}
			}
		}
	};
	boolean isTimeingStart = false;
	void startTiming(){
		forgertOrResend.setTextColor(getResources().getColor(R.color.gray));
		// Dropping queued ticks first stops a second countdown from running alongside the first.
		mHandler.removeMessages(1);
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 60;
		mHandler.sendMessage(msg);
	}
	
	@OnClick(R.id.submit)
	public void onSubmit(View view){
		String code = identifiedCode.getText().toString();
		if(TextUtils.isEmpty(code)){
			showError(getString(R.string.error_code_cannot_empty));
			return ;
		}
		showProgressDialog();
		ServerApiManager.getInstance().userRegister(code, pwdStr, accountStr, 
				nicknameStr, new HttpManager.IResponseListener<Account>() {
					@Override
					public void onResult(Account response, YesError error) {
						dismissProgressDialog();
						if(error == null){
							Activity activity = getActivity();
							if(activity == null){
								return ;
							}
							Intent intent = new Intent();
							intent.putExtra(KEY_ACCOUNT, response);
							intent.setAction("com.renretec.yeswant.activities.RegisterLoginAvtivity.RegisterLoginCallbackReceiver");
							intent.setPackage(activity.getPackageName());
							activity.sendBroadcast(intent);
						}else{
							showError(error.getErrorText());
						}
					}
				});
	}
	
	@Override
	public void onDestroyView() {
		// Pending ticks are removed so that none runs against views that no longer exist.
		mHandler.removeMessages(1);
		super.onDestroyView();
	}
}
