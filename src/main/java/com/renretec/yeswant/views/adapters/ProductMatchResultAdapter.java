/*
 * Shows products found by a match as a grid of 3:4 cells. It sizes each cell from the column
 * count, binds the image, merchant name and prices, and opens the product detail screen when a
 * cell is tapped. The fromPublish flag given to the constructor is passed through to that detail
 * screen.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.ProductItemDetailActivity;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.List;

public class ProductMatchResultAdapter extends CommonAdapter {

    /**
     * This stays 0 until setColumnCount is called with 1, 2 or 3.
     */
    int itemWidth;
    int columnCount;
    int itemHeight;
    private boolean fromPublish = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ProductMatchResultAdapter(Context context, List<Product> list, boolean fromPublish) {
        super(context, list);
        this.fromPublish = fromPublish;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        if (columnCount == 1) {
            itemWidth = ApplicationManager.getInstance().getScreenWidth();
        } else if (columnCount == 2) {
            // For example, 1080px at density 3 gives 540 − 45 = 495 by 660.
            itemWidth = ApplicationManager.getInstance().getScreenWidth() / 2 - DensityUtils.dp2px(context, 15);
        } else if (columnCount == 3) {
            itemWidth = ApplicationManager.getInstance().getScreenWidth() / 3;
        }
        // Items keep a 3:4 aspect ratio
        itemHeight = itemWidth * 4 / 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wardrobe_item;
    }

    /**
     * photoUrl must not be null. bindItem only passes a non-empty URL. An unchanged URL skips the
     * request. The loader is given ImageUtil.DEFAULT_OPTIONS explicitly.
     */
    public void loadImage(String photoUrl, ImageView imageView, int width, int height) {
        if (!photoUrl.equals((String) imageView.getTag(R.string.KEY_OLD_IMG_URL))) {
            imageView.setImageBitmap(null);
            ImageUtil.getInstance().displayImage(photoUrl, imageView, width, height, 1, ImageUtil.DEFAULT_OPTIONS);
            imageView.setTag(R.string.KEY_OLD_IMG_URL, photoUrl);
        }
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Product product = (Product) items.get(position);
        ImageView content = (ImageView) holder.getView(R.id.iv_content);
        TextView price = (TextView) holder.getView(R.id.tv_price);
        TextView originPrice = (TextView) holder.getView(R.id.tv_origin_price);
        TextView tv_market_category_name = (TextView) holder.getView(R.id.tv_market_category_name);
        TextView brandName = (TextView) holder.getView(R.id.tv_brand_name);

        content.getLayoutParams().width = itemWidth;
        content.getLayoutParams().height = itemHeight;

        String photoUrl = product.getImage_url();
        if (!TextUtils.isEmpty(photoUrl)) {
            loadImage(photoUrl, content, itemWidth, itemHeight);
        }

        // The product's merchant must be non-null here, because it is read without a check.
        tv_market_category_name.setText(product.getMerchant().getName());

        // Brand is always hidden in this list, whatever the product holds.
        brandName.setVisibility(View.GONE);

        String priceTag = product.getOriginal_price_tag();
        String pr = product.getPrice();

        // Price text is set as returned, even when empty, and its visibility is not changed.
        price.setText(pr);

        // The strike-through is applied only when an original price is shown.
        if (!TextUtils.isEmpty(priceTag)) {
            originPrice.setText(priceTag);
            originPrice.getPaint().setAntiAlias(true);
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPrice.setVisibility(View.VISIBLE);
        } else {
            originPrice.setVisibility(View.GONE);
        }

        holder.bindClickListener(holder.getRootView(), this);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        super.onItemClick(v, holder);
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            Product product = (Product) items.get(holder.getAdapterPosition());
            // The destination is always tagged TYPE_FROM_PUBLISH. fromPublish adds the caller's
            // own flag.
            ProductItemDetailActivity.start(context, product.getId(), ProductItemDetailActivity.FromType.TYPE_FROM_PUBLISH, fromPublish);
        }
    }
}
