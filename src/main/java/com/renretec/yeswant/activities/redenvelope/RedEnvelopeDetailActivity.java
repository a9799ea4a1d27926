/*
 * Shows one red envelope passed in the launching intent: the current account's avatar and
 * nickname, the envelope's title, and its amount converted from cents. onCreate restyles the
 * shared title bar in theme red and white, and offers a button that opens the envelope's look
 * unless the envelope type is "first_login", then calls bindData. The screen closes on its back
 * button or on an ActivityFinishEvent with the FINISH action.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.RedEnvelope;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class RedEnvelopeDetailActivity extends BaseActivity {
    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.title_bar_layout)
    View titleBarLayout;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.share_btn)
    TextView shareBtn;
    @InjectView(R.id.line1)
    ImageView line1;

    @InjectView(R.id.user_icon)
    ImageView userIcon;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.re_intro)
    TextView reIntro;
    @InjectView(R.id.re_money)
    TextView reMoney;

    RedEnvelope redEnvelope;
    Account account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redenvelope_detail);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        // The caller must put a RedEnvelope under "KEY_RedEnvelope"; every later step, bindData
        // included, reads this object.
        redEnvelope = (RedEnvelope) getIntent().getSerializableExtra("KEY_RedEnvelope");
        account = AccountManager.getInstance().getCurrentAccount();

        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.yes_theme_red));
        line1.setVisibility(View.GONE);
        titleName.setText(getString(R.string.re_appley_detial_title));
        titleName.setTextColor(getResources().getColor(R.color.yes_theme_white));

        // equals is called on the constant, so a null type counts as not "first_login" and the
        // button is shown.
        if (!"first_login".equals(redEnvelope.getType())) {
            shareBtn.setText("查看搭配");
            shareBtn.setTextColor(getResources().getColor(R.color.yes_theme_white));
            // Resource id 0 removes the button's background, so only the white text shows on the
            // red title bar.
            shareBtn.setBackgroundResource(0);
            shareBtn.setVisibility(View.VISIBLE);
        }

        backBtn.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back));
        bindData();
    }

    /**
     * Any ActivityFinishEvent with the FINISH action closes this screen; EventBus delivers it on
     * the main thread while the activity is registered.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindData() {
        // The avatar is requested at 72dp square, converted to pixels for the screen's density.
        ImageUtil.getInstance().displayImage(account.getPhoto(), userIcon, DensityUtils.dip2px(this, 72.0F), DensityUtils.dip2px(this, 72.0F), 1, ImageUtil.AVATAR_OPTIONS);
        userName.setText(account.getNickname());
        reIntro.setText(redEnvelope.getTitle());

        // The amount is in cents: 1999 becomes 19.99 and is shown as "19.99", and 100 is shown as
        // "1.00".
        float totalMoney = (float) (redEnvelope.getAmount() / 100.0);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        reMoney.setText(decimalFormat.format(totalMoney));
    }


    @OnClick(R.id.back_btn)
    public void onBackBtn(View view) {
        finish();
    }

    @OnClick(R.id.share_btn)
    public void onOpenLook(View view) {
        // The envelope's look is passed straight to LookHelper; the envelope type is not checked
        // again here.
        LookHelper.openDecorationDetail(this, redEnvelope.getLook(), null);
    }
}
