/*
 * Binds the horizontal strip of goods shown inside a live row. Each cell shows a product image and
 * a live price in red beside the regular price struck through, or a mask and a grey live price
 * when stock is gone. Prices arrive as strings in hundredths and are shown with two decimals.
 * Image taps are resolved to the Goods at the holder's current position and passed to the
 * registered OnClickListener, which LiveAdapter2 uses to open a detail dialog.
 */
package com.renretec.yeswant.views.adapters.home.live;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.util.List;

public class LiveCommodityAdapter extends CommonAdapter<Goods> {

    /**
     * Stays null until set, and while null, image taps are ignored.
     */
    OnClickListener onItemClickListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Casts to the project's ViewHolder, which holds because holders come from
        // createItemViewHolder.
        bindItem((ViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        onItemClickListener = listener;
    }

    public static interface OnClickListener {
        public void onCommodityClick(View v, Goods goods);
    }

    public LiveCommodityAdapter(Context context, List<Goods> goodsList) {
        super(context, goodsList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_commodity_item;
    }

    @Override
    public void bindItem(final ViewHolder holder, final int position) {
        final Goods goods = items.get(position);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.iv_commodity);
        RelativeLayout mask_layout = (RelativeLayout) holder.getView(R.id.mask_layout);

        // The product image is requested at 90 by 120dp, converted to pixels.
        String url = ImageUtil.getInstance().getImageUrl(goods.getImage_url(), DensityUtils.dip2px(getContext(), 90), DensityUtils.dip2px(getContext(), 120), 1);
        imageView.setImageURI(Uri.parse(url));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's position at tap time rather than the bound one, so the
                // delivered Goods matches the cell even after items shift. A negative position
                // during removal ends the tap.
                int position = holder.getAdapterPosition();
                if (position < 0 || ListUtil.isEmpty(items)) {
                    return;
                }
                Goods goods = items.get(position);
                if (onItemClickListener != null)
                    onItemClickListener.onCommodityClick(v, goods);
            }
        });

        TextView liveprice = (TextView) holder.getView(R.id.tv_live_price);
        // The price string is read as hundredths: "1999" becomes 19.99 and is shown after the
        // currency sign as "19.99". A null or non-numeric string makes parseDouble throw.
        String livePrice = String.format("%.2f", Double.parseDouble(goods.getLive_price())/100);
        liveprice.setText(context.getResources().getString(R.string.rmb_currency) + livePrice);

        TextView price = (TextView) holder.getView(R.id.tv_price);
        // setFlags replaces all paint flags with just strike-through and anti-aliasing.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        price.setText(context.getResources().getString(R.string.rmb_currency) + String.format("%.2f",Double.parseDouble(goods.getPrice())/100));

        // Zero or negative stock shows the sold-out mask and greys the live price. Both branches
        // set visibility and colour, so recycled cells do not keep the previous state.
        if (goods.getTotal_stock() <= 0) {
            mask_layout.setVisibility(View.VISIBLE);
            liveprice.setTextColor(context.getResources().getColor(R.color.yes_theme_gray));
        } else {
            mask_layout.setVisibility(View.GONE);
            liveprice.setTextColor(context.getResources().getColor(R.color.yes_theme_txt_red));
        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        com.renretec.yeswant.views.adapters.ViewHolder holder = super.createItemViewHolder(parent, viewType);
        return holder;
    }
}
