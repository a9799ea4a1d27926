/*
 * Shows the current account's official notifications in a vertical list and marks them as read.
 * onCreate binds the views, registers with EventBus, builds the RecyclerView around the shared
 * notifications list and calls loadNotifications. That queues a task which only signals handler2,
 * and handler2 queries the store, trims it to 200 rows, fills the list and writes the unread rows
 * back as read. onDestroy recounts unread items and posts an event to show or hide a red dot.
 */
package com.renretec.yeswant.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.queue.YesQueue;
import com.renretec.yeswant.common.queue.YesTask;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.MsgEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.MsgNotification;
import com.renretec.yeswant.models.dao.MsgCommentDao;
import com.renretec.yeswant.models.dao.MsgNotificationDao;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.home.msg.MsgOfficialNotificationAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OfficialNotificationsActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.title_text)
    TextView titleTextView;
    @InjectView(R.id.nodata_layout)
    LinearLayout nodataLayout;
    @InjectView(R.id.nodata_img)
    ImageView nodataImg;
    @InjectView(R.id.nodata_text1)
    TextView nodataText1;
    @InjectView(R.id.nodata_text2)
    TextView nodataText2;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    MsgOfficialNotificationAdapter adapter;
    Account account;

    /**
     * The activity owns this list and hands it to the adapter by reference. Rows appear by adding
     * to it and then calling notifyDataSetChanged.
     */
    List<MsgNotification> notifications = new ArrayList<>();
    MsgNotificationDao notificationDao = new MsgNotificationDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        ButterKnife.inject(this);
        // This registration is matched by unregister in onDestroy, and onEventMainThread receives
        // the finish event only while it holds.
        EventBus.getDefault().register(this);

        titleTextView.setText(getString(R.string.official_notification));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a one-pixel gap below every row, so the background shows through as a
                // divider.
                outRect.set(0, 0, 0, 1);
            }
        });
        adapter = new MsgOfficialNotificationAdapter(this, notifications);
        recyclerView.setAdapter(adapter);

        account = AccountManager.getInstance().getCurrentAccount();
        loadNotifications();
    }

    private void loadNotifications() {
        // The progress state opened here is closed by dismiss() in the runnable that handler2
        // posts.
        show2(true, null);
        YesQueue.getInstance().add(new YesTask() {
            @Override
            public void execute() {
                // The task does no work itself. The queries run in handler2.handleMessage, on the
                // looper of the thread that created this activity.
                handler2.sendEmptyMessage(0);
            }
        });
    }

    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final List<MsgNotification> queryNotifications = notificationDao.queryOfficialNotifications(account.getAid(), false);

            // With no rows the placeholder shows its icon and two lines of text. Otherwise it is
            // hidden so the list is visible.
            if (ListUtil.isEmpty(queryNotifications)) {
                nodataLayout.setVisibility(View.VISIBLE);
                nodataImg.setBackgroundResource(R.mipmap.nodata_icon14);
                nodataText1.setText("暂无新消息");
                nodataText2.setText("有了新消息会在此通知");
            } else {
                nodataLayout.setVisibility(View.GONE);
            }
            // keep at most 200 notifications, delete the rest
            if (queryNotifications.size() > 200) {
                // For 250 rows, indices 200 to 249 are deleted from the store. Clearing the
                // sublist view removes the same 50 from queryNotifications, so 200 are added
                // below.
                List<MsgNotification> ls = queryNotifications.subList(200, queryNotifications.size());
                notificationDao.remove(ls);
                ls.clear();
            }
            notifications.addAll(queryNotifications);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    adapter.notifyDataSetChanged();
                }
            });

            // Unread rows are fetched separately and written back with isRead set. Opening this
            // screen therefore clears their unread state and lowers the official count read in
            // onDestroy.
            List<MsgNotification> list = notificationDao.queryUnreadOfficialNotifications(account.getAid(), false);
            for (MsgNotification item : list) {
                item.setIsRead(true);
            }
            notificationDao.createOrUpdate(list);
        }
    };

    @OnClick(R.id.back_btn)
    public void onBack() {
        this.finish();
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Any screen can post ActivityFinishEvent with FINISH to close this one; other actions are
     * ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        Account account = AccountManager.getInstance().getCurrentAccount();
        if (account != null) {
            MsgNotificationDao notificationDao = new MsgNotificationDao();
            MsgCommentDao commentDao = new MsgCommentDao();
            long unreadNotifCount = notificationDao.unreadNotificationCount(account.getAid());
            long unreadOfficialNotifCount = notificationDao.unreadOfficialNotificationCount(account.getAid());
            long unreadComment = commentDao.unreadCommentCount(account.getAid());
            // All three counts feed one flag. With counts 0, 0 and 2 the red dot is shown, and it
            // is hidden only when all three are zero.
            if (unreadNotifCount > 0 || unreadOfficialNotifCount > 0 || unreadComment > 0) {
                EventBus.getDefault().post(new MsgEvent(MsgEvent.Action.SHOW_RED_DOT));
            } else {
                EventBus.getDefault().post(new MsgEvent(MsgEvent.Action.HIDE_RED_DOT));
            }
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
