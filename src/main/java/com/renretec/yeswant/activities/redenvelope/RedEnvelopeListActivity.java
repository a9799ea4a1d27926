/*
 * Shows the user's earnings from outfit combinations: a total amount and a paged list of
 * RedEnvelope items. onCreate binds the views, registers with EventBus and sets up the list with a
 * row spacer, a layout manager, a load-more scroll listener and an adapter over the shared
 * envelopes list. onResume and the scroll listener both call loadPage. loadPage requests one page
 * from the server and, in its callback, updates the total and either merges the new items into
 * envelopes through the adapter or shows the empty layout. An ActivityFinishEvent with the FINISH
 * action closes the screen, and onDestroy unregisters from EventBus.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.RedEnvelope;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.redenvelope.RedEnvelopeListAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedEnvelopeListActivity extends BaseActivity{

    @InjectView(R.id.title_text)
    TextView titleName;//标题
    @InjectView(R.id.back_btn) ImageView backBtn;
    @InjectView(R.id.abount_collocation_count)
    TextView abountCollocationCount;//已获得收益
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.nodata_layout)
    LinearLayout nodataLayout;
    @InjectView(R.id.nodata_img)
    ImageView nodataImg;
    @InjectView(R.id.nodata_text1)
    TextView nodataText1;
    @InjectView(R.id.nodata_text2)
    TextView nodataText2;

    RecyclerViewLoadMoreListener loadMoreListener;//加载更多
    LinearLayoutManager layoutManager;
    RedEnvelopeListAdapter adapter;
    /**
     * The adapter is built over this list, and the same list is passed to handleResult and
     * mergeData, so all three work on one collection.
     */
    List<RedEnvelope> envelopes = new ArrayList<>();// 收益列表
    /**
     * Nothing in this class reassigns page, so it stays 1.
     */
    int page = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redenvelope_list);
        ButterKnife.inject(this);
        // Registration lets onEventMainThread receive finish events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this,"REDEVENLOPE_LIST");
        titleName.setText("搭配收益");
        //设置间隔 item
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap under every row, which acts as a divider between items.
                outRect.set(0, 0, 0, DensityUtils.dip2px(RedEnvelopeListActivity.this, 1.0F));
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The listener decides which page to fetch next and passes that number to loadPage;
        // totalItemsCount is not used here.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int pageCount, int totalItemsCount) {
                RedEnvelopeListActivity.this.loadPage(pageCount);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        adapter = new RedEnvelopeListAdapter(this, envelopes);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because page stays 1, every return to this screen requests the first page again.
        loadPage(page);
    }

    /**
     * EventBus delivers events to a method with this name on the main thread, so finish() is safe
     * to call here.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn(View view){
        finish();
    }

    /**
     * Each call shows a progress state with show2(true, null), and the callback closes it with
     * dismiss() once the response is handled.
     */
    private void loadPage(final int pageNum) {
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getRedEnvelopeList(pageNum, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                // Every response, failed or successful, goes through handleResult before the
                // branches below.
                RecyclerViewLoadMoreListener.handleResult(loadMoreListener, envelopes, error);
                // When this check is true, only the error text is shown as a toast and the body is
                // not parsed.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.showToast(RedEnvelopeListActivity.this, error.getErrorText());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        //收益总数（单位：分）
                        int amount = jsonObject.getInt("amount");
                        String dataList = jsonObject.getString("dataList");
                        DecimalFormat df = new DecimalFormat("0.00");
                        // The amount is in fen; 1234 becomes 12.34 and 5 becomes "0.05", since the
                        // "0.00" pattern always keeps two decimals.
                        abountCollocationCount.setText(df.format((float) (amount / 100.0)));
                        List<RedEnvelope> redEnvelopes = JSON.parseArray(dataList, RedEnvelope.class);
                        // The empty layout is hidden first, so a page that does bring items clears
                        // an empty view shown earlier.
                        nodataLayout.setVisibility(View.GONE);
                        // An empty page leaves the adapter unchanged, and shows the no-data layout
                        // only when nothing is listed yet.
                        if(redEnvelopes.size() > 0){//有收益数据
                            // pageNum is passed so the adapter knows which page these items belong
                            // to when it merges them into envelopes.
                            adapter.mergeData(envelopes,redEnvelopes,pageNum,error);
                            adapter.notifyDataSetChanged();
                        } else if(envelopes.isEmpty()) {//没有数据 显示空布局
                            nodataLayout.setVisibility(View.VISIBLE);
                            nodataText1.setText("您还没有搭配收益");
                            nodataText2.setText("发张搭配试试？");
                            nodataImg.setImageResource(R.mipmap.nodata_icon11);

                        }

                    } catch (JSONException e) {
                        // A malformed body is only logged; the list stays as it was and dismiss
                        // still runs.
                        e.printStackTrace();
                    }
                }
                // dismiss runs after both the error branch and the parse branch.
                dismiss();
            }
        }), 3);
    }
}
