/*
 * Shows related looks as images and opens a look's detail screen when its image is tapped.
 * bindItem stores the Look as the ImageView's tag and sets this adapter as its click listener, and
 * onClick reads the tag back. Images load through the inherited six-argument loadImage with this
 * class's shared display options.
 */
package com.renretec.yeswant.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.utils.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class RelatedCollocationAdapter extends CommonAdapter
        implements View.OnClickListener {

    /**
     * A null or empty URI shows default_img. Images are cached in memory and on disk, stretched to
     * the target size, and decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for
     * ARGB_8888.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_img).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public RelatedCollocationAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.related_collocation_item;
    }

    public void loadImage(String photoUrl, ImageView imageView, int width, int height) {
        // A null URL is always passed on to the loader, so the empty-URI placeholder is set. A
        // non-null URL equal to the tag skips the reload.
        if (photoUrl == null || !photoUrl.equals((String) imageView.getTag(R.string.KEY_OLD_IMG_URL))) {
            imageView.setImageBitmap(null);
            loadImage(photoUrl, imageView, width, height, 1, displayOptions);
            imageView.setTag(R.string.KEY_OLD_IMG_URL, photoUrl);
        }
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Look look = (Look) items.get(position);
        ImageView content = (ImageView) holder.getView(R.id.item_image);
        content.setTag(look);
        content.setOnClickListener(this);
        // Each image is requested at 105dp × 140dp converted to pixels.
        loadImage(look.getImage_url(), content, DensityUtils.dp2px(context, 105), DensityUtils.dp2px(context, 140));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_image:
                Look look = (Look) view.getTag();
                // The adapter's context must be an Activity, or this cast fails.
                LookHelper.openDecorationDetail((Activity) context, look, null);
                break;
        }
    }
}
