/*
 * Always opens the red envelope rules page by writing its url into the intent before the common
 * web view starts.
 */
package com.renretec.yeswant.activities.webview;

import android.os.Bundle;

import com.renretec.yeswant.common.cons.HttpConstants;

/** The red envelope rules page (HttpConstants.redPacketRule) in the common web view. */
public class RedEnvelopeRuleActivity extends CommonWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Overwrites any url the caller passed, and must come before super.onCreate.
        getIntent().putExtra(URL_EXTRA_KEY, HttpConstants.INSTANCE.redPacketRule);
        super.onCreate(savedInstanceState);
    }
}
