// Stand-in for the QQ SDK's Tencent: sign-in answers "cancelled" unless a test sets loginAnswer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** For tests: what login answers; null = onCancel, a UiError = onError, anything else = onComplete(it). */
    public static Object loginAnswer;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Calls the listener at once from loginAnswer, before returning; the SDK instead opens QQ or a
     * web sign-in page.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        answer(listener, loginAnswer);
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** True when the QQ app is installed, as the SDK checks. */
    public boolean isSupportSSOLogin(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Always false here; the SDK handles its sign-in result in this call.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void answer(IUiListener listener, Object answer) {
        if (listener == null) return;
        if (answer == null) listener.onCancel();
        else if (answer instanceof UiError) listener.onError((UiError) answer);
        else listener.onComplete(answer);
    }
}
