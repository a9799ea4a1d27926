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

import java.util.List;

/**
 * Binds tags, each with up to four of its looks as thumbnails.
 */
public class TagListAdapter extends CommonAdapter<Tag>{

	public TagListAdapter(Context context, List<Tag> datas) {
		super(context, datas);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_find_top_item_item_big;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Tag tag = mDatas.get(position);
		
		ImageView findTagImg = (ImageView)holder.getView(R.id.fragment_find_tag_img);
		TextView findHotTagName = (TextView)holder.getView(R.id.fragment_find_hot_tag_name);
		TextView findHotTagSubCount = (TextView)holder.getView(R.id.fragment_find_hot_tag_sub_count);
		CheckBox findHotTagSub = (CheckBox)holder.getView(R.id.fragment_find_is_look);
		
		List<ImageView> tagLookImgs = holder.getViews(R.id.fragment_find_hot_tag_look_img1, R.id.fragment_find_hot_tag_look_img2, R.id.fragment_find_hot_tag_look_img3, R.id.fragment_find_hot_tag_look_img4);
		
		updateImage(tag.getImage_url(), findTagImg, ImageUtil.IMAGE_OPTIONS_TAG,DensityUtils.dp2px(mContext,83.0f));
		holder.setOnClickListener(findTagImg, this);
		
		findHotTagName.setText("#" + tag.getName());
		holder.setOnClickListener(findHotTagName, this);
		
		setSubCount(findHotTagSubCount, tag.getSub_count());
		
		// All four thumbnails are hidden first so recycled rows don't keep images from an earlier
		// tag.
		for (ImageView v : tagLookImgs) {//清空
			v.setVisibility(View.INVISIBLE);
		}

		List<Look> looks = tag.getLooks();
		if(looks != null){//挂载图片
			// Stops at four because there are only four thumbnail views.
			for (int i=0; i<looks.size() && i != 4;i++) {
				
				ImageView imageView = tagLookImgs.get(i);
				imageView.setVisibility(View.VISIBLE);
				
				updateImage(looks.get(i).getImage_url(),imageView, ImageUtil.IMAGE_OPTIONS_LOOK,DensityUtils.dp2px(mContext,60.0f));
				
				holder.setOnClickListener(imageView, this);
			}
		}
		// Set after binding the rest so a recycled CheckBox shows this tag's state.
		findHotTagSub.setChecked(tag.isSub());
		holder.setOnClickListener(findHotTagSub, this);
	}
	
	private void setSubCount(TextView tv,int subCountInt){
		String subCount = NumberUtil.formatSubCount(mContext,subCountInt);
		
		if(TextUtils.isEmpty(subCount)){
			tv.setVisibility(View.GONE);
		}else{
			tv.setText(subCount + mContext.getString(R.string.xx_pay_attention));
			tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view, ViewHolder holder) {
		int viewId = view.getId();
		int position = holder.getAdapterPosition();
		Tag tag = mDatas.get(position);
		
		if(viewId == R.id.fragment_find_is_look){
			CheckBox cb = (CheckBox) view;

			// The CheckBox has already toggled, so with no network it is flipped back before
			// returning.
			if( !NetWorkStatus.isNetworkAvailable(mContext)){
				if (cb.isChecked()) {
					cb.setChecked(false);
				} else {
					cb.setChecked(true);
				}
				ToastUtil.shortShow(mContext,
						mContext.getString(R.string.network_connection_error));
				return;
			}

			TagHelper.subTag((Activity) mContext, tag, cb.isChecked());
			
			// The count is read after subTag, so it shows whatever that call left in tag.
			setSubCount((TextView)holder.getView(R.id.fragment_find_hot_tag_sub_count), tag.getSub_count());
			
		}else if(viewId == R.id.fragment_find_hot_tag_look_img1){
			// Only thumbnails bound to a look get this listener, so index 0 to 3 exists for that
			// tag's looks.
			LookHelper.openLookInfoPage((Activity) mContext, mDatas.get(position).getLooks().get(0), null);
		}else if(viewId == R.id.fragment_find_hot_tag_look_img2){
			LookHelper.openLookInfoPage((Activity) mContext, mDatas.get(position).getLooks().get(1), null);
		}else if(viewId == R.id.fragment_find_hot_tag_look_img3){
			LookHelper.openLookInfoPage((Activity) mContext, mDatas.get(position).getLooks().get(2), null);
		}else if(viewId == R.id.fragment_find_hot_tag_look_img4){
			LookHelper.openLookInfoPage((Activity) mContext, mDatas.get(position).getLooks().get(3), null);
		}else if(viewId == R.id.fragment_find_tag_img || viewId == R.id.fragment_find_hot_tag_name){
			TagHelper.openTagInfoPage((Activity) mContext, mDatas.get(position));
		}
	}
	
}
