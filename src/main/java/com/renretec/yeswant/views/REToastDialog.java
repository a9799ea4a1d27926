/*
 * Shows a non-cancelable red-envelope dialog whose top and button texts depend on a type string,
 * then handles its two buttons. show(type) records the type, and onClick reads it again to choose
 * the activity to open. Either button marks the dialog as shown through DataManager, and every
 * click ends by dismissing it.
 */
package com.renretec.yeswant.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeListActivity;
import com.renretec.yeswant.activities.webview.RedEnvelopeRuleActivity;
import com.renretec.yeswant.manager.DataManager;

public class REToastDialog implements View.OnClickListener {

    private Context context;
    /**
     * The AlertDialog is created once in the constructor and reused by each show call.
     */
    Dialog dialog;
    private String entryType;

    public REToastDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(this.context).create();
    }

    public void show(String type) {
        this.entryType = type;
        // With cancelable set to false, back and outside touches do not close the dialog, so only
        // the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The custom layout replaces the window content only after show(). The findViewById
        // lookups below depend on that layout, so they must run after this line.
        dialog.getWindow().setContentView(R.layout.red_envelope_dialog);
        TextView topTextView = (TextView) dialog.findViewById(R.id.top_tv);
        TextView bottomLeftTextView = (TextView) dialog
                .findViewById(R.id.bottom_left_tv);
        TextView bottomRightTextView = (TextView) dialog
                .findViewById(R.id.bottom_right_tv);

        // A type matching none of these strings leaves the top text as the layout supplies it.
        if ("redenvelope_incentives".equals(type)) {
            topTextView.setText("恭喜你获得一个新人见面红包");
        } else if ("redenvelope_ranking_list".equals(type)) {
            topTextView.setText("恭喜你搭配上榜，获得一个红包");
        } else if ("redenvelope_editor_choices".equals(type)) {
            topTextView.setText("恭喜你搭配被加精，获得一个红包");
        }
        bottomLeftTextView.setText("等会在拆");
        bottomRightTextView.setText("去拆红包");

        // "InitialEntry" overrides all three texts with string resources, including the button
        // labels set just above.
        if ("InitialEntry".equals(type)) {
            topTextView.setText(context.getString(R.string.indicator_red_evnelope_doc1));
            bottomLeftTextView.setText(context.getString(R.string.indicator_red_evnelope_doc2));
            bottomRightTextView.setText(context.getString(R.string.indicator_red_evnelope_doc3));
        }
        bottomLeftTextView.setOnClickListener(this);
        bottomRightTextView.setOnClickListener(this);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // This flag is set before the switch, so the "later" button records it as well.
        DataManager.setRedEnvelopeDialogShown("true");
        switch (view.getId()) {
            case R.id.bottom_left_tv:
                break;
            case R.id.bottom_right_tv:
                // The type saved by show() picks the destination: the rules screen for the initial
                // entry, otherwise the red envelope list.
                if ("InitialEntry".equals(entryType)) {
                    Intent intent = new Intent(context, RedEnvelopeRuleActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, RedEnvelopeListActivity.class);
                    context.startActivity(intent);
                }
                break;

            default:
                break;
        }
        dismiss();
    }

}
