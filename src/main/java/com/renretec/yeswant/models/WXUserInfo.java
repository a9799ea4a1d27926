/*
 * A WX user profile that carries its own WXAuthInfo. isValid needs both a profile openid and valid
 * auth, so a profile without auth always fails.
 */
package com.renretec.yeswant.models;

import android.text.TextUtils;

public class WXUserInfo extends BaseData<WXUserInfo> {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private String province;
    private String city;
    /**
     * Stored as an int, unlike the gender strings in QQUserInfo and SinaUserInfo; no values are
     * mapped here.
     */
    private int sex;
    private WXAuthInfo wxAuthInfo;

    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getUnionid() { return unionid; }
    public void setUnionid(String unionid) { this.unionid = unionid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimgurl() { return headimgurl; }
    public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public WXAuthInfo getWxAuthInfo() { return wxAuthInfo; }
    public void setWxAuthInfo(WXAuthInfo wxAuthInfo) { this.wxAuthInfo = wxAuthInfo; }

    /**
     * Checks the profile's own openid, then delegates to wxAuthInfo.isValid, which needs a
     * non-empty access_token and openid. The two openids are never compared, so a mismatch still
     * passes.
     */
    public boolean isValid() { return !TextUtils.isEmpty(openid) && wxAuthInfo != null && wxAuthInfo.isValid(); }
}
