/*
 * Binds rows of recommended users: avatar, nickname, a hidden fan count, up to three thumbnails of
 * the user's looks with an editor's-choice badge, and a follow button whose image depends on
 * follow state. onCreateViewHolder computes the thumbnail width that all rows share, and bindItem
 * sizes thumbnails from it, so a holder must be created before it is bound. Every click registered
 * here comes back to onItemClick, which dispatches by view id to follow, look detail or the user's
 * home page.
 */
package com.renretec.yeswant.views.adapters.home.find;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class HotUsersAdapter extends CommonAdapter<Account> {

    /***********************************************************
     * members
     ***********************************************************/
    private int mLookImgWidth;  // 图片的宽度

    public HotUsersAdapter(Fragment fragment, List<Account> datas) {
        super(fragment, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_fragment_hot_users_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Account account = items.get(position);

        ImageView userAvator = (ImageView) holder.getView(R.id.find_hot_user_avator);
        ImageView followBtn = (ImageView) holder.getView(R.id.follow_btn);
        TextView userName = (TextView) holder.getView(R.id.find_hot_user_name);
        TextView upFansCount = (TextView) holder.getView(R.id.find_hot_up_fans_count);

        /*********************** 用户头像 *******************************/
        holder.bindClickListener(userAvator, this);
        loadImage(account.getPhoto(), userAvator, DensityUtils.dp2px(context, 40), 0, 0, ImageUtil.IMAGE_OPTIONS_USER);


        /*********************** 用户名 *******************************/
        holder.bindClickListener(userName, this);
        userName.setText(account.getNickname());

        /*********************** 粉丝数 *******************************/
        upFansCount.setVisibility(View.GONE);
        // The text is filled in even though the view is gone, so making it visible later needs no
        // other change.
        upFansCount.setText(context.getResources().getString(R.string.fans_text) + ":" + account.getFans_count());

        /******************* 用户分享的上淘（显示3个） ****************************/
        List<ImageView> lookImgs = holder.getViews(R.id.find_hot_users_look1,
                R.id.find_hot_users_look2,
                R.id.find_hot_users_look3);
        // All thumbnails are hidden first because holders are reused; a row with fewer looks would
        // otherwise keep an earlier row's images.
        for (int j = 0; j < lookImgs.size(); j++) {
            lookImgs.get(j).setVisibility(View.INVISIBLE);
        }
        List<ImageView> lookTypeImgs = holder.getViews(R.id.find_hot_user_type_img1,
                R.id.find_hot_user_type_img2,
                R.id.find_hot_user_type_img3);
        // 上淘的类型标识
        for (int j = 0; j < lookTypeImgs.size(); j++) {
            lookTypeImgs.get(j).setVisibility(View.INVISIBLE);
        }
        List<Look> looks = account.getLooks();
        if (!ListUtil.isEmpty(looks)) {
            // At most three looks are shown, one per view; with two looks the third slot stays
            // invisible from the reset above.
            for (int i = 0; i < looks.size() && i < 3; i++) {
                ImageView img = lookImgs.get(i);
                Look look = looks.get(i);
                img.setVisibility(View.VISIBLE);
                img.getLayoutParams().width = mLookImgWidth;
                // The height is 4/3 of the width, a 3:4 portrait frame; a width of 358 px gives
                // 1432 / 3 = 477 px after integer division.
                img.getLayoutParams().height = mLookImgWidth * 4 / 3;
                loadImage(look.getImage_url(), img, mLookImgWidth, mLookImgWidth * 4 / 3, 1, ImageUtil.IMAGE_OPTIONS_LOOK);

                // 点击事件
                holder.bindClickListener(img, this);

                ImageView typeImg = lookTypeImgs.get(i);
                if (look.isEditor_choice()) {
                    typeImg.setVisibility(View.VISIBLE);
                    typeImg.setBackgroundResource(R.mipmap.editor_choice_icon);
                } else {
                    typeImg.setVisibility(View.GONE);
                }
            }
        }

        /*********************** 关注按钮 *******************************/
        holder.bindClickListener(followBtn, this);
        updateSub(account, followBtn);

    }

    private void updateSub(Account account, ImageView subBtn) {
        // Follow values 0 and 3 share the first image. Any other value outside 0 to 3 leaves the
        // background unchanged, which on a reused holder may be the image set for another row.
        if (account.getFollow() == 0 || account.getFollow() == 3) {
            subBtn.setBackgroundResource(R.mipmap.follow_btn1_normal);
        } else if (account.getFollow() == 1) {
            subBtn.setBackgroundResource(R.mipmap.follow_btn2_normal);
        } else if (account.getFollow() == 2) {
            subBtn.setBackgroundResource(R.mipmap.follow_btn3_normal);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewType);

        // Screen width less 2 dp, split into three; at 1080 px and density 3, 2 dp is 6 px, so
        // (1080 − 6) / 3 = 358 px.
        mLookImgWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dp2px(context, 2)) / 3;

        return holder;
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        super.onItemClick(view, holder);

        int vid = view.getId();
        // The account is looked up from the holder's current position when the click happens.
        final Account account = items.get(holder.getAdapterPosition());

        if (vid == R.id.follow_btn) {

            // Visitors are sent to login instead; this cast needs the context to be a
            // BaseActivity.
            if (ApplicationManager.getInstance().isVisitor()) {
                ((BaseActivity) context).redirectToLogin();
            } else {
                final ImageView cb = (ImageView) view;
                // The follow status is changed through AccountHelper first, then the button is
                // redrawn from the updated account and the whole list is rebound.
                AccountHelper.updateFollowStatus(true, (Activity)context, account);
                cb.setTag(account);
                updateSub(account, cb);
                notifyDataSetChanged();

            }

        } else if (vid == R.id.find_hot_users_look1) {
            // The look index follows the thumbnail id: look1 opens the first look, look2 the
            // second and look3 the third.
            LookHelper.openDecorationDetail((Activity) context, account.getLooks().get(0), null);
        } else if (vid == R.id.find_hot_users_look2) {
            LookHelper.openDecorationDetail((Activity) context, account.getLooks().get(1), null);
        } else if (vid == R.id.find_hot_users_look3) {
            LookHelper.openDecorationDetail((Activity) context, account.getLooks().get(2), null);
        } else if (vid == R.id.find_hot_user_avator || vid == R.id.find_hot_user_name) {
            AccountHelper.openUserHomePage((Activity) context, account);
        }
    }


}
