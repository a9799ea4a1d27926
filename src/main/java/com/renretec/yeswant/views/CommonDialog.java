/*
 * Wraps one AlertDialog whose window gets the common_alert_dialog layout, in three forms: two
 * buttons, one button, or two buttons with caller-chosen text colors. Each show method makes the
 * dialog non-cancelable, so it closes only through a button or dismiss(). Button taps reach
 * onClick, which reports index 0 for the left view and 1 for the right view to the listener, then
 * dismisses.
 */
package com.renretec.yeswant.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renretec.yeswant.R;

public class CommonDialog implements View.OnClickListener {

    /**
     * May be null; onClick then ignores all taps.
     */
    OnClickListener listener;

    public interface OnClickListener{
        public void onButtonClick(View view, int index);
    }

    Dialog dialog;

    private Context context;

    public CommonDialog(Context context,OnClickListener listener) {
        this.context = context;
        this.listener=listener;
        dialog = new AlertDialog.Builder(this.context).create();
    }


    /**
     * The dialog is shown before setContentView, and the lookups come after it, since the views
     * exist only once the layout is set.
     */
    public void showTwoButtons(CharSequence topTvText , CharSequence bottomLeftText , CharSequence bottomRightText) {
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(R.layout.common_alert_dialog);

        ((TextView) dialog.findViewById(R.id.top_tv)).setText(topTvText);
        TextView bottomLeftTv = ((TextView) dialog.findViewById(R.id.bottom_left_tv));
        bottomLeftTv.setText(bottomLeftText);
        bottomLeftTv.setOnClickListener(this);
        TextView bottomRightTv = ((TextView) dialog.findViewById(R.id.bottom_right_tv));
        bottomRightTv.setText(bottomRightText);
        bottomRightTv.setOnClickListener(this);
    }

    public void showSingleButton(CharSequence topTvText , CharSequence bottomRightText) {
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(R.layout.common_alert_dialog);

        ((TextView) dialog.findViewById(R.id.top_tv)).setText(topTvText);
        ((TextView) dialog.findViewById(R.id.bottom_left_tv)).setVisibility(View.GONE);
        // With the left view gone, the only button is the right view, so its taps always report
        // index 1.
        TextView bottomRightTv = ((TextView) dialog.findViewById(R.id.bottom_right_tv));
        bottomRightTv.setText(bottomRightText);
        bottomRightTv.setOnClickListener(this);
    }


    public void showColoredButtons(CharSequence topTvText , CharSequence bottomLeftText , CharSequence bottomRightText , String bottomLeftTextColor , String bottomRightTextColor) {
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(R.layout.common_alert_dialog);

        ((TextView) dialog.findViewById(R.id.top_tv)).setText(topTvText);
        TextView bottomLeftTv = ((TextView) dialog.findViewById(R.id.bottom_left_tv));
        bottomLeftTv.setText(bottomLeftText);
        // parseColor accepts strings such as "#ff0000" and throws IllegalArgumentException for
        // text it cannot read. By this point the dialog is already showing.
        bottomLeftTv.setTextColor(Color.parseColor(bottomLeftTextColor));
        bottomLeftTv.setOnClickListener(this);
        TextView bottomRightTv = ((TextView) dialog.findViewById(R.id.bottom_right_tv));
        bottomRightTv.setText(bottomRightText);
        bottomRightTv.setTextColor(Color.parseColor(bottomRightTextColor));
        bottomRightTv.setOnClickListener(this);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // With a null listener, taps do nothing. Since the dialog is not cancelable, it then stays
        // up until dismiss() is called.
        if(listener!=null){
            int id = view.getId();
            if (id == R.id.bottom_left_tv) {
                // The listener runs before dismiss, so it still sees the dialog showing.
                listener.onButtonClick(view,0);
                dismiss();
            } else if (id == R.id.bottom_right_tv) {
                listener.onButtonClick(view,1);
                dismiss();
            }
        }
    }
}
