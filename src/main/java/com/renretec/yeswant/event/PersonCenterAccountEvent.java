/*
 * Holds an Action fixed at construction and an Account attached afterwards with setAccount.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Account;

public class PersonCenterAccountEvent {
    public enum Action{UPDATE_THROUGH_LOCAL,UPDATE_FROM_SERVER,UNBIND_BUYER,UPDATE_FOLLOW}

    /**
     * Null until setAccount is called, since the constructor takes only the action.
     */
    private Account account;

    public PersonCenterAccountEvent(Action action){
        this.action=action;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Action getAction() {
        return action;
    }

    private  Action action;

    public Account getAccount() {
        return account;
    }
}
