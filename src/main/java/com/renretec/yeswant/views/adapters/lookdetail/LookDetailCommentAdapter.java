/*
 * Binds each Comment to a row that shows the commenter's nickname and the comment text. Tapping
 * the nickname opens that commenter's personal center. The click goes through the shared listener
 * from CommonAdapter into onItemClick, which finds the comment again by adapter position at the
 * time of the tap.
 */
package com.renretec.yeswant.views.adapters.lookdetail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.PersonCenterHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Comment;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

/**
 * 说点什么item adapter
 */
public class LookDetailCommentAdapter extends CommonAdapter<Comment> {

    public LookDetailCommentAdapter(Context context, List<Comment> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lookdetail_comment_item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Adds nothing to the base holder; it only narrows the return type to ViewHolder.
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Comment comment = items.get(position);

        // A comment may have no account; the name is then left empty, and the click
        // handler also checks for null.
        Account commentAccount = comment.getAccount();
        String commenter = commentAccount != null ? commentAccount.getNickname() : "";
        TextView commentUserTv = (TextView) holder.getView(R.id.activity_lookdetail_comment_username_tv);
        commentUserTv.setText(commenter);
        // Only the name view is bound, so taps on the comment text do nothing.
        holder.bindClickListener(commentUserTv, this);

        String contentStr = comment.getContent();
        TextView commentContentTv = (TextView) holder.getView(R.id.activity_lookdetail_comment_cotent_tv);
        commentContentTv.setText(contentStr);

    }

    @Override
    public void onItemClick(View view, YesViewHolder yesHolder) {
        ViewHolder holder = (ViewHolder) yesHolder;
        int id = view.getId();
        // Resolved at click time through the adapter position, so a recycled row reports its
        // current comment.
        Comment comment = items.get(holder.getAdapterPosition());
        switch (id) {
            case R.id.activity_lookdetail_comment_username_tv:
                Account account = comment.getAccount();
                if(account != null) {
                    // The context is cast to Activity, so this adapter must be created with an
                    // Activity.
                    PersonCenterHelper.openPersonCenter((Activity) context, account);
                }
                break;
            default:
                break;

        }
    }
}
