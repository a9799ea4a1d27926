/*
 * Process-wide state for the current live room: title, room number and a 0/1 status. All of it is
 * static, so every caller shares one copy. roomNum is also public, so it can change without going
 * through setRoomNum.
 */
package com.renretec.yeswant.models;

public class CurLiveInfo {
    public static String roomNum;
    private static String title;//直播标题

    private static int id_status;  //0：直播结束  1：开播中

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        CurLiveInfo.title = title;
    }

    public static String getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(String roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static int getIdStatus() {
        return id_status;
    }

    public static void setIdStatus(int idStatus) {
        id_status = idStatus;
    }
}
