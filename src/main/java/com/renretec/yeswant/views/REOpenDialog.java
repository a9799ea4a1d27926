/*
 * Shows a dialog with the envelope's title and subtitle and two buttons. Both buttons dismiss it;
 * the one with id close also starts RedEnvelopeDetailActivity with the envelope.
 */
package com.renretec.yeswant.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeDetailActivity;
import com.renretec.yeswant.models.RedEnvelope;

/** Offers to open an unclaimed red envelope; opening shows its detail screen. */
public class REOpenDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final RedEnvelope redEnvelope;

    public REOpenDialog(Context context, RedEnvelope redEnvelope) {
        super(context, R.style.wheelDialog);
        this.context = context;
        this.redEnvelope = redEnvelope;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after setContentView, so the layout must contain title_tv,
        // message_tv, close and cancle.
        setContentView(R.layout.dialog_open_coupon);
        // Touching outside closes the dialog without opening the envelope.
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.title_tv)).setText(redEnvelope.getTitle());
        ((TextView) findViewById(R.id.message_tv)).setText(redEnvelope.getSub_title());
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            // The envelope travels as an intent extra under KEY_RedEnvelope, and the detail screen
            // must read that same key.
            context.startActivity(new Intent(context, RedEnvelopeDetailActivity.class).putExtra("KEY_RedEnvelope", redEnvelope));
        }
        dismiss();
    }
}
