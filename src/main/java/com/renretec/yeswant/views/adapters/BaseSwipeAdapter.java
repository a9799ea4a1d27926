/*
 * Adapts a data list to the swipe library's adapter so that each row's views are built and filled
 * through LViewHolder. generateView inflates a new row once, and its holder is stored in the row's
 * tag. fillValues gets that holder back from the tag and passes it to handleView with the item at
 * that position. Item clicks reach onClick through onItemClick. Images go through the shared
 * ImageUtil loader.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renretec.yeswant.network.image.ImageUtil;

import java.util.List;

/**
 * List adapter whose rows hold a SwipeLayout (getSwipeLayoutResourceId) with LViewHolder rows
 * filled by handleView, like LCommonAdapter.
 */
public abstract class BaseSwipeAdapter<T> extends com.daimajia.swipe.adapters.BaseSwipeAdapter
        implements YesCommonAdapter<T> {
    protected Context mContext;
    protected List<T> mDatas;

    public BaseSwipeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    protected abstract int getLayoutId();

    public abstract void handleView(LViewHolder holder, T data);

    public void onClick(View v, YesViewHolder holder) {
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        onClick(v, holder);
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // A null convertView always makes LViewHolder inflate a new row and tag it with its
        // holder, which fillValues later relies on.
        return LViewHolder.get(mContext, null, parent, getLayoutId(), position).getConvertView();
    }

    @Override
    public void fillValues(int position, View convertView) {
        // The parent is passed as null because the row from generateView already carries an
        // LViewHolder tag, so no inflating happens and only the position is updated.
        handleView(LViewHolder.get(mContext, convertView, null, getLayoutId(), position), getItem(position));
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is not reached for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateImage(String url, ImageView imageView, DisplayImageOptions options, int width) {
        // A null url becomes an empty string, so the loader never receives null.
        ImageUtil.getInstance().displayImage(url == null ? "" : url, imageView, width, 0, 0, options);
    }
}
