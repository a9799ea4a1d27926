// Stand-in for XG push's XGPushManager: registration and tags kept in memory; nothing is pushed from outside.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class XGPushManager {
    static String account;
    static boolean registered;
    static final Set<String> tags = new HashSet<>();

    /**
     * Only sets a flag here; the real SDK registers with the push server and reports through
     * onRegisterResult.
     */
    public static void registerPush(Context context) {
        registered = true;
    }

    public static void registerPush(Context context, String account) {
        XGPushManager.account = account;
        registered = true;
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static Set<String> getTags() {
        return new HashSet<>(tags);
    }
}
