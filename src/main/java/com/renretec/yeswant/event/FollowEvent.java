/*
 * Pairs an UPDATE Action with an Account; both come from the constructor and are exposed only
 * through getters.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Account;

public class FollowEvent {
    public enum Action{UPDATE}
    Account account;

    public Account getAccount() {
        return account;
    }

    Action action;
    public FollowEvent(Action action,Account account){
        this.action=action;
        this.account=account;
    }

    public Action getAction(){
        return this.action;
    }
}
