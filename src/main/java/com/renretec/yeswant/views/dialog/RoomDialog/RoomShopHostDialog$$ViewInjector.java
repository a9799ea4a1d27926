/*
 * Binds the shop dialog's views: rv_shop is looked up by id into mShopRecyclerView, and a tap on
 * rl_shop_root calls onClickDismiss through a debouncing listener. reset clears only the field, so
 * the click listener stays on the view.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class RoomShopHostDialog$$ViewInjector<T extends com.renretec.yeswant.views.dialog.RoomDialog.RoomShopHostDialog> implements ButterKnife.Injector<T>{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent, and castView
        // checks that the view is a RecyclerView.
        target.mShopRecyclerView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rv_shop, "field 'mShopRecyclerView'"), R.id.rv_shop, "field 'mShopRecyclerView'"));
        ((View)finder.findRequiredView(source, R.id.rl_shop_root, "method 'onClickDismiss'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View view
            ) {
                target.onClickDismiss();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mShopRecyclerView = null;
    }
}
