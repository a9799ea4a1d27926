/*
 * Display hooks for a live room screen, one for each kind of room message or state change. The
 * interface fixes only the data handed over, mostly strings such as sender ids, nicknames, photo
 * URLs and amounts, and each implementation decides how to show it. Only addMessage receives a raw
 * TIMMessage, and only showUserProfile receives a full TIMUserProfile.
 */
package com.renretec.yeswant.presenters.viewinterface;

import com.renretec.yeswant.models.Account;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

/** A live room screen as LiveHelper drives it from the room's IM messages. */
public interface IRoom {
    void addMessage(TIMMessage msg);

    void clear();

    void showAccount(Account account);

    void showAnnouncement(String name, String content, String senderId);

    void showCountdown(String giftName, String nickName, String senderId, String hAmount, int info);

    void showGiftMessage(String hAmount, String number, long timestamp, String sendUid);

    void showKick(String aid, String nickName);

    void showLike(String name, String content);

    void showMemberChange(String name, String content, String photo);

    void showNotice(String photo, String content);

    void showReward(String content, String photo);

    void showRoomEvent(String event, String name, String content, String photo);

    void showSystemMessage(String name, String content);

    void showToast(String content);

    void showUserProfile(String identifier, String nickName, TIMUserProfile userProfile);
}
