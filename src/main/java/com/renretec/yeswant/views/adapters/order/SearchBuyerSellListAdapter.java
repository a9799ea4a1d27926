/*
 * Binds buyer-side order search results in a RecyclerView through CommonAdapter:
 * onCreateViewHolder delegates to createItemViewHolder and onBindViewHolder delegates to bindItem.
 * bindItem fills each row from the order at that position and its first product, and shrinks the
 * last two characters of a money text when the tested amount reaches 1. The two contact layouts
 * are bound with this adapter, and onItemClick resolves the order from the holder's current
 * adapter position to open chat with the supplier or the buyer.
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
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchBuyerSellListAdapter extends CommonAdapter{
	public SearchBuyerSellListAdapter(Context context, List shopOrders) {
		super(context, shopOrders);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.buyer_sell_search_order_list_item;
	}

	@Override
	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		return super.createItemViewHolder(parent, viewType);
	}

	@Override
	public void bindItem(ViewHolder holder, int position) {
		TextView orderNumTv = (TextView) holder.getView(R.id.id_order_num_tv);
		TextView afterSalesStatusTv = (TextView) holder.getView(R.id.after_sales_status_tv);
		ImageView commodityImg = (ImageView) holder.getView(R.id.commondity_img);
		TextView commodityNameTv = (TextView) holder.getView(R.id.commodity_name_tv);
		TextView commodityStoreNameTv = (TextView) holder.getView(R.id.commodity_store_name_tv);
		TextView commodityOrderTimeTv = (TextView) holder.getView(R.id.commodity_order_time_tv);
		TextView commodityFormatTv = (TextView) holder.getView(R.id.commodity_format_tv);
		TextView commodityNumTv = (TextView) holder.getView(R.id.commodity_num_tv);
		TextView priceTv = (TextView) holder.getView(R.id.price_tv);
		TextView totalMoneyTv = (TextView) holder.getView(R.id.total_money_tv);
		TextView commissionMoneyTv = (TextView) holder.getView(R.id.commission_money_tv);
		LinearLayout storeLayout = (LinearLayout) holder.getView(R.id.id_contact_store_layout);
		LinearLayout consumerLayout = (LinearLayout) holder.getView(R.id.id_contact_consumer_layout);

		ShopOrder shopOrder = (ShopOrder) getItems().get(position);
		String order_bn = shopOrder.getOrder_bn();
		// Only the part after the last '-' is shown, e.g. "A-B-123" gives "123"; with no '-',
		// lastIndexOf is -1, so substring(0) keeps the whole number. order_bn must not be null.
		orderNumTv.setText("订单编号：" + order_bn.substring(order_bn.lastIndexOf("-") + 1));
		afterSalesStatusTv.setText(shopOrder.getTxt_order_status_msg());
		// Refund cases (after-sales 1) get the highlight color; the else resets it for recycled
		// rows.
		if(shopOrder.getAfter_sales_status() == 1){
			afterSalesStatusTv.setTextColor(Color.parseColor("#ff206f"));
		}else{
			afterSalesStatusTv.setTextColor(Color.parseColor("#101010"));
		}
		// created_at is taken as seconds; the L suffix makes the product a long, so large second
		// counts don't overflow int, e.g. 1000 becomes 1,000,000 ms. The formatter uses the
		// device's default locale and time zone.
		commodityOrderTimeTv.setText("下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(shopOrder.getCreated_at() * 1000L)));
		
		// Only the first product is shown, so an order with an empty item list fails at get(0).
		ShopProduct shopProduct = (ShopProduct) shopOrder.getItems().get(0);
		loadImage(shopProduct.getImage_url(), commodityImg,
				DensityUtils.dip2px(context, 75), DensityUtils.dip2px(context, 100), 1, ImageUtil.DEFAULT_OPTIONS);
		commodityNameTv.setText(shopProduct.getName());
		commodityStoreNameTv.setText("店铺名称：" + shopOrder.getSupplier().getName());
		commodityFormatTv.setText("规格：" + shopProduct.getAddon());
		commodityNumTv.setText("X" + shopProduct.getNum());
		priceTv.setText("¥" + MoneyUtils.formatCents(shopProduct.getPrice()));
		// The total shown here is cost_item.
		totalMoneyTv.setText("¥" + MoneyUtils.formatCents(shopOrder.getCost_item()));
		// When final_amount formats to at least 1, the last two characters of the total text are
		// set to 12 dp converted to pixels, since AbsoluteSizeSpan takes pixels; for a 6-character
		// text the span covers indices 4 to 6. The test reads final_amount, not the cost_item
		// shown.
		if(Float.valueOf(MoneyUtils.formatCents(shopOrder.getFinal_amount())) >= 1){
			Spannable WordtoSpan = new SpannableString(totalMoneyTv.getText());   
			WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 12)), totalMoneyTv.getText().length() - 2, totalMoneyTv.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			totalMoneyTv.setText(WordtoSpan);
		}
		
		commissionMoneyTv.setText("¥" + MoneyUtils.formatCents(shopProduct.getTotcom()));
		// The commission gets the same shrinking, tested on totcom itself.
		if(Float.valueOf(MoneyUtils.formatCents(shopProduct.getTotcom())) >= 1){
			Spannable WordtoSpan = new SpannableString(commissionMoneyTv.getText());   
			WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 12)), commissionMoneyTv.getText().length() - 2, commissionMoneyTv.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			commissionMoneyTv.setText(WordtoSpan);
		}
		
		// Both contact layouts are bound with this adapter; onItemClick tells them apart by view
		// id.
		holder.bindClickListener(storeLayout, this);
		holder.bindClickListener(consumerLayout, this);
	}

	@Override
	public void onItemClick(View view, YesViewHolder holder) {
		// getAdapterPosition is read at click time, so the order matches the row's current
		// position rather than the one it was bound at.
		ShopOrder shopOrder = (ShopOrder) getItems().get(holder.getAdapterPosition());
		int viewId = view.getId();
		
		if(viewId == R.id.id_contact_store_layout){
			Intent it = new Intent(context, ChatDetailActivity.class);
			// The store contact chats with the supplier's supplier_aid; the consumer contact below
			// uses the order's account_id.
			it.putExtra("key_user_id", shopOrder.getSupplier().getSupplier_aid());
			context.startActivity(it);
			
		}else if(viewId == R.id.id_contact_consumer_layout){
			Intent it = new Intent(context, ChatDetailActivity.class);
			it.putExtra("key_user_id", shopOrder.getAccount_id());
			context.startActivity(it);
		}
	}
	
	/**
	 * Empties the backing list in place; no change notification is sent here, so the caller must
	 * refresh the list.
	 */
	public void clearOrders(){
		getItems().clear();
	}

	@Override
	public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder,
			int position) {
		// The cast holds because rows come from onCreateViewHolder, which returns
		// createItemViewHolder's ViewHolder.
		bindItem((ViewHolder) holder, position);
	}

	@Override
	public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		 return createItemViewHolder(parent, viewType);
	}
}
