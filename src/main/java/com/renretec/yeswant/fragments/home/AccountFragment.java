package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.MsgCenterActivity;
import com.renretec.yeswant.activities.MyOrderActivity;
import com.renretec.yeswant.activities.MyWardrobeActivity;
import com.renretec.yeswant.activities.NewMyLikeActivity;
import com.renretec.yeswant.activities.ServiceNumberActivity;
import com.renretec.yeswant.activities.SettingsActivity;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.coupon.AccountCouponActivity;
import com.renretec.yeswant.activities.goods.BindlnvitationActivity;
import com.renretec.yeswant.activities.goods.GoodsListActivity;
import com.renretec.yeswant.activities.guide.GuideActivity1;
import com.renretec.yeswant.activities.mystyle.MyStyleActivity;
import com.renretec.yeswant.activities.order.AfterSaleActivity;
import com.renretec.yeswant.activities.order.BuyerSellListActivity;
import com.renretec.yeswant.activities.order.MyBuyOrdersActivity;
import com.renretec.yeswant.activities.order.SupplierSellListActivity;
import com.renretec.yeswant.activities.wallet.CommonWalletActivity;
import com.renretec.yeswant.activities.wallet.SupplierWalletActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.event.IMMsgEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.OrderEvent;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.event.RechargeEvent;
import com.renretec.yeswant.event.UnReadMsgEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.UnReadMsgManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.CenterOrderStatus;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Account tab of the home screen: shows the cached account, order counters and unread message
 * count, and routes each row click to its screen. It registers on the EventBus in onCreate and
 * unregisters in onDestroy, so the event handlers below run for the fragment's whole lifetime, not
 * just while its view is visible.
 */
public class AccountFragment extends HomeFragment implements View.OnClickListener {
    @InjectView(R.id.id_mesg_layout)
    RelativeLayout mMesgLayout;
    @InjectView(R.id.msg_num)
    TextView msgNum;

    @InjectView(R.id.header_layout)
    LinearLayout headerLayout;

    @InjectView(R.id.user_icon)
    ImageView userIcon;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.user_intro)
    TextView userIntro;

    @InjectView(R.id.id_my_y_layout)
    RelativeLayout myYBtn;            //我的Y币
    @InjectView(R.id.id_my_wallet_layout)
    RelativeLayout myWalletBtn;        //我的钱包
    @InjectView(R.id.account_like_layout)
    RelativeLayout accountLikeLayout;   //我的喜欢
    @InjectView(R.id.id_att_service_number)
    RelativeLayout attServiceNumber;    //关注服务号
    @InjectView(R.id.id_set_tv)
    TextView mSetTv;          //设置


    @InjectView(R.id.account_mystyle_layout)
    RelativeLayout accountMystyleLayout;   //我+搭配
    @InjectView(R.id.account_order_query_layout)
    ViewGroup mQueryOrderLayout;
    @InjectView(R.id.account_mywardrobe_layout)
    ViewGroup mMyWardrobeLayout;    //我的搭配

    @InjectView(R.id.id_my_sell_remind_img)
    ImageView mSellRemindImg;

    @InjectView(R.id.id_no_pay_layout)
    RelativeLayout mNoPayLayout;          //未付款
    @InjectView(R.id.id_un_ship_layout)
    RelativeLayout mUnShipLayout;    //未发货
    @InjectView(R.id.id_un_delivery_layout)
    RelativeLayout mUnDeliveryLayout; //未收货
    @InjectView(R.id.id_after_sale_layout)
    RelativeLayout mAfterSaleLayout; //售后
    @InjectView(R.id.id_my_coupon_layout)
    RelativeLayout mMyCouponLayout; //我的优惠券

    @InjectView(R.id.id_order_total_num_tv)
    TextView mOrderTotalTv;            //我的全部订单
    @InjectView(R.id.id_no_pay_num)
    TextView mNoPayNumTv;
    @InjectView(R.id.id_un_ship_num)
    TextView mUnShipNumTv;
    @InjectView(R.id.id_un_delivery_num)
    TextView mUnDeliveryNumTv;
    @InjectView(R.id.id_after_sale_num)
    TextView mAfterSaleNumTv;
    @InjectView(R.id.id_my_coupon_num)
    TextView mMyCouponNumTv;

    @InjectView(R.id.id_merchandise_database)
    RelativeLayout mMerchandiseLayout;  //商品库&邀请码
    @InjectView(R.id.id_my_sell_layout)
    RelativeLayout mMySellLayout;       //我卖出的
    @InjectView(R.id.id_my_buy_layout)
    RelativeLayout mMyBuyLayout;        //我买到的

    @InjectView(R.id.id_sell_line)
    View mSellLine;

    /**
     * Local copy of the account from AccountManager. It is re-read after each server refresh and
     * before each event-driven refresh, so it may lag the stored account between those points.
     */
    private Account account;
    //首次显示时刷新账户和订单信息
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in initViews so login, order and recharge events are still
        // received while the view is not created; unregistered in onDestroy to match.
        EventBus.getDefault().register(this);

        // Set in onCreate so only the first onResume after creation triggers the network refresh;
        // later refreshes come from events.
        needRefresh = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void initViews(View rootView) {
        // Must run before any view field is touched; updateUserInfo below depends on the injected
        // views.
        ButterKnife.inject(this, rootView);

        account = AccountManager.getInstance().getAccount();
        updateUserInfo();

        mMesgLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        myYBtn.setOnClickListener(this);
        accountLikeLayout.setOnClickListener(this);
        myWalletBtn.setOnClickListener(this);
        mSetTv.setOnClickListener(this);

        accountMystyleLayout.setOnClickListener(this);
        mMyWardrobeLayout.setOnClickListener(this);
        mQueryOrderLayout.setOnClickListener(this);

        mMerchandiseLayout.setOnClickListener(this);
        mMySellLayout.setOnClickListener(this);
        mMyBuyLayout.setOnClickListener(this);

        mNoPayLayout.setOnClickListener(this);
        mUnShipLayout.setOnClickListener(this);
        mUnDeliveryLayout.setOnClickListener(this);
        mAfterSaleLayout.setOnClickListener(this);

        mMyCouponLayout.setOnClickListener(this);

        attServiceNumber.setOnClickListener(this);

        // Asks for the unread count; the answer comes back as an UnReadMsgEvent and is shown by
        // updateMsgNum.
        UnReadMsgManager.getInstance().refreshUnReadCount();
    }

    @Override
    public void onResume() {
        // Posted on every resume, not only the first, so the message badge is refreshed each time
        // the tab comes back into view.
        EventBus.getDefault().post(new IMMsgEvent(IMMsgEvent.Action.Action_REFRESH_UNREAD_COUNT));
        super.onResume();
        // Clearing the flag before the requests means a failed request is not retried on the next
        // resume.
        if (needRefresh){
            needRefresh = false;
            refreshAccountInfo();
            refreshOrderStatus();
        }
    }

    /**
     * Fills the header from the current account. The sell row and its divider are shown only for
     * the "buyer" and "supplier" types, and the remind dot only when remind_count is above zero.
     * getAtype() is dereferenced directly, so a null type throws here.
     */
    private void updateUserInfo() {
        ImageUtil.getInstance().displayImage(account.getPhoto(), userIcon,
                DensityUtils.dip2px(getActivity(), 60.0F), DensityUtils.dip2px(getActivity(), 60.0F), 2,
                ImageUtil.DEFAULT_OPTIONS);

        userName.setText(account.getNickname());
        userIntro.setText(TextUtils.isEmpty(account.getIntro())? "主人很懒,什么都没有说" : account.getIntro());
        if(account.getAtype().equals("buyer") || account.getAtype().equals("supplier")){
            mMySellLayout.setVisibility(View.VISIBLE);
            mSellLine.setVisibility(View.VISIBLE);
            if(account.getRemind_count()> 0){
                mSellRemindImg.setVisibility(View.VISIBLE);
            } else {
                mSellRemindImg.setVisibility(View.GONE);
            }
        } else {
            mSellLine.setVisibility(View.GONE);
            mMySellLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the account from the server and replaces the stored one. The response carries no aid
     * or account key, so both are copied from the current account before saving; without this the
     * saved account would lose them.
     */
    private void refreshAccountInfo() {
        addRequest(ServerApiManager.getInstance().requestAccountInfo(account.getAid(), account.getNickname(),
                new HttpManager.IResponseListener<Account>() {
            @Override
            public void onResult(Account account, YesError error) {
                if (error == null && account != null) {
                    // Inside the listener, the parameter shadows the field, so the fragment's
                    // account is reached via AccountFragment.this.
                    String key = AccountFragment.this.account.getAccount_key();
                    account.setAid(AccountFragment.this.account.getAid());
                    account.setAccount_key(key);
                    // Clears the stored account before saving, so fields absent from the response
                    // are not kept from the old account.
                    AccountManager.getInstance().clearAccount();
                    AccountManager.getInstance().saveAccount(account);
                    // Re-read from AccountManager instead of using the response object, so the
                    // field matches what was stored.
                    AccountFragment.this.account = AccountManager.getInstance().getAccount();
                    updateUserInfo();
                } else {
                    ToastUtil.show(getContext(), error.getErrorText());
                }
            }
        }), 3);
    }

    /**
     * Fetches order counters. Each badge is shown only for a count above zero and hidden
     * otherwise, so a count that drops to zero clears its badge.
     */
    private void refreshOrderStatus() {
        addRequest(ServerApiManager.getInstance().requestCenterOrderStatus(
                new HttpManager.IResponseListener<CenterOrderStatus>() {
            @Override
            public void onResult(CenterOrderStatus orderStatus, YesError error) {
                if (error == null && orderStatus != null) {
                    if(orderStatus.getTotal() > 0){
                        mOrderTotalTv.setVisibility(View.VISIBLE);
                        mOrderTotalTv.setText(orderStatus.getTotal() + getString(R.string.str_my_buy_order_suffix));
                    } else {
                        mOrderTotalTv.setVisibility(View.GONE);
                    }
                    if(orderStatus.getUnpay_count()> 0){
                        mNoPayNumTv.setVisibility(View.VISIBLE);
                        mNoPayNumTv.setText(orderStatus.getUnpay_count() + "");
                    } else {
                        mNoPayNumTv.setVisibility(View.GONE);
                    }
                    if(orderStatus.getUnship_count() > 0){
                        mUnShipNumTv.setVisibility(View.VISIBLE);
                        mUnShipNumTv.setText(orderStatus.getUnship_count()+"");
                    } else {
                        mUnShipNumTv.setVisibility(View.GONE);
                    }
                    if(orderStatus.getUndelivery_count() > 0){
                        mUnDeliveryNumTv.setVisibility(View.VISIBLE);
                        mUnDeliveryNumTv.setText(orderStatus.getUndelivery_count()+"");
                    } else {
                        mUnDeliveryNumTv.setVisibility(View.GONE);
                    }
                    if(orderStatus.getAftersale_count() > 0){
                        mAfterSaleNumTv.setVisibility(View.VISIBLE);
                        mAfterSaleNumTv.setText(orderStatus.getAftersale_count()+"");
                    } else {
                        mAfterSaleNumTv.setVisibility(View.GONE);
                    }
                    if(orderStatus.getCoupon_count() > 0){
                        mMyCouponNumTv.setVisibility(View.VISIBLE);
                        mMyCouponNumTv.setText(orderStatus.getCoupon_count() + "");
                    } else {
                        mMyCouponNumTv.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show(getContext(), error.getErrorText());
                }
            }
        }), 3);
    }

    /**
     * Starts one screen per row. The shared Intent starts empty; branches that build a new Intent
     * drop anything put on the old one, so extras must be added after the Intent they belong to is
     * created. An unmatched id, or an unmatched account type in the sell branch, still reaches
     * startActivity with the empty Intent.
     */
    @Override
    public void onClick(View view) {
        final int vid = view.getId();
        Intent intent = new Intent();
        if(vid == R.id.id_mesg_layout){
            MobclickAgent.onEvent(getActivity(), "ACCOUNT_FRAGMENT_MSG");
            intent = new Intent(getActivity(), MsgCenterActivity.class);
        } else if (vid == R.id.header_layout) { //点击头像进入个人页面
            intent = new Intent(getActivity(), UserHomePageActivity.class);
            intent.putExtra("KEY_ACCOUNTS", account);
            MobclickAgent.onEvent(getActivity(), "userMainButtonClicked");
        } else if (vid == R.id.id_my_y_layout) {
            // These extras stay on the shared Intent because this branch only sets the class, not
            // a new Intent.
            intent.putExtra("title", getString(R.string.str_my_y_money));
            intent.putExtra("hasShareBtn", false);
            intent.putExtra("url", HttpConstants.INSTANCE.viewLiveCurrency);
            intent.setClass(getActivity(), CommonH5WebViewActivity.class);
        } else if (vid == R.id.id_my_wallet_layout) { //我的钱包
            MobclickAgent.onEvent(getActivity(), "ACCOUNT_FRAGMENT_MY_RE");
            if("supplier".equals(account.getAtype())){
                MobclickAgent.onEvent(getActivity(), "supplier_wallet");
                intent = new Intent(getActivity(), SupplierWalletActivity.class);
            } else {
                MobclickAgent.onEvent(getActivity(), "common_wallet");
                intent = new Intent(getActivity(), CommonWalletActivity.class);
            }
        } else if (vid == R.id.account_like_layout) { //我的喜欢
            intent = new Intent(getActivity(), NewMyLikeActivity.class);
        } else if (vid == R.id.id_set_tv) {  //设置
            intent = new Intent(getActivity(), SettingsActivity.class);
        } else if (vid == R.id.account_mystyle_layout) { //我+
            // Reads haveStyle from AccountManager rather than the field, so the choice uses the
            // latest stored account. A value of 1 opens the style screen; any other value opens
            // the guide.
            if(AccountManager.getInstance().getAccount().getHaveStyle() == 1){
                intent = new Intent(getActivity(), MyStyleActivity.class);
                MobclickAgent.onEvent(getActivity(), "myStyleMe");
            } else {
                intent = new Intent(getActivity(), GuideActivity1.class);
            }
        } else if (vid == R.id.account_mywardrobe_layout) { //我的搭配
            MyWardrobeActivity.start(getActivity());
            return;
        } else if (vid == R.id.account_order_query_layout) {
            intent.setClass(getActivity(), MyOrderActivity.class);
            MobclickAgent.onEvent(getActivity(), "YESHaiWaiShop");
        } else if (vid == R.id.id_merchandise_database) {
            if(account.getAtype().equals("buyer")){
                MobclickAgent.onEvent(getActivity(), "Me_WareHouse_buyer");
                intent = new Intent(getActivity(), GoodsListActivity.class);
            }
            else if(account.getAtype().equals("supplier")){
                MobclickAgent.onEvent(getActivity(), "Me_WareHouse_supplier");
                intent = new Intent(getActivity(), GoodsListActivity.class);
            }
            else{
                MobclickAgent.onEvent(getActivity(), "Me_WareHouse_normal");
                intent = new Intent(getActivity(), BindlnvitationActivity.class);
            }
        } else if(vid == R.id.id_my_sell_layout){                   //我卖出的
            MobclickAgent.onEvent(getActivity(), "Me_mySold");
            if(account.getAtype().equals("buyer")){
                intent = new Intent(getActivity(), BuyerSellListActivity.class);
            } else if(account.getAtype().equals("supplier")){
                intent = new Intent(getActivity(), SupplierSellListActivity.class);
            }
        } else if(vid == R.id.id_my_buy_layout){                    //我买到的
            MobclickAgent.onEvent(getActivity(), "Me_myGot");
            // This extra is put on the Intent that is replaced on the next line, so
            // MyBuyOrdersActivity receives no order_type from this branch.
            intent.putExtra("order_type", "all");
            intent = new Intent(getActivity(), MyBuyOrdersActivity.class);
        } else if(vid == R.id.id_no_pay_layout){
            MobclickAgent.onEvent(getActivity(), "no_pay_orders");
            intent = new Intent();
            intent.putExtra("order_type", "unpay");
            intent.setClass(getActivity(), MyBuyOrdersActivity.class);
        } else if(vid == R.id.id_un_ship_layout){
            MobclickAgent.onEvent(getActivity(), "unship_orders");
            intent = new Intent();
            intent.putExtra("order_type", "unship");
            intent.setClass(getActivity(), MyBuyOrdersActivity.class);
        } else if(vid == R.id.id_un_delivery_layout){
            MobclickAgent.onEvent(getActivity(), "undelivery_orders");
            intent = new Intent();
            intent.putExtra("order_type", "undelivery");
            intent.setClass(getActivity(), MyBuyOrdersActivity.class);
        } else if(vid == R.id.id_after_sale_layout){
            MobclickAgent.onEvent(getActivity(), "after_sale");
            intent = new Intent(getActivity(), AfterSaleActivity.class);
        } else if(vid == R.id.id_my_coupon_layout){
            MobclickAgent.onEvent(getActivity(), "my_coupin");
            intent = new Intent(getActivity(), AccountCouponActivity.class);
        } else if(vid == R.id.id_att_service_number){
            intent = new Intent(getActivity(), ServiceNumberActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Login success and info refresh reload the account and both counters, because a new login can
     * change the aid and the account type.
     */
    public void onEventMainThread(LoginEvent event){
        LoginEvent.Action action = event.getAction();
        if(action == LoginEvent.Action.LOGIN_SUCCESS //登陆和刷新后，刷新账户和订单信息
                || action == LoginEvent.Action.REFRESH_INFO){
            account = AccountManager.getInstance().getAccount();
            refreshAccountInfo();
            refreshOrderStatus();
        }
    }

    public void onEventMainThread(PersonCenterAccountEvent event){
        PersonCenterAccountEvent.Action action = event.getAction();
        if(action == PersonCenterAccountEvent.Action.UPDATE_FROM_SERVER){
            account = AccountManager.getInstance().getAccount();
            refreshAccountInfo();
            refreshOrderStatus();
        }
    }


    public void onEventMainThread(UnReadMsgEvent event) {
        if (event.getAction() == UnReadMsgEvent.Action.ACTION_REFRESH_UNREAD_COUNT) {
            updateMsgNum(event.getCount());
        }
    }

    /**
     * Zero or negative counts hide the badge instead of showing "0".
     */
    private void updateMsgNum(long unReadMsgCount) {
        if (unReadMsgCount <= 0) {
            msgNum.setVisibility(View.GONE);
        } else {
            msgNum.setText(String.valueOf(unReadMsgCount));
            msgNum.setVisibility(View.VISIBLE);
        }
    }

    //订单刷新后更新订单数量
    public void onEventMainThread(OrderEvent event){
        if(event.getAction() == OrderEvent.Action.REFRESH){
            account = AccountManager.getInstance().getAccount();
            refreshOrderStatus();
        }
    }

    /**
     * The refresh is delayed by 1000 ms before reloading the account. After DELETE only the
     * account is reloaded; after REFRESH the order counters are reloaded too.
     */
    public void onEventMainThread(CommodityEvent event){
        if(event.getAction() == CommodityEvent.Action.DELETE){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    account = AccountManager.getInstance().getAccount();
                    refreshAccountInfo();
                }
            }, 1000);
        } else if (event.getAction() == CommodityEvent.Action.REFRESH){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    account = AccountManager.getInstance().getAccount();
                    refreshAccountInfo();
                    refreshOrderStatus();
                }
            }, 1000);
        }
    }

    /**
     * A successful recharge only changes counters, so the account itself is not refetched.
     */
    public void onEventMainThread(RechargeEvent event){
        if(event.getAction() == RechargeEvent.Action.SUCCESS){
            refreshOrderStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
