// Stand-in for the Weibo SDK's SsoHandler: sign-in answers "cancelled" unless a test sets answer.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    /** For tests: null = onCancel, a Bundle = onComplete(it), a WeiboException = onWeiboException(it). */
    public static Object answer;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * Answers at once, without opening the Weibo client, unlike the real SDK, whose answer comes
     * back through authorizeCallBack.
     */
    public void authorizeClientSso(WeiboAuthListener listener) {
        if (answer instanceof Bundle) listener.onComplete((Bundle) answer);
        else if (answer instanceof WeiboException) listener.onWeiboException((WeiboException) answer);
        else listener.onCancel();
    }

    /**
     * Does nothing here, because authorizeClientSso has already answered.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
