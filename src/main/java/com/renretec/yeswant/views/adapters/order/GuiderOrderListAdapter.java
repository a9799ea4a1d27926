/*
 * Shows a shopping guide's orders in a list through ArrayAdapter, one row per ShopOrder showing
 * its first product. getView inflates a row only when no recycled view is supplied. It caches the
 * row's child views in a ViewHolder stored under tag R.id.tag_first, then fills in the order
 * number tail, status, image, name, order time and a price line with the commission label
 * recolored.
 */
package com.renretec.yeswant.views.adapters.order;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.models.ShopProduct;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.MoneyUtils;

import java.util.List;

/**
 * 导购订单列表
 */
public class GuiderOrderListAdapter extends ArrayAdapter<ShopOrder> {

    LayoutInflater inflater;
    private Context context;

    public GuiderOrderListAdapter(Context context, List<ShopOrder> objects) {
        // Because getView is overridden, ArrayAdapter's own inflation of this layout is bypassed.
        // The same layout id is inflated in getView instead.
        super(context, R.layout.guider_order_list_item, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its holder, so findViewById runs only once per
        // row view, not on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout params declared on the row's root are not applied at
            // inflation.
            convertView = inflater.inflate(R.layout.guider_order_list_item, null);
            holder.shopNameTv = (TextView) convertView.findViewById(R.id.shop_name_tv);
            holder.afterSalesStatusTv = (TextView) convertView.findViewById(R.id.after_sales_status_tv);
            holder.commodityImg = (ImageView) convertView.findViewById(R.id.commondity_img);
            holder.commodityNameTv = (TextView) convertView.findViewById(R.id.commodity_name_tv);
            holder.commodityFormatTv = (TextView) convertView.findViewById(R.id.commodity_format_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
            convertView.setTag(R.id.tag_first, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }

        ShopOrder item = getItem(position);
        // Shows the last 10 characters of order_bn, so a 20-character number displays characters
        // 10 through 19. A number shorter than 10 characters makes substring throw.
        holder.shopNameTv.setText("订单编号:" + item.getOrder_bn().substring(item.getOrder_bn().length() - 10, item.getOrder_bn().length()));
        holder.afterSalesStatusTv.setText(item.getTxt_order_status_msg());

        // Only the first product of the order is used, so the order must have at least one item.
        ShopProduct product = (ShopProduct) item.getItems().get(0);
        ImageUtil.getInstance().loadImage(product.getImage_url(), holder.commodityImg, DensityUtils.dip2px(context, 75), DensityUtils.dip2px(context, 100), 1, ImageUtil.DEFAULT_OPTIONS);
        holder.commodityNameTv.setText(product.getName());
        holder.commodityFormatTv.setText("订单时间:" + DateUtil.formatFullDateTime(item.getCreated_at()));

        String money = "¥" + MoneyUtils.formatCents(product.getPrice()) + "  佣金:¥" + MoneyUtils.formatCents(product.getTotcom());
        SpannableString spStr = new SpannableString(money);
        // For a string like ¥12.50  佣金:¥3.00, the span starts at 佣 and ends two characters past
        // the last 金. It therefore covers 佣金 and the following colon, and the amounts keep the
        // TextView's own color.
        spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#101010")), money.indexOf("佣"), money.lastIndexOf("金") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTv.setText(spStr);
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, so getView can reuse them without looking them up
     * again.
     */
    public static class ViewHolder {
        public TextView shopNameTv;//订单编号
        public TextView afterSalesStatusTv;//订单状态
        public ImageView commodityImg;//商品图片
        public TextView commodityNameTv;//商品名称
        public TextView commodityFormatTv;//下单时间
        public TextView priceTv;//价格 佣金
        public LinearLayout bottomLayout;//底部布局
    }
}
