/*
 * Binds Look items into list rows. The row at position 0 also shows a tag header built from the
 * first Look's extra object: image, "#name" and subscriber count. Every row shows the look image,
 * comment, tip and want counts, and a panel for the look's first Tip. That panel shows product
 * details, a failed-fetch panel when the tip has no Site, or a no-tip panel when there are no
 * tips. Views registered with bindClickListener(…, this) are handled in onItemClick, which takes
 * the Look from the holder's adapter position and dispatches on the view id to the helper classes.
 * The want checkbox toggles through LookHelper, refreshes its count and fades a wanted/unwanted
 * icon in and out.
 */
package com.renretec.yeswant.views.adapters.tag;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.CommentHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.helper.TipHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Site;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.Tip;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.renretec.yeswant.utils.NumberUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagInfoLookItemAdapter extends CommonAdapter<Look> {

	public TagInfoLookItemAdapter(Context context, List<Look> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_taginfo_item;
	}

	/**
	 * Hides the view when NumberUtil gives empty text for the count; otherwise it shows that text
	 * followed by the "pay attention" string.
	 */
	private void setSubCount(TextView tv, int subCountInt) {
		String subCount = NumberUtil.formatSubCount(context, subCountInt);
		if (TextUtils.isEmpty(subCount)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(subCount + context.getString(R.string.xx_pay_attention));
			tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void bindItem(ViewHolder holder, int position) {
		Look look = items.get(position);

		// Only the first row carries the tag header, and the first Look's extra must be a Tag or
		// the cast throws.
		if (position == 0) {
			Tag tag = (Tag) look.getExtra();
			holder.getView(R.id.activity_taginfo_tag_view).setVisibility(
					View.VISIBLE);
			holder.getView(R.id.fragment_find_hot_tag_look_ll).setVisibility(
					View.GONE);
			holder.getView(R.id.fragment_find_is_look).setVisibility(View.GONE);

			ImageView findTagImg = (ImageView) holder
					.getView(R.id.fragment_find_tag_img);
			TextView findHotTagName = (TextView) holder
					.getView(R.id.fragment_find_hot_tag_name);
			TextView findHotTagSubCount = (TextView) holder
					.getView(R.id.fragment_find_hot_tag_sub_count);

			loadImage(tag.getImage_url(), findTagImg, DensityUtils.dp2px(context, 83.0f), 0, 0, ImageUtil.IMAGE_OPTIONS_TAG);

			findHotTagName.setText("#" + tag.getName());
			setSubCount(findHotTagSubCount, tag.getSub_count());
		} else {
			// Other rows hide the header explicitly, because a recycled view that was once bound
			// at position 0 would otherwise keep showing it.
			holder.getView(R.id.activity_taginfo_tag_view).setVisibility(
					View.GONE);
		}

		ImageView item2Img = (ImageView) holder.getView(R.id.item2_img);
		ImageView item2CommentImg = (ImageView) holder
				.getView(R.id.item2_comment_img);
		TextView item2CommentCount = (TextView) holder
				.getView(R.id.item2_comment_txt);
		ImageView item2LinkImg = (ImageView) holder.getView(R.id.itme2_link_img);
		TextView item2LinkCount = (TextView) holder.getView(R.id.item2_link_txt);
		CheckBox item2WantCb = (CheckBox) holder.getView(R.id.item2_want_cb);
		
		
		ImageView item3Img = (ImageView) holder.getView(R.id.item3_img);
		TextView item3Title = (TextView) holder.getView(R.id.item3_title);
		TextView item3Price = (TextView) holder.getView(R.id.item3_price);
		TextView item3Link = (TextView) holder.getView(R.id.item3_link);
		ImageView item3Country = (ImageView) holder.getView(R.id.item3_country);
		View item3DedicateTip = (View) holder.getView(R.id.item3_tip_dedicate);

		holder.bindClickListener(item3Img, this);
		holder.bindClickListener(item3Title, this);

		// The checked state comes from the model on every bind, so a recycled row never keeps
		// another look's want state.
		item2WantCb.setChecked(look.isWant());

		// 图片
		loadImage(look.getImage_url(), item2Img, ApplicationManager.getInstance().getScreenWidth(), 0, 0, ImageUtil.IMAGE_OPTIONS_LOOK);

		holder.bindClickListener(item2Img, this);

		item2CommentCount.setText(NumberUtil.formatCommentCount(context,
				look.getComment_count()));
		item2LinkCount.setText(NumberUtil.formatTipCount(context,
				look.getTip_count()));
		item2WantCb.setText(NumberUtil.formatWantCount(context,
				look.getWant_count()));

		holder.bindClickListener(item2LinkImg, this);
		holder.bindClickListener(item2WantCb, this);
		holder.bindClickListener(item2CommentImg, this);
		holder.bindClickListener(item3DedicateTip, this);
		
		// 要买
		List<Tip> tips = look.getTips();
		
		// With at least one tip, only the first tip is shown; the no-tip panel is hidden.
		if (tips != null && tips.size() > 0) {
			holder.getView(R.id.item3_tip_good_rl).setVisibility(View.VISIBLE);
			holder.getView(R.id.item3_tip_nogood_rl).setVisibility(View.GONE);
			
			Tip tip = tips.get(0);
			Site site = tip.getSite();
			
			String goodUrl = tip.getUrl();
			
			if (!TextUtils.isEmpty(goodUrl)
					&& (goodUrl.startsWith("http") || goodUrl
							.startsWith("https"))) {
				goodUrl = goodUrl.split("//")[1]
						.split("/")[0];
				holder.setText2(R.id.item3_link, goodUrl);
			}

			// 抓取失败
			if (site == null) {
				holder.getView(R.id.item3_failed_rl).setVisibility(
						View.VISIBLE);
				holder.getView(R.id.item3_tip_good_rl).setVisibility(
						View.GONE);
				holder.bindClickListener(
						holder.getView(R.id.item3_failed_rl), this);

				TextView tv = (TextView) holder.getView(R.id.item3_link_failed);
				tv.setText(goodUrl);
			} else {
				holder.getView(R.id.item3_failed_rl).setVisibility(View.GONE);
				holder.getView(R.id.item3_tip_good_rl).setVisibility(
						View.VISIBLE);

				loadImage(tip.getImage_url(), item3Img, DensityUtils.dp2px(context, 133.0f), 0, 0, ImageUtil.IMAGE_OPTIONS_LOOK_TIP);
				
				holder.setText2(R.id.item3_title, tip.getName());

				// An empty currency falls back to "CNY", and no flag is loaded in that case.
				// Otherwise the flag is read from an asset path built from the site's getCna()
				// value.
				String currencyStr;
				if (TextUtils.isEmpty(site.getCurrency())) {
					currencyStr = "CNY";
				} else {
					currencyStr = site.getCurrency();
					String cna = site.getCna();
					ImageUtil
							.getInstance()
							.displayImage(
									"assets://flag/" + cna + ".png",
									item3Country,
									ImageUtil.IMAGE_OPTIONS_COUNTRY_FLAG);
				}

				// For example, currency "USD" gives "USD " followed by whatever
				// NumberUtil.formatPrice returns.
				String price = currencyStr
						+ " "
						+ NumberUtil.formatPrice(context,
								tip.getPrice());
				holder.setText2(R.id.item3_price, price);
			}
		} else {
			// With no tips, only the no-tip panel is shown.
			holder.getView(R.id.item3_tip_good_rl).setVisibility(View.GONE);
			holder.getView(R.id.item3_tip_nogood_rl).setVisibility(
					View.VISIBLE);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewType);
		// Reserves 9/16 of the screen width as the image height before any image loads. With a
		// 1080 px width, 1080 * 9 = 9720 and 9720 / 16 = 607 in integer math. Multiplying first
		// keeps that precision.
		holder.getView(R.id.item2_img).setMinimumHeight(
				ApplicationManager.getInstance().getScreenWidth() * 9
						/ 16);
		return holder;
	}

	@Override
	public void onItemClick(View view, YesViewHolder yesHolder) {
	    ViewHolder holder = (ViewHolder) yesHolder;

		int id = view.getId();

		int position = holder.getAdapterPosition();
		// A negative adapter position means the holder is no longer bound to an item. Returning
		// here avoids indexing items with -1.
		if (position < 0) {
			return;
		}
		final Look look = items.get(position);

		if (id == R.id.itme2_link_img) {// tip

			Map<String, Object> map = new HashMap<String, Object>();
			// The tip icon opens the same detail page as the image, but passes this flag in the
			// extras map.
			map.put("KEY_IS_TIP_REDIRECT", true);
			LookHelper.openDecorationDetail((Activity) context, look, map);
			
		} else if (id == R.id.item2_comment_img) {// comment

			CommentHelper.openChatRoom((Activity) context, look);
			
		} else if (id == R.id.item2_img) {// img

			LookHelper.openDecorationDetail((Activity) context, look, null);
			
		} else if (id == R.id.item3_tip_dedicate) {// dedicate tip

			TipHelper.openTipCreationPage((Activity) context, look);
			
		} else if (id == R.id.item2_want_cb) {
			
			CheckBox cb = (CheckBox) view;
			// The CheckBox has already flipped its checked state by the time the click arrives.
			// When offline, flipping it back restores the earlier state before the toast.
			if( !NetWorkStatus.isNetworkAvailable(context)){
				if (cb.isChecked()) {
					cb.setChecked(false);
				} else {
					cb.setChecked(true);
				}
				ToastUtil.shortShow(context,
						context.getString(R.string.network_connection_error));
				return;
			}

			LookHelper.toggleWant((Activity) context, look);

			// The count is read after toggleWant, so it shows whatever that call left in look.
			cb.setText(NumberUtil.formatWantCount(context,
					look.getWant_count()));

			// The icon follows the checkbox's new checked state and is then faded in and out over
			// the row.
			ImageView im = (ImageView) holder.getView(R.id.anim_want_img);
			if (cb.isChecked()) {
				im.setImageResource(R.mipmap.fragment_feed_want_center_icon_wanted);
			} else {
				im.setImageResource(R.mipmap.fragment_feed_want_center_icon_unwanted);
			}
			startAnimation(im);

		} else if (id == R.id.item3_img || id == R.id.item3_title
				|| id == R.id.item3_failed_rl) {//site
			
			// The image, title and failed panel all open the first tip's web page. The guard
			// covers looks whose tip list is null or empty.
			List<Tip> tips = look.getTips();
			if (tips != null && tips.size() > 0) {
				TipHelper.openTipWebPage((Activity) context, tips.get(0));
			}
			
		} 
	}

	/**
	 * Runs anim1 (alpha 0 to 1, 500 ms) and then anim2 (alpha 1 to 0, 500 ms), about one second in
	 * all. The listener makes the view visible at the start and GONE at the end, so it takes no
	 * space between taps.
	 */
	private void startAnimation(final View view) {
		AnimatorSet animSet = new AnimatorSet();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
		anim1.setDuration(500);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
		anim2.setDuration(500);

		animSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animSet.play(anim2).after(anim1);
		animSet.start();
	}
}
