/*
 * Binds supplier sell orders (ShopOrder) into list rows and handles taps on them. bindItem fills
 * each row from the order and its first ShopProduct, colours the status text, and chooses the
 * second bottom button's label from the after-sales, pay and ship status. onItemClick checks the
 * same status rule again to choose which screen that button opens, so the two conditions must
 * change together. The first button opens a chat with the order's account, and the row body opens
 * the order detail web page.
 */
package com.renretec.yeswant.views.adapters.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.ChatDetailActivity;
import com.renretec.yeswant.activities.order.ShippingMethodActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.models.ShopProduct;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 供应商卖出单列表
 */
public class SupplierSellListAdapter extends CommonAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.supplier_sell_list_item;
    }

    public SupplierSellListAdapter(Context context, List items) {
        super(context, items);
    }

    /**
     * Delegates unchanged to CommonAdapter and adds no behaviour of its own.
     */
    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        return super.createItemViewHolder(parent, position);
    }

    /**
     * Every per-order view state is set in both branches of each check, because recycled rows keep
     * whatever the previous order left behind.
     */
    @Override
    public void bindItem(ViewHolder holder, int position) {
        TextView order_num_tv = (TextView) holder.getView(R.id.order_num_tv);
        TextView after_sales_status_tv = (TextView) holder.getView(R.id.after_sales_status_tv);//订单状态
        ImageView commondity_img = (ImageView) holder.getView(R.id.commondity_img);
        TextView commodity_name_tv = (TextView) holder.getView(R.id.commodity_name_tv);
        TextView commodity_order_time_tv = (TextView) holder.getView(R.id.commodity_order_time_tv);
        TextView commodity_surplus_time_tv = (TextView) holder.getView(R.id.commodity_surplus_time_tv);
        TextView commodity_format_tv = (TextView) holder.getView(R.id.commodity_format_tv);
        TextView commodity_num_tv = (TextView) holder.getView(R.id.commodity_num_tv);
        TextView price_tv = (TextView) holder.getView(R.id.price_tv);
        TextView total_money_tv = (TextView) holder.getView(R.id.total_money_tv);
        LinearLayout id_order_content_layout = (LinearLayout) holder.getView(R.id.id_order_content_layout);

        TextView bottom_btn1 = (TextView) holder.getView(R.id.bottom_btn1);
        TextView bottom_btn2 = (TextView) holder.getView(R.id.bottom_btn2);

        // The item list must hold ShopOrder objects; any other type makes this cast throw.
        ShopOrder order = (ShopOrder) getItems().get(position);

        String orderbn = order.getOrder_bn();
        // Only the part after the last '-' is shown, e.g. "A-B-123" gives "123"; with no '-'
        // lastIndexOf returns -1, so the whole number is shown.
        String ordernum = orderbn.substring(orderbn.lastIndexOf("-") + 1);
        order_num_tv.setText("订单编号：" + ordernum);
        after_sales_status_tv.setText(order.getTxt_order_status_msg());
        // An after_sales_status of 1 highlights the status text; any other value uses the dark
        // default colour.
        if (order.getAfter_sales_status() == 1) {
            after_sales_status_tv.setTextColor(Color.parseColor("#ff206f"));
        } else {
            after_sales_status_tv.setTextColor(Color.parseColor("#101010"));
        }
        // created_at is in seconds, and the 1000L long multiplier gives milliseconds for Date
        // without int overflow; the format uses the device's default time zone.
        commodity_order_time_tv.setText("下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(order.getCreated_at() * 1000L)));
        // Only the first product is shown, so the order needs at least one item or get(0) throws.
        ShopProduct product = (ShopProduct) order.getItems().get(0);
        loadImage(product.getImage_url(), commondity_img, DensityUtils.dp2px(context, 75F), DensityUtils.dp2px(context, 100F), 1, ImageUtil.displayOptions);
        commodity_name_tv.setText(product.getName());
        // TextUtils.isEmpty treats null and "" alike, and either one hides the remaining-ship-time
        // line.
        if (TextUtils.isEmpty(order.getTxt_ship_time_msg())) {
            commodity_surplus_time_tv.setVisibility(View.GONE);
        } else {
            commodity_surplus_time_tv.setVisibility(View.VISIBLE);
            commodity_surplus_time_tv.setText("剩余发货时间：" + order.getTxt_ship_time_msg());
        }
        commodity_format_tv.setText("规格：" + product.getAddon());
        commodity_num_tv.setText("X" + product.getNum());
        price_tv.setText("¥" + MoneyUtils.formatCents(product.getPrice()));
        total_money_tv.setText("¥" + MoneyUtils.formatCents(order.getTotal_amount()));
        // When the final amount, parsed back from its formatted text, is at least 1, the last two
        // characters of the total amount text are drawn at 12dp; e.g. a six-character text gets
        // the span over indices 4 to 6.
        if (Float.valueOf(MoneyUtils.formatCents(order.getFinal_amount())) >= 1) {
            Spannable spannable = new SpannableString(total_money_tv.getText());
            spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(context, 12F)), total_money_tv.getText().length() - 2, total_money_tv.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            total_money_tv.setText(spannable);
        }
        // Shippable means after_sales_status 0, pay_status 2 and ship_status 0 or 1, which gives
        // the ship label; after_sales_status 1 gives the refund label; anything else hides the
        // button.
        if (order.getAfter_sales_status() == 0 && order.getPay_status() == 2 && (order.getShip_status() == 0 || order.getShip_status() == 1)) {//未退款状态
            bottom_btn2.setVisibility(View.VISIBLE);
            bottom_btn2.setText("我要发货");
        } else {
            if (order.getAfter_sales_status() == 1) {
                bottom_btn2.setVisibility(View.VISIBLE);
                bottom_btn2.setText("处理退款");
            } else {
                bottom_btn2.setVisibility(View.GONE);
            }
        }
        // This runs after the status rule, so archived or dead orders hide the button whatever
        // their other statuses are.
        if (order.getStatus().equals("archive") || order.getStatus().equals("dead")) {
            bottom_btn2.setVisibility(View.GONE);
        }
        // Taps return to this adapter's onItemClick, which dispatches on the view id;
        // bottom_btn1's visibility is never changed here, so it keeps the layout's setting.
        holder.bindClickListener(bottom_btn1, this);
        holder.bindClickListener(bottom_btn2, this);
        holder.bindClickListener(id_order_content_layout, this);
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        ShopOrder order = (ShopOrder) getItems().get(holder.getAdapterPosition());
        switch (v.getId()) {
            // Opens the chat screen with the order's account id under "key_user_id".
            case R.id.bottom_btn1:
                Intent intent = new Intent(context, ChatDetailActivity.class);
                intent.putExtra("key_user_id", order.getAccount_id());
                context.startActivity(intent);
                break;
            case R.id.bottom_btn2:
                // The same test as in bindItem: shippable orders open the shipping method screen
                // with the order id, orders in after-sales open the detail page, and any other
                // order does nothing.
                if (order.getAfter_sales_status() == 0 && order.getPay_status() == 2 && (order.getShip_status() == 0 || order.getShip_status() == 1)) {//未退款状态
                    Intent shippingMethodIntent = new Intent(context, ShippingMethodActivity.class);
                    shippingMethodIntent.putExtra("id", order.getId());
                    context.startActivity(shippingMethodIntent);
                } else {
                    if (order.getAfter_sales_status() == 1) {
                        Intent intentWebview = new Intent(context, CommonH5WebViewActivity.class);
                        intentWebview.putExtra("url", HttpConstants.INSTANCE.supplierOrderDetailUrl + order.getId());
                        intentWebview.putExtra("title", "订单详情");
                        intentWebview.putExtra("hasShareBtn", false);
                        context.startActivity(intentWebview);
                    }
                }
                break;
            case R.id.id_order_content_layout:
                // Tapping the row body always opens the detail page at supplierOrderDetailUrl plus
                // the order id, with no share button.
                Intent intentWebview = new Intent(context, CommonH5WebViewActivity.class);
                intentWebview.putExtra("url", HttpConstants.INSTANCE.supplierOrderDetailUrl + order.getId());
                intentWebview.putExtra("title", "订单详情");
                intentWebview.putExtra("hasShareBtn", false);
                context.startActivity(intentWebview);
                break;
        }
    }

    /**
     * Empties the backing list without any notify call, so the caller must refresh the view
     * itself.
     */
    public void clearOrders() {
        getItems().clear();
    }
}
