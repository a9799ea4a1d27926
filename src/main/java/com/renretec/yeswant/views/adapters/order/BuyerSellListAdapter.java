/*
 * Shows orders the user sold as list rows and opens a chat with either the store or the buyer from
 * each row. bindItem fills a row from a ShopOrder and its first product: the tail of the order
 * number, a status color, the total and the commission. onItemClick reads the order at the clicked
 * position and starts ChatDetailActivity with the matching account id under key_user_id.
 */
package com.renretec.yeswant.views.adapters.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.ChatDetailActivity;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.models.ShopProduct;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我卖出的订单
 */
@SuppressWarnings("unchecked")
public class BuyerSellListAdapter extends CommonAdapter {

    /**
     * Every element of the list must be a ShopOrder, since bindItem and onItemClick cast each one.
     */
    public BuyerSellListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.buyer_sell_list_item;
    }

    @Override
    public com.renretec.yeswant.views.adapters.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(com.renretec.yeswant.views.adapters.ViewHolder holder, int position) {
        //订单编号
        TextView orderNumTv = (TextView) holder.getView(R.id.id_order_num_tv);
        //售后状态
        TextView afterSalesStatusTv = (TextView) holder.getView(R.id.after_sales_status_tv);
        //商品图片
        ImageView commondityImg = (ImageView) holder.getView(R.id.commondity_img);
        //商品名称
        TextView commodityNameTv = (TextView) holder.getView(R.id.commodity_name_tv);
        //店铺名称
        TextView commodityStoreNameTv = (TextView) holder.getView(R.id.commodity_store_name_tv);
        //下单时间
        TextView commodityOrderTimeTv = (TextView) holder.getView(R.id.commodity_order_time_tv);
        //规格
        TextView commodityFormatTv = (TextView) holder.getView(R.id.commodity_format_tv);
        //数量
        TextView commodityNumTv = (TextView) holder.getView(R.id.commodity_num_tv);
        //价格
        TextView priceTv = (TextView) holder.getView(R.id.price_tv);
        //合计
        TextView totalMoneyTv = (TextView) holder.getView(R.id.total_money_tv);
        //佣金
        TextView commissionMoneyTv = (TextView) holder.getView(R.id.commission_money_tv);
        //店铺联系人
        LinearLayout contactStore = (LinearLayout) holder.getView(R.id.id_contact_store_layout);
        //消费者联系人
        LinearLayout contartConsumer = (LinearLayout) holder.getView(R.id.id_contact_consumer_layout);

        ShopOrder item = (ShopOrder) getItems().get(position);
        String orderBn = item.getOrder_bn();
        // Keeps only the part after the last hyphen, so A-B-123 shows 123. With no hyphen,
        // lastIndexOf returns -1 and substring(0) keeps the whole number.
        orderBn = orderBn.substring(orderBn.lastIndexOf("-") + 1);
        orderNumTv.setText("订单编号：" + orderBn);
        afterSalesStatusTv.setText(item.getTxt_order_status_msg());
        // after_sales_status 1 gets its own color, and every other value sets the second color.
        // Setting it in both cases matters because a reused row would otherwise keep the previous
        // order's color.
        if (item.getAfter_sales_status() == 1) {
            afterSalesStatusTv.setTextColor(Color.parseColor("#ff206f"));
        } else {
            afterSalesStatusTv.setTextColor(Color.parseColor("#101010"));
        }

        //下单时间
        commodityOrderTimeTv.setText("下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.getCreated_at() * 1000L)));

        // Only the first product is displayed, so get(0) requires the order to have at least one
        // item.
        ShopProduct product = (ShopProduct) item.getItems().get(0);
        loadImage(product.getImage_url(), commondityImg, DensityUtils.dip2px(context, 75), DensityUtils.dip2px(context, 100), 1, ImageUtil.DEFAULT_OPTIONS);

        commodityNameTv.setText(product.getName());
        commodityStoreNameTv.setText("店铺名称：" + item.getSupplier().getName());
        commodityFormatTv.setText("规格：" + product.getAddon());
        commodityNumTv.setText("X" + product.getNum());
        priceTv.setText("¥" + MoneyUtils.formatCents(product.getPrice()));

        totalMoneyTv.setText("¥" + MoneyUtils.formatCents(item.getCost_item()));
        // The last two characters of the total text shrink to 12 dp only when final_amount formats
        // to 1 or more. For example, with the text ¥8.90 the span covers 90.
        if (Float.valueOf(MoneyUtils.formatCents(item.getFinal_amount())) >= 1) {
            Spannable mSpannableSequence = new SpannableString(totalMoneyTv.getText());
            mSpannableSequence.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 12)), totalMoneyTv.getText().length() - 2, totalMoneyTv.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            totalMoneyTv.setText(mSpannableSequence);
        }

        // The commission comes from the product's totcom and gets the same two-character size
        // change, this time tested against totcom itself.
        commissionMoneyTv.setText("¥" + MoneyUtils.formatCents(product.getTotcom()));
        if (Float.valueOf(MoneyUtils.formatCents(product.getTotcom())) >= 1) {
            Spannable mSpannableSequence = new SpannableString(commissionMoneyTv.getText());
            mSpannableSequence.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 12)), commissionMoneyTv.getText().length() - 2, commissionMoneyTv.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            commissionMoneyTv.setText(mSpannableSequence);
        }

        // Only the two contact layouts get click listeners. No listener is bound to the row itself
        // here.
        holder.bindClickListener(contactStore, this);
        holder.bindClickListener(contartConsumer, this);
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        // The order is read at the holder's current adapter position when the click happens.
        ShopOrder item = (ShopOrder) getItems().get(holder.getAdapterPosition());
        switch (view.getId()) {
            case R.id.id_contact_store_layout:
                //联系商店
                Intent intent = new Intent(context, ChatDetailActivity.class);
                // A store chat targets the supplier's supplier_aid, while a consumer chat targets
                // the order's account_id. Both are passed under the same key_user_id extra.
                intent.putExtra("key_user_id", item.getSupplier().getSupplier_aid());
                context.startActivity(intent);
                break;
            // Views with any other id fall through the switch and do nothing.
            case R.id.id_contact_consumer_layout:
                //联系消费者
                Intent intent1 = new Intent(context, ChatDetailActivity.class);
                intent1.putExtra("key_user_id", item.getAccount_id());
                context.startActivity(intent1);
                break;
        }
    }

    /**
     * Clears the list from getItems in place, without calling any notify method.
     */
    public void clearItems() {
        getItems().clear();
    }
}
