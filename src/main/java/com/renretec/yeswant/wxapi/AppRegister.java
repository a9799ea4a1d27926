/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast, creating a fresh
 * API instance on every call.
 */
package com.renretec.yeswant.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信注册监听
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI wx_api = WXAPIFactory.createWXAPI(context, null);
        wx_api.registerApp("YOUR_WX_APP_ID");
    }

}
