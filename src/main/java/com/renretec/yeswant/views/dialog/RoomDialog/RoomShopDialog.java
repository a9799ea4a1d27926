/*
 * Shows a horizontal strip of a live session's goods in a dialog and sends the user to order
 * confirmation when an item is bought. The constructor binds the view, sets up the recycler with
 * its adapter and spacing, requests the goods, and calls show2 on the host BaseActivity, which the
 * response callback pairs with dismissProgress. The callback either shows an error toast, or
 * pre-selects each item's first format and merges the results into the adapter. Either way it
 * closes the dialog when goodsList is still empty. dismiss notifies the optional listener, cancels
 * the goods request and drops the activity.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.SureOrderActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.CommodityFormat;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ShopItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.LiveShopItemAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RoomShopDialog extends Dialog {
    @InjectView(R.id.rv_shop)
    RecyclerView mShopRecyclerView;

    private Activity activity;
    /**
     * Optional listeners set through setOnClickBuy and setOnDismiss; both may stay null and are
     * checked before use.
     */
    private OnClickBuy clickBuyListener;
    private OnDismiss dismissListener;
    private LiveShopItemAdapter adapter;
    private ShopItemDecoration itemDecoration;
    private LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter. The response callback reads its size to decide whether to close the
     * dialog.
     */
    private ArrayList<Goods> goodsList = new ArrayList<>();
    private String liveId;
    private String anchorId;
    private String extraId;
    /**
     * Kept so that dismiss can cancel a goods request that is still in flight.
     */
    private Request goodsRequest;

    public RoomShopDialog(Activity activity, String liveId, String anchorId, String extraId) {
        super(activity, R.style.room_msg_dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_shop);

        ButterKnife.inject(this);
        this.activity = activity;
        this.liveId = liveId;
        this.anchorId = anchorId;
        this.extraId = extraId;

        layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        initRecyclerView();
        adjustRecyclerHeight();

        // The action value 1 is also what the callback later passes to mergeData.
        loadGoods(1);
        // show2 is skipped when the activity is finishing; the response callback calls
        // dismissProgress either way.
        if(this.activity != null && !this.activity.isFinishing()) {
            ((BaseActivity) this.activity).show2(true, null);
        }
    }

    private void initRecyclerView(){
        adapter = new LiveShopItemAdapter(activity, goodsList, liveId, anchorId);
        adapter.setBuyListener(new LiveShopItemAdapter.OnClickBuyListener() {
            @Override
            public void onBuyClick(View v, Goods goods, CommodityFormat format, int currentCount) {
                // 选定商品后跳转到确认订单页
                MobclickAgent.onEvent(activity, "LiveBuy");
                // The outer buy listener runs before the order screen starts. Afterwards the
                // dialog dismisses itself, which also fires the dismiss listener.
                if(clickBuyListener != null){
                    clickBuyListener.onBuy();
                }

                // Carries the chosen goods, format, count, live id and anchor id to
                // SureOrderActivity under fixed string keys.
                Intent it = new Intent();
                it.setClass(getContext(), SureOrderActivity.class);
                it.putExtra("intent_key_commodity", goods);
                it.putExtra("intent_key_commodityformat", format);
                it.putExtra("intent_key_buycount", currentCount);
                it.putExtra("intent_key_live_id", liveId);
                it.putExtra("intent_key_anchor_id", anchorId);
                activity.startActivity(it);

                // 自动隐藏
                RoomShopDialog.this.dismiss();
            }
        });
        // Spacings of 15, 10 and 10 dp, converted to pixels for the item decoration.
        itemDecoration = new ShopItemDecoration(
                DensityUtils.dp2px(activity, 15.0F),
                DensityUtils.dp2px(activity, 10.0F),
                DensityUtils.dp2px(activity, 10.0F)
        );
        mShopRecyclerView.setLayoutManager(layoutManager);
        mShopRecyclerView.addItemDecoration(itemDecoration);
        mShopRecyclerView.setAdapter(adapter);
    }

    private void adjustRecyclerHeight(){
        // Takes half of the screen height reported by ApplicationManager, so 1920 gives 960. It
        // changes the returned params object in place.
        int screenW = ApplicationManager.getInstance().getScreenHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mShopRecyclerView.getLayoutParams();
        params.height = screenW/2;
    }

    @Override
    public void dismiss() {
        // Order: close, notify the listener, cancel any pending request, then drop the activity.
        super.dismiss();
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
        cancelRequest(goodsRequest);
        activity = null;
    }

    @OnClick(R.id.rl_shop_root)
    public void onClickDismiss() {
        dismiss();
    }

    private void loadGoods(final int action){
        goodsRequest = ServerApiManager.getInstance().requestLiveGoods(action, liveId, 0, 1, new HttpManager.IResponseListener<List<Goods>>() {
            @Override
            public void onResult(List<Goods> result, YesError error) {
                ((BaseActivity) activity).dismissProgress();
                // When isNotFromCache reports the error, its text is shown as a toast and nothing
                // is merged.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(activity, error.getErrorText());
                } else {
                    if(!ListUtil.isEmpty(result)){
                        for(Goods goods : result){
                            // Pre-selects the first format so each item starts with an option
                            // chosen; items with an empty format list are left unchanged.
                            if(goods.getFormatinfo().size() > 0){
                                goods.getFormatinfo().get(0).setSelected(true);
                            }
                        }
                        adapter.mergeData(result, action, error);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs after errors and successes alike. If goodsList is still empty, for example
                // for a live session with no goods, the dialog closes itself.
                if(goodsList.size() <= 0){
                    RoomShopDialog.this.dismiss();
                }
            }
        });
    }

    private void cancelRequest(Request r){
        // Tolerates null, so dismiss also works when no request was stored.
        if(r != null){
            r.cancel();
        }
    }

    public void setOnClickBuy(OnClickBuy clickBuy){
        this.clickBuyListener = clickBuy;
    }

    public void setOnDismiss(OnDismiss onDismiss){
        this.dismissListener = onDismiss;
    }

    public interface OnClickBuy {
        void onBuy();
    }

    public interface OnDismiss {
        void onDismiss();
    }
}
