/*
 * Plain holder for a version-update response: two version strings, a download URL, prompt text and
 * two flags, with getters and setters and no logic of its own.
 */
package com.renretec.yeswant.models;

/**
 * 版本更新
 */
public class AppUpdata extends BaseData {
    /**
     * Fixed string constant that other code can use as a key for this object.
     */
    public static final String KEY_APPUPDATA = "KEY_APPUPDATA";

    private String app_version;       //客户端App版本号
    private String app_inner_version;       //客户端App内部版本号
    private String app_download_url;    //app下载地址
    private String app_upgrade_content; //升级提示
    /**
     * Read through isApp_force_upgrade; it is false until something sets it.
     */
    private boolean app_force_upgrade;
    private boolean is_upgrade;

    /**
     * This getter is named after the field itself rather than isIs_upgrade, so callers use
     * is_upgrade().
     */
    public boolean is_upgrade() {
        return is_upgrade;
    }

    public void setIs_upgrade(boolean is_upgrade) {
        this.is_upgrade = is_upgrade;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_inner_version() {
        return app_inner_version;
    }

    public void setApp_inner_version(String app_inner_version) {
        this.app_inner_version = app_inner_version;
    }

    public boolean isApp_force_upgrade() {
        return app_force_upgrade;
    }

    public void setApp_force_upgrade(boolean app_force_upgrade) {
        this.app_force_upgrade = app_force_upgrade;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public String getApp_upgrade_content() {
        return app_upgrade_content;
    }

    public void setApp_upgrade_content(String app_upgrade_content) {
        this.app_upgrade_content = app_upgrade_content;
    }
}
