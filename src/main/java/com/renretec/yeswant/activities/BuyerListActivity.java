/*
 * Screen listing the buyers attached to a supplier passed in by the caller. In the user's own
 * account, the top-right text toggles an edit mode. In that mode, tapping a buyer opens a
 * confirmation dialog. On confirm, the buyer is unbound on the server and the supplier is reloaded
 * by account id to refresh the list. EventBus carries changes both ways: follow-status changes
 * arrive here and are reported back on leaving, and each successful unbind tells the personal
 * center to refresh.
 */
package com.renretec.yeswant.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.event.SupplierAccountEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Buyer;
import com.renretec.yeswant.models.Supplier;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.adapters.BuyerAdapter;
import com.renretec.yeswant.views.adapters.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 买手列表
 */
public class BuyerListActivity extends BaseActivity implements View.OnClickListener,BuyerAdapter.OnItemClickListener{

    //关注、取消 买手回传
    private boolean supplierChanged;
    /*返回按钮*/
    @InjectView(R.id.id_buyer_back)
    ImageView mBackImg ;
    /*右上角类型文本*/
    @InjectView(R.id.id_buyer_right_tv)
    TextView mRightTv ;
    /*列表*/
    @InjectView(R.id.id_buyer_recycleview)
    RecyclerView mRecycleView;
    /*无买手时*/
    @InjectView(R.id.id_no_buyer_layout)
    RelativeLayout mNoBuyerLayout;

    /**
     * Built once in onCreate over the buyers list; later refreshes go through updateBuyers rather
     * than a new adapter.
     */
    private BuyerAdapter adapter;
    /**
     * Aids sent in the next unbind request; reloadSupplier empties it whichever way the reload
     * ends.
     */
    private List<String> selectedBuyerIds = new ArrayList<>();
    /**
     * Holds only the buyers present at creation; later refreshes pass supplier.getBuyer() straight
     * to the adapter instead.
     */
    private List<Buyer> buyers = new ArrayList<>();
    /**
     * Flipped by the top-right text; while true, item taps open the remove dialog.
     */
    private boolean isEditing;
    /**
     * Only true when the caller passes is_my_account; it decides whether the edit control is shown
     * and is handed to the adapter.
     */
    private boolean isMyAccount = false;
    //Supplier、Account由其他Activity传入
    private Account account;
    /**
     * Replaced by the reloaded supplier after each successful unbind, so later dialogs index into
     * the fresh buyer list.
     */
    private Supplier supplier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        // 买手列表统计
        MobclickAgent.onEvent(this, "buyer_buyer_list");

        mBackImg.setOnClickListener(this);
        mRightTv.setOnClickListener(this);

        // Expects the key_supplier extra, since supplier is read right after this block;
        // KEY_ACCOUNTS is needed only when a reload runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isMyAccount = bundle.getBoolean("is_my_account");
            account = (Account) bundle.getSerializable("KEY_ACCOUNTS");
            supplier = (Supplier) bundle.getSerializable("key_supplier");
        }

        if(isMyAccount){
            mRightTv.setVisibility(View.VISIBLE);
        }else{
            mRightTv.setVisibility(View.GONE);
        }

        //处理买手列表
        if (supplier.getBuyer()!=null) {
            // A null buyer list greys out and disables the edit control and swaps the list for the
            // empty layout; an adapter is still built so later refreshes have a target.
            buyers.addAll(supplier.getBuyer());
        }else{
            //无买手数据
            mRightTv.setTextColor(Color.parseColor("#acacac"));
            mRightTv.setEnabled(false);
            mRecycleView.setVisibility(View.GONE);
            mNoBuyerLayout.setVisibility(View.VISIBLE);
        }

        adapter = new BuyerAdapter(this, buyers, supplier,isMyAccount);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(this, 1), getResources().getColor(R.color.recycle_item_buyer_color)));
        mRecycleView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_buyer_right_tv:
                if(!isEditing){
                    //编辑状态
                    isEditing = true ;
                    mRightTv.setText(getResources().getString(R.string.str_finish));//完成
                    mRightTv.setTextColor(Color.parseColor("#101010"));
                }else{
                    //非编辑状态
                    isEditing = false ;
                    mRightTv.setText(getResources().getString(R.string.str_edit));//编辑
                    mRightTv.setTextColor(Color.parseColor("#00ffb3"));
                }
                // Passes the supplier's current buyer list and the new mode so the adapter can
                // redraw its rows for editing or viewing.
                adapter.updateBuyers(supplier.getBuyer(),isEditing,supplier,isMyAccount);
                break;
            case R.id.id_buyer_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Outside edit mode, taps are ignored here.
        if(isEditing)
            showRemoveBuyerDialog(position);
    }

    /**
     * 显示是否删除买手的弹窗
     * @param position
     */
    private void showRemoveBuyerDialog(final int position) {
        CommonDialog commonDialog = new CommonDialog(this, new CommonDialog.OnClickListener() {
            @Override
            public void onButtonClick(View v, int which) {
                // Choice 1 records the tapped buyer's aid and starts the unbind; any other choice
                // just calls dismiss().
                if (which == 1) {
                    // The position indexes supplier.getBuyer(), so it must match the list the
                    // adapter is showing.
                    selectedBuyerIds.add(supplier.getBuyer().get(position).getAid());
                    removeBuyer();
                } else {
                    dismiss();
                }
            }
        });
        commonDialog.showTwoButtons(getResources().getString(R.string.str_remove_buyer_tips),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.str_sure));
    }

    private void removeBuyer(){
        // Sends the supplier aid with all queued buyer aids; only a successful result triggers the
        // reload that updates the screen.
        addRequest(ServerApiManager.getInstance().unbindBuyers(supplier.getAid(), selectedBuyerIds, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                if(error==null){
                    reloadSupplier();
                }else{
                    ToastUtil.showShortToast(BuyerListActivity.this,error.getErrorText());
                }
            }
        }),3);
    }

    /**
     * 删除买手后重新加载
     */
    private void reloadSupplier() {
        // Fetches the supplier again by the account's aid, which is why the KEY_ACCOUNTS extra is
        // needed once a removal happens.
        addRequest(ServerApiManager.getInstance().getSupplier(account.getAid(), new HttpManager.IResponseListener<Supplier>() {
            @Override
            public void onResult(Supplier result, YesError error) {
                dismiss();
                // Cleared on both success and error so a later removal does not resend these aids.
                selectedBuyerIds.clear();
                if (error==null) {
                    supplier = result;
                    // Removing the last buyer leaves a null list, so the same empty state as in
                    // onCreate is shown.
                    if(supplier.getBuyer()==null){
                        mRightTv.setTextColor(Color.parseColor("#acacac"));
                        mRightTv.setEnabled(false);
                        mRecycleView.setVisibility(View.GONE);
                        mNoBuyerLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.updateBuyers(supplier.getBuyer(),isEditing,supplier,isMyAccount);
                    // 通知个人中心刷新界面
                    EventBus.getDefault().post(new PersonCenterAccountEvent(PersonCenterAccountEvent.Action.UNBIND_BUYER));
                } else {
                    Toast.makeText(BuyerListActivity.this, error.getErrorText(), Toast.LENGTH_SHORT).show();
                }
            }
        }), 3);
    }


    /**
     * Runs on the main thread; the flag it sets makes onBackPressed report the change when the
     * screen is left.
     */
    public void onEventMainThread(SupplierAccountEvent supplierAccountEvent) {
        if (supplierAccountEvent.getAction() == SupplierAccountEvent.Action.CHANGED_ATT_STATUS) {
            supplierChanged = true;
            adapter.refreshFollowStatus();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (supplierChanged) {
            // Posts the adapter's supplier, which carries the follow-status changes made on this
            // screen.
            SupplierAccountEvent supplierAccountEvent = new SupplierAccountEvent(adapter.supplier, SupplierAccountEvent.Action.CHANGED_SUPPLIER_BUYER);
            EventBus.getDefault().post(supplierAccountEvent);
        }
    }

    public void onEventMainThread(ActivityFinishEvent activityFinishEvent) {
        if(activityFinishEvent.getAction() == ActivityFinishEvent.Action.FINISH){
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Empties the id queue before dropping the reference on teardown.
        selectedBuyerIds.clear();
        selectedBuyerIds = null;
    }
}
