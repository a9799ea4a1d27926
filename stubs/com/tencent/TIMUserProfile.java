// Stand-in for Tencent IM's TIMUserProfile.
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    private String nickName = "", faceUrl = "", selfSignature = "";

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() { return identifier; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    /**
     * Always empty here, because nothing sets it; the real profile answers the user's own
     * signature.
     */
    public String getSelfSignature() { return selfSignature; }
    public int getAllowType() { return 0; }
}
