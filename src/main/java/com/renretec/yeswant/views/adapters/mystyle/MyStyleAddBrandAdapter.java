/*
 * Lists brand Tags as plain text rows in the shared search-tag layout, with the history bar and
 * prefix views hidden. A tag with an empty id is drawn as a fixed "no matching brand" message
 * instead of a name. Row taps reach an optional listener only for tags that have an id, so the
 * placeholder row can never be picked.
 */
package com.renretec.yeswant.views.adapters.mystyle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class MyStyleAddBrandAdapter extends CommonAdapter {

    OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public MyStyleAddBrandAdapter(Context con, List items) {
        super(con, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_adapter_search_tag_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Tag tag = (Tag) items.get(position);
        TextView itemText = (TextView) holder.getView(R.id.tag_name);
        // A tag without an id stands for "no matching brand"
        if (TextUtils.isEmpty(tag.getId())) {
            itemText.setText("没有找到相关品牌");
        }else{
            itemText.setText(tag.getName());
        }
        // The 10 dp left padding stands in for the hidden prefix view, and the other sides are
        // zero.
        itemText.setPadding(DensityUtils.dip2px(context, 10), 0, 0, 0);
        holder.getView(R.id.history_tags_bar).setVisibility(View.GONE);
        holder.getView(R.id.tag_pre).setVisibility(View.GONE);
        holder.bindClickListener(holder.getRootView(), this);
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        super.onItemClick(view, holder);

        // The id check reads the tag at the tapped position, so placeholder rows never reach the
        // listener. With no listener set, every tap is dropped.
        if(itemClickListener != null && !TextUtils.isEmpty(((Tag) items.get(holder.getAdapterPosition())).getId())){
            itemClickListener.onItemClick(view,holder.getAdapterPosition());
        }
    }

    public void setItemClickListener(OnItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    /**
     * The owning screen receives the adapter position of a real brand tag through this callback.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
