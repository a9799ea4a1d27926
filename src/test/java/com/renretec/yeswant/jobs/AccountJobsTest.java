/*
 * Robolectric tests that walk account journeys through the real screens: launch, sign-in by
 * password or SNS, registration, password reset, session expiry, settings, profile editing and the
 * style guide. A fake server from TestYesApplication stores records and logs every request it
 * receives. SDK stubs are steered through static answer fields, which are cleared after each test.
 * Small helpers build up each journey: launch runs MainActivity's splash and starts the screen it
 * opened, open follows a tap to the next screen, and other, register and forgot drive the login
 * dialogs. Results are then checked on the saved account and on the server's records.
 */
package com.renretec.yeswant.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TabWidget;

import com.renretec.yeswant.R;
import com.renretec.yeswant.TestSupport;
import com.renretec.yeswant.TestYesApplication;
import com.renretec.yeswant.activities.BlackListActivity;
import com.renretec.yeswant.activities.guide.GuideActivity1;
import com.renretec.yeswant.activities.guide.GuideActivity2;
import com.renretec.yeswant.activities.guide.GuideActivity3;
import com.renretec.yeswant.activities.guide.GuideActivity4;
import com.renretec.yeswant.activities.guide.GuideActivity5;
import com.renretec.yeswant.activities.mystyle.AddBrandActivity;
import com.renretec.yeswant.activities.mystyle.AddTagActivity;
import com.renretec.yeswant.activities.mystyle.MyStyleActivity;
import com.renretec.yeswant.activities.EditAccountInfoActivity;
import com.renretec.yeswant.activities.IntroActivity;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.activities.webview.CommunityRuleActivity;
import com.renretec.yeswant.activities.setting.HelpCenterActivity;
import com.renretec.yeswant.activities.LoginActivity;
import com.renretec.yeswant.activities.RegisterLoginAvtivity;
import com.renretec.yeswant.activities.ModifyPwdActivity;
import com.renretec.yeswant.activities.MsgSwitchActivity;
import com.renretec.yeswant.activities.SettingsActivity;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.wxapi.WXEntryActivity;
import com.tencent.TIMManager;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.renretec.yeswant.activities.DecorationDetailActivity;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.activities.MainActivity;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.views.dialog.login.EmailAndPhoneVerifyCodeDialog;
import com.renretec.yeswant.views.dialog.registeraccount.RegisterVerifyCodeDialog;
import com.renretec.yeswant.views.wheelview.WheelView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Stores the seeded account 1 as signed in (as its login reply would), with the key the server knows it by. */
    static Account signIn() {
        // Record 0 of the account table is the seeded account that signIn treats as account 1. The
        // key is written onto the server record itself, so the server accepts the account's
        // requests; j6 removes it again to make it reject them.
        com.alibaba.fastjson.JSONObject record = TestYesApplication.server().records("account").getJSONObject(0);
        record.put("account_key", "key-1");
        // An empty open list means j7 can expect exactly ["follow"] after one switch is turned on.
        record.put("open", new com.alibaba.fastjson.JSONArray());
        Account a = record.toJavaObject(Account.class);
        AccountManager.saveAccount(a);
        return a;
    }

    static Intent next(Activity a) {
        // getNextStartedActivity takes the intent off Robolectric's queue. Each call returns the
        // next intent started, or null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Launches the app (MainActivity and its 1.5 s splash) and starts the screen it opens, which must be the one expected. */
    static <T extends Activity> T launch(Class<T> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the main looper on 1.5 s so the splash's delayed start of the next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent i = next(main);
        assertEquals(expected.getName(), target(i));
        // The screen is built from the captured intent, as the system would start it.
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    @Test
    public void j1_launchWithAccountOpensHomeWithFiveTabs() {
        signIn();
        HomeActivity activity = launch(HomeActivity.class);
        TabWidget tabs = ((android.widget.TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget();
        assertEquals(5, tabs.getTabCount());
    }

    @Test
    public void j1_launchUriOpensItsScreenOverHome() {
        signIn();
        // A deep-link launch; MainActivity must start the detail screen and Home.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("yeswant://look_detail?id=101"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent look = next(main);
        assertEquals(DecorationDetailActivity.class.getName(), target(look));
        // The second next call returns the intent started after the detail one, so this also
        // checks the order.
        assertEquals(HomeActivity.class.getName(), target(next(main)));
        // Only checks that the detail screen builds and sets up from the link's intent.
        Robolectric.buildActivity(DecorationDetailActivity.class, look).setup();
    }

    @After
    public void clearAnswers() {
        // j3_cancelledSignInStaysOnLogin sets none of these and expects cancel toasts, so a value
        // left over from an earlier test would change its outcome.
        Tencent.loginAnswer = null;
        UserInfo.answer = null;
        SsoHandler.answer = null;
    }

    static LoginActivity loginScreen() {
        return launch(LoginActivity.class);
    }

    /** LoginActivity "other login" -> OtherLoginDialog -> the given row; returns the dialog now on top. */
    static Dialog other(LoginActivity login, int row) {
        login.findViewById(R.id.id_other_login_tv).performClick();
        // The first tap opens OtherLoginDialog; the row tapped inside it may open another dialog,
        // which becomes the latest.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void typeAndLogin(Dialog d, String account, String password) {
        ((EditText) d.findViewById(R.id.id_input_mail_phone_et)).setText(account);
        ((EditText) d.findViewById(R.id.id_input_psd_et)).setText(password);
        d.findViewById(R.id.id_login_tv).performClick();
    }

    static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    static void assertOpensHome(Activity login) {
        // A one-element array lets the lambda hand the found intent back to this method.
        Intent[] started = new Intent[1];
        // the login screen opens Home 500 ms after the reply that its own receiver or dialog awaits
        TestSupport.waitFor(() -> {
            // Each poll moves the looper on 100 ms, so the 500 ms delay passes after a few polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (started[0] = next(login)) != null;
        });
        assertEquals(HomeActivity.class.getName(), target(started[0]));
        // The login screen also finishes itself once it opens Home.
        assertTrue(login.isFinishing());
    }

    static void assertToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static boolean sent(String path) {
        // Looks through every request the fake server has received for one with this path.
        return TestYesApplication.server().received().stream().anyMatch(r -> path.equals(r.getString("path")));
    }

    @Test
    public void j2_phoneSignInOpensHome() {
        LoginActivity login = loginScreen();
        // The phone number and password belong to the server's account with aid "2".
        typeAndLogin(other(login, R.id.id_phone_layout), "13800000000", "pass456");
        assertOpensHome(login);
        assertEquals("2", AccountManager.getAccount().getAid());
    }

    @Test
    public void j2_signInRules() {
        LoginActivity login = loginScreen();
        // A 7-digit number fails the format check on the device, before any request is made.
        typeAndLogin(other(login, R.id.id_phone_layout), "1380000", "pass456");
        assertToast(login.getString(R.string.str_phone_format_invailed_tips));
        // Dismissed so the next call to other starts from a fresh dialog.
        ShadowDialog.getLatestDialog().dismiss();
        typeAndLogin(other(login, R.id.id_email_layout), "demo@example", "demo123");
        assertToast(login.getString(R.string.str_mail_format_invailed_tips));
        assertTrue(!sent("account/login"));
        // The email dialog is still the latest. A valid address with a wrong password does reach
        // the server, which answers with this text.
        typeAndLogin(ShadowDialog.getLatestDialog(), "demo@example.com", "wrong-pw");
        assertToast("Wrong account or password");
        assertNull(AccountManager.getAccount());
        assertNull(next(login));
    }

    @Test
    public void j3_weChatSignInOpensHome() throws Exception {
        // Seeds the server's replies for WeChat's token and user-info calls.
        TestYesApplication.server().seed("{\"sns/wechat/token\":{\"access_token\":\"wt\",\"refresh_token\":\"wr\",\"openid\":\"wx-o1\",\"expires_in\":7200},"
                + "\"sns/wechat/user\":{\"openid\":\"wx-o1\",\"unionid\":\"u1\",\"nickname\":\"Wei\",\"headimgurl\":\"\",\"sex\":1}}");
        // The app checks that WeChat is installed before it starts WeChat sign-in.
        install("com.tencent.mm");
        LoginActivity login = loginScreen();
        login.findViewById(R.id.id_wechat_login_layout).performClick();
        // WeChat's SDK starts WeChat's own screen from its own thread
        TestSupport.waitFor(() -> { Intent i = next(login); return i != null && "com.tencent.mm".equals(i.getComponent().getPackageName()); });
        // Plays WeChat's reply into the app's own entry screen: errCode 0 with an auth code, as
        // the SDK delivers it after the user agrees.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "c1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertOpensHome(login);
        assertEquals("Wei", AccountManager.getAccount().getNickname());
        // New accounts are added after the two seeded ones, so this WeChat account is record 2.
        assertEquals("weixin", TestYesApplication.server().records("account").getJSONObject(2).getString("create_type"));
    }

    @Test
    public void j3_qqAndWeiboSignIn() throws Exception {
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        // The QQ stub answers the login with this token and the user-info call with this profile.
        Tencent.loginAnswer = new JSONObject("{\"access_token\":\"qt\",\"expires_in\":\"7200\",\"openid\":\"qq-o1\"}");
        UserInfo.answer = new JSONObject("{\"nickname\":\"Qi\",\"figureurl_qq_2\":\"\",\"gender\":\"男\",\"province\":\"P\",\"city\":\"C\"}");
        LoginActivity login = loginScreen();
        other(login, R.id.id_qq_layout);
        assertOpensHome(login);
        assertEquals("Qi", AccountManager.getAccount().getNickname());

        // Cleared so the Weibo sign-in must save an account of its own.
        AccountManager.clearAccount();
        Bundle token = new Bundle();
        token.putString("uid", "wb-u1");
        token.putString("access_token", "bt");
        token.putString("expires_in", "3600");
        SsoHandler.answer = token;
        // put sets one reply, while seed above takes several replies as one JSON text.
        TestYesApplication.server().put("sns/weibo/user", com.alibaba.fastjson.JSON.parse("{\"name\":\"Bo\",\"avatar_large\":\"\",\"location\":\"L\",\"gender\":\"m\"}"));
        // The first login screen finished when it opened Home, so a new one is launched.
        login = loginScreen();
        other(login, R.id.id_weibo_layout);
        assertOpensHome(login);
        assertEquals("Bo", AccountManager.getAccount().getNickname());
    }

    @Test
    public void j3_cancelledSignInStaysOnLogin() {
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        LoginActivity login = loginScreen();
        other(login, R.id.id_qq_layout);
        assertToast(login.getString(R.string.qq_login_cancel));
        other(login, R.id.id_weibo_layout);
        assertToast(login.getString(R.string.weibo_auth_cancel));
        SendAuth.Resp resp = new SendAuth.Resp();
        // -2 is WeChat's user-cancel code.
        resp.errCode = -2;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertNull(AccountManager.getAccount());
        assertNull(next(login));
        // No SNS account request is made for any of the three cancels.
        assertTrue(!sent("account/sns_login"));
    }

    @Test
    public void j3_weChatOnTheRegisterLoginScreenSkipsACancelAndOpensHome() {
        TestYesApplication.server().seed("{\"sns/wechat/token\":{\"access_token\":\"wt\",\"refresh_token\":\"wr\",\"openid\":\"wx-o2\",\"expires_in\":7200},"
                + "\"sns/wechat/user\":{\"openid\":\"wx-o2\",\"unionid\":\"u2\",\"nickname\":\"Wen\",\"headimgurl\":\"\",\"sex\":2}}");
        // The register/login screen is built directly, without the splash.
        RegisterLoginAvtivity screen = Robolectric.buildActivity(RegisterLoginAvtivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = -2;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // Lets anything posted in reaction to the cancel run before checking that nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(screen));
        // The same response object is reused, now as a success with code c2.
        resp.errCode = 0;
        resp.code = "c2";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertOpensHome(screen);
        assertEquals("Wen", AccountManager.getAccount().getNickname());
    }

    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    static Dialog register(LoginActivity login, String phone, String password) {
        login.findViewById(R.id.id_register_tv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.id_register_nickname_et, "Neo");
        type(d, R.id.id_register_num_et, phone);
        type(d, R.id.id_register_psd_et, password);
        d.findViewById(R.id.id_register_tv).performClick();
        return d;
    }

    @Test
    public void j4_registerPhoneAccountOpensHome() {
        LoginActivity login = loginScreen();
        Dialog d = register(login, "13900000001", "secret1");
        // The code dialog appears only after the code/send request is answered, so the test waits
        // for it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterVerifyCodeDialog);
        Dialog code = ShadowDialog.getLatestDialog();
        // The fake server accepts 1234 as the code in this test and in j5.
        type(code, R.id.id_register_verifycode_et, "1234");
        code.findViewById(R.id.id_register_complete_tv).performClick();
        assertOpensHome(login);
        assertTrue(sent("code/send"));
        assertEquals("13900000001", TestYesApplication.server().records("account").getJSONObject(2).getString("account"));
        assertEquals(TestYesApplication.server().records("account").getJSONObject(2).getString("aid"), AccountManager.getAccount().getAid());
        assertEquals("Neo", AccountManager.getAccount().getNickname());
        // A phone-registered account sees the change-password row in settings.
        Activity settings = open(meTab(), R.id.id_set_tv, SettingsActivity.class);
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.change_password_layout).getVisibility());
        open(settings, R.id.setting_push_layout, MsgSwitchActivity.class);
    }

    @Test
    public void j4_registerRules() {
        LoginActivity login = loginScreen();
        // A number starting with 2 fails the format check. Each dialog is dismissed so the next
        // register call opens a fresh one.
        register(login, "2390000000", "secret1").dismiss();
        assertToast(login.getString(R.string.str_phone_format_invailed_tips));
        // A 3-character password is rejected on the device.
        register(login, "13900000001", "123").dismiss();
        assertToast(login.getString(R.string.str_register_psd_invalid));
        assertTrue(!sent("code/send"));
        Dialog d = register(login, "13900000001", "secret1");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterVerifyCodeDialog);
        // Completing with an empty code shows the hint toast, and no register request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_register_complete_tv).performClick();
        assertToast(login.getString(R.string.str_verifycode_hit));
        assertTrue(!sent("account/register"));
    }

    static Dialog forgot(LoginActivity login, String account) {
        // Password reset is reached from the phone-login dialog's forgot link, using the number
        // typed there.
        Dialog d = other(login, R.id.id_phone_layout);
        type(d, R.id.id_input_mail_phone_et, account);
        d.findViewById(R.id.id_login_forget_tv).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        reset.findViewById(R.id.id_reset_send_verifycode_tv).performClick();
        return reset;
    }

    @Test
    public void j5_resetForgottenPasswordLogsIn() {
        LoginActivity login = loginScreen();
        Dialog reset = forgot(login, "13800000000");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EmailAndPhoneVerifyCodeDialog);
        Dialog code = ShadowDialog.getLatestDialog();
        type(code, R.id.id_mail_phone_verifycode_et, "1234");
        type(code, R.id.id_mail_phone_newpsd_et, "newpass1");
        code.findViewById(R.id.id_mail_phone_complete_tv).performClick();
        assertOpensHome(login);
        // Record 1 is the account behind 13800000000 (aid "2"); its stored password changes to the
        // new one.
        assertEquals("newpass1", TestYesApplication.server().records("account").getJSONObject(1).getString("password"));
        assertEquals("2", AccountManager.getAccount().getAid());
    }

    @Test
    public void j5_resetRules() {
        LoginActivity login = loginScreen();
        forgot(login, "1380000").dismiss();
        assertToast(login.getString(R.string.str_phone_format_invailed_tips));
        assertTrue(!sent("account/check"));
        // The number is well formed but unknown. The server's account/check reply keeps the reset
        // dialog open, and no code is sent.
        Dialog reset = forgot(login, "13800000009");
        assertToast("This account is not registered");
        assertTrue(reset.isShowing());
        assertTrue(!sent("code/send"));
    }

    /** Waits for a CommonDialog with this text, then taps its confirm button. */
    static void confirmDialog(String text) {
        // Polls because the dialog is shown only after a reply, and another dialog may still be
        // the latest for a while.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.top_tv)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv).performClick();
    }

    @Test
    public void j6_status8000ShowsLoginExpiredThenLogin() {
        Account me = signIn();
        HomeActivity home = launch(HomeActivity.class);
        // With the key gone, the server rejects the next authenticated request; the test name
        // gives its status as 8000.
        TestYesApplication.server().records("account").getJSONObject(0).remove("account_key");
        // The callback is left empty; the login-expired dialog must come from the app's shared
        // handling of that status.
        ServerApiManager.getInstance().updateAccount(me, (r, e) -> { });
        confirmDialog(home.getString(R.string.login_state_expired));
        assertNull(AccountManager.getAccount());
        assertEquals(LoginActivity.class.getName(), target(next(home)));
        assertTrue(home.isFinishing());
    }

    @Test
    public void j6_status7000ShowsTheUpdateNotice() {
        // Seeds an update reply with a high inner version and a forced upgrade; its content text
        // must show in the confirm dialog.
        TestYesApplication.server().seed("{\"app/update\":{\"app_inner_version\":\"999\",\"app_upgrade_content\":\"Please update\",\"app_force_upgrade\":true}}");
        signIn();
        launch(HomeActivity.class);
        confirmDialog("Please update");
    }

    @Test
    public void j6_forcedOfflineLogsOutToLogin() {
        signIn();
        HomeActivity home = launch(HomeActivity.class);
        // The IM stub's forced offline must produce the live-state-expired dialog and a logout.
        TIMManager.getInstance().forceOffline();
        confirmDialog(home.getString(R.string.live_state_expired));
        assertNull(AccountManager.getAccount());
        assertEquals(LoginActivity.class.getName(), target(next(home)));
    }

    /** Taps a row of the screen and starts the screen it opens; returns that screen. */
    static Activity open(Activity from, int row, Class<?> expected) {
        from.findViewById(row).performClick();
        Intent i = next(from);
        assertEquals(expected.getName(), target(i));
        // The cast is unchecked; expected must be an Activity class.
        return Robolectric.buildActivity((Class<? extends Activity>) expected, i).setup().get();
    }

    /** Home with its Me tab (AccountFragment) shown. */
    static HomeActivity meTab() {
        HomeActivity home = launch(HomeActivity.class);
        ((android.widget.TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void j7_meTabSettingsLogoutGoesToLogin() {
        signIn();
        HomeActivity home = meTab();
        Activity settings = open(home, R.id.id_set_tv, SettingsActivity.class);
        settings.findViewById(R.id.logout_layout).performClick();
        confirmDialog(settings.getString(R.string.is_logout));
        // Logout finishes after a server reply, so the test waits for the account to be cleared.
        TestSupport.waitFor(() -> AccountManager.getAccount() == null);
        assertTrue(sent("account/logout"));
        // Home, not settings, starts the login screen.
        assertEquals(LoginActivity.class.getName(), target(next(home)));
    }

    @Test
    public void j7_settingsPagesCacheSwitchesPassword() throws Exception {
        signIn();
        Activity settings = open(meTab(), R.id.id_set_tv, SettingsActivity.class);
        open(settings, R.id.help_layout, HelpCenterActivity.class);
        Activity protocol = open(settings, R.id.user_protocol_layout, CommonWebViewActivity.class);
        // the page's own back, called from script on the bridge thread, closes the screen on the UI thread
        Thread bridge = new Thread(() -> ((CommonWebViewActivity.JavaScriptObject) shadowOf((android.webkit.WebView) protocol.findViewById(R.id.webview))
                .getJavascriptInterface("YesWant")).back());
        bridge.start();
        bridge.join();
        // Just after the bridge call the screen is not finishing yet; it finishes only once the
        // main looper runs the posted work.
        assertFalse(protocol.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(protocol.isFinishing());
        open(settings, R.id.commucnity_rules_layout, CommunityRuleActivity.class);
        settings.findViewById(R.id.clear_cache_layout).performClick();
        // Confirms the clear-cache dialog; the size label must then read 0.0M.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.0M", ((android.widget.TextView) settings.findViewById(R.id.cache_count_tv)).getText().toString());

        Activity switches = open(settings, R.id.setting_push_layout, MsgSwitchActivity.class);
        switches.findViewById(R.id.msg_switch_btn1).performClick();
        // The first switch adds "follow" to the account's open list, locally and on the server.
        TestSupport.waitFor(() -> AccountManager.getAccount().getOpen().contains("follow"));
        assertEquals("[\"follow\"]", TestYesApplication.server().records("account").getJSONObject(0).getString("open"));

        // Gives the server account a known password for the wrong-then-right attempts below.
        TestYesApplication.server().records("account").getJSONObject(0).put("password", "demo123");
        Activity pwd = open(settings, R.id.change_password_layout, ModifyPwdActivity.class);
        ((EditText) pwd.findViewById(R.id.act_mp_old_pwd)).setText("nope");
        ((EditText) pwd.findViewById(R.id.act_mp_new_pwd)).setText("fresh123");
        pwd.findViewById(R.id.complete).performClick();
        TestSupport.waitFor(() -> "Wrong password".equals(((android.widget.TextView) pwd.findViewById(R.id.error)).getText().toString()));
        ((EditText) pwd.findViewById(R.id.act_mp_old_pwd)).setText("demo123");
        pwd.findViewById(R.id.complete).performClick();
        TestSupport.waitFor(pwd::isFinishing);
        assertEquals("fresh123", TestYesApplication.server().records("account").getJSONObject(0).getString("password"));
    }

    @Test
    public void j7_blacklistComesFromIm() {
        signIn();
        // The IM stub's blacklist outlives this test, so the finally block removes user 2 again.
        com.tencent.TIMFriendshipManager.getInstance().addBlackList(java.util.Collections.singletonList("2"), null);
        try {
            Activity settings = open(meTab(), R.id.id_set_tv, SettingsActivity.class);
            Activity black = open(settings, R.id.setting_black_list_layout, BlackListActivity.class);
            android.widget.ListView list = black.findViewById(R.id.lv_black);
            // Header rows are excluded from the count, so exactly one blacklisted user is listed.
            TestSupport.waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 1);
            list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_black_remvoe).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv).performClick();
            TestSupport.waitFor(() -> list.getCount() == list.getHeaderViewsCount());
        } finally {
            com.tencent.TIMFriendshipManager.getInstance().delBlackList(java.util.Collections.singletonList("2"), null);
        }
    }

    @Test
    public void j8_editProfileUploadsAvatarAndSaves() throws Exception {
        signIn();
        HomeActivity home = meTab();
        Activity edit = open(open(home, R.id.id_set_tv, SettingsActivity.class), R.id.user_icon_layout, EditAccountInfoActivity.class);
        ((EditText) edit.findViewById(R.id.id_user_nick_name_et)).setText("  ");
        edit.findViewById(R.id.share_btn).performClick();
        assertToast(edit.getString(R.string.error_nickname_cannot_empty));
        assertTrue(!sent("account/update"));

        edit.findViewById(R.id.id_intro_layout).performClick();
        Intent introIntent = next(edit);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, introIntent).setup().get();
        ((EditText) intro.findViewById(R.id.editText)).setText("Hello there");
        intro.findViewById(R.id.back_btn).performClick();
        // Hands IntroActivity's result back to the edit screen, as the system would after it
        // finishes.
        shadowOf(edit).receiveResult(introIntent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());

        edit.findViewById(R.id.id_user_icon_img).performClick();
        android.widget.ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recycler_view);
        // Row 1 of the photo popup starts a gallery pick, checked by ACTION_PICK below.
        items.performItemClick(null, 1, 1);
        Intent pick = next(edit);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("/tmp/photo.jpg")));
        Intent crop = next(edit);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        // A real JPEG is written at the crop path so the crop result has a file to upload; the
        // saved photo then points at an image/file URL.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(PhotoHelper.getCropImagePath())) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Sex item 1 is saved as "1". Height item 120 becomes 170 in the saved record.
        pick(edit, R.id.id_sex_layout, R.id.wv_birth_year, 1);
        pick(edit, R.id.id_height_layout, R.id.wv_birth_year, 120);
        // the chosen row stays large when the wheel is rebuilt on it, as a drag past its end does
        edit.findViewById(R.id.id_height_layout).performClick();
        WheelView heights = ShadowDialog.getLatestDialog().findViewById(R.id.wv_birth_year);
        heights.setCurrentItem(120);
        heights.setCurrentItem(120);
        // Compares the text size of the row at child 2 with its neighbour at child 1; the chosen
        // row must be larger.
        float chosen = ((android.widget.TextView) heights.getChildAt(2).findViewById(R.id.tempValue)).getTextSize();
        assertTrue(chosen > ((android.widget.TextView) heights.getChildAt(1).findViewById(R.id.tempValue)).getTextSize());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_myinfo_sure).performClick();
        // Year item 40, month item 4 and day item 9 are saved as the birthday 1990-5-10.
        pick(edit, R.id.id_age_layout, R.id.wv_birth_year, 40, R.id.wv_birth_month, 4, R.id.wv_birth_day, 9);
        // Province item 2 and city item 1 give 广东 and 深圳; the label shows the country and city.
        pick(edit, R.id.id_location_layout, R.id.wv_address_province, 2, R.id.wv_address_city, 1);
        assertEquals("中国 深圳", ((android.widget.TextView) edit.findViewById(R.id.id_user_location_tv)).getText().toString());

        ((EditText) edit.findViewById(R.id.id_user_nick_name_et)).setText("Neo");
        edit.findViewById(R.id.share_btn).performClick();
        TestSupport.waitFor(edit::isFinishing);
        com.alibaba.fastjson.JSONObject me = TestYesApplication.server().records("account").getJSONObject(0);
        assertEquals("Neo", me.getString("nickname"));
        assertEquals("Hello there", me.getString("intro"));
        assertTrue(me.getString("photo").contains("image/file?id="));
        // Joins the saved fields so that one assert checks them all, including the region codes.
        assertEquals("1|170|1990-5-10|中国|广东|深圳|CN-440000-440300", String.join("|", me.getString("sex"), me.getString("height"),
                me.getString("birthday"), me.getString("country_name"), me.getString("province_name"), me.getString("city_name"), me.getString("codes")));
        // Home's Me tab must show the new name and intro once the edit screen finishes.
        TestSupport.waitFor(() -> "Neo".equals(((android.widget.TextView) home.findViewById(R.id.user_name)).getText().toString()));
        assertEquals("Hello there", ((android.widget.TextView) home.findViewById(R.id.user_intro)).getText().toString());
    }

    /** Taps a row that opens a wheel picker, turns the given wheels (id, item, ...) and confirms. */
    static void pick(Activity a, int row, int... wheels) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Wheels come in pairs of (id, item), so i steps by 2.
        for (int i = 0; i < wheels.length; i += 2) ((WheelView) d.findViewById(wheels[i])).setCurrentItem(wheels[i + 1]);
        d.findViewById(R.id.btn_myinfo_sure).performClick();
    }

    @Test
    public void j9_styleGuideSubmitsAndOpensHome() throws Exception {
        signIn();
        TestYesApplication.server().seed("{\"tag/guide\":{\"styles\":[{\"name\":\"S\",\"tags\":[{\"id\":\"301\",\"name\":\"Street\"}]}],"
                + "\"elements\":[{\"name\":\"E\",\"tags\":[{\"id\":\"302\",\"name\":\"Summer\"}]}]}}");
        Activity g1 = open(meTab(), R.id.account_mystyle_layout, GuideActivity1.class);
        g1.findViewById(R.id.next_btn).performClick();
        // Pressing next with nothing chosen shows a toast, and no guide screen is started.
        assertToast("至少得选一个才行啊");
        g1.findViewById(R.id.women_btn).performClick();
        Activity g2 = open(g1, R.id.next_btn, GuideActivity2.class);
        TestSupport.waitFor(() -> g2.findViewById(R.id.ll_item) != null);
        g2.findViewById(R.id.ll_item).performClick();
        Activity g3 = open(g2, R.id.next_btn, GuideActivity3.class);
        android.widget.GridView grid = g3.findViewById(R.id.grid_view);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_item).performClick();
        Activity g4 = open(g3, R.id.next_btn, GuideActivity4.class);
        // Waits until guide 4 has loaded its list before moving on.
        TestSupport.waitFor(() -> ((android.widget.ListView) g4.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        g4.findViewById(R.id.next_btn).performClick();
        Intent toG5 = next(g4);
        assertEquals(GuideActivity5.class.getName(), target(toG5));
        // a guide left at once is not submitted two seconds later
        ActivityController<GuideActivity5> left = Robolectric.buildActivity(GuideActivity5.class, toG5).setup();
        left.get().findViewById(R.id.back_btn).performClick();
        left.pause().stop().destroy();
        // Real time, not looper time, passes 2.5 s, then the main looper runs whatever was posted.
        // Only the later tap on open_btn may send style/save, which the count of 1 checks.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        Activity g5 = Robolectric.buildActivity(GuideActivity5.class, toG5).setup().get();
        g5.findViewById(R.id.open_btn).performClick();
        TestSupport.waitFor(g5::isFinishing);
        assertEquals(HomeActivity.class.getName(), target(next(g5)));
        assertEquals(1, TestYesApplication.server().received().stream().filter(r -> r.getString("path").equals("style/save")).count());
        String style = TestYesApplication.server().records("style").getJSONObject(0).getString("style");
        // The tag ids chosen in guides 2 and 3 and the WOMEN choice from guide 1 must all be in
        // the saved style.
        assertTrue(style, style.contains("\"styles\":[\"301\"]") && style.contains("\"elements\":[\"302\"]") && style.contains("WOMEN"));
        assertEquals(1, AccountManager.getAccount().getHaveStyle());
        assertTrue(TestYesApplication.server().records("account").getJSONObject(0).getJSONArray("follows").size() > 0);
        // Changing the name on the server checks that opening the Me tab again reloads the
        // account.
        TestYesApplication.server().records("account").getJSONObject(0).put("nickname", "Dee");
        HomeActivity home = meTab();
        TestSupport.waitFor(() -> "Dee".equals(AccountManager.getAccount().getNickname()));
        open(home, R.id.account_mystyle_layout, MyStyleActivity.class);
    }

    /** The intent as the system hands it over: its extras copied through a Parcel. */
    static Intent parceled(Intent i) {
        // Writing the intent to a Parcel and reading it back means AddBrandActivity only gets
        // extras that survive the system's copy.
        android.os.Parcel p = android.os.Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    @Test
    public void j10_myStyleTagAndBrandChosenSavedAndShown() {
        // Seeds an account that already has a style, with WOMEN and tag 301 stored.
        TestYesApplication.server().records("account").getJSONObject(0).put("haveStyle", 1);
        TestYesApplication.server().records("style").add(new com.alibaba.fastjson.JSONObject().fluentPut("aid", "1")
                .fluentPut("style", "{\"lattrs\":[\"WOMEN\"],\"styles\":[\"301\"]}"));
        TestYesApplication.server().seed("{\"tag/group/list\":{\"styles\":[{\"name\":\"S\",\"tags\":[{\"id\":\"301\",\"name\":\"Street\"},{\"id\":\"302\",\"name\":\"Summer\"}]}]}}");
        signIn();
        HomeActivity home = meTab();
        MyStyleActivity style = (MyStyleActivity) open(home, R.id.account_mystyle_layout, MyStyleActivity.class);
        TestSupport.waitFor(() -> style.styleGroups != null);
        android.widget.GridView grid = style.findViewById(R.id.style_gridview);
        // Tapping the last grid cell starts AddTagActivity.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ActivityController<AddTagActivity> tags = Robolectric.buildActivity(AddTagActivity.class, next(style)).setup();
        // Adds the second tag, Summer (302); leaving and destroying the screen must carry it back
        // to the style screen.
        tags.get().findViewById(R.id.tag_name2).performClick();
        tags.get().findViewById(R.id.back_btn).performClick();
        tags.destroy();

        android.view.ViewGroup cloud = style.findViewById(R.id.brand_view);
        cloud.getChildAt(cloud.getChildCount() - 1).performClick();
        ActivityController<AddBrandActivity> brands = Robolectric.buildActivity(AddBrandActivity.class, parceled(next(style))).setup();
        brands.get().findViewById(R.id.search_bar).performClick();
        ((EditText) brands.get().findViewById(R.id.floating_search_bar_edittext)).setText("acm");
        android.support.v7.widget.RecyclerView found = brands.get().findViewById(R.id.suggest_tags_rv);
        TestSupport.waitFor(() -> found.getAdapter().getItemCount() == 1);
        // Runs 600 ms of main-looper time before the suggestion is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        brands.get().findViewById(R.id.complete_add_tags).performClick();
        brands.destroy();
        style.findViewById(R.id.men_btn).performClick();
        style.findViewById(R.id.share_btn).performClick();
        TestSupport.waitFor(style::isFinishing);
        String saved = TestYesApplication.server().records("style").getJSONObject(0).getString("style");
        // The exact text checks both the values and their order, with MEN added after the stored
        // WOMEN.
        assertEquals("{\"lattrs\":[\"WOMEN\",\"MEN\"],\"styles\":[\"301\",\"302\"],\"brands\":[\"401\"]}", saved);

        MyStyleActivity again = (MyStyleActivity) open(home, R.id.account_mystyle_layout, MyStyleActivity.class);
        android.view.ViewGroup shown = again.findViewById(R.id.brand_view);
        // Two children: the saved brand, then the last child, which opens brand search.
        TestSupport.waitFor(() -> shown.getChildCount() == 2);
        assertEquals("Acme", ((android.widget.TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("Summer", again.styleTags.get(1).getName());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.men_btn)).isChecked());
    }
}
