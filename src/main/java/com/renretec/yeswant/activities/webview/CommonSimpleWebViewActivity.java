/*
 * A variant of the web screen that hides the top bar and loads the intent's url after the parent's
 * onCreate. Both back paths, the overridden onBackBtn and the injected onBack, hide the keyboard
 * with an empty EditText array and finish.
 */
package com.renretec.yeswant.activities.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import com.renretec.yeswant.R;

import butterknife.OnClick;

public class CommonSimpleWebViewActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // url is re-read unprocessed from the intent, so loadUrl below receives the extra exactly
        // as given, or null when it is missing.
        url = intent.getStringExtra("url");
        topBarLayout.setVisibility(View.GONE);

        webView.loadUrl(url);
    }

    @Override
    public void onBackBtn() {
        hideKeyboardAndFinish(new EditText[0]);
    }


    @OnClick(R.id.back_btn)
    public void onBack() {
        hideKeyboardAndFinish(new EditText[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
