package com.renretec.yeswant.activities;

import android.view.View;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles one product-match response and routes it to the tab named by tag.
 */
class ProductMatchResultActivity$6 implements HttpManager.IResponseListener<String> {
    final ProductMatchResultActivity activity;

    final int page;

    final String tag;

    ProductMatchResultActivity$6(ProductMatchResultActivity productmatchresultactivity, String s, int i) {
        this.activity = productmatchresultactivity;
        this.tag = s;
        this.page = i;
    }

    /**
     * On error only a toast is shown; the list and no-data view keep their previous state.
     */
    public void onResult(String s, YesError yeserror) {
        if (null == yeserror) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                // A missing total_count stays 0, which shows the no-data view.
                int i = 0;
                if (jsonobject.has("total_count")) {
                    i = jsonobject.getInt("total_count");
                }
                // A missing products key leaves list null, and null is passed on to the listener
                // and adapter.
                List list = null;
                if (jsonobject.has("products")) {
                    list = JSON.parseArray(jsonobject.getString("products"), Product.class);
                }
                // The decision uses total_count, not the size of list, so a positive count with an
                // empty list still hides the no-data view.
                boolean flag = i > 0;
                if ("ALL".equals(this.tag)) {
                    if (flag) {
                        // Load state is updated before the adapter merges the page.
                        RecyclerViewLoadMoreListener.handleResult(this.activity.allLoadMoreListener, list, yeserror);
                        // The adapter receives the tab's own list plus the page, so it can choose
                        // whether to replace or append.
                        this.activity.allAdapter.mergeData(this.activity.allProducts, list, this.page, yeserror);
                        this.activity.allAdapter.notifyDataSetChanged();
                        this.activity.allNoDataLayout.setVisibility(View.GONE);
                    } else {
                        this.activity.allNoDataLayout.setVisibility(View.VISIBLE);
                        this.activity.allNoDataText1.setText("\u6682\u65f6\u672a\u627e\u5230\u5546\u54c1");
                        this.activity.allNoDataImg.setImageResource(R.mipmap.nodata_icon5);
                    }
                } else if ("WOMEN".equals(this.tag)) {
                    if (flag) {
                        RecyclerViewLoadMoreListener.handleResult(this.activity.womenLoadMoreListener, list, yeserror);
                        this.activity.womenAdapter.mergeData(this.activity.womenProducts, list, this.page, yeserror);
                        this.activity.womenAdapter.notifyDataSetChanged();
                        this.activity.womenNoDataLayout.setVisibility(View.GONE);
                    } else {
                        this.activity.womenNoDataLayout.setVisibility(View.VISIBLE);
                        this.activity.womenNoDataText1.setText("\u6682\u65f6\u672a\u627e\u5230\u5546\u54c1");
                        this.activity.womenNoDataImg.setImageResource(R.mipmap.nodata_icon5);
                    }
                } else if ("MEN".equals(this.tag)) {
                    if (flag) {
                        RecyclerViewLoadMoreListener.handleResult(this.activity.menLoadMoreListener, list, yeserror);
                        this.activity.menAdapter.mergeData(this.activity.menProducts, list, this.page, yeserror);
                        this.activity.menAdapter.notifyDataSetChanged();
                        this.activity.menNoDataLayout.setVisibility(View.GONE);
                    } else {
                        this.activity.menNoDataLayout.setVisibility(View.VISIBLE);
                        this.activity.menNoDataText1.setText("\u6682\u65f6\u672a\u627e\u5230\u5546\u54c1");
                        this.activity.menNoDataImg.setImageResource(R.mipmap.nodata_icon5);
                    }
                } else if ("KIDS".equals(this.tag)) {
                    if (flag) {
                        RecyclerViewLoadMoreListener.handleResult(this.activity.kidsLoadMoreListener, list, yeserror);
                        this.activity.kidsAdapter.mergeData(this.activity.kidsProducts, list, this.page, yeserror);
                        this.activity.kidsAdapter.notifyDataSetChanged();
                        this.activity.kidsNoDataLayout.setVisibility(View.GONE);
                    } else {
                        this.activity.kidsNoDataLayout.setVisibility(View.VISIBLE);
                        this.activity.kidsNoDataText1.setText("\u6682\u65f6\u672a\u627e\u5230\u5546\u54c1");
                        this.activity.kidsNoDataImg.setImageResource(R.mipmap.nodata_icon5);
                    }
                }
                // A tag that matches none of the four names is ignored.
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        } else {
            ToastUtil.show(this.activity, yeserror.getErrorText());
        }

    }
}
