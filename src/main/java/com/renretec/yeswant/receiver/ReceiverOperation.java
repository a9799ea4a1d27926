/*
 * Lists the operations a broadcast can carry as a Serializable extra; UNKNOWN is what
 * ReceiverCenter.parseOperation returns when the intent holds no operation.
 */
package com.renretec.yeswant.receiver;

public enum ReceiverOperation {

    ADD,

    DELETE,

    UPDATE,

    UNKNOWN,

    UPDATE_LOOK_COUNT,

    UPDATE_WANT_COUNT,

    UPDATE_SUB_COUNT,

    UPDATE_TIP_COUNT,

    UPDATE_ACCOUNT_INFO,

    UPDATE_ACCOUNT_INFO_FROM_SERVER,

    LOAD_LOOK,

    CLEAR_RED_HOT,

    LOAD_MSG,

    CLOSE_PUBLISH_PAGE,

    UPDATE_MSG_PAGE,

    UPDATE_PERSON_LOOK_PAGE,

    SHOW_TAB,

    NEED_TO_LOGIN,

    UPDATE_TAG,

    PUBLISH_LOOK_UPDATE,
    PUBLISH_LOOK_DELETE
}
