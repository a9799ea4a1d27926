/*
 * Decorates a RecyclerView with a divider strip after every item. The two-argument constructor
 * checks the orientation and loads the theme's listDivider drawable. The four-argument constructor
 * also sets a custom strip height and a solid Paint of the given color. getItemOffsets reserves
 * the space. onDraw picks the vertical or horizontal routine, and each draws the theme drawable,
 * if present, and then the paint rectangle into the same bounds.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration{
    private Paint paint;
    private Drawable divider;
    /**
     * Default used by the two-argument constructor; the four-argument one overrides it.
     */
    private int dividerHeight = 2;//分割线高度，默认为2px
    private int orientation;//列表的方向


    /**
     * Theme attribute list read by obtainStyledAttributes; index 0 corresponds to listDivider.
     */
    private static final int[] ATTRS = new int[]{
      android.R.attr.listDivider
  };


    public RecycleViewDivider(Context context, int orientation) {
        // Only LinearLayoutManager.VERTICAL or HORIZONTAL is accepted; any other value throws
        // IllegalArgumentException.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }

        this.orientation=orientation;
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        // A TypedArray must be recycled once read; the drawable obtained from it remains usable.
        typedArray.recycle();
    }

    public RecycleViewDivider(Context context,int orientation,int dividerHeight,int dividerColor){

        // Chaining loads the theme drawable as well, so both it and the colored paint are drawn,
        // paint last.
        this(context,orientation);
        this.dividerHeight=dividerHeight;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);


    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets dividerHeight pixels of space below it, and no space on the other three
        // sides, in either orientation.
        outRect.set(0,0,0,dividerHeight);

    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation==LinearLayoutManager.VERTICAL){

            drawVertical(c,parent);

        }else{

            drawHorizontal(c,parent);
        }

    }

    private void drawVertical(Canvas c,RecyclerView parent) {
       // The strip spans the list's width inside its left and right padding.
       int left=parent.getPaddingLeft();
        int right=parent.getMeasuredWidth()-parent.getPaddingRight();
       int childCount=parent.getChildCount();

       for (int i=0;i<childCount;i++){
           View view=parent.getChildAt(i);
           RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
         // The strip starts below the child's bottom margin; for example, bottom 200, margin 10
         // and height 2 give top 210 and bottom 212.
         int top=view.getBottom()+ params.bottomMargin;
         int bottom=top+dividerHeight;
           // divider is null when the theme defines no listDivider, and paint is null unless the
           // four-argument constructor was used.
           if (divider!=null) {
               divider.setBounds(left, top, right, bottom);
               divider.draw(c);
           }
           if (paint!=null){

               c.drawRect(left,top,right,bottom,paint);

           }

      }

    }

    private void drawHorizontal(Canvas c,RecyclerView parent) {

        // The strip spans the list's height inside its top and bottom padding.
        int top=parent.getPaddingTop();
        int bottom=parent.getMeasuredHeight()-parent.getPaddingBottom();
        int childrenCount=parent.getChildCount();

        for (int i=0;i<childrenCount;i++){
            View view=parent.getChildAt(i);
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) view.getLayoutParams();
            // The strip starts just right of the child's right margin and is dividerHeight pixels
            // wide.
            int left=view.getRight()+params.rightMargin;
            int right=left+dividerHeight;

            if (divider!=null){
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint!=null){
                c.drawRect(left, top, right, bottom, paint);

            }

        }

    }


}
