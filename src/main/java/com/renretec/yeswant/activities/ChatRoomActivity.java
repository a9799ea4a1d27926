/*
 * Shows the comments on one Look as a chat-like list and lets the user post, reply to and delete
 * comments. onCreate reads the Look from the intent, sets up the list, the input and the
 * listeners, then loads page 1. Pulling to refresh loads older pages, which go above the shown
 * comments, while a newly posted comment is appended at the bottom. The comments list is shared
 * with the adapter, so each change is followed by notifyDataSetChanged, which also shows or hides
 * the empty view. replyTarget and the two reply patterns decide whether the input is a reply, and
 * whether it counts as empty.
 */
package com.renretec.yeswant.activities;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Comment;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.adapters.comment.CommentsAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatRoomActivity extends BaseActivity {

    @InjectView(R.id.chat_room_view)
    View chatRoomView;
    @InjectView(R.id.top_btn_layout)
    View commonTopBar;
    @InjectView(R.id.chat_recyclerview)
    RecyclerView chatRecyclerView;
    /**
     * Kept as a field so loadComments and onSubmit can scroll to the last item.
     */
    LinearLayoutManager layoutManager;
    @InjectView(R.id.title_text)
    TextView titleView;

    @InjectView(R.id.account_avator)
    ImageView accountAvatorView;
    @InjectView(R.id.comment_input_view)
    EditText commentInputView;
    @InjectView(R.id.comment_submit)
    TextView commentSubmitView;
    @InjectView(R.id.chat_swipe_refresh_layout)
    SwipeRefreshLayout chatSwipeRefreshLayout;
    CommentsAdapter commentAdapter;
    /**
     * Shared with the adapter and ordered oldest first, so the newest comment is the last item.
     */
    List<Comment> comments = new ArrayList<>();
    /**
     * Prefix written into the input on a reply click; it must keep the shape the two patterns
     * below expect, or replies stop being recognised.
     */
    String replyFormat = "回复%s：";

    @InjectView(R.id.empty_bg)
    View emptyView;
    /**
     * Read from the "key_look" extra; its id keys every load and post, and its comment count feeds
     * the title.
     */
    Look look;
    CommonDialog deleteDialog;
    /**
     * Set on a reply click and left set afterwards; onSubmit only uses it while the text still
     * starts with its nickname prefix.
     */
    Account replyTarget;
    /**
     * Page most recently requested, starting at 1.
     */
    int page = 1;
    /**
     * Matches a whole reply: the literal prefix, a nickname of CJK characters, whitespace, Latin
     * letters or digits, the full-width colon, then 1 to 140 characters. Group 2 is the nickname,
     * so "回复Tom：hi" gives "Tom".
     */
    Pattern replyContentPattern = Pattern.compile("^(回复)([\\u4E00-\\u9FA5\\sA-Za-z0-9]+)(：)(.{1,140})");
    /**
     * Used with matches(), so it fits only text that is the bare prefix and nothing after it;
     * group 2 is the nickname.
     */
    Pattern replyPrefixPattern = Pattern.compile("^(回复([\\u4E00-\\u9FA5\\sA-Za-z0-9]+)：)");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        ButterKnife.inject(this);
        // Registered so onEventMainThread receives finish events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // updateTitle and loadComments both read look, so the extra has to be present.
        look = (Look) getIntent().getSerializableExtra("key_look");
        layoutManager = new LinearLayoutManager(this);
        chatRecyclerView.setLayoutManager(layoutManager);
        updateTitle();
        commentAdapter = new CommentsAdapter(this, comments);
        chatRecyclerView.setAdapter(commentAdapter);
        chatRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10dp gap below every item.
                outRect.set(0, 0, 0, DensityUtils.dip2px(ChatRoomActivity.this, 10));
            }
        });

        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll of the list, even a small one, hides the keyboard.
                KeyBoardUtils.closeKeyboard(commentInputView, ChatRoomActivity.this);
            }
        });
        // The signed-in account's photo is drawn as a 36dp by 36dp avatar beside the input.
        final Account account = AccountManager.getInstance().getAccount();
        ImageUtil.getInstance().displayImage(account.getPhoto(), accountAvatorView,
                DensityUtils.dip2px(this, 36),
                DensityUtils.dip2px(this, 36), 1, ImageUtil.DEFAULT_OPTIONS);

        commentInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    commentInputView.setBackgroundResource(R.mipmap.comment_input_bg_pressed);
                } else {
                    commentInputView.setBackgroundResource(R.mipmap.comment_input_bg_normal);
                }
            }
        });

        commentInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String content = "";
                if (!TextUtils.isEmpty(charSequence)) {
                    content = charSequence.toString().trim();
                }
                // a bare reply prefix for the current reply target counts as empty input
                Matcher m = replyPrefixPattern.matcher(content);
                // && binds tighter than ||, so the button is disabled when the text is empty or is
                // only the current target's prefix. With target "Tom", "回复Tom：" disables it, while
                // "回复Tom：hi" fails the prefix match and enables it.
                if (m.matches() && replyTarget != null && m.group(2).equals(replyTarget.getNickname()) || TextUtils.isEmpty(content)) {
                    commentSubmitView.setBackgroundResource(R.mipmap.common_submit_btn_normal);
                    commentSubmitView.setTextColor(Color.parseColor("#acacac"));
                    commentSubmitView.setClickable(false);
                } else {
                    commentSubmitView.setBackgroundResource(R.mipmap.common_submit_btn_pressed);
                    commentSubmitView.setTextColor(getResources().getColor(R.color.yes_theme_black));
                    commentSubmitView.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Setting the text runs the watcher once, so the submit button starts in its disabled
        // look.
        commentInputView.setText("");
        chatSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is incremented before the request. If a load fails, loadComments rolls it
                // back so the next pull asks for the same page again.
                page++;
                loadComments(page);
            }
        });

        commentAdapter.setOnReplyClickListener(new CommentsAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(Account account) {
                replyTarget = account;
                KeyBoardUtils.openKeyboard(commentInputView, ChatRoomActivity.this);
                // Fills the input with the reply prefix and puts the caret after it, so typing
                // continues the reply.
                String content = String.format(replyFormat, replyTarget.getNickname());
                commentInputView.setText(content);
                commentInputView.setSelection(content.length());
                commentInputView.requestFocus();
            }
        });
        commentAdapter.setOnDeleteClickListener(new CommentsAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final Comment comment) {
                deleteDialog = new CommonDialog(ChatRoomActivity.this, new CommonDialog.OnClickListener() {
                    @Override
                    public void onButtonClick(View view, int btnIndex) {
                        // Only button index 1 starts the deletion.
                        if (btnIndex == 1) {
                            deleteComment(comment);
                        }
                    }
                });
                deleteDialog.showTwoButtons("确定删除评论", "取消", "确定");
            }
        });
        // Only onChanged is overridden, so the empty view updates on notifyDataSetChanged; every
        // change to comments here uses that call.
        commentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (comments.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        loadComments(page);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void deleteComment(final Comment comment) {
        show2(false, null);
        ServerApiManager.getInstance().deleteComment(comment.getId(), new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String responseBean, YesError error) {
                dismiss();
                if (error == null) {
                    // Removes the comment by object equality. The title count is left as it is
                    // until the next load.
                    comments.remove(comment);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(ChatRoomActivity.this, error.getErrorText());
                }
            }
        });
    }

    void updateTitle() {
        titleView.setText(getString(R.string.comment) + "(" + look.getComment_count() + ")");
    }

    private void loadComments(final int page) {
        // On success this refreshes the count and title, then merges the page's "list" array into
        // comments.
        addRequest(ServerApiManager.getInstance().getComments(look.getId(), page, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String responseBean, YesError error) {
                // The refresh spinner stops whether the request succeeded or failed.
                chatSwipeRefreshLayout.setRefreshing(false);
                if (error == null) {
                    JSONObject jobj = JSON.parseObject(responseBean);
                    int comment_count = jobj.getIntValue("comment_count");
                    look.setComment_count(comment_count);
                    updateTitle();
                    List<Comment> newComments = com.renretec.yeswant.common.json.JSON.parseArray(jobj.getString("list"), Comment.class);
                    // older pages are put above the comments already shown
                    if (!ListUtil.isEmpty(newComments)) {
                        // Reversing and then inserting at 0 puts the page's last item on top. A
                        // page [c5, c4, c3] before shown [c6, c7] gives [c3, c4, c5, c6, c7].
                        Collections.reverse(newComments);
                        comments.addAll(0, newComments);
                    }
                    commentAdapter.notifyDataSetChanged();
                    // Only the first load jumps to the newest comment; older pages leave the
                    // scroll position to the list.
                    if (page == 1) {
                        layoutManager.scrollToPosition(comments.size() - 1);
                    }
                } else if (page > 1) {
                    // Uses the parameter, not the field. If the request for page 3 fails, the
                    // field drops back to 2; a failed first load leaves it at 1.
                    ChatRoomActivity.this.page = page - 1;
                }
            }
        }), 3);
    }

    @OnClick(R.id.back_btn)
    public void onBack() {
        hideKeyboardAndFinish(new EditText[]{commentInputView});
    }

    @OnClick(R.id.comment_submit)
    public void onSubmit() {
        String content = commentInputView.getText().toString().trim();
        String reply_id = "";
        Matcher m = replyContentPattern.matcher(content);
        // reply_id is set only while the text still starts with the current target's prefix. If
        // the user edits the nickname away, the text is posted as a plain comment.
        if (m.matches() && replyTarget != null && replyTarget.getNickname().equals(m.group(2))) {
            reply_id = replyTarget.getAid();
        }
        // The limit counts the whole trimmed text, prefix included, so "回复Tom：" plus 136
        // characters, 142 in all, is rejected.
        if (content.length() > 140) {
            ToastUtil.show(this, "字符串长度范围为1-140个字符,当前字符串超出限制");
        } else {
            show2(false, null);
            // Captured now because replyTarget can change before the response arrives.
            final Account replyAccount = TextUtils.isEmpty(reply_id) ? null : replyTarget;
            ServerApiManager.getInstance().addComment(look.getId(), content, reply_id, new HttpManager.IResponseListener<Comment>() {
                @Override
                public void onResult(Comment responseBean, YesError error) {
                    dismiss();
                    if (error == null) {
                        commentInputView.setText("");
                        KeyBoardUtils.closeKeyboard(commentInputView, ChatRoomActivity.this);
                        // The returned comment is filled in locally with the posted text, the
                        // reply account and the current account before it is appended at the
                        // bottom.
                        responseBean.setContent(content);
                        responseBean.setReply(replyAccount);
                        responseBean.setAccount(AccountManager.getInstance().getAccount());
                        comments.add(responseBean);
                        commentAdapter.notifyDataSetChanged();
                        layoutManager.scrollToPosition(comments.size() - 1);
                    } else {
                        ToastUtil.show(ChatRoomActivity.this, error.getErrorText());
                    }
                }
            });
        }
    }

    /**
     * EventBus calls this on the main thread; only the FINISH action closes the activity.
     */
    public void onEventMainThread(ActivityFinishEvent activityFinishEvent) {
        if (activityFinishEvent.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
