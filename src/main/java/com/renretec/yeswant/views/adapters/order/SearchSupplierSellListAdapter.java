/*
 * Binds supplier-side sold-order rows in a RecyclerView through CommonAdapter, with
 * onCreateViewHolder and onBindViewHolder delegating to createItemViewHolder and bindItem.
 * bindItem fills each row from the order at that position and its first product, shows the
 * remaining ship time only when present, shrinks the tail of the total text, and picks the second
 * button's label from after-sales, payment and shipping status. The two buttons and the content
 * layout are bound with this adapter. onItemClick takes the order from the holder's current
 * adapter position and opens buyer chat, the shipping screen or the supplier order detail page.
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

public class SearchSupplierSellListAdapter extends CommonAdapter{
	
	public SearchSupplierSellListAdapter(Context context, List shopOrders) {
		super(context, shopOrders);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.supplier_sell_list_item;
	}

	@Override
	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		return super.createItemViewHolder(parent, viewType);
	}

	@Override
	public void bindItem(ViewHolder holder, int position) {
		TextView orderNumTv = (TextView) holder.getView(R.id.order_num_tv);
		TextView afterSalesStatusTv = (TextView) holder.getView(R.id.after_sales_status_tv);
		ImageView commodityImg = (ImageView) holder.getView(R.id.commondity_img);
		TextView commodityNameTv = (TextView) holder.getView(R.id.commodity_name_tv);
		TextView commodityOrderTimeTv = (TextView) holder.getView(R.id.commodity_order_time_tv);
		TextView commoditySurplusTimeTv = (TextView) holder.getView(R.id.commodity_surplus_time_tv);
		TextView commodityFormatTv = (TextView) holder.getView(R.id.commodity_format_tv);
		TextView commodityNumTv = (TextView) holder.getView(R.id.commodity_num_tv);
		TextView priceTv = (TextView) holder.getView(R.id.price_tv);
		TextView totalMoneyTv = (TextView) holder.getView(R.id.total_money_tv);
		LinearLayout contentLayout = (LinearLayout) holder.getView(R.id.id_order_content_layout);
		TextView bottomBtn1 = (TextView) holder.getView(R.id.bottom_btn1);
		TextView bottomBtn2 = (TextView) holder.getView(R.id.bottom_btn2);
		
		ShopOrder shopOrder = (ShopOrder) getItems().get(position);
		String order_bn = shopOrder.getOrder_bn();
		// Keeps only the text after the last '-', e.g. "X-77" gives "77"; without a '-' the whole
		// number is shown. order_bn must not be null.
		orderNumTv.setText("订单编号：" + order_bn.substring(order_bn.lastIndexOf("-") + 1));
		afterSalesStatusTv.setText(shopOrder.getTxt_order_status_msg());
		// After-sales 1 gets the highlight color; the else resets recycled rows to the default.
		if(shopOrder.getAfter_sales_status() == 1){
			afterSalesStatusTv.setTextColor(Color.parseColor("#ff206f"));
		}else{
			afterSalesStatusTv.setTextColor(Color.parseColor("#101010"));
		}
		// Seconds times 1000L gives milliseconds as a long, avoiding int overflow; the format uses
		// the device's default locale and time zone.
		commodityOrderTimeTv.setText("下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(shopOrder.getCreated_at() * 1000L)));
		
		// Only the first product is shown, so an empty item list fails at get(0).
		ShopProduct shopProduct = (ShopProduct) shopOrder.getItems().get(0);
		loadImage(shopProduct.getImage_url(), commodityImg,
				DensityUtils.dip2px(context, 75), DensityUtils.dip2px(context, 100), 1, ImageUtil.DEFAULT_OPTIONS);
		commodityNameTv.setText(shopProduct.getName());
		// Null or empty ship-time text hides the line; the VISIBLE branch restores it on rows
		// recycled from a hidden state.
		if(TextUtils.isEmpty(shopOrder.getTxt_ship_time_msg())){
			commoditySurplusTimeTv.setVisibility(View.GONE);
		}else{
			commoditySurplusTimeTv.setVisibility(View.VISIBLE);
			commoditySurplusTimeTv.setText("剩余发货时间：" + shopOrder.getTxt_ship_time_msg());
		}
		commodityFormatTv.setText("规格：" + shopProduct.getAddon());
		commodityNumTv.setText("X" + shopProduct.getNum());
		priceTv.setText("¥" + MoneyUtils.formatCents(shopProduct.getPrice()));
		// The total shown is total_amount, while the size test below reads final_amount.
		totalMoneyTv.setText("¥" + MoneyUtils.formatCents(shopOrder.getTotal_amount()));
		// If final_amount formats to at least 1, the last two characters (length − 2 to length)
		// shrink to 12 dp in pixels, e.g. indices 5 to 7 of a 7-character text.
		if(Float.valueOf(MoneyUtils.formatCents(shopOrder.getFinal_amount())) >= 1){
			Spannable WordtoSpan = new SpannableString(totalMoneyTv.getText());   
			WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 12)), totalMoneyTv.getText().length() - 2, totalMoneyTv.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			totalMoneyTv.setText(WordtoSpan);
		}
		
		// Shipping needs after-sales 0, pay_status 2 and ship_status 0 or 1; after-sales 1 shows
		// refund handling; anything else hides the button, e.g. pay_status 1 with after-sales 0.
		if(shopOrder.getAfter_sales_status() == 0 
				&& shopOrder.getPay_status() == 2 
				&& (shopOrder.getShip_status() == 0 || shopOrder.getShip_status() == 1)){
			bottomBtn2.setVisibility(View.VISIBLE);
			bottomBtn2.setText("我要发货");
		}else if(shopOrder.getAfter_sales_status() == 1){
			bottomBtn2.setVisibility(View.VISIBLE);
			bottomBtn2.setText("处理退款");
		}else{
			bottomBtn2.setVisibility(View.GONE);
		}
		// Must run after the branch above so archive or dead orders hide the button whatever it
		// chose; getStatus must not be null.
		if(shopOrder.getStatus().equals("archive") || shopOrder.getStatus().equals("dead")){
			bottomBtn2.setVisibility(View.GONE);
		}
		
		// No order is stored on these views; onItemClick looks it up again by adapter position.
		holder.bindClickListener(bottomBtn1, this);
		holder.bindClickListener(bottomBtn2, this);
		holder.bindClickListener(contentLayout, this);
	}

	@Override
	public void onItemClick(View view, YesViewHolder holder) {
		// Read at click time, so the order matches the row's current position rather than its
		// bind-time one.
		ShopOrder shopOrder = (ShopOrder) getItems().get(holder.getAdapterPosition());
		int id = view.getId();
		// The first button opens chat with the buyer's account id.
		if(id == R.id.bottom_btn1){
			Intent it = new Intent(context, ChatDetailActivity.class);
			it.putExtra("key_user_id", shopOrder.getAccount_id());
			context.startActivity(it);
		}else if(id == R.id.bottom_btn2){
			// Repeats the label's three-part test, so a tap does what the label shows; e.g.
			// after-sales 0, pay 2, ship 1 opens ShippingMethodActivity with the order id.
			if(shopOrder.getAfter_sales_status() == 0 
					&& shopOrder.getPay_status() == 2 
					&& (shopOrder.getShip_status() == 0 || shopOrder.getShip_status() == 1)){//我要发货
				Intent it = new Intent(context, ShippingMethodActivity.class);
				it.putExtra("id", shopOrder.getId());
				context.startActivity(it);
				
			}else if(shopOrder.getAfter_sales_status() == 1){//处理退款
				// Refund handling opens supplierOrderDetailUrl plus the order id in the web view
				// with no share button; a tap on the content area below opens the same page.
				Intent it = new Intent(context, CommonH5WebViewActivity.class);
				it.putExtra("url", HttpConstants.INSTANCE.supplierOrderDetailUrl + shopOrder.getId());
				it.putExtra("title", "订单详情");
				it.putExtra("hasShareBtn", false);
				context.startActivity(it);
			}
		}else if(id == R.id.id_order_content_layout){
			Intent it = new Intent(context, CommonH5WebViewActivity.class);
			it.putExtra("url", HttpConstants.INSTANCE.supplierOrderDetailUrl + shopOrder.getId());
			it.putExtra("title", "订单详情");
			it.putExtra("hasShareBtn", false);
			context.startActivity(it);
		}
	}
	
	/**
	 * Empties the backing list in place without a change notification, so the caller must refresh
	 * the list afterwards.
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
