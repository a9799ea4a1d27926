/*
 * Shows a list of one-to-one IM conversations in a dialog, with swipe actions to block or delete a
 * peer and a tap that opens a detail dialog for that peer. The constructor inflates and binds the
 * views, registers with EventBus, loads the conversations and then builds the adapter and the
 * swipe menu. loadConversations filters the IM manager's conversations into a shared list. On the
 * UI thread it swaps them in and either requests the peers' profiles or shows an empty state; the
 * list gets its adapter only once the profiles arrive. Incoming message events reload the list,
 * and dismiss tears down the detail dialog, the activity reference and the EventBus registration.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.event.CloseChatDialogEvent;
import com.renretec.yeswant.event.IMMsgEvent;
import com.renretec.yeswant.presenters.ChatDoHelper;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.ConversationAdapter;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RoomChatDialog extends Dialog {
    @InjectView(R.id.lv_conversation)
    SwipeMenuListView mListView;
    @InjectView(R.id.ll_chat)
    View mChatMainView;
    @InjectView(R.id.nodata_layout)
    ViewGroup mNoDataLayout;
    @InjectView(R.id.nodata_img)
    ImageView mNoDataImageView;
    @InjectView(R.id.nodata_text1)
    TextView mNoDataTitleTextView;
    @InjectView(R.id.nodata_text2)
    TextView mNoDataContentTextView;

    /**
     * Set in the constructor and cleared in dismiss. loadConversations checks it, so reloads after
     * dismiss touch no views.
     */
    private Activity activity;
    ChatDoHelper chatDoHelper;

    /**
     * Shared with the adapter and indexed by the click and swipe listeners. loadConversations
     * refills it in place with clear/addAll and never reassigns the reference.
     */
    private List<TIMConversation> conversations = new LinkedList<>();
    /**
     * Profiles keyed by identifier, rebuilt on each successful profile load and handed to the
     * adapter at construction.
     */
    Map<String, TIMUserProfile> userProfiles = new HashMap<>();
    ConversationAdapter adapter;
    /**
     * Holds the most recently opened detail dialog so that dismiss can close it too.
     */
    RoomChatDetailDialog detailDialog;

    public RoomChatDialog(Activity activity) {
        super(activity, R.style.room_msg_dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_chat);
        ButterKnife.inject(this);
        // Paired with the unregister in dismiss. While registered, IM message events and close
        // events reach the onEvent methods below.
        EventBus.getDefault().register(this);
        this.activity = activity;
        chatDoHelper = new ChatDoHelper();
        chatDoHelper.setPullBlackCallback(new ChatDoHelper.PullBlackInterface() {
            @Override
            public void onPullBlack() {
            }
        });

        // Runs before the adapter exists. When the constructor is on the UI thread, runOnUiThread
        // runs the update at once, which is why that update checks adapter for null.
        loadConversations();

        adapter = new ConversationAdapter(this.activity, conversations, userProfiles);
        setupSwipeMenu();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TIMConversation timConversation = conversations.get((int)l);
                // True only when the conversation has a last message with at least one element and
                // that first element is Custom. For example, a last message whose first element is
                // Text gives false.
                boolean isCustom = timConversation.getLastMsgs(1) != null && timConversation.getLastMsgs(1).size() > 0
                        && timConversation.getLastMsgs(1).get(0).getElementCount() > 0
                        && timConversation.getLastMsgs(1).get(0).getElement(0).getType() == TIMElemType.Custom;

                // 打开会话详情
                openChatDetail(timConversation, isCustom);
            }
        });

        // 计算ChatMainView的高度
        Display display  = this.getWindow().getWindowManager().getDefaultDisplay();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mChatMainView.getLayoutParams();
        // Sizes the chat area to half of what remains after 50 dp. On a 1920 px display where
        // dp2px returns 150, the height is (1920 - 150) / 2 = 885 px.
        params.height = (display.getHeight() - DensityUtils.dp2px(this.activity, 50.0F))/2;
        mChatMainView.setLayoutParams(params);
    }

    /**
     * Opens a new detail dialog for the conversation's peer, widened to the full display width,
     * and stores it in detailDialog before refreshing the list rows.
     */
    public void openChatDetail(TIMConversation conversation, boolean isCustom) {
        String userId = conversation.getPeer();
        detailDialog = new RoomChatDetailDialog(activity, userId, isCustom, true);
        Display display  = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = detailDialog.getWindow().getAttributes();
        params.width = display.getWidth();
        detailDialog.getWindow().setAttributes(params);
        detailDialog.setCancelable(true);
        detailDialog.show();
        adapter.notifyDataSetChanged();
    }

    /*
     * 滑动菜单设置
     */
    private void setupSwipeMenu() {
        // Builds the same two items for every row. Their order sets the index the click listener
        // receives: 0 for the black item and 1 for the red delete item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem blackItem = new SwipeMenuItem(
                        activity.getApplicationContext());
                blackItem.setBackground(new ColorDrawable(
                        activity.getResources().getColor(R.color.yes_theme_black)));
                blackItem.setWidth(DensityUtils.dp2px(activity, 72.0F));
                blackItem.setTitle("拉黑");
                blackItem.setTitleSize(14);
                blackItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(blackItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        activity.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(
                        activity.getResources().getColor(R.color.yes_theme_red)));
                deleteItem.setWidth(DensityUtils.dp2px(activity, 72.0F));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(14);
                menu.addMenuItem(deleteItem);

            }
        };
        mListView.setMenuCreator(creator);

        mListView.setSwipeDirection(1);

        // 菜单点击监听
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes the same shared conversations list that the adapter displays.
                TIMConversation conversation = conversations.get(position);
                switch (index) {
                    // First item: deletes the conversation through the helper, removes it from the
                    // adapter, then blacklists the peer.
                    case 0:
                        chatDoHelper.deleteConversation(conversation.getType(), conversation.getPeer());
                        adapter.remove(conversation);
                        chatDoHelper.addToBlackList(conversation.getPeer());
                        break;
                    // Second item: the same deletion without blacklisting.
                    case 1:
                        chatDoHelper.deleteConversation(conversation.getType(), conversation.getPeer());
                        adapter.remove(conversation);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the visible conversation list from the IM manager. It keeps only C2C conversations
     * whose last message's first element is Text or Custom, and collects their peers in the same
     * order. The swap is handed to the UI thread because the background event handler also calls
     * this method.
     */
    private void loadConversations() {
        final List<TIMConversation> loaded = new ArrayList<>();
        // 过滤出包含有消息对话
        long conversationCount = TIMManager.getInstance().getConversationCount();
        final ArrayList<String> userIds = new ArrayList<String>();
        for (long i = 0; i < conversationCount; i++) {
            TIMConversation item = TIMManager.getInstance().getConversationByIndex(i);
            if(item.getType() != TIMConversationType.C2C){
                continue;
            }
            if (item.getLastMsgs(1) != null && item.getLastMsgs(1).size()>0) {
                // Only the first element of the latest message decides the filter. A conversation
                // whose last message starts with any other element type is left out.
                TIMElem lastElem = item.getLastMsgs(1).get(0).getElement(0);
                if (lastElem.getType() == TIMElemType.Text || lastElem.getType() == TIMElemType.Custom) {
                    userIds.add(item.getPeer());
                    loaded.add(item);
                }
            }
        }

        // After dismiss, activity is null, so event-driven reloads still build the filtered list
        // but change no views.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replacing the contents here keeps every change to the shared list on the
                    // same thread as the list view that reads it.
                    conversations.clear();
                    conversations.addAll(loaded);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // With at least one peer, the profiles are requested and the list is shown.
                    // With none, the empty state gets an 80 px top margin (setMargins takes
                    // pixels), a title and an icon, and the list is hidden.
                    if (!ListUtil.isEmpty(userIds)) {
                        loadUserProfiles(userIds);

                        mNoDataLayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mNoDataLayout.getLayoutParams();
                        params.setMargins(0,80,0,0);
                        mNoDataLayout.setLayoutParams(params);
                        mNoDataLayout.setVisibility(View.VISIBLE);

                        mNoDataTitleTextView.setText("暂无私信");
                        mNoDataImageView.setImageResource(R.mipmap.nodata_icon14);

                        mListView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Requests the profiles for all peers in one call. On error nothing changes, so the list keeps
     * whatever adapter it had, or none on a first load.
     */
    private void loadUserProfiles(List<String> userIds) {
        TIMFriendshipManager.getInstance().getUsersProfile(userIds,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        onProfilesLoaded(profiles);
                    }

                    /*
                     * 加载成员信息完成
                     */
                    public void onProfilesLoaded(List<TIMUserProfile> profiles) {
                        // Clearing first drops profiles of peers no longer listed. If an
                        // identifier appears twice, the later profile wins.
                        userProfiles.clear();
                        for (TIMUserProfile user : profiles) {
                            userProfiles.put(user.getIdentifier(), user);
                        }
                        if (mListView != null && adapter != null) {
                            // This is the only place the list receives its adapter, so rows appear
                            // only after a successful profile load. Each later load sets the same
                            // adapter again.
                            mListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * EventBus delivers this on a background thread. A RECEIVE_MSG event reloads once per C2C
     * message it carries, so three such messages cause three reloads. An unread-count refresh
     * event reloads once.
     */
    public void onEventBackgroundThread(IMMsgEvent event) {
        IMMsgEvent.Action action = event.getAction();
        if (action == IMMsgEvent.Action.RECEIVE_MSG) {
            List<TIMMessage> messages = event.getMessages();
            for (TIMMessage msg : messages) {
                if (msg != null && msg.getConversation() != null
                        && msg.getConversation().getType() == TIMConversationType.C2C) {
                    loadConversations();
                }
            }
        }else if(action == IMMsgEvent.Action.Action_REFRESH_UNREAD_COUNT){
            loadConversations();
        }
    }

    /**
     * Delivered on the main thread, so dismiss can be called directly.
     */
    public void onEventMainThread(CloseChatDialogEvent event) {
        CloseChatDialogEvent.Action action = event.getAction();
        if (action == CloseChatDialogEvent.Action.ACTION_CLOSE_CHAT_DIALOG) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (detailDialog != null){
            detailDialog.dismiss();
        }
        activity = null;
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.view_click)
    public void onClickView() {
        dismiss();
    }
}
