/*
 * Shows a paged two-column grid of goods, lets the user pick at most 20 of them, and hands the
 * chosen ids back over EventBus. onCreate injects the views, registers with EventBus, takes the
 * ids chosen earlier from the "selectIds" extra, and then setupViews wires the grid, swipe
 * refresh, load-more paging and item taps before requesting the first page. selectedIds is the
 * record of the choice that survives reloads, while each Goods' selected flag drives what the grid
 * shows. Taps, the clear button and every page result keep the two in step and redraw the red
 * counter line. The finish button posts a LiveEvent carrying selectedIds and closes the screen.
 */
package com.renretec.yeswant.activities.live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.commodity.CreatLiveCommodityAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CreatLiveCommodityListActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.title_text)
    TextView titleText;

    @InjectView(R.id.clear_btn)
    TextView clearBtn;

    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout commonSwipeRefreshLayout;

    @InjectView(R.id.id_recycler_view)
    RecyclerView recyclerView;


    @InjectView(R.id.finish_btn)
    TextView finishBtn;

    @InjectView(R.id.toast_tv)
    TextView toastTv;

    @InjectView(R.id.id_nodata_layout)
    LinearLayout noDataLayout;

    @InjectView(R.id.id_nodata_img)
    ImageView noDataImg;

    @InjectView(R.id.id_nodata_text1)
    TextView noDataText1;

    @InjectView(R.id.id_nodata_text2)
    TextView noDataText2;

    /**
     * The same list instance is handed to the adapter and to mergeData, so the grid shows its
     * contents after notifyDataSetChanged.
     */
    List<Goods> goods = new ArrayList<>();
    CreatLiveCommodityAdapter adapter;
    RecyclerViewLoadMoreListener loadMoreListener;
    /**
     * This empty list is replaced in onCreate by the intent extra.
     */
    ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * This class never reassigns page, so both the first load and every swipe refresh request page
     * 1. Later pages come only from loadMoreListener.
     */
    int page = 1;
    String selectedCountFormat = "当前已选择%d/20个商品";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_live_commodity_list);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        // Ids received here are marked selected only once their goods arrive in a loaded page.
        selectedIds = getIntent().getStringArrayListExtra("selectIds");
        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without posting a LiveEvent, the same as backBtn, so the
        // selection is dropped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    private void setupViews() {
        backBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        titleText.setText("商品库");
        adapter = new CreatLiveCommodityAdapter(this, goods);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(2, DensityUtils.dip2px(this, 12.0F), true));
        commonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGoods(page);
            }
        });

        loadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int nextPage, int totalItemsCount) {
                loadGoods(nextPage);
            }
        };

        // Deselecting removes the first matching id with List.remove(Object). Selecting while 20
        // ids are held shows the dialog and returns before the counter or the grid change. For
        // example, a 21st tap leaves the size at 20.
        adapter.setOnItemClickListener(new CreatLiveCommodityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Goods goods) {
                if (goods.isSelected()) {
                    selectedIds.remove(goods.getId());
                    goods.setSelected(false);
                } else {
                    if (selectedIds.size() >= 20) {
                        showLimitDialog();
                        return;
                    }
                    selectedIds.add(goods.getId());
                    goods.setSelected(true);
                }
                showSelectedCount(selectedCountFormat, selectedIds.size());
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setAdapter(adapter);
        loadGoods(page);
    }

    private void showLimitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("你最多只能选择20件商品");
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private void showSelectedCount(String format, int count) {
        // With count 3 the text has 12 characters: a 5-character prefix, "3/20", and a 3-character
        // suffix. The span 5..9 therefore colors exactly "3/20", and a two-digit count moves the
        // end index up by one.
        String countString = String.format(format, count);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(countString);
        // highlight the count part between the fixed prefix and suffix
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff1d34")), 5, countString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toastTv.setText(spannableStringBuilder);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.clear_btn:
                // Clear does nothing until some goods are loaded. When it runs, it also drops
                // preselected ids whose goods never loaded, because the whole id list is emptied.
                if(!ListUtil.isEmpty(goods)){
                    selectedIds.clear();
                    showSelectedCount(selectedCountFormat, selectedIds.size());
                    for(Goods item : goods){
                        item.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.finish_btn:
                // The event carries the selectedIds list as this screen holds it, including ids
                // passed in through the intent.
                LiveEvent event = new LiveEvent(LiveEvent.Action.COMMODITY_LIST);
                event.setItems(selectedIds);
                EventBus.getDefault().post(event);
                finish();
                break;
        }

    }

    private void loadGoods(final int pageNumber) {
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getGoodsList(pageNumber, new HttpManager.IResponseListener<List<Goods>>() {
            @Override
            public void onResult(List<Goods> result, YesError error) {
                // The progress indicator and the refresh spinner are stopped before the error
                // check, so neither stays visible after a failed load.
                dismissProgress();
                commonSwipeRefreshLayout.setRefreshing(false);
                // When the error is not from cache, the user sees its text and nothing else runs.
                // The goods list, the counter and the load-more listener are left untouched.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(CreatLiveCommodityListActivity.this, error.getErrorText());
                    return;
                }
                RecyclerViewLoadMoreListener.handleResult(loadMoreListener, result, error);

                // The merge must run before the selection pass and the empty check below, because
                // both read goods.
                adapter.mergeData(goods, result, pageNumber, error);
                // This pass only sets flags and never clears them, at a cost of goods ×
                // selectedIds comparisons. For example, 40 goods with 3 chosen ids make 120 equals
                // calls.
                if (selectedIds.size() > 0) {
                    for (int i = 0; i < goods.size(); i++) {
                        for (int j = 0; j < selectedIds.size(); j++) {
                            if (goods.get(i).getId().equals(selectedIds.get(j))) {
                                goods.get(i).setSelected(true);
                            }
                        }
                    }
                }

                showSelectedCount(selectedCountFormat, selectedIds.size());
                adapter.notifyDataSetChanged();

                // Neither branch hides what the other branch showed, so once the empty state or
                // the counter with the finish button appears, it stays visible.
                if(ListUtil.isEmpty(goods)){
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText1.setText("暂无商品可选");
                    noDataText2.setText("请前往商品库里添加");
                    noDataImg.setImageResource(R.mipmap.nodata_icon16);
                }else{
                    toastTv.setVisibility(View.VISIBLE);
                    finishBtn.setVisibility(View.VISIBLE);
                }
            }
        }), 3);
    }

    /**
     * EventBus calls this on the main thread for every posted ActivityFinishEvent, and only the
     * FINISH action closes this screen.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so the bus no longer delivers events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
