/*
 * Shows Live entries in a RecyclerView as cards with a cover image, a status badge, a viewer count
 * and an intro line. The card size is computed when a view holder is created and reused by every
 * later bind. A tap is turned into the Live at that position and passed to the optional listener
 * set through setClickListener.
 */
package com.renretec.yeswant.views.adapters.home.live;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class LiveAdapter extends CommonAdapter<Live> {

	/**
	 * Cover size in pixels, set in createItemViewHolder; it stays zero until the first holder
	 * exists.
	 */
	int itemWidth;
	int itemHeight;
	OnClickListener clickListener;
	
	/**
	 * Receives the view that was tapped and the Live item at its adapter position.
	 */
	public interface OnClickListener {
		public void onClick(View v, Live Live);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	
	public void setClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	public LiveAdapter(Fragment fragment, List list) {
		super(fragment, list);
	}
	
	public LiveAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.live_list_item;
	}

	@Override
	public void bindItem(ViewHolder holder, int position) {
		Live live = items.get(position);

		ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
		ImageView iv_live = (ImageView) holder.getView(R.id.iv_live);
		ImageView iv_view_is_live = (ImageView) holder.getView(R.id.iv_view_is_live);
		TextView tv_view_num = (TextView) holder.getView(R.id.tv_view_num);
		TextView tv_live_title = (TextView) holder.getView(R.id.tv_live_title);

		// Setting the cover's layout size directly keeps every card the same shape before its
		// image arrives.
		iv_image.getLayoutParams().width = itemWidth;
		iv_image.getLayoutParams().height = itemHeight;

		holder.bindClickListener(holder.getRootView(), this);

		loadImage(live.getImage_url(), iv_image, itemWidth,
				itemHeight, 1, ImageUtil.LIVE_IMAGE_OPTIONS, null);
		
		
		// Only statuses 1 and 2 set a badge here; any other value leaves the badge view's current
		// drawable in place.
		if (live.getLive_status() == 1 ) {
			//直播中
			iv_view_is_live.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_icon_liveing));
		} else if (live.getLive_status() == 2) {
			//回放
			iv_view_is_live.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_icon_playback));
		}
		
		tv_view_num.setText(live.getView_count()+"人在看");
		tv_live_title.setText(live.getIntro());
	}

	public void loadImage(String url, ImageView view, int width, int height,
			int mode, DisplayImageOptions options, ImageLoadingListener listener) {
		String imgOldUrl = (String) view.getTag(R.string.KEY_OLD_IMG_URL);
		// A null URL leaves the view untouched. The view tag holds the last requested URL, so
		// rebinding a row to the same image does not reload it.
		if (url != null && !url.equals(imgOldUrl)) {
			view.setImageBitmap(null);
			ImageUtil.getInstance().displayImage(url, view, width, height, mode, options, listener);
			view.setTag(R.string.KEY_OLD_IMG_URL, url);
		}
	}

	@Override
	public void onItemClick(View v, YesViewHolder holder) {
		
		int position = holder.getAdapterPosition();
		// A negative position comes from a holder that is no longer bound, and an empty list has
		// no row to look up.
		if (position < 0 || ListUtil.isEmpty(items)) {
			return;
		}
		
		Live live = items.get(position);
		
		if (this.clickListener != null) {
			this.clickListener.onClick(v, live);
		}
		
	}

	@Override
	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		ViewHolder vh = super.createItemViewHolder(parent, viewType);
		// Two columns across the screen at a 3:4 aspect: a 1080-pixel-wide screen gives covers of
		// 540 by 720.
		itemWidth = ApplicationManager.getInstance().getScreenWidth() / 2;
		itemHeight = itemWidth * 4 / 3;
		return vh;
	}
}
