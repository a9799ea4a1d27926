/*
 * A gift picker shown over a live room. It pages the gifts eight per page with two page dots, and
 * keeps a local bean balance copied from the activity's live object. Sending a gift checks the
 * local balance, deducts the price, writes the new balance back to the live object and posts the
 * gift to the server. A combo gift swaps the send button for a double-hit circle. Its ring fills
 * through a 30 ms Timer, which posts to a main-thread Handler, and each extra tap resets the ring
 * and sends again. The dialog registers with EventBus when built and unregisters in dismiss, which
 * also cancels the timer.
 */
package com.renretec.yeswant.views.dialog;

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
import com.renretec.yeswant.activities.LiveActivity;
import com.renretec.yeswant.activities.RechargeActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.RechargeEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.LiveGift;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.presenters.LiveHelper;
import com.renretec.yeswant.presenters.viewinterface.ILive;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.GideViewPage.GridViewPager;
import com.renretec.yeswant.views.GideViewPage.GridViewPagerDataAdapter;
import com.renretec.yeswant.views.PercentLemon;
import com.renretec.yeswant.views.adapters.LiveGiftListAdapter;
import com.renretec.yeswant.views.dialog.RoomDialog.LiveRoomDialog;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveGiftDialog extends Dialog implements View.OnClickListener, ILive {

    @InjectView(R.id.viewpager)         GridViewPager mViewPager;
    @InjectView(R.id.dots_layout)       LinearLayout dotsLayout;
    @InjectView(R.id.balance_tv)        TextView balanceTv;
    @InjectView(R.id.recharge_layout)   LinearLayout rechargeLayout;
    @InjectView(R.id.rootLayout)        RelativeLayout rootLayout;
    @InjectView(R.id.double_hit_layout) RelativeLayout doubleHitLayout;
    @InjectView(R.id.lemonview)         PercentLemon lemonView;
    @InjectView(R.id.double_hit_num_tv) TextView doubleHitNumTv;
    @InjectView(R.id.send_gift_btn)     TextView sendGiftBtn;

    private List<ImageView> dotViews;
    /**
     * Index of the highlighted page dot, either 0 or 1.
     */
    private int currentDot = 0;
    /**
     * Number of sends in the current combo, shown on the double-hit circle. It is set to 1 by the
     * first send.
     */
    int comboCount = 1;
    /**
     * Ring fill from 0 to 100. Each 30 ms tick adds 1, so an untouched ring fills in about 3
     * seconds.
     */
    int progress = 0;
    List<LiveGift> gifts = null;
    LiveGift selectedGift = null;

    /**
     * Cancelled and set to null in dismiss. startComboTimer creates a new one when needed, because
     * a cancelled Timer cannot schedule again.
     */
    Timer comboTimer = new Timer();

    TimerTask comboTask;

    /**
     * Read on the timer thread. While it is true, ticks are skipped but the timer keeps running.
     */
    boolean animationPaused;

    LiveRoomDialog roomDialog;

    LiveActivity activity;

    LiveHelper liveHelper;

    /**
     * Becomes true once the task is scheduled. Later starts only unpause, because scheduling the
     * same TimerTask a second time throws IllegalStateException.
     */
    boolean comboTimerStarted;

    /**
     * Local copy of the bean balance. All send checks use this value, not the server's.
     */
    long balance;

    Typeface typeface;

    /**
     * Keeps at most one recharge alert open at a time.
     */
    boolean rechargeAlertShowing;

    /**
     * Built without a Looper argument, so it runs on the thread that builds the dialog. This lets
     * the timer thread change views only through messages.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick message. It adds 1 to the ring until 100, then pauses the ticks and brings
            // back the send button.
            if(msg.what == 0){
                try {
                    if(progress <100){
                        progress ++;
                        lemonView.setPercent(progress);
                    }else if(progress >= 100){
                        toggleProgressPause();
                        doubleHitLayout.setVisibility(View.GONE);
                        sendGiftBtn.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }else if(msg.what == 1){
                // Sent by toggleProgressPause. It sets the ring to 1.
                lemonView.setPercent(1);
            }

        }
    };

    public LiveGiftDialog(LiveRoomDialog roomDialog, int themeResId, LiveActivity activity, LiveHelper liveHelper, List<LiveGift> gifts) {
        super(activity, themeResId);
        // The layout must be set before ButterKnife.inject, or the injected views are not found.
        setContentView(R.layout.live_gift_dialog);

        this.roomDialog = roomDialog;
        this.activity = activity;
        this.liveHelper = liveHelper;
        this.gifts = gifts;

        ButterKnife.inject(this);
        // Paired with the unregister in dismiss. This registration is what routes RechargeEvent to
        // onEventMainThread.
        EventBus.getDefault().register(this);

        balance = this.activity.live.getBean();

        rootLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        balanceTv.setText("" + balance);

        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/din-bold_.otf");
        doubleHitNumTv.setTypeface(typeface);
        lemonView.setSkinDepth(DensityUtils.dip2px(activity, 5));

        // When ListUtil reports the list empty, setupViews is skipped, so the send button gets no
        // listener. Otherwise, select flags left on the shared gift objects are cleared first, so
        // no gift starts highlighted.
        if(!ListUtil.isEmpty(gifts)){
            for(LiveGift gift : gifts){
                gift.setSelect(false);
            }

            setupViews();
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    private void setupViews() {
        //送礼按钮
        sendGiftBtn.setBackgroundColor(activity.getResources().getColor(R.color.yes_theme_gray2));
        sendGiftBtn.setTextColor(activity.getResources().getColor(R.color.yes_theme_black));
        // About a quarter of the screen width. For example, if 1.5dp comes to 4 px on a 1080 px
        // screen, the width is (1080-4)/4 = 269.
        sendGiftBtn.getLayoutParams().width = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(activity, 1.5f)) / 4;
        sendGiftBtn.setOnClickListener(this);

        doubleHitLayout.setOnClickListener(this);

        doubleHitNumTv.setText("" + comboCount);
        lemonView.setColors(Color.parseColor("#101010"), Color.parseColor("#101010"));
        lemonView.setAnimationDuration(30);
        lemonView.setPercent(0);

        dotsLayout.removeAllViews();
        dotViews = new ArrayList<ImageView>();

        // Exactly two dots are made, which matches the modulo 2 in BannerListener.
        for(int i = 0; i < 2; i++){
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(10, 10, 10, 10);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.mipmap.banner_dots_normal);

            dotViews.add(imageView);
            dotsLayout.addView(imageView);
        }

        // onItemSelected turns a position on one page into an index in the gifts list. Page 0 uses
        // the position as it is, and any other page adds 8. For example, page 1, position 3 gives
        // gifts[11]. Picking a gift also resets the combo display and turns the send button green.
        mViewPager.setGridViewPagerDataAdapter(new GridViewPagerDataAdapter<LiveGift>(gifts, 2, 4) {
            @Override
            public BaseAdapter createAdapter(List<LiveGift> list, int page) {
                return new LiveGiftListAdapter(activity, list);
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, int currentPage) {
                lemonView.updatePercent(0);

                doubleHitLayout.setVisibility(View.GONE);
                sendGiftBtn.setVisibility(View.VISIBLE);

                sendGiftBtn.setBackgroundColor(activity.getResources().getColor(R.color.yes_theme_green2));
                sendGiftBtn.setTextColor(activity.getResources().getColor(R.color.yes_theme_black));

                for(LiveGift gift : gifts){
                    gift.setSelect(false);
                }

                if(currentPage == 0){
                    selectedGift = gifts.get(position);
                    selectedGift.setSelect(true);
                }else {
                    selectedGift = gifts.get((position + 8));
                    selectedGift.setSelect(true);
                }
            }
        });
        mViewPager.setOnPageChangeListener(new BannerListener());

        // Highlights the first dot to match page 0.
        dotViews.get(0).setBackgroundResource(R.mipmap.banner_dots_pressed);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onCommentReceived(String userId, String nickname, String avatar, String content, int type) {

    }

    @Override
    public void onGiftReceived(String userId, String nickname, String bn) {

    }

    @Override
    public void onTimedEventReceived(String userId, String nickname, long totalNum, String bn) {

    }

    @Override
    public void onRoomJoined(String userId, String nickname) {

    }

    @Override
    public void onRoomClosed(String liveId, String notice) {

    }

    @Override
    public void onMemberLeft(String userId, String nickname, String sign) {

    }

    @Override
    public void onMemberProfileReceived(String userId, String nickname, TIMUserProfile profile) {

    }

    @Override
    public void onAudienceListUpdated(List<Account> list) {

    }

    @Override
    public void onStatusChanged(String notification) {

    }

    /**
     * Back closes the dialog. Returning true for every key keeps all keys from the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
        }

        return true;
    }

    @Override
    public void onMessageReceived(TIMMessage message) {

    }

    @Override
    public void onUserProfileUpdated(TIMUserProfile profile) {

    }

    @Override
    public void onRoomError(String code, String desc) {

    }

    /**
     * Cancels the timer and clears the task, then resets the started flag. This way the next combo
     * after reopening builds and schedules a new timer and task.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        if(comboTimer != null){
            comboTimer.cancel();
            comboTimer = null;
        }
        comboTask = null;
        comboTimerStarted = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.send_gift_btn){
            // Nothing is sent until a gift has been picked.
            if(selectedGift == null)return;

            // The balance must be positive and cover the price. For example, with a balance of 10
            // and a price of 10 the send goes through and leaves 0, and the next tap then shows
            // the recharge alert.
            if(balance > 0 && balance >= selectedGift.getPrice()){

                MobclickAgent.onEvent(activity, "LIVE_GIFT_ONCLICK");

                String bn = selectedGift.getBn();

                // A combo gift resets the ring and the count to 1, then starts or unpauses the
                // ticking before showing the double-hit circle.
                if(selectedGift.isCombo()){
                    sendGiftBtn.setVisibility(View.GONE);
                    progress = 0;
                    lemonView.setPercent(progress);
                    comboCount = 1;
                    doubleHitNumTv.setText("" + comboCount);
                    startComboTimer();
                    doubleHitLayout.setVisibility(View.VISIBLE);
                }else if(bn.equals("yes_live_haoche")){
                    dismiss();
                }else if(bn.equals("yes_live_huojian")){
                    dismiss();
                }

                // The price is deducted before the server answers. sendGift only checks the reply
                // for an insufficient-balance error.
                balance -= selectedGift.getPrice();

                balanceTv.setText("" + balance);

                activity.live.setBean(balance);

                sendGift(selectedGift.getBn(), activity.live.getId());

            }else{

                MobclickAgent.onEvent(activity, "LIVE_GIFT_BALANCE");

                showRechargeAlert();
            }

        }else if(id == R.id.double_hit_layout){
            // This layout only shows after a combo gift is sent, so selectedGift is already set
            // here.
            if(balance > 0 && balance >= selectedGift.getPrice()){

                MobclickAgent.onEvent(activity, "LIVE_GIFT_COMBO");

                // Each extra tap restarts the ring from 0, so the combo lasts as long as taps keep
                // coming before the ring fills.
                progress = 0;
                lemonView.setPercent(progress);
                comboCount ++;
                doubleHitNumTv.setText("" + comboCount);

                balance -= selectedGift.getPrice();

                startComboTimer();

                balanceTv.setText("" + balance);

                activity.live.setBean(balance);

                sendGift(selectedGift.getBn(), activity.live.getId());
            }else{

                MobclickAgent.onEvent(activity, "LIVE_GIFT_BALANCE");

                showRechargeAlert();
            }
        }else if(id == R.id.rootLayout){
            dismiss();
        }else if(id == R.id.recharge_layout){

            MobclickAgent.onEvent(activity, "LIVE_GIFT_LIST_RECHARGE");

            Intent intent = new Intent(activity, RechargeActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * EventBus calls this method on the main thread because of its name. Only the SUCCESS action
     * leads to a refresh.
     */
    public void onEventMainThread(RechargeEvent event) {
        if (event.getAction() == RechargeEvent.Action.SUCCESS) {
            // After a recharge both the label and the local balance used for checks are refreshed.
            fetchBalance();
        }
    }

    /**
     * On success, the "bean" field is read as an int and replaces the local balance. A reply
     * without that field leaves the balance as it was, and JSON errors are only printed.
     */
    private void fetchBalance() {
        ServerApiManager.getInstance().fetchBeanBalance(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResponse(String response, YesError error) {
                if (error != null) {
                    ToastUtil.show(activity, error.getErrorMessage());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("bean")) {
                            int bean = jsonObject.getInt("bean");
                            balance = bean;

                            balanceTv.setText("" + bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The only reaction to the reply is the recharge alert for an insufficient balance. Success
     * and other errors are not acted on.
     */
    private void sendGift(String bn, String liveId) {
        ServerApiManager.getInstance().sendLiveGift(bn, liveId, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResponse(String response, YesError error) {
                if(VolleyYesError.isBalanceInsufficient(error)){
                    showRechargeAlert();
                }
            }
        });
    }

    final void showRechargeAlert(){
        // Returns without showing anything if the activity is gone, is finishing, or an alert is
        // already open.
        if(activity == null || activity.isFinishing() || rechargeAlertShowing)
            return;

        rechargeAlertShowing = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The alert cannot be cancelled, so one of the two buttons must be pressed, and both of
        // them clear rechargeAlertShowing.
        builder.setCancelable(false);
        builder.setTitle("余额不足");
        builder.setMessage("当前余额不足，充值才能继续送礼，是否去充值？");
        builder.setNegativeButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, RechargeActivity.class);
                activity.startActivity(intent);
                rechargeAlertShowing = false;
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rechargeAlertShowing = false;
            }
        });
        builder.show();
    }

    /**
     * The first call creates the timer if dismiss removed it, builds the task if needed, and
     * schedules ticks every 30 ms after a 30 ms delay. Any later call only clears the pause, so a
     * ring paused at 100 starts ticking again.
     */
    private void startComboTimer(){
        if(comboTimerStarted){
            animationPaused = false;
        }else {
            if(comboTimer == null)
                comboTimer = new Timer();

            if(comboTask == null){
                comboTask =  new TimerTask() {
                    @Override
                    public void run() {
                        if(!animationPaused){
                            handler.sendEmptyMessage(0);
                        }
                    }
                };
            }

            if (comboTimer != null && comboTask != null ){
                comboTimer.schedule(comboTask, 30, 30);
            }

            comboTimerStarted = true;
        }
    }

    /**
     * When called as the ring reaches 100, this pauses the ticks and posts the message that sets
     * the ring to 1.
     */
    final void toggleProgressPause(){
        animationPaused = !animationPaused;
        handler.sendEmptyMessage(1);
    }

    private class BannerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            // Page numbers wrap onto the two dots. For example, page 1 lights dot 1 and page 2
            // lights dot 0.
            int newPage = arg0 % 2;

            //将之前的点重新置为原始状态
            dotsLayout.getChildAt(currentDot).setEnabled(false);

            //更新当前点
            dotsLayout.getChildAt(newPage).setEnabled(true);

            // Every dot is reset before the new page's dot is highlighted, so only one dot stays
            // highlighted.
            for(int i = 0; i < dotViews.size(); i++){
                dotViews.get(i).setBackgroundResource(R.mipmap.banner_dots_normal);
            }

            dotViews.get(newPage).setBackgroundResource(R.mipmap.banner_dots_pressed);

            //更新当前页号
            currentDot = newPage;
        }
    }
}
