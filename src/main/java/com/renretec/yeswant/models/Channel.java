/*
 * Holds a channel name and an int direct_mail value, both stored as given through plain accessors.
 */
package com.renretec.yeswant.models;

public class Channel extends BaseData {
    private String name;
    private int direct_mail;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getDirect_mail() { return direct_mail; }
    public void setDirect_mail(int direct_mail) { this.direct_mail = direct_mail; }
}
