/*
 * Throttles clicks across the whole app with one shared timestamp: a call passes only when more
 * than ms milliseconds have gone by since the last call that passed.
 */
package com.renretec.yeswant.utils;

public class PreventClicksUtils {
    private static long lastClickTime;

    public static boolean isClickAllowed(long ms){
        boolean value = false;
        long currentTime = System.currentTimeMillis();

        long timeD =  currentTime - lastClickTime;
        if (timeD > ms) {
            // Only a call that passes moves the timestamp; the first call always passes because it
            // starts at 0.
            lastClickTime = currentTime;
            value = true;
        }
        return value;
    }
}
