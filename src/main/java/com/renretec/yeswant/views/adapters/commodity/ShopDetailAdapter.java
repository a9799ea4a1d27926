/*
 * Binds each Goods to a row showing its image, name, three prices, sales and stock, and online
 * time, with a button that toggles whether the goods is set for guiding. bindItem derives the
 * button style, the image mask and the overlay from the stock count and the is_setgue flag.
 * onItemClick finds the clicked Goods, logs an analytics event and hands off to toggleGuide.
 * toggleGuide calls the server and, only on success, flips the flag in the shared items list,
 * posts a CommodityEvent on the default EventBus and calls notifyDataSetChanged so bindItem
 * redraws from the updated model.
 */
package com.renretec.yeswant.views.adapters.commodity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/** 店铺详情 */
public class ShopDetailAdapter extends CommonAdapter<Goods> {


    public ShopDetailAdapter(Context context, List<Goods> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_detail_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Goods goods = items.get(position);
        ImageView goodsImg = holder.getView(R.id.commondity_img);
        TextView goodsName = holder.getView(R.id.commodity_name_tv);
        TextView goodsLivePrice = holder.getView(R.id.sale_price_tv);
        TextView goodsGuePrice = holder.getView(R.id.gue_price_tv);
        TextView goodsPrice = holder.getView(R.id.price_tv);
        TextView goodsTotalNum = holder.getView(R.id.total_tv);
        TextView goodsCreateTime = holder.getView(R.id.creat_time_tv);
        TextView goodsGuide = holder.getView(R.id.want_buy_btn);
        TextView imgToast = holder.getView(R.id.img_toast);
        ImageView imgMask = holder.getView(R.id.mask);
        loadImage(goods.getImage_url(), goodsImg,
                DensityUtils.dpToPx(context, 75), DensityUtils.dpToPx(context, 100),
                1, ImageUtil.GOODS_IMAGE);

        goodsName.setText(goods.getName());
        goodsLivePrice.setText("¥"+ MoneyUtils.formatCents(goods.getLive_price()));
        goodsGuePrice.setText("¥"+ MoneyUtils.formatCents(goods.getGue_price()));
        goodsPrice.setText("吊牌价:¥"+ MoneyUtils.formatCents(goods.getPrice()));
        goodsTotalNum.setText("销量:" + goods.getTotal_sales_count() + " / 库存:" + goods.getTotal_stock());
        goodsCreateTime.setText("上线时间:" + DateUtil.formatFullDateTime(goods.getCreated_at()));

        // Only a flag of 0 selects the 'want to guide' style; any other value gets the cancel
        // style, although the mask below appears only for exactly 1.
        if (goods.getIs_setgue() == 0) {
            goodsGuide.setText("我要导购");
            goodsGuide.setBackground(context.getResources().getDrawable(R.drawable.commodity_guide_status_want));
            goodsGuide.setTextColor(context.getResources().getColor(R.color.commodity_guide_want_color));
        } else {
            goodsGuide.setText("取消导购");
            goodsGuide.setBackground(context.getResources().getDrawable(R.drawable.commodity_guide_status_cancel));
            goodsGuide.setTextColor(context.getResources().getColor(R.color.commodity_guide_cancel_color));
        }
        // Rows are recycled, so the mask and overlay are reset first; without this, a row that
        // once showed 'no stock' or the chosen icon would keep it after being rebound to other
        // goods.
        imgMask.setVisibility(View.GONE);
        imgToast.setText("");
        imgToast.setBackgroundResource(0);

        //是否有库存
        if (goods.getTotal_stock() <= 0) {
            // Zero or negative stock darkens the image and shows the 'no stock' text with no
            // background.
            imgMask.setVisibility(View.VISIBLE);
            imgToast.setVisibility(View.VISIBLE);
            imgToast.setText("无库存");
            imgToast.setBackgroundResource(0);
        }

        //是否已导购
        if (goods.getIs_setgue() == 1) {
            // This runs after the stock check, so it wins when both hold: goods with stock 0 and
            // is_setgue 1 show the mask with empty text and the chosen icon.
            imgMask.setVisibility(View.VISIBLE);
            imgToast.setVisibility(View.VISIBLE);
            imgToast.setText("");
            imgToast.setBackgroundResource(R.mipmap.live_icon_choosed2);
        }

        goodsGuide.setTag(position);
        holder.bindClickListener(goodsGuide, this);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onItemClick(final View v, final YesViewHolder holder) {
        // A negative adapter position or an empty list ends the click before any analytics or
        // network call.
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items))
            return;
        final Goods goods = items.get(position);
        //友盟数据记录
        MobclickAgent.onEvent(context, "Me_WareHouse_addGuideToMY");
        // The current flag decides the request: 0 adds the guide and anything else cancels it; the
        // cast holds because only the guide button is bound as click target.
        toggleGuide(position, goods.getIs_setgue(), (TextView) v, goods.getId());
    }

    private void toggleGuide(final int position, final int isGuide, final TextView textView, String goodsId) {
        if (isGuide == 0) {
            ServerApiManager.getInstance().addGuide(goodsId,
                    new HttpManager.IResponseListener<String>() {
                        @Override
                        public void onResult(String result, YesError yesError) {
                            // On failure only the server's error text is shown; the flag and the
                            // button keep their state, so the next click retries the same action.
                            if (yesError != null) {
                                ToastUtil.show(context, yesError.getErrorText());
                            } else {
                                // Other listeners learn of the change through a SELECTED
                                // CommodityEvent on the default EventBus.
                                CommodityEvent event = new CommodityEvent(CommodityEvent.Action.SELECTED);
                                EventBus.getDefault().post(event);
                                ToastUtil.show(context, "添加导购成功!");
                                textView.setText("取消导购");
                                // Updating the model flag and calling notifyDataSetChanged makes
                                // bindItem reapply the cancel style and the chosen-icon mask; the
                                // setText above only changes the label until that rebind.
                                items.get(position).setIs_setgue(1);
                                notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            ServerApiManager.getInstance().cancelGuide(goodsId,
                    new HttpManager.IResponseListener<String>() {
                        @Override
                        public void onResult(String result, YesError yesError) {
                            if (yesError != null) {
                                ToastUtil.show(context, yesError.getErrorText());
                            } else {
                                CommodityEvent event = new CommodityEvent(CommodityEvent.Action.SELECTED);
                                EventBus.getDefault().post(event);
                                ToastUtil.show(context, "取消导购成功!");
                                textView.setText("我要导购");
                                // Resetting the flag to 0 lets the next bind restore the 'want to
                                // guide' style and drop the mask unless stock is zero.
                                items.get(position).setIs_setgue(0);
                                notifyDataSetChanged();
                            }
                        }
                    });
        }
    }
}
