/*
 * Binds official notification rows and routes taps on them to other screens. bindItem reads a
 * MsgNotification from the inherited items list and fills in several parts of the row: a header
 * label chosen from msg_content_ext1, the time, the description, an optional content line and an
 * optional 48dp thumbnail. It also registers this adapter as the click listener on the row and,
 * when the thumbnail is shown, on the thumbnail. onItemClick routes row taps by
 * msg_content_click_type; thumbnail taps go to openImageTarget, and the same msg_content_ext1 that
 * picks the header label decides whether that opens a web page. Thumbnail and avatar taps cast the
 * context to Activity, so the adapter needs an Activity context.
 */
package com.renretec.yeswant.views.adapters.home.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.live.NewLiveActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeListActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.activities.webview.CommunityRuleActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.MsgNotification;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

/**
 * Description:系统通知
 */
public class MsgOfficialNotificationAdapter extends CommonAdapter {

    /**
     * Reassigned on every bindItem call, so it holds the title view of whichever row was bound
     * last, not of a fixed row.
     */
    TextView  titleView;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast assumes CommonAdapter creates com.renretec.yeswant.views.adapters.ViewHolder
        // instances for this layout.
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Every element of items must be a MsgNotification, since bindItem and onItemClick cast
     * items.get(position) without checking.
     */
    public MsgOfficialNotificationAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        // The layout must provide user_name, content_look_img, time, description_view and
        // content_view, which bindItem casts to TextView or ImageView.
        return R.layout.activity_msg_official_notification_adapter_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        MsgNotification msgNotification = (MsgNotification) items.get(position);

        titleView = (TextView) holder.getView(R.id.user_name);
        ImageView image = (ImageView)holder.getView(R.id.content_look_img);
        TextView timeView = (TextView)holder.getView(R.id.time);
        TextView description = (TextView)holder.getView(R.id.description_view);
        TextView contentView = (TextView)holder.getView(R.id.content_view);

        //官方通知 显示的文字， 活动 可专辑 3D专辑， 通过被删掉的主题/评论及原因
        String title = msgNotification.getMsg_content_ext1();
        msgNotification.getMsg_content_ext2();
        // When title is empty, the content line is hidden.
        if (!TextUtils.isEmpty(title)) {
            // The content line appears only for the two comment-deletion types, and then shows
            // msg_content_ext1 itself. For example, msg_type "topic_comment_delete" with a
            // non-empty ext1 shows that text, while any other type hides the line.
            if("topic_comment_delete".equals(msgNotification.getMsg_type()) || "look_comment_delete".equals(msgNotification.getMsg_type())){
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(title);
            }else{
                contentView.setVisibility(View.GONE);
            }
        } else {
            contentView.setVisibility(View.GONE);
        }
        // The default label is set first so a recycled row never keeps an earlier label. The ext1
        // values "event", "topic", "topic2" and "topic3" then replace it; for example, "topic3"
        // gives "3D专辑". Any other value, null included, keeps "官方通知".
        titleView.setText("官方通知");

        if("event".equals(title)){
            titleView.setText("活动");
        }else if("topic".equals(title)){
            titleView.setText("专题");
        }else if("topic2".equals(title)){
            titleView.setText("专辑");

        }else if("topic3".equals(title)){

            titleView.setText("3D专辑");
        }
        long createdTime = msgNotification.getCreated_at();
        // Visibility is set on every bind because holders are reused across rows.
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(DateUtil.formatTime(context, createdTime));

        description.setVisibility(View.VISIBLE);
        description.setText(msgNotification.getMsg_content());

        // Hidden first so a recycled row whose notification has no image URL doesn't keep the
        // previous row's thumbnail. The square size is 48dp converted to pixels for both width and
        // height.
        image.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(msgNotification.getMsg_image_url())) {
            image.setVisibility(View.VISIBLE);
            loadImage(msgNotification.getMsg_image_url(), image, DensityUtils.dip2px(context, 48), DensityUtils.dip2px(context, 48), 2, ImageUtil.smallImageOptions);

            // The thumbnail only becomes clickable when it is shown, and onItemClick sends its
            // taps to openImageTarget.
            holder.bindClickListener(image, this);
        }

        // Taps on the root are the ones onItemClick treats as row taps, matched by identity with
        // holder.getRootView().
        holder.bindClickListener(holder.getRootView(), this);
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        super.onItemClick(view, holder);
        int id = view.getId();
        // The notification is looked up by the holder's adapter position at tap time, not the
        // position it was bound with.
        MsgNotification msgNotification = (MsgNotification)items.get(holder.getAdapterPosition());
        if(view == holder.getRootView()){

            String click_key = msgNotification.getMsg_content_click_type();

            // Comparing from the literal means a null or unrecognised click type falls through
            // every branch and the tap opens nothing.
            if("redenvelope".equals(click_key)){
                Intent intent = new Intent(context, RedEnvelopeListActivity.class);
                context.startActivity(intent);
            }else if("community_rules".equals(click_key)){
                Intent intent1 = new Intent(context, CommunityRuleActivity.class);
                // CommunityRuleActivity gets false under isShowCommunityRuleBeforePost, the same
                // extra openImageTarget sets for its community_rules case.
                intent1.putExtra("isShowCommunityRuleBeforePost",false);
                context.startActivity(intent1);
            }else if("live_detail".equals(click_key)){
                Intent intent = new Intent(context, NewLiveActivity.class);
                // The live screen receives both the target id and the image URL from the
                // notification.
                intent.putExtra("intent_key_id", msgNotification.getMsg_image_click_id());
                intent.putExtra("image_url", msgNotification.getMsg_image_url());
                context.startActivity(intent);
            }


        }else{
            // Only the thumbnail and user_avator ids are handled; a tap on any other child view
            // does nothing beyond the superclass handler.
            switch (id){
                case R.id.content_look_img:
                    openImageTarget((Activity)context,msgNotification);
                    break;
                case R.id.user_avator:
                    Account account = new Account();
                    // Only the aid is set, taken from msg_publisher_id, before the Account is
                    // handed to AccountHelper.
                    account.setAid(msgNotification.getMsg_publisher_id());
                    AccountHelper.openUserHomePage((Activity) context, account);
                    break;
            }
        }

    }

    /**
     * 打开对应的详情界面
     * @param activity
     * @param msgNotification
     */

    public void openImageTarget(Activity activity, MsgNotification msgNotification){

        // ext1 is checked before the image click type. For the four campaign values, the thumbnail
        // therefore always opens msg_image_click_url in the web view, whatever
        // msg_image_click_type says.
        String type = msgNotification.getMsg_content_ext1();
            if(("event").equals(type) || ("topic").equals(type) || ("topic2").equals(type) || ("topic3").equals(type)){
                Intent intent = new Intent(activity,CommonH5WebViewActivity.class);
                intent.putExtra("url", msgNotification.getMsg_image_click_url());
                activity.startActivity(intent);
            }else {
                // A null image click type is treated as "none".
                switch (msgNotification.getMsg_image_click_type() == null ? "none" : msgNotification.getMsg_image_click_type()) {
                    // Each detail case builds a model holding only the id from msg_image_click_id
                    // and passes it to the matching screen or helper.
                    case "look_detail":
                        Look look = new Look();
                        look.setId(msgNotification.getMsg_image_click_id());
                        LookHelper.openDecorationDetail(activity, look, null);
                        break;
                    case "tag_detail":
                        Tag tag = new Tag();
                        tag.setId(msgNotification.getMsg_image_click_id());
                        Intent intent1 = new Intent(activity, TagDetailActivity.class);
                        intent1.putExtra(Tag.KEY_TAG, tag);
                        activity.startActivity(intent1);

                        break;
                    case "special_detail":
                        // special_detail opens msg_image_click_url in the web view, the same as
                        // the campaign values checked above.
                        Intent intent = new Intent(activity, CommonH5WebViewActivity.class);
                        intent.putExtra("url", msgNotification.getMsg_image_click_url());
                        activity.startActivity(intent);

                        break;
                    case "item_detail":
                        Item item = new Item();
                        item.setId(msgNotification.getMsg_image_click_id());
                        break;
                    case "account_detail":

                        Account account = new Account();
                        account.setAid(msgNotification.getMsg_image_click_id());
                        Intent intent3 = new Intent(activity, UserHomePageActivity.class);
                        intent3.putExtra("KEY_ACCOUNTS", account);
                        activity.startActivity(intent3);
                        break;

                    case "red_envelope":
                        Intent intent1_red = new Intent(activity, RedEnvelopeListActivity.class);
                        activity.startActivity(intent1_red);
                        break;
                    case "community_rules":
                        Intent intent_rules = new Intent(activity,CommunityRuleActivity.class);
                        intent_rules.putExtra("isShowCommunityRuleBeforePost",false);

                        activity.startActivity(intent_rules);
                        break;

                    // Types not listed here, like "none", match no case and start nothing.
                    case "none":
                        break;
                }
            }
    }
}
