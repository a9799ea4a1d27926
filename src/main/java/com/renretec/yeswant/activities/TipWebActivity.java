/*
 * Turns a Tip extra into the url and title extras that CommonWebViewActivity reads, then lets the
 * base load the page.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;

import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.models.Tip;

/** Opens the page of the tip in the "key_tip" extra (its url, titled with its name). */
public class TipWebActivity extends CommonWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tip tip = (Tip) getIntent().getSerializableExtra("key_tip");
        if (tip != null) {
            // Written before super.onCreate so the extras are already in the intent. Without a tip
            // the intent passes through unchanged.
            getIntent().putExtra(URL_EXTRA_KEY, tip.getUrl()).putExtra(TITLE_EXTRA_KEY, tip.getName());
        }
        super.onCreate(savedInstanceState);
    }
}
