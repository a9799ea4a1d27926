/*
 * Lets a supplier confirm a withdrawal of an amount passed in by the starting intent. Tapping
 * apply sends that amount to the server. On success it posts a refresh event over EventBus and
 * shows a dialog whose button type 1 closes the page; on failure it shows the error text inline.
 * The page also closes on back or on an ActivityFinishEvent with the FINISH action.
 */
package com.renretec.yeswant.activities.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.WidthdrawEvent;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.views.CommonDialog;

import de.greenrobot.event.EventBus;

/**
 * 供货商申请提现页面
 */

public class SupplierTradeWithdrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the "money" extra in onCreate and sent to the server as read. The starting intent
     * must carry extras, or getExtras() returns null and onCreate throws.
     */
    private String money;                         //本次申请提现金额

    @InjectView(R.id.id_back_img)
    ImageView mBackImg;                           //退出
    @InjectView(R.id.id_error_toast)
    TextView mErrorTv;                            //申请失败

    @InjectView(R.id.id_appley_money)
    TextView mAppleyMoneyTv;                        //本次申请提现金额
    @InjectView(R.id.id_appley_btn)
    TextView mAppleyTv;                             //申请提现


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_trade_withdraw);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        mBackImg.setOnClickListener(this);
        mAppleyTv.setOnClickListener(this);

        /** 获取本次申请提现金额 */
        money = this.getIntent().getExtras().getString("money");
        mAppleyMoneyTv.setText(money);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.id_back_img:
                finish();
                break;
            case R.id.id_appley_btn:                                    //申请提现
                applyWithdraw(money);
                break;
        }
    }

    /**
     * 供货商申请提现
     */
    private void applyWithdraw(String money) {
        // The loading dialog here can not be closed by a tap outside it.
        show2(false,null);
        addRequest(ServerApiManager.getInstance().applyTradeWithdraw(money, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                dismiss();
                // Success is the case where isNotFromCache(error) is false, the same test the
                // income summary uses; in the other case error.getErrorText() is read.
                if (!VolleyYesError.isNotFromCache(error)) {

                    // Posts a REFRESH action so that EventBus subscribers for WidthdrawEvent can
                    // reload their data.
                    EventBus.getDefault().post(new WidthdrawEvent(WidthdrawEvent.Action.REFRESH));

                    new CommonDialog(SupplierTradeWithdrawActivity.this, new CommonDialog.OnClickListener() {
                        @Override
                        public void onButtonClick(View contentView, int buttonType) {
                            // Only button type 1 finishes the activity; for other types the page
                            // stays open.
                            if (buttonType == 1) {
                                finish();
                            }
                        }
                    }).showTwoButtons(getString( R.string.re_appley_toast), "", getString( R.string.confirm ) );
                } else {
                    // Failures are shown in mErrorTv rather than a toast, and the page stays open,
                    // so apply can be tapped again.
                    mErrorTv.setVisibility(View.VISIBLE);
                    mErrorTv.setText(error.getErrorText());
                }
            }
        }), 3);
    }


    /**
     * Called on the main thread for each ActivityFinishEvent while the activity is registered;
     * only FINISH closes the page.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops event delivery once the activity is destroyed, matching the
        // register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
