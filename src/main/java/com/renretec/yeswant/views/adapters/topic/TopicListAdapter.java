/*
 * Fills RecyclerView rows from Topic objects, each with a square picture and a title, and opens
 * the topic's web page when either of them is tapped. onCreateViewHolder and onBindViewHolder hand
 * off to createItemViewHolder and bindItem, which use this adapter's layout and the items and
 * context held by CommonAdapter. bindItem sizes the picture before loading it, and onItemClick
 * reads the item again at the holder's current position.
 */
package com.renretec.yeswant.views.adapters.topic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.models.Topic;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class TopicListAdapter extends CommonAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.topic_list_item;
    }

    @Override
    public void bindItem(ViewHolder holder, final int index) {
        final Topic item = (Topic) items.get(index);
        final ImageView img_photo = (ImageView) holder.getView(R.id.topic_img);
        final ImageView img_photo_type = (ImageView) holder.getView(R.id.topic_img_type);
        final TextView mName = (TextView) holder.getView(R.id.topic_name);
        // The picture view becomes a square whose side is the screen width less 20dp, e.g. 1080 -
        // 20*3 = 1020px at density 3, and the same size is requested from loadImage. The cast
        // requires the picture's parent in topic_list_item to be a RelativeLayout.
        final RelativeLayout.LayoutParams mealParams = (RelativeLayout.LayoutParams) img_photo.getLayoutParams();
        mealParams.width = ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 20);
        mealParams.height = ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 20);
        img_photo.setLayoutParams(mealParams);
        loadImage(item.getImage_url(), img_photo, ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 20), ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 20), 1, ImageUtil.squareImageOptions);
        // getType() must not be null here; "topic" picks one badge and any other value picks the
        // other.
        img_photo_type.setBackgroundResource(item.getType().equals("topic") ? R.mipmap.topic_type1 : R.mipmap.topic_type2);
        // The badge is hidden right after being chosen, in every row.
        img_photo_type.setVisibility(View.GONE);
        mName.setText(item.getTitle());
        // Picture and title share one handler, so both open the same page.
        holder.bindClickListener(img_photo, this);
        holder.bindClickListener(mName, this);
    }

    public TopicListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        int index = holder.getAdapterPosition();
        // A negative position or an empty list leaves nothing to open, so the click is ignored.
        if (index < 0 || ListUtil.isEmpty(items))
            return;
        Topic item = (Topic) items.get(index);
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
        // The cast holds because onCreateViewHolder only returns holders made by
        // createItemViewHolder.
        bindItem((ViewHolder) holder, position);
    }
}
