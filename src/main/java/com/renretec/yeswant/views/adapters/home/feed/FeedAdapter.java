/*
 * Feed adapter for Look posts shown in one, two or three columns. setspanCount fixes the column
 * count and the cell size, so it must be called before rows bind; until then both sizes are 0.
 * bindItem fills each row, and onItemClick handles taps on its buttons. onCreateViewHolder gives
 * every holder a GestureDetector, stored on its root view. The image's touch listener feeds that
 * detector, which opens the post on a single tap and toggles the like on a double tap. spanCount,
 * the cell size, isRankingList and mAccount are shared by all rows. items, context and fragment
 * come from CommonAdapter.
 */
package com.renretec.yeswant.views.adapters.home.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.ItemDetailActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.CommentHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.RotateAnimation;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.renretec.yeswant.views.post.ItemsControlLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends CommonAdapter<Look> {

    /**
     * Used as the post's author when a Look carries no account.
     */
    Account mAccount;
    int spanCount;
    private boolean enableRefresh;
    /**
     * When true, rows show a rank badge instead of the editor-choice icon.
     */
    boolean isRankingList;

    /**
     * The width is the screen width divided by the column count, and the height is 4/3 of that in
     * integer math. For example, a 1080 px screen gives 540 x 720 for two columns and 360 x 480
     * for three. Any other count leaves the previous width in place.
     */
    public void setspanCount(int spanCount) {
        this.spanCount = spanCount;
        if (spanCount == 1) {
            itemWith = ApplicationManager.getInstance().getScreenWidth();
        } else if (spanCount == 2) {
            itemWith = ApplicationManager.getInstance().getScreenWidth() / 2;
        } else if (spanCount == 3) {
            itemWith = ApplicationManager.getInstance().getScreenWidth() / 3;
        }
        itemHight = itemWith * 4 / 3;
    }

    public void setRankingList(boolean isRankingList) {
        this.isRankingList = isRankingList;
    }

    public FeedAdapter(Fragment fragment, List<Look> datas) {
        super(fragment, datas);
    }

    public FeedAdapter(Context context, List<Look> datas) {
        super(context, datas);
    }

    int itemWith;
    int itemHight;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_item;
    }

    public void setAccount(Account account) {
        this.mAccount = account;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Look look = items.get(position);

        RelativeLayout titleLayout = (RelativeLayout) holder.getView(R.id.title_layout);
        RelativeLayout footLayout = (RelativeLayout) holder.getView(R.id.foot_layout);
        ImageView contentImg = (ImageView) holder.getView(R.id.content_img);
        ImageView likeBtn1 = (ImageView) holder.getView(R.id.like_btn1);
        ImageView likeBtn2 = (ImageView) holder.getView(R.id.like_btn2);
        ImageView likeBtn3 = (ImageView) holder.getView(R.id.like_btn3);
        ItemsControlLayout itemsControlLayout = (ItemsControlLayout) holder.getView(R.id.items_control_layout);
        ImageView userIcon = (ImageView) holder.getView(R.id.user_icon);
        TextView userName = (TextView) holder.getView(R.id.user_name);
        TextView creatTime = (TextView) holder.getView(R.id.creat_time);

        RelativeLayout decorationArea = (RelativeLayout) holder.getView(R.id.decoration_area);
        ImageView commentBtn = (ImageView) holder.getView(R.id.comment_btn);
        ImageView otherBtn = (ImageView) holder.getView(R.id.other_btn);
        TextView likeCount = (TextView) holder.getView(R.id.like_count);
        TextView lookImageLikeCount = (TextView) holder.getView(R.id.look_image_like_count);
        ImageView editorChoiceIcon = (ImageView) holder.getView(R.id.editor_choice_icon);
        ImageView itemLine = (ImageView) holder.getView(R.id.item_line);
        ImageView imageItemBomtBg = (ImageView) holder.getView(R.id.image_item_bomt_bg);
        TextView rankingNum = (TextView) holder.getView(R.id.ranking_num);
        TextView browseNumber = (TextView) holder.getView(R.id.browse_number);
        browseNumber.setText(look.getView_count() + "");
        // Sizes the image area to the cell, then sets the params back so the new size is applied.
        decorationArea.getLayoutParams().width = itemWith;
        decorationArea.getLayoutParams().height = itemHight;
        decorationArea.setLayoutParams(decorationArea.getLayoutParams());

        List<Item> items = look.getItems();
        List<Item> itemsWithUnincludeBrand = new ArrayList<>();
        // The first loop removes products lacking a brand or category from the Look's own list. It
        // steps i back after each removal so the element that shifts into slot i is not skipped.
        // The second loop keeps only products whose brand id is neither empty nor "0". For
        // example, [A brand "12", B no brand, C brand "0"] drops B from the Look and shows only
        // [A].
        if (!ListUtil.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item.getBrand() == null || item.getCategory() == null) {//防止有的商品没有品牌
                    items.remove(item);
                    i--;
                }
            }
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (!"".equals(item.getBrand().getId()) && !"0".equals(item.getBrand().getId())) {
                    itemsWithUnincludeBrand.add(item);
                }
            }
        }
        itemsControlLayout.setItems(itemsWithUnincludeBrand);
        // A tap on either a product's content area or its edge button opens that product's detail
        // page.
        itemsControlLayout.setOnItemContentAreaViewClickListener(new ItemsControlLayout.OnItemViewClickListener() {
            @Override
            public void onItemClick(ItemsControlLayout.ItemView view, View button) {
                openItemDetail(view.getItem());
            }
        });
        itemsControlLayout.setOnItemEdgeButtonViewClickListener(new ItemsControlLayout.OnItemViewClickListener() {
            @Override
            public void onItemClick(ItemsControlLayout.ItemView view, View button) {
                openItemDetail(view.getItem());
            }
        });
        if (spanCount == 1) {
            itemLine.setVisibility(View.VISIBLE);
        } else {
            itemLine.setVisibility(View.GONE);
        }

        Account account = look.getAccount();
        if (account == null) {
            account = mAccount;
        }
        // The rank is position + 1. Ranks 1 to 3 each get their own badge, 4 to 9 share icon4, and
        // 10 to 99 share icon5. From 100 up the number is hidden and the editor-choice icon
        // behaves as in a normal feed. For example, position 42 shows "43" on icon5.
        int rankPosition = position;
        int rank = rankPosition + 1;
        if (isRankingList) {
            rankingNum.setText(rankPosition + 1 + "");
            rankingNum.setVisibility(View.VISIBLE);
            editorChoiceIcon.setVisibility(View.GONE);
            if (rank == 1) {
                rankingNum.setBackgroundResource(R.mipmap.ranking_list_icon1);
            } else if (rank == 2) {
                rankingNum.setBackgroundResource(R.mipmap.ranking_list_icon2);
            } else if (rank == 3) {
                rankingNum.setBackgroundResource(R.mipmap.ranking_list_icon3);
            } else if (rank < 10) {
                rankingNum.setBackgroundResource(R.mipmap.ranking_list_icon4);
            } else if (rank < 100) {
                rankingNum.setBackgroundResource(R.mipmap.ranking_list_icon5);
            } else {
                editorChoiceIcon.setVisibility(look.isEditor_choice() ? View.VISIBLE : View.GONE);
                rankingNum.setVisibility(View.GONE);
            }
        } else {
            rankingNum.setVisibility(View.GONE);
            editorChoiceIcon.setVisibility(look.isEditor_choice() ? View.VISIBLE : View.GONE);
        }

        contentImg.getLayoutParams().width = itemWith;
        contentImg.getLayoutParams().height = itemHight;
        loadImage(look.getImage_url(), contentImg, itemWith, itemHight, 1, ImageUtil.IMAGE_OPTIONS_LOOK);
        if (account != null) {
            // The author's photo is loaded at 25 dp converted to pixels.
            loadImage(account.getPhoto(), userIcon, DensityUtils.dp2px(context, 25), 0, 0, ImageUtil.IMAGE_OPTIONS_USER);
            userName.setText(account.getNickname());
        }
        creatTime.setText(DateUtil.formatDate(context, look.getCreated_at()));

        // The big, normal and small like icons all reflect the current want state of the post.
        likeBtn1.setBackgroundResource(look.isWant() ? R.mipmap.look_foot_icon3_pressed_big : R.mipmap.look_foot_icon3_normal_big);
        likeBtn2.setBackgroundResource(look.isWant() ? R.mipmap.look_foot_icon3_pressed : R.mipmap.look_foot_icon3_normal);
        likeBtn3.setBackgroundResource(look.isWant() ? R.mipmap.look_foot_icon3_pressed_small : R.mipmap.look_foot_icon3_normal_small);
        int wantCount = look.getWant_count();
        // Counts from 1000 up become one decimal plus "K". For example, 1530 gives 1.53, formatted
        // as "1.5K", and 12345 gives "12.3K". Below 1000 the raw number is shown. The overlay
        // count on the image is only written in the two-column layout.
        if (wantCount >= 1000) {
            float exam = (float) (wantCount / 1000.0);
            DecimalFormat df = new DecimalFormat(".0");
            likeCount.setText(df.format(exam) + "K");
            if (spanCount == 2) {
                lookImageLikeCount.setText(df.format(exam) + "K");
            }
        } else {
            likeCount.setText(wantCount + "");
            if (spanCount == 2) {
                lookImageLikeCount.setText(wantCount + "");
            }
        }
        // These taps reach this adapter's onItemClick.
        holder.bindClickListener(userIcon, this);
        holder.bindClickListener(likeBtn1, this);
        holder.bindClickListener(likeBtn2, this);
        holder.bindClickListener(commentBtn, this);
        holder.bindClickListener(otherBtn, this);

        // Touches on the image go to the holder's GestureDetector, which onCreateViewHolder stored
        // on the root view. Its result decides whether the touch is consumed, so single and double
        // taps are recognised there and not by a plain click listener.
        contentImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return ((GestureDetector) holder.getRootView().getTag(R.string.feed_holder_key)).onTouchEvent(motionEvent);
            }
        });


        // One column shows the title, the footer, and the product strip when there are products to
        // show. Two columns trade those for the small like icon, the overlay count and the bottom
        // shade. Three columns hide every overlay.
        if (spanCount == 1) {//如果两列或者三列就隐藏热门单品图片
            lookImageLikeCount.setVisibility(View.GONE);
            if (ListUtil.isEmpty(itemsWithUnincludeBrand)) {
                itemsControlLayout.setVisibility(View.GONE);
            } else {
                itemsControlLayout.setVisibility(View.VISIBLE);
            }
            likeBtn3.setVisibility(View.GONE);
            imageItemBomtBg.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            footLayout.setVisibility(View.VISIBLE);
        } else if (spanCount == 2) {
            itemsControlLayout.setVisibility(View.GONE);
            lookImageLikeCount.setBackgroundResource(0);
            lookImageLikeCount.setTextSize(12);
            lookImageLikeCount.setVisibility(View.VISIBLE);
            likeBtn3.setVisibility(View.VISIBLE);
            imageItemBomtBg.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            lookImageLikeCount.setVisibility(View.VISIBLE);
            footLayout.setVisibility(View.GONE);
        } else if (spanCount == 3) {
            itemsControlLayout.setVisibility(View.GONE);
            lookImageLikeCount.setBackgroundResource(0);
            lookImageLikeCount.setTextSize(12);
            likeBtn3.setVisibility(View.GONE);
            imageItemBomtBg.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            lookImageLikeCount.setVisibility(View.GONE);
            footLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        // A negative position means the holder is no longer bound, so the tap is ignored.
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items)) {
            return;
        }
        Look look = items.get(position);
        Account account = look.getAccount();
        switch (v.getId()) {
            case R.id.comment_btn:
                // Visitors are sent to login instead of the chat room, which needs context to be a
                // BaseActivity.
                if (ApplicationManager.getInstance().isVisitor()) {
                    ((BaseActivity) context).redirectToLogin();
                } else {
                    CommentHelper.openChatRoom(context, look);
                }
                break;
            case R.id.other_btn:
                V2_SharePop sharePop = new V2_SharePop((Activity) context);
                ImageView contentImg = (ImageView) ((ViewHolder) holder).getView(R.id.content_img);
                // Renders the post image into its drawing cache and shares that bitmap along with
                // the look.
                contentImg.setDrawingCacheEnabled(true);
                contentImg.buildDrawingCache();
                Bitmap shareBitmap = contentImg.getDrawingCache();//获取imageview的视图的Bitmap，则是整个图片的Bitmap
                sharePop.showShareDemandPop(false, look, shareBitmap);
                break;
            case R.id.user_icon:
                if (account != null) {
                    AccountHelper.openUserHomePage((Activity) context, account);
                }
                break;
            case R.id.like_btn2:
                // Visitors are sent to login, and the like is not toggled.
                if (ApplicationManager.getInstance().isVisitor()) {
                    ((BaseActivity) context).redirectToLogin();
                    break;
                }
                ImageView imageView = (ImageView) v;
                LookHelper.toggleWant(context, look);
                final TextView likeCount = (TextView) ((ViewHolder) holder).getView(R.id.like_count);
                enableRefresh = true;
                // The like count rotates about its own centre.
                final float cX = likeCount.getWidth() / 2.0f;
                final float cY = likeCount.getHeight() / 2.0f;
                RotateAnimation rotateAnim = new RotateAnimation(cX, cY, false);
                if (rotateAnim != null) {
                    rotateAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                        @Override
                        public void interpolatedTime(float interpolatedTime) {
                            enableRefresh = false;
                        }
                    });
                    rotateAnim.setFillAfter(true);
                    likeCount.startAnimation(rotateAnim);
                }
                // The button icon is read back from look.isWant() right after toggleWant, so it
                // reflects whatever state toggleWant left.
                imageView.setBackgroundResource(look.isWant() ? R.mipmap.look_foot_icon3_pressed : R.mipmap.look_foot_icon3_normal);
                // Rebinds every row, so the like count text and all three icons are rebuilt from
                // the new state.
                notifyDataSetChanged();
                break;
            case R.id.content_img:
                // The fragment is passed along with the activity to open the post detail.
                LookHelper.openDecorationDetail((Activity) context, look, null, fragment);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own GestureDetector, saved under feed_holder_key, where the touch
        // listener set in bindItem looks it up. The listener holds the holder and not a position,
        // so it always acts on the post the row currently shows.
        ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewType);
        GestureDetector gestureScanner = new GestureDetector(context, new GestureListener(holder));
        holder.getRootView().setTag(R.string.feed_holder_key, gestureScanner);
        return holder;
    }

    private void openItemDetail(Item item) {
        Intent intent = new Intent(context, ItemDetailActivity.class);
        intent.putExtra("KEY_ITEM", item);
        context.startActivity(intent);
    }

    /**
     * Turns gestures on a row's image into actions on the post that the held row shows at gesture
     * time.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        ViewHolder mHolder;

        public GestureListener(ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Claiming the down event keeps the detector receiving the rest of the gesture, which
            // it needs in order to report taps and double taps.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean flag = false;
            // Double tap to like works only in the two-column layout, on a row that still has its
            // adapter position.
            if (spanCount != 1 && spanCount != 3 && mHolder.getAdapterPosition() >= 0) {//单列或者三列时双击图片不触发喜欢
                // Fetches the three like icons and the post, and shows the big icon for the pop
                // animation.
                final ImageView likeBtn3 = (ImageView) mHolder.getView(R.id.like_btn3);
                final ImageView likeBtn2 = (ImageView) mHolder.getView(R.id.like_btn2);
                final ImageView likeBtn1 = (ImageView) mHolder.getView(R.id.like_btn1);
                final Look mLook = items.get(mHolder.getAdapterPosition());
                likeBtn1.setVisibility(View.VISIBLE);
                // Grows the big icon from nothing to 1.4 times its size around its centre over 300
                // ms.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.4f, 0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // When the pop starts, it logs the double-tap event and calls toggleWant.
                        // It then sets all three icons from the post's new want state and rebinds
                        // the list.
                        MobclickAgent.onEvent(context, "FEED_DOUBLE_CLICK_LIKE");
                        LookHelper.toggleWant(context, mLook);
                        likeBtn1.setBackgroundResource(mLook.isWant() ? R.mipmap.look_foot_icon3_pressed_big : R.mipmap.look_foot_icon3_normal_big);
                        likeBtn2.setBackgroundResource(mLook.isWant() ? R.mipmap.look_foot_icon3_pressed : R.mipmap.look_foot_icon3_normal);
                        likeBtn3.setBackgroundResource(mLook.isWant() ? R.mipmap.look_foot_icon3_pressed_small : R.mipmap.look_foot_icon3_normal_small);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The big heart stays 500 ms more, without holding up the UI thread.
                        likeBtn1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                likeBtn1.setVisibility(View.GONE);
                            }
                        }, 500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Attaches the animation to the just-shown big icon so it plays when that view is
                // next drawn.
                likeBtn1.setAnimation(scaleAnimation);
                flag = true;
            }
            // Returns true only when the double tap was handled as a like.
            return flag;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A holder being removed or rebound has no adapter position and opens nothing.
            if (!ListUtil.isEmpty(items) && mHolder.getAdapterPosition() >= 0) {
                Look mLook = items.get(mHolder.getAdapterPosition());
                // Opens the post detail with the current activity and fragment.
                LookHelper.openDecorationDetail((Activity) context, mLook, null, fragment);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // Adds nothing to the default tap-up handling.
            return super.onSingleTapUp(motionEvent);
        }
    }
}
