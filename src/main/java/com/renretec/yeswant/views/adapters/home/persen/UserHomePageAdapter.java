/*
 * Renders a user's mixed feed in a RecyclerView that shows one or two columns. Each entry is a
 * JSON object holding a type string and a content_data JSON payload for a look or a live.
 * setDisplayMode sets the column mode and card size and should run before binding, because every
 * bind reads both. Each bind parses content_data with fastjson into a Look or Live and fills
 * either a top header (mode 1) or a bottom footer. Taps on the content image parse the row again
 * and open a look detail or LiveActivity.
 */
package com.renretec.yeswant.views.adapters.home.persen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.ItemDetailActivity;
import com.renretec.yeswant.activities.live.LiveActivity;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.renretec.yeswant.views.post.ItemsControlLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomePageAdapter extends CommonAdapter<JSONObject> {

	/**
	 * Card size in pixels, derived in setDisplayMode; zero until a mode is set.
	 */
	int itemWidth;
	int itemHeight;
	/**
	 * type, look and live are overwritten by each bind and each click, so they describe whichever
	 * row was handled last, not any particular row.
	 */
	String type;
	int mode;
	Look look = null;
	Live live = null;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	
	public UserHomePageAdapter(Context context, List list) {
        super(context, list);
    }

	/**
	 * Mode 1 uses the full screen width and mode 2 uses half the width less 15dp. Height is always
	 * 4/3 of the width, so a 1080-pixel screen in mode 1 gives 1080 by 1440. Any other mode keeps
	 * the previous width.
	 */
	public void setDisplayMode(int mode){
		this.mode = mode;
		if(mode == 1){
			itemWidth = ApplicationManager.getInstance().getScreenWidth();
		}else if(mode == 2){
			itemWidth = ApplicationManager.getInstance().getScreenWidth()/2 -DensityUtils.dip2px(context,15f);
		}
        itemHeight = itemWidth * 4 / 3;
    }
	@Override
	protected int getLayoutId() {
		return R.layout.user_home_page_list_item;
	}
	public void loadImage(String url, ImageView view, int width, int height,
			int mode, DisplayImageOptions options, ImageLoadingListener listener) {
		// The view tag stores the last requested URL, so a recycled view already showing that
		// image is not reloaded; a null URL leaves the view untouched.
		String imgOldUrl = (String) view.getTag(R.string.KEY_OLD_IMG_URL);
		if (url != null && !url.equals(imgOldUrl)) {
			view.setImageBitmap(null);
			ImageUtil.getInstance().displayImage(url, view, width, height, mode, options, listener);
			view.setTag(R.string.KEY_OLD_IMG_URL, url);
		}
	}
	@Override
    public void bindItem(ViewHolder holder, int position) {
        JSONObject jsonObject = items.get(position);
        final RelativeLayout count_iv_layout = (RelativeLayout) holder.getView(R.id.count_iv_layout);
        RelativeLayout top_layout = (RelativeLayout) holder.getView(R.id.top_layout);
        LinearLayout bottom_layout = (LinearLayout) holder.getView(R.id.bottom_layout);
        ImageView top_user_icon = (ImageView) holder.getView(R.id.top_user_icon);
        TextView top_user_name = (TextView) holder.getView(R.id.top_user_name);
        TextView creat_time = (TextView) holder.getView(R.id.creat_time);
        TextView top_user_intro = (TextView) holder.getView(R.id.top_user_intro);
        TextView item_type = (TextView) holder.getView(R.id.item_type);
        final ItemsControlLayout items_control_layout = (ItemsControlLayout) holder.getView(R.id.items_control_layout);
        final ImageView content_iv = (ImageView) holder.getView(R.id.content_iv);
        ImageView type_icon = (ImageView) holder.getView(R.id.type_icon);
        ImageView live_type = (ImageView) holder.getView(R.id.live_type_icon);
        ImageView selected_icon = (ImageView) holder.getView(R.id.selected_icon);
        
        TextView bottom_user_name = (TextView) holder.getView(R.id.bottom_user_name);
        TextView bottom_user_intro = (TextView) holder.getView(R.id.bottom_user_intro);
        
        // Both views take their size from setDisplayMode, so binding before a mode is set leaves
        // them at zero size.
        content_iv.getLayoutParams().width = itemWidth;
        content_iv.getLayoutParams().height = itemHeight;
        items_control_layout.getLayoutParams().width = itemWidth;
        items_control_layout.getLayoutParams().height = itemHeight;

		// Only the content image gets the click listener; onItemClick dispatches on its id.
		holder.bindClickListener(content_iv, this);
		
		// A row without a type key is not rebound, so it keeps whatever the recycled view last
		// showed.
		boolean haType = jsonObject.has("type");
		
		try {
			if(haType){
				type = jsonObject.getString("type");
				// getString throws JSONException when content_data is absent, and the catch below
				// then abandons the rest of this row's binding.
				String content_data = jsonObject.getString("content_data");
				if(type.equals("look") ){
					look = JSON.parseObject(content_data,Look.class);
					final Look rowLook = look;
					live_type.setVisibility(View.GONE);
					
					// The item overlay is filled only once the image has loaded; a failed or
					// cancelled load leaves the overlay as it was.
					loadImage(look.getImage_url(), content_iv,
										itemWidth, itemHeight, 1, ImageUtil.IMAGE_OPTIONS,new ImageLoadingListener() {
											
											@Override
											public void onLoadingStarted(String arg0, View arg1) {}
											
											@Override
											public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {}
											
											@Override
											public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
												// The listener reads the look captured for this
												// bind, so a slow load shows the items of its own
												// row.
												if(!ListUtil.isEmpty(rowLook.getItems())){
													items_control_layout.setVisibility(View.VISIBLE);
													items_control_layout.setItems(rowLook.getItems());
													items_control_layout.setOnItemContentAreaViewClickListener(new ItemsControlLayout.OnItemViewClickListener() {
														
														@Override
														public void onItemClick(ItemsControlLayout.ItemView itemView, View itemViewHost) {
															openItemDetail(itemView.getItem());
														}
													});
													items_control_layout.setOnItemEdgeButtonViewClickListener(new ItemsControlLayout.OnItemViewClickListener() {
														
														@Override
														public void onItemClick(ItemsControlLayout.ItemView itemView, View itemViewHost) {
															openItemDetail(itemView.getItem());
														}
													});
												}else{
													items_control_layout.setVisibility(View.GONE);
												}
												// Two-column cards always hide the overlay, even
												// when the look has items.
												if(mode == 2){
													items_control_layout.setVisibility(View.GONE);
												}
											}
											
											@Override
											public void onLoadingCancelled(String arg0, View arg1) {}
										});
					
					loadImage(look.getAccount().getPhoto(), top_user_icon, DensityUtils.dip2px(context, 30f), DensityUtils.dip2px(context, 30f), 1, ImageUtil.AVATAR_OPTIONS, null);
					
					// 3D looks get a mode-sized 3D marker and a rotate icon; other looks get a red
					// or plain heart, depending on isWant.
					if(look.getPublish_type().equals("3D")){
						type_icon.setImageResource(mode == 1 ? R.mipmap.home_pic_3d1 : R.mipmap.home_pic_3d2);
						type_icon.setVisibility(View.VISIBLE);
						bottom_user_intro.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.user_home_page_icon_rotate),null,null, null);
						item_type.setText("转动");
					}else{
						item_type.setText("赞过");
						type_icon.setVisibility(View.GONE);
						bottom_user_intro.setCompoundDrawablesWithIntrinsicBounds(look.isWant() ? context.getResources().getDrawable(R.mipmap.user_home_page_icon_heart_red) : context.getResources().getDrawable(R.mipmap.user_home_page_icon_heart),null,null, null);
					}

					// Editor's-choice looks show the selected badge, using artwork sized for the
					// current mode.
					selected_icon.setVisibility(look.isEditor_choice() ? View.VISIBLE : View.GONE);
					selected_icon.setImageResource(mode == 1 ? R.mipmap.home_pic_list1 : R.mipmap.home_pic_list2);
					bottom_user_name.setText(look.getAccount().getNickname());
					
					top_user_name.setText(look.getAccount().getNickname());
					creat_time.setText(DateUtil.formatTime(context, look.getCreated_at()));
					int num = look.getWant_count();
					if (num >= 1000) {
						DecimalFormat df = new DecimalFormat(".0");
						float result = (float) (num/1000.0);
						bottom_user_intro.setText(df.format(result)+"K");
					}
					top_user_intro.setText(num+"");
					bottom_user_intro.setText(num+"");
					
				}else if(type.equals("live")){
					
					live = JSON.parseObject(content_data,Live.class);
					
					// Lives never show the item overlay; the live badge is shown in its place.
					items_control_layout.setVisibility(View.GONE);
					live_type.setVisibility(View.VISIBLE);
					
					loadImage(live.getImage_url(), content_iv,
							itemWidth, itemHeight, 1, ImageUtil.IMAGE_OPTIONS,null);
					loadImage(live.getAccount().getPhoto(), top_user_icon, DensityUtils.dip2px(context, 30f), DensityUtils.dip2px(context, 30f), 1, ImageUtil.AVATAR_OPTIONS, null);
					item_type.setText("观看人数");
					type_icon.setVisibility(View.VISIBLE);
					type_icon.setImageResource(mode == 1 ? R.mipmap.home_icon_live_big : R.mipmap.home_icon_live);
					
					selected_icon.setVisibility(live.isChoiced() ? View.VISIBLE : View.GONE);
					selected_icon.setImageResource(mode == 1 ? R.mipmap.home_pic_list1 : R.mipmap.home_pic_list2);
					
					bottom_user_intro.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0);
					
					int look_num = Integer.valueOf(live.getView_count());
					if (look_num >= 1000) {
						DecimalFormat df = new DecimalFormat(".0");
						float result = (float) (look_num/1000.0);
						bottom_user_intro.setText(df.format(result)+"K");
					}
					
					
					creat_time.setText(DateUtil.formatTime(context, live.getCreated_at()));
					
					bottom_user_intro.setText("观看人数 "+look_num);
					top_user_intro.setText(look_num+"");
					
					top_user_name.setText(live.getAccount().getNickname());
					bottom_user_name.setText(live.getAccount().getNickname());
					
					// Status 1 selects the live-now badge and every other status selects the
					// playback badge, each with a big variant for mode 1.
					live_type.setImageResource(live.getLive_status() == 1 ? (mode == 1? R.mipmap.home_icon_liveing_big : R.mipmap.home_icon_liveing) : (mode == 1? R.mipmap.home_icon_playback_big : R.mipmap.home_icon_playback));
					
				}
				
				// Mode 1 shows the header with avatar and time and pads the card bottom by 10dp;
				// any other mode shows the footer with no padding.
				top_layout.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
				bottom_layout.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
				count_iv_layout.setPadding(0, 0, 0, mode == 1 ? DensityUtils.dip2px(context,10f) : 0);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

    }

    @Override
	public void onItemClick(View v, YesViewHolder holder) {
		// 返回
    	int position = holder.getAdapterPosition();
		// A negative position comes from a holder that is no longer bound, and an empty list has
		// no row to open.
		if (position < 0 || ListUtil.isEmpty(items)) {
			return;
		}
		JSONObject jsObject = items.get(position);
		int id = v.getId();
		switch (id) {
		case R.id.content_iv:
			// The row's JSON is parsed again instead of reading the look or live fields, which may
			// hold another row's data.
			if(jsObject.has("type")) {
				try {
					String type = jsObject.getString("type");
					String content_data = jsObject.getString("content_data");
					if(type.equals("look")){
						look = JSON.parseObject(content_data,Look.class);
						// context is cast to Activity, so look taps need the adapter to be built
						// with an Activity context.
						LookHelper.openDecorationDetail((Activity) context, look, null);
					}
					if(type.equals("live")){
						live = JSON.parseObject(content_data,Live.class);
						Intent intent = new Intent(context,LiveActivity.class);
						// LiveActivity receives the live's id and cover image_url as extras.
						intent.putExtra("id", live.getId());
						intent.putExtra("image_url", live.getImage_url());
						context.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
    
    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = super.createItemViewHolder(parent, viewType);
        return vh;
    }

    /**
     * Both overlay click listeners route here and open the tapped item's detail screen.
     */
    private void openItemDetail(Item item) {
    	ItemDetailActivity.launch(context, item);
    }


}
