/*
 * A profile with name, large avatar, location and gender that carries its own SinaAuthInfo. The
 * profile counts as usable only when that auth info is complete.
 */
package com.renretec.yeswant.models;

import android.text.TextUtils;

public class SinaUserInfo extends BaseData<SinaUserInfo> {
    private String name;
    private String avatar_large;
    private String location;
    private String gender;
    private SinaAuthInfo authInfo;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar_large() { return avatar_large; }
    public void setAvatar_large(String avatar_large) { this.avatar_large = avatar_large; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public SinaAuthInfo getAuthInfo() { return authInfo; }
    public void setAuthInfo(SinaAuthInfo authInfo) { this.authInfo = authInfo; }

    /**
     * Checks only the nested auth info, which must be non-null with a non-empty uid and
     * access_token. An empty name or avatar still passes, and expires_in is never looked at.
     */
    public boolean isValid() { return authInfo != null && !TextUtils.isEmpty(authInfo.getUid()) && !TextUtils.isEmpty(authInfo.getAccess_token()); }
}
