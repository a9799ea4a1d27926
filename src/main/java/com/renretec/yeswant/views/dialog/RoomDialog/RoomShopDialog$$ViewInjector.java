/*
 * Binds RoomShopDialog's recycler field and its dismiss click from a layout source. inject finds
 * rv_shop, casts it into mShopRecyclerView, and makes taps on rl_shop_root call onClickDismiss
 * through a debounced listener. reset nulls only the field.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class RoomShopDialog$$ViewInjector<T extends RoomShopDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_shop, "field 'mShopRecyclerView'");
        target.mShopRecyclerView = finder.castView(view, R.id.rv_shop, "field 'mShopRecyclerView'");
        view = finder.findRequiredView(source, R.id.rl_shop_root, "method 'onClickDismiss'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDismiss();
            }
        });
    }

    @Override
    public void reset(T target) {
        // The click listener on rl_shop_root is left in place here.
        target.mShopRecyclerView = null;
    }
}
