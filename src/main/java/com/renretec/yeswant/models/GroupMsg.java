/*
 * Holds one group chat message: the sender's user id and nickname, the text and a long time value.
 */
package com.renretec.yeswant.models;

public class GroupMsg extends BaseData {
    private String user;
    private String nickName;
    private String text;
    /**
     * time is a raw long; nothing here sets its unit or converts it.
     */
    private long time;

    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
