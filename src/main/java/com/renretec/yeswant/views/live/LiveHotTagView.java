/*
 * Shows Tag names as a wrapping flow of clickable TextViews, each filled with a light solid
 * background. Changes through addTag, addTags or removeTag update the tags list and call
 * layoutTags, which throws away all child views and rebuilds them in list order. No views are
 * built before the first global layout callback sets laidOut, and then every stored tag is placed.
 * A row breaks when a tag would pass viewWidth, which comes from onSizeChanged. Clicks report the
 * tag and its index to OnHotTagClickListener.
 */
package com.renretec.yeswant.views.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveHotTagView extends RelativeLayout {

    /**
     * 最多支持的行数，如果小于零，则表示不限制行数。
     */
    private int maxLines = -1;

    /**
     * Counts the rows of the current layout pass, starting at 1 and raised at each row break.
     */
    private int lineCount = 1;



    private ViewTreeObserver globalLayoutObserver;

    /**
     * 记录当前View的宽度。
     */
    private int viewWidth;

    /**
     * 记录当前View的高度。
     */
    @SuppressWarnings("unused")
    private int viewHeight;

    /**
     * 存放展示的标签数据的集合。
     */
    private List<Tag> tags = new ArrayList<>();

    /**
     * 标记标签的位置是否已经被计算过。true表示已经被计算过了，false表示还没有计算过。
     */
    private boolean laidOut = false;

    /**
     * 标签的字体大小。
     */
    private float textSize;

    /**
     * 标签的字体颜色。
     */
    private int textColor;

    /**
     * 标签边框的颜色。
     */
    private static final int borderColor = Color.parseColor("#e0e0e0");

    private Context context;

    public LiveHotTagView(Context context, AttributeSet attrs, int defStyleInt) {
        super(context, attrs, defStyleInt);
        init(context, attrs, defStyleInt);
    }

    public LiveHotTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * The listener body runs once, because laidOut stays true after the first global layout; later
     * relayouts come only from the data-changing methods.
     */
    private void init(Context context, AttributeSet attrs, int defStyleInt) {
        this.context = context;
        globalLayoutObserver = getViewTreeObserver();
        globalLayoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!laidOut) {
                    laidOut = true;
                    layoutTags();
                }
            }
        });
        textSize = DensityUtils.dpToPx(context,12);
        textColor = Color.parseColor("#393939");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // viewWidth stays 0 until the first size change, and layoutTags checks every row break
        // against it.
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * 添加一个标签数据。
     *
     * @param tag 指定的标签数据。
     */
    public void addTag(Tag tag) {
        tags.add(tag);
        // Every add rebuilds all tag views from the list.
        layoutTags();

    }

    /**
     * 添加多个标签数据。
     */
    public void addTags(List<Tag> list) {
        // A null or empty list changes nothing and skips the relayout.
        if (!ListUtil.isEmpty(list)) {
            tags.addAll(list);
            layoutTags();
        }
    }

    /**
     * 对标签进行布局。
     */
    public void layoutTags() {
        // Calls made before the first global layout only leave the tags stored; that layout places
        // them all.
        if (laidOut) {
            // 添加标签之前首先将所有View删除掉，然后重新布局
            removeAllViews();

            lineCount = 1;
            // Ids start at 1 and go up by one per tag; lastId is the id of the row's first tag,
            // which the next tags align to and the next row goes below.
            int lastId = 1;
            int currentId = 1;
            // Horizontal padding is counted into the row width from the start.
            float currentRowWidth = getPaddingLeft() + getPaddingRight();
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setId(currentId);
                textView.setHeight(DensityUtils.dpToPx(context,40));
                textView.setText(tag.getName());
                textView.setBackgroundColor(Color.parseColor("#f3f3f3"));
                textView.setTextColor(Color.parseColor("#101010"));
                textView.setPadding(textView.getPaddingLeft() + DensityUtils.dpToPx(context,10), textView.getPaddingTop(),
                        textView.getPaddingRight() + DensityUtils.dpToPx(context,10), textView.getPaddingBottom());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setOnClickListener(new InnerOnClickListener(tag, i));
                // A measure spec of 0 means UNSPECIFIED, so the measured width is the full text
                // width plus the 10dp side padding added above.
                textView.measure(0, 0);

                // Each tag counts 20 extra pixels beyond its measured width.
                float tagWidth = textView.getMeasuredWidth() + 20;
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rl.setMargins(0, 0, 0, 0);
                // 当前行放得下时排在同一行，否则换行
                if ((viewWidth <= currentRowWidth + tagWidth + 10) == false) {
                    rl.addRule(RelativeLayout.ALIGN_TOP, lastId);
                    rl.addRule(RelativeLayout.RIGHT_OF, currentId - 1);
                    // 把标签之间的间隔弄小点
                    if (currentId > 1) {
                        // Only tags after the first get the 15dp gap, while 15 is added to the
                        // running width.
                        rl.leftMargin = dpToPx(context, 15);
                        currentRowWidth += 15;
                    }
                } else {
                    // 换行之后，计数器要编号要增加，要不最多显示行数设置没用
                    lineCount++;
                    // 如果行数设置了，而且当前行数大于限制的行数，就return，免得浪费了资源
                    if (!(maxLines == -1 || maxLines >= lineCount)) {
                        return;
                    }

                    rl.addRule(RelativeLayout.BELOW, lastId);
                    // Rows are 10dp apart, and the tag that wrapped becomes the next row's anchor.
                    rl.topMargin = dpToPx(context, 10);
                    lastId = currentId;
                    currentRowWidth = getPaddingLeft() + getPaddingRight();
                }
                currentRowWidth += tagWidth;
                addView(textView, rl);
                // The next tag's RIGHT_OF rule refers to this id minus nothing, since currentId -
                // 1 will equal this tag's id.
                currentId++;
            }
        }

    }

    /**
     * Scales dp by display density and casts to int, dropping any fraction.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }


    /**
     * 获取所有的标签。
     *
     * @return 标签值的集合。
     */
    public List<Tag> getTags() {
        // Gives the list object itself; edits through it take effect on screen only after
        // layoutTags runs again.
        return tags;
    }

    /**
     * 移除指定位置的标签。
     *
     * @param index 指定的位置
     */
    public void removeTag(int index) {
        // Removing shifts later indexes down, and the relayout hands the new indexes to the click
        // listeners; ArrayList.remove throws on an index out of range.
        tags.remove(index);
        layoutTags();
    }

    private OnHotTagClickListener clickListener;

    /**
     * 设置标签的点击事件回调接口。
     *
     * @param l 其参考{@link OnHotTagClickListener}的说明。
     */
    public void setOnHotTagClickListener(OnHotTagClickListener l) {
        this.clickListener = l;
    }

    /**
     * 此类表示内部View的点击事件。此类与Tag一对一，目的是点击某个View的时候，可以获取到该View对应的Tag实体类的信息。
     */
    class InnerOnClickListener implements android.view.View.OnClickListener {

        private Tag tag;

        private int position;

        /**
         * Captures the tag and its list index at the time its view was built.
         */
        public InnerOnClickListener(Tag tag, int position) {
            this.tag = tag;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (clickListener != null) {
                clickListener.onTagClick(tag, position);
            }
        }
    }

    /**
     * 定义热门标签的点击事件的回调接口。
     *
     */
    public interface OnHotTagClickListener {

        /**
         * 标签被点击时的回调方法。
         *
         * @param tag      被点击的标签对象。
         * @param position 被点击的标签的位置。
         */
        void onTagClick(Tag tag, int position);

    }

}
