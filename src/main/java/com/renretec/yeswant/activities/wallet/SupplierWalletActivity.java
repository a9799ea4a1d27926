/*
 * Shows the supplier's wallet: total and withdrawable amounts for trade income and for red
 * packets, plus rows that open detail and record screens. The first onResume loads the wallet from
 * the server, and a WidthdrawEvent with REFRESH reloads it. Each load fills the amount views and
 * stores the withdrawable amounts and the withdraw limits in fields. The withdraw button opens a
 * reused dialog whose choice comes back through onWithdraw. handleWithdraw then checks the stored
 * fields before starting the trade or red packet withdraw screen.
 */
package com.renretec.yeswant.activities.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeAppleyActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.WidthdrawEvent;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.dialog.wallet.SupplierWithdrawDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierWalletActivity extends BaseActivity implements View.OnClickListener, SupplierWithdrawDialog.SupplierWithdrawInterfaceListener {

	@InjectView(R.id.id_back_img)
	ImageView         mBackImg;
	@InjectView(R.id.id_total_income_tv)
	TextView          mTotalIncomeTv;
	@InjectView(R.id.id_total_income_withdraw)
	TextView          mTotalIncomeWithdrawTv;
	@InjectView(R.id.id_red_packet_income)
	TextView          mRedPacketIncomeTv;
	@InjectView(R.id.id_red_packet_withdraw)
	TextView          mRedPacketIncomeWithdrawTv;
	@InjectView(R.id.id_my_red_packet_layout)
	RelativeLayout    mRedPacketLayout;
	@InjectView(R.id.id_trade_income_layout)
	RelativeLayout    mTradeIncomeLayout;
	@InjectView(R.id.id_red_packet_withdraw_record_layout)
	RelativeLayout    mRedPacketWithDrawRecordLayout;
	@InjectView(R.id.id_trade_withdraw_record_layout)
	RelativeLayout    mTradeWithDrawRecodeLayout;
	@InjectView(R.id.id_extract_money_btn)
	TextView          mExtractMoneyTv;
	@InjectView(R.id.id_read_red_packet_help)
	TextView          mReadHelpTv;

	/**
	 * Both amounts are kept as the strings shown on screen and stay null until a load succeeds.
	 * handleWithdraw parses them back with Float.valueOf.
	 */
	private String tradeWithdrawAmount; //可以提取的金额（交易提现）
	private String redPacketWithdrawAmount; //可以提取的金额（红包提现）
	/**
	 * Starts true and is set to false by a load whose withdraw_count has reached
	 * withdraw_max_count, for example count 3 with max 3.
	 */
	private boolean canWithdrawRedPacket = true; //是否能够提现红包

	private SupplierWithdrawDialog withdrawDialog;

	/**
	 * Filled from each wallet response, and withdrawLimit keeps 2000 until then. withdrawCount
	 * only feeds canWithdrawRedPacket. The other three values are passed as extras to the red
	 * packet withdraw screen.
	 */
	private int withdrawCount    = 0;
	private int withdrawLimit    = 2000;
	private int withdrawMaxLimit = 0;
	private int withdrawMaxCount = 0;

	private boolean pendingLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_supplier_wallet_layout);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);

		// The load itself waits for onResume, and this flag makes only the first resume start it.
		pendingLoad = true;
		initViews();
	}

	private void initViews() {
		mBackImg.setOnClickListener(this);
		mRedPacketLayout.setOnClickListener(this);
		mTradeIncomeLayout.setOnClickListener(this);
		mRedPacketWithDrawRecordLayout.setOnClickListener(this);
		mTradeWithDrawRecodeLayout.setOnClickListener(this);
		mExtractMoneyTv.setOnClickListener(this);
		mReadHelpTv.setOnClickListener(this);

		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedC.otf");
		mTotalIncomeTv.setTypeface(fontFace);
		mTotalIncomeWithdrawTv.setTypeface(fontFace);
		mRedPacketIncomeTv.setTypeface(fontFace);
		mRedPacketIncomeWithdrawTv.setTypeface(fontFace);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (pendingLoad) {
			pendingLoad = false;
			show2(true, null);
			loadWallet();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_back_img:
				finish();
				break;
			case R.id.id_extract_money_btn:
				MobclickAgent.onEvent(this, "applay_withdraw");
				if (withdrawDialog == null) {
					withdrawDialog = new SupplierWithdrawDialog(this);
					withdrawDialog.setWithdrawListener(this);
				}
				withdrawDialog.show();
				break;
			case R.id.id_read_red_packet_help:
				MobclickAgent.onEvent(this, "check_red_packet_Raiders");
				// intent is declared in this case and assigned again by the cases below, which
				// compiles because a switch body is one scope. Moving or removing this case breaks
				// those later cases.
				Intent intent = new Intent(this, CommonH5WebViewActivity.class);
				intent.putExtra("url", HttpConstants.INSTANCE.withdrawRuleUrl);
				intent.putExtra("hasShareBtn", false);
				intent.putExtra("title", getString(R.string.str_withdraw_rule_raiders));
				startActivity(intent);
				break;
			case R.id.id_my_red_packet_layout:
				MobclickAgent.onEvent(this, "supplier_red_income_detail");
				intent = new Intent(this, SupplierRedIncomeDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.id_trade_income_layout:
				MobclickAgent.onEvent(this, "supplier_trade_income_detail");
				intent = new Intent(this, SupplierTradeIncomeDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.id_red_packet_withdraw_record_layout:
				MobclickAgent.onEvent(this, "supplier_red_withdraw_record");
				intent = new Intent(this, SupplierRedPackWithdrawRecordActivity.class);
				startActivity(intent);
				break;
			case R.id.id_trade_withdraw_record_layout:
				MobclickAgent.onEvent(this, "supplier_trade_withdraw_record");
				intent = new Intent(this, SupplierTradeWithdrawRecordActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Fetches the wallet. On success it updates the four amount views and the withdraw fields.
	 * dismissProgress runs after either branch.
	 */
	private void loadWallet() {
		addRequest(ServerApiManager.getInstance().getSupplierWalletInfo(new HttpManager.IResponseListener<String>() {
			@Override
			public void onResult(String body, YesError volleyError) {
				if (VolleyYesError.isNotFromCache(volleyError)) {
					ToastUtil.show(SupplierWalletActivity.this, volleyError.getErrorText());
				} else {
					try {
						String result = body;
						JSONObject rootObj = new JSONObject(result);
						// Amounts arrive as integers in hundredths: order_total_amount 123456
						// shows as 1234.56, and 7 shows as 0.07.
						float orderTotalAmount = (float) (rootObj.getInt("order_total_amount") / 100.0);
						DecimalFormat decimalFormat = new DecimalFormat("0.00");
						mTotalIncomeTv.setText(decimalFormat.format(orderTotalAmount));

						// Withdrawable amounts are formatted by MoneyUtils.formatCents and kept as
						// strings, both for display and for the later Float.valueOf checks.
						tradeWithdrawAmount = MoneyUtils.formatCents(rootObj.getInt("order_withdraw_amount"));
						mTotalIncomeWithdrawTv.setText(tradeWithdrawAmount);

						float redEnvelopeTotalAmount = (float) (rootObj.getInt("red_envelope_total_amount") / 100.0);
						DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
						mRedPacketIncomeTv.setText(decimalFormat2.format(redEnvelopeTotalAmount));

						redPacketWithdrawAmount = MoneyUtils.formatCents(rootObj.getInt("red_envelope_amount"));
						mRedPacketIncomeWithdrawTv.setText(redPacketWithdrawAmount);

						// getInt throws JSONException for a missing key. Values read before that
						// key are already on screen, while the fields after it keep their old
						// values.
						withdrawLimit = rootObj.getInt("withdraw_limit");
						withdrawCount = rootObj.getInt("withdraw_count");
						withdrawMaxCount = rootObj.getInt("withdraw_max_count");
						withdrawMaxLimit = rootObj.getInt("withdraw_max_limit");

						// The comparison uses the values just read, so a max count of 0 turns the
						// flag false even when the count is 0.
						if (withdrawCount >= withdrawMaxCount) {
							canWithdrawRedPacket = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				dismissProgress();
			}
		}), 3);
	}

	@Override
	public void onWithdraw(SupplierWithdrawDialog.WithdrawType type) {
		// The dialog is closed before the choice is acted on, so the toast, message dialog or new
		// screen appears without it.
		withdrawDialog.dismiss();

		handleWithdraw(type);
	}

	private void handleWithdraw(SupplierWithdrawDialog.WithdrawType type) {
		// Integer division truncates: 2000 gives 20, and 2050 also gives 20.
		int withdrawLimitYuan = withdrawLimit / 100;
		if (type == SupplierWithdrawDialog.WithdrawType.TRADE_WITHDRAW) {
			// If the wallet has not loaded yet, the field is null and there is nothing to withdraw.
			if (tradeWithdrawAmount != null && Float.valueOf(tradeWithdrawAmount) > 0) {
				Intent intent = new Intent(this, SupplierTradeWithdrawActivity.class);
				intent.putExtra("money", tradeWithdrawAmount);
				startActivity(intent);
			} else {
				ToastUtil.show(SupplierWalletActivity.this, getString(R.string.str_no_withdraw_money_tips));
			}
		} else if (type == SupplierWithdrawDialog.WithdrawType.RED_PACKET_WITHDRAW) {
			if (!canWithdrawRedPacket) {
				ToastUtil.show(SupplierWalletActivity.this, getString(R.string.my_re_appley_error));
				return;
			}
			// A null amount counts as below the minimum. With withdrawLimit 2000, an amount of
			// 19.99 shows the message with 20, while 20.00 opens the withdraw screen.
			if (redPacketWithdrawAmount == null || Float.valueOf(redPacketWithdrawAmount) < withdrawLimitYuan) {
				// The click handler is empty, so no action follows either button.
				new CommonDialog(this, new CommonDialog.OnClickListener() {
					@Override
					public void onButtonClick(View v, int buttonIndex) {
					}
				}).showTwoButtons(String.format(getResources().getString(R.string.my_re_appley_nothing1), withdrawLimitYuan), "", getResources().getString(R.string.confirm));
			} else {
				Intent intent = new Intent(this, RedEnvelopeAppleyActivity.class);
				intent.putExtra("money", redPacketWithdrawAmount);
				// The limits are passed as read from the server, so withdraw_limit carries the
				// undivided value, not withdrawLimitYuan.
				intent.putExtra("withdraw_max_limit", withdrawMaxLimit);
				intent.putExtra("withdraw_limit", withdrawLimit);
				intent.putExtra("withdraw_max_count", withdrawMaxCount);
				startActivity(intent);
			}
		}
	}

	/**
	 * EventBus calls this on the main thread. A REFRESH reloads the wallet without calling show2
	 * first.
	 */
	public void onEventMainThread(WidthdrawEvent event) {
		if (event.getAction() == WidthdrawEvent.Action.REFRESH) {
			loadWallet();
		}
	}

	public void onEventMainThread(ActivityFinishEvent event) {
		if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Matches the register call in onCreate, so events stop reaching this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}
