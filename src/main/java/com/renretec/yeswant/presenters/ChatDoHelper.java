/*
 * Wraps the IM SDK's conversation and friendship managers for the message screens. The two static
 * methods act on conversations directly and return at once. The blacklist methods are asynchronous
 * and report only through the callback fields, so the matching setter must be called first or the
 * result is dropped. fetchBlackList chains two SDK calls, first the identifiers and then their
 * profiles, and every failure path ends in an empty list, so a listener sees the same shape on
 * error as on an empty blacklist. A failed add or remove produces no callback at all.
 */
package com.renretec.yeswant.presenters;

import com.renretec.yeswant.models.Account;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IM chores of the message screens: the total unread count, deleting a conversation, and the
 * account's blacklist (fetch with profiles, add, remove), each reported to its callback.
 */
public class ChatDoHelper {
    /**
     * Told after a successful add to the blacklist and never on failure.
     */
    public interface PullBlackInterface {
        void onPullBlack();
    }

    /**
     * Both defaults do nothing, so an implementer overrides whichever name it uses;
     * reportBlackList calls both with the same list, so overriding both handles it twice.
     */
    public interface GetBlackListInterface {
        default void onGetBlackList(ArrayList<Account> accounts) {
        }

        default void showBlackList(ArrayList<Account> accounts) {
        }
    }

    /**
     * Both hooks run once, onDelBlack first, after each successful removal; the empty defaults let
     * an implementer override just one.
     */
    public interface DelBlackInterface {
        default void onDelBlack() {
        }

        default void onBlackDeleted() {
        }
    }

    /**
     * Each callback is null until set, and a null callback means the matching result is ignored;
     * setting another one replaces the old, so only the last listener is told.
     */
    private PullBlackInterface pullBlackCallback;
    private GetBlackListInterface getBlackListCallback;
    private DelBlackInterface delBlackCallback;

    public static int getUnreadCount() {
        int count = 0;
        TIMManager manager = TIMManager.getInstance();
        // Walks indices from 0 to the count the manager reports, summing each conversation's
        // unread number; with no conversations the result is 0.
        for (long i = 0; i < manager.getConversationCount(); i++) {
            count += manager.getConversationByIndex(i).getUnreadMessageNum();
        }
        return count;
    }

    public static boolean deleteConversation(TIMConversationType type, String peer) {
        // Returns the SDK's own result without further checks.
        return TIMManager.getInstance().deleteConversation(type, peer);
    }

    public void setPullBlackCallback(PullBlackInterface callback) {
        this.pullBlackCallback = callback;
    }

    /**
     * Same as setPullBlackCallback under another name.
     */
    public void setPullBlackInterface(PullBlackInterface callback) {
        setPullBlackCallback(callback);
    }

    public void setGetBlackListCallback(GetBlackListInterface callback) {
        this.getBlackListCallback = callback;
    }

    public void setDelBlackCallback(DelBlackInterface callback) {
        this.delBlackCallback = callback;
    }

    /** Fetches the blacklisted identifiers and their profiles as accounts. */
    public void fetchBlackList() {
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int code, String desc) {
                // An error on the first call is reported as an empty list, which a listener cannot
                // tell apart from having no blacklisted users.
                reportBlackList(new ArrayList<Account>());
            }

            @Override
            public void onSuccess(List<String> identifiers) {
                // Skips the profile request when nothing is blacklisted and reports an empty list
                // right away.
                if (identifiers == null || identifiers.isEmpty()) {
                    reportBlackList(new ArrayList<Account>());
                    return;
                }
                TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                        reportBlackList(new ArrayList<Account>());
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        ArrayList<Account> accounts = new ArrayList<Account>();
                        // Only the identifier, nickname and face URL are copied into each Account,
                        // in the order the SDK returns the profiles.
                        for (TIMUserProfile profile : profiles) {
                            Account account = new Account();
                            account.setAid(profile.getIdentifier());
                            account.setNickname(profile.getNickName());
                            account.setPhoto(profile.getFaceUrl());
                            accounts.add(account);
                        }
                        reportBlackList(accounts);
                    }
                });
            }
        });
    }

    private void reportBlackList(ArrayList<Account> accounts) {
        if (getBlackListCallback != null) {
            // Both hooks get the same list instance, onGetBlackList first.
            getBlackListCallback.onGetBlackList(accounts);
            getBlackListCallback.showBlackList(accounts);
        }
    }

    public void addToBlackList(String identifier) {
        // The single identifier goes into a one-element list because the SDK call takes a list.
        TIMFriendshipManager.getInstance().addBlackList(Collections.singletonList(identifier),
                new TIMValueCallBack<List<TIMFriendResult>>() {
                    // Failures are dropped: no callback runs and nothing is logged.
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                        if (pullBlackCallback != null) {
                            pullBlackCallback.onPullBlack();
                        }
                    }
                });
    }

    public void pullBlack(String identifier) {
        // Same as addToBlackList.
        addToBlackList(identifier);
    }

    public void removeFromBlackList(String identifier) {
        TIMFriendshipManager.getInstance().delBlackList(Collections.singletonList(identifier),
                new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                        if (delBlackCallback != null) {
                            delBlackCallback.onDelBlack();
                            delBlackCallback.onBlackDeleted();
                        }
                    }
                });
    }
}
