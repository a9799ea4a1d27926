/*
 * Renders tag search results in the shared search_item layout with its image area removed, and
 * opens the tag detail screen on tap. A tag with an empty id shows only its plain name and no
 * count. A tag with an id gets a hash-mark prefix and shows its look count. onItemClick ignores
 * taps unless the first item in the list has a non-empty id, and then passes the tapped tag under
 * Tag.KEY_TAG.
 */
package com.renretec.yeswant.views.adapters.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class SearchTagAdapter extends CommonAdapter {

    public SearchTagAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        final Tag tag = (Tag) getItems().get(position);
        ImageView searchItemImg = holder.getView(R.id.search_item_image);
        ImageView searchItemImgAuthentication = holder.getView(R.id.authentication_icon);
        TextView searchItemName = holder.getView(R.id.search_item_name);
        TextView searchItemDecorationCount = holder.getView(R.id.search_item_decoration_count);
        RelativeLayout searchItemRelativeLayout = holder.getView(R.id.search_image_layout);
        RelativeLayout searchItemLayout = holder.getView(R.id.layout);
        // Tags never use the image block, so it is hidden on every bind.
        searchItemRelativeLayout.setVisibility(View.GONE);
        // An empty id marks an entry that is not a real tag, so it gets no hash prefix and no
        // count.
        if (TextUtils.isEmpty(tag.getId())) {
            searchItemName.setText(tag.getName());
            searchItemDecorationCount.setVisibility(View.GONE);
        } else {
            searchItemName.setText("#  " + tag.getName());
            searchItemDecorationCount.setText("搭配数：" + tag.getLook_count());
            // Visibility is set in both branches because a recycled row may still carry the state
            // from the other branch.
            searchItemDecorationCount.setVisibility(View.VISIBLE);
        }
        holder.bindClickListener(searchItemLayout, this);
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        int pos = holder.getAdapterPosition();
        // The check reads items.get(0) rather than the tapped item, so the whole list is either
        // clickable or not.
        if (pos < 0 || ListUtil.isEmpty(items) || TextUtils.isEmpty(((Tag) items.get(0)).getId())) {
        } else {
            Intent intent = new Intent(context, TagDetailActivity.class);
            intent.putExtra(Tag.KEY_TAG, (Tag) items.get(pos));
            context.startActivity(intent);
        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
