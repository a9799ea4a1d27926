/*
 * Handles callbacks from WeChat for both login and sharing. onCreate gives the launching intent to
 * ShareHelper with this activity as the handler, and the response arrives in onResp. A successful
 * login runs two chained server requests: it exchanges the code for a token, then fetches user
 * info. Each result is saved through WXKeeper, and the outcome goes to the app in a broadcast
 * limited to this package. Other results only pick a toast message. Every path ends in finish(),
 * so the activity serves one callback.
 */
package com.renretec.yeswant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.common.share.WXKeeper;
import com.renretec.yeswant.models.WXAuthInfo;
import com.renretec.yeswant.models.WXUserInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调处理Activity
 * 
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the handler means the SDK calls onReq or onResp on this activity for the
        // launching intent.
        ShareHelper.getInstance().handleWeixinIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }


    @Override
    public void onResp(BaseResp resp) {
    	// The default is the share-failure text. For example, a share response with
    	// ERR_USER_CANCEL keeps share_fail, because only auth responses change the string in that
    	// case.
    	int resString = R.string.share_fail;
        // A response of type 2 skips the switch and the toast. It broadcasts no user info with the
        // not-logged-in message and closes.
        if(resp.getType() == 2){
        	sendResultBroadcast(null, getResources().getString(R.string.str_wechat_no_login));
        	finish();
        	return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:

                // 如果是分享,在分享回调中提示成功
                if (resp instanceof SendAuth.Resp) {
                	resString = R.string.wx_errcode_success;
                    final String code = ((SendAuth.Resp) resp).code;
                    // The one-time code from the auth response is exchanged using the
                    // "authorization_code" grant type.
                    ServerApiManager.getInstance().requestAccessToken(code, "authorization_code", new HttpManager.IResponseListener<WXAuthInfo>() {
                        @Override
                        public void onResult(final WXAuthInfo authInfo, YesError error) {
                            if (error != null) {
                                sendResultBroadcast(null, error.getDescription());
                            } else {
                                // The token is stored before the user-info request, so it stays
                                // saved even if that second request fails.
                                WXKeeper.saveToken(authInfo);
                                ServerApiManager.getInstance().requestUserInfo(authInfo, new HttpManager.IResponseListener<WXUserInfo>() {
                                    @Override
                                    public void onResult(WXUserInfo userInfo, YesError error) {
                                        if (error != null) {
                                            // userInfo is passed on as received, which may be
                                            // null, together with the error description.
                                            sendResultBroadcast(userInfo, error.getDescription());
                                        } else {
                                            // The token is attached so the saved and broadcast
                                            // user object holds both parts. An empty error string
                                            // tells receivers it succeeded.
                                            userInfo.setWxAuthInfo(authInfo);
                                            WXKeeper.saveUserInfo(userInfo);
                                            sendResultBroadcast(userInfo, "");
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                	// Any successful response that is not an auth response is reported as a share
                	// success.
                	resString = R.string.share_success;
                	if(getIntent() != null && getIntent().getExtras() != null){
                		String resType = getIntent().getExtras()
                				.getString("_wxapi_baseresp_transaction");
                		if(!TextUtils.isEmpty(resType)){
                			if ("wxfriend".equals(resType)) {
								
							}else if ("wxfriend_circle".equals(resType)) {
								
							}
                		}
                	}
                }
                
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                if (resp instanceof SendAuth.Resp) {
                	resString = R.string.wx_errcode_cancel;
                    sendResultBroadcast(null, "微信授权取消");
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:

                if (resp instanceof SendAuth.Resp) {
                    sendResultBroadcast(null, "微信拒绝授权");
                }
                // Unlike cancel and the default case, deny sets its message for every response
                // type, not only auth.
                resString = R.string.wx_errcode_deny;
                break;
            default:
                if (resp instanceof SendAuth.Resp) {
                	resString = R.string.wx_errcode_unknown;
                    sendResultBroadcast(null, "微信未知错误");
                }
                break;
        }
        // Exactly one toast is shown per response that reaches the switch.
        ToastUtil.show(this, getString(resString));
        finish();
    }

    /**
     * The broadcast uses a fixed action and setPackage, so only this app's receivers get it. It
     * carries the "wxuserinfo" extra (possibly null) and the "error" extra, which is empty on
     * success.
     */
    private void sendResultBroadcast(WXUserInfo userInfo, String error) {
        Intent in = new Intent("android.intent.action.wxreceiver");
        in.setPackage(getPackageName());
        in.putExtra("wxuserinfo", userInfo);
        in.putExtra("error", error);
        sendBroadcast(in);
    }
}
