/*
 * Handles WeChat payment callbacks. onCreate gives the launching intent to ShareHelper with this
 * activity as the handler. onResp maps the result to a toast, announces success on the default
 * EventBus, and closes.
 */
package com.renretec.yeswant.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.event.RechargeEvent;
import com.renretec.yeswant.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * 微信支付回调
 * 
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareHelper.getInstance().handleWeixinIntent(getIntent(), this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only responses of type 5 set a message. Codes 0, -1 and -2 choose the success, failure
		// and cancel strings.
		int resId = 0;
		if(resp.getType() == 5){
			if(resp.errCode == 0){
				resId = R.string.payment_success;
				// Only success posts an event; failure and cancel post nothing to subscribers.
				EventBus.getDefault().post(new RechargeEvent(RechargeEvent.Action.SUCCESS));

			}else if(resp.errCode == -1){
				resId = R.string.payment_failure;
				
			}else if(resp.errCode == -2){
				resId = R.string.payment_cancel;
			}
		}
		
		ToastUtil.show(this, resId);
		finish();			
	}
}
