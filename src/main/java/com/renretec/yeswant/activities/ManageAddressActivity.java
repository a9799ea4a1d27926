/*
 * Shows the user's saved addresses in a vertical list, reloading them from the server each time
 * the screen resumes and after add, edit or delete events arrive over EventBus. A single addresses
 * list is shared with the adapter and refilled in place by each load. Whoever starts a request
 * shows the progress bar, and the request's callback hides it. Row actions come back through
 * adapter callbacks: delete removes the address on the server, select resends it as default, and
 * the order callback posts the chosen address and closes the screen.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.AddressInfo;
import com.renretec.yeswant.models.ManageAddressEvent;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.ManageAddressAdapter;
import com.renretec.yeswant.views.adapters.RecycleViewDivider;
import com.renretec.yeswant.views.dialog.ManageAddressDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ManageAddressActivity extends BaseActivity implements View.OnClickListener,
        ManageAddressAdapter.EditAddressInterface, ManageAddressAdapter.OrderAddressInterface, ManageAddressDialog.RefreshAddressInterface {

    @InjectView(R.id.id_manage_address_recy)
    RecyclerView mRecycleView;
    @InjectView(R.id.id_manage_address_back)
    ImageView mBackImg;
    @InjectView(R.id.id_add_address_tv)
    TextView mAddTv;
    @InjectView(R.id.id_manage_address_pbar)
    ProgressBar mPbar;
    @InjectView(R.id.id_no_shopping_address_layout)
    LinearLayout mNoLayout;

    /**
     * This is the same instance the adapter gets and updateData receives, so it is cleared and
     * refilled rather than replaced.
     */
    private List<AddressInfo> addresses = new ArrayList<AddressInfo>();
    private ManageAddressAdapter addressAdapter;
    /**
     * Read from the from_type_key extra, false when the extra is absent, and only handed on to the
     * adapter.
     */
    private boolean fromType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any request starts so events posted by this screen or by others reach
        // the handlers below; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_manage_address_layout);
        // Must follow setContentView because the lookup searches the inflated layout, and the
        // listener setup below needs these fields set.
        ButterKnife.inject(this);

        MobclickAgent.onEvent(this, "manager_address");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            fromType = bundle.getBoolean("from_type_key", false);
        }

        mBackImg.setOnClickListener(this);
        mAddTv.setOnClickListener(this);

        addressAdapter = new ManageAddressAdapter(ManageAddressActivity.this, addresses, fromType);
        addressAdapter.setEditAddressListener(this);
        addressAdapter.setOrderAddressListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(this, 10.0F), this.getResources().getColor(R.color.recycle_item_divider_color)));
        mRecycleView.setAdapter(addressAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, such as after AddAddressActivity closes, so the list
        // reflects the server.
        loadAddresses();
    }

    private void loadAddresses() {
        HttpManager.IResponseListener<List<AddressInfo>> listener = new HttpManager.IResponseListener<List<AddressInfo>>() {
            @Override
            public void onResult(List<AddressInfo> addressList, YesError yesError) {
                mPbar.setVisibility(View.GONE);

                // On success the server's list replaces the local contents wholesale and the empty
                // layout shows only for zero items. On error the old list and views stay as they
                // were.
                if (yesError == null) {
                    addresses.clear();
                    addresses.addAll(addressList);

                    if (addresses.size() == 0){
                        mNoLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNoLayout.setVisibility(View.GONE);
                    }

                    addressAdapter.updateData(addresses);
                } else {
                    Toast.makeText(ManageAddressActivity.this, yesError.getErrorText(), Toast.LENGTH_LONG).show();
                }
            }
        };
        addRequest(ServerApiManager.getInstance().getAddressList("0", listener), 3);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_manage_address_back) {
            finish();
        } else if (id == R.id.id_add_address_tv) {
            startActivity(new Intent(this,AddAddressActivity.class));
        }
    }

    @Override
    public void onEditAddress(List<AddressInfo> allAddress, int position) {
        // The dialog gets the whole list plus the tapped index, and its window is anchored to the
        // bottom.
        ManageAddressDialog dialog = new ManageAddressDialog(this, allAddress, position);
        dialog.setRefreshInterface(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void onAddressSelected(final AddressInfo address) {
        // Stays visible until the failure path of setDefaultAddress or the reload it starts hides
        // it.
        mPbar.setVisibility(View.VISIBLE);
        setDefaultAddress(address);
    }

    @Override
    public void onAddressDeleted(final AddressInfo address) {
        mPbar.setVisibility(View.VISIBLE);
        HttpManager.IResponseListener<String> listener = new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String s, YesError yesError) {
                mPbar.setVisibility(View.GONE);

                // This activity is registered too, so the DELETE_ADDRESS event posted below comes
                // back to onEventMainThread and triggers a full reload after the local removal.
                if (yesError == null) {
                    addresses.remove(address);
                    if (addresses.size() == 0){
                        mNoLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNoLayout.setVisibility(View.GONE);
                    }
                    addressAdapter.updateData(addresses);
                    // 删除
                    EventBus.getDefault().post(new ManageAddressEvent(ManageAddressEvent.Action.DELETE_ADDRESS));
                } else {
                    Toast.makeText(ManageAddressActivity.this, yesError.getErrorText(), Toast.LENGTH_LONG).show();
                }
            }
        };

        // The local list changes only once the server reports success for this address id.
        addRequest(ServerApiManager.getInstance().deleteAddress(address.getAddress_id(), listener), 3);
    }

    public void onEventMainThread(ManageAddressEvent event){
        ManageAddressEvent.Action action = event.getAction();
        // ADD and EDIT reload and show a success toast, and DELETE only reloads. SET_DEFAULT and
        // SELECT_ORDER_ADDRESS, which this class also posts, match no branch here.
        if (action == ManageAddressEvent.Action.ADD_ADDRESS){
            // 添加成功
            mPbar.setVisibility(View.VISIBLE);
            loadAddresses();
            ToastUtil.show(ManageAddressActivity.this, getResources().getString(R.string.str_add_address_success_tips));
        }
        if (action == ManageAddressEvent.Action.EDIT_ADDRESS){
            // 编辑成功
            mPbar.setVisibility(View.VISIBLE);
            loadAddresses();
            ToastUtil.show(ManageAddressActivity.this, getResources().getString(R.string.str_edit_address_success_tips));
        }
        if (action == ManageAddressEvent.Action.DELETE_ADDRESS){
            // 删除地址成功
            mPbar.setVisibility(View.VISIBLE);
            loadAddresses();
        }

    }


    /**
     * Sends every field of the item back unchanged with "1" as the final argument. On success it
     * posts SET_DEFAULT and reloads, leaving that reload to hide the progress bar. On failure it
     * hides the bar and shows the server's error text.
     */
    private void setDefaultAddress(AddressInfo item) {

        HttpManager.IResponseListener<String> listener = new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String userId, YesError yesError) {
                if (yesError == null) {
                    EventBus.getDefault().post(new ManageAddressEvent(ManageAddressEvent.Action.SET_DEFAULT));
                    loadAddresses();
                }
                else {
                    mPbar.setVisibility(View.GONE);
                    Toast.makeText(ManageAddressActivity.this, yesError.getErrorText(), Toast.LENGTH_LONG).show();
                }
            }
        };
        addRequest(ServerApiManager.getInstance().updateAddress(item.getAddress_id(),
                item.getCity_codes(),
                item.getCity_names(), item.getDetails(),
                item.getPhone(), item.getZip_code(), item.getUser_name(), "1", listener), 3);
    }

    @Override
    public void onAddressSelected2(AddressInfo address) {
        // The chosen address travels inside the event to whatever subscriber handles it, and the
        // screen closes right after posting.
        ManageAddressEvent event = new ManageAddressEvent(ManageAddressEvent.Action.SELECT_ORDER_ADDRESS);
        event.setAddressInfo(address);
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Lets any component close this screen by posting FINISH; other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        ActivityFinishEvent.Action action = event.getAction();
        if (action == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
        addresses.clear();
        addresses = null;
    }
}
