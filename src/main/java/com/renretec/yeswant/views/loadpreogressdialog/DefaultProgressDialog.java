/*
 * Adapts the platform ProgressDialog to LoadProgressDialog. showProgressDialog shows a
 * non-cancelable dialog with a fixed loading title and message, and dismissProgressDialog closes
 * it.
 */
package com.renretec.yeswant.views.loadpreogressdialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 默认ProgressDialog
 */
public class DefaultProgressDialog extends ProgressDialog implements LoadProgressDialog {
    private Context context;

    public DefaultProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public DefaultProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void showProgressDialog() {
        this.setCancelable(false);
        this.setTitle("loading");
        this.setMessage("loading...");
        this.show();
    }

    public void dismissProgressDialog() {
        this.dismiss();
    }

    /**
     * Ignores both arguments and shows nothing, so a caller using show2 gets no dialog from this
     * class.
     */
    @Override
    public void show2(boolean cancelable, DialogInterface.OnCancelListener listener) {
    }
}
