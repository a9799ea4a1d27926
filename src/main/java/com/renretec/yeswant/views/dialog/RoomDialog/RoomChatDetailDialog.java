/*
 * Shows a one-to-one chat with peerId in a dialog whose content is half the screen height minus
 * 50dp. ChatPresenter loads history and sends messages, and calls back through ChatView:
 * appendMessage adds a new message at the bottom, and appendMessages inserts an older page at the
 * top. Scrolling to rest at the top requests the page before the oldest held message. The messages
 * list is shared with C2CMsgAdapter, so each change is followed by notifyDataSetChanged. dismiss
 * marks the chat read and unregisters the presenter and EventBus.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.event.CloseChatDialogEvent;
import com.renretec.yeswant.models.Message;
import com.renretec.yeswant.models.MessageFactory;
import com.renretec.yeswant.models.TextMessage;
import com.renretec.yeswant.presenters.ChatPresenter;
import com.renretec.yeswant.presenters.viewinterface.ChatView;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.C2CMsgAdapter;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室消息列表对话框.
 */
public class RoomChatDetailDialog extends Dialog implements ChatView {


    /**
     * Created in initMsgList and null before then, a case applyProfiles checks.
     */
    private C2CMsgAdapter msgAdapter;


    /**
     * Newest message last, and index 0 holds the oldest loaded one, which is used as the paging
     * anchor.
     */
    private List<Message> messages = new ArrayList();

    private String peerId;
    private Activity activity;
    private ChatPresenter presenter;

    @InjectView(R.id.et_content)
    EditText mEditText;     //输入框

    @InjectView(R.id.lv_msg)
    ListView mMsgListView;


    @InjectView(R.id.rl_bottom_view)
    View mContentView;      //整体布局

    @InjectView(R.id.ll_bottom)
    View mSendView;         //发送按钮位置.


    @InjectView(R.id.iv_back)
    View backView;          //返回按钮.

    public RoomChatDetailDialog(Activity activity, String peerId
            , boolean diffIdentity, boolean showBack
           ) {
        super(activity, R.style.room_msg_dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_chat_detail);
        // Views must be bound before the lines below use backView, mContentView and mSendView.
        ButterKnife.inject(this);

        // Resizes the window when the keyboard appears and keeps the keyboard hidden when the
        // dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //校验返回键的显隐.
        if (!showBack) {
            backView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.VISIBLE);
        }
        //获取与其聊天的账号信息.
        this.peerId = peerId;

        //初始化聊天.
        presenter = new ChatPresenter(this.activity, this, this.peerId);
        // Passes no anchor message, the same value the scroll listener sends when the list is
        // empty.
        presenter.loadMessages(null);
        //初始化得到账号消息.
        loadPeerProfile(this.peerId);

        this.activity = activity;
        //这里设置内容的高度
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mContentView.getLayoutParams();
        // Example: on a 1920 px screen at density 3, 50dp is 150 px, so the height is (1920 - 150)
        // / 2 = 885 px.
        layoutParams.height = ((display.getHeight() - DensityUtils.dip2px(this.activity, 50.0F)) / 2);
        this.mContentView.setLayoutParams(layoutParams);

        initMsgList();


        // diffIdentity hides the send bar, so no message can be sent from it.
        if (diffIdentity) {
            mSendView.setVisibility(View.GONE);
        } else{
            mSendView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 得到账户的信息.
     *
     * @param peerId
     */
    private void loadPeerProfile(String peerId) {
        // A single-id list, and only the first returned profile is used.
        List<String> arrayList = new ArrayList();
        arrayList.add(peerId);
        TIMFriendshipManager.getInstance().getUsersProfile(arrayList, new TIMValueCallBack<List<TIMUserProfile>>() {
            // Failures are ignored and leave the adapter without a profile.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                applyProfiles(profiles);
            }

            public void applyProfiles(List<TIMUserProfile> profiles) {
                // Skips when the adapter does not exist yet or no profile came back.
                if (RoomChatDetailDialog.this.msgAdapter != null && profiles.size() > 0) {
                    RoomChatDetailDialog.this.msgAdapter.setUserProfile((TIMUserProfile) profiles.get(0));
                    RoomChatDetailDialog.this.msgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initMsgList() {
        this.msgAdapter = new C2CMsgAdapter(this.activity.getBaseContext(), this.messages);
        this.mMsgListView.setAdapter(this.msgAdapter);
        this.mMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last first-visible position reported by onScroll, read when scrolling stops.
            private int firstVisibleItem;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE, so a load starts only when a scroll comes to rest
                // on the top row, passing the oldest held message, or null when the list is empty.
                if ((scrollState == 0) && (this.firstVisibleItem == 0)) {
                    RoomChatDetailDialog.this.presenter.loadMessages(RoomChatDetailDialog.this.messages.size() > 0 ? ((Message) RoomChatDetailDialog.this.messages.get(0)).getMessage() : null);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the activity reference, then marks the conversation read and detaches the
        // presenter.
        activity = null;
        presenter.markAsRead();
        presenter.unregister();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击关闭按钮.
     */
    @OnClick(R.id.iv_close)
    public void onClickClose() {
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        dismiss();
        // Unlike onClickBack, this also posts ACTION_CLOSE_CHAT_DIALOG after dismissing.
        EventBus.getDefault().post(new CloseChatDialogEvent(CloseChatDialogEvent.Action.ACTION_CLOSE_CHAT_DIALOG));

    }


    /**
     * 点击返回按钮列表页.
     */
    @OnClick({R.id.iv_back, R.id.view_outside})
    public void onClickBack() {
        ((InputMethodManager) this.activity.getSystemService(this.activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.mEditText.getWindowToken(), 0);
        // Dismisses after the keyboard is hidden while activity is still set, and no close event
        // is posted.
        dismiss();
    }


    @OnClick(R.id.tv_send)
    public void onClickSend() {
        // Records an analytics event on every send tap, before the text is checked.
        MobclickAgent.onEvent(activity, "LivePushGoodClick");

        sendText(mEditText.getText().toString());
    }


    private void sendText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // More than 140 characters shows a limit toast and keeps the text, so 141 characters
            // are refused and 140 are sent.
            if (this.mEditText.getText().length() > 140) {
                ToastUtil.show(this.activity, this.activity.getResources().getString(R.string.im_word_limit_c2c));
            } else {
                // The message is built from the input's current text, and the input is cleared
                // only after the presenter has it.
                Message message = new TextMessage(this.mEditText.getText());
                this.presenter.sendMessage(message.getMessage());
                this.mEditText.setText("");
            }
        }
    }


    @Override
    public void appendMessage(TIMMessage timMessage) {
        // A null message only refreshes the list and adds no row.
        if (timMessage == null) {
            this.msgAdapter.notifyDataSetChanged();
        } else {
            Message message = MessageFactory.getMessage(timMessage);
            if (message != null) {
                if (this.messages.size() == 0) {
                    // setHasTime receives null for the first message, otherwise the previously
                    // newest message.
                    message.setHasTime(null);
                } else {
                    message.setHasTime(this.messages.get(-1 + this.messages.size()).getMessage());
                }
                this.messages.add(message);
                this.msgAdapter.notifyDataSetChanged();
                // Scrolls to the newly added last row.
                this.mMsgListView.setSelection(this.msgAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void appendMessages(List<TIMMessage> timMessages) {
        // Counts the messages actually inserted.
        int i = 0;
        for (int j = 0; ; j++) {
            if (j >= timMessages.size()) {
                this.msgAdapter.notifyDataSetChanged();
                // Selecting row i puts the first previously held message back in view: a batch of
                // 5 with one deleted inserts 4 and selects row 4.
                this.mMsgListView.setSelection(i);
                return;
            }
            Message message = MessageFactory.getMessage((TIMMessage) timMessages.get(j));
            // Skips messages that MessageFactory cannot convert and those whose status is
            // HasDeleted.
            if ((message != null) && (((TIMMessage) timMessages.get(j)).status() != TIMMessageStatus.HasDeleted)) {
                i++;
                // Every kept message except the batch's last gets setHasTime with the next batch
                // element, and each is inserted at index 0, so the batch ends up reversed at the
                // top.
                if (j < -1 + timMessages.size()) {
                    message.setHasTime((TIMMessage) timMessages.get(j + 1));
                    this.messages.add(0, message);
                } else {
                    this.messages.add(0, message);
                }
            }
        }
    }

    @Override
    public void showError(int code, String desc) {
        // Shows the raw code and description as a toast.
        ToastUtil.show(this.activity, "code:" + code + "desc:" + desc);
    }
}
