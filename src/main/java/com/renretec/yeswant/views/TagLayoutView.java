/*
 * Shows a list of CommodityFormat entries as text tags wrapped into rows, with single-choice
 * selection. addItem posts a layoutTags call to a Handler and also sets needsLayout, so the
 * global-layout listener rebuilds the tags with the view's real width. Each rebuilt tag gets a
 * view id and a view tag equal to its 1-based position; that position is also stored on the item.
 * Clicking a tag selects its item and deselects the others through the shared selected flags.
 * updateTagStyle and updateAllTagStyles then find views by that stored position and restyle them.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.CommodityFormat;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TagLayoutView extends RelativeLayout {

	/**
     * View观察者 , see {@link android.view.ViewTreeObserver}
     */
	protected ViewTreeObserver viewTreeObserver;
    
    protected Context context;
    protected int width, height;
	
	protected int tagBackgroundRes;
	protected float tagTextSize;
	protected int tagTextColor;
	/**
	 * Background and text color for the selected item; the other tags use tagBackgroundRes and
	 * tagTextColor.
	 */
	protected int selectedBackgroundRes;
	protected int selectedTextColor;
	protected int tagPaddingLeft;
    protected int tagPaddingRight;
    protected int tagPaddingTop;
    protected int tagPaddingBottom;
    protected int tagTopMargin;
    protected int tagLeftMargin;
    protected OnTagClickListener onTagClickListener;
    
    //默认的文字颜色
    protected static final int defaultTextColor = 0xffe0e0e0;
    //最大显示行数
    protected int maxRows = -1;

    //当前行数
    protected int rowCount = 1;

    //存放所有的Tag
    protected List<CommodityFormat> items = new ArrayList<CommodityFormat>();

    //是否需要刷新布局（一般在添加Tag完成后cloudView需要重新布局，计算view的坐标）
    protected boolean needsLayout = false;

    /**
     * Called after the clicked item's selection flag and every tag style have been updated.
     */
    public interface OnTagClickListener{
    	public void onTagClick(CommodityFormat item);
    }
    
    public TagLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public TagLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * 初始化相关参数
     * @param context 上下文
     * @param attrs attrs
     * @param defStyle defStyle
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        
        //监听viewTree观察者
        viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //确认宽度和高度确定时，重新布局
                if (needsLayout) {
                    width = getWidth();
                    height = getHeight();
                    needsLayout = false;
                    layoutTags();
                }
            }
        });

        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyle, defStyle);
        maxRows = ta.getInteger(3, -1);
        tagBackgroundRes = ta.getResourceId(0, -1);
        tagTextSize = ta.getDimension(2, 14);
        tagTextColor = ta.getColor(1, defaultTextColor);
        
        selectedBackgroundRes = ta.getResourceId(4, -1);
        selectedTextColor = ta.getColor(5, defaultTextColor);
        
        // Tag paddings come from styleable indices 6 to 9 as dimensions, truncated to whole px;
        // each is 0 when the attribute is absent.
        tagPaddingLeft = (int) ta.getDimension(6, 0);
        tagPaddingTop = (int) ta.getDimension(7, 0);
        tagPaddingRight = (int) ta.getDimension(8, 0);
        tagPaddingBottom = (int) ta.getDimension(9, 0);
        
        // Taken from the view's own position at construction, before this view has been laid out,
        // rather than from an attribute.
        tagTopMargin = this.getTop();
        tagLeftMargin = this.getLeft();
        ta.recycle();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void addItem(CommodityFormat item){
        items.add(item);
        needsLayout = true;
        // new Handler() binds to the calling thread's Looper, so addItem must be called on a
        // thread that has one, such as the main thread. Each call queues one more layoutTags run.
        Handler handler = new Handler();
        handler.post(new Runnable() {
			
			@Override
			public void run() {
				layoutTags();
			}
		});
    }
    
    /**
     * Views are removed at once. needsLayout makes the next global layout run layoutTags over the
     * now empty list.
     */
    public void clearItems(){
        items.clear();
        needsLayout = true;
        removeAllViews();
    }
    
    /**
     * 重新布局
     */
    public void layoutTags(){
        removeAllViews();
        rowCount = 1;
        // Starts from the tag paddings, not from the view's own padding as TagCloudView does.
        float currentRowLeft = tagPaddingLeft + tagPaddingRight;
        int  previousRowId = 1;
        int currentId = 1;
        
        for (final CommodityFormat item:items) {
        	//add text
        	TextView text = new TextView(context);
        	
            text.setGravity(Gravity.CENTER);
            // The view tag lets updateTagStyle find this view with findViewWithTag; the id serves
            // the RelativeLayout rules.
            text.setTag(currentId);
            text.setId(currentId);
            // Overwritten on every rebuild, so the stored view id always refers to the latest
            // layout.
            item.setViewid(currentId);
            text.setText(item.getFormat_info());

            //内边距
            text.setPadding(tagPaddingLeft, tagPaddingTop, tagPaddingRight, tagPaddingBottom);

            if (item.isSelected()) {
            	//选中背景
            	 text.setTextColor(selectedTextColor);
        	     //添加背景
                 text.setBackgroundResource(selectedBackgroundRes);
            } else {
            	//未选中背景
            	text.setTextColor(tagTextColor);
        	    //添加背景
                text.setBackgroundResource(tagBackgroundRes);
            }

            //文字大小
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);

            //添加文本显示的监听器
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Clicking an already selected tag does not deselect it; clicking another tag
                	// sets its flag, clears the rest and restyles all of them.
                	if (!item.isSelected()){
                		item.setSelected(true);
                		deselectOthers(item);
                		updateAllTagStyles();
                    }
                    updateTagStyle(item);
                    if(onTagClickListener != null){
                        onTagClickListener.onTagClick(item);
                    }
                }
            });

            text.measure(0, 0);
            float tagWidth = text.getMeasuredWidth();
            float margin = 20;

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);

            //当前行放不下时另起一行
            if(width <= currentRowLeft + tagWidth + margin + 10){
                // Same row-wrap test as TagCloudView but with 10 px of slack; width 600 with 100
                // px tags fits while currentRowLeft + 130 < 600.
                rowCount++;
                if(maxRows == -1 || maxRows >= rowCount){
                	layoutParams.addRule(RelativeLayout.BELOW, previousRowId);
                    layoutParams.topMargin = this.tagTopMargin + DensityUtils.dip2px(context, 3);
                    previousRowId = currentId;
                    currentRowLeft = tagPaddingLeft + tagPaddingRight;
                }else{
                    return;
                }
            }else{
            	layoutParams.addRule(RelativeLayout.ALIGN_TOP, previousRowId);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, (currentId - 1));
                if (currentId > 1) {
                	layoutParams.leftMargin = this.tagLeftMargin + DensityUtils.dip2px(context, 3);
                	currentRowLeft += this.tagLeftMargin;
                }
            }
            currentRowLeft += tagWidth + margin;
            addView(text, layoutParams);
            currentId++;
        }
    }

    /**
     * Items are compared by getId, so any item sharing the clicked item's id keeps its current
     * flag.
     */
    private void deselectOthers(CommodityFormat item) {
		for (CommodityFormat format : items) {
			if (format.getId() != item.getId()) {
				format.setSelected(false);
			}
		}
	}
    
    /**
     * Returns the first item whose flag is set, or null when none is; selecting by click leaves at
     * most one set.
     */
    public CommodityFormat getSelectedItem() {
		for (CommodityFormat format : items) {
			if (format.isSelected()) {
				return format;
			}
		}
		return null;
	}
    
    public void updateTagStyle(CommodityFormat item) {
        // Returns null, and nothing changes, when the item has no view in the current layout, for
        // example one dropped by maxRows.
        TextView text = (TextView) findViewWithTag(item.getViewid());
        if (text != null) {
            if (item.isSelected()) {
                text.setTextColor(selectedTextColor);
        	     //添加背景
                text.setBackgroundResource(selectedBackgroundRes);
            } else {
            	text.setTextColor(tagTextColor);
        	    //添加背景
                text.setBackgroundResource(tagBackgroundRes);
            }
        }
    }
    
    public void updateAllTagStyles() {
        for (CommodityFormat item : items) {
            TextView text = (TextView) findViewWithTag(item.getViewid());
            // Stops at the first item without a view, so items after it keep their previous style.
            if (text == null)
                break;
            if (item.isSelected()) {
                text.setTextColor(selectedTextColor);
        	     //添加背景
                text.setBackgroundResource(selectedBackgroundRes);
            } else {
            	text.setTextColor(tagTextColor);
        	    //添加背景
                text.setBackgroundResource(tagBackgroundRes);
            }
        }
    }

    /**
     * Same dp-to-px conversion as TagCloudView.dipToPx, truncated to an int.
     */
    public static int dipToPx(Context context, float dipValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public List<CommodityFormat> getItem(){
    	return items;
    }
    
    public void setOnTagClickListener(OnTagClickListener onTagClickListener){
    	this.onTagClickListener = onTagClickListener;
    }
}
