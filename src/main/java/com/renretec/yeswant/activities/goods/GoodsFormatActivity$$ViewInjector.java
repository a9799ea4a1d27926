/*
 * Looks up the title, back button, right-hand text and item container by id in source and assigns
 * them to GoodsFormatActivity's fields; the finder fails when one is missing or of the wrong type.
 * reset nulls the same four fields.
 */
package com.renretec.yeswant.activities.goods;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class GoodsFormatActivity$$ViewInjector<T extends com.renretec.yeswant.activities.goods.GoodsFormatActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		target.titleName = finder.castView((View) finder.findRequiredView(source,
				R.id.title_text, "field 'titleName'"), R.id.title_text,
				"field 'titleName'");
		target.backBtn = finder.castView(
				(View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'"),
				R.id.back_btn, "field 'backBtn'");
		target.rightTv = finder.castView(
				(View) finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'"),
				R.id.right_tv, "field 'rightTv'");
		// itemLayout is the container into which the activity adds one row per format.
		target.itemLayout = finder.castView(
				(View) finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'"),
				R.id.item_layout, "field 'itemLayout'");
	}

	@Override
	public void reset(T target) {
		target.titleName = null;
		target.backBtn = null;
		target.rightTv = null;
		target.itemLayout = null;
	}
}
