/*
 * Shows Tag names as text rows and highlights those found in a separate selected list by swapping
 * text and background colors. The adapter copies the tags it is given but holds the selected list
 * by reference through setSelectedTags, so a caller can change the selection and then refresh.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.utils.SetList;

import java.util.ArrayList;
import java.util.List;

public class CustomTagsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * A private copy, so later changes to the list passed in do not reach the adapter.
     */
    private List<Tag> tags = new ArrayList<Tag>();
    private List<Tag> selectedTags = new SetList<Tag>();


    public CustomTagsAdapter(Context context, List<Tag> tagsData) {
        this.context = context;
        tags.addAll(tagsData);
        inflater = LayoutInflater.from(this.context);
    }

    public void setSelectedTags(List<Tag> selectedTags) {
        // Held by reference; passing null makes getView skip the color step.
        this.selectedTags = selectedTags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_tags_item_text, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.id_tag_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //判断该标签是否已选中
        if (selectedTags != null) {
            Tag recomTag = tags.get(position);
            // Each tag is given the TextView now showing it; when that view is recycled, the next
            // tag bound to it receives the same view.
            recomTag.setExtra(viewHolder.nameText);
            // Selected tags get white text on the tag color, and unselected ones get tag-colored
            // text on the plain background. Both branches set both colors, because a recycled view
            // keeps whatever it had before.
            if (selectedTags.contains(recomTag)) {
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.nameText.setBackgroundColor(context.getResources().getColor(R.color.custom_channel_tag_tv_color));
            } else {
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.custom_channel_tag_tv_color));
                viewHolder.nameText.setBackgroundColor(context.getResources().getColor(R.color.custom_channel_tag_bg_color));
            }
        }
        viewHolder.nameText.setText(tags.get(position).getName());

        return convertView;
    }

    class ViewHolder {
        public TextView nameText;
    }

}
