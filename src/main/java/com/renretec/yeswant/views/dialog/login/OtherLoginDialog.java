/*
 * Offers four login choices in a full-width panel at the bottom of the screen and reports the
 * chosen LoginType to a LoginTypeInterface. Each option click records an analytics event through
 * MobclickAgent, stores the matching type, and then calls onLoginTypeSelected. The cancel text
 * only dismisses, and the dialog does not close itself after a choice.
 */
package com.renretec.yeswant.views.dialog.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择登录方式界面
 */
public class OtherLoginDialog extends Dialog implements View.OnClickListener {

    private LinearLayout weiboLayout;
    private LinearLayout qqLayout;
    private LinearLayout phoneLayout;
    private LinearLayout emailLayout;
    private TextView cancelView;

    /**
     * Overwritten by each option click before it is reported to the interface.
     */
    private LoginType loginType = LoginType.LOGIN_WEIBO;

    public OtherLoginDialog(Context context) {
        super(context, R.style.other_login_dialog_style);
    }

    public void setLoginTypeInterface(LoginTypeInterface loginTypeInterface) {
        this.loginTypeInterface = loginTypeInterface;
    }

    private LoginTypeInterface loginTypeInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_login_dialog);

        weiboLayout = (LinearLayout) findViewById(R.id.id_weibo_layout);
        qqLayout = (LinearLayout) findViewById(R.id.id_qq_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.id_phone_layout);
        emailLayout = (LinearLayout) findViewById(R.id.id_email_layout);
        cancelView = (TextView) findViewById(R.id.id_other_login_canel_tv);

        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        //位置调整
        Window dialogWindow = getWindow();
        // The width spans the screen and the height follows the content; the changed attributes
        // take effect only once they are passed back through setAttributes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        //设置窗口位于屏幕底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.login_dialog_anim_style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_weibo_layout:
                loginType = LoginType.LOGIN_WEIBO;
                MobclickAgent.onEvent(getContext(), "weibo_login");
                break;
            case R.id.id_qq_layout:
                MobclickAgent.onEvent(getContext(), "qq_login");
                loginType = LoginType.LOGIN_QQ;
                break;
            case R.id.id_phone_layout:
                MobclickAgent.onEvent(getContext(), "phone_login");
                loginType = LoginType.LOGIN_PHONE;
                break;
            case R.id.id_email_layout:
                MobclickAgent.onEvent(getContext(), "mail_login");
                loginType = LoginType.LOGIN_EMAIL;
                break;
            case R.id.id_other_login_canel_tv:
                this.dismiss();
                // Uses return rather than break, so cancel skips the listener call below and never
                // reaches its null check.
                return;
        }
        if (null == loginTypeInterface) {
            // An option click without setLoginTypeInterface throws here, after its analytics event
            // has already been sent.
            throw new NullPointerException("mLoginTypeInterface is NULL");
        }
        loginTypeInterface.onLoginTypeSelected(loginType);
    }

    /**
     * 选择登录类型接口监听
     */
    public interface LoginTypeInterface {
        void onLoginTypeSelected(LoginType loginType);
    }

    /**
     * Each value matches one option layout in onClick. The other login dialogs compare only
     * against LOGIN_PHONE and treat every other value as email.
     */
    public enum LoginType {
        LOGIN_WEIBO,
        LOGIN_QQ,
        LOGIN_PHONE,
        LOGIN_EMAIL
    }
}
