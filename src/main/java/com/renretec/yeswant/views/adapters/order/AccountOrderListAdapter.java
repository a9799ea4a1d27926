/*
 * Renders a ListView of shop orders, one row per order showing the supplier, the status text, the
 * first product's image, name, spec, quantity and unit price, and the order total. Each row's two
 * bottom buttons are shown and labelled from the order's status, pay, ship and after-sales fields.
 * A single shared click listener re-runs the same checks on the order stored in the button's tag
 * to choose between paying, confirming receipt, cancelling a refund or opening the logistics page.
 * Server actions show a progress indicator on the hosting BaseActivity and, on success, post an
 * OrderEvent REFRESH on EventBus rather than editing the adapter's own data.
 */
package com.renretec.yeswant.views.adapters.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.renretec.yeswant.event.RechargeEvent;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.models.ShopProduct;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * ArrayAdapter over ShopOrder items; the Context passed in must be a BaseActivity, because the
 * progress and server-call paths cast it.
 */
public class AccountOrderListAdapter extends ArrayAdapter<ShopOrder> {

    /**
     * Caches a row's child views so recycled rows skip findViewById; it is stored on the row under
     * the R.id.tag_first key, which leaves the row's plain tag free.
     */
    public static class ViewHolder {
        public TextView shopNameTv;
        public TextView afterSalesStatusTv;
        public ImageView commodityImg;
        public TextView commodityNameTv;
        public TextView commodityFormatTv;
        public TextView numTv;
        public TextView priceTv;
        public TextView totalTv;
        public TextView bottomBtn1;
        public TextView bottomBtn2;
        public RelativeLayout bottomLayout;
    }

    private Context context;

    LayoutInflater inflater;

    /**
     * The layout id handed to ArrayAdapter does not drive rendering, because getView inflates its
     * rows itself.
     */
    public AccountOrderListAdapter(Context _context, List<ShopOrder> _data) {
        super(_context, R.layout.account_order_list_item, _data);
        context = _context;
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.account_order_list_item, null);
            viewHolder.shopNameTv = (TextView) rowView.findViewById(R.id.shop_name_tv);
            viewHolder.afterSalesStatusTv = (TextView) rowView.findViewById(R.id.after_sales_status_tv);
            viewHolder.commodityImg = (ImageView) rowView.findViewById(R.id.commondity_img);
            viewHolder.commodityNameTv = (TextView) rowView.findViewById(R.id.commodity_name_tv);
            viewHolder.commodityFormatTv = (TextView) rowView.findViewById(R.id.commodity_format_tv);
            viewHolder.numTv = (TextView) rowView.findViewById(R.id.num);
            viewHolder.priceTv = (TextView) rowView.findViewById(R.id.price_tv);
            viewHolder.totalTv = (TextView) rowView.findViewById(R.id.total_tv);
            viewHolder.bottomBtn1 = (TextView) rowView.findViewById(R.id.bottom_btn1);
            viewHolder.bottomBtn2 = (TextView) rowView.findViewById(R.id.bottom_btn2);
            viewHolder.bottomLayout = (RelativeLayout) rowView.findViewById(R.id.bottom_layout);

            rowView.setTag(R.id.tag_first, viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag(R.id.tag_first);
        }

        ShopOrder shopOrder = getItem(position);

        viewHolder.shopNameTv.setText(shopOrder.getSupplier().getName());
        viewHolder.afterSalesStatusTv.setText(shopOrder.getTxt_order_status_msg());
        // Only the first product is displayed, so the order is expected to carry at least one
        // item; get(0) on an empty list throws IndexOutOfBoundsException.
        List<ShopProduct> productList = (List<ShopProduct>)shopOrder.getItems();
        ShopProduct shopProduct = productList.get(0);
        // The image target size is 75 by 100 dp, converted to pixels for the current screen
        // density.
        ImageUtil.getInstance().loadImage(shopProduct.getImage_url(), viewHolder.commodityImg, DensityUtils.dipToPx(context, 75), DensityUtils.dipToPx(context, 100), 1, ImageUtil.displayOptions);
        viewHolder.commodityNameTv.setText(shopProduct.getName());
        viewHolder.commodityFormatTv.setText(shopProduct.getAddon());
        viewHolder.numTv.setText("X" + shopProduct.getNum());
        viewHolder.priceTv.setText("¥" + MoneyUtils.formatCents(shopProduct.getPrice()));
        viewHolder.totalTv.setText("合计:" + MoneyUtils.formatCents(shopOrder.getFinal_amount()));

        // A recycled row keeps the visibility left by whatever order it showed before, so every
        // row starts with the bottom bar and both buttons hidden, and only the matching branch
        // below reveals them.
        viewHolder.bottomLayout.setVisibility(View.GONE);
        viewHolder.bottomBtn1.setVisibility(View.GONE);
        viewHolder.bottomBtn2.setVisibility(View.GONE);
        // Branches are tested in order and the first match wins. For example, an active order with
        // pay_status 0 shows the pay button even if its after-sales status is 1. The click
        // listener checks in the same order, so the label and the action agree. Branches with
        // empty bodies leave the bar hidden.
        if (shopOrder.getStatus().equals("active") && (shopOrder.getPay_status() == 0 || shopOrder.getPay_status() == 1)) { //未支付或支付中
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.bottomBtn1.setVisibility(View.VISIBLE);
            viewHolder.bottomBtn1.setText(context.getString(R.string.str_pay));
        } else if (shopOrder.getStatus().equals("active") && shopOrder.getPay_status() == 2 && (shopOrder.getShip_status() == 0 || shopOrder.getShip_status() == 1) && shopOrder.getAfter_sales_status() == 0) {

        } else if (shopOrder.getStatus().equals("active") && shopOrder.getPay_status() == 2 && shopOrder.getShip_status() == 3) { //已发货待收货
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.bottomBtn1.setVisibility(View.VISIBLE);
            viewHolder.bottomBtn2.setVisibility(View.VISIBLE);
            viewHolder.bottomBtn1.setText(context.getString(R.string.str_confirmation_receipt));
            viewHolder.bottomBtn2.setText(context.getString(R.string.str_check_logistics));
        } else if ((shopOrder.getStatus().equals("finish") || shopOrder.getStatus().equals("active")) && shopOrder.getAfter_sales_status() == 1) { //已申请退款
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.bottomBtn1.setVisibility(View.VISIBLE);
            viewHolder.bottomBtn1.setText(context.getString(R.string.str_cancel_refund));
        } else if ((shopOrder.getStatus().equals("finish") || shopOrder.getStatus().equals("active")) && shopOrder.getAfter_sales_status() == 2) {

        } else if ((shopOrder.getStatus().equals("finish") || shopOrder.getStatus().equals("active")) && shopOrder.getAfter_sales_status() == 3) {

        } else if ((shopOrder.getStatus().equals("finish") || shopOrder.getStatus().equals("active")) && shopOrder.getAfter_sales_status() == 4) {

        } else if ((shopOrder.getStatus().equals("finish") || shopOrder.getStatus().equals("active")) && shopOrder.getAfter_sales_status() == 5) {

        } else if (shopOrder.getStatus().equals("finish") && shopOrder.getAfter_sales_status() == 0) {

        } else if (shopOrder.getStatus().equals("dead")) { //订单关闭

        }

        // The order rides on each button's tag so the one shared listener can tell which row was
        // tapped; re-tagging on every bind keeps recycled buttons pointing at the current order.
        viewHolder.bottomBtn1.setTag(shopOrder);
        viewHolder.bottomBtn2.setTag(shopOrder);
        viewHolder.bottomBtn1.setOnClickListener(buttonClickListener);
        viewHolder.bottomBtn2.setOnClickListener(buttonClickListener);

        return rowView;
    }

    /**
     * One listener instance serves the buttons of every row.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            ShopOrder shopOrder = (ShopOrder)v.getTag();
            if (id == R.id.bottom_btn1) {
                // Mirrors the branch order in getView, so a tap performs the action whose label is
                // showing; when no branch matches, the tap does nothing.
                if (shopOrder.getStatus().equals("active") && (shopOrder.getPay_status() == 0 || shopOrder.getPay_status() == 1)) { //未支付或支付中
                    PayDetailActivity.start(context, shopOrder, true);
                } else if (shopOrder.getStatus().equals("active") && shopOrder.getPay_status() == 2 && shopOrder.getShip_status() == 3) { //已发货待收货
                    confirmReceipt(shopOrder.getId());
                } else if ((shopOrder.getStatus().equals("finish") || shopOrder.getStatus().equals("active")) && shopOrder.getAfter_sales_status() == 1) { //已申请退款
                    cancelRefund(shopOrder.getId());
                }
            } else if (id == R.id.bottom_btn2) {
                // bottom_btn2 is made visible only in the shipped state, so it always opens the
                // logistics page, whose URL is the logistics URL with the order id appended.
                Intent intent = new Intent(context, CommonH5WebViewActivity.class);
                intent.putExtra("url", HttpConstants.INSTANCE.logisticsDetailUrl + shopOrder.getId());
                intent.putExtra("title", context.getString(R.string.str_check_logistics));
                intent.putExtra("hasShareBtn", false);
                context.startActivity(intent);
            }
        }
    };

    /**
     * Asks for confirmation first, and cancelling only dismisses the dialog. On confirm, the
     * receipt call runs behind a progress indicator that is dismissed on both success and error.
     * Success posts a REFRESH event so listeners reload the orders; this adapter does not change
     * its list.
     */
    private void confirmReceipt(final String order_oid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否确认收到宝贝！");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseActivity)context).show2(false, null);
                ServerApiManager.getInstance().confirmReceipt(order_oid, new HttpManager.IResponseListener<String>() {
                    @Override
                    public void onResult(String s, YesError error) {
                        ((BaseActivity)context).dismissProgress();
                        if (error != null) {
                            ToastUtil.show(context, error.getErrorText());
                        } else {
                            ToastUtil.show(context, context.getString(R.string.str_receipt_success));
                            EventBus.getDefault().post(new OrderEvent(OrderEvent.Action.REFRESH));
                        }
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * EventBus subscriber method, delivered on the main thread while this object is registered; it
     * turns a successful recharge into an order REFRESH event.
     */
    public void onEventMainThread(RechargeEvent event) {
        if (event.getAction() == RechargeEvent.Action.SUCCESS) {
            EventBus.getDefault().post(new OrderEvent(OrderEvent.Action.REFRESH));
        }
    }

    /**
     * Unlike confirmReceipt, this runs with no confirmation dialog; otherwise the result handling
     * follows the same progress, toast and REFRESH pattern.
     */
    private void cancelRefund(final String order_oid) {
        ((BaseActivity)context).show2(false, null);
        ServerApiManager.getInstance().cancelRefund(order_oid, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String s, YesError error) {
                ((BaseActivity)context).dismissProgress();
                if (error != null) {
                    ToastUtil.show(context, error.getErrorText());
                } else {
                    ToastUtil.show(context, context.getString(R.string.str_cancel_refund_success));
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.Action.REFRESH));
                }
            }
        });
    }
}
