/*
 * Keeps one shared instance, reached through getInstance, that holds the application set by init
 * and the activity last created or resumed, tracked through lifecycle callbacks. Most getters read
 * from that application, so init must run first. Screen size falls back to system resources and
 * version data to BuildConfig when they can't be read. All sign-in checks reduce to whether
 * AccountManager holds an account. Share texts, the fallback device id and the upload flag live in
 * one preferences file through SharePFUtil, and the update notice is read back from preferences
 * and shown in a CommonDialog.
 */
package com.renretec.yeswant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.AppUpdata;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.UUID;

/**
 * Process-wide registry: the application, the activity on top, screen size, version, folders,
 * sign-in state, the share texts from the server and push registration.
 */
public class ApplicationManager {

    /** False until HomeActivity is created; cleared on login changes. */
    public static boolean initialized = false;
    /** Id of the special topic a post is made for, set by the H5 page. */
    public static String specialId;
    public static String defaultTag;

    /** System property that points the app at another server base URL (ending in "/"). */
    public static final String SERVER_PROPERTY = "yeswant.server";

    private static final String PREF_FILE = "application_manager";
    /**
     * Created eagerly when the class loads, so getInstance never returns null; the private
     * constructor keeps it the only instance.
     */
    private static final ApplicationManager INSTANCE = new ApplicationManager();

    private YesApplication application;
    private Activity currentActivity;

    private ApplicationManager() {
    }

    public static ApplicationManager getInstance() {
        return INSTANCE;
    }

    public void init(YesApplication app) {
        application = app;
        // Called from the application's onCreate, so the callbacks are registered before any
        // activity exists and every activity passes through them.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                currentActivity = activity;
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                // Resume also sets the field, so returning to an older activity makes it current
                // again once the one above it finishes.
                currentActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                // The field is cleared only when the destroyed activity is the current one, so
                // destroying a background activity leaves the top one in place. Between a destroy
                // and the next create or resume, getCurrentActivity returns null.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public YesApplication getYesApplication() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The server base URL set by {@link #SERVER_PROPERTY}, or null for the built-in hosts. */
    public String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        // Unset or empty gives null. Otherwise a trailing slash is added when missing, so a value
        // ending in "api" becomes "api/" and paths can be appended directly.
        return TextUtils.isEmpty(url) ? null : (url.endsWith("/") ? url : url + "/");
    }

    public boolean getDevelopVersion() {
        return BuildConfig.DEBUG;
    }

    private Resources resources() {
        // Before init this falls back to the system resources, whose metrics describe the default
        // display, so the size getters still work.
        return application != null ? application.getResources() : Resources.getSystem();
    }

    public int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    private PackageInfo packageInfo() {
        try {
            // Any failure is caught and turned into null, including the one a call before init
            // causes by leaving application null. Callers read null as "use BuildConfig".
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String readVersionName() {
        PackageInfo info = packageInfo();
        // An empty versionName counts as missing, just as a versionCode of zero or less does
        // below.
        return info != null && !TextUtils.isEmpty(info.versionName) ? info.versionName : BuildConfig.VERSION_NAME;
    }

    public String getVersionName() {
        return readVersionName();
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null && info.versionCode > 0 ? info.versionCode : BuildConfig.VERSION_CODE;
    }

    /** The Android id, or a random id made once and kept when the device has none. */
    public String getDeviceId() {
        String id = application == null ? null
                : Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When no Android id is available, a stored id is used instead. On the first such call a
        // random UUID without dashes (32 hex characters) is made and saved, so later calls return
        // the same value. Before init the Android id lookup is skipped.
        if (TextUtils.isEmpty(id)) {
            id = (String) SharePFUtil.getValue(PREF_FILE, "device_id", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SharePFUtil.putValue(PREF_FILE, "device_id", id);
            }
        }
        return id;
    }

    /** Device info goes with every request; this marks that it is due again for a new user. */
    public void scheduleUploadDeviceInfo() {
        SharePFUtil.putValue(PREF_FILE, "upload_device_info", true);
    }

    // sign-in state: all the names callers use for "nobody is signed in"

    public boolean isAccountsEmpty() {
        // Every sign-in check below returns exactly this, so signing in or out through
        // AccountManager flips all of them together.
        return AccountManager.getAccount() == null;
    }

    public boolean isVisitor() {
        return isAccountsEmpty();
    }

    public boolean isNotLoggedIn() {
        return isAccountsEmpty();
    }

    public boolean isGuest() {
        return isAccountsEmpty();
    }

    public boolean isGuestMode() {
        return isAccountsEmpty();
    }

    public boolean needLogin() {
        return isAccountsEmpty();
    }

    public boolean needsRestart() {
        return isAccountsEmpty();
    }

    public boolean isRestricted() {
        return isAccountsEmpty();
    }

    public boolean isPostBlocked() {
        return isAccountsEmpty();
    }

    // folders

    private File folder(String name) {
        // Uses the app's external files dir when one is available and the internal files dir
        // otherwise. Each call also creates the named subfolder when it is missing.
        File base = application.getExternalFilesDir(null);
        if (base == null) {
            base = application.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getTmpImageFolder() {
        return folder("tmp");
    }

    public File getImageFolder() {
        return folder("image");
    }

    public File getImage3dFolder() {
        return folder("image3d");
    }

    public File getMediaFolder() {
        return folder("media");
    }

    // area tables bundled with the app

    private JSONObject readAssetJson(String name) {
        try {
            InputStream in = application.getAssets().open(name);
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty asset has no token and reads as "{}".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String text = scanner.hasNext() ? scanner.next() : "{}";
            scanner.close();
            return new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing asset or bad JSON gives an empty object instead of throwing, so callers
            // simply see no areas.
            return new JSONObject();
        }
    }

    /** Provinces ("area0") and their cities ("area1"). */
    public JSONObject getLocationJsonObject() {
        return readAssetJson("area.json");
    }

    /** Countries ("area0"), provinces by country ("area1") and cities by province ("area2"). */
    public JSONObject getDistrictCodeJson() {
        return readAssetJson("district.json");
    }

    // share texts from the server's share config, kept across runs

    private void putShare(String key, String value) {
        SharePFUtil.putValue(PREF_FILE, key, value);
    }

    private String getShare(String key) {
        // A key that was never set reads as the empty string.
        return (String) SharePFUtil.getValue(PREF_FILE, key, "");
    }

    public void setShareTitle(String commonShareTitle) {
        putShare("share_title", commonShareTitle);
    }

    public String getShareTitle() {
        return getShare("share_title");
    }

    public void setShareContent(String commonShareContent) {
        putShare("share_content", commonShareContent);
    }

    public String getShareContent() {
        return getShare("share_content");
    }

    public void setThirdShareTitle(String thirdShareTitle) {
        putShare("third_share_title", thirdShareTitle);
    }

    public void setThirdShareContent(String thirdShareContent) {
        putShare("third_share_content", thirdShareContent);
    }

    public void setShareLiveTitle(String liveShareTitle) {
        putShare("live_share_title", liveShareTitle);
    }

    public String getShareLiveTitle() {
        return getShare("live_share_title");
    }

    public void setShareLiveContent(String liveShareContent) {
        putShare("live_share_content", liveShareContent);
    }

    public String getShareLiveContent() {
        return getShare("live_share_content");
    }

    // push

    /** Registers XG push, bound to the signed-in account when there is one. */
    public void initXinGe() {
        // With an account, push is registered under its aid; with none, the device is registered
        // alone.
        if (isAccountsEmpty()) {
            XGPushManager.registerPush(application);
        } else {
            XGPushManager.registerPush(application, AccountManager.getAccount().getAid());
        }
    }

    public void setPushTags(HashSet<String> tags) {
        JPushInterface.setTags(application, tags, null);
    }

    // app update

    /** Shows the update notice kept from the server's last 7000 reply while it is still newer. */
    public void checkUpdate(HomeActivity activity) {
        AppUpdata updata = new AppUpdata();
        updata.readPreference(AppUpdata.KEY_APPUPDATA, AppUpdata.KEY_APPUPDATA);
        // A missing or non-numeric stored version leaves inner at 0, which never exceeds a real
        // version code, so no dialog shows.
        int inner = 0;
        try {
            inner = Integer.parseInt(updata.getApp_inner_version());
        } catch (Exception e) {
            // none stored
        }
        // Only a strictly newer build shows the dialog: a stored "12" against version code 10
        // shows it, while "10" does not.
        if (inner > getVersionCode()) {
            showUpdateDialog(activity, updata);
        }
    }

    public void showUpdateDialog(final Activity activity, final AppUpdata updata) {
        // Does nothing when the activity is missing or finishing, or when there is no notice.
        if (activity == null || activity.isFinishing() || updata == null) {
            return;
        }
        // Stores the notice under KEY_APPUPDATA so checkUpdate can read it back on a later start
        // and show it again while it is still newer.
        updata.writePreference(AppUpdata.KEY_APPUPDATA, AppUpdata.KEY_APPUPDATA);
        CommonDialog dialog = new CommonDialog(activity, new CommonDialog.OnClickListener() {
            @Override
            public void onButtonClick(View view, int index) {
                // Index 1 is the second button, which is confirm in the two-button layout. It
                // opens the download link in whatever app handles ACTION_VIEW; an empty link does
                // nothing.
                if (index == 1 && !TextUtils.isEmpty(updata.getApp_download_url())) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updata.getApp_download_url())));
                }
            }
        });
        String content = updata.getApp_upgrade_content() == null ? "" : updata.getApp_upgrade_content();
        // A forced upgrade gets only the confirm button, with no cancel choice.
        if (updata.isApp_force_upgrade()) {
            dialog.showSingleButton(content, activity.getString(R.string.confirm));
        } else {
            dialog.showTwoButtons(content, activity.getString(R.string.cancel), activity.getString(R.string.confirm));
        }
    }
}
