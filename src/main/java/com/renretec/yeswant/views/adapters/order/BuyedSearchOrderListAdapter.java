/*
 * Binds search results for orders the user bought into list rows, and turns clicks on a row into
 * payment, receipt confirmation, refund cancellation or a web page. bindItem fills one row from a
 * ShopOrder and picks which bottom buttons appear from its status, pay_status, ship_status and
 * after_sales_status. onItemClick runs the same tests on the clicked order, so each button
 * performs the action that matches its label. confirmReceipt and cancelRefund call the server
 * while a progress indicator shows, then post an OrderEvent REFRESH on EventBus so the list can
 * reload. Both cast the context to BaseActivity, so the adapter must be created with one.
 */
package com.renretec.yeswant.views.adapters.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.PayDetailActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.OrderEvent;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.models.ShopProduct;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我买到的订单列表搜索数据
 */
@SuppressWarnings("unchecked")
public class BuyedSearchOrderListAdapter extends CommonAdapter {


	/**
	 * The list is passed to CommonAdapter untyped, but every element must be a ShopOrder because
	 * bindItem and onItemClick cast each one.
	 */
	public BuyedSearchOrderListAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.buyed_search_order_list_item;
	}

	@Override
	public com.renretec.yeswant.views.adapters.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		return super.createItemViewHolder(parent, viewType);
	}

	@Override
	public void bindItem(com.renretec.yeswant.views.adapters.ViewHolder holder, int position) {
		ShopOrder item = (ShopOrder) getItems().get(position);
		//商店名称
		TextView shopNameTv = (TextView) holder.getView(R.id.shop_name_tv);
		//售后状态
		TextView afterSalesStatusTv = (TextView) holder.getView(R.id.after_sales_status_tv);
		//商品图片
		ImageView commodityImg = (ImageView) holder.getView(R.id.commondity_img);
		//商品名称
		TextView commodityNameTv = (TextView) holder.getView(R.id.commodity_name_tv);
		//商品格式
		TextView commodityFormatTv = (TextView) holder.getView(R.id.commodity_format_tv);
		//商品个数
		TextView numTv = (TextView) holder.getView(R.id.num);
		//价格
		TextView priceTv = (TextView) holder.getView(R.id.price_tv);
		//合计
		TextView totalTv = (TextView) holder.getView(R.id.total_tv);
		//下单时间
		TextView orderTimeTv = (TextView) holder.getView(R.id.commodity_order_time_tv);
		//底部按钮
		RelativeLayout bottomLayout = (RelativeLayout) holder.getView(R.id.bottom_layout);
		TextView bottomBtn1 = (TextView) holder.getView(R.id.bottom_btn1);
		TextView bottomBtn2 = (TextView) holder.getView(R.id.bottom_btn2);

		// Rows are reused for other orders, so the bar and both buttons are hidden first and shown
		// again only by the status branch that needs them. Without this reset, a recycled row
		// could keep the buttons of the order it showed before.
		bottomLayout.setVisibility(View.GONE);
		bottomBtn1.setVisibility(View.GONE);
		bottomBtn2.setVisibility(View.GONE);


		shopNameTv.setText(item.getSupplier().getName());
		afterSalesStatusTv.setText(item.getTxt_order_status_msg());
		// created_at is multiplied by 1000L because Date takes milliseconds, and the long literal
		// keeps the product in long arithmetic. SimpleDateFormat formats in the device's default
		// time zone.
		orderTimeTv.setText("下单时间："+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.getCreated_at() *1000L)));

		// Only the order's first product is shown, so the order must contain at least one item or
		// get(0) throws.
		ShopProduct product = (ShopProduct) item.getItems().get(0);
		loadImage(product.getImage_url(), commodityImg, DensityUtils.dip2px(getContext(), 75), DensityUtils.dip2px(getContext(), 100), 1, ImageUtil.DEFAULT_OPTIONS);
		commodityNameTv.setText(product.getName());
		numTv.setText("X" + product.getNum());
		priceTv.setText("¥" + MoneyUtils.formatCents(product.getPrice()));
		totalTv.setText("¥" + MoneyUtils.formatCents(item.getFinal_amount()));
		// When the formatted final amount parses to 1 or more, the last two characters of the
		// total text get a 12 dp size. For example, with the text ¥25.80 the span covers 80.
		// Smaller amounts keep one size throughout.
		if (Float.valueOf(MoneyUtils.formatCents(item.getFinal_amount())) >= 1) {
			Spannable mSpannableSequence = new SpannableString(totalTv.getText());
			mSpannableSequence.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 12)), totalTv.getText().length() - 2, totalTv.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			totalTv.setText(mSpannableSequence);
		}
		// A null or empty addon becomes an empty string, so the spec label is never followed by
		// the word null.
		String addon = product.getAddon();
		if (TextUtils.isEmpty(addon)) {
			addon = "";
		}


		commodityFormatTv.setText(getContext().getString(R.string.sureorder_format) + addon);


		//底部按钮
		if (item.getStatus().equals("active") && (item.getPay_status() == 0 || item.getPay_status() == 1)) {
			// The first matching branch wins. An active order with pay_status 0 or 1 gets a single
			// pay-now button, and onItemClick tests the same condition before opening
			// PayDetailActivity.
			bottomLayout.setVisibility(View.VISIBLE);
			bottomBtn1.setVisibility(View.VISIBLE);
			bottomBtn1.setText("立即付款");
		} else if (item.getStatus().equals("active") && item.getPay_status() == 2 && (item.getShip_status() == 0 || item.getShip_status() == 1) && item.getAfter_sales_status() == 0) {

		} else if (item.getStatus().equals("active") && item.getPay_status() == 2 && item.getShip_status() == 3) {
			// Active orders with pay_status 2 and ship_status 3 show confirm-receipt and
			// view-logistics. This is the only branch that shows the second button.
			bottomLayout.setVisibility(View.VISIBLE);
			bottomBtn1.setVisibility(View.VISIBLE);
			bottomBtn1.setVisibility(View.VISIBLE);
			bottomBtn2.setVisibility(View.VISIBLE);
			bottomBtn1.setText("确认收货");
			bottomBtn2.setText("查看物流");
		} else if ((item.getStatus().equals("finish") || item.getStatus().equals("active")) && item.getAfter_sales_status() == 1) {
			// Because of branch order, an active order with pay_status 0 or 1, or with pay_status
			// 2 and ship_status 3, never reaches this cancel-refund branch even when
			// after_sales_status is 1.
			bottomLayout.setVisibility(View.VISIBLE);
			bottomBtn1.setVisibility(View.VISIBLE);
			bottomBtn1.setText("取消退款");
		} else if ((item.getStatus().equals("finish") || item.getStatus().equals("active")) && item.getAfter_sales_status() == 2) {
			//暂无操作
		} else if ((item.getStatus().equals("finish") || item.getStatus().equals("active")) && item.getAfter_sales_status() == 3) {
			//暂无操作
		} else if ((item.getStatus().equals("finish") || item.getStatus().equals("active")) && item.getAfter_sales_status() == 4) {
			//暂无操作
		} else if ((item.getStatus().equals("finish") || item.getStatus().equals("active")) && item.getAfter_sales_status() == 5) {
			//暂无操作
		} else if (item.getStatus().equals("finish") && item.getAfter_sales_status() == 0) {
			//暂无操作
		} else if (item.getStatus().equals("dead")) {
			//暂无操作
		}
		// Listeners are bound on every bind, including for buttons that stay hidden. The root
		// view's id matches neither button case, so onItemClick handles it in the default branch.
		holder.bindClickListener(bottomBtn1, this);
		holder.bindClickListener(bottomBtn2, this);
		holder.bindClickListener(holder.getRootView(), this);
	}

	@Override
	public void onItemClick(View view, YesViewHolder holder) {
		// The order is looked up by the holder's adapter position at click time, not by the
		// position used during binding.
		ShopOrder item = (ShopOrder) getItems().get(holder.getAdapterPosition());
		switch (view.getId()) {
			// These conditions mirror bindItem so the action matches the label. States that left
			// the first button hidden have no branch here.
			case R.id.bottom_btn1:
				//底部按钮
				if (item.getStatus().equals("active") && (item.getPay_status() == 0 || item.getPay_status() == 1)) {
					PayDetailActivity.start(context,item,true);
				} else if (item.getStatus().equals("active") && item.getPay_status() == 2 && item.getShip_status() == 3) {
					confirmReceipt(item.getId());
				} else if ((item.getStatus().equals("finish") || item.getStatus().equals("active")) && item.getAfter_sales_status() == 1) {
					cancelRefund(item.getId());
				}
				break;
			case R.id.bottom_btn2:
					// The logistics page URL is the configured logistics base URL with the order
					// id appended. The hasShareBtn extra turns off sharing.
					Intent intent0 = new Intent(context, CommonH5WebViewActivity.class);
					intent0.putExtra("url",   HttpConstants.INSTANCE.logisticsDetailUrl+ item.getId());
					intent0.putExtra("title", context.getString(R.string.str_check_logistics));
					intent0.putExtra("hasShareBtn", false);
					context.startActivity(intent0);
				break;
			default:
				// Any other view, such as the row itself, logs the AccountOrderDetail event and
				// opens the order detail page for this order id.
				MobclickAgent.onEvent(context, "AccountOrderDetail");
				Intent intent = new Intent(context, CommonH5WebViewActivity.class);
				intent.putExtra("url", HttpConstants.INSTANCE.customerOrderDetailUrl + item.getId());
				intent.putExtra("title", context.getString(R.string.orderdetail_title));
				intent.putExtra("hasShareBtn", false);
				context.startActivity(intent);
		}

	}
	/**
	 * Asks for confirmation before sending anything. The cancel listener is empty, so choosing it
	 * only closes the dialog.
	 */
	private void confirmReceipt(final String id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否确认收到宝贝！");
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						((BaseActivity) context).show2(false, null);
						// The progress indicator is dismissed before either outcome is reported.
						// On error the server's error text is shown. On success a toast appears
						// and REFRESH is posted.
						ServerApiManager.getInstance().confirmReceipt(id, new HttpManager.IResponseListener<String>() {
							@Override
							public void onResult(String result, YesError error) {
								((BaseActivity) context).dismissProgress();
								if (null != error) {
									ToastUtil.show(context, error.getErrorText());
								} else {
									ToastUtil.show(context, context.getString(R.string.str_receipt_success));
									//刷新列表
									EventBus.getDefault().post(new OrderEvent(OrderEvent.Action.REFRESH));
								}
							}
						});
					}
				});
		builder.show();
	}

	/**
	 * 取消退款
	 */
	private void cancelRefund(final String id) {
		((BaseActivity) context).show2(false, null);
		// Unlike confirmReceipt, no dialog is shown: the request goes out as soon as the button is
		// tapped. Results are handled the same way.
		ServerApiManager.getInstance().cancelRefund(id, new HttpManager.IResponseListener<String>() {
			@Override
			public void onResult(String result, YesError error) {
				((BaseActivity) context).dismissProgress();
				if (null != error) {
					ToastUtil.show(context, error.getErrorText());
				} else {
					ToastUtil.show(context, context.getString(R.string.str_cancel_refund_success));
					//刷新列表
					EventBus.getDefault().post(new OrderEvent(OrderEvent.Action.REFRESH));
				}
			}
		});
	}

	/**
	 * Empties the list from getItems in place. It calls no notify method itself.
	 */
	public void clearItems() {
		getItems().clear();
	}
}
