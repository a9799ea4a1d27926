/*
 * Builds a centered loading dialog from the progressdialog_y_girl layout, whose background
 * animation is started on window focus changes. newInstance configures it as cancelable with no
 * background dimming. It stores it in the static dialog field, which holds the most recently
 * created instance. show2 lets callers choose cancelability and a cancel listener before showing.
 */
package com.renretec.yeswant.views.loadpreogressdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renretec.yeswant.R;

/**
 * 自定义的ProgressDialog
 */
public class YGirlProDialog extends Dialog implements LoadProgressDialog {
    private Context context;
    static YGirlProDialog dialog;

    public YGirlProDialog(Context context) {
        super(context);
        this.context = context;
    }

    public YGirlProDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected YGirlProDialog(Context context, boolean cancelable, OnCancelListener cancelListener){
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public static YGirlProDialog newInstance(Context context){
        dialog = new YGirlProDialog(context, R.style.y_girl_progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progressdialog_y_girl);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(null);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        lp.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(lp);
        return  dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost, and starts the imageview's background
        // animation. The layout must give that view an AnimationDrawable background or the cast
        // fails.
        ImageView imageView = (ImageView) findViewById(R.id.imageview);
        AnimationDrawable spinner=(AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

	public void showProgressDialog() {
		this.show();
	}

	public void dismissProgressDialog() {
		this.dismiss();
	}

	@Override
	public void show2(boolean cancelable, DialogInterface.OnCancelListener listener) {
		this.setCancelable(cancelable);
		this.setOnCancelListener(listener);
		this.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
}
