/*
 * Binds each Tip into a RecyclerView row of fragment_myfeed_item3 and routes taps on that row.
 * When a tip has no Site, bindItem shows a failure panel with only the link host; otherwise it
 * shows a product panel with image, title, currency-prefixed price and host. The recommender name,
 * verify time and avatar are filled in either case. onItemClick maps the clicked view id back to
 * the tip at the holder's position.
 */
package com.renretec.yeswant.views.adapters.tip;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.PersonCenterHelper;
import com.renretec.yeswant.common.helper.TipHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Site;
import com.renretec.yeswant.models.Tip;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.NumberUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class MoreTipsAdapter extends CommonAdapter<Tip> {

	public MoreTipsAdapter(Context context, List<Tip> datas) {
		super(context, datas);
	}		

	@Override
	protected int getLayoutId(){
		return R.layout.fragment_myfeed_item3;
	}

	@Override
	public void bindItem(ViewHolder holder, int position) {
		Tip tip = items.get(position);
		Account account = tip.getAccount();
		Site site = tip.getSite();
		String goodUrl = tip.getUrl();
		if (!TextUtils.isEmpty(goodUrl) && (goodUrl.startsWith("http") || goodUrl.startsWith("https"))) {
			goodUrl = goodUrl.split("//")[1].split("/")[0];
		}
		
		// 如果发生错误，则显示另外一种外观
		if (site == null) {
			holder.getView(R.id.item3_failed_rl).setVisibility(View.VISIBLE);
			holder.getView(R.id.item3_tip_good_rl).setVisibility(View.GONE);
			holder.bindClickListener(holder.getView(R.id.item3_failed_rl), this);
			
			TextView tv = (TextView) holder.getView(R.id.item3_link_failed);
			tv.setText(goodUrl);
		} else {		
			holder.getView(R.id.item3_failed_rl).setVisibility(View.GONE);
			holder.getView(R.id.item3_tip_good_rl).setVisibility(View.VISIBLE);
			ImageView item3Img = holder.getView(R.id.item3_img);
			// Only the image, the title and the failure panel open the tip; the price and link
			// text have no click listener.
			holder.bindClickListener(item3Img , this);
			
			// 设置商品图片
			loadImage(tip.getImage_url(), item3Img, DensityUtils.dp2px(context, 133), 0, 0, ImageUtil.IMAGE_OPTIONS_LOOK_TIP);
			
			holder.setText2(R.id.item3_title, tip.getName());
			View titleView = holder.getView(R.id.item3_title);
			holder.bindClickListener(titleView , this);
			
			// 设置国旗、币种、价格
			String currencyStr;
			ImageView countryFlag = holder.getView(R.id.item3_country);
			// With no currency the price falls back to CNY and no flag is loaded; otherwise the
			// flag is read from the assets flag folder by the site's cna code.
			if (TextUtils.isEmpty(site.getCurrency())) {
				currencyStr = "CNY";
			} else {
				currencyStr = site.getCurrency();
				String cna = site.getCna();
				ImageUtil.getInstance().displayImage("assets://flag/" + cna + ".png", countryFlag, ImageUtil.IMAGE_OPTIONS_COUNTRY_FLAG);
			}
			// Two spaces separate the currency code from the amount that formatPrice returns.
			String price = currencyStr + "  " + NumberUtil.formatPrice(context, tip.getPrice());
			holder.setText2(R.id.item3_price, price);
			holder.setText2(R.id.item3_link, goodUrl);
		}
		

		// 推荐人昵称
		holder.setText2(R.id.item3_tip_user_name, (account != null ? account.getNickname() : "") + " "+context.getString(R.string.support_tip));	

		//时间
		holder.setText2(R.id.item3_tip_user_time, DateUtil.formatDate(context, tip.getVerify_time()));
		

		// 推荐人头像
		ImageView item3TipUserImg = holder.getView(R.id.item3_tip_user_img);
		holder.bindClickListener(item3TipUserImg, this);
		loadImage(account != null ? account.getPhoto() : null, item3TipUserImg, DensityUtils.dp2px(context, 36), 0, 0, ImageUtil.IMAGE_OPTIONS_USER);
			
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewType);
		
		// The cast assumes the item root is a direct RecyclerView child; the 8dp margin is applied
		// left and right only.
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getRootView().getLayoutParams();
		
		int margin = DensityUtils.dp2px(context, 8);
		layoutParams.setMargins(margin, 0, margin, 0);
		holder.getRootView().setLayoutParams(layoutParams);
		
		
		
		// Set once when the holder is created, since every row of this adapter shows the
		// recommender.
		holder.getView(R.id.item3_tip_user_rl).setVisibility(View.VISIBLE);
		return holder;
	}
	
	@Override
	public void onItemClick(View view, YesViewHolder yesHolder) {
	    ViewHolder holder = (ViewHolder) yesHolder;
		int id = view.getId();
		// The tip is looked up by the holder's current adapter position rather than a position
		// captured at bind time.
		Tip tip = items.get(holder.getAdapterPosition());
		switch (id) {
				case R.id.item3_img:
				case R.id.item3_title:
				case R.id.item3_failed_rl:
					// The context given to the constructor must be an Activity, because both
					// helpers receive it cast.
					TipHelper.openTipWebPage((Activity)context, tip);
					break;
				case R.id.item3_tip_user_img:
					Account tmp = tip.getAccount();
					// Avatar taps do nothing when the tip has no account.
					if (tmp != null) PersonCenterHelper.openPersonCenter((Activity)context, tmp);
					break;				
		
		}
	}
}
