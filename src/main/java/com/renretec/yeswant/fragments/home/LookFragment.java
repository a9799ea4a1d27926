package com.renretec.yeswant.fragments.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.TagInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.views.NewTagFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeActivity's tab 1 "搭配": a pager of NewTagFragment feeds. Pages 0-2 are the selected,
 * followed and newest looks; the home tags from the server follow as further pages.
 */
public class LookFragment extends HomeFragment {
    private static final String[] FIXED_TITLES = {"精选", "关注", "最新"};
    ViewPager mViewPager;
    SlidingTabLayout mTabLayout;
    private final ArrayList<TagInfo> tagInfos = new ArrayList<TagInfo>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        for (int i = 0; i < FIXED_TITLES.length; i++) {
            TagInfo tagInfo = new TagInfo();
            tagInfo.setId(String.valueOf(i));
            tagInfo.setName(FIXED_TITLES[i]);
            tagInfo.setType("");
            tagInfos.add(tagInfo);
        }
        addRequest(ServerApiManager.getInstance().getTags("home", new HttpManager.IResponseListener<List<TagInfo>>() {
            @Override
            public void onResult(List<TagInfo> tags, YesError error) {
                if (error == null && tags != null) {
                    for (TagInfo tag : tags) {
                        if (tag != null && tag.getId() != null && !"".equals(tag.getId())) {
                            tagInfos.add(tag);
                        }
                    }
                }
                setupPages();
            }
        }), 5);
    }

    private void setupPages() {
        if (getActivity() == null) {
            return;
        }
        List<NewTagFragment> fragments = new ArrayList<NewTagFragment>();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tagInfos.size(); i++) {
            NewTagFragment fragment = new NewTagFragment();
            fragment.setTagData(i, tagInfos);
            fragments.add(fragment);
            titles.add(tagInfos.get(i).getName());
        }
        mViewPager.setAdapter(new NewTagFragmentAdapter(getChildFragmentManager(), fragments, titles));
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);
    }
}
