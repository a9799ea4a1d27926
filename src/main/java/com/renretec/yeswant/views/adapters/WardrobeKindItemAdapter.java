/*
 * Binds Kind entries into a RecyclerView whose rows show an optional small icon, a category name
 * and an item total, each hidden when its value is empty or not positive. Rows come from
 * CommonAdapter's createItemViewHolder, and each bind reattaches the row click listener. That
 * listener hands the tapped Kind to the owning WardrobeKindFragment. Later pages of kinds are
 * merged into the shared items list through addKinds.
 */
package com.renretec.yeswant.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.fragments.WardrobeKindFragment;
import com.renretec.yeswant.models.Kind;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.List;

public class WardrobeKindItemAdapter extends CommonAdapter<Kind> {

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public WardrobeKindItemAdapter(Fragment fragment, List list) {
		super(fragment, list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mywardrobe_kind_item;
	}

	/**
	 * The URL last requested for a view is kept in its tag, so rebinding a row to the same URL
	 * skips a second load. A changed URL clears the old bitmap first, so a recycled row does not
	 * briefly show the previous kind's picture.
	 */
	public void loadImage(String url, ImageView view, int width, int height) {
		String imgOldUrl = (String) view.getTag(R.string.KEY_OLD_IMG_URL);

		if (!url.equals(imgOldUrl)) {
			view.setImageBitmap(null);
			ImageUtil.getInstance().displayImage(url, view, width, height, 1);
			view.setTag(R.string.KEY_OLD_IMG_URL, url);
		}
	}

	@Override
	public void bindItem(ViewHolder holder, int position) {
		Kind kind = items.get(position);
		ImageView img = (ImageView) holder.getView(R.id.item_img);

		if (!TextUtils.isEmpty(kind.getImage_url())) {
			img.setVisibility(View.VISIBLE);
			// The icon is requested as a 19dp square, converted to pixels for this screen's
			// density.
			loadImage(kind.getImage_url(), img, DensityUtils.dip2px(context, 19f),
					DensityUtils.dip2px(context, 19f));
		} else {
			// A missing image hides the view; a later kind with an image makes it visible again.
			img.setImageBitmap(null);
			img.setTag(R.string.KEY_OLD_IMG_URL, null);
			img.setVisibility(View.GONE);
		}

		TextView cat_name = (TextView) holder.getView(R.id.item_name);
		if (!TextUtils.isEmpty(kind.getCat_name())) {
			cat_name.setText(kind.getCat_name());
			cat_name.setVisibility(View.VISIBLE);
			
		} else {
			cat_name.setVisibility(View.GONE);
			
		}
		holder.bindClickListener(holder.getRootView(), this);
		TextView item_count = (TextView) holder.getView(R.id.item_count);
		// A total of zero or less hides the count view instead of showing 0.
		if(kind.getItem_total()>0){
				item_count.setText(""+kind.getItem_total());
			item_count.setVisibility(View.VISIBLE);
		}else{
			item_count.setVisibility(View.GONE);
		}
	}

	
	@Override
	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		ViewHolder vh = super.createItemViewHolder(parent, viewType);
		return vh;
	}

	@Override
	public void onItemClick(View v, YesViewHolder holder) {
		// After the base handling, a position of -1 means the holder is no longer bound to a row,
		// so there is no kind to open.
		super.onItemClick(v, holder);
		// 返回
		if (holder.getAdapterPosition() == -1) {
			return;
		}
		int id = v.getId();
		// The adapter must have been built with a WardrobeKindFragment, or the cast below fails on
		// the first tap.
		Kind kind = items.get(holder.getAdapterPosition());
		((WardrobeKindFragment) fragment).openKind(kind);
	}
	
	/**
	 * page and err are passed through to mergeData, which decides how the new kinds are merged
	 * into items.
	 */
	public boolean addKinds(List<Kind> list, int page, YesError err){
		return super.mergeData(items, list, page, err);
	}
}
