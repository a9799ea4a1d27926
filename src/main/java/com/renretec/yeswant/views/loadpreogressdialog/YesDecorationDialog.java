/*
 * Shows a modal progress dialog built from R.layout.progressdialog_y_girl. It is centred and the
 * screen behind is not dimmed. The image view's frame animation is started once the window gains
 * or loses focus. show2 and its wrappers set cancelability and the cancel listener, then show the
 * dialog only if it is not already showing and its activity is not finishing. dismiss is guarded
 * so that calling it while hidden does nothing.
 */
package com.renretec.yeswant.views.loadpreogressdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import com.renretec.yeswant.R;

/** The app's loading dialog: the animated y-girl spinner, centred, without dimming the screen. */
public class YesDecorationDialog extends Dialog implements LoadProgressDialog {

    public YesDecorationDialog(Context context) {
        super(context, R.style.y_girl_progress);
    }

    public static YesDecorationDialog create(Activity activity) {
        return new YesDecorationDialog(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progressdialog_y_girl);
        // Gravity is set on the window attributes so the content sits in the middle of the screen.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        getWindow().setDimAmount(0f);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation is started here, once the window exists, because an AnimationDrawable does
        // not run when started before it is attached.
        ImageView imageView = (ImageView) findViewById(R.id.imageview);
        if (imageView != null && imageView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getBackground()).start();
        }
    }

    @Override
    public void show2(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        Context context = getContext();
        // A finishing activity gets no dialog, and the cancel settings stay unchanged.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The settings are applied even when the dialog is already showing, so a repeated call
        // updates them.
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        // Repeated calls do not show the dialog twice.
        if (!isShowing()) {
            show();
        }
    }

    public void show(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        show2(cancelable, cancelListener);
    }

    public void showProgressDialog() {
        show2(true, null);
    }

    public void dismissProgressDialog() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not showing is skipped, so repeated dismiss calls are
        // harmless.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
