/*
 * Immutable message for login-related changes, carrying an action and, when the sender has one,
 * the account; the one-argument constructor leaves the account null.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Account;

public class LoginEvent {
    public enum Action {LOGIN_SUCCESS, LOGIN_FAILED, IMLOGIN_SUCCESS, LOGOUT, EXIT, REFRESH_INFO}

    private final Account account;
    private final Action action;

    public LoginEvent(Action action) {
        this(null, action);
    }

    public LoginEvent(Account account, Action action) {
        this.account = account;
        this.action = action;
    }

    public Action getAction() { return action; }
    public Account getAccount() { return account; }
}
