package com.renretec.yeswant.presenters.viewinterface;

import com.renretec.yeswant.models.Account;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * 事件处理回调接口
 */

public interface ILive {

    /**
     * 收到新的消息回调
     *
     * @param message 消息
     */
    void onMessageReceived(TIMMessage message);

    /**
     * 用户信息更新回调
     */
    void onUserProfileUpdated(TIMUserProfile timUserProfile);

    /**
     * 登录状态改变回调
     */
    void onStatusChanged(String status);

    /**
     * 创建或加入群组回调
     */
    void onRoomJoined(String roomName, String roomId);

    /**
     * 收到群点赞消息回调
     */
    void onTimedEventReceived(String roomid, String user, long time, String type);

    /**
     * 群成员加入回调
     */
    void onMemberJoined(String roomid, String account, TIMUserProfile profile);
    
    /**
     * 群成员退出回调
     */
    void onMemberLeft(String roomid, String account, String nikename);

    /**
     * 收到评论消息回调
     */
    void onCommentReceived(String roomid,String avatar, String account, String nikename, int point_count);

    /**
     * 群成员列表更新回调
     *
     * @param audiences 用户列表
     */
    void onAudienceListUpdated(List<Account> audiences);

    /**
     * 群创建或加入失败回调
     */
    void onRoomError(String account, String msg);

    /**
     * 收到礼物消息回调
     */
    void onGiftReceived(String roomid, String nickname, String from);

    /**
     * 群关闭回调
     */
    void onRoomClosed(String roomid, String anchor_nickname);

}
