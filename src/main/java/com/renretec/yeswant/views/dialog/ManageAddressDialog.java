/*
 * Bottom action dialog for one address taken from a list, chosen by the position passed in.
 * onCreate inflates the layout, binds the five rows through Butter Knife and routes all their
 * clicks to onClick. "Default" reports the address through
 * RefreshAddressInterface.onAddressSelected. "Edit" opens EditAddressActivity with the address as
 * a Parcelable. "Delete" asks for confirmation in a CommonDialog before calling onAddressDeleted,
 * and the other rows simply dismiss. setRefreshInterface must be called before the select or
 * delete paths run, or they throw.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.EditAddressActivity;
import com.renretec.yeswant.models.AddressInfo;
import com.renretec.yeswant.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ManageAddressDialog extends Dialog implements View.OnClickListener {

    @InjectView(R.id.id_empty_linear)
    LinearLayout mEmptyLayout;

    @InjectView(R.id.id_default_linear)
    LinearLayout mDefaultLayout;

    @InjectView(R.id.id_edit_address_linear)
    LinearLayout mEditLayout;

    @InjectView(R.id.id_delete_address_linear)
    LinearLayout mDeleteLayout;

    @InjectView(R.id.id_cancel_linear)
    LinearLayout mCancelLayout;

    private RefreshAddressInterface refreshInterface;
    /**
     * Holds its own copy of the caller's entries, so later adds or removes on the caller's list do
     * not shift selectedPosition here.
     */
    private List<AddressInfo> addressList = new ArrayList<>();

    /**
     * Index into addressList; it must be within range, or the select, edit and delete paths throw
     * IndexOutOfBoundsException.
     */
    private int selectedPosition;

    public interface RefreshAddressInterface {
        void onAddressSelected(AddressInfo addressInfo);

        void onAddressDeleted(AddressInfo addressInfo);
    }

    public ManageAddressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setRefreshInterface(RefreshAddressInterface l) {
        refreshInterface = l;
    }

    /**
     * Uses the dialog style and fills the private list from data; data must be non-null.
     */
    public ManageAddressDialog(Context context, List<AddressInfo> data, int currentPosition) {
        this(context, R.style.manage_address_dialog_style);

        addressList.clear();
        addressList.addAll(data);

        selectedPosition = currentPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mange_address_dialog);
        // Must follow setContentView, since binding looks the views up in the content just set.
        ButterKnife.inject(this);

        mEmptyLayout.setOnClickListener(this);
        mDefaultLayout.setOnClickListener(this);
        mEditLayout.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);
        mCancelLayout.setOnClickListener(this);

        // Touching outside the window also closes the dialog, like the empty and cancel rows.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_empty_linear: {
                dismiss();
                break;
            }

            case R.id.id_default_linear: {
                // Fails loudly with a named NullPointerException instead of silently skipping the
                // selection.
                if (null == refreshInterface) {
                    throw new NullPointerException("mRefreshInterface is NULL");
                }

                AddressInfo addressInfo = addressList.get(selectedPosition);
                refreshInterface.onAddressSelected(addressInfo);

                dismiss();
                break;
            }

            case R.id.id_edit_address_linear: {
                Intent intent = new Intent();
                intent.setClass(getContext(), EditAddressActivity.class);
                Bundle bundle = new Bundle();
                AddressInfo addressInfo = addressList.get(selectedPosition);
                bundle.putParcelable("addressInfo", addressInfo);
                intent.putExtras(bundle);
                getContext().startActivity(intent);

                dismiss();
                break;
            }

            case R.id.id_delete_address_linear: {
                // The dialog closes first; the confirm dialog's callback still reads addressList
                // and refreshInterface from this instance afterwards.
                dismiss();
                showDeleteConfirmDialog();
                break;
            }

            case R.id.id_cancel_linear: {
                dismiss();
                break;
            }

            default:
                break;
        }
    }

    private void showDeleteConfirmDialog() {
        CommonDialog commonDialog = new CommonDialog(getContext(), new CommonDialog.OnClickListener() {
            @Override
            public void onButtonClick(View v, int id) {
                // Only button id 1 leads to deletion; any other id just closes without a callback.
                if (1 == id) {
                    if (null == refreshInterface) {
                        throw new NullPointerException("mRefreshInterface is NULL");
                    }

                    AddressInfo deleteAddress = addressList.get(selectedPosition);
                    refreshInterface.onAddressDeleted(deleteAddress);
                }

                ManageAddressDialog.this.dismiss();
            }
        });
        commonDialog.showTwoButtons(
                getContext().getResources().getString(R.string.str_delete_address_title),
                getContext().getResources().getString(R.string.cancel),
                getContext().getResources().getString(R.string.str_delete));
    }
}
