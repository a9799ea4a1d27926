/*
 * Shows related products in a grid of 3:4 cells that are sized from a column count, with a
 * placeholder image, a composed price, an original price and a merchant name. setColumnCount must
 * run before binding for the cells to get a size. Clicks are bound to the image only, and
 * onItemClick passes the Product to the listener that setOnItemClickListener registered.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.utils.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class RelatedItemAdapter extends CommonAdapter {

    int itemWidth;
    int columnCount;
    int itemHeight;
    OnClickListener clickListener;
    /**
     * The same default_img is used for an empty URI and while loading. Images are cached in memory
     * and on disk, stretched, and decoded as RGB_565.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_img).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.mipmap.default_img).build();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RelatedItemAdapter(Context context, List list) {
        super(context, list);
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
        return R.layout.related_item_item;
    }

    /**
     * photoUrl must not be null. bindItem only calls this for a non-empty URL. An unchanged URL
     * skips the reload.
     */
    public void loadImage(String photoUrl, ImageView imageView, int width, int height) {
        if (!photoUrl.equals((String) imageView.getTag(R.string.KEY_OLD_IMG_URL))) {
            imageView.setImageBitmap(null);
            loadImage(photoUrl, imageView, width, height, 3, displayOptions);
            imageView.setTag(R.string.KEY_OLD_IMG_URL, photoUrl);
        }
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Product product = (Product) items.get(position);
        ImageView content = (ImageView) holder.getView(R.id.iv_content);
        content.getLayoutParams().width = itemWidth;
        content.getLayoutParams().height = itemHeight;
        if (!TextUtils.isEmpty(product.getImage_url())) {
            loadImage(product.getImage_url(), content, itemWidth, itemHeight);
        } else {
            content.setImageDrawable(context.getResources().getDrawable(R.mipmap.default_img));
        }
        TextView price = (TextView) holder.getView(R.id.tv_price);
        String priceNum = product.getPrice();
        String symbol = product.getSymbol();
        String priceTag = product.getPrice_tag();
        // Symbol and price together take precedence. For example, "¥" and "99" show "¥99". If
        // either is empty, price_tag is shown instead, and if that is empty too the view is
        // hidden.
        if (TextUtils.isEmpty(priceNum) || TextUtils.isEmpty(symbol)) {
            if (TextUtils.isEmpty(priceTag)) {
                price.setVisibility(View.GONE);
            } else {
                price.setText(priceTag);
                price.setVisibility(View.VISIBLE);
            }
        } else {
            price.setText(symbol + priceNum);
            price.setVisibility(View.VISIBLE);
        }

        String origin_price_tag = product.getOriginal_price_tag();
        TextView originPrice = (TextView) holder.getView(R.id.tv_origin_price);
        // Strike-through is set on every bind, since the view may be recycled and later shown with
        // an original price.
        originPrice.getPaint().setAntiAlias(true);
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (!TextUtils.isEmpty(origin_price_tag)) {
            originPrice.setText(origin_price_tag);
            originPrice.setVisibility(View.VISIBLE);
        } else {
            originPrice.setVisibility(View.GONE);
        }

        TextView brandName = (TextView) holder.getView(R.id.tv_brand_name);
        if (product.getMerchant() != null && !TextUtils.isEmpty(product.getMerchant().getName())) {
            brandName.setText(product.getMerchant().getName());
            brandName.setVisibility(View.VISIBLE);
        } else {
            brandName.setVisibility(View.GONE);
        }
        // Only the image is clickable, not the whole cell.
        holder.bindClickListener(content, this);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    public interface OnClickListener {
        void onItemClick(View v, Product product);
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        super.onItemClick(v, holder);
        // Clicks on a holder that is no longer bound are ignored. A listener must have been set
        // before any click arrives.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            Product product = (Product) items.get(holder.getAdapterPosition());
            clickListener.onItemClick(v, product);
        }
    }

    public void setOnItemClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
