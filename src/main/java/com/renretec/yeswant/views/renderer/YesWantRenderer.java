/*
 * Base for per-item renderers of a YesCommonAdapter: subclasses draw one bean into a holder and
 * handle its click and long click. The fragment constructor takes its context from the fragment's
 * activity, so that fragment should be attached. mFragment stays null with the context
 * constructor.
 */
package com.renretec.yeswant.views.renderer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renretec.yeswant.views.adapters.YesCommonAdapter;
import com.renretec.yeswant.views.adapters.YesViewHolder;

public abstract class YesWantRenderer<T> {

    Context mContext;

    Fragment mFragment;

    YesCommonAdapter mAdapter;

    public YesWantRenderer(Context context, YesCommonAdapter adapter) {
        mAdapter = adapter;
        mContext = context;
    }

    public YesWantRenderer(Fragment fragment, YesCommonAdapter adapter) {
        mContext = fragment.getActivity();
        mFragment = fragment;
        mAdapter = adapter;
    }

    public abstract void render(YesViewHolder holder, T bean);

    public abstract void onClick(YesViewHolder yesViewHolder, View view, T bean);

    public abstract void onLongClick(YesViewHolder holder, View view, T bean);
}
