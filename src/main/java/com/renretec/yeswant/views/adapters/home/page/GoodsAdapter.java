/*
 * Shows Goods items as two-column cells with an image, a name and a price, and reports a tap on
 * the image to one OnGoodsSelectedListener. The cell size is fixed per adapter from the screen
 * width and applied to the image on every bind. onItemClick reads the item again by adapter
 * position before notifying the listener.
 */
package com.renretec.yeswant.views.adapters.home.page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class GoodsAdapter extends CommonAdapter {

    /**
     * On a 1080 px screen where 36 dp comes to 108 px, itemWidth = (1080 - 108) / 2 = 486 and
     * itemHeight = 486 * 4 / 3 = 648.
     */
    int itemWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 36)) / 2;
    int itemHeight = itemWidth * 4 / 3;

    OnGoodsSelectedListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.goods_item;
    }

    public GoodsAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        ImageView goods_img = holder.getView(R.id.id_goods_img);
        TextView goods_name = holder.getView(R.id.id_goods_name);
        TextView goods_price = holder.getView(R.id.id_goods_price);


        holder.bindClickListener(goods_img, this);


        if (position < getItemCount()) {
            final Goods goods = (Goods) items.get(position);
            // The image's parent must be a LinearLayout for this cast; both width and height are
            // forced here.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) goods_img.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            goods_img.setLayoutParams(lp);
            loadImage(goods.getImage_url(), goods_img, itemWidth, itemHeight, 1, ImageUtil.ITEM_IMAGE);
            goods_name.setText(goods.getName());
            goods_price.setText(MoneyUtils.formatCentsWithSymbol(goods.getSale_price(), true));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.createItemViewHolder(parent, viewType);
        return holder;
    }


    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        super.onItemClick(view, holder);
        // -1 means the holder has no current adapter position, so there is no item to look up.
        if (holder.getAdapterPosition() != -1) {
            int id = view.getId();
            final Goods goods = (Goods) items.get(holder.getAdapterPosition());
            if (id == R.id.id_goods_img) {
                // setOnGoodsSelectedListener must be called before images can be tapped, because
                // the listener is used without a null check.
                listener.onGoodsSelected(goods);
            }
        }
    }

    public void setOnGoodsSelectedListener(OnGoodsSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the Goods whose image was tapped.
     */
    public interface OnGoodsSelectedListener {
        void onGoodsSelected(Goods bean);
    }

}
