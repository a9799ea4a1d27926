/*
 * Ships one order, identified by the "id" intent extra, either by courier or as buyer self-pickup.
 * On open it requests the recipient's address and the list of available shipping methods. The
 * courier row opens a ShippingMethodDialog built from that list, and picking an entry sets
 * selectedMethod. The checkbox switches shipType between courier mode and self-pickup, with
 * self-pickup confirmed by a dialog. The send button reads shipType and selectedMethod to build
 * the deliverOrder request. On success it posts a CommodityEvent and closes the screen, and an
 * ActivityFinishEvent with the FINISH action also closes it.
 */
package com.renretec.yeswant.activities.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.models.ShippingMethod;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.dialog.ShippingMethodDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShippingMethodActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.user_info_layout)
    LinearLayout userInfoLayout;
    @InjectView(R.id.user_name_tv)
    TextView userNameTv;
    @InjectView(R.id.user_phone_tv)
    TextView userPhoneTv;
    @InjectView(R.id.user_addr_tv)
    TextView userAddrTv;
    @InjectView(R.id.select_courier_ed)
    EditText select_courier_ed;
    @InjectView(R.id.select_num_ed)
    EditText select_num_ed;
    @InjectView(R.id.switch_btn)
    CheckBox switch_btn;
    @InjectView(R.id.send_btn)
    TextView send_btn;
    @InjectView(R.id.select_courier_layout)
    RelativeLayout select_courier_layout;
    /**
     * Used for the address request, the deliver request and the path of the posted event.
     */
    String orderId;
    /**
     * Starts empty and is replaced only by a non-empty server response. A courier dialog opened
     * before that response arrives is built from the empty list.
     */
    List<ShippingMethod> shippingMethods = new ArrayList<ShippingMethod>();
    /**
     * Null until a method is picked in the dialog. In courier mode the send button refuses to
     * submit while it is null.
     */
    ShippingMethod selectedMethod;
    int shipType = 0;// 0 如果用户选择了快递就是0 如果用户选择了买家是自提就是1

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_method);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        backBtn.setOnClickListener(this);
        send_btn.setOnClickListener(this);
        select_courier_layout.setOnClickListener(this);
        orderId = getIntent().getStringExtra("id");
        titleText.setText("我要发货");
        loadUserInfo();
        loadShippingMethods();
        // 设置switch_btn的监听事件
        switch_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked gives the new state.
                // Unchecked restores courier mode and re-enables both inputs.
                if (!switch_btn.isChecked()) {
                    switch_btn.setChecked(false);
                    select_courier_layout.setOnClickListener(ShippingMethodActivity.this);
                    shipType = 0;
                    select_courier_ed.setEnabled(true);
                    select_num_ed.setEnabled(true);
                } else {
                    // The box stays checked while this dialog asks for confirmation. The button
                    // set as "negative" carries the confirm label and applies self-pickup, and the
                    // "positive" one carries the cancel label and reverts.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShippingMethodActivity.this);
                    builder.setMessage("是否确认买家自提,选择买家自提后\n将不会有快递信息");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch_btn.setChecked(true);
                            // Removing the row's listener stops the courier dialog from opening.
                            // Both inputs are cleared and disabled. selectedMethod is kept, but
                            // with shipType 1 the send button does not read it.
                            select_courier_layout.setOnClickListener(null);
                            shipType = 1;
                            select_courier_ed.setEnabled(false);
                            select_courier_ed.setText("");
                            select_courier_ed.setHint("请选择");
                            select_num_ed.setEnabled(false);
                            select_num_ed.setText("");
                            select_num_ed.setHint("请输入正确的货运单号");
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch_btn.setChecked(false);
                            select_courier_layout.setOnClickListener(ShippingMethodActivity.this);
                            shipType = 0;
                            select_courier_ed.setEnabled(true);
                            select_num_ed.setEnabled(true);
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing without a button only unchecks the box. shipType and the
                            // inputs are left as they were.
                            switch_btn.setChecked(false);
                        }
                    });
                    builder.show();

                }

            }
        });

    }

    /**
     * 加载配送方式
     */
    private void loadShippingMethods() {
        // The method list is only taken from a successful, non-empty response. An error or empty
        // list keeps the current one.
        show2(true, null);
        ServerApiManager.getInstance().getShippingMethods(new HttpManager.IResponseListener<List<ShippingMethod>>() {

            @Override
            public void onResult(List<ShippingMethod> response, YesError error) {
                dismissProgress();
                if (error != null) {
                    ToastUtil.show(ShippingMethodActivity.this, error.getErrorText());
                } else {
                    if (!ListUtil.isEmpty(response)) {
                        shippingMethods = response;
                    }
                }
            }
        });

    }

    /**
     * @param shipCompany    物流公司代码 当购买者自提时传""
     * @param shipNumber     物流单号 当购买者自提时传""
     * @param self_pickup    购买者是否自提
     */
    private void shipOrder(String shipCompany, String shipNumber, int self_pickup) {
        // Success toasts and posts a CommodityEvent with the DELETE action and orderId as path,
        // then finishes. On error the screen stays open so the user can send again.
        show2(true, null);
        ServerApiManager.getInstance().deliverOrder(orderId, shipCompany, shipNumber, self_pickup, new HttpManager.IResponseListener<String>() {

            @Override
            public void onResult(String response, YesError error) {
                dismiss();
                if (error != null) {
                    ToastUtil.show(ShippingMethodActivity.this, error.getErrorText());
                } else {
                    ToastUtil.show(ShippingMethodActivity.this, "发货成功!");
                    CommodityEvent commodityEvent = new CommodityEvent(CommodityEvent.Action.DELETE);
                    commodityEvent.setPath(orderId);
                    EventBus.getDefault().post(commodityEvent);
                    finish();
                }
            }
        });
    }

    /**
     * 收货人信息
     */
    private void loadUserInfo() {
        show2(true, null);
        ServerApiManager.getInstance().getShipAddress(orderId, new HttpManager.IResponseListener<String>() {

            @Override
            public void onResult(String response, YesError error) {
                dismiss();
                if (error != null) {
                    userInfoLayout.setVisibility(View.GONE);
                    ToastUtil.show(ShippingMethodActivity.this, error.getErrorText());
                } else {
                    userInfoLayout.setVisibility(View.VISIBLE);
                    // Empty defaults mean a missing key shows only the label. If parsing fails,
                    // the fields read before the failure are kept.
                    String ship_area = "";
                    String ship_name = "";
                    String ship_mobile = "";
                    String ship_addr = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("ship_area")) {
                            ship_area = jsonObject.getString("ship_area");
                        }
                        if (jsonObject.has("ship_name")) {
                            ship_name = jsonObject.getString("ship_name");
                        }
                        if (jsonObject.has("ship_addr")) {
                            ship_addr = jsonObject.getString("ship_addr");
                        }
                        if (jsonObject.has("ship_mobile")) {
                            ship_mobile = jsonObject.getString("ship_mobile");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    userNameTv.setText("收货人：" + ship_name);
                    userPhoneTv.setText(ship_mobile);
                    // Area and street are joined with no separator, so area "A" and address "B"
                    // display as "AB".
                    userAddrTv.setText("收货地址：" + ship_area + ship_addr);
                }

            }
        });

    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so finish() is safe to
     * call here.
     */
    public void onEventMainThread(ActivityFinishEvent activityEvent) {
        if (activityEvent.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.send_btn:
                // Self-pickup sends empty company and number strings with flag 1, with no further
                // checks.
                if (shipType == 1) {// 选择了买家自提
                    shipOrder("", "", 1);
                } else {
                    // Courier mode needs a picked method with a non-empty code and a non-empty
                    // trimmed number. For example, a number of "  " trims to empty and only shows
                    // a toast.
                    if (selectedMethod == null) {
                        ToastUtil.show(this, "请填选择快递公司!");
                    } else {
                        String shipCompany = selectedMethod.getCode();
                        String shipNumber = select_num_ed.getText().toString().trim();
                        if (TextUtils.isEmpty(shipCompany) || TextUtils.isEmpty(shipNumber)) {
                            ToastUtil.show(this, "请填写正确信息!");
                        } else {
                            shipOrder(shipCompany, shipNumber, 0);
                        }
                    }
                }
                break;
            case R.id.select_courier_layout:
                // A new dialog is built on each click from the current shippingMethods. The
                // listener is attached after show(), and a pick stores the method and shows its
                // name in the courier field.
                ShippingMethodDialog shippingMethodDialog = new ShippingMethodDialog(this, shippingMethods);
                shippingMethodDialog.show();
                shippingMethodDialog.setOnBirthListener(new ShippingMethodDialog.OnBirthListener() {

                    @Override
                    public void onShippingMethodSelected(ShippingMethod shippingMethod) {
                        selectedMethod = shippingMethod;
                        select_courier_ed.setText(selectedMethod.getName());
                    }
                });
                break;
            default:
                break;
        }
    }
}
