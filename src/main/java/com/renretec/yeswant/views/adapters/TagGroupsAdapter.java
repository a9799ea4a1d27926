/*
 * Backs an AdapterView with a list of Tag objects and shows each tag's name in an inflated text
 * row. The list is handed in through setTags and kept by reference, so setTags must run before the
 * widget asks for a count. Rows are recycled with a ViewHolder stored in each view's tag.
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

import java.util.List;

public class TagGroupsAdapter extends BaseAdapter {
	private List<Tag> tags;
	private Context context;
	private LayoutInflater inflater;

	public TagGroupsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
	
	public List<Tag> getTags() {
		return tags;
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
		// Item ids are row positions, so an id follows the slot, not the tag, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A new row is inflated and its TextView looked up once; recycled rows reuse the cached
		// holder and skip the view-tree search.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_tags_item_text,
					null);

			holder = new ViewHolder();

			holder.groupName = (TextView) convertView
					.findViewById(R.id.tag_group_name);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		Tag tag = tags.get(position);
		holder.groupName.setText(tag.getName());
		return convertView;
	}
	
	class ViewHolder {
		public TextView groupName;
	}
}
