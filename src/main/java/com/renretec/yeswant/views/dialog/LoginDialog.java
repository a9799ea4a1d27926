/*
 * Presents a screen-sized login prompt with WeChat, Sina and QQ sign-in, a link to the full login
 * screen, and a close button. The constructor inflates the layout, routes all five buttons to
 * onClick, and sizes the window from ApplicationManager's screen dimensions. Third-party logins go
 * through LoginHelper. On success the dialog closes and a guide may open; on failure the error
 * text is toasted. show and dismiss keep the shown flag in step with visibility.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.LoginActivity;
import com.renretec.yeswant.activities.guide.GuideActivity1;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.helper.LoginHelper;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.DataManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class LoginDialog extends Dialog implements View.OnClickListener {
    BaseActivity activity;
    LoginHelper loginHelper;
    /**
     * True between show and dismiss; only those two overrides change it.
     */
    boolean shown = false;

    public LoginDialog(BaseActivity context, int theme) {
        super(context, theme);
        activity = context;
        loginHelper = new LoginHelper(activity);
        // The decor view serves only as the parent for resolving layout params. attachToRoot is
        // false, so it is setContentView that attaches the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.home_login_dialog, (ViewGroup) activity.getWindow().getDecorView(), false);
        setContentView(view);

        ImageView weixin_login_btn = (ImageView) view.findViewById(R.id.wx_login_btn);
        ImageView sina_login_btn = (ImageView) view.findViewById(R.id.sina_login_btn);
        ImageView qq_login_btn = (ImageView) view.findViewById(R.id.qq_login_btn);
        ImageView dialog_login_btn = (ImageView) view.findViewById(R.id.dialog_login_btn);
        ImageView dilog_close_btn = (ImageView) view.findViewById(R.id.dilog_close_btn);

        weixin_login_btn.setOnClickListener(this);
        sina_login_btn.setOnClickListener(this);
        qq_login_btn.setOnClickListener(this);
        dialog_login_btn.setOnClickListener(this);
        dilog_close_btn.setOnClickListener(this);

        // Sizing runs after setContentView on this dialog's window, using the screen width and
        // height held by ApplicationManager.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ApplicationManager.getInstance().getScreenWidth();
        params.height = ApplicationManager.getInstance().getScreenHeight();
        getWindow().setAttributes(params);
    }

    public void show() {
        super.show();
        // The analytics event is logged on every show, after the window is shown.
        MobclickAgent.onEvent(activity, "INVOKE_BY_LOGIN");
        shown = true;
    }

    public void dismiss() {
        super.dismiss();
        shown = false;
    }

    @Override
    public void onClick(View v) {
        // id and v.getId() are the same value. Branches are tested in order, and at most one runs
        // per click.
        int id = v.getId();

        if (id == R.id.wx_login_btn) {
            // Each third-party branch first checks that the matching app is installed; if not, it
            // only shows a toast. Otherwise it calls show2 on the activity and starts the login
            // with a callback.
            if (!ShareHelper.getInstance().isAppInstalled(activity, ShareHelper.Type.WEIXIN)) {
                ToastUtil.show(activity, R.string.share_wechat_not_install);
            } else {
                activity.show2(false, null);
                loginHelper.login(LoginHelper.Type.WECHAT, new LoginHelper.OnLoginResponseListener() {

                    @Override
                    public void onLoginResult(Account account, VolleyYesError error) {
                        // On success, the dialog closes. GuideActivity1 then starts only when the
                        // account's haveStyle is 0 and DataManager reports the guide is due for
                        // the current account key. On error, only the error text is shown and the
                        // dialog stays open.
                        activity.dismiss();
                        if (error == null) {
                            ToastUtil.show(activity, "登录成功");
                            dismiss();
                            if (account.getHaveStyle() == 0
                                    && DataManager.shouldShowGuide(AccountManager.getCurrentAccount().getAccount_key())) {
                                Intent intent = new Intent(activity, GuideActivity1.class);
                                activity.startActivity(intent);
                            }
                        } else {
                            ToastUtil.show(activity, error.getErrorText());
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.sina_login_btn) {
            if (!ShareHelper.getInstance().isAppInstalled(activity, ShareHelper.Type.SINA)) {
                ToastUtil.show(activity, R.string.share_sina_not_install);
            } else {
                activity.show2(false, null);
                loginHelper.login(LoginHelper.Type.SINA, new LoginHelper.OnLoginResponseListener() {

                    @Override
                    public void onLoginResult(Account account, VolleyYesError error) {
                        activity.dismiss();
                        if (error == null) {
                            ToastUtil.show(activity, "登录成功");
                            dismiss();
                            if (account.getHaveStyle() == 0
                                    && DataManager.shouldShowGuide(AccountManager.getCurrentAccount().getAccount_key())) {
                                Intent intent = new Intent(activity, GuideActivity1.class);
                                activity.startActivity(intent);
                            }
                        } else {
                            ToastUtil.show(activity, error.getErrorText());
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.qq_login_btn) {
            if (!ShareHelper.getInstance().isAppInstalled(activity, ShareHelper.Type.QQ)) {
                ToastUtil.show(activity, R.string.share_qq_not_install);
            } else {
                activity.show2(false, null);
                loginHelper.login(LoginHelper.Type.QQ, new LoginHelper.OnLoginResponseListener() {

                    @Override
                    public void onLoginResult(Account account, VolleyYesError error) {
                        activity.dismiss();
                        if (error == null) {
                            ToastUtil.show(activity, "登录成功");
                            // Unlike the WeChat and Sina callbacks, this one checks for the guide
                            // before dismissing the dialog.
                            if (account.getHaveStyle() == 0
                                    && DataManager.shouldShowGuide(AccountManager.getCurrentAccount().getAccount_key())) {
                                Intent intent = new Intent(activity, GuideActivity1.class);
                                activity.startActivity(intent);
                            }
                            dismiss();
                        } else {
                            ToastUtil.show(activity, error.getErrorText());
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.dialog_login_btn) {
            // Opens LoginActivity and leaves this dialog showing.
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.dilog_close_btn) {
            dismiss();
        }
    }
}
