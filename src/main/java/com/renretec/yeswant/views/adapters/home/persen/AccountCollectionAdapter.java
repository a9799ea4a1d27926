/*
 * Binds each Item in the list into a wardrobe_item cell for a RecyclerView, giving every cell's
 * content image the same width and height computed from the screen width. Binding runs from
 * onBindViewHolder into bindItem. The base adapter's click binding sends taps on the whole cell
 * back into onItemClick.
 */
package com.renretec.yeswant.views.adapters.home.persen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class AccountCollectionAdapter extends CommonAdapter {

    Item currentItem;

    // Three columns across the screen with a 3:4 image aspect ratio
    int itemWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 40)) / 3;
    /**
     * Worked example: a 1080 px screen at density 3 gives 40 dp = 120 px, so the width is (1080 -
     * 120) / 3 = 320 and the height is 320 * 4 / 3 = 426, because integer division truncates.
     */
    int itemHeight = itemWidth * 4 / 3;

    public AccountCollectionAdapter(Context con, List items) {
        super(con, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wardrobe_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        currentItem = (Item) items.get(position);
        ImageView contentIv = (ImageView) holder.getView(R.id.iv_content);
        TextView priceView = (TextView) holder.getView(R.id.tv_price);
        TextView originPriceView = (TextView) holder.getView(R.id.tv_origin_price);
        TextView categoryName = (TextView) holder.getView(R.id.tv_market_category_name);
        TextView brandNameView = (TextView) holder.getView(R.id.tv_brand_name);



        // The cast holds only while the image's parent in wardrobe_item is a LinearLayout; any
        // other parent type makes it throw ClassCastException.
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) contentIv.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        contentIv.setLayoutParams(params);


        // The root view is registered, so a tap anywhere in the cell reaches onItemClick together
        // with this holder.
        holder.bindClickListener(holder.getRootView(), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        super.onItemClick(view, holder);
        int viewID = view.getId();
        Item item = (Item) items.get(holder.getAdapterPosition());
    }

}
