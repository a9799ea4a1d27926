/*
 * Shows chat-room comments in one row layout that holds two areas, one for the signed-in user's
 * own comments and one for everyone else's, and picks between them by comparing account ids.
 * bindItem fills the visible area and registers this adapter as click handler for avatars, the
 * delete view and the reply view. onItemClick then looks up the comment at the holder's position
 * and dispatches by view id, either opening a user page or calling the reply or delete listener
 * set by the host. The signed-in account is read once in the constructor and reused for every row.
 */
package com.renretec.yeswant.views.adapters.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Comment;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.AtTextView;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class CommentsAdapter extends CommonAdapter {
    /**
     * Captured once at construction; if the signed-in account changes later, rows are still
     * compared against this one until a new adapter is built.
     */
    Account currentAccount;

    /**
     * Both listeners are optional; onItemClick checks each for null, so an unset listener turns
     * its taps into no-ops.
     */
    OnReplyClickListener replyListener;
    OnDeleteClickListener deleteListener;

    public CommentsAdapter(Context context, List items) {
        super(context, items);
        currentAccount = AccountManager.getInstance().getCurrentAccount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room_adapter_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Comment comment = (Comment) items.get(position);
        final Account account = comment.getAccount();
        View otherAccountRl = holder.getView(R.id.other_account_comment_area);
        View myAccountRl = holder.getView(R.id.my_account_area);

        // Own comments go to the my-account area and all others to the other-account area; both
        // visibilities are set on every bind because a recycled row may have last shown the other
        // branch.
        if (currentAccount.getAid().equals(account.getAid())) {
            myAccountRl.setVisibility(View.VISIBLE);
            otherAccountRl.setVisibility(View.GONE);

            AtTextView myComment = (AtTextView) holder.getView(R.id.my_account_comment);
            // LinkMovementMethod lets the clickable spans in the comment text receive taps.
            myComment.setMovementMethod(LinkMovementMethod.getInstance());
            myComment.setOnAtTextClickListener(new AtTextView.OnAtTextClickListener() {
                @Override
                public void onAtTextClick(String text) {
                    // Only the nickname is known from the @ text, so a fresh Account with just
                    // that field is passed on; context must be an Activity for this cast.
                    Account account = new Account();
                    account.setNickname(text);
                    AccountHelper.openUserHomePage((Activity) context, account);
                }
            });
            myComment.setOnUrlClickListener(new AtTextView.OnUrlClickListener() {
                @Override
                public void onUrlClick(String url) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    // The web page opens with an empty title and the tapped URL.
                    intent.putExtra(CommonWebViewActivity.TITLE_EXTRA_KEY, "");
                    intent.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, url);
                    context.startActivity(intent);
                }
            });

            TextView myAccountName = (TextView) holder.getView(R.id.my_account_name);
            TextView myCommentTime = (TextView) holder.getView(R.id.my_comment_time);
            ImageView myAvator = (ImageView) holder.getView(R.id.my_account_avator);
            View delete = holder.getView(R.id.delete_comment_view);

            myComment.setText(comment.getContent());
            myAccountName.setText(account.getNickname());
            myCommentTime.setText(DateUtil.formatRelativeTime(context, comment.getCreated_at()));
            loadImage(account.getPhoto(), myAvator, DensityUtils.dpToPx(context, 36.0F), DensityUtils.dpToPx(context, 36.0F), 1, ImageUtil.AVATAR_OPTIONS);

            // Own rows offer the avatar and the delete view as tap targets; the reply view is
            // bound only in the other branch.
            holder.bindClickListener(myAvator, this);
            holder.bindClickListener(delete, this);
        } else {
            myAccountRl.setVisibility(View.GONE);
            otherAccountRl.setVisibility(View.VISIBLE);

            AtTextView otherComment = (AtTextView) holder.getView(R.id.other_account_comment);
            otherComment.setMovementMethod(LinkMovementMethod.getInstance());
            otherComment.setOnAtTextClickListener(new AtTextView.OnAtTextClickListener() {
                @Override
                public void onAtTextClick(String text) {
                    Account account = new Account();
                    account.setNickname(text);
                    AccountHelper.openUserHomePage((Activity) context, account);
                }
            });
            otherComment.setOnUrlClickListener(new AtTextView.OnUrlClickListener() {
                @Override
                public void onUrlClick(String url) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra(CommonWebViewActivity.TITLE_EXTRA_KEY, "");
                    intent.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, url);
                    context.startActivity(intent);
                }
            });

            TextView otherAccountName = (TextView) holder.getView(R.id.other_account_name);
            TextView otherCommentTime = (TextView) holder.getView(R.id.other_comment_time);
            ImageView otherAvator = (ImageView) holder.getView(R.id.other_account_avator);
            // Tapping the reply view reports the comment's author, not the signed-in user, to the
            // reply listener.
            View commentUserView = holder.getView(R.id.reply_user);
            holder.bindClickListener(commentUserView, this);
            holder.bindClickListener(otherAvator, this);

            otherComment.setText(comment.getContent());
            otherAccountName.setText(account.getNickname());
            otherCommentTime.setText(DateUtil.formatRelativeTime(context, comment.getCreated_at()));
            loadImage(account.getPhoto(), otherAvator, DensityUtils.dpToPx(context, 36.0F), DensityUtils.dpToPx(context, 36.0F), 1, ImageUtil.AVATAR_OPTIONS);
        }
    }

    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.replyListener = onReplyClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.deleteListener = onDeleteClickListener;
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        super.onItemClick(view, holder);
        int id = view.getId();
        // The comment is read from items at the holder's current adapter position, not the
        // position it was bound at, so a row that has moved still maps to its own comment.
        int position = holder.getAdapterPosition();
        Comment comment = (Comment) items.get(position);
        switch (id) {
            case R.id.other_account_avator:
                // Both avatar cases open the comment author's page, so own and other avatars
                // behave alike.
                AccountHelper.openUserHomePage((Activity) context, comment.getAccount());
                break;
            case R.id.reply_user:
                Account replyUser = comment.getAccount();
                if (replyListener != null) {
                    replyListener.onReplyClick(replyUser);
                }
                break;
            // Deletion is left entirely to the listener; this adapter does not remove the comment
            // from items.
            case R.id.delete_comment_view:
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(comment);
                }
                break;
            case R.id.my_account_avator:
                AccountHelper.openUserHomePage((Activity) context, comment.getAccount());
                break;
        }
    }

    /**
     * Implemented by the host to start a reply addressed to the given account.
     */
    public interface OnReplyClickListener {
        void onReplyClick(Account account);
    }

    /**
     * Receives the comment whose delete view was tapped.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(Comment comment);
    }
}
