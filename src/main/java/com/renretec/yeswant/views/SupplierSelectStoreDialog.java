/*
 * Builds and shows a new two-item AlertDialog on each show call and turns the tapped row into a
 * string code for the listener.
 */
package com.renretec.yeswant.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renretec.yeswant.R;

/** Asks a supplier whether they have an offline store: "0" yes, "1" no. */
public class SupplierSelectStoreDialog {
    public interface SelectHasOfflineStoreInterface {
        /**
         * Both methods default to doing nothing, so an implementer overrides only the one it
         * needs.
         */
        default void onSelectHasOfflineStore(String storeType) {
        }

        default void onOfflineStoreSelected(String onlineType) {
        }
    }

    private final Context context;
    private SelectHasOfflineStoreInterface listener;

    public SupplierSelectStoreDialog(Context context) {
        this.context = context;
    }

    public void setSelectHasOfflineStoreInterface(SelectHasOfflineStoreInterface listener) {
        this.listener = listener;
    }

    public void show() {
        // Row order fixes the codes: the first row yields 0 and the second yields 1.
        String[] items = {context.getString(R.string.str_has_offline_store), context.getString(R.string.str_no_offline_store)};
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the tapped row index, so the codes come out as "0" and "1".
                    String type = String.valueOf(which);
                    listener.onSelectHasOfflineStore(type);
                    // Both callbacks receive the same value, onSelectHasOfflineStore first.
                    listener.onOfflineStoreSelected(type);
                }
            }
        }).show();
    }
}
