package com.renretec.yeswant.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.Manifest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.live.PushLiveActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeListActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.event.Receive7000Event;
import com.renretec.yeswant.event.Receive8000Event;
import com.renretec.yeswant.event.UnReadMsgEvent;
import com.renretec.yeswant.fragments.EmptyFragment;
import com.renretec.yeswant.fragments.home.AccountFragment;
import com.renretec.yeswant.fragments.home.HomePageNewFragment;
import com.renretec.yeswant.fragments.home.LookFragment;
import com.renretec.yeswant.fragments.home.PopularFragment;
import com.renretec.yeswant.manager.AppCommonSettingManager;
import com.renretec.yeswant.manager.LiveManager;
import com.renretec.yeswant.manager.UnReadMsgManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.AppUpdata;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.dao.MsgCommentDao;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.presenters.IMLoginHelper;
import com.renretec.yeswant.presenters.event.MessageEventPresenter;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.PreventClicksUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.FragmentTabHost;
import com.tencent.TIMManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    @InjectView(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    MainReceiver mainReceiver;
    MsgCommentDao msgCommentDao=new MsgCommentDao();
    private boolean openMeTab;

    private Class[] tabFragmentClasses={
            HomePageNewFragment.class,
            LookFragment.class,
            EmptyFragment.class,
            PopularFragment.class,
            AccountFragment.class
    };

    private int[] tabIconResIds={
            R.drawable.home_tab_home,
            R.drawable.home_icon_look,
            R.mipmap.home_tab_post,
            R.drawable.home_tab_popular,
            R.drawable.home_tab_me,
    };
    private String pushData;
    private String[] tabTitles=null;

    private static Boolean backPressedOnce=false;
    // 未结束的直播在此时间内可以继续
    private static long liveContinueWindowMs=300000;
    ImageView redHotDot;

    PhotoHelper photoHelper=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);

        EventBus.getDefault().register(this);

        photoHelper=new PhotoHelper(this);
        ApplicationManager.initialized=true;

        //是否显示“我”的TAB
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            openMeTab=bundle.getBoolean("fromType",false);
        }

        setupTabs();
        // 注册消息事件监听器
        MessageEventPresenter.getInstance();
        // 注册TIM用户状态监听
        IMLoginHelper.registerUserStatusListener();

        final String identifier = TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(identifier)) {
            loginHelper.loginIm();
        }
        long nowMs=System.currentTimeMillis();
        if (AppCommonSettingManager.getLastCheckTime()==0){
            ApplicationManager.getInstance().checkUpdate(this);
            fetchShareConfig();
            AppCommonSettingManager.setLastCheckTime(nowMs);
        }else {
            if (AppCommonSettingManager.getLastCheckTime()+24*60*60*1000l<nowMs){
                ApplicationManager.getInstance().checkUpdate(this);
                fetchShareConfig();
                //重置时间戳
                AppCommonSettingManager.setLastCheckTime(nowMs);
            }
        }
        mainReceiver=new MainReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.renretec.yeswant.activities.MAIN_RECEIVER_ACTION");
        registerReceiver(mainReceiver,intentFilter, Manifest.permission.BROADCAST, null);

        handlePushIntent(getIntent());
        setPageTrackingEnabled(false);
        checkOngoingLive();
    }

    private void checkOngoingLive() {
        Thread t=new Thread(){
            @Override
            public void run(){
                Live live= LiveManager.getInstance().getLastLive();

                if (live!=null){
                    if (System.currentTimeMillis()-live.getLive_create_time()<liveContinueWindowMs){
                        //继续直播dialog
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new CommonDialog(HomeActivity.this, new CommonDialog.OnClickListener() {
                                    @Override
                                    public void onButtonClick(View view, int index) {
                                        if (index==1){
                                            Intent intent=new Intent(HomeActivity.this, PushLiveActivity.class);
                                            intent.putExtra("KEY_LIVE",live);
                                            startActivity(intent);
                                        }else if (index==0){
                                            //不继续直播，清除记录
                                            LiveManager.getInstance().clearLastLive();
                                        }
                                    }
                                }).showTwoButtons(getString(R.string.live_continue_tip),getString(R.string.cancel),getString(R.string.confirm));
                            }
                        });
                    }else{
                        //超过时间窗口，清除记录
                        LiveManager.getInstance().clearLastLive();
                    }
                }
            }
        };
        t.start();
    }


    private void handlePushIntent(Intent intent) {
        //处理推送跳转
        String data = intent.getStringExtra("data");
        String from = intent.getStringExtra("from");
        if (from != null && from.equals("push")) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String action = "";
                    if (jsonObject.has("action")) {
                        action = jsonObject.getString("action");
                    }
                    if ("ranking_list".equals(action)) {
                        //排行榜页
                        Intent i = new Intent(HomeActivity.this, RankingListActivity.class);
                        startActivity(i);
                    } else if ("look_detail".equals(action)) {
                        String lookId = jsonObject.getString("target_id");
                        if (!TextUtils.isEmpty(lookId)) {
                            Look look = new Look();
                            look.setId(lookId);
                            LookHelper.openDecorationDetail(this, look,null);
                        }
                    } else if ("tag_detail".equals(action)) {
                        String tagId = jsonObject.getString("target_id");
                        if (!TextUtils.isEmpty(tagId)) {
                            Tag tag = new Tag();
                            tag.setId(tagId);
                            Intent i = new Intent(HomeActivity.this, TagDetailActivity.class).putExtra(Tag.KEY_TAG, tag);
                            startActivity(i);
                        }
                    } else if ("special_detail".equals(action)) {
                        String actionUrl = jsonObject.getString("action_url");
                        if (!TextUtils.isEmpty(actionUrl)) {
                            Intent h5Intent = new Intent(HomeActivity.this, CommonH5WebViewActivity.class);
                            h5Intent.putExtra("url", actionUrl);
                            startActivity(h5Intent);
                        }
                    } else if ("account_detail".equals(action)) {
                        String aid = jsonObject.getString("target_id");
                        if (!TextUtils.isEmpty(aid)) {
                            Account acct = new Account();
                            acct.setAid(aid);
                            AccountHelper.openUserHomePage(this, acct);
                        }
                    } else if ("msg_tab".equals(action)) {
                         mTabHost.setCurrentTab(3);
                    }else if ("red_envelope".equals(action)){
                        Intent intent1=new Intent(HomeActivity.this,RedEnvelopeListActivity.class);
                        startActivity(intent1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                //消息Tab的盒子
                mTabHost.setCurrentTab(3);
            }


        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        UnReadMsgManager.getInstance().refreshUnreadCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setupTabs() {
        tabTitles=new String[]{"直播","搭配","发布","流行","我的"};
        mTabHost.setup(this,getSupportFragmentManager(), R.id.realtabcontent);

        int count=tabFragmentClasses.length;
        for (int i=0;i<count;i++){
            View tabIndicator=createTabView(i);
            if (i==4){
                redHotDot= (ImageView) tabIndicator.findViewById(R.id.tab_red_hot);
            }
            TabHost.TabSpec tabSpec=mTabHost.newTabSpec(tabTitles[i]).setIndicator(tabIndicator);
            mTabHost.addTab(tabSpec, tabFragmentClasses[i], null);
        }
        mTabHost.getTabWidget().setDividerDrawable(null);
        mTabHost.setBackgroundColor(Color.parseColor("#f8f8f8"));
        if (android.os.Build.VERSION.SDK_INT>=11){
            mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreventClicksUtils.isClickAllowed(200L)) {
                        MobclickAgent.onEvent(HomeActivity.this, "HOME_TAB_PUBLISH");
                        Intent i=new Intent(HomeActivity.this,PostTypeSelectActivity.class);
                        HomeActivity.this.startActivity(i);
                    }
                }
            });
        }
        mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTabHost.getCurrentTab()!=0){
                    mTabHost.setCurrentTab(0);
                    MobclickAgent.onEvent(HomeActivity.this, "HOME_TAB_HOMEPAGE");
                }
            }
        });
        mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTabHost.getCurrentTab()!=1){
                    mTabHost.setCurrentTab(1);
                    MobclickAgent.onEvent(HomeActivity.this, "HOME_TAB_LIVE");
                }
            }
        });

        mTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTabHost.getCurrentTab()!=3) {
                    mTabHost.setCurrentTab(3);
                    MobclickAgent.onEvent(HomeActivity.this, "HOME_TAB_POPULAR");
                }
            }
        });
        mTabHost.getTabWidget().getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTabHost.getCurrentTab()!=4) {
                    mTabHost.setCurrentTab(4);
                    EventBus.getDefault().post(new LoginEvent(LoginEvent.Action.REFRESH_INFO));
                    MobclickAgent.onEvent(HomeActivity.this, "HOME_TAB_ME");
                }
            }
        });

        for (int j=0;j<mTabHost.getChildCount();j++){
            mTabHost.getTabWidget().getChildAt(j).getLayoutParams().height= DensityUtils.dp2px(this,50.0F);
        }
        if (openMeTab){
            mTabHost.setCurrentTab(4);
        }else {
            mTabHost.setCurrentTab(0);
        }
    }

    public void fetchShareConfig(){
        addRequest(ServerApiManager.getInstance().getShareConfig(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response,YesError error) {
                if (error==null){
                       try {
                            JSONObject jsonObject=new JSONObject(response);
                            if (jsonObject.has("common")){
                                JSONObject common=jsonObject.getJSONObject("common");
                                String share_title=common.getString("share_title");
                                String share_content=common.getString("share_content");
                                ApplicationManager.getInstance().setShareTitle(share_title);
                                ApplicationManager.getInstance().setShareContent(share_content);
                            }
                            if (jsonObject.has("third")){
                                JSONObject third=jsonObject.getJSONObject("third");
                                String share_title=third.getString("share_title");
                                String share_content=third.getString("share_content");
                                ApplicationManager.getInstance().setThirdShareTitle(share_title);
                                ApplicationManager.getInstance().setThirdShareContent(share_content);
                            }
                            if (jsonObject.has("live")){
                                JSONObject live=jsonObject.getJSONObject("live");
                                String share_title=live.getString("share_title");
                                String share_content=live.getString("share_content");
                                ApplicationManager.getInstance().setShareLiveTitle(share_title);
                                ApplicationManager.getInstance().setShareLiveContent(share_content);
                            }
                       }catch (JSONException e){
                          e.printStackTrace();
                       }
                }else {
                    ToastUtil.show(HomeActivity.this,error.getErrorText());
                }
            }
        }),3);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private View createTabView(int index){
        View v= LayoutInflater.from(this).inflate(R.layout.activity_home_tab_item,null);
        ImageView iv= (ImageView) v.findViewById(R.id.imageview);
        iv.setImageResource(tabIconResIds[index]);
        TextView tv= (TextView) v.findViewById(R.id.textview);
        tv.setText(tabTitles[index]);

        View tv2=v.findViewById(R.id.ly_tab);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv2.getLayoutParams();
        if (index==2){
            tv.setVisibility(View.GONE);
            params.setMargins(0, DensityUtils.dp2px(this, 9.0F), 0, DensityUtils.dp2px(this, 9.0F));
        }else {
            tv.setVisibility(View.VISIBLE);
            params.setMargins(0, DensityUtils.dp2px(this, 6.0F), 0, DensityUtils.dp2px(this, 7.0F));
        }
        tv2.setLayoutParams(params);
        return v;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainReceiver!=null){
            unregisterReceiver(mainReceiver);
        }
        MessageEventPresenter.getInstance().release();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ActivityFinishEvent event){
        if (event.getAction()== ActivityFinishEvent.Action.FINISH){
            if (mTabHost.getCurrentTab()!=0){
                mTabHost.setCurrentTab(0);
            }
        }
    }

    public void onEventMainThread(Receive8000Event event){
        loginHelper.logout(false);
        new CommonDialog(ApplicationManager.getInstance().getCurrentActivity(), new CommonDialog.OnClickListener() {
            @Override
            public void onButtonClick(View view, int index) {
                redirectToLogin();
                EventBus.getDefault().post(new ActivityFinishEvent(ActivityFinishEvent.Action.FINISH));
                HomeActivity.this.finish();
            }
        }).showSingleButton(getString(R.string.login_state_expired),getString(R.string.confirm));
    }

    public void onEventMainThread(Receive7000Event event) {
        Receive7000Event.Action action = event.getAction();
        AppUpdata updata = event.getAppUpdata();
        if (action == Receive7000Event.Action.UPDATE) {
            ApplicationManager.getInstance().showUpdateDialog(ApplicationManager.getInstance().getCurrentActivity(), updata);
        }
    }
    public void onEventMainThread(LookEvent event){
        if (event.getAction()== LookEvent.Action.SENDPAGELOOK){
            addRequest(ServerApiManager.getInstance().sendPageLook(event.getLook().getId(), event.getIndex(), new HttpManager.IResponseListener<String>() {
                @Override
                public void onResult(String html, YesError error) {
                }
            }), 3);
        }
    }
    public void onEventMainThread(LoginEvent event){
        LoginEvent.Action action= event.getAction();
        if (action== LoginEvent.Action.LOGOUT){
            mTabHost.removeAllViews();

            Thread t=new Thread(){
                @Override
                public void run(){
                    LiveManager.getInstance().clearLastLive();
                }
            };
            t.start();
            redirectToLogin();
            finish();
        }else if (action== LoginEvent.Action.LOGIN_SUCCESS){
            MessageEventPresenter.getInstance();
            IMLoginHelper.registerUserStatusListener();
        }else if (action== LoginEvent.Action.IMLOGIN_SUCCESS){
            UnReadMsgManager.getInstance().refreshUnreadCount();
        }else if (action== LoginEvent.Action.EXIT){
            finish();
        }
    }

    public void onEventMainThread(UnReadMsgEvent event){
            if (event.getAction() == UnReadMsgEvent.Action.ACTION_REFRESH_UNREAD_COUNT) {
                if (event.getCount() <= 0) {
                    redHotDot.setVisibility(View.GONE);
                } else {
                    redHotDot.setVisibility(View.VISIBLE);
                }
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            this.handleBackPressed();
        }
        return false;
    }

    private void handleBackPressed(){
        if (!backPressedOnce){
            backPressedOnce=true;
            ToastUtil.show(HomeActivity.this, "快速点击两次退出程序");
            Timer timer =new Timer();
            TimerTask task=new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce=false;
                }
            };
            timer.schedule(task, 500);
        }else {
            System.exit(0);
        }
    }

    public class MainReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            pushData=intent.getStringExtra("data");
            if (TextUtils.isEmpty(pushData)){
                pushData="push";
            }
            handlePushIntent(new Intent().putExtra("from","push").putExtra("data","push".equals(pushData)?"":pushData));
        }
    }

}
