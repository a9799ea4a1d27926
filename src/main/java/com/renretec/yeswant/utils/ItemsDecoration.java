/*
 * Sets horizontal gaps between RecyclerView items by adapter position: even positions get a 1.5dp
 * left inset and a 5-pixel right inset, odd positions get neither, and no position gets vertical
 * offsets.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemsDecoration extends RecyclerView.ItemDecoration {

    private Context context ;
    public ItemsDecoration(Context context){
        this.context = context ;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // getChildAdapterPosition returns NO_POSITION (-1) for a view that is being removed; -1 &
        // 1 is 1, so such a view takes the odd branch.
        int position = parent.getChildAdapterPosition(view);
        int left = 0;


        if((position&1)==0){//偶数


            left = DensityUtils.dpToPx(context,1.5f);

            outRect.set(left,0,5,0);
        }else{
            outRect.set(left,0,0,0);
        }


    }
}
