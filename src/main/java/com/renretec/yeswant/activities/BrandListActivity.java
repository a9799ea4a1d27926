/*
 * Lists popular brands in a single-column RecyclerView, filled by one request made in onCreate.
 * The brands list is shared with SearchBrandAdapter, which merges the result into it before the
 * adapter is notified. The screen stays registered with EventBus from onCreate to onDestroy so
 * that a finish event can close it.
 */
package com.renretec.yeswant.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.search.SearchBrandAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandListActivity extends BaseActivity {
    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    RecyclerView.ItemDecoration itemDecoration;
    SearchBrandAdapter searchBrandAdapter;

    List<Brand> brands = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared list layout supplies the title, back button and recycler_view injected next.
        setContentView(R.layout.common_recycler_view);
        ButterKnife.inject(this);
        // Registration lets onEventMainThread receive finish requests until onDestroy unregisters.
        EventBus.getDefault().register(this);
        titleName.setText("热门品牌");
        initRecyclerView();
        loadBrands();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initRecyclerView(){
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Adds 2 pixels under every row as a gap, with nothing on the other sides.
                outRect.set(0, 0, 0, 2);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchBrandAdapter = new SearchBrandAdapter(BrandListActivity.this, brands);
        recyclerView.setAdapter(searchBrandAdapter);
    }
    private void loadBrands() {
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getBrandList(new HttpManager.IResponseListener<List<Brand>>() {
            @Override
            public void onResult(List<Brand> brandsResult, YesError error) {
                // dismiss comes first so the indicator from show2 closes on success and failure
                // alike.
                dismiss();
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(BrandListActivity.this, error.getErrorText());
                } else {
                    // The whole list arrives as page 1, since no further pages are requested; the
                    // error is passed along too.
                    searchBrandAdapter.mergeData(brands, brandsResult, 1, error);
                    searchBrandAdapter.notifyDataSetChanged();
                }
            }
        }), 3);
    }
    @OnClick(R.id.back_btn)
    public void onBackBtn(View view) {
        finish();
    }
    /**
     * A FINISH event closes this screen; other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
