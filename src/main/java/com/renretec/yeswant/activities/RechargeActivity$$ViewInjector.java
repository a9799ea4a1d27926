/*
 * Binds each view in the recharge screen's layout to the matching field of a RechargeActivity, and
 * later clears those same fields. inject looks up every view by resource id in the given source
 * through the ButterKnife Finder, casts it to the field's declared type and stores it on the
 * target. reset sets all twenty-one fields back to null. Both methods cover the same set of
 * fields, so a field added to one must also be added to the other.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * The type parameter lets this binder serve RechargeActivity or a subclass, because every field it
 * writes is declared on RechargeActivity.
 */
public class RechargeActivity$$ViewInjector<T extends RechargeActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One reusable local holds each looked-up view just long enough for it to be cast and
        // stored.
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted field
        // description appears in its message, so every one of these views must exist in the
        // layout.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        // castView returns the view as the field's own type, here ImageView, inferred from the
        // assignment. A layout view of a different class makes this step fail with the same
        // description.
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
        target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
        view = finder.findRequiredView(source, R.id.recharge_tv, "field 'rechargeTv'");
        target.rechargeTv = finder.castView(view, R.id.recharge_tv, "field 'rechargeTv'");
        // The three row layouts, their bean and price labels and their check-mark images are bound
        // as numbered triples, which RechargeActivity addresses by position 1 to 3.
        view = finder.findRequiredView(source, R.id.recharge_item_layout1, "field 'rechargeItemLayout1'");
        target.rechargeItemLayout1 = finder.castView(view, R.id.recharge_item_layout1, "field 'rechargeItemLayout1'");
        view = finder.findRequiredView(source, R.id.recharge_item_layout2, "field 'rechargeItemLayout2'");
        target.rechargeItemLayout2 = finder.castView(view, R.id.recharge_item_layout2, "field 'rechargeItemLayout2'");
        view = finder.findRequiredView(source, R.id.recharge_item_layout3, "field 'rechargeItemLayout3'");
        target.rechargeItemLayout3 = finder.castView(view, R.id.recharge_item_layout3, "field 'rechargeItemLayout3'");
        view = finder.findRequiredView(source, R.id.ybprice1, "field 'ybprice1'");
        target.ybprice1 = finder.castView(view, R.id.ybprice1, "field 'ybprice1'");
        view = finder.findRequiredView(source, R.id.ybprice2, "field 'ybprice2'");
        target.ybprice2 = finder.castView(view, R.id.ybprice2, "field 'ybprice2'");
        view = finder.findRequiredView(source, R.id.ybprice3, "field 'ybprice3'");
        target.ybprice3 = finder.castView(view, R.id.ybprice3, "field 'ybprice3'");
        view = finder.findRequiredView(source, R.id.rmbprice1, "field 'rmbprice1'");
        target.rmbprice1 = finder.castView(view, R.id.rmbprice1, "field 'rmbprice1'");
        view = finder.findRequiredView(source, R.id.rmbprice2, "field 'rmbprice2'");
        target.rmbprice2 = finder.castView(view, R.id.rmbprice2, "field 'rmbprice2'");
        view = finder.findRequiredView(source, R.id.rmbprice3, "field 'rmbprice3'");
        target.rmbprice3 = finder.castView(view, R.id.rmbprice3, "field 'rmbprice3'");
        view = finder.findRequiredView(source, R.id.recharge_item_select1, "field 'rechargeItemSelect1'");
        target.rechargeItemSelect1 = finder.castView(view, R.id.recharge_item_select1, "field 'rechargeItemSelect1'");
        view = finder.findRequiredView(source, R.id.recharge_item_select2, "field 'rechargeItemSelect2'");
        target.rechargeItemSelect2 = finder.castView(view, R.id.recharge_item_select2, "field 'rechargeItemSelect2'");
        view = finder.findRequiredView(source, R.id.recharge_item_select3, "field 'rechargeItemSelect3'");
        target.rechargeItemSelect3 = finder.castView(view, R.id.recharge_item_select3, "field 'rechargeItemSelect3'");
        // The two payment-method rows and their check images are bound separately from the goods
        // rows.
        view = finder.findRequiredView(source, R.id.wechat_select, "field 'wechatSelect'");
        target.wechatSelect = finder.castView(view, R.id.wechat_select, "field 'wechatSelect'");
        view = finder.findRequiredView(source, R.id.zhifubao_select, "field 'zhifubaoSelect'");
        target.zhifubaoSelect = finder.castView(view, R.id.zhifubao_select, "field 'zhifubaoSelect'");
        view = finder.findRequiredView(source, R.id.wechat_layout, "field 'wechatLayout'");
        target.wechatLayout = finder.castView(view, R.id.wechat_layout, "field 'wechatLayout'");
        view = finder.findRequiredView(source, R.id.zhifubao_layout, "field 'zhifubaoLayout'");
        target.zhifubaoLayout = finder.castView(view, R.id.zhifubao_layout, "field 'zhifubaoLayout'");
        view = finder.findRequiredView(source, R.id.contact_customer_service, "field 'contactCustomerService'");
        target.contactCustomerService = finder.castView(view, R.id.contact_customer_service, "field 'contactCustomerService'");
        view = finder.findRequiredView(source, R.id.recharge_send_btn, "field 'rechargeSendBtn'");
        target.rechargeSendBtn = finder.castView(view, R.id.recharge_send_btn, "field 'rechargeSendBtn'");
    }

    /**
     * Drops every reference set by inject, so the activity keeps no view once its layout is
     * released. Any access to these fields after reset sees null.
     */
    @Override
    public void reset(T target) {
        target.backBtn = null;
        target.shareBtn = null;
        target.rechargeTv = null;
        target.rechargeItemLayout1 = null;
        target.rechargeItemLayout2 = null;
        target.rechargeItemLayout3 = null;
        target.ybprice1 = null;
        target.ybprice2 = null;
        target.ybprice3 = null;
        target.rmbprice1 = null;
        target.rmbprice2 = null;
        target.rmbprice3 = null;
        target.rechargeItemSelect1 = null;
        target.rechargeItemSelect2 = null;
        target.rechargeItemSelect3 = null;
        target.wechatSelect = null;
        target.zhifubaoSelect = null;
        target.wechatLayout = null;
        target.zhifubaoLayout = null;
        target.contactCustomerService = null;
        target.rechargeSendBtn = null;
    }
}
