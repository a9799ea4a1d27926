/*
 * Checks whether one fixed package is installed by asking the package manager for its info; a
 * NameNotFoundException means it is absent and yields false.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether WeChat is installed on the device.
 */
public class JudgeInstallUtil {

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
