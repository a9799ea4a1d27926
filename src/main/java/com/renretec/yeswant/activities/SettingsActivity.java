/*
 * Shows the settings screen: the signed-in account's avatar, nickname and summary line, the image
 * cache size, the app version, and rows that open other screens, web pages or confirmation
 * dialogs. onCreate binds the views. onResume reloads the account from AccountManager and calls
 * refreshViews, which fills in the data and attaches click listeners, so the page picks up edits
 * made in screens opened from here. A single onClick dispatches every row by view id. The activity
 * also finishes on an ActivityFinishEvent and reports a view action to App Indexing between
 * onStart and onStop.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.setting.HelpCenterActivity;
import com.renretec.yeswant.activities.webview.CommonSimpleWebViewActivity;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.activities.webview.CommunityRuleActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.CommonDialog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Calendar;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.user_icon_layout)
    RelativeLayout userIconLayout;
    @InjectView(R.id.user_icon)
    ImageView userIcon;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.user_info)
    TextView userInfo;
    @InjectView(R.id.wang_list_layout)
    RelativeLayout wangListLayout;
    @InjectView(R.id.setting_push_layout)
    RelativeLayout settingPushLayout;
    @InjectView(R.id.about_yes_layout)
    RelativeLayout aboutYesLayout;
    @InjectView(R.id.clear_cache_layout)
    RelativeLayout clearCacheLayout;
    @InjectView(R.id.feedback_layout)
    RelativeLayout feedbackLayout;
    @InjectView(R.id.logout_layout)
    RelativeLayout logoutLayout;
    @InjectView(R.id.commucnity_rules_layout)
    RelativeLayout commucnityRulesLayout;

    @InjectView(R.id.user_protocol_layout)
    RelativeLayout userProtocolLayout;

    @InjectView(R.id.change_password_layout)
    RelativeLayout changePasswordLayout;

    @InjectView(R.id.setting_black_list_layout)
    RelativeLayout mBlackListLayout;

    @InjectView(R.id.help_layout)
    RelativeLayout mHelpLayout;

    @InjectView(R.id.line1)
    ImageView line1;

    @InjectView(R.id.line2)
    ImageView line2;

    @InjectView(R.id.cache_count_tv)
    TextView cacheCountTv;
    @InjectView(R.id.version_code_tv)
    TextView versionCodeTv;

    @InjectView(R.id.id_manage_address_relayout)
    RelativeLayout mManageAddressLayout;

    /**
     * Both dialogs are created lazily on first use and then reused with the listener they were
     * built with.
     */
    CommonDialog clearCacheDialog;
    CommonDialog logoutDialog;
    /**
     * Reloaded in every onResume and read by refreshViews and buildUserInfoText, so it is null
     * until the first resume.
     */
    Account account;
    /**
     * Built in onCreate with only the App Indexing API; onStart connects it and onStop disconnects
     * it.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread; only the FINISH action closes the screen, and
     * registration is undone in onDestroy.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        titleText.setText(getString(R.string.setting));

        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void refreshViews() {

        // The avatar is requested at 39dp by 39dp, converted to pixels for this display, with
        // ImageUtil.DEFAULT_AVATAR passed as the fallback image.
        ImageUtil.getInstance().display(account.getPhoto(), userIcon, DensityUtils.dipToPx(this, 39.0F), DensityUtils.dipToPx(this, 39.0F),
                1, ImageUtil.DEFAULT_AVATAR);
        userName.setText(account.getNickname());
        userInfo.setText(buildUserInfoText(account));
        // The cache size is divided by 1024 twice. For example, 5242880 becomes 5.0, which the
        // format below renders as 5.00M.
        float imageSize = ImageUtil.getInstance().getCacheSize() / 1024f / 1024f;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format(imageSize);//format 返回的是字符串
        cacheCountTv.setText(p + "M");
        versionCodeTv.setText("v" + ApplicationManager.getInstance().getVersionName());


        // Listeners are set again on every resume; setOnClickListener replaces the previous
        // listener, so repeated calls do not stack.
        backBtn.setOnClickListener(this);
        userIconLayout.setOnClickListener(this);
        settingPushLayout.setOnClickListener(this);
        aboutYesLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        commucnityRulesLayout.setOnClickListener(this);
        userProtocolLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        wangListLayout.setOnClickListener(this);
        mBlackListLayout.setOnClickListener(this);
        mManageAddressLayout.setOnClickListener(this);
        mHelpLayout.setOnClickListener(this);

        // Reads the account from AccountManager again instead of using the field. For any create
        // type other than "yes", including null, the change-password row and its divider line2 are
        // hidden, and this method never makes them visible again.
        if (!"yes".equals(AccountManager.getInstance().getAccount().getCreate_type())) {
            changePasswordLayout.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded before refreshViews so account changes made while this screen was paused show
        // up when it returns.
        account = AccountManager.getInstance().getAccount();

        refreshViews();
    }

    /**
     * Builds a summary of the form height,age/gender/country city. For example, height 170, age
     * 30, sex 2, and both country and city set give "170cm,30/WOMEN/" followed by the country, a
     * space and the city.
     */
    private String buildUserInfoText(Account account) {
        int age = 0;

        String body = account.getHeight();

        String gender = "";

        int mSex = account.getSex();
        // Only codes 1, 2, 5 and 3 get a label. Any other code leaves gender empty, which empties
        // the whole result.
        if (mSex == 1) {
            gender = "MEN";
        } else if (mSex == 2) {
            gender = "WOMEN";
        } else if (mSex == 5) {
            gender = "KIDS";
        } else if (mSex == 3) {
            gender = "保密";
        }

        String locCountry = account.getCountry_name();
        String locCity = account.getCity_name();

        // The cm suffix is added only to a non-empty height, so an empty height stays empty and
        // drops out of the join below.
        if (!TextUtils.isEmpty(body)) {
            body = body + "cm";
        }

        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        // Age is the current calendar year minus the part before the first dash, ignoring month
        // and day. Integer.valueOf throws NumberFormatException if that part is not a number.
        if (!TextUtils.isEmpty(account.getBirthday())) {
            String[] birthday = account.getBirthday().split("-");
            age = currentYear - Integer.valueOf(birthday[0]);
        }

        String text = "";
        // Height is kept only when a birthday also exists. Otherwise text is just the age, which
        // is 0 with no birthday, so text is never empty here and a height without a birthday is
        // dropped.
        if (!TextUtils.isEmpty(account.getBirthday()) && !TextUtils.isEmpty(body)) {
            text = body + "," + age;
        } else {
            text = "" + age;
        }

        // The result is built on the gender part, so it stays empty when the gender is unknown.
        if (!TextUtils.isEmpty(gender) && !TextUtils.isEmpty(text)) {
            gender = text + "/" + gender;
        }

        // Location is appended only when the country is present. The city follows after a space
        // only in that case, and a city without a country is ignored.
        if (!TextUtils.isEmpty(locCountry) && !TextUtils.isEmpty(gender)) {
            if (!TextUtils.isEmpty(locCity)) {
                gender = gender + "/" + locCountry + " " + locCity;
            } else {
                gender = gender + "/" + locCountry;
            }
        }

        return gender;
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id with no case here does nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.help_layout:
                startActivity(new Intent(SettingsActivity.this, HelpCenterActivity.class));
                break;
            case R.id.user_icon_layout:
                startActivity(new Intent(SettingsActivity.this, EditAccountInfoActivity.class));
                break;
            case R.id.setting_push_layout:
                startActivity(new Intent(SettingsActivity.this, MsgSwitchActivity.class));
                break;
            case R.id.about_yes_layout:
                // The about and user-agreement rows go through createWebViewIntent, while feedback
                // opens CommonSimpleWebViewActivity with only a url extra.
                startActivity(createWebViewIntent(HttpConstants.INSTANCE.aboutUser, getString(R.string.support_group_about)));
                break;
            case R.id.feedback_layout:
                Intent intent = new Intent(this, CommonSimpleWebViewActivity.class);
                intent.putExtra("url", HttpConstants.INSTANCE.feedback);

                startActivity(intent);
                break;
            case R.id.clear_cache_layout:
                showClearCacheDialog();
                break;
            case R.id.logout_layout:
                showLogoutDialog();
                break;
            case R.id.commucnity_rules_layout:
                // The community rules page gets a fixed title and isShowCommunityRuleBeforePost
                // set to false.
                Intent intent1 = new Intent(this, CommunityRuleActivity.class);
                intent1.putExtra(CommonWebViewActivity.TITLE_EXTRA_KEY, "社区规范");
                intent1.putExtra("isShowCommunityRuleBeforePost", false);
                startActivity(intent1);
                break;
            case R.id.user_protocol_layout:
                startActivity(
                        createWebViewIntent(HttpConstants.INSTANCE.userAgreement, getString(R.string.support_group_user_agreement)));
                break;
            case R.id.change_password_layout:
                startActivity(new Intent(SettingsActivity.this, ModifyPwdActivity.class));
                break;
            case R.id.setting_black_list_layout:
                startActivity(new Intent(SettingsActivity.this, BlackListActivity.class));
                break;
            case R.id.id_manage_address_relayout:
                startActivity(new Intent(SettingsActivity.this, ManageAddressActivity.class));
                break;
        }
    }

    /**
     * The dialog and its listener are built once, and later calls only show it again. Position 1
     * sends the logout request, then dismisses the dialog and finishes the activity at once,
     * without waiting for the response. Any other position does nothing in this listener.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new CommonDialog(SettingsActivity.this, new CommonDialog.OnClickListener() {
                @Override
                public void onButtonClick(View view, int position) {
                    if (position == 1) { //confirm
                        ServerApiManager.getInstance().logout(new HttpManager.IResponseListener<String>() {
                            @Override
                            public void onResult(String result, YesError error) {
                                // Runs whatever the result or error, so the local logout goes
                                // ahead even when the server request fails.
                                loginHelper.logout(true);

                            }
                        });
                        logoutDialog.dismiss();
                        finish();
                    }
                }
            });
        }
        logoutDialog.showTwoButtons(getString(R.string.is_logout), getString(R.string.cancel), getString(R.string.confirm));
    }

    private void showClearCacheDialog() {
        if (clearCacheDialog == null) {
            clearCacheDialog = new CommonDialog(SettingsActivity.this, new CommonDialog.OnClickListener() {
                @Override
                public void onButtonClick(View view, int position) {
                    // Position 0 only dismisses the dialog. Any other position posts the clearing
                    // to handler and dismisses right away.
                    if (position == 0) { //cancel
                        clearCacheDialog.dismiss();
                    } else {
                        // The clear and the label update run later, on the handler's looper, after
                        // the dialog has already been dismissed.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageUtil.getInstance().clearCache();
                                // The label is set to fixed text instead of being recomputed from
                                // getCacheSize.
                                cacheCountTv.setText("0.0M");
                            }
                        });


                        clearCacheDialog.dismiss();
                    }
                }
            });
        }

        // The dialog body is rebuilt on every call: the title sized with font_normal, a newline,
        // then the message sized with font_tiny. getDimension returns pixels, which are truncated
        // to int for AbsoluteSizeSpan.
        SpannableStringBuilder dialogContent = new SpannableStringBuilder();
        String title = getString(R.string.setting_clearcache_dialog_title);
        SpannableString sp = new SpannableString(title);
        AbsoluteSizeSpan dialogTitleSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_normal));
        sp.setSpan(dialogTitleSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String msg = getString(R.string.setting_clearcache_dialog_text);
        SpannableString ssp = new SpannableString(msg);
        AbsoluteSizeSpan msgDialogSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.font_tiny));
        ssp.setSpan(msgDialogSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogContent.append(sp).append("\n").append(ssp);

        clearCacheDialog.showTwoButtons(dialogContent, getString(R.string.cancel),
                getString(R.string.confirm));
    }

    /**
     * Used by the about and user-agreement rows. Cache mode 2 and show-title true go in as fixed
     * extras along with the given title and url.
     */
    private Intent createWebViewIntent(String url, String title) {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.CACHE_MODEL_EXTRA_KEY, 2);
        intent.putExtra(CommonWebViewActivity.SHOW_TITLE_EXTRA_KEY, true);
        intent.putExtra(CommonWebViewActivity.TITLE_EXTRA_KEY, title);
        intent.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, url);

        return intent;
    }

    /**
     * Builds the App Indexing view action for the settings page.
     */
    public Action buildAppIndexAction() {
        // A new Action is built on each call. onStart and onStop each build one describing the
        // same page and status.
        Thing settingThing =
                new Thing.Builder().setName("Settings Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                        .build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(settingThing)
                .setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // connect returns before the connection completes and start is issued right after it. In
        // onStop, end is sent before disconnect so the client is still connected for it.
        googleApiClient.connect();
        AppIndex.AppIndexApi.start(googleApiClient, buildAppIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(googleApiClient, buildAppIndexAction());
        googleApiClient.disconnect();
    }
}
