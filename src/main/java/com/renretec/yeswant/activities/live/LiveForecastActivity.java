/*
 * Shows a banner and a list of LiveForecast items, both requested once on the first onResume. The
 * banner response supplies an image URL and the account id that a banner tap opens; the list
 * response is merged into forecasts, a list the adapter shares. A FINISH event or the back button
 * closes the screen, and onDestroy releases the adapter and drops the list.
 */
package com.renretec.yeswant.activities.live;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.LiveForecast;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.ExStaggeredGridLayoutManager;
import com.renretec.yeswant.views.adapters.home.live.LiveForecastAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveForecastActivity extends BaseActivity implements View.OnClickListener {

    private List<LiveForecast> forecasts = new ArrayList<>();
    /**
     * Cleared at the first onResume, so returning to this screen does not reload.
     */
    private boolean needsLoad = true;

    @InjectView(R.id.id_back_btn)
    ImageView mBackImg;
    @InjectView(R.id.id_banner_img)
    ImageView mBannerImg;
    @InjectView(R.id.id_forecast_recycle)
    RecyclerView mRecycleView;

    private LiveForecastAdapter adapter;
    /**
     * Null until the banner response parses; a banner tap before then opens a home page for an
     * account whose aid is null.
     */
    private String mainAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_forecatst_layout);
        EventBus.getDefault().register(this);
        ButterKnife.inject(this);

        mBackImg.setOnClickListener(this);
        mBannerImg.setOnClickListener(this);
        needsLoad = true;
        ExStaggeredGridLayoutManager layoutmanager = new ExStaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setLayoutManager(layoutmanager);
        // The adapter holds the same forecasts list that the merge callback fills and onDestroy
        // clears.
        adapter = new LiveForecastAdapter(this, forecasts);
        mRecycleView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsLoad) {
            needsLoad = false;
            // show2(true, null) is balanced only by the dismiss() in the list callback; the banner
            // request does not dismiss it.
            show2(true, null);
            loadBanner();
            loadForecasts(0, 1);
        }
    }

    private void loadBanner() {
        addRequest(ServerApiManager.getInstance().getLiveForecastBanner(new HttpManager
                .IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                // A true isNotFromCache(error) toasts the error text and skips parsing; otherwise
                // result is read as a JSON object with main_image_url and main_account_id.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(LiveForecastActivity.this, error.getErrorText());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String imgUrl = jsonObject.getString("main_image_url");
                        mainAccountId = jsonObject.getString("main_account_id");
                        // The banner is displayed at screen width by 175 dp converted to pixels.
                        ImageUtil.getInstance().displayImage(imgUrl, mBannerImg, ApplicationManager.getInstance()
                                .getScreenWidth(), DensityUtils.dipToPx(LiveForecastActivity.this, 175.0F), 1, ImageUtil.BANNER_OPTIONS);

                    } catch (JSONException e) {
                        // Bad JSON or a missing key is only printed; if the image key is missing,
                        // mainAccountId is not set either.
                        e.printStackTrace();
                    }
                }
            }
        }), 3);
    }

    /**
     * The index goes to the list request and the direction to mergeData; only page 0 with
     * direction 1 is requested here.
     */
    private void loadForecasts(final int pageIndex, final int direction) {
        addRequest(ServerApiManager.getInstance().getLiveForecastList(pageIndex, new HttpManager.IResponseListener<List<LiveForecast>>() {
            @Override
            public void onResult(List<LiveForecast> result, YesError error) {
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(LiveForecastActivity.this, error.getErrorText());
                } else {
                    adapter.mergeData(forecasts, result, direction, error);
                    adapter.notifyDataSetChanged();
                }
                // Runs on both branches, so the loading indicator from onResume is dismissed on
                // error too.
                dismiss();
            }
        }), 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back_btn:
                this.finish();
                break;
            case R.id.id_banner_img:
                // Opens the home page of an account built from mainAccountId alone.
                Account account = new Account();
                account.setAid(mainAccountId);
                AccountHelper.openUserHomePage(LiveForecastActivity.this, account);
                break;
        }
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        ActivityFinishEvent.Action action = event.getAction();
        if (action == ActivityFinishEvent.Action.FINISH) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter is released before the list is cleared, and both references are then
        // dropped.
        adapter.release();
        forecasts.clear();
        forecasts = null;
        adapter = null;
        System.gc();
    }
}
