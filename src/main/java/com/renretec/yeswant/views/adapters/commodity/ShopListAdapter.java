/*
 * Lists shops as rows with icon, name, address, goods count and buyer count, and opens a shop's
 * detail screen when its row is tapped. bindItem registers the row layout as the click target, and
 * onItemClick looks up the Shop by adapter position, logs an analytics event and starts
 * ShopDetailActivity with that Shop as an extra.
 */
package com.renretec.yeswant.views.adapters.commodity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.goods.ShopDetailActivity;
import com.renretec.yeswant.models.Shop;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 店铺adapter
 */
public class ShopListAdapter extends CommonAdapter<Shop> {

    public ShopListAdapter(Context context, List<Shop> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_list_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Shop item = items.get(position);
        ImageView shopIcon = holder.getView(R.id.shop_icon);
        TextView shopName = holder.getView(R.id.shop_name);
        TextView shopAddr = holder.getView(R.id.shop_addr);
        TextView commodityCount = holder.getView(R.id.commodity_count);
        TextView guiderCount = holder.getView(R.id.guider_count);
        LinearLayout layout = holder.getView(R.id.layout);

        // The icon is requested at 40 dp square, converted to pixels for the screen density.
        loadImage(item.getPhoto(), shopIcon, DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 40),
                1, ImageUtil.SHOP_ICON);
        shopName.setText(item.getName());
        shopAddr.setText(item.getAddress());
        commodityCount.setText("已有商品:"+item.getGoods_count());
        guiderCount.setText("已有买手:" + item.getBuyer_count());
        holder.bindClickListener(layout,this);
    }


    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        int position = holder.getAdapterPosition();
        // A negative adapter position or an empty list means there is no row to open, so no event
        // is logged and no screen starts.
        if (position < 0 || ListUtil.isEmpty(items))
            return;
        Shop model = items.get(position);
        MobclickAgent.onEvent(context, "Me_shopStore");
        Intent intent = new Intent(context, ShopDetailActivity.class);
        // The whole Shop object travels in the Intent under the key KEY_SHOP; any reader of this
        // extra has to use the same key.
        intent.putExtra("KEY_SHOP", model);
        context.startActivity(intent);
    }
}
