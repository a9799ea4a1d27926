/*
 * Shows products as image cards sized from the screen width, each with a selected or normal mark.
 * bindItem sizes and loads the image, picks the mark from the item's selected flag, and fills
 * name, live price, commission and stock. Taps on the card layout reach onItemClick, which
 * forwards the Goods at that position to the listener set by the host.
 */
package com.renretec.yeswant.views.adapters.commodity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class CreatLiveCommodityAdapter extends CommonAdapter {
    OnItemClickListener itemClickListener;
    /**
     * Computed once when the adapter is built: screen width minus 36 dp, halved with integer
     * division. On a 1080-pixel screen where 36 dp is 108 pixels, this gives (1080 - 108) / 2 =
     * 486.
     */
    int itemWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dpToPx(context, 36.0F)) / 2;

    public CreatLiveCommodityAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.creat_live_commodity_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Goods goods = (Goods) items.get(position);
        ImageView commodityImage = (ImageView) holder.getView(R.id.image_iv);
        ImageView selectStatus = (ImageView) holder.getView(R.id.commodity_status);
        TextView name = (TextView) holder.getView(R.id.commodity_name_tv);
        TextView livePrice = (TextView) holder.getView(R.id.commodity_price_tv);
        TextView gue = (TextView) holder.getView(R.id.commodity_gue_price_tv);
        TextView stock = (TextView) holder.getView(R.id.commodity_true_stock_tv);
        holder.bindClickListener((LinearLayout) holder.getView(R.id.layout), this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commodityImage.getLayoutParams();
        layoutParams.width = itemWidth;
        // The image keeps a 3:4 width-to-height ratio, so a width of 486 gives a height of 648;
        // the params are set on every bind so recycled cards match.
        layoutParams.height = itemWidth * 4 / 3;
        commodityImage.setLayoutParams(layoutParams);

        loadImage(goods.getImage_url(), commodityImage, itemWidth, itemWidth * 4 / 3, 1, ImageUtil.DISPLAY_OPTIONS);
        // The mark only reflects the flag on Goods; this adapter never changes it, so a new state
        // shows only after the flag is updated elsewhere and the row is rebound.
        selectStatus.setImageResource(goods.isSelected() ? R.mipmap.creat_live_item_select : R.mipmap.creat_live_item_normal);
        name.setText(goods.getName());
        livePrice.setText(context.getString(R.string.rmb_currency) + MoneyUtils.formatCents(goods.getLive_price()));
        gue.setText("佣金¥" + MoneyUtils.formatCents(goods.getGue_price()));
        stock.setText("库存" + goods.getTotal_stock() + "件");
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Skips taps whose holder has no adapter position, which is negative, or that arrive while
        // the list is empty.
        if (position >= 0 && !ListUtil.isEmpty(items)) {
            Goods goods = (Goods) items.get(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, goods);
            }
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

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped view and the Goods bound to that card.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Goods goods);
    }
}
