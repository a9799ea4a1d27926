/*
 * Shows a list of Tag names as a wrapping flow of clickable TextViews, with the cancel icon
 * resource as each tag's background. addTag, addTags and removeTag change the shared tags list and
 * call layoutTags, which rebuilds every child view. layoutTags does nothing until the first global
 * layout callback sets laidOut, so tags added earlier are only stored and then placed all at once.
 * Row breaks are checked against viewWidth, which onSizeChanged records. A click on a tag goes to
 * the registered OnAddedTagClickListener with the tag and its list index.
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

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveAddedTagView extends RelativeLayout {

    /**
     * 最多支持的行数，如果小于零，则表示不限制行数。
     */
    private int maxLines = -1;

    /**
     * Rows used by the latest layoutTags pass: reset to 1 at its start and raised by one at each
     * wrap.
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
     * 标签删除图标的资源文件标识符。
     */
    private int cancelIconRes;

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

    public LiveAddedTagView(Context context, AttributeSet attrs, int defStyleInt) {
        super(context, attrs, defStyleInt);
        init(context, attrs, defStyleInt);
    }

    public LiveAddedTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * The global layout listener stays registered, but the laidOut flag lets its body run only
     * once, on the first layout pass.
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
        cancelIconRes = R.mipmap.live_icon_tagcancle;
        // Text size is kept in pixels, which is why layoutTags applies it with COMPLEX_UNIT_PX.
        textSize = DensityUtils.dpToPx(context, 12);
        textColor = Color.parseColor("#393939");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // viewWidth is the width that row wrapping is checked against, and it is 0 until the first
        // size change.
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

        // Each add rebuilds every tag view, not only the new one.
        layoutTags();

    }

    /**
     * 添加多个标签数据。
     */
    public void addTags(List<Tag> list) {
        // A null or empty list leaves both the data and the views unchanged.
        if (!ListUtil.isEmpty(list)) {
            tags.addAll(list);
            layoutTags();
        }
    }

    /**
     * 对标签进行布局。
     */
    public void layoutTags() {
        // Until the first global layout this is a no-op, so tags stay in the list without views.
        if (laidOut) {
            // 添加标签之前首先将所有View删除掉，然后重新布局
            removeAllViews();

            lineCount = 1;
            // View ids run from 1 in tag order, and lastId holds the id of the first tag on the
            // current row, which ALIGN_TOP and BELOW refer to.
            int lastId = 1;
            int currentId = 1;
            // The running row width starts with the horizontal padding so that padding counts
            // against viewWidth.
            float currentRowWidth = getPaddingLeft() + getPaddingRight();
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                TextView textView = new TextView(context);

                textView.setGravity(Gravity.CENTER);

                textView.setId(currentId);
                textView.setHeight(DensityUtils.dpToPx(context, 40));
                textView.setText(tag.getName());
                textView.setMaxLines(1);
                // 标签字体颜色
                textView.setTextColor(Color.parseColor("#101010"));
                textView.setBackgroundResource(cancelIconRes);
                textView.setPadding(textView.getPaddingLeft() + DensityUtils.dpToPx(context, 10), textView.getPaddingTop(),
                        textView.getPaddingRight() + DensityUtils.dpToPx(context, 10), textView.getPaddingBottom());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setOnClickListener(new InnerOnClickListener(tag, i));
                // A measure spec of 0 is UNSPECIFIED with size 0, so the measured width is the
                // text's natural one-line width plus its padding.
                textView.measure(0, 0);

                float tagWidth = textView.getMeasuredWidth() + 20;
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rl.setMargins(0, 0, 0, 0);
                // 当前行放得下时排在同一行，否则换行
                if ((viewWidth <= currentRowWidth + tagWidth + 10) == false) {
                    rl.addRule(RelativeLayout.ALIGN_TOP, lastId);
                    // RIGHT_OF points at the previous tag's id, since ids rise by one per tag.
                    rl.addRule(RelativeLayout.RIGHT_OF, currentId - 1);
                    // 把标签之间的间隔弄小点
                    if (currentId > 1) {
                        rl.leftMargin = dpToPx(context, 15);
                        // The running width grows by 15 for the gap, while the margin itself is
                        // 15dp.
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
                    rl.topMargin = dpToPx(context, 4);
                    // The wrapped tag becomes the anchor for the next row.
                    lastId = currentId;
                    currentRowWidth = getPaddingLeft() + getPaddingRight();
                }
                currentRowWidth += tagWidth;
                // The index i given to the click listener matches the tag's position in tags only
                // for this pass, which is why every change rebuilds the views.
                addView(textView, rl);
                currentId++;
            }
        }
    }


    /**
     * Converts dp to pixels using the display density and truncates toward zero, so 15dp at
     * density 1.5 gives 22.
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
        // Returns the live list, so changes made through it show only after the next layoutTags
        // call.
        return tags;
    }

    /**
     * 移除指定位置的标签。
     *
     * @param index 指定的位置
     */
    public void removeTag(int index) {
        // Later tags shift down by one, and the relayout gives their views the new indexes; an
        // index out of range throws from ArrayList.remove.
        tags.remove(index);
        layoutTags();
    }

    private OnAddedTagClickListener clickListener;

    /**
     * 设置标签删除按钮的点击事件回调接口。
     *
     * @param l 其参考{@link com.renretec.yeswant.views.live.LiveAddedTagView.OnAddedTagClickListener}的说明。
     */
    public void setOnAddedTagClickListener(OnAddedTagClickListener l) {
        this.clickListener = l;
    }

    /**
     * 此类表示内部View的点击事件。此类与Tag一对一，目的是点击某个View的时候，可以获取到该View对应的Tag实体类的信息。
     */
    class InnerOnClickListener implements android.view.View.OnClickListener {

        private Tag tag;

        private int position;

        /**
         * Holds the tag and the index it had when its view was built.
         */
        public InnerOnClickListener(Tag tag, int position) {
            this.tag = tag;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Without a registered listener the click is ignored.
            if (clickListener != null) {
                clickListener.onTagClick2(tag, position);
            }
        }
    }

    /**
     * 定义已添加标签的点击事件的回调接口。
     */
    public interface OnAddedTagClickListener {

        /**
         * 已添加的标签被点击时的回调方法。
         *
         * @param tag      被点击的标签对象。
         * @param position 被点击的标签的位置。
         */
        void onTagClick2(Tag tag, int position);

    }

}
