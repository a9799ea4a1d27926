/*
 * Lays out a list of clickable tags inside a RelativeLayout, wrapping them into rows that fit the
 * view's recorded width. addItem stores an item, marks the layout stale and requests a layout
 * pass. A global-layout listener registered in init then records the width and height and calls
 * layoutTags. layoutTags discards every child and builds one view per item: an ImageView when the
 * item's type is "0", a styled TextView otherwise. Each view is placed with RelativeLayout rules
 * tied to sequential view ids, and a click reports the item's tag, type and text to the
 * OnTagClickListener if one is set.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

 public class TagCloudView extends RelativeLayout {

	/**
     * View观察者 , see {@link android.view.ViewTreeObserver}
     */
	protected ViewTreeObserver viewTreeObserver;
    
    protected Context context;
    /**
     * Written only by the global-layout listener; layoutTags compares tag widths against width,
     * which stays 0 until that listener has run with needsLayout set.
     */
    protected int width, height;
	
	protected int tagBackgroundRes;
	protected float tagTextSize;
	protected int tagTextColor;
	protected int tagPaddingLeft;
    protected int tagPaddingRight;
    protected int tagPaddingTop;
    protected int tagPaddingBottom;
    /**
     * Both margins are in px and get an extra 3dp added when layoutTags applies them; the
     * setTagTopMergin and setTagLeftMergin setters overwrite these defaults.
     */
    protected int tagTopMargin = 10;
    protected int tagLeftMargin = 15;
    protected OnTagClickListener onTagClickListener;
    
    //默认的文字颜色
    protected static final int defaultTextColor = 0xffe0e0e0;
    //最大显示行数
    protected int maxRows = -1;

    //当前行数
    protected int rowCount = 1;

    //存放所有的Tag
    protected List<Item> items = new ArrayList<Item>();

    //是否需要刷新布局（一般在添加Tag完成后cloudView需要重新布局，计算view的坐标）
    protected boolean needsLayout = false;

    //标签的定义
    public class Item{
    	/**
    	 * A type equal to "0" makes layoutTags build an image tag; null, empty or any other type
    	 * gives a text tag.
    	 */
    	private String type;
        private String text;
        /**
         * Opaque payload, passed back unchanged to the click listener as its first argument.
         */
        private Object tag;

        public Item(String type, String text, Object tag) {
            this.type = type;
        	this.text = text;
            this.tag = tag;
        }

        public String getType(){
            return type;
        }
        
        public String getText() {
            return text;
        }
        
        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
    
    public interface OnTagClickListener{
    	/**
    	 * Receives the clicked Item's tag, type and text in that order.
    	 */
    	public void onTagClick(Object id, String type, String text);
    }

    public void setTagTopMergin(int margin) {
    	this.tagTopMargin = margin;
    }
    
    public void setTagLeftMergin(int margin) {
    	this.tagLeftMargin = margin;
    }
    
    public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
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
        
        // Default text-tag padding of 10dp left and right and 5dp top and bottom, converted to px;
        // setPadding can replace these values later.
        tagPaddingLeft = DensityUtils.dip2px(this.context, 10);
        tagPaddingRight = DensityUtils.dip2px(this.context, 10);
        tagPaddingTop = DensityUtils.dip2px(this.context, 5);
        tagPaddingBottom = DensityUtils.dip2px(this.context, 5);
        
        //监听viewTree观察者
        viewTreeObserver = getViewTreeObserver();
        // The listener stays registered for the view's lifetime and fires on every global layout,
        // but does work only while needsLayout is set.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //确认宽度和高度确定时，重新布局
                if (needsLayout) {
                    width = getWidth();
                    height = getHeight();
                    // The flag is cleared before layoutTags runs, because the addView calls inside
                    // it trigger another layout pass; that pass then finds the flag false and does
                    // not rebuild again.
                    needsLayout = false;
                    layoutTags();
                }
            }
        });

        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyle, defStyle);
        // The indices are positions in the TagCloudView styleable, in the order this code reads
        // them; -1 leaves maxRows unlimited.
        maxRows = ta.getInteger(3, -1);
        tagBackgroundRes = ta.getResourceId(0, 0);
        // The size is later applied with COMPLEX_UNIT_PX, so the fallback 14 means 14 px.
        tagTextSize = ta.getDimension(2, 14);
        tagTextColor = ta.getColor(1, defaultTextColor);
        ta.recycle();
    }
    
    /**
     * The arguments are stored into the tag padding fields in the declared order (left, right,
     * top, bottom). super is not called, so the view's own padding, which layoutTags reads through
     * getPaddingLeft and getPaddingRight, is left unchanged.
     */
    @Override
    public void setPadding(int left, int right, int top, int bottom) {
    	tagPaddingLeft = left;
    	tagPaddingRight = right;
    	tagPaddingTop = top;
    	tagPaddingBottom = bottom;
    }
    
    /**
     * Empty, so a size change alone does not refresh width or relayout; that happens only through
     * the listener after needsLayout is set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * Duplicates are allowed. requestLayout leads to a global layout pass in which the listener
     * rebuilds every tag, not only the new one.
     */
    public void addItem(String type, String text, Object tag){
        items.add(new Item(type, text, tag));
        needsLayout = true;
        requestLayout();
    }

    /**
     * 重新布局
     */
    public void layoutTags(){
        // Every child is discarded and recreated from items, so view ids restart at 1 on each
        // call.
        removeAllViews();
        rowCount = 1;
        // Running estimate of horizontal pixels used in the current row, seeded with the view's
        // own left and right padding.
        float currentRowLeft = getPaddingLeft() + getPaddingRight();
        // Id of the first view in the current row: same-row tags align their top with it, and the
        // next row is placed BELOW it.
        int  previousRowId = 1;
        // Ids equal the 1-based position in items, which lets RIGHT_OF refer to the previous view
        // as currentId - 1.
        int currentId = 1;
        
        for (final Item item:items) {
        	if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("0")) {
        		//添加商标
        		ImageView image = new ImageView(context);
        		image.setId(currentId);
        		image.setImageResource(R.mipmap.mystyle_addbrand_icon);
        		image.setBackgroundResource(R.drawable.decoration_detail_brand_bg1);
        		image.setPadding(DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 13.5f), DensityUtils.dip2px(context, 20), DensityUtils.dip2px(context, 13.5f));

        		//添加点击监听器
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onTagClickListener != null){
                            onTagClickListener.onTagClick(item.getTag(), item.getType(), item.getText());
                        }
                    }
                });

                // MeasureSpec value 0 is UNSPECIFIED for both dimensions, so the view reports its
                // natural size without parent limits.
                image.measure(0, 0);
                float tagWidth = image.getMeasuredWidth();
                // Each tag's estimated footprint is its measured width plus this fixed 20 px.
                float margin = 20;

                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);

                //当前行放不下时另起一行
                if(width <= currentRowLeft + tagWidth + margin + 14){
                    // Reached when width <= currentRowLeft + tagWidth + 20 + 14. For example, with
                    // width 600, no padding and 100 px tags: the first tag tests 134 and stays,
                    // leaving currentRowLeft at 120. The second tag tests 254, stays, and leaves
                    // 15 + 120 added, giving 255.
                    rowCount++;
                    // With maxRows 2, the first tag that would open a third row hits the return,
                    // so it and every later item get no view.
                    if(maxRows == -1 || maxRows >= rowCount){
                		layoutParams.addRule(RelativeLayout.BELOW, previousRowId);
                        // The top margin, in px as the setters take it, gets 3dp more.
                        layoutParams.topMargin = this.tagTopMargin + DensityUtils.dip2px(context, 3);
                        // This tag becomes the row's first view, so later tags align to it and the
                        // following row goes below it.
                        previousRowId = currentId;
                        currentRowLeft = getPaddingLeft() + getPaddingRight();
                    }else{
                        return;
                    }
                }else{
                	// Same row: the tag's top is aligned with the row's first view, and it sits
                	// right of the view built just before it.
                	layoutParams.addRule(RelativeLayout.ALIGN_TOP, previousRowId);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, (currentId - 1));
                    // The first item has no predecessor, so it gets no left margin; the estimate
                    // adds tagLeftMargin only, not the extra 3dp given to the view.
                    if (currentId > 1) {
                    	layoutParams.leftMargin = this.tagLeftMargin + DensityUtils.dip2px(context, 3);
                    	currentRowLeft += this.tagLeftMargin;
                    }
                }

                currentRowLeft += tagWidth + margin;
                addView(image, layoutParams);
        	} else {
        		//add text
        		TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setId(currentId);
                text.setText(item.getText());

                //添加背景
                text.setBackgroundResource(tagBackgroundRes);
                //内边距
                text.setPadding(tagPaddingLeft, tagPaddingTop, tagPaddingRight, tagPaddingBottom);

                //文字颜色
                text.setTextColor(tagTextColor);
                // tagTextSize was read with getDimension, which returns px, so px units keep the
                // styled size.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);

                //添加文本显示的监听器
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onTagClickListener != null){
                            onTagClickListener.onTagClick(item.getTag(), item.getType(), item.getText());
                        }
                    }
                });

                // Same unspecified measurement and fit test as the image branch, with this view's
                // own measured width.
                text.measure(0, 0);
                float tagWidth = text.getMeasuredWidth();
                float margin = 20;

                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);

                //当前行放不下时另起一行
                if(width <= currentRowLeft + tagWidth + margin + 14){
                    rowCount++;
                    if(maxRows == -1 || maxRows >= rowCount){
                		layoutParams.addRule(RelativeLayout.BELOW, previousRowId);
                        layoutParams.topMargin = this.tagTopMargin + DensityUtils.dip2px(context, 3);
                        previousRowId = currentId;
                        currentRowLeft = getPaddingLeft() + getPaddingRight();
                    }else{
                        // Stops the whole layout; the remaining items stay in items but are not
                        // shown.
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

                //当前行增加一个控件
                currentRowLeft += tagWidth + margin;
                addView(text, layoutParams);

        	}
            // Runs once per placed item, keeping ids consecutive with positions in items.
            currentId++;
        }
    }

    /**
     * Converts dp to px with the display density and truncates toward zero; at density 2.0, 10dp
     * gives 20.
     */
    public static int dipToPx(Context context, float dipValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the live list; changing it directly does not relayout until addItem or layoutTags is
     * called.
     */
    public List<Item> getItem(){
    	return items;
    }
    
    /**
     * The field is read at click time, so a listener set after the tags are built still receives
     * their clicks.
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener){
    	this.onTagClickListener = onTagClickListener;
    }
}
