/*
 * Lets holders expose their root view and adapter position, and lets listeners receive item
 * clicks.
 */
package com.renretec.yeswant.views.adapters;

import android.view.View;

public interface YesViewHolder {

    public View getRootView();
    
    public int getAdapterPosition();
    
    public interface OnClickListener {

        public void onItemClick(View v, YesViewHolder holder);

    }
    
}
