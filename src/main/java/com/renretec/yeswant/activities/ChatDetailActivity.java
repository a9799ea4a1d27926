/*
 * One-to-one chat screen showing messages with a single peer given by the key_user_id extra. A
 * ChatPresenter loads history and sends messages, and calls back through appendMessage and
 * appendMessages. Reaching the top of the list after a scroll requests the page before the oldest
 * shown message. Two profile lookups fill the adapter's user profile and the title's nickname.
 * System conversations hide the input bar.
 */
package com.renretec.yeswant.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Message;
import com.renretec.yeswant.models.MessageFactory;
import com.renretec.yeswant.models.TextMessage;
import com.renretec.yeswant.presenters.ChatPresenter;
import com.renretec.yeswant.presenters.viewinterface.ChatView;
import com.renretec.yeswant.utils.Logger;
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

public class ChatDetailActivity extends BaseActivity implements ChatView {

    /**
     * Wraps the messages list directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private C2CMsgAdapter adapter;
    /**
     * Kept oldest first: history pages are inserted at index 0 and new messages are appended at
     * the end.
     */
    private List<Message> messages = new ArrayList<Message>();
    private String userId, nickname;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.et_content)
    EditText mEditText;
    @InjectView(R.id.lv_msg)
    ListView mMsgListView;
    @InjectView(R.id.ll_bottom)
    ViewGroup mSendLayout;
    /**
     * Set from key_is_system; when true the send bar is hidden so no reply can be typed.
     */
    private boolean isSystem = false;//用来区分是不是系统通知，是的话，就不让发消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        userId = getIntent().getStringExtra("key_user_id");
        isSystem = getIntent().getBooleanExtra("key_is_system", false);
        presenter = new ChatPresenter(this, this, userId);
        // A null anchor asks for the newest page; the scroll listener later passes the oldest
        // loaded message to page backwards.
        presenter.loadMessages(null);
        setupMessageList();
        //加载整个对话的好友详细信息
        loadUserProfile(userId);
        if (isSystem) {
            mSendLayout.setVisibility(View.GONE);
        }

        //只加载对话好友的profile
        loadPeerNickname(userId);
    }

    /**
     * Created in onCreate and used until onDestroy, where the conversation is marked read before
     * the presenter is unregistered.
     */
    private ChatPresenter presenter;

    @Override
    protected void onDestroy() {
        presenter.markAsRead();
        presenter.unregister();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadUserProfile(String userId) {
        List<String> userList = new ArrayList<String>();
        userList.add(userId);
        TIMFriendshipManager.getInstance().getUsersProfile(userList, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // Errors are ignored, and the profile is applied only when the adapter exists and
                // at least one profile came back.
                if (adapter != null && timUserProfiles.size() > 0) {
                    adapter.setUserProfile(timUserProfiles.get(0));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }


    /**
     * init the message list view and message data
     */
    private void setupMessageList() {
        adapter = new C2CMsgAdapter(getBaseContext(), messages);
        mMsgListView.setAdapter(adapter);
        mMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A state of 0 is the idle state, so the load fires only when scrolling stops with
                // the first row showing.
                if (scrollState == 0 && firstVisibleItem == 0) {
                    //在滚动到第一个item时加载数据
                    presenter.loadMessages(messages.size() > 0 ? messages.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    @OnClick(R.id.tv_send)
    public void onClickSend() {
        MobclickAgent.onEvent(this, "C2CSend");

        String editText = mEditText.getText().toString();

        // Blank input sends nothing; with 141 or more characters the toast is shown and the text
        // stays in the box for editing.
        if (!TextUtils.isEmpty(editText)) {
            if (editText.length() > 140) {//c2c字数限制140
                ToastUtil.showShortToast(this,getResources().getString(R.string.im_word_limit_c2c));
            } else {
                Message message = new TextMessage(mEditText.getText());
                // Sends the wrapped TIMMessage; the input is cleared at once rather than after the
                // send finishes.
                presenter.sendMessage(message.getMessage());
                mEditText.setText("");
            }
        }
    }


    @Override
    public void appendMessage(TIMMessage message) {
        // With no message or no first element, the list is only refreshed.
        if (message == null || message.getElement(0) == null) {
            adapter.notifyDataSetChanged();
            return;
        }

        Message mMessage = MessageFactory.getMessage(message);
        //某些消息不需要展示
        if (mMessage != null) {
            // The previous last message is passed to setHasTime, or null for the first one, before
            // this one is appended.
            if (messages.size() == 0) {
                mMessage.setHasTime(null);
            }else {
                mMessage.setHasTime(messages.get(messages.size() - 1).getMessage());
            }
            messages.add(mMessage);
            adapter.notifyDataSetChanged();
            // Jumps to the new last row so the latest message is visible.
            mMsgListView.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public void appendMessages(List<TIMMessage> list) {
        int y = 0;
        // Each kept entry goes to index 0, so the last entry of the page ends up on top; for a
        // page ordered newest first, this keeps the list oldest first.
        for (int i = 0; i < list.size(); i++) {
            Message message = MessageFactory.getMessage(list.get(i));
            // Entries the factory turns into null and deleted messages are skipped and not counted
            // in y.
            if (message != null && list.get(i).status() != TIMMessageStatus.HasDeleted) {
                y++;
                if(i != list.size()-1){
                    // The following entry of the page is the one that will sit just above this
                    // one, so it is passed to setHasTime; the last entry gets no such call.
                    message.setHasTime(list.get(i+1));
                    messages.add(0, message);
                }else{
                    messages.add(0, message);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // y counts the rows inserted above the old first row; with 3 inserted, selecting index 3
        // keeps the previously top message in place.
        mMsgListView.setSelection(y);
    }

    @Override
    public void showError(int code, String msg) {

    }

    @OnClick(R.id.back_btn)
    public void onClickBack(){
        // 隐藏输入键盘
        InputMethodManager manager = ((InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hides the soft keyboard before finishing so it does not stay open over the screen
        // underneath.
        manager.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
        finish();
    }

    private void loadPeerNickname(final String userId) {
        ArrayList<String> l = new ArrayList<String>();
        l.add(userId);
        TIMFriendshipManager.getInstance().getUsersProfile(l, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                // Only logs the error code; the title keeps whatever text it had.
                Logger.error(pageName, "getUsersProfile failed: " + i + " desc");

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                Logger.error(pageName, "getUsersProfile succ");
                if (timUserProfiles != null && timUserProfiles.size() > 0) {
                    TIMUserProfile pro = timUserProfiles.get(0);
                    nickname = pro.getNickName();
                    // The title changes only when a non-empty nickname comes back.
                    if (!TextUtils.isEmpty(nickname)) {
                        titleText.setText(nickname);
                    }
                }
            }
        });
    }

    /**
     * Lets a broadcast FINISH action close this screen along with others registered for it.
     */
    public void onEventMainThread(ActivityFinishEvent activityFinishEvent) {
        if(activityFinishEvent.getAction() == ActivityFinishEvent.Action.FINISH){
            this.finish();
        }
    }

}
