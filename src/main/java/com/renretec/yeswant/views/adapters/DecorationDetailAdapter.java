/*
 * Fills cells one third of the screen wide with Look images in a 3:4 width-to-height ratio. The
 * cell size is computed once in the constructor and applied to each image in getView. That image
 * is either the look's own, loaded with editor's choice and 3D badges, or, for the look whose id
 * is "0", a bundled image with no badges.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DecorationDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Copied from the list passed in, so later changes to that list are not seen.
     */
    private List<Look> looks = new ArrayList<Look>();
    int itemWidth;
    int itemHeight;


    public DecorationDetailAdapter(Context context, List<Look> looksData) {
        this.context = context;
        looks.addAll(looksData);
        // Three cells share the screen width minus 2 dp. If 2 dp is 6 px on a 1080 px screen,
        // (1080 - 6) / 3 = 358 px wide, and 358 * 4 / 3 = 477 px high after integer division.
        itemWidth = (ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 2)) / 3;
        itemHeight = itemWidth * 4 / 3;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return looks.size();
    }

    @Override
    public Object getItem(int position) {
        return looks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Look look = looks.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.decoration_detail_look_item, null);

            viewHolder = new ViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.look_icon);
            viewHolder.editorChoiceIcon = (ImageView) convertView.findViewById(R.id.editor_choice_icon);
            viewHolder.icon3d = (ImageView) convertView.findViewById(R.id.iv_3d_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The size is reapplied on every bind so the image is laid out, and loaded, at the
        // computed cell size.
        ViewGroup.LayoutParams params = viewHolder.iconView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        viewHolder.iconView.setLayoutParams(params);

        // Id "0" shows the bundled more image instead of a loaded one; both badges are hidden
        // because a recycled view may still show them.
        if (look.getId().equals("0")) {
            viewHolder.icon3d.setVisibility(View.GONE);
            viewHolder.editorChoiceIcon.setVisibility(View.GONE);
            viewHolder.iconView.setImageResource(R.mipmap.decoration_detail_more);
        } else {
            // Loads at the cell's pixel size. Both badges are set either way on each bind, for the
            // same recycling reason.
            ImageUtil.getInstance().displayImage(look.getImage_url(), viewHolder.iconView, itemWidth, itemHeight, 1, ImageUtil.DEFAULT_OPTIONS);
            viewHolder.editorChoiceIcon.setVisibility(look.isEditor_choice() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(look.getPublish_type()) && "3D".equals(look.getPublish_type())) {
                viewHolder.icon3d.setVisibility(View.VISIBLE);
            } else {
                viewHolder.icon3d.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView iconView;
        public ImageView editorChoiceIcon;
        public ImageView icon3d;

    }


}
