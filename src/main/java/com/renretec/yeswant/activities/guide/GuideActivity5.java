/*
 * Runs the last guide screen. It loops a picture through five images by animating its width, and
 * it submits the style JSON passed in the intent. The submit happens either two seconds after the
 * screen is created or when the open button is pressed. A successful submit marks the saved
 * account as having a style and deletes its guide Look rows. It then broadcasts a GuideEvent and
 * opens HomeActivity. Leaving the screen cancels both the timer and the animation.
 */
package com.renretec.yeswant.activities.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.event.GuideEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Final guide step: animates a cycling picture and submits the style JSON either two seconds after
 * creation or when the open button is pressed, unless the screen is left first.
 */
public class GuideActivity5 extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.open_btn)
    TextView openBtn;
    @InjectView(R.id.pic)
    ImageView pic;//动图
    /**
     * Kept in a field so onDestroy can cancel the endless animation.
     */
    ObjectAnimator picAnimator;
    /**
     * Picture resources rotated head-to-tail, so the five images repeat in a fixed order.
     */
    LinkedList<Integer> picQueue = new LinkedList<>();
    /**
     * Style data from the intent's "json" extra; when it is null or empty, submitGuide sends
     * nothing.
     */
    String json;
    //计时器
    Timer timer = new Timer();
    /**
     * Parity counter that lets the picture change on every second animator repeat.
     */
    int repeatCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide5);
        ButterKnife.inject(this);
        json = getIntent().getStringExtra("json");
        BindViews();
        startPicCycle();
        //2秒的监听
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so submitGuide is posted
                // through handler rather than called directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        submitGuide();
                    }
                });
            }
        };
        timer.schedule(timerTask, 1000 * 2);
    }

    private void startPicCycle() {
        // Resetting the queue makes a repeated call start again from the first image without
        // duplicate entries.
        picQueue.clear();
        picQueue.add(R.mipmap.guide5_pic1);
        picQueue.add(R.mipmap.guide5_pic2);
        picQueue.add(R.mipmap.guide5_pic3);
        picQueue.add(R.mipmap.guide5_pic4);
        picQueue.add(R.mipmap.guide5_pic5);
        repeatCount = 1;
        // Shows the first image and moves it to the tail, so the next pop yields the second image.
        int pop = picQueue.pop();
        picQueue.add(pop);
        pic.setBackgroundResource(pop);
        // ObjectAnimator finds the "width" property through a setWidth method, and ViewWrapper
        // supplies one that edits the layout width.
        ViewWrapper viewWrapper = new ViewWrapper(pic);
        //宽度在0到80dp之间往返
        picAnimator = ObjectAnimator.ofInt(viewWrapper, "width", 0,
                DensityUtils.dip2px(this, 80.0F));
        // With INFINITE and REVERSE, each repeat is one 400 ms pass: 0 to 80dp, then 80dp to 0,
        // and so on.
        picAnimator.setRepeatCount(ValueAnimator.INFINITE);
        picAnimator.setRepeatMode(ValueAnimator.REVERSE);
        picAnimator.setDuration(400);
        picAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Example: the first repeat fires at 80dp with count 1 (odd), so the count becomes
                // 2. The second repeat fires back at width 0 with count 2 (even), so the next
                // image is shown and the count resets to 1. The picture therefore changes every
                // 800 ms, while it is collapsed.
                if ((repeatCount & 1) == 0) {
                    int pop = picQueue.pop();
                    picQueue.add(pop);
                    pic.setBackgroundResource(pop);
                    repeatCount = 1;
                } else {
                    repeatCount++;
                }
            }
        });
        picAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A guide left before the two seconds are up is not submitted, and the picture stops.
        timer.cancel();
        picAnimator.cancel();
    }

    private void BindViews() {
        backBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.open_btn:
                try {
                    show2(false, null);
                    // Stops the two-second task so pressing the button does not lead to a second
                    // timed submit.
                    if (timer != null)
                        timer.cancel();
                    submitGuide();
                    //umeng
                    MobclickAgent.onEvent(this, "guideEnd");
                } catch (Exception e) {
                    //umeng
                    MobclickAgent.reportError(this, e.toString());
                }
                break;
        }
    }

    private void submitGuide() {
        if (!TextUtils.isEmpty(json))
            addRequest(ServerApiManager.getInstance().submitStyleJson(json, new HttpManager.IResponseListener<String>() {
                @Override
                public void onResult(String result, YesError error) {
                    dismissProgress();
                    // An error that isNotFromCache reports is shown as a toast, and the screen
                    // stays open. Every other outcome is treated as success.
                    if (VolleyYesError.isNotFromCache(error)) {
                        ToastUtil.show(GuideActivity5.this, error.getErrorText());
                    } else {
                        Account account = AccountManager.getInstance().getAccount();
                        String account_key = account.getAccount_key();
                        String aid = account.getAid();
                        account.setAid(aid);
                        account.setAccount_key(account_key);
                        // Marks the saved account as having a style before HomeActivity opens.
                        account.setHaveStyle(1);
                        AccountManager.getInstance().saveAccount(account);
                        DbHelper dbHelper = new DbHelper<>();
                        //删除引导数据
                        dbHelper.deleteAll((Collection) dbHelper.queryWhereEqOrderBy(Look.class, "aid", aid, "_id", true));
                        // Lets other screens listening for GuideEvent react to the guide being
                        // finished.
                        EventBus.getDefault().post(new GuideEvent(GuideEvent.Action.FINASH));
                        Intent intent = new Intent(GuideActivity5.this, HomeActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                }
            }), 3);
    }

    /**
     * Adapter exposing setWidth so the animator can drive the view's layout width.
     */
    class ViewWrapper {
        View view;

        public ViewWrapper(View view) {
            this.view = view;
        }

        /**
         * Writing the layout params alone changes nothing on screen; requestLayout makes the new
         * width take effect.
         */
        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }
}
