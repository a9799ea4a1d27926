/*
 * Shows the comments on one look taken from the launching intent, loads them from the server a
 * page at a time, and lets the user post new ones. onCreate binds the views and starts the first
 * load after a short delay; each pull-to-refresh loads the next page into the same list the
 * adapter shows. onSend checks the text and applies a per-minute limit kept in three fields that
 * mH resets. It then shows the comment at once and swaps it for the server's copy or drops it when
 * the reply comes. A successful post is also broadcast so another screen can update.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Comment;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.ModelUtil;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.comment.CommentsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentActivity extends BaseActivity {


    @InjectView(R.id.top_bar)
    View topBarView;
    @InjectView(R.id.comment_input_content_rl)
    View commentInputContentRl;
    @InjectView(R.id.top_bar_logo)
    View topBar;
    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;
    @InjectView(R.id.back)
    View backView;
    @InjectView(R.id.comment_recyclerview)
    RecyclerView commentRecyclerView;
    @InjectView(R.id.comment_swipe)
    SwipeRefreshLayout commentSwipe;
    @InjectView(R.id.commen_content_ed)
    EditText commenInputContent;

    LinearLayoutManager mLayoutManager = null;
    /**
     * Shared by the adapter, the loader and onSend; every change needs notifyDataSetChanged before
     * the list redraws.
     */
    List<Comment> comments = new ArrayList<Comment>();
    CommentsAdapter commentsAdapter = null;

    /**
     * Next server page to request. It starts at 1 and advances only after a non-empty page
     * arrives, so an empty reply or an error leaves the next refresh asking for the same page.
     */
    int page = 1;
    Look mLook;

    /**
     * Rate-limit state for onSend: the sends counted since firstCommentTime (in ms), and whether
     * sending is allowed at all.
     */
    int commentCountIn1Min = 0;
    long firstCommentTime = 0;
    boolean canSend = true;

    /**
     * Runs once, five minutes after the limit trips, and clears all three rate-limit fields so the
     * next send starts a fresh count.
     */
    Handler mH = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canSend = true;
            commentCountIn1Min = 0;
            firstCommentTime = 0;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.inject(this);
        MobclickAgent.onEvent(this, "10");
        // The look must be present, since its id is read on every load and every post.
        mLook = (Look) getIntent().getSerializableExtra("key_look");

        topBar.setVisibility(View.GONE);
        topBarTitle.setVisibility(View.VISIBLE);
        topBarTitle.setText(getString(R.string.comment));
        topBarTitle.setTextColor(getResources().getColor(R.color.black));
        backView.setVisibility(View.VISIBLE);

        mLayoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(mLayoutManager);
        commentsAdapter = new CommentsAdapter(this, comments);
        commentRecyclerView.setAdapter(commentsAdapter);

        commenInputContent.addTextChangedListener(new TextWatcher() {

            int limit = 140;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String con = s.toString();
                int size = con.length();
                // Cuts input longer than 140 characters. Pasting 150 characters keeps the first
                // 140, puts the cursor at the end and shows a toast. The setText call runs this
                // method again, but at length 140 the check fails, so it does not loop.
                if (size > limit) {
                    con = con.substring(0, limit);
                    commenInputContent.setText(con);
                    commenInputContent.setSelection(limit);
                    ToastUtil.shortShow(CommentActivity.this, getString(R.string.comment_at_largest_140));
                }
            }
        });

        // After 500 ms it shows the spinner and makes the first request directly, since setting
        // the refreshing state does not call the refresh listener.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentSwipe.setRefreshing(true);
                loadDatas();
            }
        },500);

        commentSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDatas();
            }
        });
    }


    private void loadDatas() {
        // Asks for ten comments from the current page of this look; the spinner is hidden whatever
        // the outcome.
        ServerApiManager.getInstance().getComments(page, 10, mLook.getId(), new HttpManager.IResponseListener<List<Comment>>() {
            @Override
            public void onResult(List<Comment> response, YesError error) {
                commentSwipe.setRefreshing(false);
                if (error == null) {
                    if (response.size() == 0) {
                        return;
                    }
                    page++;
                    comments.addAll(0, response);
                    // Drops comments that have no account. Stepping i back keeps the loop on the
                    // element that slid into the removed slot.
                    for(int i = 0;i<comments.size();i++){
                        Comment cm = comments.get(i);
                        if(cm.getAccount() == null){
                            comments.remove(cm);
                            i--;
                        }
                    }
                    ModelUtil.removeDuplicateElements(comments);
                    // The new page was put in front, so sorting by Comment's own ordering sets the
                    // final order before the view jumps to the last comment.
                    Collections.sort(comments);
                    commentsAdapter.notifyDataSetChanged();
                    mLayoutManager.scrollToPosition(comments.size() - 1);
                } else {
                    // On error only a toast is shown; the list and page stay as they were.
                    ToastUtil.shortShow(CommentActivity.this, error.getErrorText());
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        KeyBoardUtils.closeKeybord(commenInputContent, this);
        finish();
    }

    @OnClick(R.id.send)
    public void onSend(View view) {
        final String contentStr = commenInputContent.getText().toString();
        // Refuses empty or whitespace-only text such as "   " before any rate-limit counting.
        if (TextUtils.isEmpty(contentStr) || TextUtils.isEmpty(contentStr.trim())) {
            ToastUtil.shortShow(CommentActivity.this, getString(R.string.comment_cannot_be_null));
            return;
        }

        //评论不能有链接
        Pattern pattern = Pattern.compile("([a-zA-Z]+\\.[a-zA-Z]+)");
        // Any run of letters, a dot and letters anywhere in the text matches, for example "abc.de"
        // inside a sentence. The send is then refused without counting toward the limit.
        Matcher matcher = pattern.matcher(contentStr);
        boolean matchFound = matcher.find();
        if (matchFound) {
            ToastUtil.shortShow(CommentActivity.this, getString(R.string.comment_cannot_be_link));
            return;
        }

        //1分钟之内第4次评论，则限制5分钟不能评论
        if(!canSend){
            ToastUtil.shortShow(CommentActivity.this, this.getString(R.string.frequent_comment_cannot_operation));
            return;
        }

        // Example: sends at 0s, 20s and 40s make count 3; a fourth at 50s gives duration 50s, so
        // sending stops for 5 minutes. Had the fourth come at 70s, count would stay 4 but duration
        // 70s, so count restarts at 1 and it goes through.
        commentCountIn1Min++;
        if(commentCountIn1Min == 1){
            // The first send of a window stamps its start, and later sends measure their distance
            // from that time.
            firstCommentTime = System.currentTimeMillis();
        }
        long duration = System.currentTimeMillis() - firstCommentTime;
        long oneMinDuration = 60 * 1000;
        if(duration > oneMinDuration){
            firstCommentTime = System.currentTimeMillis();
            commentCountIn1Min = 1;
        }
        // The refused fourth send still stays counted; mH clears the count after 5 × 60000 =
        // 300000 ms.
        if(commentCountIn1Min == 4 && duration <= oneMinDuration){
            canSend = false;
            mH.sendEmptyMessageDelayed(0,5 * oneMinDuration);
            ToastUtil.shortShow(CommentActivity.this, this.getString(R.string.frequent_comment_limit_5_min));
            return;
        }
        // Builds a local comment with the time in seconds and the current account, and shows it at
        // the end of the list before the server answers.
        final Comment c = new Comment();
        c.setContent(contentStr);
        c.setCreated_at(System.currentTimeMillis() / 1000);
        c.setAccount(AccountManager.getAccount());
        comments.add(comments.size(), c);
        commentsAdapter.notifyDataSetChanged();
        mLayoutManager.scrollToPosition(comments.size() - 1);

        // Clears the input and hides the keyboard at once, so the text is gone even if the post
        // later fails.
        commenInputContent.setText("");
        KeyBoardUtils.closeKeybord(commenInputContent, this);

        ServerApiManager.getInstance().createComment(contentStr, mLook.getId(), new HttpManager.IResponseListener<Comment>() {
            @Override
            public void onResult(Comment response, YesError error) {
                // On error the local comment is removed and the list redrawn. On success the
                // server's copy replaces it at the end and is broadcast.
                if (error != null) {
                    comments.remove(c);
                    commentsAdapter.notifyDataSetChanged();
                    ToastUtil.shortShow(CommentActivity.this, error.getErrorText());
                } else {
                    comments.remove(c);
                    comments.add(comments.size(), response);
                    updateLookDetailCommentContent(response);
                }
            }
        });
    }


    /**
     * Sends the posted comment as the "key_comment" extra under a fixed action string, for any
     * receiver registered for that action.
     */
    private void updateLookDetailCommentContent(Comment comment){
        Intent intent = new Intent();
        intent.setAction("com.renretec.yeswant.activities.LookDetailActivity.CommentReceiver");
        intent.putExtra("key_comment",comment);
        this.sendBroadcast(intent);
    }

}
