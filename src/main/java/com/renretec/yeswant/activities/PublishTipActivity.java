/*
 * Lets the user submit a link for the Look passed in the intent under "key_look". Tapping complete
 * checks that the text is non-empty and contains a dot, then calls createTip. On success it closes
 * the keyboard, shows a toast and finishes. On failure it shows the server's error text. Errors
 * slide into errorTv and slide out as soon as the field is edited, and isErrorShow keeps each show
 * paired with one hide.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class PublishTipActivity extends BaseActivity {

    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;
    @InjectView(R.id.top_bar_logo)
    ImageView topBarLogo;
    @InjectView(R.id.complete)
    TextView completeView;
    @InjectView(R.id.back)
    View backView;
    @InjectView(R.id.activity_publish_tip_et)
    EditText tipEd;
    @InjectView(R.id.error)
    TextView errorTv;

    /**
     * in slides errorTv down from one full height above into place. out slides it up by its own
     * height. Both take 200 ms.
     */
    TranslateAnimation in;

    TranslateAnimation out;
    /**
     * Blocks a second createTip call while one is pending. The response callback clears it whether
     * or not the request failed.
     */
    boolean isTipSending = false;
    Look mLook = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishtip);
        ButterKnife.inject(this);
        // Records an analytics event through MobclickAgent.
        MobclickAgent.onEvent(this, "9");
        // mLook must be present, because onComplete reads its id.
        mLook = (Look) getIntent().getSerializableExtra("key_look");
        backView.setVisibility(View.VISIBLE);
        topBarTitle.setVisibility(View.VISIBLE);
        topBarLogo.setVisibility(View.GONE);
        completeView.setVisibility(View.VISIBLE);
        completeView.setText(getString(R.string.commit));
        completeView.setTextColor(getResources().getColor(R.color.blue));
        topBarTitle.setText(getString(R.string.add_one_link));
        topBarTitle.setTextColor(getResources().getColor(R.color.black));

        tipEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the current error. hideError does nothing when no error is shown.
                hideError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        initAnim();
    }

    @OnClick(R.id.back)
    public void onBack() {
        KeyBoardUtils.closeKeybord(tipEd, this);
        finish();
    }

    @OnClick(R.id.complete)
    public void onComplete() {
        String linkStr = tipEd.getEditableText().toString();
        if (TextUtils.isEmpty(linkStr)) {
            showError(getString(R.string.error_link_cannot_empty));
            return;
        }
        // Only a dot is required, so "a.b" passes and "example" fails with the format error.
        if (!linkStr.contains(".")) {
            showError(getString(R.string.error_link_format));
            return;
        }

        // Validation runs before this guard, so input errors still show while a send is pending.
        if (isTipSending) {
            return;
        }
        isTipSending = true;
        show2(false, null);
        ServerApiManager.getInstance().createTip(mLook.getId(), linkStr,
                new HttpManager.IResponseListener<String>() {

                    @Override
                    public void onResult(String response, YesError error) {
                        // Runs for both outcomes, so the send flag is always reset before the
                        // result is handled.
                        dismiss();
                        isTipSending = false;
                        if (error == null) {
                            KeyBoardUtils.closeKeybord(tipEd, PublishTipActivity.this);
                            ToastUtil.longShow(PublishTipActivity.this,
                                    getString(R.string.thanks_for_yout_answer_please_waiting));
                            finish();
                        } else {
                            showError(error.getErrorText());
                        }
                    }
                });
    }

    void initAnim() {
        out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(200);
        out.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                errorTv.setText("");
                errorTv.setVisibility(View.GONE);
            }
        });

        in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(200);
        in.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // showError already set the view visible. This keeps it shown once it has slid in.
                errorTv.setVisibility(View.VISIBLE);
            }
        });
    }

    void showError(String err) {
        // A new error is ignored while one is showing, so the first message stays until an edit
        // hides it.
        if (!isErrorShow) {
            isErrorShow = true;
            errorTv.setVisibility(View.VISIBLE);
            errorTv.startAnimation(in);
            errorTv.setText(err);
        }
    }

    /**
     * True from the start of the slide-in. It turns false as soon as the slide-out starts.
     */
    boolean isErrorShow = false;

    void hideError() {
        if (isErrorShow) {
            isErrorShow = false;
            errorTv.startAnimation(out);
        }
    }

}
