/*
 * Lists Tag search results as text rows in the shared search-tag layout, hiding that layout's
 * history bar and prefix views. A tag with an empty id is shown as an offer to create a tag with
 * that name. Any other tag is shown after a "# " prefix. Every row tap is passed on with its
 * adapter position to an optional listener set by the owning screen.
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

public class LiveMyStyleAddBrandAdapter extends CommonAdapter {

    OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public LiveMyStyleAddBrandAdapter(Context con, List items) {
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
        // A tag without an id has not been created yet
        if (TextUtils.isEmpty(tag.getId())) {
            itemText.setText("# 创建\"" + tag.getName() + "\"的标签");
        }else{
            itemText.setText("# " + tag.getName());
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

        if(itemClickListener != null){
            // Position is passed through unchecked, so the listener may receive NO_POSITION (-1)
            // for a row that has just been removed.
            itemClickListener.onItemClick(view,holder.getAdapterPosition());
        }
    }

    public void setItemClickListener(OnItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    /**
     * The owning screen implements this callback to act on the tapped tag by its position in the
     * adapter's list.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
