/*
 * Holds an exchange log entry as a title string and an int target_num, both behind plain
 * accessors.
 */
package com.renretec.yeswant.models;

public class ExchangeLog extends BaseData {
    private String title;
    private int target_num;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getTarget_num() { return target_num; }
    public void setTarget_num(int target_num) { this.target_num = target_num; }
}
