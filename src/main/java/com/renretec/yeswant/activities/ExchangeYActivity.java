/*
 * Shows the diamond balance and up to three exchange offers, lets the user pick one, and submits
 * it after a confirmation dialog. onCreate injects views, starts the info request and wires the
 * clicks. The info response fills diamonds, exchangeList and the layout tags, and onClick moves
 * selectedExchange between the tagged slots. The send button checks the balance before
 * submitExchange runs, and the exchange response subtracts the spent amount from diamonds and
 * redraws the balance. An ActivityFinishEvent posted on EventBus closes the screen.
 */
package com.renretec.yeswant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Exchange;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the three offer slots, the send button and the back button, and
 * tells them apart by view id.
 */
public class ExchangeYActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.back_btn)
	ImageView backBtn;
	@InjectView(R.id.recharge_tv)
	TextView rechargeTv;
	@InjectView(R.id.recharge_item_layout1)
	RelativeLayout rechargeItemLayout1;
	@InjectView(R.id.recharge_item_layout2)
	RelativeLayout rechargeItemLayout2;
	@InjectView(R.id.recharge_item_layout3)
	RelativeLayout rechargeItemLayout3;
	@InjectView(R.id.ybprice1)
	TextView ybprice1;// 兑换所得数量
	@InjectView(R.id.ybprice2)
	TextView ybprice2;// 兑换所得数量
	@InjectView(R.id.ybprice3)
	TextView ybprice3;// 兑换所得数量
	@InjectView(R.id.rmbprice1)
	TextView rmbprice1;// 所需钻石数量
	@InjectView(R.id.rmbprice2)
	TextView rmbprice2;// 所需钻石数量
	@InjectView(R.id.rmbprice3)
	TextView rmbprice3;// 所需钻石数量
	@InjectView(R.id.recharge_item_select1)
	ImageView rechargeItemSelect1;
	@InjectView(R.id.recharge_item_select2)
	ImageView rechargeItemSelect2;
	@InjectView(R.id.recharge_item_select3)
	ImageView rechargeItemSelect3;
	@InjectView(R.id.recharge_send_btn)
	TextView rechargeSendBtn;

	Typeface typeface;

	/**
	 * Defaults to the first offer once the list loads. Until then it stays null, which makes the
	 * send button show the low-balance toast.
	 */
	Exchange selectedExchange;
	List<Exchange> exchangeList;

	/**
	 * Balance shown in rechargeTv. It is set from the server's diamond field and lowered locally
	 * after each exchange, and it is 0 before the response arrives.
	 */
	long diamonds;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_y);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);

		typeface = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedC.otf");
		rechargeTv.setTypeface(typeface);
		loadExchangeList();

		rechargeItemLayout1.setOnClickListener(this);
		rechargeItemLayout2.setOnClickListener(this);
		rechargeItemLayout3.setOnClickListener(this);
		rechargeSendBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	private void loadExchangeList() {
		// 钻石余额与兑换列表
		addRequest(ServerApiManager.getInstance().getExchangeInfo(new HttpManager.IResponseListener<String>() {

			@Override
			public void onResult(String response, YesError error) {
				// When VolleyYesError.isNotFromCache reports the error, its text is shown and the
				// response is not parsed, so the balance and offers keep their earlier values.
				if (VolleyYesError.isNotFromCache(error)) {

					ToastUtil.show(ExchangeYActivity.this, error.getErrorText());

					return;
				}
				try {
					JSONObject json = new JSONObject(response);
					// Each key is optional: a missing diamond leaves the balance at its last
					// value, and a missing exchange_list leaves the slots untouched.
					if (json.has("diamond")) {
						diamonds = json.getLong("diamond");
						rechargeTv.setText(diamonds + "");
					}
					if (json.has("exchange_list")) {
						exchangeList = JSON.parseArray(json.getString("exchange_list"), Exchange.class);
						if (!ListUtil.isEmpty(exchangeList)) {
							selectedExchange = exchangeList.get(0);
							// Fills one slot per offer in list order and stores the Exchange as
							// the slot's tag, which onClick later reads. For example, two offers
							// fill slots 1 and 2 and leave slot 3 without a tag.
							switch (exchangeList.size()) {
							case 3: {
								Exchange e1 = exchangeList.get(0);
								Exchange e2 = exchangeList.get(1);
								Exchange e3 = exchangeList.get(2);
								ybprice1.setText(e1.getTarget_num_tag());
								rmbprice1.setText(e1.getDiamond_num_tag());
								ybprice2.setText(e2.getTarget_num_tag());
								rmbprice2.setText(e2.getDiamond_num_tag());
								ybprice3.setText(e3.getTarget_num_tag());
								rmbprice3.setText(e3.getDiamond_num_tag());
								rechargeItemLayout1.setTag(e1);
								rechargeItemLayout2.setTag(e2);
								rechargeItemLayout3.setTag(e3);
								break;
							}
							case 2: {
								Exchange e1 = exchangeList.get(0);
								Exchange e2 = exchangeList.get(1);
								ybprice1.setText(e1.getTarget_num_tag());
								rmbprice1.setText(e1.getDiamond_num_tag());
								ybprice2.setText(e2.getTarget_num_tag());
								rmbprice2.setText(e2.getDiamond_num_tag());
								rechargeItemLayout1.setTag(e1);
								rechargeItemLayout2.setTag(e2);
								break;
							}
							case 1: {
								Exchange e1 = exchangeList.get(0);
								ybprice1.setText(e1.getTarget_num_tag());
								rmbprice1.setText(e1.getDiamond_num_tag());
								rechargeItemLayout1.setTag(e1);
								break;
							}
							// Any other size, such as four offers, fills no slot at all, though
							// selectedExchange still points at the first offer.
							default:
								break;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}), 3);

	}

	/**
	 * greenrobot EventBus calls methods with this name on the main thread, so finishing here
	 * happens on the UI thread.
	 */
	public void onEventMainThread(ActivityFinishEvent event) {
		if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
			this.finish();
		}
	}

	/**
	 * diamondNum is sent with the request, but the balance is lowered by the diamond value the
	 * server returns, not by this argument.
	 */
	private void submitExchange(String exchangeId, int diamondNum) {

		addRequest(ServerApiManager.getInstance().exchange("yes_bean", exchangeId, diamondNum, new HttpManager.IResponseListener<String>() {

			@Override
			public void onResult(String response, YesError error) {
				if (VolleyYesError.isNotFromCache(error)) {
					ToastUtil.show(ExchangeYActivity.this, error.getErrorText());
					return;
				}
				// The success toast appears before the body is parsed, so it still shows when the
				// response lacks diamond.
				ToastUtil.show(ExchangeYActivity.this, "兑换成功");

				try {
					JSONObject json = new JSONObject(response);
					// getInt throws if diamond is missing or not numeric, and the catch then
					// leaves the balance unchanged. For example, a balance of 500 and a returned
					// diamond of 120 give 380.
					diamonds = diamonds - json.getInt("diamond");
					rechargeTv.setText(diamonds + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}), 3);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			ExchangeYActivity.this.finish();
		} else if (id == R.id.recharge_item_layout1) {
			rechargeItemLayout1.setBackgroundResource(R.drawable.recharge_item_bg);
			rechargeItemLayout2.setBackgroundResource(R.drawable.recharge_item_bg2);
			rechargeItemLayout3.setBackgroundResource(R.drawable.recharge_item_bg2);
			rechargeItemSelect1.setVisibility(View.VISIBLE);
			rechargeItemSelect2.setVisibility(View.GONE);
			rechargeItemSelect3.setVisibility(View.GONE);
			// Reads the tag set in loadExchangeList. A slot that received no offer has no tag, so
			// tapping it sets selectedExchange to null.
			selectedExchange = (Exchange) v.getTag();
		} else if (id == R.id.recharge_item_layout2) {
			rechargeItemLayout1.setBackgroundResource(R.drawable.recharge_item_bg2);
			rechargeItemLayout2.setBackgroundResource(R.drawable.recharge_item_bg);
			rechargeItemLayout3.setBackgroundResource(R.drawable.recharge_item_bg2);
			rechargeItemSelect1.setVisibility(View.GONE);
			rechargeItemSelect2.setVisibility(View.VISIBLE);
			rechargeItemSelect3.setVisibility(View.GONE);
			selectedExchange = (Exchange) v.getTag();
		} else if (id == R.id.recharge_item_layout3) {
			rechargeItemLayout1.setBackgroundResource(R.drawable.recharge_item_bg2);
			rechargeItemLayout2.setBackgroundResource(R.drawable.recharge_item_bg2);
			rechargeItemLayout3.setBackgroundResource(R.drawable.recharge_item_bg);
			rechargeItemSelect1.setVisibility(View.GONE);
			rechargeItemSelect2.setVisibility(View.GONE);
			rechargeItemSelect3.setVisibility(View.VISIBLE);
			selectedExchange = (Exchange) v.getTag();
		} else if (id == R.id.recharge_send_btn) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");

			// Rejects a missing selection and negative values with the same low-balance toast,
			// before any dialog is built.
			if (selectedExchange == null || diamonds < 0 || selectedExchange.getDiamond_num() < 0) {
				ToastUtil.show(this, "余额不足");
				return;
			} else if (diamonds < selectedExchange.getDiamond_num()) {
				ToastUtil.show(this, "余额不足");
				return;
			} else {
				String srt = selectedExchange.getDiamond_num() == 0 ? "钻石不足" : "确认兑换";
				builder.setMessage(srt);
				// A zero-cost offer gets a dialog with a single button that does nothing, so no
				// exchange is submitted for it.
				if (selectedExchange.getDiamond_num() == 0)
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				else {
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// Only this button starts the exchange, passing the selected offer's id and
					// its diamond cost.
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							submitExchange(selectedExchange.getId(),selectedExchange.getDiamond_num());
						}
					});
				}
				builder.show();
			}
		} else if (id == R.id.back_btn) {
			ExchangeYActivity.this.finish();
		}
	}

}
