/*
 * Holds the openid, access and refresh tokens and expires_in of an authorisation, and reports
 * whether the minimum needed to use it is present.
 */
package com.renretec.yeswant.models;

import android.text.TextUtils;

public class WXAuthInfo extends BaseData<WXAuthInfo> {
    private String openid;
    private String access_token;
    private String refresh_token;
    private long expires_in;

    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public String getRefresh_token() { return refresh_token; }
    public void setRefresh_token(String refresh_token) { this.refresh_token = refresh_token; }
    public long getExpires_in() { return expires_in; }
    public void setExpires_in(long expires_in) { this.expires_in = expires_in; }

    /**
     * Requires a non-empty access_token and openid; refresh_token and expires_in are ignored, so
     * an expired token still counts as valid.
     */
    public boolean isValid() { return !TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid); }
}
