/*
 * Renders brand search results as rows with a logo, a name and a look count, and opens the brand
 * detail screen when a real result is tapped. bindItem loads the logo through the parent's
 * loadImage. It falls back to the first character of the name when there is no URL or loading
 * fails. An empty brand id marks an entry that is not a real brand: its image area and count are
 * hidden, and onItemClick ignores taps when the first item in the list has an empty id.
 */
package com.renretec.yeswant.views.adapters.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BrandDetailActivity;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SearchBrandAdapter extends CommonAdapter {

    public SearchBrandAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        final Brand brand = (Brand) getItems().get(position);
        final ImageView searchItemImage = holder.getView(R.id.search_item_image);
        ImageView authenticationIcon = holder.getView(R.id.authentication_icon);
        final TextView searchItemImageText = holder.getView(R.id.search_item_image_text);
        TextView searchItemName = holder.getView(R.id.search_item_name);
        TextView searchItemDecorationCount = holder.getView(R.id.search_item_decoration_count);
        RelativeLayout searchItemRelativeLayout = holder.getView(R.id.search_image_layout);
        RelativeLayout searchItemLayout = holder.getView(R.id.layout);
        // The verified badge in the shared search_item layout is never shown for brands.
        authenticationIcon.setVisibility(View.GONE);
        // With no image URL, the first character of the name stands in for the logo; a name
        // starting with "A" shows "A".
        if (TextUtils.isEmpty(brand.getImage_url())) {
            searchItemImageText.setVisibility(View.VISIBLE);
            searchItemImageText.setText(brand.getName().charAt(0) + "");
        } else {
            // The image is requested at 48 dp by 48 dp, converted to pixels, and the listener
            // switches between the letter and the loaded logo.
            loadImage(brand.getImage_url(), searchItemImage, DensityUtils.dpToPx(context, 48), DensityUtils.dpToPx(context, 48), 1, ImageUtil.DISPLAY_OPTIONS, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // On failure the letter placeholder is shown, the same as when there is no
                    // URL.
                    searchItemImageText.setVisibility(View.VISIBLE);
                    searchItemImageText.setText(brand.getName().charAt(0) + "");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The letter is hidden once the logo bitmap has loaded.
                    searchItemImageText.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
        searchItemName.setText(brand.getName());
        searchItemDecorationCount.setText("搭配数：" + brand.getLook_count());
        // An empty id hides both the image area and the count, leaving only the name visible.
        searchItemRelativeLayout.setVisibility(TextUtils.isEmpty(brand.getId()) ? View.GONE : View.VISIBLE);
        searchItemDecorationCount.setVisibility(TextUtils.isEmpty(brand.getId()) ? View.GONE : View.VISIBLE);
        holder.bindClickListener(searchItemLayout, this);
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        int pos = holder.getAdapterPosition();
        // Only the first item's id is checked, so a list whose first entry has an empty id is
        // treated as having no clickable results.
        if (pos < 0 || ListUtil.isEmpty(items) || TextUtils.isEmpty(((Brand) items.get(0)).getId())) {
        } else {
            Intent intent = new Intent(context, BrandDetailActivity.class);
            // The tapped brand, picked by its own position, is passed to the detail screen under
            // the KEY_BRAND extra.
            intent.putExtra("KEY_BRAND", (Brand) items.get(pos));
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
