/*
 * Base for the person-center list pages: it supplies a layout holding a swipe-refresh layout and a
 * recycler view, binds both fields in handleView, and gives subclasses a dedupe helper for model
 * lists.
 */
package com.renretec.yeswant.fragments.home.person;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.fragments.home.HomeFragment;
import com.renretec.yeswant.models.BaseData;
import com.renretec.yeswant.models.ModelUtil;

import java.util.List;

public class PersonCenterBaseFragment extends HomeFragment{

    @InjectView(R.id.recyclerview)
    RecyclerView recyclerView;
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swiperRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personcenter_base;
    }

    @Override
    public void handleView(View rootView) {
        // Subclasses must call super.handleView before touching recyclerView or
        // swiperRefreshLayout, which stay null until this binding runs.
        ButterKnife.inject(this,rootView);
    }

    protected <T extends BaseData> void removeDuplicateElements(List<T> dataList){
        ModelUtil.removeDuplicateElements(dataList);
    }
}
