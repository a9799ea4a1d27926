/*
 * Renders Account objects as follow-list rows showing an avatar, nickname, look count, verified
 * badge and a follow button whose image tracks the account's follow value. bindItem compares each
 * row with the signed-in account from AccountManager so that the user's own row has no button.
 * Taps on the button or the row come back through onItemClick, which needs the adapter's context
 * to be an AccountFollowActivity. A button tap asks AccountHelper to update the follow status,
 * redraws that button and then rebinds the whole list.
 */
package com.renretec.yeswant.views.adapters.home.persen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.AccountFollowActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class AccountFollowAdapter extends CommonAdapter {

    Account currentAccount;

    public AccountFollowAdapter(Context con, List accounts) {
        super(con, accounts);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_follow_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        currentAccount = (Account) items.get(position);
        // A signed-in account must exist and both aids must be non-null, because the comparison
        // below calls getAid() on it and equals on the row's aid.
        Account account = AccountManager.getInstance().getCurrentAccount();
        LinearLayout followLayout = (LinearLayout) holder.getView(R.id.follow_layout);
        ImageView followUserIcon = (ImageView) holder.getView(R.id.follow_user_icon);
        TextView nickNameView = (TextView) holder.getView(R.id.follow_user_name);
        TextView collectionContent = (TextView) holder.getView(R.id.collection_content);
        ImageView followButton = (ImageView) holder.getView(R.id.follow_btn);

        ImageView authentication = (ImageView) holder.getView(R.id.authentication_icon);
        // Only the exact type "V" shows the badge. Both branches set visibility because a recycled
        // row may still carry the previous row's state.
        if (currentAccount.getAtype().equals("V")){
            authentication.setVisibility(View.VISIBLE);
        } else {
            authentication.setVisibility(View.GONE);
        }

        // No follow button on the signed-in user's own entry
        if (currentAccount.getAid().equals(account.getAid())){
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }

        // The avatar is loaded into a 48 dp square, for example 96 x 96 px at density 2.
        loadImage(currentAccount.getPhoto(), followUserIcon, DensityUtils.dip2px(context, 48), DensityUtils.dip2px(context, 48), 1, ImageUtil.AVATAR_OPTIONS);
        // The label prefix is followed by the account's look count.
        collectionContent.setText("搭配数：" + currentAccount.getLook_count());
        nickNameView.setText(currentAccount.getNickname());

        holder.bindClickListener(followButton, this);
        holder.bindClickListener(followLayout, this);
        // The tag is reset on every bind so a recycled button always carries the account of its
        // current row.
        followButton.setTag(currentAccount);
        updateFollowButton(currentAccount, followButton);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Follow values 0 and 3 share the first image, 1 uses the second and 2 uses the third. Any
     * other value leaves whatever background the button already had.
     */
    private void updateFollowButton(Account user, ImageView followBtn) {
        if (user.getFollow() == 0 || user.getFollow() == 3) {
            followBtn.setBackgroundResource(R.mipmap.follow_btn1_normal);
        } else if (user.getFollow() == 1) {
            followBtn.setBackgroundResource(R.mipmap.follow_btn2_normal);
        } else if (user.getFollow() == 2) {
            followBtn.setBackgroundResource(R.mipmap.follow_btn3_normal);
        }
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        super.onItemClick(view, holder);
        int viewID = view.getId();

        int position = holder.getAdapterPosition();
        // NO_POSITION (-1) appears when the row was removed or the data changed before layout.
        // Returning here keeps items.get from receiving -1.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Account user = (Account) items.get(position);
        switch (viewID) {
            case R.id.follow_btn:
                ImageView followBtn = (ImageView) view;
                // The cast requires the adapter to have been created with an AccountFollowActivity
                // as its context.
                AccountHelper.updateFollowStatus(true, (AccountFollowActivity) context, user);
                followBtn.setTag(user);
                // The button is redrawn from the user's follow value right after the helper call.
                // notifyDataSetChanged then rebinds every visible row from the list.
                updateFollowButton(user, followBtn);
                notifyDataSetChanged();
                break;
            case R.id.follow_layout:
                // A tap on the row layout opens the home page of that row's account.
                AccountHelper.openUserHomePage((AccountFollowActivity) context, user);
                break;
            default:
                break;
        }
    }
}
