/*
 * Hosts the register/login fragment and waits for a broadcast that reports a finished login.
 * onCreate registers a permission-guarded receiver, then places the fragment. When the broadcast
 * arrives, the receiver stores the account, marks the app authorized and calls initXinGe. It then
 * opens the home screen and closes this activity. Back presses go to the fragment first, and
 * activity results are passed to the share helper.
 */
package com.renretec.yeswant.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.Manifest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.fragments.registerlogin.RegisterLoginFragment;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.AppCommonSettingManager;
import com.renretec.yeswant.models.Account;

public class RegisterLoginAvtivity extends BaseActivity {

    RegisterLoginFragment registerLoginFragment = null;
    private RegisterLoginCallbackReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerlogin);
        receiver = new RegisterLoginCallbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RegisterLoginCallbackReceiver.REGISTER_LOGIN_CALLBACK_RECEIVER);
        // Only senders holding the app's BROADCAST permission can reach this receiver; it stays
        // registered until onDestroy.
        registerReceiver(receiver, filter, Manifest.permission.BROADCAST, null);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        registerLoginFragment = new RegisterLoginFragment();
        transaction.replace(R.id.rl, registerLoginFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled back itself; only a false result lets the
        // activity close.
        if (!registerLoginFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public class RegisterLoginCallbackReceiver extends BroadcastReceiver {
        /**
         * The filter matches this exact action string, so senders must use it unchanged.
         */
        public static final String REGISTER_LOGIN_CALLBACK_RECEIVER =
                "com.renretec.yeswant.activities.RegisterLoginAvtivity.RegisterLoginCallbackReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra stored under KEY_ACCOUNT must be an Account, or the cast throws
            // ClassCastException.
            Account response = (Account) intent.getSerializableExtra("KEY_ACCOUNT");
            AccountManager.update(response);
            AppCommonSettingManager.setAuthorize(true);
            ApplicationManager.getInstance().initXinGe();
            Intent i = new Intent(RegisterLoginAvtivity.this, HomeActivity.class);
            startActivity(i);
            // Finishing here removes the login screen, so going back from HomeActivity does not
            // return to it.
            RegisterLoginAvtivity.this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with the SINA type, whatever the request code is.
        ShareHelper.getInstance().onActivityResult(this, ShareHelper.Type.SINA, requestCode, resultCode, data);
    }

}
