/*
 * Hosts the related-messages list in a single fragment and, when the screen closes, works out
 * whether the message red dot should show. onCreate registers with the default EventBus before
 * building the fragment. onDestroy posts the red-dot event and unregisters only afterwards. A
 * FINISH broadcast or the back key closes the screen.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.MsgEvent;
import com.renretec.yeswant.fragments.home.RelatedMsgFragment;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.dao.MsgCommentDao;
import com.renretec.yeswant.models.dao.MsgNotificationDao;

import de.greenrobot.event.EventBus;

public class RelatedMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        setupFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dot shows if any one of the three unread counts for the current account is above
        // zero; for example 0 notifications, 0 official notifications and 2 comments gives
        // SHOW_RED_DOT.
        boolean isRedDotView = false;
        Account account = AccountManager.getInstance().getCurrentAccount();
        // With no signed-in account no event is posted, so the dot keeps whatever state it had.
        if (account != null) {
            MsgNotificationDao msgNotificationDao = new MsgNotificationDao();
            MsgCommentDao commentDao = new MsgCommentDao();
            long unreadNotiNumber = msgNotificationDao.unreadNotificationCount(account.getAid());
            long unreadOfficialNotiNumber = msgNotificationDao.unreadOfficialNotificationCount(account.getAid());
            long unreadCommentNumber = commentDao.unreadCommentCount(account.getAid());
            if (unreadNotiNumber > 0 ||
                    unreadOfficialNotiNumber > 0 ||
                    unreadCommentNumber > 0) {
                isRedDotView = true;
            }

            if (isRedDotView) {
                EventBus.getDefault().post(new MsgEvent(MsgEvent.Action.SHOW_RED_DOT));
            } else {
                EventBus.getDefault().post(new MsgEvent(MsgEvent.Action.HIDE_RED_DOT));
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread; only the FINISH action closes the screen, and
     * other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * Replaces content_frame with a new fragment that carries an empty argument bundle, and
     * records the change on the back stack.
     */
    private void setupFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RelatedMsgFragment relatedMsgFragment = new RelatedMsgFragment();
        Bundle args = new Bundle();
        relatedMsgFragment.setArguments(args);
        transaction.replace(R.id.content_frame, relatedMsgFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly rather than popping the fragment entry; returning
        // false reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
