/*
 * Shows a swipeable list of messages. Each row has the sender's avatar and nickname (or the app
 * name and launcher icon when there is no named sender), the content, a formatted date, an
 * optional look thumbnail and an unseen marker. Taps on the trash, avatar and thumbnail all reach
 * onClick, which finds the message from the holder's current position. Deleting broadcasts the
 * message to the message page and removes the row locally. Images go through updateImage, which
 * keeps each view's last url in a view tag so that rebinding with the same url does not reload it.
 */
package com.renretec.yeswant.views.adapters.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.helper.PersonCenterHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Message;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MsgAdapter extends RecyclerSwipeAdapter<ViewHolder> implements ViewHolder.OnClickListener {

    /**
     * Held by reference, not copied; removeItem removes from it directly, so the caller's list
     * changes too.
     */
    private List<Message> mDatas;
    private Context mContext;

    public MsgAdapter(Context context, List<Message> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_msg_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Message message = mDatas.get(position);

        View trashView = holder.getView(R.id.trash);
        holder.setOnClickListener(trashView, this);

        Account account = message.getFrom();
        String nickNameStr;
        if (account != null && !TextUtils.isEmpty(account.getNickname())) {
            nickNameStr = account.getNickname();
            // The avatar goes through updateImage, so an unchanged url is not reloaded when the
            // row rebinds.
            updateImage(account.getPhoto(), (ImageView) holder.getView(R.id.left_img), ImageUtil.IMAGE_OPTIONS_USER, 60);
        }
        else {
            nickNameStr = mContext.getString(R.string.app_name);
            holder.setImageResource(R.id.left_img, R.mipmap.ic_launcher);
            // The launcher icon has replaced the image, so the remembered url is cleared. Without
            // this, a later bind with the sender's previous avatar url would match the stale tag
            // and skip loading, leaving the icon on screen.
            holder.getView(R.id.left_img).setTag(R.string.KEY_OLD_IMG_URL, null);
        }
        // Bound in both branches, but onClick only opens a profile when the message has a sender.
        holder.setOnClickListener(holder.getView(R.id.left_img), this);


        holder.setText(R.id.left_tv_1, nickNameStr);
        holder.setText(R.id.left_tv_2, message.getContent());


        holder.setText(R.id.right_tv_1, DateUtil.formatDate(mContext, message.getCreated_at()));
        Look look = message.getLook();
        if (look != null) {
            holder.getView(R.id.right_img).setVisibility(View.VISIBLE);
            updateImage(look.getImage_url(), (ImageView) holder.getView(R.id.right_img), ImageUtil.IMAGE_OPTIONS_LOOK, DensityUtils.dp2px(mContext, 60));
            holder.setOnClickListener(holder.getView(R.id.right_img), this);
        }
        else {
            // GONE collapses the thumbnail space, and a gone view receives no taps.
            holder.getView(R.id.right_img).setVisibility(View.GONE);
        }

        // isShow false marks an unseen message, which shows the right_img_1 marker; recycled rows
        // need the else branch to hide it again.
        if (!message.isShow()) {
            holder.getView(R.id.right_img_1).setVisibility(View.VISIBLE);
        }
        else {
            holder.getView(R.id.right_img_1).setVisibility(View.GONE);
        }

        // Lets the swipe library's item manager track the open or closed state for this position,
        // so a recycled row does not show another row's swipe state.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row returns the same id; the swipe manager looks up this view inside each item.
        return R.id.swipe;
    }

    @Override
    public void onClick(View view, ViewHolder holder) {
        int viewId = view.getId();

        // The adapter position is negative while a row is being removed or before layout. Such
        // clicks are ignored instead of indexing the list with -1.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        Message msg = mDatas.get(holder.getAdapterPosition());


        if (viewId == R.id.trash) {
            removeItem(holder.getAdapterPosition());
        }
        else if (viewId == R.id.right_img) {
            Look look = msg.getLook();
            // Looks without a positive id are not opened.
            if (look != null && look.getId() > 0) {
                LookHelper.openLookInfoPage((Activity) mContext, look, null);
            }
        }
        else if (viewId == R.id.left_img) {
            Account account = msg.getFrom();
            if (account != null) {
                PersonCenterHelper.openPersonCenter((Activity) mContext, account);
            }
        }
    }

    private void removeItem(int position) {
        // The message is read before it is removed. The broadcast carries it under key_message
        // with DELETE so the message page can update its own data.
        Message msg = mDatas.get(position);
        //通知消息界面更新数据
        ReceiverCenter.sendBroadCast(mContext,
                                     ReceiverAction.RECEIVER_ACTION_MSG_PAGE,
                                     ReceiverOperation.DELETE,
                                     "key_message",
                                     msg);

        mDatas.remove(position);
        // Notifies only this position so the removal animates. Later rows shift up by one and
        // their holders report the new adapter positions.
        notifyItemRemoved(position);

    }

    /**
     * Loads an image only when the url differs from the one stored in the view's tag, avoiding
     * reloads on rebind. An empty url is always passed to the loader and clears the stored url, so
     * the next real url always loads.
     */
    public void updateImage(String imageUrl, ImageView imageView, DisplayImageOptions options, int width) {

        // The url loaded earlier, or null if none was stored or it was cleared.
        String oldUrl = (String) imageView.getTag(R.string.KEY_OLD_IMG_URL);
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
            imageView.setTag(R.string.KEY_OLD_IMG_URL, null);
            if (options != null) {
                ImageUtil.getInstance().displayImage(imageUrl, imageView, options, width);
            }
            else {
                ImageUtil.getInstance().displayImage(imageUrl, imageView, width);
            }
        }
        else if (!imageUrl.equals(oldUrl)) {
            // Blanks the view so a recycled ImageView does not show its previous image while the
            // new one loads.
            imageView.setImageBitmap(null);
            if (options != null) {
                ImageUtil.getInstance().displayImage(imageUrl, imageView, options, width);
            }
            else {
                ImageUtil.getInstance().displayImage(imageUrl, imageView, width);
            }
            // Stored after the load request, so the next bind with the same url takes neither
            // branch and leaves the image alone.
            imageView.setTag(R.string.KEY_OLD_IMG_URL, imageUrl);
        }
    }
}
