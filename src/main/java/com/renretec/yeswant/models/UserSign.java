/*
 * Holds two strings, udentifier and userSig, as given; the class neither builds nor checks
 * userSig.
 */
package com.renretec.yeswant.models;

public class UserSign extends BaseData {
    private String udentifier;
    private String userSig;

    public String getUdentifier() { return udentifier; }
    public void setUdentifier(String udentifier) { this.udentifier = udentifier; }
    public String getUserSig() { return userSig; }
    public void setUserSig(String userSig) { this.userSig = userSig; }
}
