/*
 * Binds the address picker's back image, manage label and address list to the activity's fields by
 * resource id, and clears them on reset.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class SelectAddressActivity$$ViewInjector<T extends SelectAddressActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required: a missing id throws with the quoted field name, and the cast must
        // fit the field's declared type.
        view = finder.findRequiredView(source, R.id.id_select_address_back, "field 'mBackImg'");
        target.mBackImg = finder.castView(view, R.id.id_select_address_back, "field 'mBackImg'");
        view = finder.findRequiredView(source, R.id.id_select_manage_tv, "field 'mManageTv'");
        target.mManageTv = finder.castView(view, R.id.id_select_manage_tv, "field 'mManageTv'");
        view = finder.findRequiredView(source, R.id.id_select_address_recy, "field 'mSelectAddressRecyView'");
        target.mSelectAddressRecyView = finder.castView(view, R.id.id_select_address_recy, "field 'mSelectAddressRecyView'");
    }

    @Override public void reset(T target) {
        // Nulling the three fields releases the activity's view references.
        target.mBackImg = null;
        target.mManageTv = null;
        target.mSelectAddressRecyView = null;
    }
}
