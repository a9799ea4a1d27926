/*
 * Drives the sign-in screen, where three tapped views lead to WeChat login, a chooser for Weibo,
 * QQ, phone or email, and a registration dialog. Each path is a chain of dialogs whose callbacks
 * come back into this activity, which checks the input, sends a server request and, on reply,
 * closes one dialog and opens the next. Registration and password reset keep the entered account,
 * password and codes in fields between steps. loginType, set by the chooser, decides whether phone
 * or email rules apply later. The final successful reply of each path stores or hands over the
 * account and calls navigateToHome, which opens HomeActivity after a delay and finishes this
 * screen.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.LoginHelper;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.dialog.login.EmailAndPhoneLoginDialog;
import com.renretec.yeswant.views.dialog.login.EmailAndPhoneVerifyCodeDialog;
import com.renretec.yeswant.views.dialog.login.OtherLoginDialog;
import com.renretec.yeswant.views.dialog.login.ResetPsdDialog;
import com.renretec.yeswant.views.dialog.registeraccount.RegisterDialog;
import com.renretec.yeswant.views.dialog.registeraccount.RegisterVerifyCodeDialog;
import com.umeng.analytics.MobclickAgent;
import com.zxinsight.MLink;
import com.zxinsight.MagicWindowSDK;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        EmailAndPhoneLoginDialog.PhoneLoginInterface,
        EmailAndPhoneVerifyCodeDialog.ResetPsdInterface, OtherLoginDialog.LoginTypeInterface,
        ResetPsdDialog.ResetPsdCheckAccountInterface, RegisterDialog.GetVerifyCodeInterface,
        RegisterVerifyCodeDialog.RegisterInterface {

    @InjectView(R.id.id_wechat_login_layout)
    RelativeLayout mWeChatLayout;
    @InjectView(R.id.id_other_login_tv)
    TextView mOtherLoginTv;
    @InjectView(R.id.id_register_tv)
    TextView mRegisterTv;

    /**
     * The last choice made in the other-login dialog; it is null until onLoginTypeSelected runs,
     * and login, sendVerifyCode and forgetPassword branch on it.
     */
    private OtherLoginDialog.LoginType loginType;
    /**
     * Each dialog reference is set when its dialog is shown and nulled by the matching dismiss
     * helper, so a non-null value means that dialog may still be open.
     */
    private EmailAndPhoneVerifyCodeDialog emailAndPhoneVerifyCodeDialog;
    private EmailAndPhoneLoginDialog emailAndPhoneLoginDialog;
    private RegisterDialog registerDialog;
    private RegisterVerifyCodeDialog registerVerifyCodeDialog;
    private OtherLoginDialog otherLoginDialog;
    private ResetPsdDialog resetPsdDialog;

    /**
     * Read from the from_key extra; when true, a double back press finishes this screen without
     * posting the EXIT and FINISH events.
     */
    private boolean fromKey = false;
    private Uri launchUri;
    /**
     * Set before a social or account login starts and cleared in its callback; onResume reads it
     * to call show2 again while a login is still pending.
     */
    private boolean loginInProgress = false;

    /**
     * Held across the two register dialogs, because submitLogin reads these fields rather than
     * taking parameters.
     */
    private String accountName;
    private String password;
    private String authCode;
    private String verifyCode;

    /**
     * ButterKnife.inject must run after setContentView so the ids resolve, and before the
     * listeners below use the injected fields. The EventBus register here pairs with the
     * unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_layout);

        MobclickAgent.onEvent(this, "INVOKE_BY_LOGIN");
        ButterKnife.inject(this);

        EventBus.getDefault().register(this);

        // from_key stays false when the extra or the whole bundle is missing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromKey = bundle.getBoolean("from_key", false);
        }

        // Kept so that navigateToHome can route the link this activity was launched with once
        // login succeeds; it is null when the intent has no data.
        launchUri = getIntent().getData();

        mWeChatLayout.setOnClickListener(this);
        mOtherLoginTv.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the user returns here after leaving for a third-party login before its callback
        // clears the flag, show2 is called again.
        if (loginInProgress) {
            show2(false, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_wechat_login_layout:
                MobclickAgent.onEvent(this, "wechat_login");
                loginInProgress = true;
                loginWithWeChat();
                break;
            case R.id.id_other_login_tv:
                MobclickAgent.onEvent(this, "other_login");
                otherLoginDialog = new OtherLoginDialog(LoginActivity.this);
                otherLoginDialog.setLoginTypeInterface(LoginActivity.this);
                otherLoginDialog.show();
                break;
            case R.id.id_register_tv:
                MobclickAgent.onEvent(this, "register_account");
                registerDialog = new RegisterDialog(LoginActivity.this);
                registerDialog.setVerifyCodeInterface(LoginActivity.this);
                registerDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * First register step. The phone number, password and authCode are stored for submitLogin,
     * which is reached later through submitCode from a different dialog.
     */
    @Override
    public void onRegister(String phoneNumber, String loginPsd, String authCode, boolean isAgreement) {
        accountName = phoneNumber;
        password = loginPsd;
        this.authCode = authCode;
        requestRegisterCode(phoneNumber, loginPsd, authCode, isAgreement);
    }

    @Override
    public void resendCode(String phoneNumber) {
        requestVerifyCode(phoneNumber);
    }

    /**
     * Used by both the register flow and the reset flow to have a code sent to the account. A
     * success is only logged and a failure is shown as a toast, and no show2 and dismiss pair
     * surrounds the call.
     */
    private void requestVerifyCode(String phoneNumber) {
        addRequest(ServerApiManager.getInstance().getVerifyCode(phoneNumber, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                if (error == null) {
                    Log.i("tag", "get verifycode success!");
                } else {
                    ToastUtil.showText(LoginActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }

    @Override
    public void submitCode(String verifyCode) {
        this.verifyCode = verifyCode;
        submitLogin();
    }

    /**
     * On success the register dialog is closed and the code-entry dialog is opened for
     * accountName, which onRegister set to this same phone number.
     */
    private void requestRegisterCode(String phoneNumber, String psd, String verifyCode, boolean isAgreement) {
        show2(false, null);
        addRequest(ServerApiManager.getInstance().getRegisterVerifyCode(phoneNumber, psd, verifyCode, isAgreement, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                dismiss();
                if (error == null) {
                    dismissRegisterDialog(false);
                    registerVerifyCodeDialog = new RegisterVerifyCodeDialog(LoginActivity.this, accountName);
                    registerVerifyCodeDialog.setRegisterInterface(LoginActivity.this);
                    registerVerifyCodeDialog.show();
                } else {
                    ToastUtil.showText(LoginActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }

    /**
     * Final register step, which sends the stored code, password, account and authCode. On success
     * it sets ApplicationManager.initialized to false before navigating, and the screen then
     * finishes in navigateToHome. On failure it clears loginInProgress and calls dismiss.
     */
    private void submitLogin() {
        show2(false, null);
        addRequest(ServerApiManager.getInstance().register(verifyCode, password, accountName, authCode, new HttpManager.IResponseListener<Account>() {
            @Override
            public void onResult(Account account, YesError error) {
                if (error == null) {
                    AccountManager.getInstance().saveAccount(account);
                    ApplicationManager.initialized = false;
                    dismissRegisterVerifyDialog(false);
                    navigateToHome();
                } else {
                    loginInProgress = false;
                    dismiss();
                    ToastUtil.showText(LoginActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }

    /**
     * Weibo and QQ start at once and leave the chooser open, because their success callbacks close
     * it. Phone and email close the chooser first and open the credentials dialog with the chosen
     * type.
     */
    @Override
    public void onLoginTypeSelected(OtherLoginDialog.LoginType type) {
        loginType = type;

        switch (type) {
            case LOGIN_WEIBO:
                loginInProgress = true;
                loginWithSina();
                break;
            case LOGIN_QQ:
                loginInProgress = true;
                loginWithQQ();
                break;
            case LOGIN_PHONE:
            case LOGIN_EMAIL:
                dismissOtherLoginDialog(false);
                emailAndPhoneLoginDialog = new EmailAndPhoneLoginDialog(LoginActivity.this, loginType);
                emailAndPhoneLoginDialog.setLoginInterface(LoginActivity.this);
                emailAndPhoneLoginDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Callers have already checked the username and called show2. The callback calls dismiss and
     * clears loginInProgress before it looks at the error, so both happen on success and on
     * failure.
     */
    private void loginWithAccount(String username, String password) {
        loginHelper.loginWithAccount(username, password, new LoginHelper.OnLoginResponseListener() {
            @Override
            public void onLoginResult(Account account, VolleyYesError error) {
                dismiss();
                loginInProgress = false;
                if(error == null) {
                    AccountManager.getInstance().saveAccount(account);
                    navigateToHome();
                    dismissPhoneLoginDialog(false);
                } else {
                    ToastUtil.showText(LoginActivity.this, error.getErrorText());
                }
            }
        });
    }

    /**
     * The install check comes before show2, so when WeChat is missing only the toast appears.
     */
    private void loginWithWeChat() {
        if(!ShareHelper.getInstance().isAppInstalled(LoginActivity.this, ShareHelper.Type.WEIXIN)) {
            ToastUtil.showRes(LoginActivity.this, R.string.share_wechat_not_install);
        } else {
            show2(false, null);
            loginHelper.login(LoginHelper.Type.WECHAT, new LoginHelper.OnLoginResponseListener() {
                @Override
                public void onLoginResult(Account account, VolleyYesError error) {
                    if(error == null) {
                        ToastUtil.showRes(LoginActivity.this, R.string.str_login_success);
                        dismissOtherLoginDialog(false);
                        AccountManager.getInstance().saveAccount(account);
                        navigateToHome();
                    } else {
                        ToastUtil.showText(LoginActivity.this, error.getErrorText());
                    }
                    // dismiss and the flag reset run after either outcome.
                    dismiss();
                    loginInProgress = false;
                }
            });
        }
    }

    /**
     * show2 is called before the install check here, so the missing-app branch calls dismiss
     * itself.
     */
    private void loginWithSina() {
        show2(false, null);

        if (!ShareHelper.getInstance().isAppInstalled(this, ShareHelper.Type.SINA)) {
            ToastUtil.showRes(this, R.string.share_sina_not_install);
            dismiss();
        } else {
            loginHelper.login(LoginHelper.Type.SINA, new LoginHelper.OnLoginResponseListener() {
                @Override
                public void onLoginResult(Account account, VolleyYesError error) {
                    if (error == null) {
                        ToastUtil.showText(LoginActivity.this, getString(R.string.str_login_success));
                        dismissOtherLoginDialog(false);
                        AccountManager.getInstance().saveAccount(account);
                        navigateToHome();
                    } else {
                        ToastUtil.showText(LoginActivity.this, error.getErrorText());
                    }
                    dismiss();
                    loginInProgress = false;
                }
            });
        }
    }

    /**
     * The same sequence as loginWithWeChat with QQ as the target; the chooser it was opened from
     * is closed only on success.
     */
    private void loginWithQQ() {
        if (!ShareHelper.getInstance().isAppInstalled(this, ShareHelper.Type.QQ)) {
            ToastUtil.showRes(this, R.string.share_qq_not_install);
        } else {
            show2(false, null);
            loginHelper.login(LoginHelper.Type.QQ, new LoginHelper.OnLoginResponseListener() {
                @Override
                public void onLoginResult(Account account, VolleyYesError error) {
                    if (error == null) {
                        ToastUtil.showText(LoginActivity.this, getString(R.string.str_login_success));
                        dismissOtherLoginDialog(false);
                        AccountManager.getInstance().saveAccount(account);
                        navigateToHome();
                    } else {
                        ToastUtil.showText(LoginActivity.this, error.getErrorText());
                    }
                    dismiss();
                    loginInProgress = false;
                }
            });
        }
    }
    /**
     * Checks the username against the type picked in the chooser: 11 digits starting with 1 for
     * phone, or the address pattern for email. On a bad value it calls dismiss and shows the
     * matching format toast. If loginType is neither phone nor email, nothing happens.
     */
    @Override
    public void login(String username, String password) {
        if(loginType == OtherLoginDialog.LoginType.LOGIN_PHONE) {
            if(isValidPhone(username)) {
                loginInProgress = true;
                show2(false, null);
                loginWithAccount(username, password);
            } else {
                dismiss();
                ToastUtil.showText(LoginActivity.this, getString(R.string.str_phone_format_invailed_tips));
            }
        } else if(loginType == OtherLoginDialog.LoginType.LOGIN_EMAIL) {
            if(isValidEmail(username)) {
                loginInProgress = true;
                show2(false, null);
                loginWithAccount(username, password);
            } else {
                dismiss();
                ToastUtil.showText(LoginActivity.this, getString(R.string.str_mail_format_invailed_tips));
            }
        }
    }

    /**
     * Uses the same checks as login, but does not call dismiss on a bad value and does not touch
     * loginInProgress.
     */
    @Override
    public void sendVerifyCode(String account) {
        if (loginType == OtherLoginDialog.LoginType.LOGIN_PHONE) {
            if(isValidPhone(account)) {
                show2(false, null);
                requestLoginVerifyCode(account);
            } else {
                ToastUtil.showText(LoginActivity.this, getString(R.string.str_phone_format_invailed_tips));
            }
        } else if(loginType == OtherLoginDialog.LoginType.LOGIN_EMAIL) {
            if(isValidEmail(account)) {
                show2(false, null);
                requestLoginVerifyCode(account);
            } else {
                ToastUtil.showText(LoginActivity.this, getString(R.string.str_mail_format_invailed_tips));
            }
        }
    }

    /**
     * The account is first checked with the server. Only when that succeeds is the reset dialog
     * closed, a code requested through requestVerifyCode and the code-entry dialog opened for the
     * same account. finalAccountValue is the final copy that the anonymous listener captures.
     */
    private void requestLoginVerifyCode(String accountValue) {
        show2(false, null);
        final String finalAccountValue = accountValue;
        addRequest(ServerApiManager.getInstance().checkAccount(finalAccountValue, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                dismiss();
                if (error == null) {
                    dismissResetPsdDialog(false);
                    requestVerifyCode(finalAccountValue);
                    emailAndPhoneVerifyCodeDialog = new EmailAndPhoneVerifyCodeDialog(LoginActivity.this, finalAccountValue);
                    emailAndPhoneVerifyCodeDialog.setResetPsdInterface(LoginActivity.this);
                    emailAndPhoneVerifyCodeDialog.show();
                } else {
                    ToastUtil.showText(LoginActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }

    /**
     * Replaces the credentials dialog with the reset dialog, passing on the account typed so far
     * and the current loginType.
     */
    @Override
    public void forgetPassword(String account) {
        dismissPhoneLoginDialog(false);

        resetPsdDialog = new ResetPsdDialog(this, account, loginType);
        resetPsdDialog.setCheckAccountInterface(this);
        resetPsdDialog.show();
    }

    @Override
    public void resendVerifyCode(String account) {
        requestVerifyCode(account);
    }

    @Override
    public void resetPassword(String account, String verifyCode, String newPassword) {
        registerAccount(account, verifyCode, newPassword);
    }

    /**
     * Calls the resetPassword API, whose argument order is account, password, code, unlike this
     * method's parameters. On success it gives the returned account to
     * loginHelper.onAccountLoggedIn instead of saving it directly, navigates home and posts
     * LOGIN_SUCCESS, which onEventMainThread in this activity also receives.
     */
    private void registerAccount(final String account, final String verifyCode, final String password) {
        show2(false, null);
        addRequest(ServerApiManager.getInstance().resetPassword(account, password, verifyCode, new HttpManager.IResponseListener<Account>() {
            @Override
            public void onResult(Account account, YesError error) {
                if (error == null) {
                    loginHelper.onAccountLoggedIn(account);
                    navigateToHome();
                    EventBus.getDefault().post(new LoginEvent(account, LoginEvent.Action.LOGIN_SUCCESS));
                } else {
                    ToastUtil.showText(LoginActivity.this, error.getErrorText());
                }
                dismiss();
            }
        }), 3);
    }

    /**
     * The 500 ms delay runs on the inherited handler. After HomeActivity starts, the launch Uri,
     * if any, goes to the MLink router; otherwise MLink's checkYYB is called. The fade transition
     * is then applied and this activity finishes.
     */
    private void navigateToHome() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                if (launchUri != null) {
                    MagicWindowSDK.getMLink().router(launchUri);
                } else {
                    MLink.getInstance(LoginActivity.this).checkYYB();
                }
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }, 500);
    }

    /**
     * EventBus delivers LoginEvent here on the main thread while the activity is registered, from
     * onCreate to onDestroy. Only LOGIN_SUCCESS finishes the screen, 800 ms later, and other
     * actions such as EXIT are ignored here.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getAction() == LoginEvent.Action.LOGIN_SUCCESS) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800);
        }
    }

    /**
     * The first three dialogs are closed if they are showing, and the press carries on. After
     * that, an open verify-code dialog takes the press. Otherwise the chooser and reset dialogs
     * are closed and the press counts toward the double-press exit.
     */
    @Override
    public void onBackPressed() {
        dismissRegisterVerifyDialog(true);
        dismissRegisterDialog(true);
        dismissPhoneLoginDialog(true);
        if (emailAndPhoneVerifyCodeDialog != null && emailAndPhoneVerifyCodeDialog.isShowing()) {
            emailAndPhoneVerifyCodeDialog.dismiss();
            emailAndPhoneVerifyCodeDialog = null;
        } else {
            dismissOtherLoginDialog(true);
            dismissResetPsdDialog(true);
            handleBackExit();
        }
    }

    /**
     * Closes the dialog only if it is showing and then drops the reference, so a repeated call
     * does nothing and a new dialog is built next time.
     */
    private void dismissResetPsdDialog(boolean animated) {
        if(resetPsdDialog != null && resetPsdDialog.isShowing()) {
            resetPsdDialog.dismiss();
            resetPsdDialog = null;
        }
    }

    private void dismissRegisterVerifyDialog(boolean animated) {
        if (registerVerifyCodeDialog != null && registerVerifyCodeDialog.isShowing()) {
            registerVerifyCodeDialog.dismiss();
            registerVerifyCodeDialog = null;
        }
    }

    /**
     * Uses cancel rather than dismiss, as dismissPhoneLoginDialog does; on an Android Dialog,
     * cancel also fires any cancel listener that is set.
     */
    private void dismissRegisterDialog(boolean animated) {
        if (registerDialog != null && registerDialog.isShowing()) {
            registerDialog.cancel();
            registerDialog = null;
        }
    }

    private void dismissPhoneLoginDialog(boolean animated) {
        if (emailAndPhoneLoginDialog != null && emailAndPhoneLoginDialog.isShowing()) {
            emailAndPhoneLoginDialog.cancel();
            emailAndPhoneLoginDialog = null;
        }
    }

    private void dismissOtherLoginDialog(boolean animated) {
        if(otherLoginDialog != null && otherLoginDialog.isShowing()) {
            otherLoginDialog.dismiss();
            otherLoginDialog = null;
        }
    }

    /**
     * Matches exactly 11 digits with a leading 1, so 13800000000 passes while 1380000000 (10
     * digits) and 23800000000 fail. A new Pattern is compiled on each call.
     */
    private boolean isValidPhone(String phone) {
        String regex = "^1\\d{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    private boolean isValidEmail(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        boolean isMatch = false;
        try {
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(email);
            isMatch = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
            isMatch = false;
        }

        return isMatch;
    }

    /**
     * True for 500 ms after a back press reaches handleBackExit; a second press within that window
     * exits.
     */
    private boolean exitPending = false;
    private void handleBackExit() {
        if(!exitPending) {
            exitPending = true;
            ToastUtil.showText(LoginActivity.this, "快速点击两次退出程序");

            // The reset runs on a Timer background thread, not on the main thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 500);

        } else {
            // Unless opened with from_key, the EXIT and FINISH events are posted to EventBus
            // before this activity finishes.
            if (!fromKey) {
                EventBus.getDefault().post(new LoginEvent(LoginEvent.Action.EXIT));
                EventBus.getDefault().post(new ActivityFinishEvent(ActivityFinishEvent.Action.FINISH));
            }
            finish();
        }
    }

    /**
     * Unregistering matches the register in onCreate, so the bus stops delivering events to this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
