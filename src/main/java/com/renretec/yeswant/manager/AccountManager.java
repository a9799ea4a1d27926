package com.renretec.yeswant.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.utils.SharePFUtil;

/**
 * The signed-in account, kept as JSON under "account"/"account" in shared preferences and cached
 * in memory. Null when nobody is signed in.
 */
public class AccountManager {

    private static final String PREF_FILE = "account";
    private static final String PREF_KEY = "account";

    private static final AccountManager INSTANCE = new AccountManager();
    private static Account account;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public static synchronized Account getAccount() {
        if (!SharePFUtil.contains(PREF_FILE, PREF_KEY)) {
            account = null;
        } else if (account == null) {
            String json = (String) SharePFUtil.getValue(PREF_FILE, PREF_KEY, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    account = JSON.parseObject(json, Account.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return account;
    }

    public static Account getAccount(Context context) {
        return getAccount();
    }

    public static Account getCurrentAccount() {
        return getAccount();
    }

    public static Account getUserInfo() {
        return getAccount();
    }

    public static Account getCurrentUser() {
        return getAccount();
    }

    /**
     * Stores the account. Fields the new account leaves null keep the stored account's values, so
     * callers that want a clean copy call clearAccount first.
     */
    public static synchronized void saveAccount(Account newAccount) {
        if (newAccount == null) {
            return;
        }
        Account old = getAccount();
        if (old == null) {
            account = newAccount;
        } else {
            JSONObject merged = (JSONObject) JSON.toJSON(old);
            merged.putAll((JSONObject) JSON.toJSON(newAccount));
            account = merged.toJavaObject(Account.class);
        }
        SharePFUtil.putValue(PREF_FILE, PREF_KEY, JSON.toJSONString(account));
    }

    public static void update(Account newAccount) {
        saveAccount(newAccount);
    }

    public static void setAccount(Account newAccount) {
        saveAccount(newAccount);
    }

    public static void setCurrentAccount(Account newAccount) {
        saveAccount(newAccount);
    }

    public static synchronized void clearAccount() {
        account = null;
        SharePFUtil.remove(PREF_FILE, PREF_KEY);
    }

    /** Clears the stored account only, not the other preferences. */
    public static void clearPre() {
        clearAccount();
    }
}
