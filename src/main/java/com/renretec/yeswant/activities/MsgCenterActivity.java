package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.IMMsgEvent;
import com.renretec.yeswant.event.MsgEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.UnReadMsgManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.MsgComment;
import com.renretec.yeswant.models.MsgNotification;
import com.renretec.yeswant.models.dao.MsgCommentDao;
import com.renretec.yeswant.models.dao.MsgNotificationDao;
import com.renretec.yeswant.presenters.ChatDoHelper;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.ConversationAdapter;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Message centre screen. A header row holds the "about me" and official-notice entries, and
 * one-to-one chat conversations are listed below it. Swiping a row offers blacklist and delete.
 */
public class MsgCenterActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn) ImageView backBtn;
    @InjectView(R.id.title_text) TextView titleText;
    @InjectView(R.id.right_tv) TextView ignoreUnReadTv;
    @InjectView(R.id.lv_conversation) SwipeMenuListView mListView;

    ConversationAdapter adapter;
    ViewGroup headerView;
    View aboutMeView, officialMsgView;
    TextView officialUnreadCount, aboutMeUnreadCount;

    ChatDoHelper chatHelper;

    /**
     * Cleared and refilled in place, never reassigned, so it stays the same list that was handed
     * to the adapter in onCreate.
     */
    private List<TIMConversation> conversations = new LinkedList<>();
    /**
     * Keyed by peer identifier. It is replaced wholesale each time a profile fetch succeeds.
     */
    Map<String, TIMUserProfile> userProfiles = new HashMap<>();

    MsgNotificationDao notificationDao = new MsgNotificationDao();
    MsgCommentDao commentDao = new MsgCommentDao();
    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy; the onEventMainThread methods receive
        // events only in between.
        EventBus.getDefault().register(this);

        titleText.setText("消息中心");
        ignoreUnReadTv.setVisibility(View.VISIBLE);
        ignoreUnReadTv.setText("忽略未读");
        ignoreUnReadTv.setBackground(null);

        chatHelper = new ChatDoHelper();
        chatHelper.setPullBlackCallback(new ChatDoHelper.PullBlackInterface() {
            @Override
            public void onPullBlack() {

            }
        });

        // initSwipeMenu and the header must exist before loadConversations attaches the header and
        // adapter to the list.
        adapter = new ConversationAdapter(this, conversations, userProfiles);
        initSwipeMenu();
        headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.message_center_list_header, null);
        aboutMeView = headerView.findViewById(R.id.rl_aboutme);
        aboutMeView.setOnClickListener(this);
        officialMsgView = headerView.findViewById(R.id.rl_official_msg);
        officialMsgView.setOnClickListener(this);

        officialUnreadCount = (TextView) headerView.findViewById(R.id.tv_official_unread_count);
        aboutMeUnreadCount = (TextView) headerView.findViewById(R.id.tv_aboutme_unread_count);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header row, so it is not used as the index into
                // conversations.
                TIMConversation conversation = conversations.get((int) id);
                boolean isSystem = true;
                String receivedName = null;
                // Only the first element of the latest message decides the row type.
                // loadConversations keeps only conversations whose first element is Text or
                // Custom.
                TIMElem elem = conversation.getLastMsgs(1).get(0).getElement(0);
                // A Custom element marks a system conversation. Its JSON payload carries the
                // display name under sender.nickname.
                if (elem.getType() == TIMElemType.Custom) {
                    try {
                        String data = new String(((TIMCustomElem) elem).getData(), "UTF-8");
                        JSONTokener tokener = new JSONTokener(data);
                        try {
                            JSONObject obj = (JSONObject) tokener.nextValue();
                            JSONObject senderObj = obj.getJSONObject("sender");
                            receivedName = senderObj.getString("nickname");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    isSystem = false;
                }
                if (isSystem) {
                    // Falls back to the fetched profile's nickname when the payload gave no name
                    // or could not be parsed.
                    if (!TextUtils.isEmpty(receivedName)) {
                        openChat(conversation, receivedName, true);
                    } else {
                        TIMUserProfile senderProfile = userProfiles.get(conversation.getPeer());
                        openChat(conversation, senderProfile != null ? senderProfile.getNickName() : null, true);
                    }

                } else {
                    TIMUserProfile senderProfile = userProfiles.get(conversation.getPeer());
                    openChat(conversation, senderProfile != null ? senderProfile.getNickName() : null, false);
                }

            }
        });

        loadConversations();
        refreshUnreadCount();

        account = AccountManager.getInstance().getAccount();
    }



    /**
     * Passes the peer id and the system flag to the chat screen under "key_user_id" and
     * "key_is_system".
     */
    public void openChat(TIMConversation conversation, String nickName, boolean isSystem) {
        String userId = conversation.getPeer();
        Intent intent = new Intent(this, ChatDetailActivity.class);
        intent.putExtra("key_user_id", userId);
        intent.putExtra("key_is_system", isSystem);
        startActivity(intent);
        adapter.notifyDataSetChanged();
    }

    /*
    * 初始化SwipeMenu
    * */
    private void initSwipeMenu() {
        // Item order matters: index 0 is blacklist and index 1 is delete, matching the switch in
        // the menu click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create 拉黑 item
                SwipeMenuItem addToBlackListItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                addToBlackListItem.setBackground(new ColorDrawable(getResources().getColor(R.color.yes_theme_black)));
                // set item width
                addToBlackListItem.setWidth(DensityUtils.dpToPx(getBaseContext(), 72));
                // set item title
                addToBlackListItem.setTitle("拉黑");
                // set item title fontsize
                addToBlackListItem.setTitleSize(14);
                // set item title font color
                addToBlackListItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(addToBlackListItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.yes_theme_red)));
                // set item width
                deleteItem.setWidth(DensityUtils.dpToPx(getBaseContext(), 72));
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(14);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        mListView.setMenuCreator(creator);
        mListView.setSwipeDirection(1);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                TIMConversation conversation = conversations.get(position);
                switch (index) {
                    // Blacklisting also deletes the conversation and removes its row, the same as
                    // case 1.
                    case 0:
                        // 拉黑好友
                        chatHelper.addToBlackList(conversation.getPeer());

                        // 删除对话
                        ChatDoHelper.deleteConversation(conversation.getType(), conversation.getPeer());
                        adapter.remove(conversation);
                        break;
                    case 1:
                        // 删除对话
                        ChatDoHelper.deleteConversation(conversation.getType(), conversation.getPeer());
                        adapter.remove(conversation);
                        break;
                }
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recomputes the app-wide unread count on leaving, so reads done here show up elsewhere.
        UnReadMsgManager.getInstance().refreshUnreadCount();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the list from the IM SDK. It keeps only C2C conversations that have a latest
     * message whose first element is Text or Custom.
     */
    private void loadConversations() {
        this.conversations.clear();
        long count = TIMManager.getInstance().getConversationCount();
        List<String> userIds = new ArrayList<>();
        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if (conversation.getType() == TIMConversationType.C2C
                    && conversation.getLastMsgs(1) != null && conversation.getLastMsgs(1).size() > 0
                    && (conversation.getLastMsgs(1).get(0).getElement(0).getType() == TIMElemType.Text
                    || conversation.getLastMsgs(1).get(0).getElement(0).getType() == TIMElemType.Custom)) {
                userIds.add(conversation.getPeer());
                this.conversations.add(conversation);
            }
        }

        // With any peers, the header and adapter are attached only after their profiles arrive.
        // With none, they are attached right away, so the header rows still show.
        if (!ListUtil.isEmpty(userIds)) {
            onTagsChanged(userIds);
        } else {
            // The header is added before setAdapter, as older ListView versions require. The count
            // check stops repeated loads from stacking duplicate headers.
            if (mListView.getHeaderViewsCount() <= 0) {
                mListView.addHeaderView(headerView);
            }
            if (mListView.getAdapter() == null) {
                mListView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Fetches profiles for the given peer ids, then attaches the header and adapter to the list,
     * also when the fetch fails.
     */
    private void onTagsChanged(List userIDList) {
        TIMFriendshipManager.getInstance().getUsersProfile(userIDList, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                // The conversations are still listed, with the profiles already known.
                onSuccess(new ArrayList<TIMUserProfile>(userProfiles.values()));
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                userProfiles.clear();
                for (TIMUserProfile profile : timUserProfiles) {
                    userProfiles.put(profile.getIdentifier(), profile);
                }
                // The view fields may have been cleared by the time this callback runs.
                if (mListView != null && adapter != null) {
                    if (mListView.getHeaderViewsCount() <= 0) {
                        mListView.addHeaderView(headerView);
                    }
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /*
    * 将所有消息均标记为已读
    * 将会改变UI和数据库
    * */
    private void markAllRead() {
        // 聊天消息
        for (TIMConversation con : conversations) {
            con.setReadMessage();
        }

        // 官方通知
        List<MsgNotification> officialItems = notificationDao.queryUnreadOfficialNotifications(account.getAid(), false);
        for (MsgNotification item : officialItems) {
            item.setIsRead(true);
        }
        notificationDao.createOrUpdate(officialItems);

        // 评论消息
        List<MsgComment> commentItems = commentDao.queryUnreadComments(account.getAid(), false);
        for (MsgComment item : commentItems) {
            item.setIsRead(true);
        }
        commentDao.createOrUpdate(commentItems);

        // 其他通知
        List<MsgNotification> otherItems = notificationDao.queryUnreadNotifications(account.getAid(), false);
        for (MsgNotification item : otherItems) {
            item.setIsRead(true);
        }
        notificationDao.createOrUpdate(otherItems);

        // Update UI
        officialUnreadCount.setVisibility(View.GONE);
        aboutMeUnreadCount.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // This activity also receives HIDE_RED_DOT, so refreshUnreadCount then re-reads the counts
        // from the database.
        EventBus.getDefault().post(new MsgEvent(MsgEvent.Action.HIDE_RED_DOT));
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen. false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @OnClick(R.id.right_tv)
    public void onClickIgnoreUnRread() {
        markAllRead();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_aboutme:
                Intent intent = new Intent(this, RelatedMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_official_msg:
                MobclickAgent.onEvent(this,"MSG_OFFICIAL_NOTICE");

                Intent intent2 = new Intent(this, OfficialNotificationsActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @OnClick(R.id.back_btn)
    public void onClickBack() {
        finish();
    }

    /**
     * Badges read from the database. With no logged-in account or an empty aid, returns early and
     * leaves the badges as they are.
     */
    private void refreshUnreadCount() {
        Account account = AccountManager.getInstance().getAccount();
        if (account == null || TextUtils.isEmpty(account.getAid())) {
            return;
        }

        long count = notificationDao.unreadOfficialNotificationCount(account.getAid());
        if (count > 0) {
            officialUnreadCount.setVisibility(View.VISIBLE);
            officialUnreadCount.setText(count + "");
        } else {
            officialUnreadCount.setVisibility(View.GONE);
        }

        long notificationUnreadCount = notificationDao.unreadNotificationCount(account.getAid());
        long commentUnreadCount = commentDao.unreadCommentCount(account.getAid());
        // The about-me badge sums notifications and comments. For example, 3 unread notifications
        // and 2 unread comments show "5".
        long unreadCount = notificationUnreadCount + commentUnreadCount;
        if (unreadCount > 0) {
            aboutMeUnreadCount.setVisibility(View.VISIBLE);
            aboutMeUnreadCount.setText(unreadCount + "");
        } else {
            aboutMeUnreadCount.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(MsgEvent event) {
        MsgEvent.Action action = event.getAction();
        if (action == MsgEvent.Action.HIDE_RED_DOT || action == MsgEvent.Action.SHOW_RED_DOT) {
            refreshUnreadCount();
        }
    }

    public void onEventMainThread(IMMsgEvent event) {
        IMMsgEvent.Action action = event.getAction();
        if (action == IMMsgEvent.Action.RECEIVE_MSG) {
            for (TIMMessage msg : event.getMessages()) {
                // Every C2C message in the batch triggers a full reload. Other conversation types
                // are ignored.
                if (msg != null && msg.getConversation() != null
                        && msg.getConversation().getType() == TIMConversationType.C2C) {
                    loadConversations();
                }
            }
        } else if (action == IMMsgEvent.Action.Action_REFRESH_UNREAD_COUNT) {
            loadConversations();
        }
    }

}
