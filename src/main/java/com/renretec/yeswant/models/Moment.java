/*
 * Holds one moment entry: a type string, an updated_at time, the Account it belongs to, and lists
 * of followed Accounts and of Looks.
 */
package com.renretec.yeswant.models;

import java.util.List;

public class Moment extends BaseData {
    private String type;
    private long updated_at;
    private Account account;
    /**
     * Both lists are kept by reference and may be null; nothing here decides which one is filled.
     */
    private List<Account> follows;
    private List<Look> looks;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getUpdated_at() { return updated_at; }
    public void setUpdated_at(long updated_at) { this.updated_at = updated_at; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public List<Account> getFollows() { return follows; }
    public void setFollows(List<Account> follows) { this.follows = follows; }
    public List<Look> getLooks() { return looks; }
    public void setLooks(List<Look> looks) { this.looks = looks; }
}
