/*
 * Shows a dialog, which cannot be cancelled, for opening a red envelope. show() installs the
 * layout and wires both buttons to onClick. The open button swaps its image, requests the
 * envelope's details through ServerApiManager, and pulses its own width with an endless animator
 * while waiting. When the request answers, dismiss() cancels the animator and closes the dialog,
 * and a returned envelope is handed to RedEnvelopeDetailActivity. show() must run before any
 * click, since the button fields are only assigned there.
 */
package com.renretec.yeswant.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeDetailActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.RedEnvelope;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

public class AppUpdataDialog implements View.OnClickListener {

    Dialog dialog;
    private Context mContext;
    ImageView imageView;
    ImageView reCloseBtn;
    RedEnvelope mRedEnvelope;
    /**
     * Null until the first open click; dismiss() cancels it so the endless animation stops with
     * the dialog.
     */
    ObjectAnimator mAnimWidth1;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hb_open_btn) {
            imageView.setBackgroundResource(R.mipmap.hb_open_btn1);
            // The request starts before the animation, so the pulsing serves as the waiting
            // indicator until the callback dismisses the dialog.
            loadDatas();
            // Animates ViewWrapper's "width" property from 0 to the button's current measured
            // width, then back, every 300 ms. For a 120 px button this gives 0→120→0 repeatedly
            // until cancelled.
            mAnimWidth1 = ObjectAnimator.ofInt(
                    new ViewWrapper(imageView), "width",
                    new int[] { 0, imageView.getWidth() });
            mAnimWidth1.setRepeatCount(ValueAnimator.INFINITE);
            mAnimWidth1.setRepeatMode(ValueAnimator.REVERSE);
            mAnimWidth1.setDuration(300);
            mAnimWidth1.start();
        } else if (id == R.id.re_close_btn) {
            dismiss();
        }
    }

    private void loadDatas() {
        ServerApiManager.getInstance().getRedEnvelopeDetail(
                mRedEnvelope.getId(),
                new HttpManager.IResponseListener<RedEnvelope>() {

                    @Override
                    public void onResult(RedEnvelope response,
                            YesError error) {
                        // Closes the dialog before starting the detail screen. The screen opens
                        // only when a response arrives.
                        dismiss();
                        // The error argument is not read; any null response just leaves the dialog
                        // closed without navigating.
                        if (response == null) {
                            return;
                        }
                        Intent intent = new Intent(mContext,
                                RedEnvelopeDetailActivity.class);
                        // The whole returned envelope travels as an extra under "KEY_RedEnvelope",
                        // not the id used for the request.
                        intent.putExtra("KEY_RedEnvelope", response);
                        mContext.startActivity(intent);
                    }
                });
    }

    /**
     * Only builds the AlertDialog; the layout, button fields and listeners are set up later in
     * show().
     */
    public AppUpdataDialog(Context context, RedEnvelope RedEnvelope) {
        this.mContext = context;
        this.mRedEnvelope = RedEnvelope;
        dialog = new AlertDialog.Builder(mContext).create();
    }

    public void show() {
        // With cancelling off, back press and outside touches cannot close the dialog; only the
        // close button or the load result do.
        dialog.setCancelable(false);
        dialog.show();
        // The window's background and content are replaced after dialog.show(), so the
        // AlertDialog's own content set up on first show does not override this layout.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.getWindow().setContentView(R.layout.open_red_envelope_dialog);
        // These lookups only succeed after setContentView above, which is why the fields are
        // filled here and not in the constructor.
        imageView = (ImageView) dialog.findViewById(R.id.hb_open_btn);
        reCloseBtn = (ImageView) dialog.findViewById(R.id.re_close_btn);
        imageView.setOnClickListener(this);
        reCloseBtn.setOnClickListener(this);
    }

    public void dismiss() {
        if (mAnimWidth1 != null) {
            mAnimWidth1.cancel();
        }
        dialog.dismiss();
    }

    // Exposes the target's layout width/height as properties for ObjectAnimator.
    class ViewWrapper {
        View target;

        public ViewWrapper(View target) {
            this.target = target;
        }

        /**
         * ObjectAnimator reaches this through the "width" property name; it writes the layout
         * param and requests a new layout pass.
         */
        public void setWidth(int w) {
            target.getLayoutParams().width = w;
            target.requestLayout();
        }

        public int getWidth() {
            // Returns the layout param value, which can be MATCH_PARENT (-1) or WRAP_CONTENT (-2)
            // rather than pixels.
            return target.getLayoutParams().width;
        }

        public void setHeight(int h) {
            target.getLayoutParams().height = h;
            target.requestLayout();
        }

        public int getHeight() {
            return target.getLayoutParams().height;
        }
    }
}
