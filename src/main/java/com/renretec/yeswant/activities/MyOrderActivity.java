/*
 * Shows a menu screen whose three rows open web pages, with their URLs taken from an Order fetched
 * from the server in onCreate. Until that request returns a non-null Order without an error, the
 * order field stays null and row taps do nothing. A tap whose URL is empty is also ignored. An
 * accepted tap logs an analytics event and opens the page through openWebPage. The activity
 * registers on the event bus in onCreate, unregisters in onDestroy and finishes on a FINISH event.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Order;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class MyOrderActivity extends BaseActivity {
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    /**
     * Null until the loadOrder callback stores a non-null result; each row handler checks it
     * before reading a URL.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Must run before setupTitleBar, which uses backBtn and titleText.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        setupTitleBar();
        loadOrder();
    }

    private void setupTitleBar() {
        backBtn.setVisibility(View.VISIBLE);
        titleText.setText("YES! 海外直购");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.rl_my_order)
    public void onIntoOrder() {
        if (order != null && !TextUtils.isEmpty(order.getOrder_url())) {
            MobclickAgent.onEvent(this, "MyOrder");
            openWebPage(order.getOrder_url());
        }
    }

    @OnClick(R.id.rl_help_center)
    public void onIntoHelpCenter() {
        if (order != null && !TextUtils.isEmpty(order.getHelp_url())) {
            MobclickAgent.onEvent(this, "HelpCenter");
            openWebPage(order.getHelp_url());
        }
    }

    @OnClick(R.id.rl_about)
    public void onIntoAbout() {
        if (order != null && !TextUtils.isEmpty(order.getAbout_the_sea())) {
            MobclickAgent.onEvent(this, "AboutYESHaiWaiShop");
            openWebPage(order.getAbout_the_sea());
        }
    }

    @OnClick(R.id.back_btn)
    public void onBack() {
        finish();
    }

    /**
     * Every page opens in CommonWebViewActivity with the same extras: the title shown, sharing
     * hidden, cache model 2 and the given url.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.CACHE_MODEL_EXTRA_KEY, 2);
        intent.putExtra(CommonWebViewActivity.SHOW_TITLE_EXTRA_KEY, true);
        intent.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, url);
        intent.putExtra(CommonWebViewActivity.SHOW_SHARE_EXTRA_KEY, false);
        startActivity(intent);
    }

    private void loadOrder() {
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getOrder(new HttpManager.IResponseListener<Order>() {
            @Override
            public void onResult(Order order, YesError error) {
                // Closes the progress indicator before the result is checked, so it closes on both
                // success and error.
                dismiss();
                if (error == null) {
                    // A null order without an error leaves the field as it was, which is null on
                    // this first load, so row taps stay inert.
                    if (order != null) {
                        MyOrderActivity.this.order = order;
                    }
                } else {
                    ToastUtil.show(MyOrderActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }

    /**
     * Closes this screen when any FINISH action is posted on the bus; other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
