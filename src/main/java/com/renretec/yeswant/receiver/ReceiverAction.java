/*
 * Names the action strings that broadcasts are sent under; ReceiverCenter sets a constant's string
 * as the Intent action. Most constants use their own name as the string, while
 * RECEIVER_ACTION_USER_STATE_GLOBAL uses a package-qualified class-style name instead.
 */
package com.renretec.yeswant.receiver;

public enum ReceiverAction {

    @Deprecated
    RECEIVER_ACTION_PERSON_CENTER_PAGE("RECEIVER_ACTION_PERSON_CENTER_PAGE"),
    @Deprecated
    RECEIVER_ACTION_ME_LOOK("RECEIVER_ACTION_ME_LOOK"),
    @Deprecated
    RECEIVER_ACTION_ME_TAG("RECEIVER_ACTION_ME_TAG"),
    @Deprecated
    RECEIVER_ACTION_ME_TIP("RECEIVER_ACTION_ME_TIP"),
    @Deprecated
    RECEIVER_ACTION_ME_WANT("RECEIVER_ACTION_ME_WANT"),

    RECEIVER_ACTION_MSG_PAGE("RECEIVER_ACTION_MSG_PAGE"),

    RECEIVER_ACTION_HOME_PAGE("RECEIVER_ACTION_HOME_PAGE"),

    RECEIVER_ACTION_USER_STATE_GLOBAL("com.renretec.yeswant.receiver.UserStateGlobalReciver"),

    @Deprecated
    RECEIVER_ACTION_FIND_PAGE("RECEIVER_ACTION_FIND_PAGE"),

    @Deprecated
    RECEIVER_ACTION_FEED_PAGE("RECEIVER_ACTION_FEED_PAGE");

    String value;

    private ReceiverAction(String value) {
        this.value = value;
    }

    /**
     * Receivers must filter on this returned string, not on the constant's name, to get these
     * broadcasts.
     */
    public String getValue() {
        return value;
    }
}
