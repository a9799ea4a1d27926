/*
 * Shows shop goods in a RecyclerView, with a tag row of sizes, a stock line, a buy count control
 * and a buy button. On bind, each size is added to the cleared TagLayoutView. The selected size
 * sets the stock text, the BuyCountView limit and the button label, and tapping a tag repeats this
 * for that size. Tapping the picture opens CommodityImageDetailDialog. Tapping buy reads the
 * chosen count and selected size back from the views and passes them, with the good, to the
 * OnClickBuyListener. Row width is three quarters of the screen, set when each holder is created.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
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
import com.renretec.yeswant.models.CommodityFormat;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.BuyCountView;
import com.renretec.yeswant.views.TagLayoutView;

import java.util.List;

public class LiveShopItemAdapter extends CommonAdapter {
	OnClickBuyListener buyListener;
	int itemWidth;
	String roomId;
	String roomName;
	public LiveShopItemAdapter(Context paramContext, List<Goods> paramList,String roomId,String roomName) {
		super(paramContext, paramList);
		this.roomId =roomId;
		this.roomName = roomName;
	}

	@Override
	public void bindItem(final  ViewHolder holder, final int  position) {
		final Goods good = (Goods)this.items.get(position);
		List<CommodityFormat>  sizes =  good.getFormatinfo();
		TagLayoutView tagLayout = (TagLayoutView)holder.getView(R.id.tag_size);

		final TextView tv_buy = (TextView)holder.getView(R.id.tv_buy);
		// Tags are cleared first because a recycled holder may still show another good's sizes.
		tagLayout.clearItems();
		final TextView tv_total = (TextView)holder.getView(R.id.tv_item_total);
		final BuyCountView buycount = (BuyCountView)holder.getView(R.id.view_buycount);
		if(!ListUtil.isEmpty(sizes)){
			for(int i =0;i<sizes.size();i++){
				CommodityFormat f= sizes.get(i);
				tagLayout.addItem(f);
				// Only a selected size updates the stock text, the limit and the button label.
				// With no size selected, these keep what the previous bind left.
				if(f.isSelected()){
					tv_total.setText(String.format(this.context.getResources().getString(R.string.room_shop_stock), f.getStock()));
					buycount.setStock(f.getStock());
					// Zero or negative stock gives the button its out-of-stock label, and any
					// positive stock gives the buy label.
					if(f.getStock()<=0){
						tv_buy.setText("暂时缺货");
					}else{
						tv_buy.setText("立即购买");
                    }

				}
			}
			tagLayout.setOnTagClickListener(new TagLayoutView.OnTagClickListener() {

				@Override
				public void onTagClick(CommodityFormat f) {
					BuyCountView b =(BuyCountView) holder.getView(R.id.view_buycount)
							;
					// A selected tapped size sets the buy limit to its stock, and a deselected one
					// sets it to 0. Either way, the stock text and label below follow the tapped
					// size's stock.
					if(f.isSelected())

					b.setStock(f.getStock());
					else b.setStock(0);
					TextView tv = (TextView)holder.getView(R.id.tv_item_total);
					tv.setText(String.format(context.getResources().getString(R.string.room_shop_stock),f.getStock()));
					if(f.getStock()<=0){
						tv_buy.setText("暂时缺货");
					}else{
						tv_buy.setText("立即购买");
					}

				}
			});
		}else
			tv_total.setText(String.format(this.context.getResources().getString(R.string.room_shop_stock), 0));
		TextView tv_content = (TextView)holder.getView(R.id.tv_item_name);
		tv_content.setText(good.getName());
		TextView tv_price = (TextView)holder.getView(R.id.tv_item_price);
		// The live price is a string in hundredths, so "4990" shows as 49.90 after the currency
		// prefix.
		tv_price.setText(context.getResources().getString(R.string.rmb_currency)+String.format("%.2f", (Double.parseDouble(good.getLive_price())/100)));
		SimpleDraweeView image = (SimpleDraweeView)holder.getView(R.id.sdv_item_pic);
		image.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(good.getImage_url(),
				DensityUtils.dip2px(this.context, 60),
				DensityUtils.dip2px(this.context, 80), 1)));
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
				dialog.show(((BaseActivity)context).getSupportFragmentManager(), "commoditydialog");
			}
		});
		tv_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyCountView b =(BuyCountView) holder.getView(R.id.view_buycount);
				TagLayoutView t   =(TagLayoutView) holder.getView(R.id.tag_size);

				Goods good = (Goods)items.get(position);
				// Count and size are read from the views at tap time, so any changes made after
				// bind are picked up.
				int count = b.getBuyCount();
				CommodityFormat f = t.getSelectedItem();

				// The purchase goes ahead only with a positive count, a listener set and a
				// selected size; otherwise the tap does nothing.
				if(count>0&&buyListener != null&&count>0&&f!=null){
					buyListener.onBuyClick(tv_buy,good,f,count);
				}
			}
		});
	}

	@Override
	public ViewHolder createItemViewHolder(ViewGroup viewGroup,
			int viewType) {
		ViewHolder holder = super.createItemViewHolder(viewGroup, viewType);
		// Integer three quarters of the screen width, so 1080 px gives 810. The cast below
		// requires rl_item_main to be the RecyclerView row root.
		itemWidth = ApplicationManager.getInstance().getScreenWidth()-ApplicationManager.getInstance().getScreenWidth()/4;
		RelativeLayout	itemLayout = (RelativeLayout)holder.getView(R.id.rl_item_main);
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

		return R.layout.shop_item;
	}
	public void setBuyListener(OnClickBuyListener listener){
		this.buyListener = listener;


	}
	public interface OnClickBuyListener {
		public  void onBuyClick (View v ,Goods goods ,CommodityFormat size ,int count);
	}

}
