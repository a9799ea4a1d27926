/*
 * Shows a list of Look cards, each with the following parts: a content image sized to the screen
 * width minus 85dp at a 3:4 height, its tags, an editor's-choice badge, the want count and heart,
 * and the author's avatar, name, follow button and post time. The adapter keeps its own copy of
 * the Look list, replaced by updateLooks and emptied by clearLooks. Each MyViewHolder reads that
 * list through the position stored at bind time when it handles taps. A follow tap runs
 * onFollowClick, optionally through showUnfollowDialog, into updateFollow, which changes the
 * account and counts locally, sends the request and redraws the button. Click handlers cast the
 * context to BaseActivity, so the adapter needs one as its context.
 */
package com.renretec.yeswant.views.adapters.home.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.SelectedListActivity;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LoginHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.renretec.yeswant.utils.NumberUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.collocation.CollocationTagView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CollocationAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Holds a copy: the constructor and updateLooks copy the caller's elements in, so later adds
     * or removals on the caller's list are not seen until updateLooks runs again.
     */
    private List<Look> looks = new ArrayList<Look>();

    /**
     * Computed once in the constructor. For example, a 1080px screen where dip2px(context, 85)
     * gives 255 yields a width of 825 and a height of 825*4/3 = 1100, with integer division
     * dropping any remainder.
     */
    int itemWidth;
    int itemHeight;

    public CollocationAdapter(Context context, List<Look> looks) {
        this.context = context;
        this.looks.clear();
        this.looks.addAll(looks);
        itemWidth = ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context,85);
        itemHeight = itemWidth*4/3;
    }

    /**
     * Replaces the contents of the internal list rather than the list object, then redraws every
     * row.
     */
    public void updateLooks(List<Look> looks){
        this.looks.clear();
        this.looks.addAll(looks);
        notifyDataSetChanged();

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row is wrapped in MyViewHolder, whose constructor looks up the child views and
        // registers the click listeners once.
        View view = LayoutInflater.from(context).inflate(R.layout.collocation_list_item,null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // With an empty list nothing is bound.
        if(looks.size() > 0) {
            final int pos = position;
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            // The stored position is what MyViewHolder.onClick later uses to pick the Look, so it
            // reflects the last bind of this holder.
            viewHolder.position = pos;

            // The content image's parent must be a LinearLayout for this cast. The size is
            // reapplied on every bind from the values computed in the constructor.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.contentImage.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            viewHolder.contentImage.setLayoutParams(layoutParams);

            Look look = looks.get(pos);
            // Tag cloud and badge visibility are set both ways on each bind so reused holders
            // don't keep an earlier card's state.
            if (ListUtil.isEmpty(look.getTags())) {
                viewHolder.tagCloud.setVisibility(View.GONE);
            } else {
                viewHolder.tagCloud.setVisibility(View.VISIBLE);
                viewHolder.tagCloud.setTags(look.getTags());
            }

            if (look.isEditor_choice()) {
                viewHolder.featuredImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.featuredImage.setVisibility(View.GONE);
            }

            setWantCountText(look, viewHolder.praisedNum);
            // The heart icon is chosen from isWant, and is red when the look is wanted.
            viewHolder.heartImage.setBackgroundResource(look.isWant() ? R.mipmap.look_icon_like_red : R.mipmap.look_icon_like);

            Account account = look.getAccount();

            if (account != null) {
                viewHolder.userName.setText(account.getNickname());
                // The follow button is drawn from the account's follow value; updateFollowView
                // maps the values to labels.
                updateFollowView(account, viewHolder.attImage, viewHolder.attText, viewHolder.attLayout);
                // The avatar loads at 40dp square with the icon flag, which loadImage turns into
                // type 2.
                loadImage(account.getPhoto(), viewHolder.userIcon, DensityUtils.dip2px(context, 40), DensityUtils.dip2px(context, 40), ImageUtil.avatarOptions, null, true);
            }



            viewHolder.createTime.setText(DateUtil.formatTime(context, look.getCreated_at()));

            // Only the completion callback does anything: it keeps the loaded bitmap on the holder
            // so the share tap can reuse it.
            loadImage(look.getImage_url(), viewHolder.contentImage, itemWidth, itemHeight, ImageUtil.contentImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    viewHolder.cachedBitmap = bitmap;
                }
                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, false);

        }

    }

    @Override
    public int getItemCount() {
        return looks != null ? looks.size() : 0;
    }


    /**
     * 设置关注
     * @param account
     * @param view_icon
     * @param view_name
     * @param linearLayout
     */
    private void updateFollowView(Account account, ImageView view_icon, TextView view_name, LinearLayout linearLayout) {

        // Follow values 0 and 3 share the follow label, 1 shows followed and 2 shows mutual. The
        // container width grows from 70 to 82 to 88dp with the label length. Any other value
        // changes neither icon nor text but still reapplies the layout params, and the parent must
        // be a RelativeLayout for the cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        if (account.getFollow() == 0 || account.getFollow() == 3) {
            layoutParams.width = DensityUtils.dip2px(context, 70);
            view_icon.setImageResource(R.mipmap.look_icon_no_att);
            view_name.setText("关注");
        } else if (account.getFollow() == 1) {
            view_icon.setImageResource(R.mipmap.profile_icon_followed);
            view_name.setText("已关注");
            layoutParams.width = DensityUtils.dip2px(context, 82);
        } else if (account.getFollow() == 2) {
            view_icon.setImageResource(R.mipmap.profile_icon_followedeach);
            view_name.setText("互相关注");
            layoutParams.width = DensityUtils.dip2px(context, 88);
        }

        linearLayout.setLayoutParams(layoutParams);
    }

    /**
     * Counts of 1000 or more show thousands with one decimal and a K suffix: 1500 gives "1.5K",
     * 12345 gives "12.3K" and 1000 gives "1.0K". Lower counts print as they are, for example 999.
     */
    private void setWantCountText(Look look, TextView tv) {
        int wantCount = look.getWant_count();
        if (wantCount >= 1000) {
            DecimalFormat decimalFormat = new DecimalFormat(".0");
            String p = decimalFormat.format((float) (wantCount / 1000.0));
            tv.setText(p + "K");
        } else {
            tv.setText("" + wantCount);
        }
    }


    public void loadImage(String imgUrl, ImageView imageView, int width,
                          int height, DisplayImageOptions display, ImageLoadingListener imageLoadListener, boolean is_icon) {
        // The last URL requested for a view is stored in its tag under KEY_OLD_IMG_URL. A call
        // with the same URL returns without reloading, so rebinding the same look neither reloads
        // nor fires the listener again. A null or empty URL is passed on as an empty string every
        // time and resets the tag. A new URL first clears the old bitmap so it isn't shown while
        // loading. is_icon selects type 2, otherwise type 1.
        String oldUrl = (String) imageView.getTag(R.string.KEY_OLD_IMG_URL);
        int type = is_icon ? 2 : 1;
        if (TextUtils.isEmpty(imgUrl)) {
            ImageUtil.getInstance().displayImage("", imageView, width, height, type, display, imageLoadListener);
            imageView.setTag(R.string.KEY_OLD_IMG_URL, "");
        } else if (!imgUrl.equals(oldUrl)) {
            imageView.setImageBitmap(null);
            ImageUtil.getInstance().displayImage(imgUrl, imageView, width, height, type, display, imageLoadListener);
            imageView.setTag(R.string.KEY_OLD_IMG_URL, imgUrl);
        }
    }


    /**
     * Empties the internal list; onBindViewHolder and onClick both check for an empty list before
     * reading it.
     */
    public void clearLooks(){
        looks.clear();
        notifyDataSetChanged();
    }


    public void onFollowClick(boolean needConfirm,final Activity activity,final Account account,final int item_pos,final ImageView view_icon,final TextView view_name,final LinearLayout linearLayout) {
        // Returns without any change when there is no account or its aid is empty.
        if (account == null || TextUtils.isEmpty(account.getAid())) {
            return;
        }
        int currentFollowValue = account.getFollow();
        int newFollowValue = 0;
        int opType = 1;

        // The transitions 0→1 and 3→2 are follows (opType 1), applied at once. The transitions 1→0
        // and 2→3 are unfollows (opType 2), which go through the confirm dialog when needConfirm
        // is true. Values outside 0 to 3 do nothing.
        switch (currentFollowValue) {
            case 0:
                newFollowValue = 1;
                opType = 1;
                updateFollow(activity, account, newFollowValue, currentFollowValue, opType, item_pos,view_icon,view_name,linearLayout);
                break;
            case 1:
                newFollowValue = 0;
                opType = 2;
                if (needConfirm) {
                    showUnfollowDialog(activity, account, newFollowValue, currentFollowValue, opType, item_pos,view_icon,view_name,linearLayout);
                } else {
                    updateFollow(activity, account, newFollowValue, currentFollowValue, opType, item_pos,view_icon,view_name,linearLayout);
                }
                break;
            case 2:
                newFollowValue = 3;
                opType = 2;
                if (needConfirm) {
                    showUnfollowDialog(activity, account, newFollowValue, currentFollowValue, opType, item_pos,view_icon,view_name,linearLayout);
                } else {
                    updateFollow(activity, account, newFollowValue, currentFollowValue, opType, item_pos,view_icon,view_name,linearLayout);
                }
                break;
            case 3:
                newFollowValue = 2;
                opType = 1;
                updateFollow(activity, account, newFollowValue, currentFollowValue, opType, item_pos,view_icon,view_name,linearLayout);
                break;
            default:
                break;
        }
    }

    public void updateFollow(final Activity activity, final Account account, final int newFollowValue, final int currentFollowValue, int opType, final int item_pos, final ImageView view_icon, final TextView view_name,final LinearLayout linearLayout) {
        // The signed-in account is read first because its follow count is adjusted and saved
        // below.
        final Account accountSelf = AccountManager.getInstance().getAccount();
        // The new follow value is set before the request is sent, so the button can show it
        // without waiting for the server.
        account.setFollow(newFollowValue);
        ServerApiManager.getInstance().followAccount(account.getAid(), opType, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String data, YesError e) {
                // On error a toast shows the server's error text, the follow value goes back to
                // currentFollowValue and the button is redrawn. On success
                // LoginHelper.registerJPushTags runs.
                if (e != null) {
                    ToastUtil.showToast(activity, e.getErrorText());
                    account.setFollow(currentFollowValue);
                    looks.get(item_pos).setAccount(account);
                    updateFollowView(account, view_icon, view_name, linearLayout);
                } else {

                    LoginHelper loginHelper = new LoginHelper(activity);
                    loginHelper.registerJPushTags();
                }
            }
        });
        // Counts move by one in the direction of the change. A new value of 1 or 2 adds a fan to
        // the account and a follow to the signed-in user; 0 or 3 subtracts one from each.
        if (newFollowValue == 1 || newFollowValue == 2) {
            account.setFans_count(account.getFans_count() + 1);
            accountSelf.setFollow_count(accountSelf.getFollow_count() + 1);
        } else {
            account.setFans_count(account.getFans_count() - 1);
            accountSelf.setFollow_count(accountSelf.getFollow_count() - 1);
        }

        // The updated account is written back to the Look at item_pos, the signed-in account is
        // saved, and this card's button is redrawn.
        looks.get(item_pos).setAccount(account);
        AccountManager.getInstance().saveAccount(accountSelf);
        updateFollowView(account, view_icon, view_name, linearLayout);
    }

    public void showUnfollowDialog(final Activity activity, final Account account, final int newFollowValue, final int currentFollowValue, final int opType, final int item_pos, final ImageView view_icon, final TextView view_name, final LinearLayout linearLayout) {
        // The confirm button runs updateFollow with the values already computed by onFollowClick.
        // Cancel, a touch outside and a tap on the dialog content all dismiss it with no change.
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.stop_follow_dialog, null);
        dialog.setContentView(view);
        TextView stopFollowBtn = (TextView) dialog.findViewById(R.id.stop_follow_btn);
        TextView cancelTv = (TextView) dialog.findViewById(R.id.cancel);

        stopFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFollow(activity, account, newFollowValue, currentFollowValue, opType, item_pos,view_icon,view_name,linearLayout);
                dialog.cancel();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(true);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
        // The width is set after show() so the dialog window spans the full screen width.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = ApplicationManager.getInstance().getScreenWidth();
        dialog.getWindow().setAttributes(attributes);
    }


    public void toggleLike(Context context, Look look) {
        // The request sends the negation of isWant before the local flip below, so the request and
        // the local state name the same new value. The response is ignored.
        ServerApiManager.getInstance().wantLook(look.getId(), !look.isWant(), new HttpManager.IResponseListener<Integer>() {
            @Override
            public void onResult(Integer integer, YesError e) {

            }
        });
        // Logs a CLICK_PRAISED analytics event for every toggle, liking or unliking.
        MobclickAgent.onEvent(context, "CLICK_PRAISED");
        // The want count moves by one with the new state; for example, 10 becomes 11 on a like and
        // goes back to 10 on the next tap.
        look.setWant(!look.isWant());
        if (look.isWant()) {
            look.setWant_count(look.getWant_count() + 1);
        } else {
            look.setWant_count(look.getWant_count() - 1);
        }
    }


    /**
     * One holder per card, which is also the click listener for its child views and its tag cloud.
     * onClick and onTagClick therefore read the outer adapter's list and context.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,CollocationTagView.OnTagClickListener {

        /**
         * Set by onBindViewHolder and used by onClick to find the Look.
         */
        int position;
        /**
         * Filled by the content image's load callback and used as the share image; onClick falls
         * back to default_img1 while it is still null.
         */
        Bitmap cachedBitmap;


        ImageView contentImage;
        ImageView userIcon;
        TextView  userName;
        TextView createTime;
        LinearLayout attLayout;
        ImageView attImage;
        TextView attText;
        ImageView featuredImage;
        TextView praisedNum;
        ImageView heartImage;
        TextView praisedNumCopy;
        ImageView shareImage;
        CollocationTagView tagCloud;



        public MyViewHolder(View itemView) {
            super(itemView);

            contentImage = (ImageView)itemView.findViewById(R.id.id_content_img);
            userIcon = (ImageView)itemView.findViewById(R.id.user_icon);
            userName = (TextView)itemView.findViewById(R.id.user_name);
            createTime = (TextView)itemView.findViewById(R.id.creat_time);
            attLayout = (LinearLayout)itemView.findViewById(R.id.id_header_att_layout);
            attImage = (ImageView)itemView.findViewById(R.id.id_att_img);
            attText = (TextView)itemView.findViewById(R.id.id_look_att_tv);
            featuredImage = (ImageView)itemView.findViewById(R.id.id_edit_featured_img);
            praisedNum = (TextView)itemView.findViewById(R.id.id_id_praised_num);
            heartImage = (ImageView)itemView.findViewById(R.id.id_red_heart_img);
            praisedNumCopy = (TextView)itemView.findViewById(R.id.id_id_praised_num);
            shareImage = (ImageView)itemView.findViewById(R.id.id_share_img);
            tagCloud = (CollocationTagView)itemView.findViewById(R.id.id_tag_cloud_view);


            // Listeners are registered once per holder, not on every bind.
            userIcon.setOnClickListener(this);
            attLayout.setOnClickListener(this);
            contentImage.setOnClickListener(this);
            featuredImage.setOnClickListener(this);
            heartImage.setOnClickListener(this);
            shareImage.setOnClickListener(this);
            tagCloud.setOnTagClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // The guard runs before the look is read, so an empty or shorter list returns early.
            if(position < 0 || ListUtil.isEmpty(looks) || position >= looks.size()){
                return;
            }

            Look look = looks.get(position);
            Account account = look.getAccount();

            int id = view.getId();

            if(id == R.id.user_icon){
                AccountHelper.openUserHomePage((BaseActivity) context, account);
            }else if(id == R.id.id_header_att_layout){
                // Passes this holder's own follow views so the redraw after the follow change
                // lands on this card.
                onFollowClick(true, (BaseActivity) context, account, position,attImage,attText,attLayout);
            }else if(id == R.id.id_content_img){
                LookHelper.openDecorationDetail((BaseActivity) context,look,null);
            }else if(id == R.id.id_edit_featured_img){
                Intent intent = new Intent(context, SelectedListActivity.class);
                intent.putExtra("page_type", 1);
                context.startActivity(intent);
            }else if(id == R.id.id_red_heart_img){
                // Without a network the tap only shows a toast, leaving the like state and the
                // count unchanged.
                if (!NetWorkStatus.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context, R.string.network_not_available);
                    return;
                }
                toggleLike(context, look);
                //修改下面的点赞数和图标
                praisedNum.setText(NumberUtil.formatCount(look.getWant_count()));
                heartImage.setBackgroundResource(look.isWant() ? R.mipmap.look_icon_like_red : R.mipmap.look_icon_like);
            }else if(id == R.id.id_share_img){

                V2_SharePop sharePop = new V2_SharePop((BaseActivity) context);
                if (cachedBitmap == null) {
                    cachedBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.default_img1)).getBitmap();
                }
                sharePop.showLookSharePop(false, false, look, cachedBitmap);

            }
        }

        @Override
        public void onTagClick(Tag tag, int position) {
            // Opens the tag detail screen for the tapped tag, passing the Tag under Tag.KEY_TAG.
            Intent intent = new Intent(context, TagDetailActivity.class);
            intent.putExtra(Tag.KEY_TAG, tag);
            context.startActivity(intent);
        }
    }
}
