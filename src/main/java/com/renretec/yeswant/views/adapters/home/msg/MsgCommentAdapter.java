/*
 * Shows MsgComment entries as rows with the sender's avatar, name, relative time, text and, for
 * some message types, a thumbnail. bindItem resets views that recycling could leave stale, loads
 * the images, and registers the avatar, name, thumbnail and row root as click targets. onItemClick
 * tells these apart, first by view identity and then by id. Row taps open a chat room for
 * "look_comment" entries, avatar or name taps open the sender's home page, and thumbnail taps go
 * through handleClickAction, which picks a destination from the entry's click type and click id.
 */
package com.renretec.yeswant.views.adapters.home.msg;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeListActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.CommentHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.MsgComment;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class MsgCommentAdapter extends CommonAdapter {
    public MsgCommentAdapter(Fragment context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_comments_adapter_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        ImageView userAvator = (ImageView) holder.getView(R.id.user_avator);
        TextView userName = (TextView) holder.getView(R.id.user_name);
        ImageView lookImg = (ImageView) holder.getView(R.id.content_look_img);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView goodCount = (TextView) holder.getView(R.id.good_count);

        time.setVisibility(View.VISIBLE);
        userName.setVisibility(View.VISIBLE);
        goodCount.setVisibility(View.VISIBLE);

        //为了解决item复用时错乱的问题，需要包所有有可能错乱的，非静态的控件显示出来
        MsgComment comment = (MsgComment)items.get(position);
        holder.bindClickListener(userName, this);
        holder.bindClickListener(userAvator, this);
        // A 48dp square avatar, for example 144 px at density 3.
        int imgSize = DensityUtils.dip2px(context, 48f);
        holder.bindClickListener(userAvator, this);
        loadImage(comment.getPhoto_url(), userAvator, imgSize, imgSize, 1,ImageUtil.AVATAR_OPTIONS);
        userName.setText(comment.getNickname());
        // Hidden first and shown again only for the types below, so a recycled row does not keep a
        // thumbnail from an earlier entry.
        lookImg.setVisibility(View.GONE);
        // Only these type strings get a thumbnail, and only then is it registered as a click
        // target; for any other type it stays hidden.
        if ("look_want".equals(comment.getType()) || "system".equals(comment.getType()) || "item_new_link".equals(comment.getType()) || "topic_comment_delete".equals(comment.getType()) || "look_join_topic".equals(comment.getType()) || "look_join_editor_choices".equals(comment.getType()) || "look_join_ranking_list".equals(comment.getType()) || "look_delete".equals(comment.getType())||"look_want".equals(comment.getType())||"look_comment".equals(comment.getType())||"account_item_at".equals(comment.getType())||"account_topic_at".equals(comment.getType())||"account_look_at".equals(comment.getType())){
            lookImg.setVisibility(View.VISIBLE);
            int topic_avator_height =  DensityUtils.dip2px(context, 35f);
            int topic_avator_width = DensityUtils.dip2px(context, 48f);
            loadImage(comment.getImgurl(), lookImg, topic_avator_height, topic_avator_width, 1, ImageUtil.THUMB_OPTIONS);
            holder.bindClickListener(lookImg, this);
        }

        long publishTime = comment.getCreated_at();
        time.setVisibility(View.VISIBLE);
        time.setText(DateUtil.formatRelativeTime(context, publishTime));
        // Registering the root lets onItemClick react to taps anywhere on the row.
        holder.bindClickListener(holder.getRootView(), this);
        goodCount.setText(comment.getContent());
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        super.onItemClick(v, holder);
        int id = v.getId();
        // Looks up the entry at the holder's current position at tap time.
        MsgComment comment = (MsgComment)items.get(holder.getAdapterPosition());
        // The root is matched by identity before the id switch, so row taps never reach the
        // switch; only "look_comment" entries react, opening a chat room for a Look that carries
        // only the click id.
        if (v == holder.getRootView()) {
            if ("look_comment".equals(comment.getType())) {
                Look look = new Look();
                look.setId(comment.getClick_id());
                CommentHelper.openChatRoom(context, look);
            }
            return;
        }
        switch (id) {
            case R.id.user_avator:
            case R.id.user_name:
                Account account = new Account();
                account.setAid(comment.getFrom_id());
                // Casts context to Activity, so the adapter must run where context is an Activity
                // or this throws ClassCastException.
                AccountHelper.openUserHomePage((Activity) context, account);
                break;
            case R.id.content_look_img:
                handleClickAction((Activity) context, comment);
                break;
        }


    }

    /**
     * Turns a click type into a destination; each model object built here carries only the click
     * id, not a full record.
     */
    public  void handleClickAction(Activity activity, MsgComment msgComment){
        String clickType = msgComment.getClick_type();
        // A null click type, the case "none" and unknown types do nothing.
        switch (clickType == null ? "none" : clickType) {
            case "look_detail": {
                Look look = new Look();
                look.setId(msgComment.getClick_id());
                LookHelper.openDecorationDetail(activity, look, null);
                break;
            }
            case "tag_detail": {
                Tag tag = new Tag();
                tag.setId(msgComment.getClick_id());
                Intent intent = new Intent(activity, TagDetailActivity.class);
                // The Tag is passed under Tag.KEY_TAG with only its id set.
                intent.putExtra(Tag.KEY_TAG, tag);
                activity.startActivity(intent);
                break;
            }
            case "item_detail": {
                Item item = new Item();
                item.setId(msgComment.getClick_id());
                break;
            }
            case "account_detail": {
                Account account = new Account();
                // The click id is used as the account aid and sent under the same "KEY_ACCOUNTS"
                // key the avatar path in the live adapter uses.
                account.setAid(msgComment.getClick_id());
                Intent intent = new Intent(activity, UserHomePageActivity.class);
                intent.putExtra("KEY_ACCOUNTS", account);
                activity.startActivity(intent);
                break;
            }
            case "red_envelope": {
                // Opens the red envelope list with no extras; the click id is not used.
                Intent intent = new Intent(activity, RedEnvelopeListActivity.class);
                activity.startActivity(intent);
                break;
            }
            case "none":
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds directly through bindItem; the cast relies on CommonAdapter creating this
        // adapter's ViewHolder type.
        bindItem((ViewHolder) holder, position);
    }
}
