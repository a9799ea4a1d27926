/*
 * One comment on a topic: its text and the Account that wrote it, held as plain fields.
 */
package com.renretec.yeswant.models;

public class TopicComment extends BaseData {
    private String content;
    private Account account;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
}
