/*
 * Holds an openid, an access token and an expires_in value as plain fields; nothing here checks
 * them or turns expires_in into a point in time.
 */
package com.renretec.yeswant.models;

public class QQAuthInfo extends BaseData {
    private String openid;
    private String access_token;
    private long expires_in;

    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public long getExpires_in() { return expires_in; }
    public void setExpires_in(long expires_in) { this.expires_in = expires_in; }
}
