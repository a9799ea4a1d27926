/*
 * Shows a dialog listing the one-to-one (C2C) IM conversations from TIMManager whose latest
 * message starts with a text or custom element, along with each peer's fetched profile. The
 * constructor inflates and binds the layout, registers on the EventBus, loads the conversations
 * and sizes the panel. The adapter is attached to the list only when a profile request succeeds.
 * Tapping a row opens a RoomChatDetailDialog for that peer, and swipe buttons block or delete a
 * conversation. Message and unread-count events reload the list, and dismiss closes the detail
 * dialog and unregisters from the bus.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Activity;
import android.app.Dialog;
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

public class RoomChatDialog extends Dialog{
    @InjectView(R.id.ll_chat)
    View mChatMainView;
    @InjectView(R.id.lv_conversation)
    SwipeMenuListView mListView;
    @InjectView(R.id.nodata_img)
    ImageView mNoDataImageView;
    @InjectView(R.id.nodata_text2)
    TextView mNoDataContentTextView;
    @InjectView(R.id.nodata_text1)
    TextView mNoDataTitleTextView;
    @InjectView(R.id.nodata_layout)
    ViewGroup mNoDataLayout;
    /**
     * Filtered conversations, rebuilt in place by loadConversations and handed to the adapter; row
     * ids and swipe positions index into this list.
     */
    List<TIMConversation> conversations = new LinkedList<>();
    /**
     * Profiles keyed by identifier, replaced on each successful fetch and handed to the adapter.
     */
    Map<String, TIMUserProfile> userProfiles = new HashMap<>();
    Activity activity;
    ConversationAdapter adapter;
    /**
     * Holds only the most recently opened detail dialog, which is the one dismiss closes.
     */
    RoomChatDetailDialog detailDialog;
    ChatDoHelper chatHelper;


    public RoomChatDialog(Activity activity) {
        super(activity , R.style.room_msg_dialog);
        this.setCanceledOnTouchOutside(true);
        // The content must be set before ButterKnife.inject, which looks the bound views up in it,
        // and loadConversations below needs those views.
        setContentView(R.layout.dialog_room_chat);
        ButterKnife.inject(this);
        // Registered from construction until dismiss, which unregisters, so the event handlers run
        // only in that span.
        EventBus.getDefault().register(this);

        this.activity = activity;

        chatHelper = new ChatDoHelper();
        // The block callback is empty, so the list is not refreshed from here after a block.
        chatHelper.setPullBlackInterface(new ChatDoHelper.PullBlackInterface() {
            @Override
            public void onPullBlack() {

            }
        });

        // The adapter is created only after this call, and the profile callback skips attaching
        // the adapter while it is still null.
        loadConversations();

        adapter = new ConversationAdapter(this.activity , conversations , userProfiles);

        initSwipeMenu();
        //响应点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is used as the index into conversations.
                TIMConversation conversation = conversations.get((int) id);
                showChatDetail(conversation, false);
            }
        });

        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        RelativeLayout.LayoutParams mChatMainViewParams = (RelativeLayout.LayoutParams) mChatMainView.getLayoutParams();
        // Half of the screen height left after 50dp. For example, on a 1920px-high display where
        // dp2px returns 150, (1920 - 150) / 2 = 885px.
        mChatMainViewParams.height = (d.getHeight() - DensityUtils.dp2px(this.activity , 50.0F))/2;
        mChatMainView.setLayoutParams(mChatMainViewParams);
    }

    public void showChatDetail(TIMConversation conversation , boolean back){
        String identifier = conversation.getPeer();
        // Each call builds a new detail dialog for the conversation's peer identifier and replaces
        // the reference in detailDialog.
        detailDialog = new RoomChatDetailDialog(activity , identifier , back, true);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = detailDialog.getWindow().getAttributes();
        // Widens the detail dialog to the full display width.
        lp.width = display.getWidth();
        detailDialog.getWindow().setAttributes(lp);
        detailDialog.setCancelable(true);
        detailDialog.show();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each row gets two swipe buttons, added in the order block then delete, and that order fixes
     * the index values the click listener switches on.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "block" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        activity.getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(activity.getResources()
                        .getColor(R.color.yes_theme_black)));
                // set item width
                openItem.setWidth(DensityUtils.dp2px(activity, 72.0F));
                // set item title
                openItem.setTitle("拉黑");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(0xffffffff);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        activity.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(activity.getResources()
                        .getColor(R.color.yes_theme_red)));
                // set item width
                deleteItem.setWidth(DensityUtils.dp2px(activity, 72.0F));
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(0xffffffff);
                deleteItem.setTitleSize(14);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                TIMConversation conversation = conversations.get(position);
                // Index 1 is the delete item and index 0 is the block item, following the order in
                // which the menu items were added.
                switch (index) {
                    case 1:
                        chatHelper.deleteConversation(conversation.getType(), conversation.getPeer());
                        adapter.remove(conversation);
                        break;
                    case 0:
                        // Blocking also deletes the conversation and removes it from the adapter
                        // before pullBlack is called for the peer.
                        chatHelper.deleteConversation(conversation.getType(), conversation.getPeer());
                        adapter.remove(conversation);
                        chatHelper.pullBlack(conversation.getPeer());
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Walks every conversation index in TIMManager and keeps C2C conversations whose latest
     * message has a Text or Custom first element. For example, given a group chat, a C2C
     * conversation whose last message starts with another element type, and a C2C conversation
     * ending in text, only the last is kept. It then either starts a profile fetch for the kept
     * peers or shows the empty state.
     */
    private void loadConversations(){
        conversations.clear();
        long count = TIMManager.getInstance().getConversationCount();
        List<String> textPeers = new ArrayList<>();
        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if (conversation.getType() == TIMConversationType.C2C) {
                // Conversations with no stored last message are skipped, so getElement(0) below
                // runs only when a message exists.
                if (conversation.getLastMsgs(1) != null && conversation
                        .getLastMsgs(1).size() > 0) {
                    TIMElem lastElem = conversation.getLastMsgs(1).get(0).getElement(0);

                        if ( lastElem.getType() == TIMElemType.Text || lastElem.getType() == TIMElemType.Custom) {
                            textPeers.add(conversation.getPeer());
                            conversations.add(conversation);
                        }
                }
            }
        }
        // The list becomes visible here, while rows are attached or refreshed only in the profile
        // callback.
        if(!ListUtil.isEmpty(textPeers)){
            fetchUserProfiles(textPeers);
            mListView.setVisibility(View.VISIBLE);
        }else{
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mNoDataLayout.getLayoutParams();
            // Pulls the empty-state block up by 80px; this cast requires the block's layout params
            // to be LinearLayout ones.
            layoutParams.setMargins(0, -80, 0, 0);
            mNoDataLayout.setLayoutParams(layoutParams);
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataTitleTextView.setText("暂无私信");
            mNoDataImageView.setImageResource(R.mipmap.nodata_icon14);
            mListView.setVisibility(View.GONE);
        }

    }

    /**
     * The request is asynchronous. onError ignores the failure, leaving userProfiles and the list
     * as they were, while onSuccess replaces every stored profile.
     */
    private void fetchUserProfiles(List<String> identifiers){
        TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                updateUserProfiles(timUserProfiles);
            }

            public void updateUserProfiles(List<TIMUserProfile> timUserProfiles) {
                // Clearing first drops profiles of peers that are no longer listed, and a
                // duplicate identifier keeps the last profile seen.
                userProfiles.clear();
                for (TIMUserProfile profile : timUserProfiles) {
                    userProfiles.put(profile.getIdentifier(), profile);
                }
                // This guards against the callback arriving before the constructor creates the
                // adapter, and setAdapter runs again on each success.
                if (mListView != null && adapter != null) {
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * EventBus chooses the main thread for this handler from its method name.
     */
    public void onEventMainThread(IMMsgEvent event) {
        IMMsgEvent.Action action = event.getAction();
        if (action == IMMsgEvent.Action.RECEIVE_MSG) {
            List<TIMMessage> messages = event.getMessages();
            // The list reloads once per C2C message, so a batch of three C2C messages reloads it
            // three times, while other messages cause no reload.
            for (TIMMessage message : messages){
                if (message != null && message.getConversation() != null && message.getConversation().getType() == TIMConversationType.C2C   ) {
                    loadConversations();
                }
            }
        }else if (action == IMMsgEvent.Action.Action_REFRESH_UNREAD_COUNT){
            loadConversations();
        }
    }

    public void onEventMainThread(CloseChatDialogEvent event) {
        CloseChatDialogEvent.Action action = event.getAction();
        if (action == CloseChatDialogEvent.Action.ACTION_CLOSE_CHAT_DIALOG) {
            // Other code can close this dialog through the bus, and doing so runs the full dismiss
            // below.
            dismiss();
        }
    }


    @Override
    public void dismiss() {
        // After closing itself, it closes the latest detail dialog, clears the activity reference
        // and stops bus delivery to this dialog.
        super.dismiss();
        if (detailDialog != null){
            detailDialog.dismiss();
        }
        activity = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound through the view injector's debounced listener on view_click, so tapping that view
     * closes the dialog.
     */
    @OnClick(R.id.view_click)
    public void onClickView(){
        dismiss();
    }

}
