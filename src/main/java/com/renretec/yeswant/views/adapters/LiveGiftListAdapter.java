/*
 * Feeds a list widget with gift cells that show an icon, a name and a price tag. A combo marker
 * and a selection background follow each LiveGift's flags. The list is held by reference, so
 * changes the caller makes to it, such as selection flags, appear on the next redraw. Views are
 * reused through a ViewHolder kept in the view's tag.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.LiveGift;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.List;

public class   LiveGiftListAdapter extends BaseAdapter {
	LayoutInflater inflater ;
	private  Context context  ;
	private  List<LiveGift> gifts ;


	public LiveGiftListAdapter(Context context, List<LiveGift> gifts) {
		this.context = context;
		this.gifts = gifts;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		// No gift is returned here, so click handling must look the gift up by position in its own
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveGift gift = gifts.get(position);
		ViewHolder holder = null;
		if (null == convertView) {
			// Because the parent is null, the item root's layout attributes from XML are not
			// turned into layout params.
			convertView = inflater.inflate(R.layout.live_gift_dialog_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.gift_icon);
			holder.name = (TextView) convertView.findViewById(R.id.gift_name);
			holder.price = (TextView) convertView.findViewById(R.id.gift_price);
			holder.selectBg = (ImageView)convertView.findViewById(R.id.select_bg);
			holder.continuityIcon = (ImageView)convertView.findViewById(R.id.live_continuity_icon);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(gift.getName());
		holder.price.setText(gift.getPrice_tag());
		// The icon is requested at 44 dp square.
		ImageUtil.getInstance().displayImage(gift.getImage_url(), holder.icon, DensityUtils.dip2px(context, 44),DensityUtils.dip2px(context, 44), 1, ImageUtil.DEFAULT_OPTIONS);

		if (gift.isCombo()) {
			holder.continuityIcon.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE keeps the combo icon's space in the layout, unlike GONE, which is used for
			// the selection background below.
			holder.continuityIcon.setVisibility(View.INVISIBLE);
		}
		if (gift.isSelect()){
			holder.selectBg.setVisibility(View.VISIBLE);
		}else {
			holder.selectBg.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
		return convertView;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView name;
		public  TextView price;
		public ImageView continuityIcon;
		public ImageView selectBg;
	}
}
