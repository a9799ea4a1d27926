/*
 * Binds each stored message to a swipeable list row and turns taps on that row into actions.
 * handleView fills in the sender name and avatar, the text, the formatted time, an optional
 * preview image and an unread marker. It also registers this adapter as the click listener for the
 * trash button, the avatar, the name and, when a preview exists, the whole row. onItemClick finds
 * the message by adapter position and then deletes it, opens a look or topic page from its click
 * type and id, or opens the sender's home page. mDatas holds the same list passed to the
 * superclass constructor.
 */
package com.renretec.yeswant.views.adapters.home.msg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.swipe.SwipeLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.helper.TopicHelper;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Msg;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.models.Topic;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.BaseSwipeAdapter;
import com.renretec.yeswant.views.adapters.LViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MsgAdapter extends BaseSwipeAdapter<Msg> implements YesViewHolder.OnClickListener {
    /**
     * Persists deletions; removeItem deletes the message record through it before dropping the
     * message from the list.
     */
    DbHelper<Msg, String> msgHelper = new DbHelper<>();
    private Context mContext;
    private List<Msg> mDatas;

    public MsgAdapter(Context context, List<Msg> datas) {
        super(context, datas);
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_item;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * An empty nickname marks a message with no sender: the app name is shown instead and no
     * avatar is loaded.
     */
    @Override
    public void handleView(LViewHolder holder, Msg bean) {
        View trash = holder.getView(R.id.trash);
        holder.setOnClickListener(trash, this);
        String nickname;
        ImageView right_img_1 = (ImageView) holder.getView(R.id.right_img_1);
        RelativeLayout msglay = (RelativeLayout) holder.getView(R.id.msg_item);

        String nicknametv = bean.getNickname();
        if (TextUtils.isEmpty(nicknametv)) {
            nickname = mContext.getString(R.string.app_name);
        } else {
            nickname = nicknametv;
            ImageView imgurl = (ImageView) holder.getView(R.id.left_img);
            updateImage(bean.getPhoto_url(), imgurl, ImageUtil.IMAGE_OPTIONS_USER, 60);
        }
        holder.setOnClickListener(holder.getView(R.id.left_img), this);
        holder.setOnClickListener(holder.getView(R.id.left_tv_1), this);
        holder.setText(R.id.left_tv_1, nickname);
        holder.setText(R.id.left_tv_2, bean.getContent());
        holder.setText(R.id.right_tv_1, DateUtil.formatDate(mContext, bean.getCreated_at()));
        String imgurl_1 = bean.getImgurl();
        if (!TextUtils.isEmpty(imgurl_1)) {
            holder.getView(R.id.right_img).setVisibility(View.VISIBLE);
            ImageView imgxitem = (ImageView) holder.getView(R.id.right_img);
            updateImage(imgurl_1, imgxitem, ImageUtil.IMAGE_OPTIONS_LOOK, DensityUtils.dp2px(mContext, 60));
            // The row body listener is registered only when a preview URL exists.
            holder.setOnClickListener(msglay, this);
        } else {
            holder.getView(R.id.right_img).setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // once a message is read.
        right_img_1.setVisibility(bean.isRead() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        int vid = v.getId();
        int position = holder.getAdapterPosition();
        // A negative position means the holder no longer maps to an item, so the click is dropped
        // before mDatas is indexed.
        if (position < 0) {
            return;
        }
        Msg bean = mDatas.get(position);
        String click_type = bean.getClick_type();
        String click_id = bean.getClick_id();
        if (vid == R.id.trash) {
            // The swipe layout is closed with animation first; removeItem then deletes the message
            // from the database and the list.
            SwipeLayout swipe = (SwipeLayout) holder.getRootView().findViewById(getSwipeLayoutResourceId(holder.getAdapterPosition()));
            swipe.close(true);
            removeItem(holder.getAdapterPosition());
        } else if (vid == R.id.msg_item) {
            // click_type picks the target: "look" opens the decoration detail page and "special"
            // opens a topic page, each built from click_id alone.
            if (!click_type.equals("no_click")) {
                if (click_type.equals("look")) {
                    Look look = new Look();
                    look.setId(click_id);
                    LookHelper.openDecorationDetail((Activity) mContext, look, null);
                } else if (click_type.equals("tags")) {
                    TagGroup tagGroup = new TagGroup();
                    tagGroup.setId(click_id);
                    tagGroup.setName(bean.getNickname());
                } else if (click_type.equals("tag")) {
                    Tag tag = new Tag();
                    tag.setId(click_id);
                } else if (click_type.equals("special")) {
                    Topic toggle = new Topic();
                    toggle.setId(click_id);
                    TopicHelper.openTopicDetailPage((Activity) mContext, toggle, null);
                }

                if (bean.getType().equals("tip")) {
                }
            }
        } else if (vid == R.id.left_img || vid == R.id.left_tv_1) {
            // Only messages with a non-empty nickname open a profile, using getFrom_id as the
            // account id. Because the context is cast to HomeActivity, the adapter must be created
            // with that activity.
            if (bean.getNickname() != null && !bean.getNickname().equals("")) {
                if (bean.getType().equals("tip")) {
                } else if (bean.getType().equals("att")) {
                }
                Account account = new Account();
                account.setAid(bean.getFrom_id());
                AccountHelper.openUserHomePage((HomeActivity) mContext, account);
            }
        }

    }

    /**
     * Looks the message up by index but removes it by object, then refreshes the whole list rather
     * than a single row.
     */
    private void removeItem(int i) {
        Msg msg = mDatas.get(i);
        if (msg != null) {
            msgHelper.delete2(msg);
            mDatas.remove(msg);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Skips reloading when the view already shows imgUrl, tracked by a view tag under
     * KEY_OLD_IMG_URL. A null option selects the loader overload without display options, and an
     * empty URL is forwarded every time without updating the tag.
     */
    public void updateImage(String imgUrl, ImageView imgView, DisplayImageOptions option, int screenWidth) {
        String old_url = (String) imgView.getTag(R.string.KEY_OLD_IMG_URL);

        if (TextUtils.isEmpty(imgUrl)) {
            if (option != null) {
                ImageUtil.getInstance().displayImage("", imgView, option, screenWidth);
            } else {
                ImageUtil.getInstance().displayImage("", imgView, screenWidth);
            }
        } else {
            // For a new URL the bitmap is cleared first, so a recycled view does not show the
            // previous row's image while the new one loads.
            if (!imgUrl.equals(old_url)) {
                // Reset bitmap
                imgView.setImageBitmap(null);

                if (option != null) {
                    ImageUtil.getInstance().displayImage(imgUrl, imgView, option, screenWidth);
                } else {
                    ImageUtil.getInstance().displayImage(imgUrl, imgView, screenWidth);
                }
                // The URL is recorded only after the load starts, so a later bind with the same
                // URL does nothing.
                imgView.setTag(R.string.KEY_OLD_IMG_URL, imgUrl);
            }
        }
    }
}
