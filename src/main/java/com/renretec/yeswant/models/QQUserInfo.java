/*
 * A user profile with nickname, figureurl_qq_2, province, city and gender, all strings kept
 * exactly as set. Unlike the Sina and WX user classes, it has no isValid check and no attached
 * auth info.
 */
package com.renretec.yeswant.models;

public class QQUserInfo extends BaseData {
    private String nickname;
    private String figureurl_qq_2;
    private String province;
    private String city;
    private String gender;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFigureurl_qq_2() { return figureurl_qq_2; }
    public void setFigureurl_qq_2(String figureurl_qq_2) { this.figureurl_qq_2 = figureurl_qq_2; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
}
