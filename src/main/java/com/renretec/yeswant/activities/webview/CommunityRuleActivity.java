/*
 * Shows the community rules page, optionally as a gate before posting. When the gate extra is set,
 * which is the default, the right-hand button reads agree; agreeing records that the rules need
 * not be shown again, opens PostActivity and closes this screen.
 */
package com.renretec.yeswant.activities.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.PostActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.manager.DataManager;

public class CommunityRuleActivity extends CommonWebViewActivity {

    @InjectView(R.id.right_tv)
    TextView toNextStep;

    boolean showCommunityRuleBeforePost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already loaded the intent URL; this replaces url, sets the title text
        // again and loads the rules page.
        url = HttpConstants.INSTANCE.communityRules;
        showCommunityRuleBeforePost = getIntent().getBooleanExtra("isShowCommunityRuleBeforePost",true);
        if(showCommunityRuleBeforePost){
            toNextStep.setVisibility(View.VISIBLE);
            toNextStep.setText(getString(R.string.agree));
        }
        topBarTitle.setText(title);
        webView.loadUrl(url);
    }

    @OnClick(R.id.right_tv)
    public void onRightTVClick(){
        DataManager.setShouldShowCommunityRule(false);
        startActivity(new Intent(this, PostActivity.class));
        hideKeyboardAndFinish(new EditText[0]);
    }

    /**
     * The back button is bound to onBack, so this override is reached through the page's script
     * bridge; in gate mode, going back counts as agreeing.
     */
    @Override
    public void onBackBtn() {
        if(showCommunityRuleBeforePost){
            onRightTVClick();
        }else {
            hideKeyboardAndFinish(new EditText[0]);
        }
    }

    @OnClick(R.id.back_btn)
    public void onBack(){
        hideKeyboardAndFinish(new EditText[0]);
    }
}
