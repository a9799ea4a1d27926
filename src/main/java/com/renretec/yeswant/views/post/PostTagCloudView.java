/*
 * Lays out a list of Tag objects as clickable text chips that fill each row from left to right and
 * wrap to a new row when the next chip would not fit. Every change made through this class calls
 * refreshTags, which throws away all child views and builds them again from the list. It only does
 * so after the first global layout has set laidOut, because row breaking needs the width from
 * onSizeChanged. By default, a click on a chip removes that tag; setOnTagClickListener replaces
 * this behaviour.
 */
package com.renretec.yeswant.views.post;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class PostTagCloudView extends RelativeLayout {
	private Context context;

	/**
	 * -1 means no row limit; otherwise the chip that would start a row past maxRows, and every
	 * chip after it, is left out.
	 */
	private int maxRows = -1;
	private int rowCount = 1;

	private int viewWidth;
	private int viewHeight;

	private List<Tag> tags = new ArrayList<Tag>();

	private ViewTreeObserver viewTreeObserver;
	
	private OnTagClickListener tagClickListener;
	
	private int tagBackgroundRes;
	
	private int tagTextColor;
	
	private float tagTextSize;

	private boolean laidOut = false;
	
	private static final int borderColor = Color.parseColor("#e0e0e0");
	
	public PostTagCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public PostTagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		this.context = context;
		viewTreeObserver = this.getViewTreeObserver();
		// The listener fires on every layout but refreshes only on the first one; later refreshes
		// come from the methods that change the list.
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (!laidOut) {
					laidOut = true;
					refreshTags();
				}
			}
		});
		
		this.tagBackgroundRes = R.mipmap.post_add_tag_bg;
		// The size is already in pixels, and refreshTags applies it with COMPLEX_UNIT_PX so it is
		// not scaled a second time.
		this.tagTextSize = DensityUtils.sp2px(context, 13);
		this.tagTextColor = Color.parseColor("#ffffff");
		
		this.setOnTagClickListener(new OnTagClickListener() {
			@Override
			public void onTagClick(Tag tag, int position) {
				PostTagCloudView.this.removeTag(position);
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	/**
	 * 添加一个标签
	 * 
	 * @param tag
	 *            标签对象
	 */
	public void addTag(Tag tag) {
		tags.add(tag);
		refreshTags();
	}

	/**
	 * 添加标签集合
	 * 
	 * @param tags
	 *            标签对象集合
	 */
	public void addTags(List<Tag> tags) {
		if (!ListUtil.isEmpty(tags)) {
			this.tags.addAll(tags);
			refreshTags();
		}
	}

	public void refreshTags() {
		if(!laidOut){
			return;
		}
		this.removeAllViews();
		rowCount = 1;
		float lineRealWidth = this.getPaddingLeft() + this.getPaddingRight();
		// Child ids run from 1 in list order, so id - 1 is the previous chip and topRelativeId is
		// the first chip of the current row; both serve as RelativeLayout anchors.
		int topRelativeId = 1;
		int id = 1;
		for (int i = 0; i < tags.size(); i++) {
			final Tag tag = tags.get(i);
			TextView itemTextView = new TextView(context);
			itemTextView.setGravity(Gravity.CENTER);
			itemTextView.setId(id);
			itemTextView.setText(tag.getName());
			itemTextView.setBackgroundResource(tagBackgroundRes);
			itemTextView.setPadding(itemTextView.getPaddingLeft() + DensityUtils.dp2px(context, 10),
					itemTextView.getPaddingTop(),
					itemTextView.getPaddingRight()  + DensityUtils.dp2px(context, 10), 
					itemTextView.getPaddingBottom());
			itemTextView.setTextColor(this.tagTextColor);
			itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);

			InnerOnClickListener onClickListener = new InnerOnClickListener(tag, i);
			itemTextView.setOnClickListener(onClickListener);
			// Measuring with a zero spec (unspecified mode) gives the chip's natural width before
			// it is placed.
			itemTextView.measure(0, 0);

			// Each chip counts as its measured width plus 20, and the fit test below reserves 10
			// more. Example: with viewWidth 720, no padding and 600 already used, a chip measured
			// at 100 counts as 120, and 720 <= 600 + 120 + 10, so it starts a new row.
			float itemWidth = itemTextView.getMeasuredWidth() + 20;
			RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);
			// 超过当前行最大宽度，换行
			if (viewWidth <= lineRealWidth + itemWidth + 10) {
				rowCount += 1;
				if (maxRows != -1) {
					if (maxRows < rowCount)
						break;
				}
				// A new row sits below the previous row's first chip, and this chip becomes the
				// anchor for the rest of its row.
				layoutParams.addRule(RelativeLayout.BELOW, topRelativeId);

				layoutParams.topMargin = dpToPx(context, 10);
				lineRealWidth = this.getPaddingLeft() + this.getPaddingRight();
				topRelativeId =id;
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_TOP, topRelativeId);//与本行第一个标签的顶部对齐
				layoutParams.addRule(RelativeLayout.RIGHT_OF, id - 1); //作为上一个标签的右侧标签
				
				// The first chip gets no left margin; every later chip placed beside another gets
				// a 15dp gap.
				if (id > 1) {
					layoutParams.leftMargin = dpToPx(context, 15);
					lineRealWidth += 15;
				}
			}

			lineRealWidth += itemWidth;

			this.addView(itemTextView, layoutParams);
			id++;
		}
	}

	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public List<Tag> getTags() {
		// Returns the live list; changes made through it are not shown until refreshTags is
		// called.
		return this.tags;
	}

	/**
	 * 删除tag
	 */
	public void removeTag(int position) {
		// Rebuilding after the removal renumbers the chips, so every click listener's position
		// again matches its index in the list.
		tags.remove(position);
		refreshTags();
	}

	public void setOnTagClickListener(OnTagClickListener tagClickListener) {
		this.tagClickListener = tagClickListener;
	}

	public static interface OnTagClickListener {
		public void onTagClick(Tag tag, int position);
	}

	/**
	 * 内部视图的onclick事件
	 * 
	 */
	class InnerOnClickListener implements View.OnClickListener {
		// 对应的标签
		private Tag tag;

		// 标签在列表中的位置
		private int position;

		/**
		 * position is the list index at the time the chip was built; it stays valid because every
		 * change made through this class rebuilds all chips.
		 */
		public InnerOnClickListener(Tag tag, int position) {
			this.tag = tag;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (tagClickListener != null)
				tagClickListener.onTagClick(tag, position);
		}
	}
}
