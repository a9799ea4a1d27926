/*
 * Test fragment that inflates test_fragment and shows a random number from 0 up to but not
 * including 1 in its text view each time handleView runs.
 */
package com.renretec.yeswant.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.fragments.home.HomeFragment;

/**
 * 测试碎片
 * 
 */
public class TestFragment extends HomeFragment
{
	@InjectView(R.id.textview)
	TextView tv;


	@Override
	public int getLayoutId()
	{
		return R.layout.test_fragment;
	}

	@Override
	public void handleView(View rootView)
	{
		// Injection must come first, because before it tv is still null.
		ButterKnife.inject(this, rootView);
		tv.setText(String.valueOf(Math.random()));
	}


}
