/*
 * Binds the twelve widget fields of ShowUserIconDialog to views in a source and later clears them.
 * inject looks up each resource id with findRequiredView, which fails when the id is absent, and
 * then casts the view to the field's widget type with castView. The quoted field name is passed so
 * that a failed lookup or cast can name the field. reset sets the same twelve fields back to null.
 * inject therefore has to run after the dialog's content view is set, and reset can run once the
 * views are no longer wanted.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class ShowUserIconDialog$$ViewInjector<T extends com.renretec.yeswant.views.dialog.ShowUserIconDialog> implements ButterKnife.Injector<T> {
  /**
   * Fills each field in turn. The first id that is missing or has the wrong widget type stops the
   * pass, so the fields after it stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused for every lookup and only holds a view until the next cast.
    view = finder.findRequiredView(source, R.id.id_big_user_icon, "field 'mBigIcon'");
    target.mBigIcon = (ImageView) finder.castView(view, R.id.id_big_user_icon, "field 'mBigIcon'");
    view = finder.findRequiredView(source, R.id.id_user_name, "field 'mUserName'");
    target.mUserName = (TextView) finder.castView(view, R.id.id_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.id_user_type_img, "field 'mUserType'");
    target.mUserType = (ImageView) finder.castView(view, R.id.id_user_type_img, "field 'mUserType'");
    view = finder.findRequiredView(source, R.id.id_information_tv, "field 'mUserInfo'");
    target.mUserInfo = (TextView) finder.castView(view, R.id.id_information_tv, "field 'mUserInfo'");
    view = finder.findRequiredView(source, R.id.id_authentication_layout, "field 'mAuthLayout'");
    target.mAuthLayout = (LinearLayout) finder.castView(view, R.id.id_authentication_layout, "field 'mAuthLayout'");
    view = finder.findRequiredView(source, R.id.id_authentication_tv, "field 'mAuthInfoTv'");
    target.mAuthInfoTv = (TextView) finder.castView(view, R.id.id_authentication_tv, "field 'mAuthInfoTv'");
    view = finder.findRequiredView(source, R.id.id_belong_supplier_layout, "field 'mBelongSupplierLayout'");
    target.mBelongSupplierLayout = (LinearLayout) finder.castView(view, R.id.id_belong_supplier_layout, "field 'mBelongSupplierLayout'");
    view = finder.findRequiredView(source, R.id.id_belong_supplier_tv, "field 'mBelongSupplierTv'");
    target.mBelongSupplierTv = (TextView) finder.castView(view, R.id.id_belong_supplier_tv, "field 'mBelongSupplierTv'");
    view = finder.findRequiredView(source, R.id.id_supplier_store_name_layout, "field 'mSupplierStoreNameLayout'");
    target.mSupplierStoreNameLayout = (LinearLayout) finder.castView(view, R.id.id_supplier_store_name_layout, "field 'mSupplierStoreNameLayout'");
    view = finder.findRequiredView(source, R.id.id_supplier_store_name_tv, "field 'mSupplierStoreNameTv'");
    target.mSupplierStoreNameTv = (TextView) finder.castView(view, R.id.id_supplier_store_name_tv, "field 'mSupplierStoreNameTv'");
    view = finder.findRequiredView(source, R.id.id_supplier_address_layout, "field 'mSupplierStoreAddressLayout'");
    target.mSupplierStoreAddressLayout = (LinearLayout) finder.castView(view, R.id.id_supplier_address_layout, "field 'mSupplierStoreAddressLayout'");
    // The id and the field name differ here, so both must be changed together with the dialog's
    // field and the layout.
    view = finder.findRequiredView(source, R.id.id_supplier_address_tv, "field 'mSupplierAddressNameTv'");
    target.mSupplierAddressNameTv = (TextView) finder.castView(view, R.id.id_supplier_address_tv, "field 'mSupplierAddressNameTv'");
  }

  /**
   * Clears exactly the fields that inject fills, so that the target no longer refers to the
   * inflated views.
   */
  @Override public void reset(T target) {
    target.mBigIcon = null;
    target.mUserName = null;
    target.mUserType = null;
    target.mUserInfo = null;
    target.mAuthLayout = null;
    target.mAuthInfoTv = null;
    target.mBelongSupplierLayout = null;
    target.mBelongSupplierTv = null;
    target.mSupplierStoreNameLayout = null;
    target.mSupplierStoreNameTv = null;
    target.mSupplierStoreAddressLayout = null;
    target.mSupplierAddressNameTv = null;
  }
}
