// Stand-in for JPush's JPushInterface: stopped/resumed state and tags kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static boolean stopped;
    private static boolean resumed;
    private static final Set<String> tags = new HashSet<>();

    public static void init(Context context) {
        stopped = false;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Page resumed (statistics). */
    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    /** Keeps the non-empty tags of at most 40 characters. */
    public static Set<String> filterValidTags(Set<String> tags) {
        HashSet<String> valid = new HashSet<>();
        if (tags != null) {
            for (String t : tags) {
                if (t != null && !t.trim().isEmpty() && t.length() <= 40) valid.add(t);
            }
        }
        return valid;
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags.clear();
        if (newTags != null) tags.addAll(newTags);
        // Calls back at once on the caller's thread with code 0, whereas JPush reports the result
        // asynchronously.
        if (callback != null) callback.gotResult(0, null, getTags());
    }

    public static Set<String> getTags() {
        return new HashSet<>(tags);
    }
}
