// Stand-in for Tencent IM's TIMFriendshipManager: user profiles kept in this process.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final Set<String> blackList = new LinkedHashSet<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Stores a profile; getUsersProfile then answers it. */
    public synchronized void putProfile(TIMUserProfile profile) {
        profiles.put(profile.getIdentifier(), profile);
    }

    /**
     * An unknown identifier gets a new, empty profile here instead of one fetched from the IM
     * server, so getUsersProfile always answers success.
     */
    synchronized TIMUserProfile profile(String id) {
        TIMUserProfile p = profiles.get(id);
        if (p == null) profiles.put(id, p = new TIMUserProfile(id));
        return p;
    }

    public void setNickName(String nickName, TIMCallBack callback) {
        profile(TIMManager.getInstance().getLoginUser()).setNickName(nickName);
        if (callback != null) callback.onSuccess();
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callback) {
        profile(TIMManager.getInstance().getLoginUser()).setFaceUrl(faceUrl);
        if (callback != null) callback.onSuccess();
    }

    public void getUsersProfile(List<String> users, final TIMValueCallBack<List<TIMUserProfile>> callback) {
        final List<TIMUserProfile> list = new ArrayList<>();
        for (String id : users) list.add(profile(id));
        TIMManager.post(new Runnable() { public void run() { callback.onSuccess(list); } });
    }

    public void getBlackList(final TIMValueCallBack<List<String>> callback) {
        final List<String> list;
        synchronized (this) { list = new ArrayList<>(blackList); }
        TIMManager.post(new Runnable() { public void run() { callback.onSuccess(list); } });
    }

    public void addBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> callback) {
        synchronized (this) { blackList.addAll(users); }
        answer(users, callback);
    }

    public void delBlackList(List<String> users, TIMValueCallBack<List<TIMFriendResult>> callback) {
        synchronized (this) { blackList.removeAll(users); }
        answer(users, callback);
    }

    private static void answer(List<String> users, final TIMValueCallBack<List<TIMFriendResult>> callback) {
        final List<TIMFriendResult> results = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) results.add(new TIMFriendResult());
        if (callback != null) TIMManager.post(new Runnable() { public void run() { callback.onSuccess(results); } });
    }
}
