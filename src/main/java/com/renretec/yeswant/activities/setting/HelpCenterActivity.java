/*
 * A help-center screen whose two rows each record an analytics event and open a web page in
 * CommonH5WebViewActivity. onCreate binds the views, registers with EventBus and sets the title.
 * Click handlers bound through ButterKnife lead to openWebPage, which passes the address, the page
 * title and a sharing flag as intent extras. An ActivityFinishEvent with the FINISH action closes
 * the screen, and onDestroy unregisters from EventBus.
 */
package com.renretec.yeswant.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class HelpCenterActivity extends BaseActivity {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        ButterKnife.inject(this);
        // Registering here lets onEventMainThread close this screen when other code posts a finish
        // event; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        // The back button is made visible explicitly in code.
        backBtn.setVisibility(View.VISIBLE);
        titleText.setText("帮助中心");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.rl_help_center)
    public void onIntoHelpCenter(){
        MobclickAgent.onEvent(this,"HelpCenter");
        // The page shown here is the rules for starting a rights claim, taken from HttpConstants.
        openWebPage(HttpConstants.INSTANCE.rightRule, "维权发起规则");
    }

    @OnClick(R.id.rl_about)
    public void onIntoAbout(){
        MobclickAgent.onEvent(this,"AboutYESHaiWaiShop");
        openWebPage(HttpConstants.INSTANCE.userSerAgree, "YES想要用户服务协议");
    }

    @OnClick(R.id.back_btn)
    public void onBack() {
        finish();
    }

    /**
     * The address and title travel under the extra keys "url" and "title", and "hasShareBtn" is
     * always false for the pages opened here.
     */
    private void openWebPage(String url,String pageTitle) {
        Intent intent = new Intent(this, CommonH5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",pageTitle);
        intent.putExtra("hasShareBtn", false);
        startActivity(intent);
    }

    /**
     * A FINISH action closes this screen; any other action is ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
