/*
 * Shows a full-screen choice between publishing a post and starting a live stream, drawn over an
 * oversized background image. The close icon, the mask and the back key all leave with a slide
 * transition. The post row opens either the community-rule page or the post editor. The live row
 * asks the server for the user's live status and stores it per account in shared preferences. It
 * then opens the liveRule page on first use, goes straight to live creation, or opens the live web
 * page. The activity is registered on the default EventBus from onCreate to onDestroy, so an
 * ActivityFinishEvent with FINISH also closes it.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.activities.webview.CommunityRuleActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.DataManager;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.EventUtil;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享形式选择界面
 */
public class PostTypeSelectActivity extends BaseActivity {
    @InjectView(R.id.iv_background)
    ImageView mBackGroudImageView;
    @InjectView(R.id.iv_finish)
    ImageView mFinishView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_selecttype);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        int screenHeight = ApplicationManager.getInstance().getScreenHeight();
        int screenWidth = ApplicationManager.getInstance().getScreenWidth();

        // The margins assume a 1300dp extent. For example, at 3 px per dp that extent is 3900px.
        // On a 1080x1920 screen, leftMargin is -(3900-1080)/2 = -1410, which centres the image
        // horizontally. bottomMargin is -(3900-1920) = -1980. Integer division drops the half
        // pixel when the difference is odd.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackGroudImageView.getLayoutParams();
        layoutParams.leftMargin = -((DensityUtils.dpToPx(this, 1300.0F) - screenWidth) / 2);
        layoutParams.bottomMargin = -(DensityUtils.dpToPx(this, 1300.0F) - screenHeight);

        mBackGroudImageView.setLayoutParams(layoutParams);

        // The same 10dp value is passed for each of the four sides of the small close icon.
        EventUtil.expandTouchArea(mFinishView, DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 10.0F));
    }

    /**
     * overridePendingTransition has to follow finish() directly, or the custom exit animation is
     * not applied.
     */
    private void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.push_top_enter, R.anim.push_up_out);
    }

    /**
     * Back is consumed (returns true) so the default back handling does not also finish the screen
     * without the transition. Every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithTransition();
                rtn = true;
                break;
            default:
                rtn = super.onKeyDown(keyCode, event);
                break;
        }
        return rtn;
    }

    @OnClick(R.id.iv_finish)
    public void onFinish() {
        finishWithTransition();
    }

    @OnClick(R.id.rl_look)
    public void onLook() {
        // The analytics event is sent before either branch, so every tap on the post row is
        // counted.
        MobclickAgent.onEvent(this, "PUBLISH_BTN");

        // When shouldShowCommunityRule() returns true, the community-rule page opens; otherwise
        // the post editor opens directly.
        if (DataManager.shouldShowCommunityRule()) {
            Intent intent = new Intent(this, CommunityRuleActivity.class);
            intent.putExtra(CommonWebViewActivity.TITLE_EXTRA_KEY, "社区规范");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, PostActivity.class));
        }

        // This plain finish() runs after the new screen is started and uses no custom transition.
        finish();
    }

    @OnClick(R.id.rl_live)
    public void onLive() {
        checkLiveStatus();
    }

    @OnClick(R.id.view_mask)
    public void onMask() {
        finishWithTransition();
    }

    // *********************************************************************************************
    // live
    // *********************************************************************************************
    private Intent buildWebViewIntent(String url, String title) {
        // Every web page opened from here uses cache model 2 with offline use and FLAG_B enabled.
        // The title extra is added only when TextUtils.isEmpty is false, so a null title leaves it
        // out.
        Intent intent = new Intent(PostTypeSelectActivity.this, CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.CACHE_MODEL_EXTRA_KEY, 2);
        intent.putExtra(CommonWebViewActivity.CAN_OFFLINE_EXTRA_KEY, true);

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(CommonWebViewActivity.TITLE_EXTRA_KEY, title);
        }

        intent.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, url);
        intent.putExtra(CommonWebViewActivity.FLAG_B_EXTRA_KEY, true);
        return intent;
    }

    private void checkLiveStatus() {
        // The progress shown here is dismissed at the end of the callback, on both the success and
        // the error path.
        show2(true, null);

        ServerApiManager.getInstance().getLiveStatus(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError e) {
                if (e == null) {
                    // status starts as "false". A response that cannot be parsed, or that has no
                    // "status" key (getString throws JSONException), therefore takes the
                    // not-enabled path.
                    String status = "false";
                    try {
                        JSONObject object = new JSONObject(response);
                        status = object.getString("status");
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }

                    // The status is stored under the current account's aid, so each account keeps
                    // its own value.
                    SharePFUtil.saveValue("save_user_info_sp", AccountManager.getInstance().getCurrentAccount().getAid(), status);

                    if ("true".equals(status)) {
                        // The first-use flag is keyed by aid plus "first" and reads as "true" when
                        // absent. A user who has never accepted is sent to the liveRule page with
                        // request code 1.
                        if ("true".equals(
                                SharePFUtil.getValue("save_user_info_sp",
                                        AccountManager.getInstance().getCurrentAccount().getAid() + "first", "true"))) {
                            startActivityForResult(buildWebViewIntent(HttpConstants.INSTANCE.liveRule, "直播服务协议"), 1);
                        } else {
                            startCreateLive();
                        }
                    } else {
                        // Users whose status is not "true" get the live web page with no title,
                        // and this chooser closes.
                        startActivity(buildWebViewIntent(HttpConstants.INSTANCE.live, null));
                        finish();
                    }
                } else {
                    // On a request error the screen stays open and only a toast with the error
                    // text is shown.
                    ToastUtil.showToast(PostTypeSelectActivity.this, e.getErrorText());
                }
                dismissProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is examined. A result of 1 stores "false" for the first-use flag, so
        // later taps skip the liveRule page, and then live creation starts. Any other result, such
        // as backing out of the page, closes this screen.
        if (resultCode == 1) {
            SharePFUtil.saveValue("save_user_info_sp", AccountManager.getInstance().getCurrentAccount().getAid() + "first", "false");
            startCreateLive();
        } else {
            finish();
        }
    }

    /**
     * finish() after startActivity removes the chooser, so backing out of live creation does not
     * return here.
     */
    private void startCreateLive() {
        Intent startIntent = new Intent(this, CreateLiveActivity.class);
        startActivity(startIntent);
        finish();
    }

    /**
     * With this EventBus the onEventMainThread name means the event is delivered on the main
     * thread, where finish() may be called.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreate, so the bus keeps no reference
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
