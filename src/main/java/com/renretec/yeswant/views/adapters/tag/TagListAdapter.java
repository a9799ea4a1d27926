/*
 * Binds Tag items into rows showing the tag image, "#name", subscriber count, a subscribe
 * checkbox, and up to four preview images of the tag's looks. onItemClick reads the Tag at the
 * holder's adapter position and dispatches on the clicked view's id. The checkbox subscribes or
 * unsubscribes through TagHelper after a network check and then refreshes the count. A preview
 * slot opens the matching look, and the tag image or name opens the tag's info page.
 */
package com.renretec.yeswant.views.adapters.tag;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.helper.TagHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.renretec.yeswant.utils.NumberUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class TagListAdapter extends CommonAdapter<Tag>{

	public TagListAdapter(Context context, List<Tag> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_find_top_item_item_big;
	}
	
	@Override
	public void bindItem(ViewHolder holder, int position) {
		Tag tag = items.get(position);
		
		ImageView findTagImg = (ImageView)holder.getView(R.id.fragment_find_tag_img);
		TextView findHotTagName = (TextView)holder.getView(R.id.fragment_find_hot_tag_name);
		TextView findHotTagSubCount = (TextView)holder.getView(R.id.fragment_find_hot_tag_sub_count);
		CheckBox findHotTagSub = (CheckBox)holder.getView(R.id.fragment_find_is_look);
		
		List<ImageView> tagLookImgs = holder.getViews(R.id.fragment_find_hot_tag_look_img1, R.id.fragment_find_hot_tag_look_img2, R.id.fragment_find_hot_tag_look_img3, R.id.fragment_find_hot_tag_look_img4);
		
		loadImage(tag.getImage_url(), findTagImg, DensityUtils.dp2px(context,83.0f), 0, 0, ImageUtil.IMAGE_OPTIONS_TAG);
		holder.bindClickListener(findTagImg, this);
		
		findHotTagName.setText("#" + tag.getName());
		holder.bindClickListener(findHotTagName, this);
		
		setSubCount(findHotTagSubCount, tag.getSub_count());
		
		// All four slots are reset first, so a recycled row never shows the previous tag's
		// previews. INVISIBLE keeps their layout space.
		for (ImageView v : tagLookImgs) {//清空
			v.setVisibility(View.INVISIBLE);
		}

		List<Look> looks = tag.getLooks();
		if(looks != null){//挂载图片
			// Stops after the smaller of looks.size() and 4. For example, two looks fill slots 1
			// and 2, and slots 3 and 4 stay invisible. Click listeners are bound only on the slots
			// filled here.
			for (int i=0; i<looks.size() && i != 4;i++) {
				
				ImageView imageView = tagLookImgs.get(i);
				imageView.setVisibility(View.VISIBLE);
				
				loadImage(looks.get(i).getImage_url(), imageView, DensityUtils.dp2px(context,60.0f), 0, 0, ImageUtil.IMAGE_OPTIONS_LOOK);
				
				holder.bindClickListener(imageView, this);
			}
		}
		// The checked state is set from the model on every bind, before the listener is attached.
		findHotTagSub.setChecked(tag.isSub());
		holder.bindClickListener(findHotTagSub, this);
	}
	
	/**
	 * Same rule as the header in the look adapter: empty formatted text hides the view, otherwise
	 * "pay attention" text is appended.
	 */
	private void setSubCount(TextView tv,int subCountInt){
		String subCount = NumberUtil.formatSubCount(context,subCountInt);
		
		if(TextUtils.isEmpty(subCount)){
			tv.setVisibility(View.GONE);
		}else{
			tv.setText(subCount + context.getString(R.string.xx_pay_attention));
			tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(View view, YesViewHolder yesHolder) {
	    ViewHolder holder = (ViewHolder) yesHolder;
		int viewId = view.getId();
		int position = holder.getAdapterPosition();
		Tag tag = items.get(position);
		
		if(viewId == R.id.fragment_find_is_look){
			CheckBox cb = (CheckBox) view;

			// The click has already flipped the checkbox. When offline, it is flipped back and a
			// toast is shown instead of calling TagHelper.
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

			// Passes the checkbox's new state. The count is read afterwards, so it shows whatever
			// subTag left in the tag.
			TagHelper.subTag((Activity) context, tag, cb.isChecked());
			
			setSubCount((TextView)holder.getView(R.id.fragment_find_hot_tag_sub_count), tag.getSub_count());
			
		}else if(viewId == R.id.fragment_find_hot_tag_look_img1){
			// Slot n opens look n-1 of this row's tag, matching the order in which bindItem filled
			// the slots.
			LookHelper.openDecorationDetail((Activity) context, items.get(position).getLooks().get(0), null);
		}else if(viewId == R.id.fragment_find_hot_tag_look_img2){
			LookHelper.openDecorationDetail((Activity) context, items.get(position).getLooks().get(1), null);
		}else if(viewId == R.id.fragment_find_hot_tag_look_img3){
			LookHelper.openDecorationDetail((Activity) context, items.get(position).getLooks().get(2), null);
		}else if(viewId == R.id.fragment_find_hot_tag_look_img4){
			LookHelper.openDecorationDetail((Activity) context, items.get(position).getLooks().get(3), null);
		}else if(viewId == R.id.fragment_find_tag_img || viewId == R.id.fragment_find_hot_tag_name){
			// The tag image and the tag name both open the info page for this row's tag.
			TagHelper.openTagInfoPage((Activity) context, items.get(position));
		}
	}
	
}
