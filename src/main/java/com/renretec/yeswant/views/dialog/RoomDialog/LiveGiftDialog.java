/*
 * Shows the gift picker inside a live room: gifts in paged grids with two indicator dots, a
 * balance line, a recharge link and a send button. Picking a gift marks it. Sending checks the
 * local balance, deducts it, stores it on the activity's liveInfo and then posts the gift to the
 * server. Combo gifts swap the send button for a tap-again ring driven by a Timer that posts to
 * comboHandler every 30 ms, so the combo closes about 3 seconds after the last tap. The dialog
 * listens for RechargeEvent on EventBus from construction until dismiss, which also stops the
 * timer.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.RechargeActivity;
import com.renretec.yeswant.activities.live.LiveActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.RechargeEvent;
import com.renretec.yeswant.models.LiveGift;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.presenters.LiveHelper;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.GideViewPage.GridViewPager;
import com.renretec.yeswant.views.GideViewPage.GridViewPagerDataAdapter;
import com.renretec.yeswant.views.PercentLemon;
import com.renretec.yeswant.views.adapters.LiveGiftListAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGiftDialog extends Dialog implements View.OnClickListener {

    @InjectView(R.id.viewpager)
    GridViewPager mViewPager;
    @InjectView(R.id.dots_layout)
    LinearLayout dotsLayout;
    /**
     * dotViews holds the two indicator dots built in setupViews; currentDot is the dot
     * BannerListener last enabled.
     */
    private List<ImageView> dotViews;
    private int currentDot = 0;

    @InjectView(R.id.balance_tv)
    TextView balanceTv;
    @InjectView(R.id.recharge_layout)
    LinearLayout rechargeLayout;

    @InjectView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @InjectView(R.id.double_hit_layout)
    RelativeLayout doubleHitLayout;
    @InjectView(R.id.lemonview)
    PercentLemon lemonView;
    @InjectView(R.id.double_hit_num_tv)
    TextView doubleHitNumTv;
    @InjectView(R.id.send_gift_btn)
    TextView sendGiftBtn;

    /**
     * gifts is the list passed in, shared with the pager adapter and changed through setSelect.
     * selectedGift is the last tapped item and stays null until a pick, which makes the send
     * button do nothing.
     */
    private List<LiveGift> gifts = null;
    LiveGift selectedGift = null;
    /**
     * Stops showLowBalanceDialog from stacking prompts; only that prompt's buttons clear it.
     */
    boolean rechargeDialogShowing;
    LiveHelper liveHelper;
    LiveActivity activity;
    LiveRoomDialog roomDialog;

    /**
     * comboCount is the number shown on the ring. comboProgress counts 30 ms ticks from 0 to 100
     * since the last tap. comboTimerStarted stops comboTask from being scheduled twice, and
     * comboPaused tells the task to stop posting ticks.
     */
    int comboCount = 1;
    int comboProgress = 0;
    boolean comboTimerStarted;
    boolean comboPaused;
    Timer comboTimer = new Timer();
    TimerTask comboTask;

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the dialog, which
     * must be the UI thread for these view updates. Message 0 is a tick that advances the ring one
     * step until 100, then ends the combo and restores the send button. Message 1 sets the ring to
     * 1.0f.
     */
    Handler comboHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    if (comboProgress < 100) {
                        comboProgress++;
                        lemonView.setPercent(comboProgress);
                    } else if (comboProgress >= 100) {
                        finishCombo();
                        doubleHitLayout.setVisibility(View.GONE);
                        sendGiftBtn.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 1) {
                lemonView.setPercent(1.0f);
            }
        }
    };

    /**
     * The local bean count: it starts from activity.liveInfo, drops by each sent gift's price, and
     * is replaced by refreshBalance.
     */
    long balance;
    Typeface typeface;

    public LiveGiftDialog(LiveRoomDialog dialog, int style, LiveActivity activity, LiveHelper liveHelper, List<LiveGift> liveGifts) {
        super(activity, style);
        setContentView(R.layout.live_gift_dialog);

        this.roomDialog = dialog;
        this.activity = activity;
        this.liveHelper = liveHelper;
        this.gifts = liveGifts;
        ButterKnife.inject(this);
        EventBus.getDefault().register((Object) this);

        balance = this.activity.liveInfo.getBean();

        rootLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        balanceTv.setText(balance + "");

        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/din-bold_.otf");
        doubleHitNumTv.setTypeface(typeface);

        lemonView.setSkinDepth(DensityUtils.dip2px(activity, 5.0f));

        // With no gifts, setupViews does not run, so the grid and dots stay empty and the send
        // button gets no click listener.
        if (!ListUtil.isEmpty(liveGifts)) {
            // Clears selection marks left on these shared LiveGift objects from any earlier use.
            for (LiveGift gift : liveGifts) {
                gift.setSelect(false);
            }
            setupViews();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    private void setupViews() {
        sendGiftBtn.setBackgroundColor(activity.getResources().getColor(R.color.yes_theme_gray2));
        sendGiftBtn.setTextColor(activity.getResources().getColor(R.color.yes_theme_black));
        // The button takes a quarter of the screen width minus 1.5 dp. On a 1080 px screen where
        // 1.5 dp comes to 4 px, that is (1080 - 4) / 4 = 269 px.
        sendGiftBtn.getLayoutParams().width = (ApplicationManager.getInstance()
                .getScreenWidth() - DensityUtils.dip2px(activity, 1.5f)) / 4;

        sendGiftBtn.setOnClickListener(this);
        doubleHitLayout.setOnClickListener(this);

        doubleHitNumTv.setText("" + comboCount);
        lemonView.setColors(Color.parseColor("#101010"), Color.parseColor("#101010"));
        lemonView.setAnimationDuration(30L);
        lemonView.setPercent(0);

        // Exactly two dots are built. onPageSelected takes the page index modulo 2, so a third
        // page would light the first dot again.
        dotsLayout.removeAllViews();
        dotViews = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ImageView ivDot = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(10, 10, 10, 10);
            ivDot.setPadding(0, 0, 0, 0);
            ivDot.setLayoutParams(params);
            ivDot.setBackgroundResource(R.mipmap.banner_dots_normal);
            dotViews.add(ivDot);
            dotsLayout.addView(ivDot);
        }

        mViewPager.setGridViewPagerDataAdapter(new GridViewPagerDataAdapter<LiveGift>(gifts, 2, 4) {
            @Override
            public BaseAdapter createPageAdapter(List<LiveGift> pages, int position) {
                return new LiveGiftListAdapter(activity, pages);
            }

            @Override
            public void onPageItemClick(AdapterView<?> adapterView, View view, int i, long l, int position) {
                // A new pick ends any combo view on screen: the ring empties, and the send button
                // returns in the yes_theme_green2 color.
                lemonView.setPercentImmediately(0.0f);
                doubleHitLayout.setVisibility(View.GONE);
                sendGiftBtn.setVisibility(View.VISIBLE);
                sendGiftBtn.setBackgroundColor(activity.getResources().getColor(R.color.yes_theme_green2));
                sendGiftBtn.setTextColor(activity.getResources().getColor(R.color.yes_theme_black));
                // Only one gift stays selected, because every mark is cleared before the tapped
                // one is set. position is the page index and i is the index within that page.
                for (LiveGift gift : gifts) {
                    gift.setSelect(false);
                }
                if (position == 0) {
                    selectedGift = gifts.get(i);
                    selectedGift.setSelect(true);
                } else {
                    // Each page starts at gift index position * 8, which follows from 8 gifts per
                    // page.
                    selectedGift = gifts.get(position * 8 + i);
                    selectedGift.setSelect(true);
                }
            }
        });
        mViewPager.setOnPageChangeListener(new BannerListener());
        dotViews.get(0).setBackgroundResource(R.mipmap.banner_dots_pressed);
        mViewPager.setCurrentItem(0);

    }

    // banner指示器监听
    private class BannerListener implements ViewPager.OnPageChangeListener {

        /**
         * Moves the lit dot: it disables the old one, enables the new one, resets all backgrounds
         * and lights index. For example, page 3 gives 3 % 2 = 1, the second dot.
         */
        @Override
        public void onPageSelected(int arg0) {
            int index = arg0 % 2;
            dotsLayout.getChildAt(currentDot).setEnabled(false);
            dotsLayout.getChildAt(index).setEnabled(true);
            for (int i = 0; i < dotViews.size(); i++) {
                dotViews.get(i).setBackgroundResource(R.mipmap.banner_dots_normal);
            }
            dotViews.get(index).setBackgroundResource(R.mipmap.banner_dots_pressed);
            currentDot = index;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so keys other than back are consumed and do nothing here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return true;
    }

    @Override
    public void dismiss() {
        // Unregisters from EventBus, then cancels the Timer and drops it along with comboTask. A
        // cancelled Timer, or a TimerTask that was already scheduled, throws IllegalStateException
        // if scheduled again, so startComboTimer must build fresh ones. Pending tick messages are
        // removed so that none reach the ring after dismissal.
        super.dismiss();
        EventBus.getDefault().unregister(this);
        if (comboTimer != null) {
            comboTimer.cancel();
            comboTimer = null;
        }
        comboTask = null;
        comboTimerStarted = false;
        comboPaused = false;
        comboHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_gift_btn:
                if (selectedGift == null)
                    return;
                // Sending needs a positive balance that is at least the price. With balance 10 and
                // price 10 the gift is sent and 0 is left, and any further tap gets the
                // low-balance prompt.
                if (!(balance <= 0 || balance < selectedGift.getPrice())) {
                    MobclickAgent.onEvent(activity, "LIVE_GIFT_ONCLICK");
                    String gift_to_red = selectedGift.getBn();
                    // A combo gift starts a fresh count of 1 and shows the ring in place of the
                    // send button. Other gifts leave the dialog open, except for the two bn values
                    // compared below, which close it.
                    if (selectedGift.isCombo()) {
                        comboProgress = 0;
                        lemonView.setPercent(comboProgress);
                        comboCount = 1;
                        doubleHitNumTv.setText("" + comboCount);
                        startComboTimer();
                        doubleHitLayout.setVisibility(View.VISIBLE);
                        sendGiftBtn.setVisibility(View.GONE);
                    } else {
                        if (gift_to_red.equals("yes_live_haoche")) {
                            dismiss();
                        } else if (gift_to_red.equals("yes_live_huojian")) {
                            dismiss();
                        }
                    }
                    // The balance is deducted and written back to liveInfo before the request,
                    // without waiting for the server's answer.
                    balance -= selectedGift.getPrice();
                    balanceTv.setText(balance + "");
                    activity.liveInfo.setBean(balance);
                    sendGift(selectedGift.getBn(), activity.liveInfo.getId());
                } else {
                    MobclickAgent.onEvent(activity, "LIVE_GIFT_BALANCE");
                    showLowBalanceDialog();
                }
                break;
            case R.id.double_hit_layout:
                // Each ring tap sends the same selectedGift again, adds one to the count and
                // resets the ticks, which restarts the roughly 3-second window. If the timer is
                // already running, startComboTimer only resumes it.
                if (!(balance <= 0 || balance < selectedGift
                        .getPrice())) {
                    MobclickAgent.onEvent(activity, "LIVE_GIFT_COMBO");
                    comboProgress = 0;
                    lemonView.setPercent(comboProgress);
                    comboCount += 1;
                    doubleHitNumTv.setText(comboCount + "");
                    balance -= selectedGift.getPrice();
                    startComboTimer();
                    balanceTv.setText(balance + "");
                    activity.liveInfo.setBean(balance);
                    sendGift(selectedGift.getBn(), activity.liveInfo.getId());
                } else {
                    MobclickAgent.onEvent(activity, "LIVE_GIFT_BALANCE");
                    showLowBalanceDialog();
                }
                break;
            case R.id.rootLayout:
                this.dismiss();
                break;
            case R.id.recharge_layout:
                MobclickAgent.onEvent(activity, "LIVE_GIFT_LIST_RECHARGE");
                Intent intent = new Intent(activity, RechargeActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * greenrobot EventBus delivers events to methods named onEventMainThread on the main thread,
     * so the balance text can be set directly. Only a SUCCESS recharge triggers a fetch.
     */
    public void onEventMainThread(RechargeEvent event) {
        if (event.getAction() == RechargeEvent.Action.SUCCESS) {
            refreshBalance();
        }
    }

    /**
     * Replaces the local balance with the server's "bean" value. On an error it only shows a
     * toast, and a reply without "bean", or one that is not valid JSON, leaves the balance
     * unchanged.
     */
    private void refreshBalance() {
        ServerApiManager.getInstance().requestBalance(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String s, YesError yesError) {
                if (yesError != null) {
                    ToastUtil.show(activity, yesError.getErrorText());
                } else {
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.has("bean")) {
                            int balance = object.getInt("bean");
                            balanceTv.setText("" + balance);
                            LiveGiftDialog.this.balance = balance;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * The local balance has already been reduced. The callback only shows the low-balance prompt,
     * and only when VolleyYesError.isNotFromCache accepts the error.
     */
    private void sendGift(String bn, String liveId) {
        ServerApiManager.getInstance().sendLiveGift(bn, liveId, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String s, YesError yesError) {
                if (VolleyYesError.isNotFromCache(yesError)) {
                    showLowBalanceDialog();
                }
            }
        });
    }

    private void showLowBalanceDialog() {
        // The prompt appears only while the activity is alive and no prompt is open. It is not
        // cancelable, so the flag is cleared through its buttons, and the negative button also
        // opens RechargeActivity.
        if (activity != null && !activity.isFinishing() && !rechargeDialogShowing) {
            rechargeDialogShowing = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle("余额不足");
            builder.setMessage("当前余额不足，充值才能继续送礼，是否去充值？");
            builder.setNegativeButton("充值", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(activity, RechargeActivity.class);
                    activity.startActivity(intent);
                    rechargeDialogShowing = false;
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    rechargeDialogShowing = false;
                }
            });
            builder.show();
        }
    }

    /**
     * If the timer is already running, a tap only clears comboPaused. Otherwise this builds the
     * Timer and task that dismiss may have dropped, schedules ticks every 30 ms after a first 30
     * ms delay, and sets the flag so that this same task is not scheduled again.
     */
    private void startComboTimer() {
        if (comboTimerStarted) {
            comboPaused = false;
            return;
        }
        if (comboTimer == null) {
            comboTimer = new Timer();
        }
        if (comboTask == null) {
            comboTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread, so it only posts a message and leaves the view
                    // work to comboHandler.
                    if (!comboPaused) {
                        comboHandler.sendEmptyMessage(0);
                    }
                }
            };
        }
        if (!(comboTimer == null || comboTask == null)) {
            comboTimer.schedule(comboTask, 30, 30);
        }
        comboTimerStarted = true;
    }

    /**
     * Flips comboPaused, so after reaching 100 the task stops posting ticks until startComboTimer
     * clears it. It also asks the handler to set the ring to 1.0f.
     */
    private void finishCombo() {
        comboPaused = !comboPaused;
        comboHandler.sendEmptyMessage(1);
    }

}
