/*
 * Holds one comment: its text, the Account that wrote it and a reply Account.
 */
package com.renretec.yeswant.models;

public class Comment extends BaseData {
    private String content;
    private Account account;
    /**
     * reply is a second Account reference and stays null until set.
     */
    private Account reply;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public Account getReply() { return reply; }
    public void setReply(Account reply) { this.reply = reply; }
}
