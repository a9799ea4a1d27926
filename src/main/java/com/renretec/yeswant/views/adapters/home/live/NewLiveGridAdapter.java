/*
 * Binds Live records into a two-column grid of square tiles, each showing a cover, a live or
 * replay badge with a viewer count, and the intro text. createItemViewHolder sets the shared tile
 * size from the screen width, and bindItem applies that size to the cover and loads the image at
 * it. Root-view taps reach onItemClick, which hands the Live at the tapped position to the
 * listener set through setClickListener.
 */
package com.renretec.yeswant.views.adapters.home.live;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class NewLiveGridAdapter extends CommonAdapter {

    /**
     * Tile width in pixels, shared by all holders and recomputed each time a holder is created.
     */
    int itemWidth;
    int itemHeight;
    OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public NewLiveGridAdapter(Fragment context, List<Live> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_grid_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Live live = (Live) items.get(position);
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        ImageView iv_live = (ImageView) holder.getView(R.id.iv_live);
        TextView tv_live_title = (TextView) holder.getView(R.id.tv_live_title);

        // The size is reapplied on every bind. The cast assumes the cover's parent in
        // live_grid_item is a RelativeLayout.
        RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) iv_image.getLayoutParams());
        lp.width = itemWidth;
        lp.height = itemHeight;

        iv_image.setLayoutParams(lp);

        // Registers the row root so that taps arrive in onItemClick.
        holder.bindClickListener(holder.getRootView(), this);

        // The cover is loaded at the tile size, so it matches the layout size set just above.
        loadImage(live.getImage_url(), iv_image, itemWidth, itemHeight, 2, ImageUtil.COVER_OPTIONS);
        TextView tv_live_viewcount = (TextView) holder.getView(R.id.tv_live_viewcount);
        // Status 1 gives the live badge and current viewers, status 2 the replay badge and total
        // viewers; other values leave both views unchanged.
        if (live.getLive_status() == 1) {
            iv_live.setImageResource(R.mipmap.home_icon_livestatus);
            tv_live_viewcount.setText(live.getView_count() +"人正在观看");
        } else if (live.getLive_status() == 2) {
            iv_live.setImageResource(R.mipmap.home_icon_replay);
            tv_live_viewcount.setText(live.getView_count() + "人观看过");
        }
        tv_live_title.setText(live.getIntro());

    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        // Returns early when the holder has no position (-1) or the list is empty, so the listener
        // never receives a missing item.
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items)) {
            return;
        }
        Live live = (Live) items.get(position);
        if (clickListener != null) {
            clickListener.onItemClick(v, live);
        }

    }

    public interface OnClickListener {
        void onItemClick(View view, Live live);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.createItemViewHolder(parent, viewType);
        // Two columns: 36dp of spacing is subtracted before halving, for example (1080 - 108) / 2
        // = 486 px at density 3; integer division drops an odd pixel.
        itemWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 36)) / 2;
        itemHeight = itemWidth;
        return holder;
    }

}
