/*
 * Binds PayDetailActivity's view fields and click handlers to its layout, and later clears those
 * fields. inject finds each view by resource id in source, casts it to the field's type and
 * assigns it on target, then attaches click listeners that forward to the activity's handler
 * methods. reset nulls the same seventeen fields that inject assigns. inject has to run after the
 * layout is set and before any of those fields is read.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;

/**
 * Generic over T, so the same binder works for any PayDetailActivity subclass. Because the fields
 * are assigned directly from this class, they cannot be private.
 */
public class PayDetailActivity$$ViewInjector<T extends com.renretec.yeswant.activities.PayDetailActivity> implements ButterKnife.Injector<T>
{

    /**
     * findRequiredView throws when an id is missing from the layout, naming the quoted
     * description, so every view here is mandatory. castView then checks the widget type, and a
     * mismatch is reported with the same description.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {
        target.titleText = finder.castView((TextView)finder.findRequiredView(source, R.id.title_text, "field \'titleText\'"), R.id.title_text, "field \'titleText\'");
        target.mWeChatChooseImageView = finder.castView((ImageView)finder.findRequiredView(source, R.id.iv_wechat_choose, "field \'mWeChatChooseImageView\'"), R.id.iv_wechat_choose, "field \'mWeChatChooseImageView\'");
        target.mAlipayChooseImageView = finder.castView((ImageView)finder.findRequiredView(source, R.id.iv_alipay_choose, "field \'mAlipayChooseImageView\'"), R.id.iv_alipay_choose, "field \'mAlipayChooseImageView\'");
        target.mShopNameTv = finder.castView((TextView)finder.findRequiredView(source, R.id.tv_shopcommodity_name, "field \'mShopNameTv\'"), R.id.tv_shopcommodity_name, "field \'mShopNameTv\'");
        target.mCommodityImageView = finder.castView((SimpleDraweeView)finder.findRequiredView(source, R.id.iv_commodity_pic, "field \'mCommodityImageView\'"), R.id.iv_commodity_pic, "field \'mCommodityImageView\'");
        target.mCommodityNameTv = finder.castView((TextView)finder.findRequiredView(source, R.id.tv_commodity_name, "field \'mCommodityNameTv\'"), R.id.tv_commodity_name, "field \'mCommodityNameTv\'");
        target.mCommodityFormatTv = finder.castView((TextView)finder.findRequiredView(source, R.id.tv_commodity_format, "field \'mCommodityFormatTv\'"), R.id.tv_commodity_format, "field \'mCommodityFormatTv\'");
        target.countTv = finder.castView((TextView)finder.findRequiredView(source, R.id.tv_count, "field \'countTv\'"), R.id.tv_count, "field \'countTv\'");
        target.mOrderIdTv = finder.castView((TextView)finder.findRequiredView(source, R.id.tv_order_id, "field \'mOrderIdTv\'"), R.id.tv_order_id, "field \'mOrderIdTv\'");
        target.mCommodityTotalTv = finder.castView((TextView)finder.findRequiredView(source, R.id.commodity_total_tv, "field \'mCommodityTotalTv\'"), R.id.commodity_total_tv, "field \'mCommodityTotalTv\'");
        target.mUseCouponTotle = finder.castView((TextView)finder.findRequiredView(source, R.id.use_coupon_totle, "field \'mUseCouponTotle\'"), R.id.use_coupon_totle, "field \'mUseCouponTotle\'");
        target.mExpressTotalTv = finder.castView((TextView)finder.findRequiredView(source, R.id.express_total_tv, "field \'mExpressTotalTv\'"), R.id.express_total_tv, "field \'mExpressTotalTv\'");
        target.mActualOrderTotalTv = finder.castView((TextView)finder.findRequiredView(source, R.id.actual_order_total_tv, "field \'mActualOrderTotalTv\'"), R.id.actual_order_total_tv, "field \'mActualOrderTotalTv\'");
        target.mActualOrderTimeTv = finder.castView((TextView)finder.findRequiredView(source, R.id.actual_order_time_tv, "field \'mActualOrderTimeTv\'"), R.id.actual_order_time_tv, "field \'mActualOrderTimeTv\'");
        target.payLayout = finder.castView((LinearLayout)finder.findRequiredView(source, R.id.pay_layout, "field \'payLayout\'"), R.id.pay_layout, "field \'payLayout\'");
        target.rl_bottom_bar = finder.castView((RelativeLayout)finder.findRequiredView(source, R.id.rl_bottom_bar, "field \'rl_bottom_bar\'"), R.id.rl_bottom_bar, "field \'rl_bottom_bar\'");
        // The WeChat row is both a stored field and a click target, so it is looked up once and
        // its description names both for the error message.
        View view = finder.findRequiredView(source, R.id.rl_pay_wechat, "field \'mWeChatLayout\' and method \'onClickWeChat\'");
        target.mWeChatLayout = finder.castView(view, R.id.rl_pay_wechat, "field \'mWeChatLayout\'");
        // DebouncingOnClickListener drops further clicks until a runnable it posts to the main
        // thread has run, so a quick double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View view)
            {
                target.onClickWeChat();
            }
        });
        // The back button is wired only to onClick and is never stored in a field. The local view
        // variable is reused for each of the remaining lookups.
        view = finder.findRequiredView(source, R.id.back_btn, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View view)
            {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_pay_alipay, "method \'onClickAlipay\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View view)
            {
                target.onClickAlipay();
            }
        });
        // Submitting goes through the same debouncing, so a fast double tap on the submit button
        // starts only one payment request.
        view = finder.findRequiredView(source, R.id.btn_submit_order, "method \'onClickSubmitOrder\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View view)
            {
                target.onClickSubmitOrder();
            }
        });
    }

    /**
     * Clears only the field references. The click listeners attached in inject stay on the views.
     */
    @Override
    public void reset(T target)
    {
        target.titleText = null;
        target.mWeChatChooseImageView = null;
        target.mAlipayChooseImageView = null;
        target.mShopNameTv = null;
        target.mCommodityImageView = null;
        target.mCommodityNameTv = null;
        target.mCommodityFormatTv = null;
        target.countTv = null;
        target.mOrderIdTv = null;
        target.mCommodityTotalTv = null;
        target.mUseCouponTotle = null;
        target.mExpressTotalTv = null;
        target.mActualOrderTotalTv = null;
        target.mActualOrderTimeTv = null;
        target.payLayout = null;
        target.rl_bottom_bar = null;
        target.mWeChatLayout = null;
    }
}
