// Stand-in for the QQ SDK's QQToken.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken, expiresIn, openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() { return accessToken; }
    public void setOpenId(String openId) { this.openId = openId; }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
