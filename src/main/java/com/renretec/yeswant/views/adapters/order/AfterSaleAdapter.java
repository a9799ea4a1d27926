/*
 * Binds after-sale orders into RecyclerView rows built on CommonAdapter, showing the supplier, the
 * status text, the first product's details and the order total. Row clicks and cancel-button
 * clicks both arrive in onItemClick, which looks up the order by adapter position. The button
 * cancels a pending refund through the server, and any other view opens the supplier's
 * order-detail web page. A successful cancel posts an OrderEvent REFRESH on EventBus so the list
 * is reloaded elsewhere.
 */
package com.renretec.yeswant.views.adapters.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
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
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AfterSaleAdapter extends CommonAdapter {

    /**
     * The RecyclerView entry points only forward to the CommonAdapter hooks. The holder is cast to
     * the project ViewHolder, so holders must come from createItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public AfterSaleAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.after_sale_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // The items list is untyped, so each element is cast to ShopOrder.
        ShopOrder shopOrder = (ShopOrder) getItems().get(position);

        RelativeLayout bottomLayout = (RelativeLayout) holder.getView(R.id.id_bottom_layout);
        TextView shopNameTv = (TextView) holder.getView(R.id.id_shop_name_tv);
        TextView afterSalesStatusTv = (TextView) holder.getView(R.id.id_after_sales_status_tv);
        ImageView cmdImg = (ImageView) holder.getView(R.id.id_commondity_img);
        TextView commodityNameTv = (TextView) holder.getView(R.id.id_commodity_name_tv);
        TextView commodityFormatTv = (TextView) holder.getView(R.id.id_commodity_format_tv);
        TextView cmdNumTv = (TextView) holder.getView(R.id.id_commodity_num_tv);
        TextView priceTv = (TextView) holder.getView(R.id.id_price_tv);
        TextView totalPriceTv = (TextView) holder.getView(R.id.id_total_tv);
        TextView cancelBtn = (TextView) holder.getView(R.id.bottom_btn1);

        shopNameTv.setText(shopOrder.getSupplier().getName());
        afterSalesStatusTv.setText(shopOrder.getTxt_order_status_msg());

        List<ShopProduct> productList = (List<ShopProduct>) shopOrder.getItems();
        // Only the first product is shown; an order with no items throws here.
        ShopProduct shopProduct = productList.get(0);
        loadImage(shopProduct.getImage_url(), cmdImg, DensityUtils.dipToPx
                        (getContext(), 75),
                DensityUtils.dipToPx(getContext(), 100), 1, ImageUtil.displayOptions
        );
        commodityNameTv.setText(shopProduct.getName());
        commodityFormatTv.setText(getContext().getString(R.string.sureorder_format) + shopProduct.getAddon());
        cmdNumTv.setText("X" + shopProduct.getNum());
        priceTv.setText("￥" + MoneyUtils.formatCents(shopProduct.getPrice()));
        totalPriceTv.setText("¥" + MoneyUtils.formatCents(shopOrder.getFinal_amount()));

        // When the formatted total is at least 1, its last two characters are shrunk to 12 dp. The
        // Float parse needs formatCents to return a plain number and throws NumberFormatException
        // otherwise. Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        if (Float.valueOf(MoneyUtils.formatCents(shopOrder.getFinal_amount())) >= 1) {
            Spannable wordToSpan = new SpannableString(totalPriceTv.getText());
            wordToSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dipToPx(context, 12)), totalPriceTv.getText().length() - 2, totalPriceTv.getText().length(), 18);
            totalPriceTv.setText(wordToSpan);
        }

        // The cancel button and the whole row both report to onItemClick, which tells them apart
        // by view id.
        holder.bindClickListener(cancelBtn, this);
        holder.bindClickListener(holder.getRootView(), this);

        // The bar is hidden by default because holders are recycled. Only orders with a pending
        // refund, meaning after-sales status 1 on a finished or active order, show the cancel bar.
        bottomLayout.setVisibility(View.GONE);
        if ((shopOrder.getStatus().equals("finish") || shopOrder.getStatus().equals("active")) && shopOrder.getAfter_sales_status() == 1) { //已申请退款
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        // getAdapterPosition returns -1 (NO_POSITION) while the item is being removed or a layout
        // is pending, so such clicks are dropped.
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(getItems())) {
            return;
        }
        ShopOrder shopOrder = (ShopOrder) getItems().get(position);

        // Re-checks the refund state before cancelling, using the same condition that made the bar
        // visible.
        if (view.getId() == R.id.bottom_btn1) {
            if ((shopOrder.getStatus().equals("finish") || shopOrder.getStatus().equals("active")) && shopOrder.getAfter_sales_status() == 1) { //已申请退款
                cancelRefund(shopOrder.getId());
            }
        } else {
            Intent intent = new Intent(getContext(), CommonH5WebViewActivity.class);
            intent.putExtra("url", HttpConstants.INSTANCE.supplierOrderDetailUrl + shopOrder.getId());
            intent.putExtra("title", "订单详情");
            intent.putExtra("hasShareBtn", false);
            getContext().startActivity(intent);
        }
    }

    /**
     * The context must be a BaseActivity for the progress calls. The indicator is dismissed on
     * both outcomes, and success only posts a refresh event, which leaves this adapter's list
     * unchanged.
     */
    private void cancelRefund(final String order_oid) {
        ((BaseActivity) context).show2(false, null);
        ServerApiManager.getInstance().cancelRefund(order_oid, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String s, YesError error) {
                ((BaseActivity) context).dismissProgress();
                if (error != null) {
                    ToastUtil.show(context, error.getErrorText());
                } else {
                    ToastUtil.show(context, "取消退款成功!");
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.Action.REFRESH));
                }
            }
        });
    }

    /**
     * Empties the backing list in place; this call sends no change notification.
     */
    public void clearOrders() {
        getItems().clear();
    }
}
