/*
 * Shows a paged list of tips for one Look passed in the intent. onCreate reads the Look, builds a
 * vertical RecyclerView over mTips, and requests the first page. The endless scroll listener asks
 * for later pages as the list is scrolled. Each successful, non-empty response is appended to
 * mTips and the adapter is told to refresh, while an error only shows a toast.
 */
package com.renretec.yeswant.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecylerViewEndlessScrollListener;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tip;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.tip.MoreTipsAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreTipActivity extends BaseActivity {
    @InjectView(R.id.recycler_view)
    RecyclerView tipsRecyclerView;
    @InjectView(R.id.back)
    View backView;
    @InjectView(R.id.top_bar_logo)
    View topBarLogo;

    LinearLayoutManager mTipLayoutManager;
    MoreTipsAdapter tipsAdapter;
    List<Tip> mTips = new ArrayList<Tip>();

    /**
     * First page number requested; the scroll listener supplies the numbers that follow.
     */
    int startPage = 1;
    /**
     * Page size sent with every request, including those from the scroll listener.
     */
    int limit = 10;
    Look mLook = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moretip);
        ButterKnife.inject(this);
        topBarLogo.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        mLook = (Look) getIntent().getSerializableExtra("key_look");
        // Without a Look there is no id to query, so the screen closes instead of loading.
        if (mLook == null) {
            finish();
        }else{
            tipsRecyclerView.setHasFixedSize(true);
            //初始化LayoutManager
            mTipLayoutManager = new LinearLayoutManager(this);
            mTipLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            tipsRecyclerView.setLayoutManager(mTipLayoutManager);
            //设置adapter
            tipsAdapter = new MoreTipsAdapter(this, mTips);
            tipsRecyclerView.setAdapter(tipsAdapter);
            tipsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds a 10 dp gap below each item, converted to pixels for the device's
                    // density.
                    outRect.set(0, 0, 0, DensityUtils.dp2px(MoreTipActivity.this, 10));
                }
            });
            //添加滚动监听
            tipsRecyclerView.setOnScrollListener(new RecylerViewEndlessScrollListener(mTipLayoutManager){
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // page comes from RecylerViewEndlessScrollListener. loadDatas sends it with
                    // the same limit and Look id as the first request.
                    loadDatas(page);
                }
            });
            //加载数据
            loadDatas(startPage);
        }

    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        finish();
    }

    private void loadDatas(int page) {
        ServerApiManager.getInstance().moreTips(page, limit, mLook.getId(), new HttpManager.IResponseListener<List<Tip>>() {
            @Override
            public void onResult(List<Tip> response, YesError error) {
                if (error == null) {
                    // An empty page leaves both the list and the adapter unchanged.
                    if (response.size() != 0){
                        mTips.addAll(response);
                        tipsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failure only shows a toast; items already loaded stay on screen.
                    ToastUtil.shortShow(MoreTipActivity.this, error.getErrorText());
                }
            }
        });
    }
}
