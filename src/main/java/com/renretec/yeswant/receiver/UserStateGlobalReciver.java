/*
 * Reacts to a broadcast that carries a status code. Only NEED_TO_LOGIN is acted on, and it forces
 * a relogin. The relogin drops the authorized flag, logs out of QQ for QQ-created accounts, clears
 * the account preferences and calls initXinGe. It then opens RegisterLoginAvtivity as the only
 * task.
 */
package com.renretec.yeswant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.activities.RegisterLoginAvtivity;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.AppCommonSettingManager;

public class UserStateGlobalReciver extends BroadcastReceiver {

    public static final int NEED_TO_LOGIN = 8000;
    public static final String KEY_STATUS = "key_status";//网络请求返回错误码的key

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the intent has no key_status extra, the default is NEED_TO_LOGIN, so a bare intent
        // also triggers the relogin.
        int status = intent.getIntExtra(KEY_STATUS, NEED_TO_LOGIN);
        switch (status) {
            case NEED_TO_LOGIN:
                responseRelogin(context, intent);
                break;
            default:
                break;
        }
    }


    private void responseRelogin(Context context, Intent intent) {
        AppCommonSettingManager.setAuthorize(false);

        // The create type is read before clearPre runs, so the check sees the account as it was
        // before clearing.
        if("qq".equals(AccountManager.getAccount().getCreate_type())){
            ShareHelper.getInstance().logoutQQ(context);
        }

        AccountManager.clearPre();//不清理所有preference

        ApplicationManager.getInstance().initXinGe();

        Intent in = new Intent(ApplicationManager.getInstance().getApplication(),RegisterLoginAvtivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity. Together with CLEAR_TASK, it removes the existing back stack, so Back
        // cannot return to the screens that were open before.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ApplicationManager.getInstance().getApplication().startActivity(in);
    }

}
