/*
 * Purchase dialog for one Goods item passed under the "goods" argument, showing its image, price,
 * size tags with stock, and a buy-count control. onCreate reads the goods and marks its first
 * format selected before onCreateView inflates the layout, binds fields through ButterKnife and
 * fills them in updateViews. Tag clicks refresh the stock, count limit and buy-button colours. The
 * buy button starts SureOrderActivity with the goods, chosen format and count, and tapping the
 * picture opens CommodityImageDetailDialog.
 */
package com.renretec.yeswant.views.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.SureOrderActivity;
import com.renretec.yeswant.activities.live.CommodityImageDetailDialog;
import com.renretec.yeswant.models.CommodityFormat;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.views.BuyCountView;
import com.renretec.yeswant.views.TagLayoutView;

import java.util.List;

public class GoodsBuyDialog extends DialogFragment{
	
	@InjectView(R.id.tv_buy) TextView mBuyTv;
	@InjectView(R.id.scrollview) ScrollView mScrollView;
	@InjectView(R.id.sdv_item_pic) SimpleDraweeView mImageView;
	@InjectView(R.id.tv_goods_price) TextView mPriceTv;		//商品价格
	@InjectView(R.id.tv_goods_total) TextView mTotalTv;		//商品库存
	@InjectView(R.id.tv_goods_size) TextView mSizeTv;		//商品形式
	@InjectView(R.id.view_buycount) BuyCountView buyCountView;
	@InjectView(R.id.tag_size) TagLayoutView tagLayout;//尺寸标签
	
	private Goods goods;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.room_msg_dialog);
		// getArguments() must hold a Serializable Goods under this key; without it,
		// selectFirstFormat fails on null.
		goods = (Goods) getArguments().getSerializable("goods");
		// Runs before updateViews, so exactly one format is already selected when the tags and
		// stock are filled in.
		selectFirstFormat();
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_goods_buy, container);
		ButterKnife.inject(GoodsBuyDialog.this, view);
		updateViews();
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		ViewGroup.LayoutParams windowLayoutParams = ApplicationManager.getInstance().getCurrentActivity().getWindow().getDecorView().getLayoutParams();
		// Stretches the dialog window to the full screen width and takes its height from the
		// current activity's decor view layout params.
		window.setLayout(ApplicationManager.getInstance().getScreenWidth(), windowLayoutParams.height);
	}

	/**
	 * Marks index 0 as selected and clears every other format; a null or empty format list is left
	 * untouched.
	 */
	private void selectFirstFormat(){
		if(goods.getFormatinfo() != null && goods.getFormatinfo().size() > 0){
			CommodityFormat commodityFormat = null;
			for (int i = 0; i < goods.getFormatinfo().size(); i++) {
				commodityFormat = goods.getFormatinfo().get(i);
				if(i == 0){
					commodityFormat.setSelected(true);
				}else{
					commodityFormat.setSelected(false);
				}
			}
		}
	}
	
	public void updateViews(){
		// The 75 x 100 dp target size is converted to pixels for the image request.
		ImageUtil.getInstance()
		.loadImage(goods.getImage_url(), mImageView, DensityUtils.dipToPx(getActivity(), 75.0F), DensityUtils.dipToPx(getActivity(), 100.0F),
				2,
				ImageUtil.DEFAULT_GOODS_IMAGE);
		
		mPriceTv.setText(MoneyUtils.formatCentsWithSymbol(goods.getSale_price(), true));
		List<CommodityFormat> formats = goods.getFormatinfo();
		if (!ListUtil.isEmpty(formats)) {
			for (int i = 0; i < formats.size(); i++) {
				CommodityFormat format = formats.get(i);
				// Every format becomes a tag; the one marked selected also sets the stock text,
				// the buy-count limit, the size text and the button colours.
				tagLayout.addItem(format);
				if (format.isSelected()) {
					mTotalTv.setText(String.format(getActivity().getResources().getString(R.string.goodsdetail_stock_count), format.getStock()));
					buyCountView.setStock(format.getStock());
					mSizeTv.setText(String.format(getResources().getString(R.string.goodsdetail_selected_size), format.getFormat_info()));
					// Zero or negative stock switches the buy button to white text on the no-stock
					// background.
					if(format.getStock() <= 0){
						mBuyTv.setTextColor(getResources().getColor(R.color.white));
						mBuyTv.setBackgroundColor(getResources().getColor(R.color.goods_no_stock_bg));
					}else{
						mBuyTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
						mBuyTv.setBackgroundColor(getResources().getColor(R.color.goods_buy_bg));
					}
				}
			}
			
			tagLayout.setOnTagClickListener(new TagLayoutView.OnTagClickListener() {
				
				@Override
				public void onTagClick(CommodityFormat commodityFormat) {
					// A tag that ends up selected repeats the stock display above. A tag that ends
					// up unselected shows stock 0, limits the count to 0 and blanks the size,
					// leaving the button colours as they were.
					if(commodityFormat.isSelected()){
						mTotalTv.setText(String.format(getActivity().getResources().getString(R.string.goodsdetail_stock_count), commodityFormat.getStock()));
						buyCountView.setStock(commodityFormat.getStock());
						mSizeTv.setText(String.format(getResources().getString(R.string.goodsdetail_selected_size), commodityFormat.getFormat_info()));
						if(commodityFormat.getStock() <= 0){
							mBuyTv.setTextColor(getResources().getColor(R.color.white));
							mBuyTv.setBackgroundColor(getResources().getColor(R.color.goods_no_stock_bg));
						}else{
							mBuyTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
							mBuyTv.setBackgroundColor(getResources().getColor(R.color.goods_buy_bg));
						}
					}else{
						mTotalTv.setText(String.format(getActivity().getResources().getString(R.string.goodsdetail_stock_count), 0));
						buyCountView.setStock(0);
						mSizeTv.setText(String.format(getResources().getString(R.string.goodsdetail_selected_size), ""));
					}
				}
			});
		}else{
			// Without formats, only the stock text is set, using a different string resource, and
			// no tag listener is installed.
			mTotalTv.setText(String.format(getActivity().getResources().getString(R.string.room_shop_stock), 0));
		}
	}
	
	/**
	 * Both the outer layout and the dismiss icon close the dialog.
	 */
	@OnClick({R.id.rl_item_main,R.id.iv_dismiss})
    public void onClickDismiss(){
    	dismiss();
    }
	
	/**
	 * Opens the picture viewer only when an image URL exists, passing the URL, name and sale price
	 * as string arguments.
	 */
	@OnClick(R.id.sdv_item_pic)
	public void onClickImageView(){
		if(goods != null && !TextUtils.isEmpty(goods.getImage_url())){
			CommodityImageDetailDialog customDialog = new CommodityImageDetailDialog();
			Bundle bundle = new Bundle();
			bundle.putString("intent_commodity_url", goods.getImage_url());
			bundle.putString("intent_commodity_name", goods.getName());
			bundle.putString("intent_commodity_price", goods.getSale_price());
			customDialog.setArguments(bundle);
			customDialog.setCancelable(true);
			customDialog.show(getActivity().getSupportFragmentManager(), "goodsdialog");
		}
	}
	
	@OnClick(R.id.tv_buy)
	public void onClickBuy(){
		// Does nothing unless the count is positive and a tag is selected; otherwise starts
		// SureOrderActivity with the goods, the format, the count and the isnormal flag set to
		// true.
		int buyCount = buyCountView.getBuyCount();
		CommodityFormat selectedFormat = tagLayout.getSelectedItem();
		if(buyCount > 0 && selectedFormat != null){
			Intent intent = new Intent();
			intent.setClass(getContext(), SureOrderActivity.class);
			intent.putExtra("intent_key_commodity", goods);
			intent.putExtra("intent_key_commodityformat", selectedFormat);
			intent.putExtra("intent_key_buycount", buyCount);
			intent.putExtra("intent_key_isnormal", true);
			startActivity(intent);
		}
	}
}
