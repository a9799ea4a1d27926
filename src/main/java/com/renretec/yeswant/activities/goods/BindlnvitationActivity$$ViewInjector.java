/*
 * Binds the five views that BindlnvitationActivity's layout must provide to its annotated fields,
 * and nulls them again in reset. Each lookup goes by id through the finder, and the field
 * description is used in the error raised when a view is missing or has an incompatible type.
 */
package com.renretec.yeswant.activities.goods;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class BindlnvitationActivity$$ViewInjector<T extends com.renretec.yeswant.activities.goods.BindlnvitationActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		target.titleName = finder.castView((View) finder.findRequiredView(source,
				R.id.title_text, "field 'titleName'"), R.id.title_text,
				"field 'titleName'");
		target.backBtn = finder.castView(
				(View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'"),
				R.id.back_btn, "field 'backBtn'");
		target.edittext = finder.castView(
				(View) finder.findRequiredView(source, R.id.edittext, "field 'edittext'"),
				R.id.edittext, "field 'edittext'");
		target.nextBtn = finder.castView(
				(View) finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn'"),
				R.id.next_btn, "field 'nextBtn'");
		target.toastTv = finder.castView(
				(View) finder.findRequiredView(source, R.id.toast_tv, "field 'toastTv'"),
				R.id.toast_tv, "field 'toastTv'");
	}

	@Override
	public void reset(T target) {
		// reset clears exactly the fields that inject set, which drops the activity's references
		// to its views.
		target.titleName = null;
		target.backBtn = null;
		target.edittext = null;
		target.nextBtn = null;
		target.toastTv = null;
	}
}
