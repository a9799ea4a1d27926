// Stand-in for Tencent IM's TIMFriendshipManager: user profiles kept in this process.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Stores a profile; getUsersProfile then answers it. */
    public synchronized void putProfile(TIMUserProfile profile) {
        profiles.put(profile.getIdentifier(), profile);
    }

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
}
