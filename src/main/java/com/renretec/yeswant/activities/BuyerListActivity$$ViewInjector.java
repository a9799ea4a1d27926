package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/** Generated injector. Please do not edit. */
public class BuyerListActivity$$ViewInjector<T extends com.renretec.yeswant.activities.BuyerListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mBackImg = finder.castView(finder.findRequiredView(source, R.id.id_buyer_back, "field 'mBackImg'"), R.id.id_buyer_back, "field 'mBackImg'");
    target.mRightTv = finder.castView(finder.findRequiredView(source, R.id.id_buyer_right_tv, "field 'mRightTv'"), R.id.id_buyer_right_tv, "field 'mRightTv'");
    target.mRecycleView = finder.castView(finder.findRequiredView(source, R.id.id_buyer_recycleview, "field 'mRecycleView'"), R.id.id_buyer_recycleview, "field 'mRecycleView'");
    target.mNoBuyerLayout = finder.castView(finder.findRequiredView(source, R.id.id_no_buyer_layout, "field 'mNoBuyerLayout'"), R.id.id_no_buyer_layout, "field 'mNoBuyerLayout'");
  }

  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mRightTv = null;
    target.mRecycleView = null;
    target.mNoBuyerLayout = null;
  }
}
