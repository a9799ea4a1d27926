package com.renretec.yeswant.manager;

import com.renretec.yeswant.utils.SharePFUtil;

/**
 * App-wide settings that outlive the signed-in account, kept in shared preferences.
 */
public class AppCommonSettingManager {

    private static final String PREF_FILE = "app_common_setting";

    /** When the update check and share config last ran, in ms; 0 before the first run. */
    public static long getLastCheckTime() {
        return (Long) SharePFUtil.getValue(PREF_FILE, "last_check_time", 0L);
    }

    public static void setLastCheckTime(long timeMs) {
        SharePFUtil.putValue(PREF_FILE, "last_check_time", timeMs);
    }

    public static void setAuthorize(boolean authorized) {
        SharePFUtil.putValue(PREF_FILE, "authorize", authorized);
    }

    public static boolean isShowedLookDetailIndicatorImg() {
        return (Boolean) SharePFUtil.getValue(PREF_FILE, "look_detail_indicator_showed", false);
    }

    public static void setShowedLookDetailIndicatorImg(boolean showed) {
        SharePFUtil.putValue(PREF_FILE, "look_detail_indicator_showed", showed);
    }

    /** Set when the stored account must be dropped at the next launch. */
    public static boolean shouldClearAccount() {
        return (Boolean) SharePFUtil.getValue(PREF_FILE, "should_clear_account", false);
    }

    public static void setShouldClearAccount(boolean clear) {
        SharePFUtil.putValue(PREF_FILE, "should_clear_account", clear);
    }
}
