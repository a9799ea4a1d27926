// Stand-in for Tencent IM's TIMGroupManager: group (live room) membership kept in this process.
package com.tencent;

import java.util.HashSet;
import java.util.Set;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Set<String> joined = new HashSet<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always succeeds at once here; the real SDK sends the request to the server, which can refuse
     * it.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        synchronized (this) { joined.add(groupId); }
        answer(callback);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        synchronized (this) { joined.remove(groupId); }
        answer(callback);
    }

    private static void answer(final TIMCallBack callback) {
        if (callback != null) TIMManager.post(new Runnable() { public void run() { callback.onSuccess(); } });
    }
}
