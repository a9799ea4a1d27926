/*
 * Shows MsgNotification entries as rows with the publisher's avatar, name, relative time, content
 * and an optional thumbnail, and marks each notification read as it is bound. bindItem hides the
 * official-notification views and the content avatar, loads the images, and enqueues a
 * MarkReadTask on the shared YesQueue. When the queue runs that task, it sets the read flag on the
 * same notification object. onItemClick reacts to avatar, name and thumbnail taps, and
 * handleClickAction resolves thumbnail taps from the notification's image click type, id or url.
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
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.queue.YesQueue;
import com.renretec.yeswant.common.queue.YesTask;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.MsgNotification;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.dao.MsgNotificationDao;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class MsgNotificationAdapter extends CommonAdapter {
    MsgNotificationDao notificationDao = new MsgNotificationDao();

    public MsgNotificationAdapter(Fragment context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_notification_adapter_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        ImageView userAvator = (ImageView) holder.getView(R.id.user_avator);
        TextView userName = (TextView) holder.getView(R.id.user_name);
        ImageView lookImg = (ImageView) holder.getView(R.id.content_look_img);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView goodCount = (TextView) holder.getView(R.id.good_count);
        TextView officialView = (TextView) holder.getView(R.id.official_notification_view);
        TextView officialViewRedDot = (TextView) holder.getView(R.id.official_notification_red_dot);

        // Both official-notification views are hidden on every bind, so a recycled row never shows
        // them.
        officialViewRedDot.setVisibility(View.GONE);
        officialView.setVisibility(View.GONE);
        userName.setVisibility(View.VISIBLE);
        goodCount.setVisibility(View.VISIBLE);

        //为了解决item复用时错乱的问题，需要包所有有可能错乱的，非静态的控件显示出来
        MsgNotification notification = (MsgNotification)items.get(position);
        // Runs on every bind, so a row bound again after scrolling queues another task; setting
        // the flag a second time changes nothing.
        markAsRead(notification);

        // Only the avatar, name and thumbnail are registered here; the row root is not, so
        // onItemClick gets no row taps from this adapter.
        holder.bindClickListener(userAvator, this);
        holder.bindClickListener(userName, this);
        int imgSize = DensityUtils.dip2px(context, 48f);
        holder.bindClickListener(userAvator, this);
        loadImage(notification.getMsg_publisher_image_url(), userAvator, imgSize, imgSize, 1, ImageUtil.AVATAR_OPTIONS);
        userName.setText(notification.getMsg_publisher_name());
        lookImg.setVisibility(View.GONE);
        // The same type strings as in the comments adapter decide whether a thumbnail is shown and
        // clickable.
        if ("look_want".equals(notification.getMsg_type()) || "system".equals(notification.getMsg_type()) || "item_new_link".equals(notification.getMsg_type()) || "topic_comment_delete".equals(notification.getMsg_type()) || "look_join_topic".equals(notification.getMsg_type()) || "look_join_editor_choices".equals(notification.getMsg_type()) || "look_join_ranking_list".equals(notification.getMsg_type()) || "look_delete".equals(notification.getMsg_type())||"look_want".equals(notification.getMsg_type())||"look_comment".equals(notification.getMsg_type())||"account_item_at".equals(notification.getMsg_type())||"account_topic_at".equals(notification.getMsg_type())||"account_look_at".equals(notification.getMsg_type())){
            lookImg.setVisibility(View.VISIBLE);
            // Unlike the comments adapter, the thumbnail here is requested as a 48dp square.
            int topic_avator_height =  DensityUtils.dip2px(context, 48f);
            int topic_avator_width = DensityUtils.dip2px(context, 48f);
            loadImage(notification.getMsg_image_url(), lookImg, topic_avator_height, topic_avator_width, 2, ImageUtil.THUMB_OPTIONS);
            holder.bindClickListener(lookImg, this);
        }
        ImageView lookImgAvator = (ImageView) holder.getView(R.id.content_avator_img);
        // The content avatar is hidden on every bind.
        lookImgAvator.setVisibility(View.GONE);

        long publishTime = notification.getCreated_at();
        time.setVisibility(View.VISIBLE);
        time.setText(DateUtil.formatRelativeTime(context, publishTime));
        goodCount.setText(notification.getMsg_content());
    }

    private void markAsRead(MsgNotification notification){
        // The flag is not changed here; it changes only when YesQueue executes the task, so isRead
        // can still be false just after binding.
        YesQueue.getInstance().add(new MarkReadTask(notification));
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        super.onItemClick(v, holder);
        int id = v.getId();

        // Takes the notification at the holder's position when the tap happens.
        MsgNotification notification = (MsgNotification)items.get(holder.getAdapterPosition());
        switch (id) {
            case R.id.user_avator:
            case R.id.user_name:
                Account account = new Account();
                account.setAid(notification.getMsg_publisher_id());
                // Casts context to Activity, so the adapter must be used where context is an
                // Activity.
                AccountHelper.openUserHomePage((Activity) context, account);
                break;
            case R.id.content_look_img:
                handleClickAction((Activity) context, notification);
                break;
        }
    }

    /**
     * Chooses the destination from the image click type; most cases pass only the click id, while
     * "special_detail" passes the click URL.
     */
    public  void handleClickAction(Activity activity, MsgNotification notification){
        // A null click type, unknown types and "none" are ignored.
        String clickType = notification.getMsg_image_click_type();
        switch (clickType == null ? "none" : clickType) {
            case "look_detail": {
                Look look = new Look();
                look.setId(notification.getMsg_image_click_id());
                LookHelper.openDecorationDetail(activity, look, null);
                break;
            }
            case "tag_detail": {
                Tag tag = new Tag();
                tag.setId(notification.getMsg_image_click_id());
                Intent intent = new Intent(activity, TagDetailActivity.class);
                intent.putExtra(Tag.KEY_TAG, tag);
                activity.startActivity(intent);
                break;
            }
            case "special_detail": {
                Intent intent = new Intent(activity, CommonH5WebViewActivity.class);
                // "special_detail" is the only case that reads the click URL, handed to the web
                // view under the "url" key.
                intent.putExtra("url", notification.getMsg_image_click_url());
                activity.startActivity(intent);
                break;
            }
            case "item_detail": {
                Item item = new Item();
                item.setId(notification.getMsg_image_click_id());
                break;
            }
            case "account_detail": {
                Account account = new Account();
                // The image click id becomes the account aid for the home page intent.
                account.setAid(notification.getMsg_image_click_id());
                Intent intent = new Intent(activity, UserHomePageActivity.class);
                intent.putExtra("KEY_ACCOUNTS", account);
                activity.startActivity(intent);
                break;
            }
            case "red_envelope": {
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
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Holds a reference to the list's own notification object, so setting the flag is visible
     * through the adapter's items.
     */
    class MarkReadTask extends YesTask{
        MsgNotification notification;

        public MarkReadTask(MsgNotification notification){
            this.notification = notification;
        }

        @Override
        public void execute() {
            // Sets only the in-memory flag on that object.
            notification.setIsRead(true);
        }
    }
}
