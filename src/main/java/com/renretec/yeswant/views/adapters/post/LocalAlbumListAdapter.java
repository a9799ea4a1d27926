/*
 * Lists local photo albums (PhotoBucket) with their name, photo count and a cover thumbnail. A tap
 * on a whole row goes to an optional listener together with the holder and the adapter position.
 */
package com.renretec.yeswant.views.adapters.post;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.PhotoBucket;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class LocalAlbumListAdapter extends CommonAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_albums_adapter_item;
    }

    public LocalAlbumListAdapter(Fragment owner, List items) {
        super(owner, items);
    }

    public LocalAlbumListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // The click is bound on every bind, and onItemClick later accepts only taps whose view is
        // this root.
        holder.bindClickListener(holder.getRootView(), this);
        PhotoBucket photoBucket = (PhotoBucket) items.get(position);
        ((TextView) holder.getView(R.id.album_name)).setText(photoBucket.getName());
        ((TextView) holder.getView(R.id.count_of_photos_in_album)).setText(photoBucket.getCount() + "");
        ImageView imageView = (ImageView) holder.getView(R.id.album_img);

        loadImage("file://" + photoBucket.getBucketImg(), imageView, DensityUtils.dp2px(context, 48), DensityUtils.dp2px(context, 48), 1, ImageUtil.displayOptions);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only taps on the root view are reported, and only while a listener is set; the holder is
     * cast to ViewHolder for the callback.
     */
    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        super.onItemClick(v, holder);
        if (v == holder.getRootView() && listener != null) {
            listener.onItemClicked((ViewHolder) holder, v, holder.getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(ViewHolder holder, View view, int pos);
    }
}
