/*
 * Shows a loading animation as an overlay inside the activity's decor view instead of a separate
 * dialog window. The first showProgressDialog inflates the layout into the decor view and caches
 * its image and container views. Later calls reuse them, toggling visibility and starting or
 * stopping the image's AnimationDrawable. show2 and dismiss do nothing here.
 */
package com.renretec.yeswant.views.loadpreogressdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renretec.yeswant.R;

/**
 * 自定义的ProgressDialog
 */
public class YGirlProgressDialog  implements LoadProgressDialog {
    private Activity activity;
    private View view = null;
    private ImageView proView;
    private View proViewRl;
    private AnimationDrawable proAnimationDrawable;

    public YGirlProgressDialog(Activity activity){

        this.activity = activity;
    }
    
	public void showProgressDialog() {
    	if (proView == null) {
    		view = LayoutInflater.from(activity).inflate(R.layout.progressdialog_y_girl, (ViewGroup) activity.getWindow().getDecorView());
    		proView = (ImageView) view.findViewById(R.id.imageview);
    		proViewRl = (View) view.findViewById(R.id.rl);
    	}
    	// If the image has no drawable, the overlay is never made visible.
    	if (proAnimationDrawable == null) {
    		proAnimationDrawable = (AnimationDrawable) proView.getDrawable();
    	}
		if (proAnimationDrawable != null) {
			proView.setVisibility(View.VISIBLE);
			proViewRl.setVisibility(View.VISIBLE);
			proAnimationDrawable.start();
		}
	}

	public void dismissProgressDialog() {
    	if (proView != null) {
    		// INVISIBLE keeps the inflated overlay attached to the decor view so the next show can
    		// reuse it.
    		proView.setVisibility(View.INVISIBLE);
    		proViewRl.setVisibility(View.INVISIBLE);
    	}
		if (proAnimationDrawable != null) 
			proAnimationDrawable.stop();
	}

	@Override
	public void show2(boolean cancelable,
			android.content.DialogInterface.OnCancelListener listener) {
	}
	
	@Override
	public void dismiss() {
	}
	
}
