/*
 * Serves a fixed set of TagFragment pages and their tab titles to a FragmentPagerAdapter. Both
 * lists are copied into the adapter's own lists when it is built. The page count comes from the
 * fragment list alone, and each title is read at the same index, so the two lists are expected to
 * line up.
 */
package com.renretec.yeswant.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renretec.yeswant.fragments.home.TagFragment;
import com.renretec.yeswant.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class TagFragmentAdapter extends FragmentPagerAdapter {
	private List<TagFragment> fragments = new ArrayList<>();
	private List<String> titles = new ArrayList<>();

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	public TagFragmentAdapter(FragmentManager fm, List<TagFragment> fragments, List<String> titles) {
		super(fm);

		this.fragments.clear();
		this.titles.clear();

		this.fragments.addAll(fragments);
		this.titles.addAll(titles);
	}

	public TagFragment getFragment(int position) {
		return fragments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// An empty title list gives every page an empty title instead of an index error.
		if (!ListUtil.isEmpty(titles)) {
			return titles.get(position);
		}

		return "";
	}
}
