/*
 * Shows a one-to-one chat with one peer in a dialog that sits over an activity, with a history
 * list, an optional send bar and close/back controls. The constructor hands the peer id to a
 * ChatPresenter, and the presenter calls back through the ChatView methods. showMessages prepends
 * older history, and showMessage appends single messages. Both write into a message list that the
 * list adapter renders. dismiss stops and releases the presenter and clears the activity
 * reference, so the dialog cannot be reused after it is dismissed.
 */
package com.renretec.yeswant.views.dialog;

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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog showing a one-to-one chat with a single peer.
 */
public class RoomChatDetailDialog extends Dialog implements ChatView {

    @InjectView(R.id.et_content)
    EditText mEditText;

    @InjectView(R.id.lv_msg)
    ListView mMsgListView;

    @InjectView(R.id.rl_bottom_view)
    View mContentView;

    @InjectView(R.id.ll_bottom)
    View mSendView;

    @InjectView(R.id.iv_back)
    View backView;

    ChatPresenter presenter;

    /**
     * Holds the rows the adapter renders, oldest at index 0 and newest last; it is changed only on
     * the presenter callbacks.
     */
    List<Message> messages = new ArrayList<>();
    C2CMsgAdapter adapter;

    private String peerId;

    private Activity activity;

    /**
     * Passing true for sendViewVisibility hides the send bar, while passing true for
     * backViewVisibility shows the back button.
     */
    public RoomChatDetailDialog(Activity activity, String peerId, boolean sendViewVisibility, boolean backViewVisibility){
        super(activity, R.style.room_msg_dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_chat_detail);
        ButterKnife.inject(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!backViewVisibility){
            backView.setVisibility(View.GONE);
        }else{
            backView.setVisibility(View.VISIBLE);
        }
        this.peerId = peerId;
        presenter = new ChatPresenter(this, this.peerId);
        // A null anchor asks the presenter for the most recent page of history.
        presenter.loadMessages(null);
        loadUserProfile(this.peerId);
        this.activity = activity;
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
        // The content area takes half of what remains after a 50dp strip; on a 1920px screen where
        // that strip converts to 150px, the height is (1920-150)/2 = 885px.
        params.height = (display.getHeight() - DensityUtils.dip2px(this.activity, 50.0F))/2;
        mContentView.setLayoutParams(params);
        initMessageList();
        if (sendViewVisibility){
            mSendView.setVisibility(View.GONE);
        }else{
            mSendView.setVisibility(View.VISIBLE);
        }
    }

    private void loadUserProfile(String peerId) {
        List<String> ids = new ArrayList<>();
        ids.add(peerId);
        // A failed lookup is ignored, so the adapter simply keeps no peer profile.
        TIMFriendshipManager.getInstance().getUsersProfile(ids, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                updateUserProfile(timUserProfiles);
            }
        });
    }

    /**
     * Only the first returned profile is used, and nothing happens until the adapter exists or if
     * the list is empty.
     */
    public void updateUserProfile(List<TIMUserProfile> timUserProfiles) {
        if (adapter != null && timUserProfiles.size() > 0){
            adapter.setUserProfile(timUserProfiles.get(0));
            adapter.notifyDataSetChanged();
        }
    }

    private void initMessageList() {
        adapter = new C2CMsgAdapter(activity.getBaseContext(), messages);
        mMsgListView.setAdapter(adapter);
        mMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Caches the latest first visible row from onScroll so the state callback can tell
            // whether the list rests at its top.
            private int firstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // reaching the top loads older messages before the oldest shown one
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem == 0){
                    // The oldest shown message is the anchor for the older page; when nothing is
                    // shown yet, null requests the latest page again.
                    presenter.loadMessages(messages.size() > 0 ? messages.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Later calls that need the activity, such as the keyboard hiding in the click handlers or
        // showError, would fail once it is cleared.
        activity = null;
        presenter.stop();
        presenter.release();
        EventBus.getDefault().c(this);
    }

    @OnClick(R.id.iv_close)
    public void onClickClose(){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        dismiss();
        // The close event is posted after dismiss, so listeners see the dialog already gone.
        EventBus.getDefault().d(new CloseChatDialogEvent(CloseChatDialogEvent.Action.ACTION_CLOSE_CHAT_DIALOG));
    }

    @OnClick({R.id.iv_back, R.id.view_outside})
    public void onClickBack(){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        dismiss();
    }

    @OnClick(R.id.tv_send)
    public void onClickSend(){
        sendMessage(mEditText.getText().toString());
    }


    private void sendMessage(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        // The limit counts characters in the field; 140 characters are sent, and 141 show the
        // word-limit toast and keep the text.
        if (mEditText.getText().length() > 140){
            ToastUtil.show(activity, activity.getResources().getString(R.string.im_word_limit_c2c));
            return;
        }
        Message message = new TextMessage(mEditText.getText());
        presenter.sendMessage(message.getMessage());
        // The field is cleared right after handing the message to the presenter, without waiting
        // for a send result.
        mEditText.setText("");
    }


    /* ChatView Start  */
    @Override
    public void showMessage(TIMMessage message) {
        // A null message only refreshes rows, for example after a status change on messages
        // already listed.
        if (message == null){
            adapter.notifyDataSetChanged();
        }else{
            Message mMessage = MessageFactory.getMessage(message);
            if(mMessage != null){
                if (messages.size() == 0){
                    mMessage.setHasTime(null);
                }else{
                    // Each appended message is given the previous newest message so it can decide
                    // whether to show a timestamp; the first message gets null.
                    mMessage.setHasTime(messages.get(messages.size() -1).getMessage());
                }
                messages.add(mMessage);
                adapter.notifyDataSetChanged();
                // Scrolls to the newly appended last row.
                mMsgListView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    public void showMessages(List<TIMMessage> message) {
        int mCount = 0;
        // The batch arrives newest first; inserting each message at index 0 in turn leaves the
        // last, oldest one on top.
        for(int i = 0; i < message.size(); ++i) {
            Message mMessage = MessageFactory.getMessage(message.get(i));
            if (mMessage == null || message.get(i).status() == TIMMessageStatus.HasDeleted) continue;
            else mCount++;
            if (i != message.size() - 1) {
                // The time check uses the next raw entry, which is the next older one, even when
                // that entry is itself skipped.
                mMessage.setHasTime(message.get(i + 1));
                messages.add(0, mMessage);
            } else {
                messages.add(0, mMessage);
            }
        }

        adapter.notifyDataSetChanged();
        // Selecting index mCount keeps the row that was on top before the insert in view; after 20
        // messages are prepended, row 20 is the old top.
        mMsgListView.setSelection(mCount);
    }

    @Override
    public void showError(int code, String desc) {
        ToastUtil.show(activity, "code:" + code + "desc:" + desc);
    }

    /* ChatView End  */
}
