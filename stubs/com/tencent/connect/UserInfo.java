// Stand-in for the QQ SDK's UserInfo: answers "cancelled" unless a test sets answer.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    /** For tests: what getUserInfo answers (see Tencent.loginAnswer). */
    public static Object answer;

    public UserInfo(Context context, QQToken token) {
    }

    /**
     * No request is sent here; the SDK fetches the user info online.
     */
    public void getUserInfo(IUiListener listener) {
        Tencent.answer(listener, answer);
    }
}
