/*
 * Launch screen that sets up the MagicWindow SDK and URL dispatching, optionally wipes the stored
 * account and starts loading initial data. After 1500 ms it moves on: to HomeActivity when
 * accounts exist, otherwise to LoginActivity. The launch Intent's data Uri is kept in launchUri
 * and is either handed to the login screen or, on the home path, routed through MLink after
 * HomeActivity has been started. Back is swallowed while the delay runs, and JPush is told about
 * resume and pause.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.AppCommonSettingManager;
import com.renretec.yeswant.manager.DataManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.utils.UrlDispatcher;
import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {

    /**
     * Data Uri of the launching Intent; it is null when the activity is started without data.
     */
    Uri launchUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is requested only on KitKat (API 19) and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        ButterKnife.inject(this);

        MWConfiguration config = new MWConfiguration(this);
        config.setDebugModel(false)
                .setPageTrackWithFragment(true)
                .setSharePlatform(0);
        MagicWindowSDK.initSDK(config);
        UrlDispatcher.register(this);

        launchUri = getIntent().getData();
        // When a clear was requested, a device info upload is scheduled, the stored "account"
        // entry is removed, and the flag is reset so the wipe happens once per request.
        if(AppCommonSettingManager.shouldClearAccount()){
            ApplicationManager.getInstance().scheduleUploadDeviceInfo();
            SharePFUtil.remove("account","account");
            AppCommonSettingManager.setShouldClearAccount(false);
        }

        ServerApiManager.getInstance().loadInitialData();

        if(!ApplicationManager.getInstance().isAccountsEmpty()){
            // A pending login refresh is consumed by clearing its flag first, then the current
            // account is passed to loginHelper before home opens.
            if(DataManager.isLoginRefreshPending()){
                DataManager.setLoginRefreshPending(false);
                loginHelper.onAccountLoggedIn(AccountManager.getAccount());
            }
            openHome();
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setData(launchUri);
                    // from_key set to true and the original data Uri travel to LoginActivity;
                    // finish then removes this screen from the back stack.
                    intent.putExtra("from_key",true);
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }
            }, 1500);
        }

    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps Back from closing this screen during the
        // 1500 ms wait.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void openHome() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                startActivity(intent);
                // With a link, MLink routes it after HomeActivity is started; without one,
                // checkYYB is called instead.
                if (launchUri != null) {
                    MagicWindowSDK.getMLink().router(launchUri);
                } else {
                    MLink.getInstance(MainActivity.this).checkYYB();
                }
                finish();
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
          super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

}
