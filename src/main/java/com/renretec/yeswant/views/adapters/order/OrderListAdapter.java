/*
 * Shows a supplier's orders in a ListView, one row per order, built in getView from a recycled or
 * newly inflated row whose child views are cached in a ViewHolder. Each row shows the shop name,
 * the status text, the first product and its price, then decides whether the second bottom button
 * offers shipping, refund handling or nothing. Both bottom buttons carry the row's ShopOrder as
 * their plain tag and share one listener, which reads that tag to open chat, the shipping screen
 * or the order detail web page.
 */
package com.renretec.yeswant.views.adapters.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.List;

/**
 * 供货商--订单Adapter.
 */
public class OrderListAdapter extends ArrayAdapter<ShopOrder>{

	/**
	 * Kept for dp-to-pixel sizes and for launching activities from the shared click listener.
	 */
	private Context context;
	LayoutInflater inflater;

	public OrderListAdapter(Context context, List<ShopOrder> list) {
		super(context, R.layout.supplier_order_list_item, list);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 优化ListView
	 */
	public static class ViewHolder {
		/**
		 * Child views looked up once when the row is inflated, so recycled rows skip findViewById.
		 */
		public TextView shopNameTv;
		public TextView afterSalesStatusTv;
		public ImageView commodityImg;
		public TextView commodityNameTv;
		public TextView commodityFormatTv;
		public TextView priceTv;
		public TextView bottomBtn1;
		public TextView bottomBtn2;
		public RelativeLayout bottomLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means no recycled row is available, so one is inflated and its views
		// cached; otherwise the holder stored under tag_first is reused.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.supplier_order_list_item, null);

			holder.shopNameTv = (TextView) convertView.findViewById(R.id.shop_name_tv);
			holder.afterSalesStatusTv = (TextView) convertView.findViewById(R.id.after_sales_status_tv);
			holder.commodityImg = (ImageView) convertView.findViewById(R.id.commondity_img);
			holder.commodityNameTv = (TextView) convertView.findViewById(R.id.commodity_name_tv);
			holder.commodityFormatTv = (TextView) convertView.findViewById(R.id.commodity_format_tv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);

			holder.bottomBtn1 = (TextView) convertView.findViewById(R.id.bottom_btn1);
			holder.bottomBtn2 = (TextView) convertView.findViewById(R.id.bottom_btn2);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);

			// Stored under the keyed tag tag_first rather than the plain tag.
			convertView.setTag(R.id.tag_first, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}

		ShopOrder item = getItem(position);

		//商家信息
		holder.shopNameTv.setText(item.getSupplier().getName());
		holder.afterSalesStatusTv.setText(item.getTxt_order_status_msg());
		// After-sales status 1 gets the highlight color; every other value sets the default color,
		// which a recycled row needs since it may still carry the previous row's color.
		if(item.getAfter_sales_status() == 1){
			holder.afterSalesStatusTv.setTextColor(Color.parseColor("#ff206f"));
		}else{
			holder.afterSalesStatusTv.setTextColor(Color.parseColor("#101010"));
		}

		//商品信息
		ShopProduct shopProduct = (ShopProduct) item.getItems().get(0);
		// Only the first entry of getItems() is shown, cast to ShopProduct, so an order with an
		// empty item list fails at get(0); the image is requested at 75 by 100 dp converted to
		// pixels.
		ImageUtil.getInstance().loadImage(shopProduct.getImage_url(), holder.commodityImg,
				DensityUtils.dip2px(context, 75), DensityUtils.dip2px(context, 100), 1, ImageUtil.DEFAULT_OPTIONS);
		holder.commodityNameTv.setText(shopProduct.getName());
		// Hidden when the ship-time message is null or empty, and set VISIBLE again otherwise
		// because a recycled row may have hidden it.
		if(TextUtils.isEmpty(item.getTxt_ship_time_msg())){
			holder.commodityFormatTv.setVisibility(View.GONE);
		}else{
			holder.commodityFormatTv.setVisibility(View.VISIBLE);
			holder.commodityFormatTv.setText("剩余发货时间:" + item.getTxt_ship_time_msg());
		}
		holder.priceTv.setText("¥" + MoneyUtils.formatCents(shopProduct.getPrice()));

		// Shipping is offered only with after-sales 0, pay_status 2 and ship_status 0 or 1. For
		// example, 0/2/1 shows the shipping label, while after-sales 1 shows the refund label
		// whatever the payment or shipping status.
		if(item.getAfter_sales_status() == 0 
				&& item.getPay_status() == 2 
				&& (item.getShip_status() == 0 || item.getShip_status() == 1)){
			holder.bottomBtn2.setVisibility(View.VISIBLE);
			holder.bottomBtn2.setText("我要发货");
		}else if(item.getAfter_sales_status() == 1){
			holder.bottomBtn2.setVisibility(View.VISIBLE);
			holder.bottomBtn2.setText("处理退款");
		}else{
			holder.bottomBtn2.setVisibility(View.GONE);
		}
		// Runs after the branch above so an archive or dead order hides the button whatever that
		// branch chose; getStatus must not be null here.
		if(item.getStatus().equals("archive") || item.getStatus().equals("dead")){
			holder.bottomBtn2.setVisibility(View.GONE);
		}
		
		// Re-tagged on every bind, because a recycled button would otherwise still point at the
		// order of the row it last showed.
		holder.bottomBtn1.setTag(item);
		holder.bottomBtn2.setTag(item);
		holder.bottomBtn1.setOnClickListener(clickListener);
		holder.bottomBtn2.setOnClickListener(clickListener);
		
		return convertView;
	}

	/**
	 * One listener instance serves every row; it holds no per-row state and takes the order from
	 * the clicked view's tag.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			ShopOrder shopOrder = (ShopOrder) v.getTag();
			// The first button opens chat with the buyer's account id.
			if(id == R.id.bottom_btn1){
				Intent it = new Intent(context, ChatDetailActivity.class);
				it.putExtra("key_user_id", shopOrder.getAccount_id());
				context.startActivity(it);
			}else if(id == R.id.bottom_btn2){
				// Shipping is chosen from after-sales 0 with ship_status 0 or 1 and passes the
				// order id to ShippingMethodActivity.
				if(shopOrder.getAfter_sales_status() == 0 
						&& (shopOrder.getShip_status() == 0 || shopOrder.getShip_status() == 1)){//我要发货
					Intent it = new Intent(context, ShippingMethodActivity.class);
					it.putExtra("id", shopOrder.getId());
					context.startActivity(it);
					
				}else if(shopOrder.getAfter_sales_status() == 1){//处理退款
					// Refund handling opens the customer order detail page, built by appending the
					// order id to customerOrderDetailUrl, in the web view with no share button.
					Intent it = new Intent(context, CommonH5WebViewActivity.class);
					it.putExtra("url", HttpConstants.INSTANCE.customerOrderDetailUrl + shopOrder.getId());
					it.putExtra("title", "订单详情");
					it.putExtra("hasShareBtn", false);
					context.startActivity(it);
				}
			}
		}
	};
}
