/*
 * Pager adapter that serves a fixed list of NewTagFragment pages with their titles, both copied
 * from the constructor's lists.
 */
package com.renretec.yeswant.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renretec.yeswant.fragments.home.NewTagFragment;
import com.renretec.yeswant.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class NewTagFragmentAdapter extends FragmentPagerAdapter {

    private List<NewTagFragment> fragments = new ArrayList<NewTagFragment>();
    private List<String> titles = new ArrayList<String>();

	@Override
	public Fragment getItem(int arg0) {
		return getFragment(arg0);
	}

    public NewTagFragmentAdapter(FragmentManager fm, List<NewTagFragment> fragmentList, List<String> titleList) {
        super(fm);
        fragments.clear();
        titles.clear();
        // The lists are copied, so later changes to the caller's lists do not reach the adapter.
        fragments.addAll(fragmentList);
        titles.addAll(titleList);
    }

    public NewTagFragment getFragment(int id) {
        return fragments.get(id);
    }

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getCount() {
		// The page count is the smaller of the two sizes: 5 fragments with 3 titles give 3 pages,
		// so every page has both a fragment and a title.
		return (fragments.size() >= titles.size()) ? titles.size() : fragments.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
        // An empty title list yields "" instead of an exception.
        return ListUtil.isEmpty(titles) ? "" : titles.get(position);
	}

}
