/*
 * Shows the room's goods in a horizontal list and lets the host push one goods item or cancel its
 * push. The constructor injects views, builds the list, shows progress on the hosting BaseActivity
 * and starts loadGoods. The load listener merges results into the adapter, reapplies the
 * preselected push flag, and closes the dialog if the list is still empty. Taps in the adapter
 * route to pushGoods or cancelPush, whose listeners update the is_setpush flags, redraw the list
 * and report to PushOrCancelCallBack. Every request is kept in requests, and dismiss notifies
 * OnDismiss, cancels them and clears activity.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ShopItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.LiveShopHostItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺商品推广
 */
public class RoomShopHostDialog extends Dialog {

    /**
     * Cast to BaseActivity for the progress calls, so the caller must pass a BaseActivity; dismiss
     * sets it to null.
     */
    private Activity activity;
    @InjectView(R.id.rv_shop)
    RecyclerView mShopRecyclerView;

    /**
     * Backing list handed to the adapter; push flags are changed directly on its items, and a list
     * that is empty after a load closes the dialog.
     */
    private ArrayList<Goods> goodsList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private LiveShopHostItemAdapter goodsAdapter;
    private ShopItemDecoration itemDecoration;
    /**
     * Every request started by loadGoods, pushGoods and cancelPush, kept so dismiss can cancel
     * them; entries are never removed.
     */
    private List<Request> requests = new ArrayList<>();
    /**
     * Id of a goods item to show as pushed once goods load; when it is null or empty,
     * restorePushState does nothing.
     */
    private String preselectedGoodsId;
    private String streamId;
    private String anchorId;

    //弹框dismiss时回调
    private OnDismiss dismissCallback;
    private PushOrCancelCallBack pushCallBack;
    private String roomId;

    /**
     * Order matters: setContentView must come before ButterKnife.inject so rv_shop exists.
     * activity, the layout manager and preselectedGoodsId must be set before setupRecyclerView and
     * loadGoods read them.
     */
    public RoomShopHostDialog(Activity activity,
            String roomId, String anchorId, String streamId,
            String preselectedGoodsId) {
        super(activity, R.style.room_msg_dialog);
        this.setCanceledOnTouchOutside(true);//点击其他区域关闭
        this.setContentView(R.layout.dialog_room_shop);
        ButterKnife.inject(this);

        this.activity = activity;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.streamId = streamId;

        layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.preselectedGoodsId = preselectedGoodsId;
        setupRecyclerView();
        adjustListHeight();

        // Progress is shown only while the activity is alive; the load listener hides it with
        // dismissProgress.
        if (this.activity != null && !this.activity.isFinishing()) {
            ((BaseActivity) this.activity).show2(true, null);
        }
        // Loads with type 1, and the same type is handed on to the adapter's mergeData.
        loadGoods(1);
    }

    private void setupRecyclerView() {
        goodsAdapter = new LiveShopHostItemAdapter(activity,
                goodsList,
                roomId,
                anchorId);
        // isPushed comes from the adapter: true sends a cancel request for that item and false
        // sends a push request, both for this dialog's roomId.
        goodsAdapter.setPushListener(new LiveShopHostItemAdapter.OnClickPushListener() {
            @Override
            public void onPushClick(View v, Goods goods, boolean isPushed) {
                if (isPushed) {
                    cancelPush(goods, roomId);
                } else {
                    pushGoods(goods, roomId);
                }
            }
        });
        // Spacing values are given in dp and converted to pixels for the current screen density
        // before they reach the decoration.
        itemDecoration = new ShopItemDecoration(
                DensityUtils.dip2px(activity, 15),
                DensityUtils.dip2px(activity, 10),
                DensityUtils.dip2px(activity, 10)
        );
        mShopRecyclerView.setLayoutManager(layoutManager);
        mShopRecyclerView.addItemDecoration(itemDecoration);
        mShopRecyclerView.setAdapter(goodsAdapter);

    }

    //占屏幕高度百分之50
    private void adjustListHeight() {

        int height = ApplicationManager.getInstance().getScreenHeight();
        // The cast requires the list's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShopRecyclerView.getLayoutParams();
        // Integer division: a 1920 px screen height gives 960, and a 1081 px height gives 540.
        params.height = height / 2;
    }

    public void setPushCallBack(PushOrCancelCallBack pushCallBack) {
        this.pushCallBack = pushCallBack;
    }

    /**
     * Closes the window, then runs the dismiss callback, then cancels every tracked request and
     * clears activity; tapping rl_shop_root, a failed load and an empty list all end here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
        cancelRequests(requests);
        activity = null;
    }

    @OnClick(R.id.rl_shop_root)
    public void onClickDismiss() {
        dismiss();
    }

    private void loadGoods(final int type) {
        final StringRequest req = ServerApiManager.getInstance()
                .getLiveGoods(
                        type, roomId, 0, 1,
                        new HttpManager.IResponseListener<List<Goods>>() {
                            @Override
                            public void onResult(List<Goods> goodses, YesError error) {
                                ((BaseActivity) activity).dismissProgress();

                                // When VolleyYesError.isNotFromCache reports a failure, the error
                                // text is shown and the dialog closes; otherwise non-empty results
                                // are merged.
                                if (VolleyYesError.isNotFromCache(error)) {
                                    ToastUtil.show(activity, error.getErrorText());
                                    dismiss();
                                } else if (!ListUtil.isEmpty(goodses)) {
                                    for (Goods goods:goodses) {
                                        // Marks the first format of each item as selected when the
                                        // item has at least one format.
                                        if (goods.getFormatinfo().size() > 0) goods.getFormatinfo().get(0).setSelected(true);
                                    }
                                    goodsAdapter.mergeData(goodses, type, error);
                                    // Runs after the merge so the preselected id is matched
                                    // against the merged items, and before notifyDataSetChanged so
                                    // the redraw shows the flag.
                                    restorePushState();
                                    goodsAdapter.notifyDataSetChanged();
                                }

                                // Checked on every result, including after an error, so the panel
                                // is not left open with no goods.
                                if (goodsList.size() <= 0) {
                                    dismiss();
                                }
                            }
                        }
                );
        requests.add(req);
    }

    /**
     * 如果预先选择过某个商品
     */
    private void restorePushState() {
        if (!TextUtils.isEmpty(preselectedGoodsId)) {
            for (Goods g : goodsList) {
                // Only sets the flag; other items keep their current push state.
                if (preselectedGoodsId.equals(g.getId()) && !g.is_setpush()) {
                    g.setIs_setpush(true);
                }
            }
        }

    }

    private void pushGoods(final Goods goods, final String roomId) {
        final StringRequest req = ServerApiManager.getInstance()
                .pushLiveGoods(goods.getId(), roomId,
                        new HttpManager.IResponseListener<String>() {
                            @Override
                            public void onResult(String s, YesError error) {
                                if (VolleyYesError.isNotFromCache(error)) {
                                    ToastUtil.show(activity, error.getErrorText());
                                } else {
                                    //标记抽取标记
                                    for (Goods g : goodsList) {
                                        // Clears every flag before setting the new one, so pushing
                                        // B after A leaves only B marked.
                                        g.setIs_setpush(false);
                                    }
                                    goods.setIs_setpush(true);
                                    goodsAdapter.notifyDataSetChanged();
                                    // The listener receives the room id, goods id, image URL and
                                    // live price of the item that was just pushed.
                                    if (pushCallBack != null) {
                                        pushCallBack.onPushed(roomId, goods.getId(),
                                                goods.getImage_url(),
                                                goods.getLive_price());
                                    }
                                }
                            }
                        }
                );
        requests.add(req);
    }

    private void cancelPush(final Goods goods, final String roomId) {
        // No request is sent for a null item or an empty room id, so the flag stays as it was.
        if (goods == null || TextUtils.isEmpty(roomId)) return;
        final StringRequest req = ServerApiManager.getInstance()
                .cancelLiveGoodsPush(goods.getId(), roomId,
                        new HttpManager.IResponseListener<String>() {
                            @Override
                            public void onResult(String s, YesError error) {
                                if (VolleyYesError.isNotFromCache(error)) {
                                    ToastUtil.show(activity, error.getErrorText());
                                } else {
                                    //标记取消抽取标记
                                    goods.setIs_setpush(false);
                                    // Only this item's flag is cleared, and the list is redrawn
                                    // before the callback runs.
                                    goodsAdapter.notifyDataSetChanged();
                                    if (pushCallBack != null) {
                                        pushCallBack.onCancelled(roomId, goods.getId());
                                    }
                                }
                            }
                        }
                );
        requests.add(req);
    }

    /**
     * Cancels each tracked request in list order and skips null entries.
     */
    private void cancelRequests(List<Request> requests) {
        if (requests != null) {
            for (int i = 0; i < requests.size(); i++) {
                Request r = requests.get(i);
                if (r != null) {
                    r.cancel();
                }
            }
        }
    }

    public void setDismissCallback(OnDismiss dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Notified from dismiss after the window closes and before the requests are cancelled.
     */
    public interface OnDismiss {
        public void onDismissed();
    }

    /**
     * onPushed and onCancelled are called only after their request succeeds and the list has been
     * updated.
     */
    public interface PushOrCancelCallBack {
        public void onPushed(String roomId, String goodsId, String imgUrl, String price);

        public void onCancelled(String roomId, String goodsId);
    }
}
