/*
 * Holds one chat line for display: sender name, text, a type code, an index string, a user id and
 * a gift image URL. type is meant to hold one of the constants 0 to 6 so that a view can pick a
 * style, but the setter accepts any int. Unlike most models here, it does not extend BaseData.
 */
package com.renretec.yeswant.models;

public class ChatEntity {
    private String grpSendName;
    private String content;
    private int type;//不同类型，处理不同样式
    public static final int MSG_TYPE_MEMBER          = 0;
    public static final int MSG_TYPE_HOST            = 1;  // 主播
    public static final int MSG_TYPE_SYSTEM          = 2;
    public static final int MSG_TYPE_PUBLIC_NOTICE   = 3;
    public static final int MEMBER_ENTER             = 4;
    public static final int MSG_TYPE_GOOD            = 5;  //商品样式
    public static final int MSG_TYPE_GIFT            = 6;  //礼物样式

    /**
     * Kept as a string, not a number.
     */
    private String index;                   //当前index


    private String uId;

    private String giftUrl;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * The accessor names differ from the field: getSenderName and setSenderName read and write
     * grpSendName.
     */
    public String getSenderName() {
        return grpSendName;
    }

    public void setSenderName(String grpSendName) {
        this.grpSendName = grpSendName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
