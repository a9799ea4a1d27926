/*
 * Pages through a fixed list of ready-made Views. The constructor copies the views and, if
 * present, the titles. instantiateItem adds the view for a position and returns that view as the
 * page key, isViewFromObject matches by identity, and destroyItem removes the view again.
 */
package com.renretec.yeswant.views.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.yeswant.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    List<View> views = new ArrayList<View>();
    List<String> titles = new ArrayList<String>();
    public ViewPagerAdapter(List<View> views,List<String> titles) {
        this.views.addAll(views);
        // A null or empty title list is allowed, and every page title is then "".
        if (!ListUtil.isEmpty(titles)){
            this.titles.addAll(titles);
        }
    }
    @Override
    public int getCount() {
        return views.size();
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the page View itself as its
        // key object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
         container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ListUtil.isEmpty(titles)?"":titles.get(position);
    }

}
