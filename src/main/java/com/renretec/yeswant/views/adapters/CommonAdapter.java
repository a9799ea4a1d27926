/*
 * Base for RecyclerView adapters over a list of T. Subclasses supply getLayoutId and bindItem,
 * while the base inflates rows, casts holders and reports the list size. It also offers an image
 * loader that skips reloading when a view already shows the same URL, and mergeData helpers that
 * append a fetched page to a list, first clearing the list on a successful refresh.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.ListUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter implements YesCommonAdapter<T> {

    protected List<T> items;

    protected Context context;

    protected Fragment fragment;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders come from createItemViewHolder, so this cast holds unless a subclass makes that
        // method return a different holder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        bindItem(holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder = createItemViewHolder(viewGroup,i);
        return holder;
    }


    public CommonAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;

        // Stable ids are the positions returned by getItemId, so an id follows a slot rather than
        // an item.
        setHasStableIds(true);
    }

    public CommonAdapter(Fragment fragment, List<T> items) {
        // The activity is read once, here, so the fragment must be attached when the adapter is
        // built or context is null.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.items = items;

        setHasStableIds(true);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Only swaps the reference; no change is announced to the RecyclerView.
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int i) {
        // Inflating against the parent without attaching lets the row's layout params resolve from
        // the RecyclerView.
        View rowView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new ViewHolder(rowView);
    }

    public abstract void bindItem(ViewHolder holder, int position);


    protected abstract int getLayoutId();


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void loadImage(String url, ImageView view,int width,int height,int cutType, DisplayImageOptions options){
        loadImage(url,view,width,height,cutType,options,null);
    }

    public void loadImage(String url, ImageView view,int width,int height,int cutType,DisplayImageOptions options,ImageLoadingListener imageLoadingListener){
        // The tag under KEY_OLD_IMG_URL holds the last URL requested for this view, so rebinding a
        // recycled view to the same URL skips the reload.
        String sDataUrl =(String) view.getTag(R.string.KEY_OLD_IMG_URL);
        if(TextUtils.isEmpty(url)){
            // An empty URL still goes through displayImage, and the remembered URL is reset so
            // that a later real URL always loads.
            ImageUtil.getInstance().displayImage("",view, width, height, cutType, options,imageLoadingListener);
            view.setTag(R.string.KEY_OLD_IMG_URL,"");
        } else if(!url.equals(sDataUrl)){
                // Clearing first keeps a recycled view from showing the previous row's image while
                // the new one loads.
                view.setImageBitmap(null);
               ImageUtil.getInstance().displayImage(url, view, width, height, cutType, options,imageLoadingListener);
               view.setTag(R.string.KEY_OLD_IMG_URL,url);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
    }

    /**
     * With an error present, a refresh (from == 1) does not clear, so the old rows stay; in both
     * cases the return value tells whether anything was appended. Nothing is announced to the
     * RecyclerView here.
     */
    public boolean mergeData(List<T> items1, List<T> items2,int from,YesError error){
        //没有错误
        if(error==null){
            //刷新类型，先清除之前的数据
            if(from == 1)
                items1.clear();
            //合并数据，如果items2为空返回false，否则返回true
            if(!ListUtil.isEmpty(items2)) {
                items1.addAll(items2);
                return true;
            }else
                return false;
        } else{
            //有错误的话，合并数据，如果items2为空返回false，否则返回true
            if(!ListUtil.isEmpty(items2)) {
                items1.addAll(items2);
                return true;
            }else
                return false;
        }
    }

    /**
     * The same merge as above, applied to this adapter's own items.
     */
    public boolean mergeData(List<T> items2,int from,YesError error){
        //没有错误
        if(error==null){
            //刷新类型，先清除之前的数据
            if(from == 1)
                items.clear();
            //合并数据，如果items2为空返回false，否则返回true
            if(!ListUtil.isEmpty(items2)) {
                items.addAll(items2);
                return true;
            }else
                return false;
        } else{
            //有错误的话，合并数据，如果items2为空返回false，否则返回true
            if(!ListUtil.isEmpty(items2)) {
                items.addAll(items2);
                return true;
            }else
                return false;
        }
    }
}
