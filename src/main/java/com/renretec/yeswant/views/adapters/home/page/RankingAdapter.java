/*
 * Shows Look items as a three-column ranking list. Each cell gets a rank badge from its position,
 * the look's image, today's want count and a 3D marker. The cell size is computed when a holder is
 * created and reused by every bind. Images load through a local loadImage that skips reloading a
 * url the view already shows. Tapping an image opens the look's detail and passes the adapter's
 * fragment along.
 */
package com.renretec.yeswant.views.adapters.home.page;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

public class RankingAdapter extends CommonAdapter {

    /**
     * Both are set in createItemViewHolder, which runs for a holder before it is first bound.
     */
    int itemWidth;
    int itemHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.ranking_list_item;
    }

    public RankingAdapter(Fragment fragment, List items) {
        super(fragment, items);
    }

    public RankingAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Look look = (Look) items.get(position);
        ImageView imageView = holder.getView(R.id.content_img);
        TextView ranking_num = holder.getView(R.id.ranking_num);
        TextView ranking_want_num = holder.getView(R.id.ranking_want_num);
        // The rank is position + 1. Ranks 1 to 3 use medal backgrounds with no text, 4 to 9 use
        // icon4 with the number, 10 to 99 use icon5 with the number, and 100 or more hides the
        // badge. Clearing the text for the top three removes any number left by a recycled cell.
        int num = position + 1;
        ranking_num.setVisibility(View.VISIBLE);
        if (num == 1) {
            ranking_num.setBackgroundResource(R.mipmap.discover_icon_1);
            ranking_num.setText("");
        } else if (num == 2) {
            ranking_num.setBackgroundResource(R.mipmap.discover_icon_2);
            ranking_num.setText("");
        } else if (num == 3) {
            ranking_num.setBackgroundResource(R.mipmap.discover_icon_3);
            ranking_num.setText("");
        } else {
            if (num < 10) {
                ranking_num
                        .setBackgroundResource(R.mipmap.ranking_list_icon4);
                ranking_num.setText(num + "");
            } else if (num < 100) {
                ranking_num
                        .setBackgroundResource(R.mipmap.ranking_list_icon5);
                ranking_num.setText(num + "");
            } else {
                // The badge is set back to VISIBLE before these checks, so a recycled view that
                // was hidden here shows it again when it binds ranks under 100.
                ranking_num.setVisibility(View.GONE);
            }
        }
        // The layout params are changed in place without calling setLayoutParams, so they apply
        // when the view is next laid out.
        imageView.getLayoutParams().width = itemWidth;
        imageView.getLayoutParams().height = itemHeight;
        holder.bindClickListener(imageView, this);
        loadImage(look.getImage_url(), imageView, itemWidth, itemHeight, null);
        // Today's count gets a plus sign, e.g. 1500 gives "+1.5K" and 42 gives "+42".
        int wantCount = look.getToday_want_count();
        if (wantCount >= 1000) {
            DecimalFormat df = new DecimalFormat(".0");
            float num2 = (float) (wantCount / 1000.0);
            ranking_want_num.setText("+" + df.format(num2) + "K");
        } else {
            ranking_want_num.setText("+" + wantCount);
        }
        ImageView iv3DIcon = holder.getView(R.id.iv_3d_icon);
        // Set both ways so a recycled cell never keeps the 3D icon.
        if (!TextUtils.isEmpty(look.getPublish_type()) && "3D".equals(look.getPublish_type())) {
            iv3DIcon.setVisibility(View.VISIBLE);
        } else {
            iv3DIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The url tag is stored on the view, which lets rebinding the same url skip the reload and
     * avoid a blank flash. A null url still goes to the loader, which drops any pending load.
     */
    public void loadImage(String url, ImageView imageView, int width, int height, ImageLoadingListener listener) {
        // isRefresh ends up true exactly when the url is null or differs from the stored tag.
        // Clearing the bitmap first keeps the old picture from showing while the new one loads.
        boolean isRefresh = true;
        // Only reload when the view is not already showing this url
        if (url == null || !url.equals((String) imageView.getTag(R.string.KEY_OLD_IMG_URL))) {
            imageView.setImageBitmap(null);
            isRefresh = isRefresh && true;
        } else {
            isRefresh = isRefresh && false;
        }
        if (isRefresh) {
            ImageUtil.getInstance().displayImage(url, imageView, width, height, 1, ImageUtil.ITEM_IMAGE, listener);
            // The tag is updated only after a load is requested. A null url is stored as null, so
            // it is requested again on every bind.
            imageView.setTag(R.string.KEY_OLD_IMG_URL, url);
        }
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items)) {
            return;
        }
        Look look = (Look) items.get(position);
        switch (view.getId()) {
            case R.id.content_img:
                // The context must be an Activity for this cast.
                LookHelper.openDecorationDetail((Activity) context, look, null, fragment);
                break;
        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.createItemViewHolder(parent, viewType);
        // Recomputed on every holder creation from the screen width; a 1080 px screen gives 360 ×
        // 480.
        itemWidth = ApplicationManager.getInstance().getScreenWidth() / 3;
        itemHeight = itemWidth * 4 / 3;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
