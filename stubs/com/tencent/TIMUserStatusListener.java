// Stand-in for Tencent IM's TIMUserStatusListener: told when the account is forced offline or its signature expires.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();
    void onUserSigExpired();
}
