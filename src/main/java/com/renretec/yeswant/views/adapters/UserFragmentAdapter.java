/*
 * Feeds a ViewPager from a fixed list of fragments with optional tab titles. The constructor
 * copies both lists. The page count comes from the fragment list only. Titles are read by
 * position, and every title is "" when no titles are given.
 */
package com.renretec.yeswant.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renretec.yeswant.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class UserFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments=new ArrayList<>();
    private List<String> titles=new ArrayList<>();

    public UserFragmentAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
        super(fm);
         // The lists are copied into this adapter's own lists, so later changes to the caller's
         // lists do not reach the pager.
         this.fragments.clear();
         this.titles.clear();
         this.fragments.addAll(fragments);
         this.titles.addAll(titles);

    }

    @Override
    public Fragment getItem(int position) {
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
        // An empty title list yields "" for every page; otherwise a title must exist at each
        // requested position.
        return ListUtil.isEmpty(titles)?"":titles.get(position);
    }
}
