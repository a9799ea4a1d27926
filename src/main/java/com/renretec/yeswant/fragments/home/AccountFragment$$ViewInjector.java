/*
 * Binds the views of the account screen's layout to fields of an AccountFragment, or of a subclass
 * through the type parameter, and later clears them. ButterKnife calls inject with a Finder and a
 * source object. For each field, the Finder looks up a required view by resource id and casts it
 * to the field's declared type. The result is written straight into the target's field. reset
 * later sets the same thirty fields to null, so the target stops holding the views while it lives
 * on, and any field added to one method needs a matching line in the other.
 */
package com.renretec.yeswant.fragments.home;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * The type parameter lets one injector serve AccountFragment and its subclasses. Because the
 * fields are assigned directly from this class, they must be visible to this package and cannot be
 * private.
 */
public class AccountFragment$$ViewInjector<T extends AccountFragment> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // castView converts the found View to the type of the field being assigned, inferred from the
    // assignment. The id and description are passed again so a type mismatch can be reported
    // against this field.
    target.mMesgLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_mesg_layout, "field 'mMesgLayout'"), R.id.id_mesg_layout, "field 'mMesgLayout'");
    target.msgNum = finder.castView((View) finder.findRequiredView(source, R.id.msg_num, "field 'msgNum'"), R.id.msg_num, "field 'msgNum'");
    target.headerLayout = finder.castView((View) finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout'"), R.id.header_layout, "field 'headerLayout'");
    target.userIcon = finder.castView((View) finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'"), R.id.user_icon, "field 'userIcon'");
    target.userName = finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.userIntro = finder.castView((View) finder.findRequiredView(source, R.id.user_intro, "field 'userIntro'"), R.id.user_intro, "field 'userIntro'");
    // The field name and the id do not match here, as also for mQueryOrderLayout and
    // mMerchandiseLayout below. Renaming either the field or the layout id means checking that
    // line by hand.
    target.myYBtn = finder.castView((View) finder.findRequiredView(source, R.id.id_my_y_layout, "field 'myYBtn'"), R.id.id_my_y_layout, "field 'myYBtn'");
    target.myWalletBtn = finder.castView((View) finder.findRequiredView(source, R.id.id_my_wallet_layout, "field 'myWalletBtn'"), R.id.id_my_wallet_layout, "field 'myWalletBtn'");
    target.accountLikeLayout = finder.castView((View) finder.findRequiredView(source, R.id.account_like_layout, "field 'accountLikeLayout'"), R.id.account_like_layout, "field 'accountLikeLayout'");
    target.attServiceNumber = finder.castView((View) finder.findRequiredView(source, R.id.id_att_service_number, "field 'attServiceNumber'"), R.id.id_att_service_number, "field 'attServiceNumber'");
    target.mSetTv = finder.castView((View) finder.findRequiredView(source, R.id.id_set_tv, "field 'mSetTv'"), R.id.id_set_tv, "field 'mSetTv'");
    target.accountMystyleLayout = finder.castView((View) finder.findRequiredView(source, R.id.account_mystyle_layout, "field 'accountMystyleLayout'"), R.id.account_mystyle_layout, "field 'accountMystyleLayout'");
    target.mQueryOrderLayout = finder.castView((View) finder.findRequiredView(source, R.id.account_order_query_layout, "field 'mQueryOrderLayout'"), R.id.account_order_query_layout, "field 'mQueryOrderLayout'");
    target.mMyWardrobeLayout = finder.castView((View) finder.findRequiredView(source, R.id.account_mywardrobe_layout, "field 'mMyWardrobeLayout'"), R.id.account_mywardrobe_layout, "field 'mMyWardrobeLayout'");
    target.mSellRemindImg = finder.castView((View) finder.findRequiredView(source, R.id.id_my_sell_remind_img, "field 'mSellRemindImg'"), R.id.id_my_sell_remind_img, "field 'mSellRemindImg'");
    target.mNoPayLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_no_pay_layout, "field 'mNoPayLayout'"), R.id.id_no_pay_layout, "field 'mNoPayLayout'");
    target.mUnShipLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_un_ship_layout, "field 'mUnShipLayout'"), R.id.id_un_ship_layout, "field 'mUnShipLayout'");
    target.mUnDeliveryLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_un_delivery_layout, "field 'mUnDeliveryLayout'"), R.id.id_un_delivery_layout, "field 'mUnDeliveryLayout'");
    target.mAfterSaleLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_after_sale_layout, "field 'mAfterSaleLayout'"), R.id.id_after_sale_layout, "field 'mAfterSaleLayout'");
    target.mMyCouponLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_my_coupon_layout, "field 'mMyCouponLayout'"), R.id.id_my_coupon_layout, "field 'mMyCouponLayout'");
    target.mOrderTotalTv = finder.castView((View) finder.findRequiredView(source, R.id.id_order_total_num_tv, "field 'mOrderTotalTv'"), R.id.id_order_total_num_tv, "field 'mOrderTotalTv'");
    target.mNoPayNumTv = finder.castView((View) finder.findRequiredView(source, R.id.id_no_pay_num, "field 'mNoPayNumTv'"), R.id.id_no_pay_num, "field 'mNoPayNumTv'");
    target.mUnShipNumTv = finder.castView((View) finder.findRequiredView(source, R.id.id_un_ship_num, "field 'mUnShipNumTv'"), R.id.id_un_ship_num, "field 'mUnShipNumTv'");
    target.mUnDeliveryNumTv = finder.castView((View) finder.findRequiredView(source, R.id.id_un_delivery_num, "field 'mUnDeliveryNumTv'"), R.id.id_un_delivery_num, "field 'mUnDeliveryNumTv'");
    target.mAfterSaleNumTv = finder.castView((View) finder.findRequiredView(source, R.id.id_after_sale_num, "field 'mAfterSaleNumTv'"), R.id.id_after_sale_num, "field 'mAfterSaleNumTv'");
    target.mMyCouponNumTv = finder.castView((View) finder.findRequiredView(source, R.id.id_my_coupon_num, "field 'mMyCouponNumTv'"), R.id.id_my_coupon_num, "field 'mMyCouponNumTv'");
    target.mMerchandiseLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_merchandise_database, "field 'mMerchandiseLayout'"), R.id.id_merchandise_database, "field 'mMerchandiseLayout'");
    target.mMySellLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_my_sell_layout, "field 'mMySellLayout'"), R.id.id_my_sell_layout, "field 'mMySellLayout'");
    target.mMyBuyLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_my_buy_layout, "field 'mMyBuyLayout'"), R.id.id_my_buy_layout, "field 'mMyBuyLayout'");
    // This line has no castView call. findRequiredView already returns a View, and this field
    // accepts a plain View, so a simple cast is enough.
    target.mSellLine = (View) finder.findRequiredView(source, R.id.id_sell_line, "field 'mSellLine'");
  }

  /**
   * Undoes inject by nulling each field it set, in the same order, without touching the source or
   * its views. After this the target no longer keeps references to the layout's views.
   */
  @Override public void reset(T target) {
    target.mMesgLayout = null;
    target.msgNum = null;
    target.headerLayout = null;
    target.userIcon = null;
    target.userName = null;
    target.userIntro = null;
    target.myYBtn = null;
    target.myWalletBtn = null;
    target.accountLikeLayout = null;
    target.attServiceNumber = null;
    target.mSetTv = null;
    target.accountMystyleLayout = null;
    target.mQueryOrderLayout = null;
    target.mMyWardrobeLayout = null;
    target.mSellRemindImg = null;
    target.mNoPayLayout = null;
    target.mUnShipLayout = null;
    target.mUnDeliveryLayout = null;
    target.mAfterSaleLayout = null;
    target.mMyCouponLayout = null;
    target.mOrderTotalTv = null;
    target.mNoPayNumTv = null;
    target.mUnShipNumTv = null;
    target.mUnDeliveryNumTv = null;
    target.mAfterSaleNumTv = null;
    target.mMyCouponNumTv = null;
    target.mMerchandiseLayout = null;
    target.mMySellLayout = null;
    target.mMyBuyLayout = null;
    // This pairs with the last binding in inject. If the two lists drift apart, a field would
    // either keep a stale view after reset or never be bound at all.
    target.mSellLine = null;
  }
}
