/*
 * Edits a product's list of formats, each shown as a row with a format text and a stock number,
 * and returns the result to the caller. onCreate builds one row for each CommodityFormat passed in
 * the KEY_COMMODITYFORMAT extra, or a single blank row if none are passed. The right-hand text
 * adds blank rows, up to ten in total. Back, from the title button or the hardware key, collects
 * the filled rows into a new list, sets it as the result with code 1001 and finishes.
 */
package com.renretec.yeswant.activities.goods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.CommodityFormat;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GoodsFormatActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.title_text)
	TextView titleName;
	@InjectView(R.id.back_btn)
	ImageView backBtn;
	@InjectView(R.id.right_tv)
	TextView rightTv;
	@InjectView(R.id.item_layout)
	LinearLayout itemLayout;

	LayoutInflater inflater;
	/**
	 * Starts at 1 and goes up by one per row, so the check itemCount > 10 allows ten rows: after
	 * the tenth add it is 11, and the next add is refused.
	 */
	int itemCount = 1;
	/**
	 * These point at the last row built or read, and saveAndReturn passes them to
	 * hideKeyboardAndFinish.
	 */
	EditText formatEdit, stockEdit;
	ArrayList<CommodityFormat> formats;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_model);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		titleName.setText("商品规格");
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText("继续添加");
		rightTv.setTextColor(Color.parseColor("#101010"));
		rightTv.setBackgroundColor(Color.TRANSPARENT);

		backBtn.setOnClickListener(this);
		rightTv.setOnClickListener(this);

		inflater = LayoutInflater.from(this);

		Intent intent = getIntent();
		formats = (ArrayList<CommodityFormat>) intent
				.getSerializableExtra("KEY_COMMODITYFORMAT");
		if (ListUtil.isEmpty(formats)) {
			addFormatItem("", "", -1);
		} else {
			for (CommodityFormat format : formats) {
				addFormatItem(format.getId(), format.getFormat_info(),
						format.getStock());
			}
		}
	}

	private void addFormatItem(String id, String formatInfo, int stock) {
		if (itemCount > 10) {
			ToastUtil.show(this, "商品规格最多填写10条");
			return;
		}
		itemCount++;
		View view = inflater.inflate(R.layout.activity_commodity_model_item,
				null);
		// The tag carries the format id, which is empty for new rows, so that saving keeps the ids
		// of existing formats.
		view.setTag(id);
		formatEdit = (EditText) view.findViewById(R.id.item_ed1);
		stockEdit = (EditText) view.findViewById(R.id.item_ed2);
		formatEdit.setText(formatInfo);
		// A stock of -1 marks a new row and leaves its stock field blank.
		if (stock > -1) {
			stockEdit.setText(stock + "");
		}
		itemLayout.addView(view);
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
			saveAndReturn();
			break;
		case R.id.right_tv:
			addFormatItem("", "", -1);
			break;
		default:
			break;
		}
	}

	private void saveAndReturn() {
		ArrayList<CommodityFormat> formats = new ArrayList<>();
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			View view = itemLayout.getChildAt(i);
			formatEdit = (EditText) view.findViewById(R.id.item_ed1);
			stockEdit = (EditText) view.findViewById(R.id.item_ed2);
			// A row with either field blank after trimming is skipped silently.
			if (!TextUtils.isEmpty(formatEdit.getText().toString().trim())
					&& !TextUtils.isEmpty(stockEdit.getText().toString().trim())) {
				CommodityFormat format = new CommodityFormat();
				String tag = (String) view.getTag();
				if (!TextUtils.isEmpty(tag)) {
					format.setId(tag);
				}
				format.setFormat_info(formatEdit.getText().toString().trim());
				// A non-numeric stock stops the whole save with a toast; no result is set and the
				// screen stays open.
				try {
					format.setStock(Integer.valueOf(stockEdit.getText().toString()
							.trim()));
				} catch (NumberFormatException e) {
					ToastUtil.show(this, "库存请填写有效的数字");
					return;
				}
				formats.add(format);
			}
		}
		Intent intent = new Intent(this, UpLoadGoodsActivity.class);
		// When no row qualifies, the extra is left out instead of being sent as an empty list.
		if (formats.size() > 0) {
			intent.putExtra("KEY_COMMODITYFORMAT", formats);
		}
		setResult(1001, intent);
		hideKeyboardAndFinish(formatEdit, stockEdit);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndReturn();
			// Returning true consumes Back, so the default finish does not run before the result
			// has been set.
			return true;
		}
		return false;
	}

}
