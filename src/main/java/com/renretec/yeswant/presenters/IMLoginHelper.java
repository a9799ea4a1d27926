/*
 * login2 reports only success, and a login error posts nothing, so a subscriber waiting for
 * IMLOGIN_SUCCESS never hears back after a failure. The status listener is set on the shared
 * TIMManager and is static, so registering again replaces the previous listener. Both status
 * events are posted on the default EventBus, and the screen that subscribes to them decides what
 * happens.
 */
package com.renretec.yeswant.presenters;

import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

import de.greenrobot.event.EventBus;

/**
 * Signs the account in and out of the IM service. A successful sign-in posts LoginEvent
 * IMLOGIN_SUCCESS; being forced offline or an expired signature posts the LiveEvent that makes
 * BaseActivity sign the user out.
 */
public class IMLoginHelper {

    public void login2(String identifier, String userSig) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new LoginEvent(LoginEvent.Action.IMLOGIN_SUCCESS));
            }
        });
    }

    public static void registerUserStatusListener() {
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.ACTION_FORCE_OFFLINE));
            }

            @Override
            public void onUserSigExpired() {
                EventBus.getDefault().post(new LiveEvent(LiveEvent.Action.ACTION_SIG_EXPIRED));
            }
        });
    }

    public static void logout2() {
        // No callback is passed, so the outcome of the logout is not observed.
        TIMManager.getInstance().logout(null);
    }
}
