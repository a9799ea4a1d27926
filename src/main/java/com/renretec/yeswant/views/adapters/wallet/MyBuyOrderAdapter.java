/*
 * Shows a buyer's shop orders, one row per order with the shop name, status text, first product,
 * total and order time, plus up to two action buttons. bindItem chooses which buttons appear from
 * the order's status, pay_status, ship_status and after_sales_status. onItemClick runs the same
 * tests again to decide what bottom_btn1 does, so the two condition chains must stay in step.
 * Button actions lead to PayDetailActivity, to confirmReceipt or cancelRefund, which call the
 * server and post an OrderEvent REFRESH on success, or to web pages for logistics and order
 * details.
 */
package com.renretec.yeswant.views.adapters.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 
 * 订单列表
 */
public class MyBuyOrderAdapter extends CommonAdapter{

    public MyBuyOrderAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_buy_order_list_item;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        ShopOrder shopOrder=(ShopOrder)getItems().get(position);

        TextView shop_name_tv=(TextView)holder.getView(R.id.shop_name_tv);
        TextView after_sales_status_tv=(TextView)holder.getView(R.id.after_sales_status_tv);
        ImageView commondity_img=(ImageView)holder.getView(R.id.commondity_img);
        TextView commodity_name_tv=(TextView)holder.getView(R.id.commodity_name_tv);
        TextView commodity_format_tv=(TextView)holder.getView(R.id.commodity_format_tv);
        TextView num=(TextView)holder.getView(R.id.num);
        TextView price_tv=(TextView)holder.getView(R.id.price_tv);
        TextView total_tv=(TextView)holder.getView(R.id.total_tv);
        TextView commodity_order_time_tv=(TextView)holder.getView(R.id.commodity_order_time_tv);
        RelativeLayout bottom_layout=(RelativeLayout)holder.getView(R.id.bottom_layout);
        TextView bottom_btn1=(TextView)holder.getView(R.id.bottom_btn1);
        TextView bottom_btn2=(TextView)holder.getView(R.id.bottom_btn2);

        // Rows are recycled, so all action views start hidden and only the branch that matches
        // turns some of them back on.
        bottom_layout.setVisibility(View.GONE);
        bottom_btn1.setVisibility(View.GONE);
        bottom_btn2.setVisibility(View.GONE);

        // getSupplier() must not be null here.
        shop_name_tv.setText(shopOrder.getSupplier().getName());
        after_sales_status_tv.setText(shopOrder.getTxt_order_status_msg());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // created_at is in seconds, hence the 1000L factor; the time includes seconds and uses the
        // default time zone.
        commodity_order_time_tv.setText("下单时间："+format.format(new Date(shopOrder.getCreated_at()*1000L)));
        //列表只展示订单中的第一件商品
        ShopProduct shopProduct=(ShopProduct)shopOrder.getItems().get(0);
        // The order's item list must not be empty, since only its first entry is read. The picture
        // box is 75dp wide by 100dp high, e.g. 150px by 200px at density 2.
        loadImage(shopProduct.getImage_url(), commondity_img, DensityUtils.dip2px(getContext(), 75), DensityUtils.dip2px(getContext(), 100), 1, ImageUtil.rectImageOptions);
        commodity_name_tv.setText(shopProduct.getName());
        num.setText("X"+shopProduct.getNum());//商品数量
        price_tv.setText("¥"+ MoneyUtils.formatCents(shopProduct.getPrice()));//商品价格
        total_tv.setText("¥"+MoneyUtils.formatCents(shopOrder.getFinal_amount()));//商品合计
        // The formatted total is parsed back into a float. From 1 upward, the last two characters
        // of the ¥ text are drawn at an absolute 12dp; for a text of "¥12.50" (length 6) the span
        // covers indexes 4 to 6, the "50".
        if(Float.valueOf(MoneyUtils.formatCents(shopOrder.getFinal_amount()))>= 1){
            Spannable WordtoSpan = new SpannableString(total_tv.getText());
            WordtoSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 12)), (total_tv.getText().length()-2), total_tv.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            total_tv.setText(WordtoSpan);
        }
        // A null or empty addon becomes "", so the format label is shown with nothing after it
        // rather than "null".
        String addon = shopProduct.getAddon();
        if(TextUtils.isEmpty(addon))
            addon = "";
        commodity_format_tv.setText(getContext().getString(R.string.sureorder_format) + addon);
        // Branches are tried in order and the first match wins; getStatus() must not be null.
        // Example: active with pay 2, ship 3 and after-sales 1 matches the shipped branch first,
        // so the row shows confirm receipt and logistics, not cancel refund. Branches with empty
        // bodies leave the buttons hidden from the start of the method.
        if (shopOrder.getStatus().equals("active")&&(shopOrder.getPay_status()==0||shopOrder.getPay_status()==1)){//订单状态为有效，未付款，下方出现付款按钮
            bottom_layout.setVisibility(View.VISIBLE);
            bottom_btn1.setVisibility(View.VISIBLE);
            bottom_btn1.setText("立即付款");
        }else if (shopOrder.getStatus().equals("active")&&shopOrder.getPay_status()==2&&
                (shopOrder.getShip_status()==0||shopOrder.getShip_status()==1)
                &&shopOrder.getAfter_sales_status()==0){//订单状态为有效，已付款，未发货
            //不显示底部按钮
        }else if (shopOrder.getStatus().equals("active")&&shopOrder.getPay_status()==2&&shopOrder.getShip_status()==3){//订单状态为有效，已付款，已发货，下方出现确认收货按钮
            bottom_layout.setVisibility(View.VISIBLE);
            bottom_btn1.setVisibility(View.VISIBLE);
            bottom_btn2.setVisibility(View.VISIBLE);
            bottom_btn1.setText("确认收货");
            bottom_btn2.setText("查看物流");
        }else if ((shopOrder.getStatus().equals("finish")||shopOrder.getStatus().equals("active"))
                &&shopOrder.getAfter_sales_status()==1){//订单状态为有效或者已完成，下方出现取消退款按钮
            bottom_layout.setVisibility(View.VISIBLE);
            bottom_btn1.setVisibility(View.VISIBLE);
            bottom_btn1.setText("取消退款");
        }else if ((shopOrder.getStatus().equals("finish")||shopOrder.getStatus().equals("active"))
                &&shopOrder.getAfter_sales_status()==2){
            //不显示底部按钮
        }else if ((shopOrder.getStatus().equals("finish")||shopOrder.getStatus().equals("active"))
                &&shopOrder.getAfter_sales_status()==3){
            //不显示底部按钮
        }else if ((shopOrder.getStatus().equals("finish")||shopOrder.getStatus().equals("active"))
                &&shopOrder.getAfter_sales_status()==4){
            //不显示底部按钮
        }else if ((shopOrder.getStatus().equals("finish")||shopOrder.getStatus().equals("active"))
                &&shopOrder.getAfter_sales_status()==5){
            //不显示底部按钮
        }else if (shopOrder.getStatus().equals("finish")&&shopOrder.getAfter_sales_status()==0){//订单状态为已完成
            //不显示底部按钮
        }else if (shopOrder.getStatus().equals("dead")){//订单为失效订单
            //不显示底部按钮
        }

        // All three targets are bound on every bind, hidden buttons included; onItemClick tells
        // them apart by view id.
        holder.bindClickListener(bottom_btn1, this);//立即付款，确认收货，取消退款
        holder.bindClickListener(bottom_btn2, this);//查看物流
        holder.bindClickListener(holder.getRootView(), this);//进入详情
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        // The holder's position is used as is to fetch the order.
        ShopOrder shopOrder=(ShopOrder)getItems().get(holder.getAdapterPosition());
        int id = v.getId();
        if(id==R.id.bottom_btn1){
            // These tests repeat those in bindItem in the same order, so the action matches the
            // label shown; if none match, the tap does nothing.
            if(shopOrder.getStatus().equals("active")&&(shopOrder.getPay_status()==0||shopOrder.getPay_status()==1)){//订单状态为有效，未付款，进入付款
                PayDetailActivity.start(context,shopOrder,true);
            }else if(shopOrder.getStatus().equals("active")&&shopOrder.getPay_status()==2&&shopOrder.getShip_status()==3){//订单状态为有效，已付款，已发货，确认收货
                confirmReceipt(shopOrder.getId());
            }else if ((shopOrder.getStatus().equals("finish")||shopOrder.getStatus().equals("active"))
                    &&shopOrder.getAfter_sales_status()==1){//订单状态为有效或者已完成，取消退款
                cancelRefund(shopOrder.getId());
            }
        }else if(id==R.id.bottom_btn2){
            Intent intent = new Intent(context, CommonH5WebViewActivity.class);
            // The logistics page URL is the base URL from HttpConstants with the order id
            // appended, and the page opens without a share button.
            intent.putExtra("url", HttpConstants.INSTANCE.logisticsDetailUrl + shopOrder.getId());
            intent.putExtra("title", context.getString(R.string.str_check_logistics));
            intent.putExtra("hasShareBtn", false);
            context.startActivity(intent);
        }else{
            // Any other id, here the row's root view, opens the order detail page built the same
            // way.
            Intent intent = new Intent(context, CommonH5WebViewActivity.class);
            intent.putExtra("url", HttpConstants.INSTANCE.customerOrderDetailUrl + shopOrder.getId());
            intent.putExtra("title", context.getString(R.string.orderdetail_title));
            intent.putExtra("hasShareBtn", false);
            context.startActivity(intent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }


    /**
     * Asks for confirmation first; the Cancel listener is empty, so that button only closes the
     * dialog. On OK, show2 is called on the BaseActivity, confirmOrderReceipt is sent, and the
     * callback calls dismissProgress and then shows either the server's error text or a success
     * toast followed by an OrderEvent REFRESH on the default EventBus. context must be a
     * BaseActivity or the cast throws ClassCastException.
     */
    private void confirmReceipt(final String orderId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否确认收到宝贝！");
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((BaseActivity)context).show2(false, null);
                ServerApiManager.getInstance().confirmOrderReceipt(orderId, new HttpManager.IResponseListener<String>() {
                    @Override
                    public void onResult(String response, YesError error) {
                        ((BaseActivity)context).dismissProgress();
                        if(error!=null){
                            ToastUtil.show(context, error.getErrorText());
                        }else{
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
     * Runs without a confirmation dialog and follows the same request pattern as confirmReceipt,
     * using cancelOrderRefund and its own success text; context must again be a BaseActivity.
     */
    private void cancelRefund(final String orderId){
        ((BaseActivity)context).show2(false, null);
        ServerApiManager.getInstance().cancelOrderRefund(orderId, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                ((BaseActivity)context).dismissProgress();
                if(error!=null){
                    ToastUtil.show(context, error.getErrorText());
                }else{
                    ToastUtil.show(context, context.getString(R.string.str_cancel_refund_success));
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.Action.REFRESH));
                }
            }
        });
    }

    public void clearData() {
        // The list from getItems() is cleared in place; no notify call is made in this method.
        getItems().clear();
    }
}
