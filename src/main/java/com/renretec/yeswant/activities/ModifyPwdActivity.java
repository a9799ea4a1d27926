/*
 * Lets the user change their password: two text fields are checked and sent to the server, and a
 * message bar slides in to show any error. onSave validates the input and calls updatePwd, then
 * closes the screen on success or shows the server's error text on failure. showError and
 * hideError share the isErrorShow flag, so each animation starts only when the bar changes state.
 * Typing in either field clears the message through the TextWatcher callbacks.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

public class ModifyPwdActivity extends BaseActivity implements TextWatcher {
    @InjectView(R.id.top_bar_logo)
    View topBarLogo;
    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;
    @InjectView(R.id.back)
    View backView;
    @InjectView(R.id.complete)
    TextView saveView;
    @InjectView(R.id.act_mp_old_pwd)
    EditText actMpOldPwd;
    @InjectView(R.id.act_mp_new_pwd)
    EditText actMpNewPwd;
    @InjectView(R.id.error)
    TextView error;

    /**
     * True from showError until hideError. While it is true, further showError calls keep the
     * current message instead of replacing it.
     */
    boolean isErrorShow;
    // 渐入动画
    TranslateAnimation in;
    // 渐出动画
    TranslateAnimation out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        ButterKnife.inject(this);
        topBarLogo.setVisibility(View.GONE);
        topBarTitle.setVisibility(View.VISIBLE);
        topBarTitle.setText(R.string.modify_password);
        topBarTitle.setTextColor(getResources().getColor(R.color.black));
        backView.setVisibility(View.VISIBLE);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(R.string.save);
        saveView.setTextColor(getResources().getColor(R.color.black));

        // Both fields use this activity as their watcher, so an edit in either one reaches
        // onTextChanged.
        actMpOldPwd.addTextChangedListener(this);
        actMpNewPwd.addTextChangedListener(this);

        initAnim();
    }

    private void initAnim() {
        // Slides the error bar up by its own full height (Y from 0 to -1 of self) over 200 ms. Its
        // listener then clears and hides the bar when the slide ends.
        out = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(200);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                error.setText("");
                error.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        // The in animation reverses out: it moves from one height above back into place over 200
        // ms.
        in.setDuration(200);
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        hideKeyboardAndFinish(actMpOldPwd,actMpNewPwd);
    }

    @OnClick(R.id.complete)
    public void onSave(View v) {
        String oldPwd = actMpOldPwd.getText().toString();
        String newPwd = actMpNewPwd.getText().toString();
        // TextUtils.isEmpty only catches empty text; a whitespace-only password is not empty and
        // passes this check.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            showError(getString(R.string.pwd_cannot_empty));
            return;
        }
        // show2 runs before the request, and the callback calls dismiss first on both success and
        // error.
        show2(false, null);
        ServerApiManager.getInstance().updatePwd(oldPwd, newPwd, new HttpManager.IResponseListener<String>() {

            @Override
            public void onResult(String response, YesError error) {
                dismiss();
                // A non-null YesError means the update failed. Its text goes into the error bar
                // and the screen stays open for another try.
                if (error != null) {
                    showError(error.getErrorText());
                } else {
                    hideKeyboardAndFinish(actMpOldPwd,actMpNewPwd);
                }
            }
        });
    }

    void showError(String err) {
        if (!isErrorShow) {
            isErrorShow = true;
            // The view is made visible before the in animation starts so the slide is drawn.
            error.setVisibility(View.VISIBLE);
            error.startAnimation(in);
            error.setText(err);
        }
    }

    void hideError() {
        if (isErrorShow) {
            isErrorShow = false;
            // Only the slide starts here; the out listener clears and hides the view when the
            // animation ends.
            error.startAnimation(out);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every character edit, but hideError does nothing unless a message is showing.
        hideError();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
