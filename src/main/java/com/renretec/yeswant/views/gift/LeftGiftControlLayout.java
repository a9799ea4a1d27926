/*
 * Coordinates two gift rows for the live room. An incoming gift either raises the count of a row
 * already SHOWING the same gift from the same sender, or goes into a pending queue where entries
 * with the same gift and sender are merged. showNextGift moves the head of the queue into an IDLE
 * row, checking the second row first, then plays a drop-in animation and starts that row's
 * slide-in. When a row reports it has finished, its hide animation runs, and the end of that
 * animation returns FINISH rows to IDLE and pulls the next queued gift. The rows are looked up by
 * id during layout, so they must be laid out before addGift, showNextGift or reset is called.
 */
package com.renretec.yeswant.views.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.LiveGift;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播间左侧礼物连击控制器
 */
public class LeftGiftControlLayout extends LinearLayout implements LeftGiftsItemLayout.LeftGiftAnimationStatusListener{

    /**
     * Found by the ids gift1 and gift2 in getGiftsLayout, and null until the first layout pass
     * that has children.
     */
    private LeftGiftsItemLayout firstGiftLayout, secondGiftLayout;

    /**
     * Gifts waiting for a free row, head first; merging changes an entry's num in place.
     * Copy-on-write lets the for-each in queueGift iterate over a snapshot while the list is added
     * to.
     */
    private CopyOnWriteArrayList<LiveGift> pendingGifts;

    // 入场动画
    private Animation firstDropAnimation, secondDropAnimation;
    // 切出动画
    private Animation firstHideAnimation, secondHideAnimation;

    public LeftGiftControlLayout(Context context) {
        super(context);
        init(context);
    }

    public LeftGiftControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are fetched again only when the bounds change, which includes the first layout
        // pass.
        if (changed) {
            getGiftsLayout();
        }
        super.onLayout(changed, l, t, r, b);
    }

    private void init(Context context) {
        pendingGifts = new CopyOnWriteArrayList<>();
        // Each row has its own drop and hide Animation instances, so both rows can animate at the
        // same time. fillAfter keeps the final frame once an animation ends.
        secondDropAnimation = AnimationUtils.loadAnimation(context, R.anim.drop_from_left);
        secondDropAnimation.setFillAfter(true);
        firstDropAnimation = AnimationUtils.loadAnimation(context, R.anim.drop_from_left);
        firstDropAnimation.setFillAfter(true);
        firstHideAnimation =  AnimationUtils.loadAnimation(context, R.anim.hide_to_top);
        firstHideAnimation.setFillAfter(true);
        secondHideAnimation =  AnimationUtils.loadAnimation(context, R.anim.hide_to_top);
        secondHideAnimation.setFillAfter(true);

        // Both hide animations use the same end handling, which checks both rows rather than only
        // the row that ended.
        firstHideAnimation.setAnimationListener(new GiftExitAnimationListener());
        secondHideAnimation.setAnimationListener(new GiftExitAnimationListener());
    }

    private void getGiftsLayout() {
        if (getChildCount() != 0) {
            firstGiftLayout = (LeftGiftsItemLayout) findViewById(R.id.gift1);
            secondGiftLayout = (LeftGiftsItemLayout) findViewById(R.id.gift2);
            // Registering this layout as the listener is how a row's finish reaches
            // onGiftFinished.
            secondGiftLayout.setGiftAnimationListener(this);
            firstGiftLayout.setGiftAnimationListener(this);
            if (firstGiftLayout != null) {
                // getIndex logs and returns the row's index attribute; the value is not kept here.
                firstGiftLayout.getIndex();
            }
            if (secondGiftLayout != null) {
                secondGiftLayout.getIndex();
            }
        }
    }

    @Override
    public void onGiftFinished(int index) {
        // The index comes from the row's layout attribute, which defaults to 1. Index 0 maps to
        // the first row and 1 to the second; any other value starts no hide animation.
        if (index == 0) {
            firstGiftLayout.startAnimation(firstHideAnimation);
        } else if (index == 1) {
            secondGiftLayout.startAnimation(secondHideAnimation);
        }
    }

    private class GiftExitAnimationListener implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Within these files this is the only place a row goes back to IDLE. Until a hide
            // animation ends, a finished row or a row marked by reset stays unavailable to
            // showNextGift.
            if (secondGiftLayout.getCurrentShowStatus() == LeftGiftsItemLayout.GIFT_ANIMATION_FINISH) {
                secondGiftLayout.setVisibility(View.INVISIBLE);
                secondGiftLayout.setCurrentShowStatus(LeftGiftsItemLayout.GIFT_ANIMATION_IDLE);
            }
            if (firstGiftLayout.getCurrentShowStatus() == LeftGiftsItemLayout.GIFT_ANIMATION_FINISH) {
                firstGiftLayout.setVisibility(View.INVISIBLE);
                firstGiftLayout.setCurrentShowStatus(LeftGiftsItemLayout.GIFT_ANIMATION_IDLE);
            }
            // Once rows are freed, refills one of them from the queue; an empty queue does
            // nothing.
            showNextGift();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 尝试显示后面的礼物
     */
    public synchronized void showNextGift() {

        // 礼物数量不为0,可以显示
        if (!isQueueEmpty()){
            // 第二个位置空闲的，用第二个位置显示
            if (secondGiftLayout.getCurrentShowStatus() == LeftGiftsItemLayout.GIFT_ANIMATION_IDLE) {
                // The queue was checked non-empty while holding the same lock that getGift and
                // reset use, so getGift returns its head here, not null.
                secondGiftLayout.setData(getGift());
                // 显示
                secondGiftLayout.setVisibility(View.VISIBLE);
                // 开始动画
                secondGiftLayout.startAnimation(secondDropAnimation);
                // startSlideIn marks the row SHOWING. That makes it a match target in addGift and
                // keeps showNextGift from reusing it until it finishes.
                secondGiftLayout.startSlideIn();
                //第一个位置空闲的，用第一个位置显示
            } else if (firstGiftLayout.getCurrentShowStatus() == LeftGiftsItemLayout.GIFT_ANIMATION_IDLE) {
                // Each call places at most one gift. Further queued gifts wait for the next call
                // from queueGift or from a hide animation's end.
                firstGiftLayout.setData(getGift());
                firstGiftLayout.setVisibility(View.VISIBLE);
                firstGiftLayout.startAnimation(firstDropAnimation);
                firstGiftLayout.startSlideIn();
            }
        }
    }

    /**
     * 填充礼物连击队列
     * @param liveGift 礼物
     */
    public synchronized void addGift(LiveGift liveGift) {

        // A match needs a SHOWING row, the same gift id and the same sender id. The new gift's num
        // is added to the row's total; for example, a row with total 3 that receives num 2 counts
        // up to 5.
        if (pendingGifts != null) {
            // 如果第二个位置显示状态是显示中并且显示的礼物与新来的礼物一致
            if (secondGiftLayout.getCurrentShowStatus() == LeftGiftsItemLayout.GIFT_ANIMATION_SHOWING
                    && secondGiftLayout.getCurrentGiftId().equals(liveGift.getId())
                    && secondGiftLayout.getCurrentSendUserId().equals(liveGift.getUserId())) {
                // 累加显示
                secondGiftLayout.setGiftCount(liveGift.getNum());
                // 类似第二个位置
            } else if (firstGiftLayout.getCurrentShowStatus() == LeftGiftsItemLayout.GIFT_ANIMATION_SHOWING
                    && firstGiftLayout.getCurrentGiftId().equals(liveGift.getId())
                    && firstGiftLayout.getCurrentSendUserId().equals(liveGift.getUserId())) {
                firstGiftLayout.setGiftCount(liveGift.getNum());
            } else { // 如果两个位置都没有显示对应 该礼物
                // Covers no matching row, as well as a matching gift whose row is FINISH or IDLE.
                queueGift(liveGift);
            }
        }
    }


    /**
     * 将礼物加入队列
     * @param liveGift 礼物
     */
    private void queueGift(LiveGift liveGift) {
        if (pendingGifts != null) {
            // 如果没有等待展示的礼物，加入队列后直接显示
            if (pendingGifts.size() == 0) {
                pendingGifts.add(liveGift);
                showNextGift();
            } else { // 队列中存在尚未显示的礼物
                boolean merged = false;
                // 在待显礼物中寻找是否有相同礼物并且来自相同用户
                for (LiveGift lg : pendingGifts) {
                    // Entries are appended only when no match exists, so at most one entry
                    // matches. For example, a queued entry with num 2 plus a new one with num 3
                    // becomes a single entry with num 5.
                    if (lg.getId().equals(liveGift.getId()) && lg.getUserId().equals(liveGift.getUserId())) {
                        // 有相同礼物来自相同用户，尝试增加数量
                        lg.setNum(lg.getNum() + liveGift.getNum());
                        merged = true;
                    }
                }
                if (!merged) {
                    // 没有找到相同礼物，加入队列
                    pendingGifts.add(liveGift);
                }
                // 再次尝试显示礼物
                showNextGift();
            }
        }
    }

    /**
     * 从队列中获取礼物
     * @return 队列中的第一个礼物，队列为空时返回 null
     */
    private synchronized LiveGift getGift() {
        // Returns null on an empty queue; the head is read and then removed, both under this
        // object's lock.
        LiveGift liveGift = null;
        // 如果队列不为空，取第一个礼物
        if (pendingGifts.size() != 0) {
            liveGift = pendingGifts.get(0);
            // 从队列中移除
            pendingGifts.remove(0);
        }
        return liveGift;
    }

    public synchronized void reset() {
       // Queued gifts are dropped, but gifts already in a row keep playing until their own finish.
       if (pendingGifts != null) {
           pendingGifts.clear();
       }
        // Busy slots are marked FINISH, not IDLE, so they become free only after a hide animation end
        // runs the FINISH-to-IDLE step. Idle slots stay IDLE.
        if (secondGiftLayout.getCurrentShowStatus() != LeftGiftsItemLayout.GIFT_ANIMATION_IDLE) {
            secondGiftLayout.setCurrentShowStatus(LeftGiftsItemLayout.GIFT_ANIMATION_FINISH);
        }
        if (firstGiftLayout.getCurrentShowStatus() != LeftGiftsItemLayout.GIFT_ANIMATION_IDLE) {
            firstGiftLayout.setCurrentShowStatus(LeftGiftsItemLayout.GIFT_ANIMATION_FINISH);
        }
    }

    /**
     *
     * @return 是否没有待显示的礼物
     */
    public synchronized boolean isQueueEmpty() {
        // A null list counts as empty, so showNextGift does nothing in that case.
        return pendingGifts == null || pendingGifts.size() == 0;
    }

}
