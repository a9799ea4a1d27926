/*
 * Shows a grid of local photos with a camera tile at position 0, so adapter position n maps to
 * items.get(n - 1) and getItemCount is the item count plus one. Each tile is sized to a quarter of
 * the screen width when its holder is created. Taps go to an optional listener with the adapter
 * position, which includes the camera offset. setSelectedPosition stores a selected position and
 * asks for the old and new tiles to be rebound.
 */
package com.renretec.yeswant.views.adapters.post;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.PhotoInfo;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class LocalPhotosAdapter extends CommonAdapter {
    /**
     * Null until set; taps are not reported before then.
     */
    private OnItemClickListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_handle_image_adapter_item;
    }

    /**
     * This is an adapter position, not an item index: 1 is the first photo because 0 is the camera
     * tile.
     */
    private int selectedPosition = 1;

    public LocalPhotosAdapter(Context context, List items) {
        super(context, items);
    }

    public LocalPhotosAdapter(Fragment owner, List items) {
        super(owner, items);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.photo);
        if (position == 0) {
            // The camera tile comes from a bundled resource, so nothing is loaded for it.
            imageView.setImageResource(R.mipmap.post_camera_item_img);
        } else {
            // position 0 is the camera entry, so photos are shifted by one
            PhotoInfo info = (PhotoInfo) items.get(position - 1);


            // The image is cleared first so that a recycled tile does not keep showing its
            // previous photo while the new file loads.
            imageView.setImageBitmap(null);
            ImageUtil.getInstance().loadImage("file://" + info.getLocalFilePath(), imageView, DensityUtils.dp2px(context, 30), DensityUtils.dp2px(context, 30), 1, ImageUtil.displayOptions);
        }
        if (position == selectedPosition) {
            if (position > 0) {

            } else {

            }

        }
    }

    /**
     * The old position is refreshed first, then the new one, so both tiles rebind; passing the
     * current position notifies it twice.
     */
    public void setSelectedPosition(int selectedPosition) {
        int uns = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(uns);
        notifyItemChanged(this.selectedPosition);

    }

    @Override
    public int getItemCount() {
        // The extra slot is the camera tile, so an empty list still shows one tile.
        return super.getItemCount() + 1;
    }

    /**
     * Click binding and sizing happen once per created holder, not on every bind; the size uses
     * integer division, e.g. a 1080 px screen gives 270 px square tiles.
     */
    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        ViewHolder viewHolder = super.createItemViewHolder(parent, position);
        ImageView imageView = (ImageView) viewHolder.getView(R.id.photo);
        viewHolder.bindClickListener(viewHolder.getRootView(), this);
        int size = (ApplicationManager.getInstance().getScreenWidth() / 4);
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The NO_POSITION guard skips taps on tiles that are being removed; pos 0 is the camera tile,
     * and any other pos is items.get(pos - 1).
     */
    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        super.onItemClick(v, holder);
        if (v == holder.getRootView() && listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClicked((ViewHolder) holder, v, holder.getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(ViewHolder holder, View view, int pos);
    }
}
