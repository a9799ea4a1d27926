/*
 * Lays out tag chips in rows inside a RelativeLayout and wraps to a new row when the next chip
 * would not fit. Each chip is a horizontal LinearLayout holding an icon and one-line text. Chips
 * are placed by relative rules against their view ids: RIGHT_OF the previous chip and ALIGN_TOP
 * the row's first chip, or BELOW the previous row's first chip on a wrap. Layout waits for the
 * first global layout pass, so viewWidth from onSizeChanged is known; setTags before that only
 * stores the list. Clicks reach the registered OnTagClickListener with the tag and its index.
 */
package com.renretec.yeswant.views.collocation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿搭标签云
 *
 */
public class CollocationTagView extends RelativeLayout {

    private Context context;
    // 宽度、高度、最大行数
    private int viewWidth, viewHeight, maxLines = -1;
    // 当前行数
    private int currentLine = 1;
    private ViewTreeObserver viewTreeObserver;
    private List<Tag> tags = new ArrayList<>();
    /**
     * Stays false until the first global layout; layoutTags returns early while it is false.
     */
    private boolean layoutDone = false;
    private OnTagClickListener onTagClickListener;


    public CollocationTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CollocationTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);

    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        viewTreeObserver = getViewTreeObserver();
        // The listener stays registered, but the flag lets it lay out only once; later layouts
        // come from setTags.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!layoutDone) {
                    layoutDone = true;
                    layoutTags();
                }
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
     * 设置标签并显示
     */
    public void setTags(List<Tag> tags) {
        // When ListUtil reports the list empty, the current tags and chip views are left as they
        // are.
        if (!ListUtil.isEmpty(tags)) {

            this.tags.clear();
            this.tags.addAll(tags);
            layoutTags();
        }
    }

    /**
     * 设置标签位置
     */
    public void layoutTags() {
        if (!layoutDone) return;
        // Every call rebuilds all chips from scratch, resetting the row count and ids.
        removeAllViews();
        currentLine = 1;
        LayoutParams tagParams;
        // 总宽度
        float averageWidth = getPaddingLeft() + getPaddingRight();
        // 当前行首个标签id、当前标签id
        int parentId = 1, currentId = 1;
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER);
            ll.setBackgroundColor(Color.parseColor("#f3f3f3"));
            ll.setId(currentId);
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ll.setPadding(ll.getPaddingLeft() + DensityUtils.dpToPx(context, 10), ll.getPaddingTop(), ll.getPaddingRight() + DensityUtils.dpToPx(context, 10), ll.getPaddingBottom());
            ll.setOnClickListener(new InnerOnClickListener(tag, i));

            ImageView icon = new ImageView(context);
            icon.setBackgroundResource(R.mipmap.look_icon_well);

            TextView tv = new TextView(context);
            tv.setMaxLines(1);
            tv.setGravity(Gravity.CENTER);
            tv.setText(tag.getName());
            tv.setBackgroundColor(Color.parseColor("#f3f3f3"));
            tv.setTextColor(Color.parseColor("#acacac"));
            tv.getPaint().setFakeBoldText(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 12));
            // 左侧的padding
            tv.setPadding(DensityUtils.dpToPx(context, 5), 0, 0, 0);
            tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 30));

            tagParams.setMargins(0, 0, 0, 0);
            ll.addView(icon);
            ll.addView(tv);
            ll.setLayoutParams(lp);

            // measure(0, 0) measures with UNSPECIFIED specs, giving the chip's natural content
            // width; 20 px of slack is added on top.
            ll.measure(0, 0);
            float sideLen = ll.getMeasuredWidth() + 20;
            // A row wraps when width + chip + 10 reaches viewWidth. Example: viewWidth 1080, row
            // 900, chip 200 gives 1110, which is at least 1080, so the chip moves down.
            if (viewWidth <=   averageWidth + sideLen + 5 * 2) { // 放不下一行
                currentLine++;
                // Once the limit is exceeded, layout stops and the remaining tags are not shown.
                if (maxLines != -1 && maxLines < currentLine) return;
                tagParams.addRule(RelativeLayout.BELOW, parentId);
                tagParams.topMargin = dpToPx(context, 10);
                averageWidth = getPaddingLeft() + getPaddingRight();//换行后重新计算宽度
                parentId = currentId;
            } else {
                tagParams.addRule(RelativeLayout.ALIGN_TOP, parentId);
                // RIGHT_OF the previous chip keeps chips in order along a row; only chips after
                // the first get a left margin.
                tagParams.addRule(RelativeLayout.RIGHT_OF, currentId - 1);
                if (currentId > 1) {
                    tagParams.leftMargin = dpToPx(context, 15);
                    // Adds the left margin, converted from dp to px so that it matches the tally.
                    averageWidth += tagParams.leftMargin;
                }
            }

            averageWidth += sideLen;//增加一个标签控件,总宽度相应增加
            this.addView(ll, tagParams);
            currentId++;
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public List<Tag> getTags() {
        // Returns the internal list itself, not a copy.
        return tags;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * 标签点击监听
     */
    public interface OnTagClickListener {
        void onTagClick(Tag tag, int position);
    }

    /**
     * 单个标签监听
     */
    class InnerOnClickListener implements OnClickListener {
        /**
         * The tag and index are captured when the chip is built, so a click reports the position
         * from the latest layout.
         */
        private Tag tag;
        private int position;

        public InnerOnClickListener(Tag tag, int position) {
            this.tag = tag;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored while no listener is set.
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(tag, position);
            }
        }
    }
}
