/*
 * Abstract FrameLayout base whose constructors inflate the subclass's layout into the view itself
 * and then call initViews. If getLayoutId returns -1, no layout is inflated.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 自定义基础View
 */
public abstract class CustomBaseView extends FrameLayout {
	public LayoutInflater inflater;
	public Context context;
	public View contentView;

	public CustomBaseView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		try {
			if (getLayoutId() != -1) {
				// With attachToRoot true, inflate returns this view, so contentView is the frame
				// itself rather than the layout's root.
				contentView = inflater.inflate(getLayoutId(), this, true);
			}
			// This runs from the superclass constructor, before subclass field initializers.
			// initViews must not rely on those fields, and values it stores in fields that have
			// initializers are overwritten.
			initViews();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public CustomBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		try {
			if (getLayoutId() != -1) {
				contentView = inflater.inflate(getLayoutId(), this, true);
			}
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 实例化子控件
	 */
	protected abstract void initViews();

	protected abstract int getLayoutId();
}
