/*
 * Lists the user's withdrawal applications under the cumulative withdrawn total, fetching more
 * pages from the server as the list scrolls. onCreate sets the title texts, binds the views,
 * subscribes to EventBus and wires a RecyclerView whose load-more listener calls loadData;
 * onResume requests the page held in currentPage. Each response is passed to
 * RecyclerViewLoadMoreListener and to the adapter together with the shared logList, and it decides
 * whether the no-data layout shows.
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
import com.renretec.yeswant.models.RedEnvelopeApplyLog;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.redenvelope.RedEnvelopeApplyLogListAdapter;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedEnvelopeApplyLogActivity extends BaseActivity {
    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.nodata_layout)
    LinearLayout nodataLayout;
    @InjectView(R.id.nodata_img)
    ImageView nodataImg;
    @InjectView(R.id.nodata_text1)
    TextView nodataText1;

    @InjectView(R.id.nodata_text2)
    TextView nodataText2;
    @InjectView(R.id.abount_collocation_count)
    TextView abountCollocationCount;

    @InjectView(R.id.title_left_tv)
    TextView titleLeftTv;


    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    RedEnvelopeApplyLogListAdapter adapter;
    List<RedEnvelopeApplyLog> logList = new ArrayList<>();

    LinearLayoutManager layoutManager;

    RecyclerViewLoadMoreListener loadMoreListener;
    int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redenvelope_list);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        titleName.setText(getString(R.string.re_appley_applylog_title));
        // The left title label is a fixed Chinese string meaning cumulative withdrawals; it is not
        // taken from string resources.
        titleLeftTv.setText("累计提现");

        // Gives every row a 1dp bottom gap, converted to pixels for the screen's density.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dip2px(RedEnvelopeApplyLogActivity.this, 1.0F));
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // When scrolling needs another page the listener calls loadPage; pageSize is dropped,
        // because getApplyLog takes only the page number.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int pageSize) {
                loadData(page);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        adapter = new RedEnvelopeApplyLogListAdapter(this, logList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on each return to the foreground, so the data reloads whenever the screen
        // shows again; nothing in this class changes currentPage from 1.
        loadData(currentPage);
    }

    private void loadData(final int currentPage) {
        show2(true, null);
        // The parameter shadows the currentPage field, so the page sent is the one passed in by
        // onResume or by the load-more listener.
        addRequest(ServerApiManager.getInstance().getApplyLog(currentPage, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String value, YesError error) {
                // handleResult sees every response, failed ones included, before the error branch
                // runs.
                RecyclerViewLoadMoreListener.handleResult(loadMoreListener, logList, error);
                // The toast branch is taken only when isNotFromCache accepts the error; otherwise
                // the value goes on to be parsed as JSON.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(RedEnvelopeApplyLogActivity.this, error.getErrorText());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        // The amount is in cents: 250 becomes 2.5 and is shown as "2.50", and 0 is
                        // shown as "0.00". A missing or non-numeric amount throws JSONException
                        // and skips every update below.
                        int totalImcomgeEnvelope = jsonObject.getInt("amount");
                        String dataList = jsonObject.getString("dataList");
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        abountCollocationCount.setText(decimalFormat.format((float) (totalImcomgeEnvelope / 100.0)));
                        List<RedEnvelopeApplyLog> list = JSON.parseArray(dataList, RedEnvelopeApplyLog.class);
                        // An empty result with nothing listed shows the no-data layout with a
                        // "no withdrawals yet" message and icon; the list is left as it is.
                        if (list.size() > 0) {
                            // Hiding the no-data layout here undoes an earlier empty result once
                            // rows arrive.
                            nodataLayout.setVisibility(View.GONE);
                            // The page number and the error go to mergeData together with both
                            // lists, and then every row is redrawn.
                            adapter.mergeData(logList, list, currentPage, error);
                            adapter.notifyDataSetChanged();
                        } else if (logList.isEmpty()) {
                            nodataLayout.setVisibility(View.VISIBLE);
                            nodataText1.setText("您还没有提现过");
                            nodataImg.setImageResource(R.mipmap.nodata_icon11);
                        }
                    } catch (JSONException e) {
                        // JSON errors are only logged; any updates made before the failing key
                        // stay on screen.
                        e.printStackTrace();
                    }
                }
                // dismiss sits after both branches, so it runs on the error path and on the
                // success path.
                dismiss();
            }
        }), 3);
    }


    /**
     * Reached through the injector's debounced listener, so a fast double tap finishes the
     * activity only once.
     */
    @OnClick(R.id.back_btn)
    public void onBackBtn(View view) {
        finish();
    }

    /**
     * EventBus delivers ActivityFinishEvent here on the main thread while the activity is
     * registered; only the FINISH action closes it.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so EventBus stops holding and calling this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
