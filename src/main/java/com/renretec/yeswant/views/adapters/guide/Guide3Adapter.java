/*
 * Shows tags in a list, each with an 80dp image, a name and a selected or unselected icon, and
 * flips a tag's selection when its row is tapped. getView stores the bound Tag object on the
 * status icon, and onClick reads it back from there. The selection is therefore written straight
 * into the Tag model, so later rebinds of the same tag show the same state.
 */
package com.renretec.yeswant.views.adapters.guide;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：引导页面3Adapter
 */

public class Guide3Adapter extends BaseAdapter implements View.OnClickListener {
    private List<Tag> tags = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public Guide3Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list reference without copying it; the new tags appear only after the adapter
     * is told its data changed.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int i) {
        return tags.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        Tag tag = tags.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_guide3_item, null);
            vh = new ViewHolder();
            vh.image = (SimpleDraweeView) convertView.findViewById(R.id.tag_img);
            vh.status = (ImageView) convertView.findViewById(R.id.tag_status);
            vh.name = (TextView) convertView.findViewById(R.id.tag_name);
            vh.itemLayout = convertView.findViewById(R.id.ll_item);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // onClick finds this icon inside the tapped row and reads the Tag from it. The tag must be
        // set on every bind, not only when the row is first inflated, or a recycled row would
        // toggle the tag it showed before.
        vh.status.setTag(tag);
        // The icon comes from the model's flag, so a row scrolled away and back keeps the
        // selection made by a tap.
        vh.status.setBackgroundResource(tag.isStatus() ? R.mipmap.tag_status_true : R.mipmap.tag_status_false);
        vh.image.setImageURI(Uri.parse(ImageUtil.getInstance().buildImageUrl(tag.getImage_url(), DensityUtils.dip2px(context,80), DensityUtils.dip2px(context,80),1)));
        vh.name.setText(tag.getName());
        vh.itemLayout.setOnClickListener(this);
        return convertView;
    }

    class ViewHolder {
        public SimpleDraweeView image;
        public ImageView status;
        public TextView name;
        public View itemLayout;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the row layout are handled. The icon is redrawn in place without notifying
        // the adapter.
        int id = v.getId();
        if(id == R.id.ll_item){
            ImageView statusImg = (ImageView) v.findViewById(R.id.tag_status);
            Tag tag = (Tag) statusImg.getTag();
            tag.setStatus(!tag.isStatus());
            statusImg.setBackgroundResource(tag.isStatus()?R.mipmap.tag_status_true:R.mipmap.tag_status_false);
        }
    }
}
