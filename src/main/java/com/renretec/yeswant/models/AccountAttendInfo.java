/*
 * Holds an int follow value and an address string behind plain getters and setters, with no checks
 * or defaults beyond Java's.
 */
package com.renretec.yeswant.models;

public class AccountAttendInfo extends BaseData {
    private int follow;
    private String address;

    public int getFollow() { return follow; }
    public void setFollow(int follow) { this.follow = follow; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
