/*
 * Shows a list of addresses to choose from, and opens the address management screen from the
 * manage label. It closes on the back image or on a FINISH broadcast. onCreate registers with
 * EventBus; onDestroy unregisters, then empties and drops the address list.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.AddressInfo;
import com.renretec.yeswant.views.adapters.SelectAddressAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.id_select_address_back)
    ImageView mBackImg;
    @InjectView(R.id.id_select_manage_tv)
    TextView mManageTv;
    @InjectView(R.id.id_select_address_recy)
    RecyclerView mSelectAddressRecyView;
    SelectAddressAdapter adapter;

    /**
     * Backing list passed to the adapter when the adapter is built; it starts empty.
     */
    private List<AddressInfo> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        mBackImg.setOnClickListener(this);
        mManageTv.setOnClickListener(this);
        adapter = new SelectAddressAdapter(this, addressList);
        mSelectAddressRecyView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids other than the two handled are ignored. Manage opens a new screen on top without
        // closing this one.
        switch (id) {
            case R.id.id_select_manage_tv:
                Intent intent = new Intent(this, ManageAddressActivity.class);
                startActivity(intent);
                break;

            case R.id.id_select_address_back:
                finish();
                break;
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
        EventBus.getDefault().unregister(this);
        // Runs after unregistering from EventBus; the list is emptied first and then its reference
        // is released.
        addressList.clear();
        addressList = null;
    }
}
