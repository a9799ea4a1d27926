/*
 * Reuses the add-address form. After the base builds it, onCreate fills the fields from the passed
 * AddressInfo and rebinds the save button to saveChanges. City choices coming back from the
 * district picker are written into that same AddressInfo. saveChanges validates the form, then
 * sends the edited fields with the stored id, codes and zip code in one updateAddress request.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.AddressInfo;
import com.renretec.yeswant.models.ManageAddressEvent;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

import de.greenrobot.event.EventBus;

/**
 * Edits the delivery address in the "addressInfo" extra on AddAddressActivity's form and saves it
 * with updateAddress instead of adding a new one.
 */
public class EditAddressActivity extends AddAddressActivity {
    AddressInfo addressInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressInfo = getIntent().getParcelableExtra("addressInfo");
        // Without the extra there is nothing to edit, so the screen closes before any field access
        // would dereference null.
        if (addressInfo == null) {
            finish();
            return;
        }
        mNameEt.setText(addressInfo.getUser_name());
        mPhoneEt.setText(addressInfo.getPhone());
        // City names are stored joined by "-" and shown with spaces, so "A-B-C" displays as "A B
        // C".
        mCityNameTv.setText(addressInfo.getCity_names() == null ? "" : addressInfo.getCity_names().replace("-", " "));
        mDetailAddressEt.setText(addressInfo.getDetails());
        // "1" marks the default address; any other value, including null, leaves the box
        // unchecked.
        mDefaultCb.setChecked("1".equals(addressInfo.getIs_default()));
        // setOnClickListener replaces any save listener the base form set, so saving updates this
        // address instead of adding one.
        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChanges();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the district picker result. Missing extras leave the stored city
        // unchanged, and absent keys store empty strings.
        if (data != null && requestCode == 1 && data.getExtras() != null) {
            addressInfo.setCity_names(data.getExtras().getString("district_name_key", ""));
            addressInfo.setCity_codes(data.getExtras().getString("district_code_key", ""));
        }
    }

    private void saveChanges() {
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String details = mDetailAddressEt.getText().toString().trim();
        // Checked in order, and only the first failure is shown: a one-letter name reports the
        // name tip even when the phone is also empty. Names must be 2 to 15 characters after
        // trimming, the phone only non-empty, and details at least 5 characters.
        int errorRes = name.length() < 2 || name.length() > 15 ? R.string.str_name_out_limit_tips
                : phone.length() == 0 ? R.string.str_phone_empty_tips
                : details.length() < 5 ? R.string.str_detail_address_less : 0;
        if (errorRes != 0) {
            Toast.makeText(this, getString(errorRes), Toast.LENGTH_SHORT).show();
            return;
        }
        mPbar.setVisibility(View.VISIBLE);
        // City codes, names and zip code come from addressInfo rather than the form, so only a
        // picker result changes them. The default flag goes as "1" or "0".
        addRequest(ServerApiManager.getInstance().updateAddress(addressInfo.getAddress_id(), addressInfo.getCity_codes(),
                addressInfo.getCity_names(), details, phone, addressInfo.getZip_code(), name,
                mDefaultCb.isChecked() ? "1" : "0", new HttpManager.IResponseListener<String>() {
                    @Override
                    public void onResult(String result, YesError error) {
                        mPbar.setVisibility(View.GONE);
                        // On success the EDIT_ADDRESS event reaches its subscribers before this
                        // screen closes. On failure the screen stays open and shows the server's
                        // error text.
                        if (error == null) {
                            EventBus.getDefault().post(new ManageAddressEvent(ManageAddressEvent.Action.EDIT_ADDRESS));
                            finish();
                        } else {
                            Toast.makeText(EditAddressActivity.this, error.getErrorText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }), 3);
    }
}
