/*
 * A BaseAdapter for list-style widgets that draws each Tag as a single text cell. The tag with id
 * "0" is drawn as an add-tag icon with no text. setTags only swaps the list reference, so the
 * widget redraws only after notifyDataSetChanged is called.
 */
package com.renretec.yeswant.views.adapters.mystyle;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;

import java.util.ArrayList;
import java.util.List;

public class MyStyleTagAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The list starts empty, so getCount is 0 before setTags. A list passed to setTags is stored
     * as that same object, so it must not be null.
     */
    private List<Tag> tags = new ArrayList<Tag>();

    public MyStyleTagAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Returns the live list instance, not a copy made here.
     */
    public List<Tag> getTags() {
        return tags;
    }

    @Override
    public int getCount() {
        return this.tags.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever tags are inserted or removed.
        return position;
    }

    class ViewHolder {
        public TextView groupNameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Each cell is inflated once, and its TextView is cached in the view's tag so that
        // recycled cells skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_tags_item_text, null);
            viewHolder = new ViewHolder();
            viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.tag_group_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Tag tag = this.tags.get(position);


        // The tag with id "0" is the "add tag" entry
        if (tag.getId().equals("0")) {
            viewHolder.groupNameView.setText("");
            viewHolder.groupNameView.setBackgroundResource(R.mipmap.mystyle_addtag_icon);
        } else {
            viewHolder.groupNameView.setText(tag.getName());
            viewHolder.groupNameView.setBackgroundColor(Color.parseColor("#f3f3f3"));
        }


        return convertView;
    }

}
