/*
 * RecyclerView adapter that shows accounts as full-width cover cards with an avatar, nickname,
 * auth info and follow button. Creating a holder reads the screen width into itemWidth. bindItem
 * then uses that width to size the cover and its mask at 15:8, so a holder must be created before
 * any bind. A click on the follow button changes the follow state through AccountHelper and
 * redraws the list. A click on the avatar, name or cover opens the user's home page. The context
 * is cast to Activity on click, so the adapter must be built from one.
 */
package com.renretec.yeswant.views.adapters.home.find.masters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

/**
 * 类名：效果列表适配器
 */


public class EffectListAdapter extends CommonAdapter {

    /**
     * Screen width in pixels, rewritten on each holder creation; it is zero until the first holder
     * is made.
     */
    int itemWidth;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public EffectListAdapter(Fragment fragment, List items) {
        super(fragment, items);
    }

    public EffectListAdapter(Activity activity, List<Account> items) {
        super(activity, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.effect_list_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Account account = (Account) items.get(position);
        // A current account must exist, since its aid is compared on every bind.
        Account currentAccount = AccountManager.getInstance().getCurrentAccount();

        ImageView imgUserIcon = holder.getView(R.id.user_icon);
        ImageView imgFollow = holder.getView(R.id.follow_btn);
        TextView userName = holder.getView(R.id.user_name);
        TextView nickName = holder.getView(R.id.user_count);
        ImageView img = holder.getView(R.id.image);
        ImageView mask = holder.getView(R.id.image_mask);

        // Height is width*8/15 in integer math, so a width of 1080 px gives 576 px. The mask gets
        // the same size so it covers the cover exactly.
        img.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,itemWidth*8/15));
        mask.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,itemWidth*8/15));
        //封面
        loadImage(account.getCover_image(),img, DensityUtils.dip2px(context, itemWidth),DensityUtils.dip2px(context,itemWidth*8/15), 1, ImageUtil.PICTURE_OPTIONS);
        holder.bindClickListener(imgUserIcon, this);
        holder.bindClickListener(img, this);

        //用户头像
        loadImage(account.getPhoto(), imgUserIcon,DensityUtils.dip2px(context, 40),DensityUtils.dip2px(context,40), 1, ImageUtil.AVATAR_OPTIONS);

        //关注按钮
        if(account.getAid().equals(currentAccount.getAid())){
            // The follow button is hidden on the signed-in user's own card.
            imgFollow.setVisibility(View.GONE);
        }else {
            imgFollow.setVisibility(View.VISIBLE);
        }

        //用户名
        holder.bindClickListener(userName, this);
        userName.setText(account.getNickname());

        //放入类型
        nickName.setText(account.getAuth_info());

        //点击关注按钮
        holder.bindClickListener(imgFollow, this);

        updateFollowButton(account,imgFollow);
    }

    private void updateFollowButton(Account account,ImageView imgFollow){
        // Follow codes 0 and 3 share the first image, while 1 and 2 each get their own. Any other
        // value leaves whatever background an earlier bind set on the recycled view.
        if (account.getFollow() == 0 || account.getFollow() == 3) {
            imgFollow.setBackgroundResource(R.mipmap.follow_btn1_normal);
        } else if (account.getFollow() == 1) {
            imgFollow.setBackgroundResource(R.mipmap.follow_btn2_normal);
        } else if (account.getFollow() == 2) {
            imgFollow.setBackgroundResource(R.mipmap.follow_btn3_normal);
        }
    }


    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder= super.createItemViewHolder(parent, viewType);
        itemWidth = ApplicationManager.getInstance().getScreenWidth();
        return viewHolder;
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        super.onItemClick(view, holder);
        int id = view.getId();

        // Reads the account at the holder's adapter position at click time, not at the position it
        // had when bound.
        Account account = (Account) items.get(holder.getAdapterPosition());
        if (id == R.id.follow_btn) {
            ImageView imgFollowBtn = (ImageView) view;
            AccountHelper.updateFollowStatus(true, (Activity) context, account);
            imgFollowBtn.setTag(account);
            updateFollowButton(account, imgFollowBtn);
            // Redrawing the whole list makes every card's follow button follow the account data
            // again.
            notifyDataSetChanged();

        } else if (id == R.id.user_icon || id == R.id.user_name || id == R.id.image) {
            AccountHelper.openUserHomePage((Activity) context, account);
        }
    }


}
