/*
 * Abstract list adapter that binds a caller-supplied list to rows. getView gets a row holder from
 * LViewHolder.get for the subclass's getLayoutId layout, then passes it with the item at that
 * position to the subclass's handleView. The list is kept by reference, so the caller's later
 * changes to it are what getCount and getItem read. Clicks arrive through onItemClick and are
 * forwarded to the overridable onClick. updateImage remembers the last URL on each ImageView so an
 * unchanged image is not reloaded. handleReponse and handleDatas merge one page of results into a
 * list.
 */
package com.renretec.yeswant.views.adapters;

import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.ListUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Adapter基类
 */
public abstract class LCommonAdapter<T> extends BaseAdapter implements
        YesCommonAdapter<T>{

    protected Context mContext;
    protected Fragment mFragment;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public LCommonAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = datas;
    }

    /**
     * The fragment should already be attached when this runs, because its activity supplies both
     * the context and the inflater.
     */
    public LCommonAdapter(Fragment fragment, List<T> datas) {
        this.mContext = fragment.getActivity();
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = datas;
        this.mFragment = fragment;
    }

    /**
     * getView中的布局文件
     */
    protected abstract int getLayoutId();

    public List<T> getDatas() {
        return this.mDatas;
    }

    public Context getContext() {
        return mContext;
    }

    public void onClick(View v, YesViewHolder holder) {
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        onClick(v, holder);
    }

    public void onLongClick(View v, YesViewHolder holder) {
    }

    @Override
    public int getCount() {
        // A null list would throw here, so callers must pass a non-null list, even if it is empty.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an inserted or removed item shifts the id of every row after
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView and position are handed to LViewHolder.get, and the view returned is the
        // holder's convert view, not necessarily convertView itself.
        LViewHolder holder = LViewHolder.get(mContext, convertView, parent,
                getLayoutId(), position);
        handleView(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 处理view
     */
    public abstract void handleView(LViewHolder holder, T data);

    public void updateImage(String url, ImageView imageView,
            DisplayImageOptions options, int width) {
        // Calls the full overload with a height of 0 and a rule of 0.
        updateImage(url, imageView, options, width, 0, 0);
    }

    /**
     * The last URL loaded into imageView is kept as a tag under KEY_OLD_IMG_URL. For example,
     * binding "a.jpg" loads it, binding "a.jpg" again does nothing, and then binding "b.jpg"
     * clears the old bitmap first so it is not shown while the new image loads. A null or empty
     * url always loads "" and resets the tag.
     */
    public void updateImage(String url, ImageView imageView,
            DisplayImageOptions options, int width, int height, int rule) {
        String oldUrl = (String) imageView.getTag(R.string.KEY_OLD_IMG_URL);
        if (TextUtils.isEmpty(url)) {
            ImageUtil.getInstance().displayImage("", imageView, width, height,
                    rule, options);
            imageView.setTag(R.string.KEY_OLD_IMG_URL, "");
        } else if (!url.equals(oldUrl)) {
            imageView.setImageBitmap(null);
            ImageUtil.getInstance().displayImage(url, imageView, width, height,
                    rule, options);
            imageView.setTag(R.string.KEY_OLD_IMG_URL, url);
        }
    }

    /**
     * Appends response only when it is non-empty, and returns true only then. Without an error,
     * page 1 clears resultList first. For example, page 1 with 3 results gives exactly those 3 and
     * true, while an empty page 2 leaves the list unchanged and returns false. With an error, the
     * list is never cleared.
     */
    public boolean handleReponse(List<T> resultList, List<T> response, int page, YesError error) {
        if(error != null){
            if (!ListUtil.isEmpty(response)) {
                resultList.addAll(response);
                return true;
            }
        }else{
            if (page == 1) {
                resultList.clear();
            }
            if (!ListUtil.isEmpty(response)) {
                resultList.addAll(response);
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public List<T> handleDatas(List<T> conatiner, List<T> datas, int page, YesError error) {
        if (conatiner == null) {
            return null;
        }
        if (!VolleyYesError.isNotFromCache(error)) {
            if (error != null || page == 1) {
                conatiner.clear();
            }
            if (!ListUtil.isEmpty(datas)) {
                conatiner.addAll(datas);
            }
        }
        return conatiner;
    }

}
