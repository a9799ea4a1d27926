/*
 * Lets the user enter an invitation code and, if the server accepts it, opens the registration
 * screen for the account type the server returns. The next button trims the input and sends it for
 * checking only if it is non-empty, and the rule text opens a web page. A successful check
 * forwards the code to the chosen registration activity and finishes this one. The screen also
 * closes on its back button or on a FINISH event from the bus.
 */
package com.renretec.yeswant.activities.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.RegisterBuyerActivity;
import com.renretec.yeswant.activities.RegisterSupplierActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BindlnvitationActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.title_text)
	TextView titleName;
	@InjectView(R.id.back_btn)
	ImageView backBtn;
	@InjectView(R.id.edittext)
	EditText edittext;
	@InjectView(R.id.next_btn)
	TextView nextBtn;
	@InjectView(R.id.toast_tv)
	TextView toastTv;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_invitation);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		titleName.setText("填写邀请码");
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		toastTv.setOnClickListener(this);
	}

	/**
	 * 验证邀请码
	 */
	private void verifyInvitationCode(final String code) {
		ServerApiManager.getInstance().checkInvitationCode(code,
				new HttpManager.IResponseListener<String>() {
					@Override
					public void onResult(String response, YesError error) {
						if (null == error) {
							JSONObject json = null;
							try {
								json = new JSONObject(response);
								// atype chooses the target: buyer opens RegisterBuyerActivity and
								// supplier opens RegisterSupplierActivity. A missing atype throws
								// JSONException, so nothing starts and the screen stays open.
								String accountType = json.getString("atype");
								Intent intent = new Intent();
								if (accountType.equals("buyer")) {
									intent.setClass(
											BindlnvitationActivity.this,
											RegisterBuyerActivity.class);
								} else if (accountType.equals("supplier")) {
									intent.setClass(
											BindlnvitationActivity.this,
											RegisterSupplierActivity.class);
								}
								// The verified code is passed to the registration screen as the
								// "code" extra.
								intent.putExtra("code", code);
								startActivity(intent);
								ToastUtil.show(BindlnvitationActivity.this, "验证成功!");
								// Finishing here keeps Back from returning to this screen after a
								// successful check.
								BindlnvitationActivity.this.finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// A server error only shows a toast, and the entered code stays in
							// place for another try.
							ToastUtil.show(BindlnvitationActivity.this,
									error.getErrorText());
						}
					}
				});
	}

	public void onEventMainThread(ActivityFinishEvent even) {
		if (even.getAction() == ActivityFinishEvent.Action.FINISH) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.next_btn:
			// The input is trimmed, so text made only of spaces counts as empty and is refused
			// with a toast.
			String code = edittext.getText().toString().trim();
			if (!TextUtils.isEmpty(code)) {
				verifyInvitationCode(code);
			} else {
				ToastUtil.show(BindlnvitationActivity.this, "请填写验证码!");
			}
			break;
		case R.id.toast_tv:
			// Opens the invitation rule page in the shared web view with its share button hidden.
			Intent intent = new Intent(this, CommonH5WebViewActivity.class);
			intent.putExtra("url", HttpConstants.INSTANCE.invitationRuleUrl);
			intent.putExtra("hasShareBtn", false);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
