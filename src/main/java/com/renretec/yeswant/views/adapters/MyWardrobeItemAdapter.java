/*
 * Binds wardrobe entries to a RecyclerView grid whose cells are sized from a chosen column count.
 * setColumnCount derives each cell's width and its 3:4 height from the screen width, and bindItem
 * applies those sizes and fills the image, prices, label and brand. Row clicks reach this adapter
 * through bindClickListener, and onItemClick passes the clicked Wardrobe on to the listener that
 * setOnItemClickListener registered.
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
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.models.Wardrobe;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.List;

public class MyWardrobeItemAdapter extends CommonAdapter {

    /**
     * This stays 0 until setColumnCount is called with 1, 2 or 3, so it must be called before
     * binding.
     */
    int itemWidth;
    int columnCount;
    int itemHeight;
    OnClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MyWardrobeItemAdapter(Context context, List list) {
        super(context, list);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        if (columnCount == 1) {
            itemWidth = ApplicationManager.getInstance().getScreenWidth();
        } else if (columnCount == 2) {
            // For example, on a 1080px screen at density 3, two columns gives 540 − 45 = 495 wide
            // and 495 × 4 / 3 = 660 tall.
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
     * photoUrl must not be null, because equals is called on it. bindItem only calls this for a
     * non-empty URL. An unchanged URL keeps the current image without reloading it.
     */
    public void loadImage(String photoUrl, ImageView imageView, int width, int height) {
        if (!photoUrl.equals((String) imageView.getTag(R.string.KEY_OLD_IMG_URL))) {
            imageView.setImageBitmap(null);
            ImageUtil.getInstance().displayImage(photoUrl, imageView, width, height, 1);
            imageView.setTag(R.string.KEY_OLD_IMG_URL, photoUrl);
        }
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Wardrobe wardrobe = (Wardrobe) items.get(position);
        ImageView content = (ImageView) holder.getView(R.id.iv_content);
        if (!TextUtils.isEmpty(wardrobe.getImage_url())) {
            loadImage(wardrobe.getImage_url(), content, itemWidth, itemHeight);
        }
        // The layout params are set on every bind so that a recycled cell always takes the current
        // column size.
        content.getLayoutParams().width = itemWidth;
        content.getLayoutParams().height = itemHeight;
        TextView price = (TextView) holder.getView(R.id.tv_price);
        TextView originPrice = (TextView) holder.getView(R.id.tv_origin_price);
        originPrice.getPaint().setAntiAlias(true);
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        String name = "";
        Product product = wardrobe.getProduct();
        // A linked product supplies the prices and uses its merchant as the label. Without one,
        // both prices are hidden and the category's full name serves as the label.
        if (product != null) {

            String price_tag = product.getPrice();
            if (!TextUtils.isEmpty(price_tag)) {
                price.setText(price_tag);
                price.setVisibility(View.VISIBLE);
            } else {
                price.setVisibility(View.GONE);
            }

            String origin_price_tag = wardrobe.getProduct().getOriginal_price_tag();

            if (TextUtils.isEmpty(origin_price_tag)) {
                originPrice.setVisibility(View.GONE);
            } else {
                originPrice.setText(wardrobe.getProduct().getOriginal_price_tag());
                originPrice.setVisibility(View.VISIBLE);
            }

            if (product.getMerchant() != null && !TextUtils.isEmpty(product.getMerchant().getName())) {
                name = product.getMerchant().getName();
            }
        } else {
            originPrice.setVisibility(View.GONE);
            price.setVisibility(View.GONE);
            if (wardrobe.getCategory() != null && !TextUtils.isEmpty(wardrobe.getCategory().getFull_cat_name())) {
                name = wardrobe.getCategory().getFull_cat_name();
            }
        }

        TextView tv_market_category_name = (TextView) holder.getView(R.id.tv_market_category_name);
        // An empty label, whether from a missing merchant or a missing category, hides the view.
        if (!TextUtils.isEmpty(name)) {
            tv_market_category_name.setText(name);
            tv_market_category_name.setVisibility(View.VISIBLE);
        } else {
            tv_market_category_name.setVisibility(View.GONE);
        }

        holder.bindClickListener(holder.getRootView(), this);

        TextView brandName = (TextView) holder.getView(R.id.tv_brand_name);
        if (wardrobe.getBrand() != null && !TextUtils.isEmpty(wardrobe.getBrand().getName())) {
            brandName.setText(wardrobe.getBrand().getName());
            brandName.setVisibility(View.VISIBLE);
        } else {
            brandName.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    /**
     * The new list goes to the inherited mergeData along with the current items, the view type and
     * the error.
     */
    public void replaceData(List<Wardrobe> datas, int viewType, YesError error) {
        super.mergeData(this.items, datas, viewType, error);
    }

    public interface OnClickListener {
        void onItemClick(View v, Wardrobe wardrobe);
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        super.onItemClick(v, holder);
        // NO_POSITION means the holder is no longer bound to an item, so the click is ignored.
        // setOnItemClickListener must have been called before any click reaches this line.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            Wardrobe look = (Wardrobe) items.get(holder.getAdapterPosition());
            clickListener.onItemClick(v, look);
        }
    }

    public void setOnItemClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
