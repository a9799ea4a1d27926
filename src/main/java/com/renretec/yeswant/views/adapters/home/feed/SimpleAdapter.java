/*
 * Binds a list of looks to rows of a feed grid whose cell size and visible parts depend on a span
 * count of one, two or three. The host sets the span count, which fixes each cell's width and a
 * 3:4 height, then rows are bound from the shared look list. Taps on a row's image go through a
 * gesture detector stored on the row view, so a single tap opens the look's detail and a double
 * tap in the two-column grid toggles the want state. Buttons route through one click handler that
 * finds its row from the view tag. handleReponse fills the list page by page.
 */
package com.renretec.yeswant.views.adapters.home.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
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
import com.renretec.yeswant.common.error.YesError;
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
import com.renretec.yeswant.views.post.ItemsControlLayout;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SimpleAdapter extends UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder>
        implements View.OnClickListener {

    /**
     * Holds the caller's list reference once the constructor runs, so clear(), handleReponse() and
     * swaps change the caller's list too, and getDatas() hands the same list back.
     */
    private List<Look> mLooks = new ArrayList<>();
    /**
     * Set only by setspanCount(); until then it and the two sizes below stay 0.
     */
    int spanCount;
    int itemWith;
    int itemHight;
    public Context mContext;

    /**
     * Empties the shared list and redraws every row.
     */
    public void clear() {
        mLooks.clear();
        notifyDataSetChanged();
    }

    public SimpleAdapter(Context context, List<Look> looks) {
        mLooks = looks;
        mContext = context;

        // getItemId() returns the position, so the ids follow the slot rather than the look in it.
        setHasStableIds(true);
    }

    /**
     * Width is the screen width split by the span, and height is four thirds of that. For a 1080
     * px screen and span 2, the width is 540 and the height is 720. Any span other than 1, 2 or 3
     * keeps the previous width.
     */
    public void setspanCount(int spn) {
        spanCount = spn;

        if (spanCount == 1) {
            itemWith = ApplicationManager.getInstance().getScreenWidth();
        } else if (spanCount == 2) {
            itemWith = ApplicationManager.getInstance().getScreenWidth() / 2;
        } else if (spanCount == 3) {
            itemWith = ApplicationManager.getInstance().getScreenWidth() / 3;
        }
        // Multiplying before dividing keeps precision in integer math: 540*4 = 2160, and 2160/3 =
        // 720.
        itemHight = (itemWith * 4) / 3;

        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every new row is built as a full item with all child views looked up, and gets its own
        // detector bound to this holder.
        View v = LayoutInflater.from(mContext).inflate(R.layout.feed_list_item_boday, parent, false);
        final SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(v, true);

        // The detector is stored on the item view so the image touch listener can reach it
        GestureDetector mGestureScanner = new GestureDetector(mContext, new GestureListener(holder));
        holder.itemView.setTag(R.string.feed_holder_key, mGestureScanner);
        return holder;
    }

    /**
     * Turns raw touches on a row's image into a single-tap or double-tap action for the holder it
     * was built with. Because holders are recycled, it reads the current adapter position at each
     * gesture rather than a stored one.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        SimpleAdapterViewHolder mHolder;
        public GestureListener(SimpleAdapterViewHolder holder) {
            mHolder = holder;
        }
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here makes the detector report the down event as handled, so the
            // touch listener keeps receiving the rest of the gesture and taps can be recognised.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double-tap liking is limited to the two-column grid and to a row that still has its
            // adapter position. Returning false otherwise lets the event go unhandled.
            if (spanCount == 1 || spanCount == 3 || mHolder.getAdapterPosition() < 0) {
                return false;
            }
            // lookAt() skips the header slot, so this is the look shown in this row.
            final Look mLook = lookAt(mHolder.getAdapterPosition());
            mHolder.likeBtn1.setVisibility(View.VISIBLE);
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0, 1.4f,//x开始和结束位置
                    0, 1.4f,//y开始和结束位置
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The toggle runs when the pop animation starts, so the icons below already
                    // reflect the new want state while the heart grows.
                    MobclickAgent.onEvent(mContext, "FEED_DOUBLE_CLICK_LIKE");
                    LookHelper.toggleWant(mContext, mLook);
                    mHolder.likeBtn1.setBackgroundResource(mLook.isWant() ? R.mipmap.look_foot_icon3_pressed_big : R.mipmap.look_foot_icon3_normal_big);
                    mHolder. likeBtn2.setBackgroundResource(mLook.isWant() ? R.mipmap.look_foot_icon3_pressed : R.mipmap.look_foot_icon3_normal);
                    mHolder.likeBtn3.setBackgroundResource(mLook.isWant() ? R.mipmap.look_foot_icon3_pressed_small : R.mipmap.look_foot_icon3_normal_small);
                    // Rebinding every row refreshes the counts and icons that onBindViewHolder
                    // derives from the look.
                    SimpleAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The big heart stays at full size for half a second after the 300 ms scale,
                    // then is hidden until the next double tap.
                    mHolder.likeBtn1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHolder.likeBtn1.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            });
            // The animation is attached to the big heart, which was made visible just above.
            mHolder.likeBtn1.setAnimation(scaleAnimation);

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap fires only once the double-tap window has passed, so a double
            // tap never also opens the detail page.
            if (!ListUtil.isEmpty(mLooks) && mHolder.getAdapterPosition() >= 0) {
                final Look mLook = lookAt(mHolder.getAdapterPosition());
                LookHelper.openDecorationDetail((Activity) mContext, mLook, null);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    public class SimpleAdapterViewHolder extends UltimateRecyclerviewViewHolder {
        ImageView contentImg, editorChoiceIcon;
        RelativeLayout footLayout, decorationArea;
        TextView rankingNum, likeCount, browseNumber, lookImageLikeCount;
        ImageView commentBtn, otherBtn, likeBtn1, likeBtn2, likeBtn3, imageItemBomtBg, itemLine;
        ItemsControlLayout itemsControlLayout;

        /**
         * The flag decides whether child views are looked up; both creation paths here pass true.
         */
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                footLayout = (RelativeLayout) itemView.findViewById(R.id.foot_layout);
                contentImg = (ImageView) itemView.findViewById(R.id.content_img);
                likeBtn1 = (ImageView) itemView.findViewById(R.id.like_btn1);
                likeBtn2 = (ImageView) itemView.findViewById(R.id.like_btn2);
                likeBtn3 = (ImageView) itemView.findViewById(R.id.like_btn3);
                browseNumber = (TextView) itemView.findViewById(R.id.browse_number);
                decorationArea = (RelativeLayout) itemView.findViewById(R.id.decoration_area);
                itemsControlLayout = (ItemsControlLayout) itemView.findViewById(R.id.items_control_layout);
                editorChoiceIcon = (ImageView) itemView.findViewById(R.id.editor_choice_icon);
                commentBtn = (ImageView) itemView.findViewById(R.id.comment_btn);
                otherBtn = (ImageView) itemView.findViewById(R.id.other_btn);
                likeCount = (TextView) itemView.findViewById(R.id.like_count);
                itemLine = (ImageView) itemView.findViewById(R.id.item_line);
                imageItemBomtBg = (ImageView) itemView.findViewById(R.id.image_item_bomt_bg);
                rankingNum = (TextView) itemView.findViewById(R.id.ranking_num);
                lookImageLikeCount = (TextView) itemView.findViewById(R.id.look_image_like_count);
            }
        }

        /**
         * Grey while the library marks the row selected, and cleared back to transparent when it
         * is released.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    /**
     * The library calls this for views it inflates itself; they are treated as full item rows.
     */
    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts looks only; the header slot is not included.
        return mLooks.size();
    }

    public List<Look> getDatas() {
        return mLooks;
    }


    /**
     * The item is passed under "KEY_ITEM" as an intent extra.
     */
    private void openItemDetail(Item item) {
        Intent intent = new Intent(mContext, ItemDetailActivity.class);
        intent.putExtra("KEY_ITEM", item);
        mContext.startActivity(intent);
    }


    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {

        // Adapter positions are accepted only when they map into mLooks. With a custom header the
        // valid range is 1..size, and without one it is 0..size-1. Position 0 is rejected while a
        // header is present, and the header slot is skipped when reading mLooks.
        if (position < getItemCount() && (customHeaderView != null ? position <= mLooks.size() : position < mLooks.size()) && (customHeaderView == null || position > 0)) {
            final Look mLook = lookAt(position);
            holder.rankingNum.setVisibility(View.GONE);
            // Concatenation turns the view count into text.
            holder.browseNumber.setText(mLook.getView_count() + "");
            // The divider line shows only in the single-column list.
            holder.itemLine.setVisibility(spanCount == 1 ? View.VISIBLE : View.GONE);
            // The image is sized to the cell computed in setspanCount(), and the loader is asked
            // for an image of that same size.
            holder.contentImg.getLayoutParams().width = itemWith;
            holder.contentImg.getLayoutParams().height = itemHight;
            ImageUtil.getInstance().displayImage(mLook.getImage_url(), holder.contentImg, itemWith, itemHight);
            // The holder is tagged on the image so onClick() can recover the row; the touch
            // listener below uses the detector saved on the row view in onCreateViewHolder().
            holder.contentImg.setOnClickListener(this);
            holder.contentImg.setTag(holder);
            holder.editorChoiceIcon.setVisibility(mLook.isEditor_choice() ? View.VISIBLE : View.GONE);
            holder.contentImg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    GestureDetector mGestureScanner = (GestureDetector) holder.itemView.getTag(R.string.feed_holder_key);
                    return mGestureScanner.onTouchEvent(motionEvent);
                }
            });

            holder.decorationArea.getLayoutParams().width = itemWith;
            holder.decorationArea.getLayoutParams().height = itemHight;
            // Setting the params back asks the layout to apply the new width and height.
            holder.decorationArea.setLayoutParams(holder.decorationArea.getLayoutParams());
            List<Item> items = mLook.getItems();
            List<Item> itemsWithUnincludeBrand = new ArrayList<Item>();
            // Items with no brand or no category are removed from the look's own list. The i--
            // undoes the index step after a removal: for [A without brand, B], A is removed at
            // i=0, i goes to -1 and then 0, and B is read next.
            if (!ListUtil.isEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    Item item = items.get(i);
                    if (item.getBrand() == null || item.getCategory() == null) {
                        items.remove(item);
                        i--;
                    }
                }
                // Every item left has a brand, so getBrand() is not null here. Items whose brand
                // id is "" or "0" are left out of what the overlay shows.
                for (int i = 0; i < items.size(); i++) {
                    Item item = items.get(i);
                    if (!"".equals(item.getBrand().getId()) && !"0".equals(item.getBrand().getId())) {
                        itemsWithUnincludeBrand.add(item);
                    }
                }
            }
            // Reset to visible on each bind because a recycled row may have been hidden before;
            // the span branches below may hide it again.
            holder.itemsControlLayout.setVisibility(View.VISIBLE);


            holder.itemsControlLayout.setItems(itemsWithUnincludeBrand);
            holder.itemsControlLayout.setOnItemContentAreaViewClickListener(new ItemsControlLayout.OnItemViewClickListener() {
                @Override
                public void onItemClick(ItemsControlLayout.ItemView itemView, View view) {
                    openItemDetail(itemView.getItem());
                }
            });//ItemContentAreaView点击事件
            holder.itemsControlLayout.setOnItemEdgeButtonViewClickListener(new ItemsControlLayout.OnItemViewClickListener() {
                @Override
                public void onItemClick(ItemsControlLayout.ItemView itemView, View view) {
                    openItemDetail(itemView.getItem());
                }
            });//ItemEdgeButtonView点击事件
// 设置 WantCount
            int wantCount = mLook.getWant_count();
            if (wantCount >= 1000) {
                float exam = (float) (wantCount / 1000.0);
                DecimalFormat df = new DecimalFormat(".0");
                holder.likeCount.setText(df.format(exam) + "K");
                // The overlay count on the image is written only in the two-column grid, where
                // that view is shown.
                if (spanCount == 2) {
                    holder.lookImageLikeCount.setText(df.format(exam) + "K");
                }
            } else {
                holder.likeCount.setText(wantCount + "");
                if (spanCount == 2) {
                    holder.lookImageLikeCount.setText(wantCount + "");
                }
            }
            // The three heart sizes all show the current want state, so a recycled row never keeps
            // another look's state.
            holder.likeBtn1.setBackgroundResource(mLook.isWant() ? R.mipmap.look_foot_icon3_pressed_big : R.mipmap.look_foot_icon3_normal_big);
            holder.likeBtn2.setBackgroundResource(mLook.isWant() ? R.mipmap.look_foot_icon3_pressed : R.mipmap.look_foot_icon3_normal);
            holder.likeBtn3.setBackgroundResource(mLook.isWant() ? R.mipmap.look_foot_icon3_pressed_small : R.mipmap.look_foot_icon3_normal_small);
            // The single column shows the item overlay when it has items, plus the footer. The
            // two-column grid hides both and shows the count and small heart over the image
            // instead. Span 3 changes none of these views, so they keep the state set earlier in
            // this bind or by a previous bind.
            if (spanCount == 1) {
                if (ListUtil.isEmpty(itemsWithUnincludeBrand)) {
                    holder.itemsControlLayout.setVisibility(View.GONE);
                } else {
                    holder.itemsControlLayout.setVisibility(View.VISIBLE);
                }
                holder.lookImageLikeCount.setVisibility(View.GONE);
                holder.likeBtn3.setVisibility(View.GONE);
                holder.imageItemBomtBg.setVisibility(View.GONE);
                holder.footLayout.setVisibility(View.VISIBLE);
            } else if (spanCount == 2) {

                holder.itemsControlLayout.setVisibility(View.GONE);
                holder.lookImageLikeCount.setBackgroundResource(0);
                holder.lookImageLikeCount.setTextSize(12f);
                holder.lookImageLikeCount.setVisibility(View.VISIBLE);
                holder.likeBtn3.setVisibility(View.VISIBLE);
                holder.imageItemBomtBg.setVisibility(View.VISIBLE);
                holder.footLayout.setVisibility(View.GONE);
            }
            // likeBtn3 is tagged but gets no click listener, so only the other buttons reach
            // onClick().
            holder.likeBtn1.setTag(holder);
            holder.likeBtn2.setTag(holder);
            holder.likeBtn3.setTag(holder);
            holder.commentBtn.setTag(holder);
            holder.otherBtn.setTag(holder);
            holder.likeBtn1.setOnClickListener(this);
            holder.likeBtn2.setOnClickListener(this);
            holder.commentBtn.setOnClickListener(this);
            holder.otherBtn.setOnClickListener(this);
        }
    }

    /**
     * True from a heart tap until the rotate animation first reports progress.
     */
    private boolean enableRefresh;

    @Override
    public void onClick(View view) {
        // Every view routed here was tagged with its row holder during binding.
        SimpleAdapterViewHolder holder = (SimpleAdapterViewHolder) view.getTag();
        // A holder being removed or rebound has no adapter position; its tap is ignored.
        if (holder.getAdapterPosition() < 0) return;
        // Resolved at tap time, so a row that moved still acts on the look it now shows.
        final Look look = lookAt(holder.getAdapterPosition());
        final Account account = look.getAccount();
        switch (view.getId()) {
            case R.id.content_img:
                LookHelper.openDecorationDetail((Activity) mContext, look, null);
                break;
            case R.id.like_btn2:
                // The rotation turns the like count around its own centre, half its width and
                // height, and keeps its final frame.
                enableRefresh = true;
                float cX = holder.likeCount.getWidth() / 2f;
                float cY = holder.likeCount.getHeight() / 2f;
                RotateAnimation rotateAnim = new RotateAnimation(cX, cY, false);
                if (rotateAnim != null) {
                    rotateAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                        @Override
                        public void interpolatedTime(float interpolatedTime) {
                            enableRefresh = false;
                        }
                    });
                    rotateAnim.setFillAfter(true);
                    holder.likeCount.startAnimation(rotateAnim);
                    rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                // The want toggle runs at once, while the count is still turning.
                LookHelper.toggleWant(mContext, look);
                break;
            // These are the header's avatar and name views; a look with no account opens nothing.
            case R.id.user_name:
            case R.id.user_icon:
                if (account != null) {
                    AccountHelper.openUserHomePage((Activity) mContext, account);
                }
                break;
            // Visitors are sent to login instead of the comment room.
            case R.id.comment_btn:
                if (ApplicationManager.getInstance().isVisitor()) {
                    ((BaseActivity) mContext).redirectToLogin();
                } else {
                    CommentHelper.openChatRoom(mContext, look);
                }
                break;
            case R.id.other_btn:
                V2_SharePop mSharePop = new V2_SharePop((Activity) mContext);
                final SimpleAdapterViewHolder sHolder = holder;
                // Builds the image view's drawing cache, and that bitmap is handed to the share
                // popup with the look.
                sHolder.contentImg.setDrawingCacheEnabled(true);
                sHolder.contentImg.buildDrawingCache();
                Bitmap shareBitmap = sHolder.contentImg.getDrawingCache();
                mSharePop.showShareDemandPop(false, look, shareBitmap);
                break;
            default:
                break;
        }
    }

    /**
     * These three pass straight to the base adapter.
     */
    @Override
    public void toggleSelection(int pos) {
        super.toggleSelection(pos);
    }

    @Override
    public void setSelected(int pos) {
        super.setSelected(pos);
    }

    @Override
    public void clearSelection(int pos) {
        super.clearSelection(pos);
    }

    /**
     * Swaps entries of the shared list through the base adapter's helper.
     */
    public void swapPositions(int from, int to) {
        swapPositions(mLooks, from, to);
    }

    /**
     * Each position gets its own header id, so each row gets its own header.
     */
    @Override
    public long generateHeaderId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.feed_list_item_header, viewGroup, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // In the two-column grid the header is hidden entirely, and shown again in the other
        // layouts. The title layout is also set to GONE further down.
        viewHolder.itemView.setVisibility(spanCount == 2 ? View.GONE : View.VISIBLE);
        // The header reads the look at its raw position, with no header-slot offset.
        Look mLook = mLooks.get(position);
        RelativeLayout tl = (RelativeLayout) viewHolder.itemView.findViewById(R.id.title_layout);
        // The holder is tagged on the title layout and the avatar so onClick() can read the tag
        // from them.
        tl.setTag(viewHolder);
        ImageView iv = (ImageView) viewHolder.itemView.findViewById(R.id.user_icon);
        TextView un = (TextView) viewHolder.itemView.findViewById(R.id.user_name);
        TextView ct = (TextView) viewHolder.itemView.findViewById(R.id.creat_time);

        final Account account = mLook.getAccount();
        iv.setOnClickListener(this);
        un.setOnClickListener(this);
        iv.setTag(viewHolder);
        if (account != null) {
            ImageUtil.getInstance().displayImage(account.getPhoto(), iv, ImageUtil.IMAGE_OPTIONS_USER, DensityUtils.dp2px(mContext, 25));
            un.setText(account.getNickname());
        }
        // DateUtil formats the look's creation time against the context.
        ct.setText(DateUtil.formatDate(mContext, mLook.getCreated_at()));
        if (spanCount == 1) {
            tl.setVisibility(View.VISIBLE);
        } else if (spanCount == 2) {
            tl.setVisibility(View.GONE);
        }
    }

    /**
     * The data is swapped before the base class runs, so the list already matches when the move is
     * reported.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        swapPositions(fromPosition, toPosition);
        super.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        super.onItemDismiss(position);
    }

    /**
     * Merges one page of looks into the list and returns false when the response has nothing. With
     * an error, a non-empty response is still appended and the list is never cleared. Without an
     * error, page 1 clears the list first. It does not notify the adapter itself.
     */
    public boolean handleReponse(List<Look> response, int page, YesError error) {
        boolean handlSuccess = true;
        if (error != null) {
            if (!ListUtil.isEmpty(response)) {
                mLooks.addAll(response);
                handlSuccess = true;
            } else {
                handlSuccess = false;
            }
        } else {
            // Without an error, an empty page 1 leaves the list empty and returns false.
            if (page == 1) {
                mLooks.clear();
            }
            if (!ListUtil.isEmpty(response)) {
                mLooks.addAll(response);
                handlSuccess = true;
            } else {
                handlSuccess = false;
            }
        }
        return handlSuccess;
    }

    /** The look at an adapter position, past the header slot when there is one. */
    private Look lookAt(int position) {
        // With a header, adapter position 3 reads index 2; without one it reads index 3.
        return mLooks.get(customHeaderView != null ? position - 1 : position);
    }

    /**
     * The position itself is the stable id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the look's id at an adapter position, skipping the header slot, or null when the
     * position is past the list's end.
     */
    public String getItem(int position) {
        if (customHeaderView != null) {
            position--;
        }
        return position < mLooks.size() ? mLooks.get(position).getId() : null;
    }
}
