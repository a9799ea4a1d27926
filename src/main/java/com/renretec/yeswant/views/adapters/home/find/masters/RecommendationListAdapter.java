/*
 * RecyclerView adapter for recommended users. Each card shows an avatar, nickname, follow button,
 * and up to three look thumbnails with editor's-choice badges. Creating a holder computes
 * itemWidth as a third of the screen width minus 2dp. bindItem uses that width to size each
 * thumbnail at 3:4, so a holder must exist before binding. Clicking a thumbnail opens the matching
 * look, clicking the avatar or name opens the user's home page, and clicking the follow button
 * changes the follow state through AccountHelper and redraws the list. The context is cast to
 * Activity for each of these.
 */
package com.renretec.yeswant.views.adapters.home.find.masters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

/**
 * 类名：达人推荐页适配器
 */

public class RecommendationListAdapter extends CommonAdapter {

    /**
     * Pixel width of one thumbnail; it is zero until the first holder is created.
     */
    private int  itemWidth;//每个item的宽度

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RecommendationListAdapter(Fragment fragment, List items) {
        super(fragment, items);
    }

    public RecommendationListAdapter(Activity activity, List<Account> items) {
        super(activity, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_fragment_hot_users_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Account account = (Account) items.get(position);
        // A current account must exist, since its aid is read on every bind.
        Account currentAccount = AccountManager.getInstance().getCurrentAccount();


        ImageView avator = holder.getView(R.id.find_hot_user_avator);
        ImageView followButton = holder.getView(R.id.follow_btn);
        TextView userName = holder.getView(R.id.find_hot_user_name);
        TextView fansCount = holder.getView(R.id.find_hot_up_fans_count);
        ImageView imgAuthen = holder.getView(R.id.authentication_icon);

        // The authentication icon is always hidden on this card.
        imgAuthen.setVisibility(View.GONE);


        //关注按钮
        if(account.getAid().equals(currentAccount.getAid())){
            followButton.setVisibility(View.GONE);
        }else {
            followButton.setVisibility(View.VISIBLE);
        }


        //用户头像
        holder.bindClickListener(avator, this);
        loadImage(account.getPhoto(),avator,DensityUtils.dip2px(context, 40),DensityUtils.dip2px(context,40), 1, ImageUtil.AVATAR_OPTIONS);

        //用户名
        holder.bindClickListener(userName, this);
        userName.setText(account.getNickname());


        // The fan count text is still filled in, but the view stays hidden.
        fansCount.setVisibility(View.GONE);
        fansCount.setText(context.getResources().getString(R.string.fans_text) + ":" + account.getFans_count());

        //图片三个
        List<ImageView> lookImages = holder.getViews(R.id.find_hot_users_look1, R.id.find_hot_users_look2, R.id.find_hot_users_look3);
        // All three thumbnails start hidden on each bind so a recycled card does not keep looks
        // from its previous account. INVISIBLE keeps their space in the row.
        for(int i=0; i<lookImages.size(); i++) {
            lookImages.get(i).setVisibility(View.INVISIBLE);
        }
        //默认
        List<ImageView> typeImages = holder.getViews(R.id.find_hot_user_type_img1, R.id.find_hot_user_type_img2, R.id.find_hot_user_type_img3);
        // Badges are reset the same way before the looks decide which to show.
        for(int i=0; i<typeImages.size(); i++) {
            typeImages.get(i).setVisibility(View.INVISIBLE);
        }

        List<Look> looks = account.getLooks();
        if(!ListUtil.isEmpty(looks)) {
            // Fills at most three slots. An account with two looks leaves the third slot hidden,
            // and one with five shows only the first three.
            for(int i=0; i<looks.size() && i < 3; i++) {
                ImageView image = lookImages.get(i);
                Look look = looks.get(i);
                image.setVisibility(View.VISIBLE);
                image.getLayoutParams().width = itemWidth;
                // Height is width*4/3 in integer math, so a width of 358 px gives 477 px.
                image.getLayoutParams().height = itemWidth*4/3;
                loadImage(look.getImage_url(), image,  itemWidth,itemWidth*4/3, 1, ImageUtil.PICTURE_OPTIONS);
                holder.bindClickListener(image, this);

                ImageView pic_type = typeImages.get(i);
                // A badge shows only on an editor's choice look; any other look gets its badge set
                // to GONE.
                if(look.isEditor_choice()) {
                    pic_type.setVisibility(View.VISIBLE);
                    pic_type.setBackgroundResource(R.mipmap.home_pic_list2);
                } else {
                    pic_type.setVisibility(View.GONE);
                }
            }
        }

        holder.bindClickListener(followButton, this);
        updateFollowButton(account,followButton);
    }

    private void updateFollowButton(Account account,ImageView imgFollow){
        // Codes 0 and 3 share one image. A value outside 0 to 3 leaves the background from a
        // previous bind.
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
        // If 2dp converts to 6 px on a 1080 px screen, each thumbnail is (1080-6)/3 = 358 px wide.
        itemWidth = (ApplicationManager.getInstance().getScreenWidth()-DensityUtils.dip2px(context, 2))/3;
        return viewHolder;
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        super.onItemClick(view, holder);
        int id = view.getId();

        // The account is taken from the holder's adapter position at click time.
        Account account = (Account) items.get(holder.getAdapterPosition());
        // The three look ids map to index 0, 1 and 2 of the account's looks, in the same order
        // bindItem filled the thumbnails.
        if (id == R.id.follow_btn) {
            ImageView imgFollowBtn = (ImageView) view;
            AccountHelper.updateFollowStatus(true, (Activity) context, account);
            imgFollowBtn.setTag(account);
            updateFollowButton(account,imgFollowBtn);
            this.notifyDataSetChanged();
        } else if (id == R.id.find_hot_users_look1) {
            //跳转每个look页面
            LookHelper.openDecorationDetail((Activity) context, account.getLooks().get(0), null);
        }else if (id == R.id.find_hot_users_look2) {
            //跳转每个look页面
            LookHelper.openDecorationDetail((Activity) context, account.getLooks().get(1), null);
        }else if (id == R.id.find_hot_users_look3) {
            //跳转每个look页面
            LookHelper.openDecorationDetail((Activity) context, account.getLooks().get(2), null);
        }else if (id == R.id.find_hot_user_avator || id == R.id.find_hot_user_name) {
            // The avatar and the name both lead to the same home page.
            AccountHelper.openUserHomePage((Activity) context, account);
        }
    }
}
