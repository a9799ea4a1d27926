/*
 * Shows the host's goods in a RecyclerView. Each row gives the name, three prices, stock and sales
 * totals, creation time, current live sales and a push toggle label. Prices arrive as strings in
 * hundredths and are shown with a currency prefix and two decimals. Tapping the picture opens
 * CommodityImageDetailDialog with the good's image, name and live price. Tapping the toggle hands
 * the good and its current push flag to the OnClickPushListener. Each new holder's root is set to
 * three quarters of the screen width.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.live.CommodityImageDetailDialog;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LiveShopHostItemAdapter extends CommonAdapter {
	OnClickPushListener pushListener;
	int itemWidth;
	/**
	 * Image loader options: a default image while loading or for an empty URI, memory and disk
	 * caching, exact stretched scaling and RGB_565 bitmaps.
	 */
	public static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.default_img)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.mipmap.default_img).build();
	String roomId;
	String roomName;

	public LiveShopHostItemAdapter(Context paramContext, List<Goods> paramList,String roomId,String roomName) {
		super(paramContext, paramList);
		this.roomId =roomId;
		this.roomName = roomName;
	}
	public void setPushListener(OnClickPushListener listener){
		this.pushListener = listener;
		
		
	}
	@Override
	public void bindItem(ViewHolder holder, final int  position) {
		Goods good = (Goods)this.items.get(position);
		TextView tv_item_name = (TextView)holder.getView(R.id.tv_item_name);
		tv_item_name.setText(good.getName());
		
		TextView li_live_price = (TextView)holder.getView(R.id.tv_live_price);
		// parseDouble throws on null or non-numeric text, so every price field must hold a number.
		// "12990" shows as 129.90. String.format uses the default locale, which decides the
		// decimal separator.
		double live_price= Double.parseDouble(good.getLive_price());
		String lprice=String.format("%.2f", (live_price/100));
		li_live_price.setText(context.getResources().getString(R.string.rmb_currency)+lprice);
		
		TextView li_price = (TextView)holder.getView(R.id.tv_item_gueprice);
		double price= Double.parseDouble(good.getGue_price());
		String sprice=String.format("%.2f", (price/100));
		li_price.setText(context.getResources().getString(R.string.rmb_currency)+sprice);
		
		SimpleDraweeView image = (SimpleDraweeView)holder.getView(R.id.sdv_item_pic);
		image.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(good.getImage_url(),
				DensityUtils.dip2px(this.context, 60),
				DensityUtils.dip2px(this.context, 80), 1)));
		// A new listener is attached on each bind. When tapped, it re-reads the good at the
		// captured position and returns early if the good or its image URL is missing.
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Goods good = (Goods)items.get(position);
				if( good == null || TextUtils.isEmpty(good.getImage_url() ))
					return ;
				CommodityImageDetailDialog dialog = new CommodityImageDetailDialog() ;
				Bundle bundle = new Bundle() ;
				bundle.putString("intent_commodity_url", good.getImage_url());
				bundle.putString("intent_commodity_name", good.getName());
				bundle.putString("intent_commodity_price", good.getLive_price());
				dialog.setArguments(bundle);
				dialog.setCancelable(true);
				// The context must be a BaseActivity because the dialog is shown through its
				// support fragment manager.
				dialog.show(((BaseActivity)context).getSupportFragmentManager(), "commoditydialog");
			}
		});
		
		TextView price_tv=(TextView)holder.getView(R.id.tv_price);
		double lp=Double.parseDouble(good.getPrice());
		String rp=String.format("%.2f", lp/100);
		price_tv.setText(context.getResources().getString(R.string.rmb_currency)+rp);
		
		TextView tv_stock_saletotal=(TextView)holder.getView(R.id.tv_stock_saletotal);
		// The format resource receives total stock first and total sales count second.
		String stvl=String.format(context.getResources().getString(R.string.room_commodity_stock_saletotal),good.getTotal_stock(),good.getTotal_sales_count());
		tv_stock_saletotal.setText(stvl);
		
		TextView tv_create_time=(TextView)holder.getView(R.id.tv_create_time);
		tv_create_time.setText(String.format(context.getResources().getString(R.string.room_commodity_createtime),DateUtil.formatCreateTime(good.getCreated_at())));
		
		TextView tv_cur_sale_count_value=(TextView)holder.getView(R.id.tv_cur_sale_count_value);
		tv_cur_sale_count_value.setText(good.getLive_sales_count());
		
		final TextView tv_pushorcancel=(TextView)holder.getView(R.id.tv_pushorcancel);
		// An already pushed good shows the cancel label, and any other good shows the set label.
		if(good.is_setpush()){
			tv_pushorcancel.setText(context.getResources().getString(R.string.room_commodity_cancel_push));
		}else{
			tv_pushorcancel.setText(context.getResources().getString(R.string.room_commodity_set_push));
		}
		
		tv_pushorcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Goods good = (Goods) items.get(position);
				// The current flag is passed as is, and the listener decides what to change.
				// pushListener is called without a check, so setPushListener must run before rows
				// can be tapped.
				pushListener.onPushClick(v,good,good.is_setpush());
				
			}
		});
	}

	@Override
	public ViewHolder createItemViewHolder(ViewGroup viewGroup,
			int viewType) {
		ViewHolder holder = super.createItemViewHolder(viewGroup, viewType);
		// Three quarters of the screen width, using integer division: a 1080 px screen gives 1080
		// - 270 = 810.
		itemWidth = ApplicationManager.getInstance().getScreenWidth()-ApplicationManager.getInstance().getScreenWidth()/4;
		RelativeLayout	itemLayout = (RelativeLayout)holder.getView(R.id.rl_item_main);
		// The cast requires rl_item_main to be the row root that RecyclerView lays out, since only
		// that view carries RecyclerView.LayoutParams.
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemLayout.getLayoutParams();
		lp.width = itemWidth;
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	protected int getLayoutId() {

		return R.layout.shop_host_item;
	}
	public interface OnClickPushListener {
		public  void onPushClick (View v ,Goods goods,boolean setPush);
	}

}
