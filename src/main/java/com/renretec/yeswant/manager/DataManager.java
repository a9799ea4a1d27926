package com.renretec.yeswant.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.utils.SharePFUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One-time hints and the post page's last choices, kept in shared preferences across runs.
 */
public class DataManager {

    private static final String PREF_FILE = "data_manager";

    private static boolean loaded;

    private static boolean getBoolean(String key, boolean defaultValue) {
        return (Boolean) SharePFUtil.getValue(PREF_FILE, key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        SharePFUtil.putValue(PREF_FILE, key, value);
    }

    /** Whether the app's initial data is loaded for the signed-in account; reset on login. */
    public static void setLoaded(boolean isLoaded) {
        loaded = isLoaded;
    }

    public static boolean isShowDetailDialog() {
        return getBoolean("show_detail_dialog", true);
    }

    public static void setShowDetailDialog(boolean show) {
        putBoolean("show_detail_dialog", show);
    }

    public static boolean isLoginRefreshPending() {
        return getBoolean("login_refresh_pending", false);
    }

    public static void setLoginRefreshPending(boolean pending) {
        putBoolean("login_refresh_pending", pending);
    }

    /** True while the community rule page is still to be shown before posting. */
    public static boolean shouldShowCommunityRule() {
        return getBoolean("show_community_rule", true);
    }

    public static void setShouldShowCommunityRule(boolean show) {
        putBoolean("show_community_rule", show);
    }

    public static boolean isShowDoubleToast() {
        return getBoolean("show_double_toast", true);
    }

    public static void setShowDoubleToast(boolean show) {
        putBoolean("show_double_toast", show);
    }

    public static boolean shouldShowGuide(String accountKey) {
        return getBoolean("show_guide_" + accountKey, true);
    }

    public static void setShowGuide(String accountKey, boolean show) {
        putBoolean("show_guide_" + accountKey, show);
    }

    public static void setRedEnvelopeDialogShown(String shown) {
        SharePFUtil.putValue(PREF_FILE, "red_envelope_dialog_shown", shown);
    }

    public static String getPostPagePreSelectedRole() {
        return (String) SharePFUtil.getValue(PREF_FILE, "post_pre_role", "");
    }

    public static void setPostPagePreSelectedRole(String role) {
        SharePFUtil.putValue(PREF_FILE, "post_pre_role", role);
    }

    public static boolean getPostPagePreIsShareToSina() {
        return getBoolean("post_pre_share_sina", false);
    }

    public static void setPostPagePreIsShareToSina(boolean share) {
        putBoolean("post_pre_share_sina", share);
    }

    public static boolean getPostPagePreIsShareToWx() {
        return getBoolean("post_pre_share_wx", false);
    }

    public static void setPostPagePreIsShareToWx(boolean share) {
        putBoolean("post_pre_share_wx", share);
    }

    public static List<Tag> getPostPageHistoryTags() {
        String json = (String) SharePFUtil.getValue(PREF_FILE, "post_history_tags", "");
        List<Tag> tags = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, Tag.class);
        return tags == null ? new ArrayList<Tag>() : tags;
    }

    public static void setPostPageHistoryTags(List<Tag> tags) {
        SharePFUtil.putValue(PREF_FILE, "post_history_tags", JSON.toJSONString(tags));
    }
}
