/*
 * Fills RecyclerView rows from a list of TopicAlbum objects and opens an album's web page when its
 * picture is tapped. The RecyclerView callbacks onCreateViewHolder and onBindViewHolder hand off
 * to createItemViewHolder and bindItem, which use the layout from getLayoutId and the items and
 * context kept by CommonAdapter. bindItem registers this adapter as the picture's click listener,
 * and onItemClick looks the item up again by the holder's current position.
 */
package com.renretec.yeswant.views.adapters.topic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.models.TopicAlbum;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class TopicAlbumListAdapter extends CommonAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.topicalbum_list_item;
    }

    @Override
    public void bindItem(ViewHolder holder, final int index) {
        final TopicAlbum item = (TopicAlbum) items.get(index);
        final ImageView img_photo = (ImageView) holder.getView(R.id.topicalbum_img);
        // The background is set on every bind, so each recycled row ends up with the theme black
        // color.
        holder.getRootView().setBackgroundColor(context.getResources().getColor(R.color.yes_theme_black));
        final TextView mName = (TextView) holder.getView(R.id.topic_album_name);
        final TextView mIntro = (TextView) holder.getView(R.id.topic_album_intro);
        // The image box is the screen width less 20dp by a fixed 90dp; on a 1080px-wide screen at
        // density 3 that is 1080 - 60 = 1020px by 270px.
        loadImage(item.getImage_url(), img_photo, ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 90), 2, ImageUtil.rectImageOptions);
        mName.setText(item.getTitle());
        mIntro.setText(item.getPre_title());
        holder.bindClickListener(img_photo, this);
    }

    public TopicAlbumListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        int index = holder.getAdapterPosition();
        // A negative position means the holder is no longer tied to a row, and an empty list has
        // nothing to open, so the click is dropped in both cases.
        if (index < 0 || ListUtil.isEmpty(items)) {
            return;
        }
        TopicAlbum item = (TopicAlbum) items.get(index);
        Intent intent = new Intent(context, CommonH5WebViewActivity.class);
        intent.putExtra("url", item.getWeb_url());
        context.startActivity(intent);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // createItemViewHolder.
        bindItem((ViewHolder) holder, position);
    }
}
