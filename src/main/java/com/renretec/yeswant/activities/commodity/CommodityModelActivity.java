/*
 * Lets the user edit up to ten rows, each pairing a format with a stock value, and hands them back
 * to the caller as a JSON array. onCreate builds rows from the "json" extra, or one blank row when
 * the extra is empty. The right-hand button adds a blank row. The back button and the back key
 * both go through returnResult, which gathers the non-blank rows into format_info/stock objects,
 * sets the result and finishes.
 */
package com.renretec.yeswant.activities.commodity;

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
import com.renretec.yeswant.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityModelActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.right_tv)
    TextView rightTv;
    @InjectView(R.id.item_layout)
    LinearLayout itemLayout;
    /**
     * These point at the last row's fields handled by addItem or returnResult. returnResult hands
     * that last pair to hideKeyboardAndFinish.
     */
    EditText formatEditText;
    EditText stockEditText;
    LayoutInflater inflater;
    String json;
    /**
     * Always one more than the number of rows added so far.
     */
    int itemCount = 1;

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
        json = getIntent().getStringExtra("json");

        // A missing or empty extra starts with one blank row. Otherwise each array element becomes
        // one row, with its format_info and stock as the row's text.
        if (TextUtils.isEmpty(json)) {
            addItem("", "");
        } else {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String formatInfo = jsonObject.getString("format_info");
                    String stock = jsonObject.getString("stock");
                    addItem(formatInfo, stock);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void addItem(String text1, String text2) {
        // With itemCount starting at 1, the tenth add sees 10, passes the check and raises the
        // count to 11. The eleventh add sees 11 and is refused with a toast, so there are at most
        // ten rows.
        if (itemCount > 10) {
            ToastUtil.show(this, "商品规格最多填写10条");
            return;
        }
        itemCount++;
        // Each row is a fresh copy of the item layout, added at the end of itemLayout.
        View relativeLayout = inflater.inflate(R.layout.activity_commodity_model_item, null);
        formatEditText = (EditText) relativeLayout.findViewById(R.id.item_ed1);
        stockEditText = (EditText) relativeLayout.findViewById(R.id.item_ed2);

        formatEditText.setText(text1);
        stockEditText.setText(text2);
        itemLayout.addView(relativeLayout);
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                returnResult();
                break;
            case R.id.right_tv:
                addItem("", "");
                break;
        }
    }

    private void returnResult() {

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            View view = itemLayout.getChildAt(i);
            formatEditText = (EditText) view.findViewById(R.id.item_ed1);
            stockEditText = (EditText) view.findViewById(R.id.item_ed2);
            // A row is skipped when either trimmed field is blank. For example, format "red" with
            // an empty stock adds nothing.
            if (TextUtils.isEmpty(formatEditText.getText().toString().trim()) || TextUtils.isEmpty(stockEditText.getText().toString().trim())) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("format_info", formatEditText.getText().toString().trim());
                jsonObject.put("stock", stockEditText.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        Intent intent = new Intent(this, UpLoadCommodityActivity.class);
        // When every row is blank, the extra is left out, so the caller gets no "json" extra
        // rather than an empty array.
        if (jsonArray.length() > 0) {
            intent.putExtra("json", jsonArray.toString());
        }
        setResult(1001, intent);
        hideKeyboardAndFinish(formatEditText, stockEditText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back button. Other keys return false without
        // calling super.
        boolean isHandle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            isHandle = true;
        }
        return isHandle;
    }
}
