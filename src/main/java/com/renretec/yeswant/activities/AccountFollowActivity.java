/*
 * Shows, for one account, either its followers or the accounts it follows, in a paged vertical
 * list with a count in the title and a message when the list is empty. onCreate takes the account
 * from the "KEY_ACCOUNTS" extra, falling back to the signed-in account, and records whether it is
 * the user's own page. It reads the list kind from "fans_or_follow", then setUpViews builds the
 * list and requests page 1. Each loadPage response is JSON whose "list" array is parsed into
 * Account objects and merged into the shared accounts list. Its optional follow_count and
 * fans_count fields feed the title. FollowEvent updates change follow state and the count only on
 * the user's own page.
 */
package com.renretec.yeswant.activities;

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

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.FollowEvent;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.home.persen.AccountFollowAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFollowActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.nodata_layout)
    LinearLayout nodataLayout;
    @InjectView(R.id.nodata_img)
    ImageView nodataImg;
    @InjectView(R.id.nodata_text1)
    TextView nodataText1;
    @InjectView(R.id.nodata_text2)
    TextView nodataText2;

    /**
     * Set once in onCreate by comparing aids with the signed-in account. It gates FollowEvent
     * handling.
     */
    private boolean ownPage = false;
    /**
     * Holds the loaded accounts and is shared with the adapter. Responses merge into it and
     * FollowEvent edits its entries in place.
     */
    ArrayList<Account> accounts = new ArrayList<>();
    AccountFollowAdapter adapter;
    LinearLayoutManager layoutManager;
    int page = 1;
    RecyclerViewLoadMoreListener loadMoreListener;
    /**
     * Sent to the server unchanged. Locally, only the exact value "fans" selects the fans title
     * and texts; any other value, null included, is treated as the follow list.
     */
    String listType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        // When the extra is absent the getter returns null, and the signed-in account is used, so
        // the page shows the user's own list.
        account = (Account) getIntent().getSerializableExtra("KEY_ACCOUNTS");
        if(account == null){
            account = AccountManager.getInstance().getAccount();
        }

        // Needs both accounts to have a non-null aid, or this line throws.
        ownPage = account.getAid().equals(AccountManager.getInstance().getAccount().getAid());
        listType = getIntent().getStringExtra("fans_or_follow");
        backBtn.setOnClickListener(this);

        setUpViews();
    }
    /**
     * Assigned in onCreate before setUpViews and loadPage read it.
     */
    Account account;
    /**
     * These hold the counts from the latest response that carried them. They stay 0 until then,
     * and a response missing either key keeps that counter's previous value.
     */
    int followCount;
    int fansCount;

    private void setUpViews() {

        backBtn.setVisibility(View.VISIBLE);
        int fans_count = account.getFans_count();
        int follow_count = account.getFollow_count();
        // Uses the account's stored counts until the first response arrives. For example, with
        // listType "fans" and fans_count 5, the title is the fans text followed by " 5".
        titleText.setText("fans".equals(listType)?getString(R.string.fans_text)+" "+fans_count: getString(R.string.follow_text)+" "+follow_count);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AccountFollowAdapter(this, accounts);
        recyclerView.setAdapter(adapter);
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int pageToLoad, int pageSize) {
                AccountFollowActivity.this.loadPage(pageToLoad);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        // Leaves a 2-pixel gap below every row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 2);
            }
        });
        loadPage(page);
    }

    private void loadPage(final int pageToLoad) {

        // Page number, account aid and list kind go to the server; the callback returns the raw
        // response body as a string.
        addRequest(ServerApiManager.getInstance().requestFollowAccounts(pageToLoad,account.getAid(),listType, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String data, YesError err) {
                if(err == null) {
                    try {
                        // If the body is not an object or lacks "list", a JSONException skips
                        // everything below, so the list and title stay as they were.
                        JSONObject object = new JSONObject(data);
                        JSONArray listarry = object.getJSONArray("list");
                        if(object.has("follow_count")){
                            followCount = object.getInt("follow_count");
                        }
                        if(object.has("fans_count")){
                            fansCount = object.getInt("fans_count");
                        }
                        List<Account> listsaccount = JSON.parseArray(listarry.toString(),Account.class);

                        // The parsed page goes to the load-more listener first, then is merged
                        // into accounts by page number before redrawing.
                        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, listsaccount, err);
                        adapter.mergeData(accounts, listsaccount, pageToLoad, err);
                        adapter.notifyDataSetChanged();

                        titleText.setText(getString(R.string.follow_text)+" "+followCount);
                        // Chooses the counter by listType, so a fans list shows fansCount and any
                        // other list shows followCount.
                        titleText.setText("fans".equals(listType)?getString(R.string.fans_text)+" "+fansCount: getString(R.string.follow_text)+" "+followCount);
                        //判断进来的查看的人是不是本人
                        if(account.getAid().equals(AccountManager.getInstance().getAccount().getAid())){
                            // Four empty-state cases come from own page or other page, crossed
                            // with fans or follow. Each checks the merged list, not just the
                            // latest page.
                            if("fans".equals(listType)){

                                if(ListUtil.isEmpty(accounts)){
                                    nodataText1.setText("还没有人关注你");
                                    nodataText2.setText("多发布你的搭配图片更容易聚集粉丝");
                                    nodataImg.setImageResource(R.mipmap.nodata_icon12);
                                    nodataLayout.setVisibility(View.VISIBLE);
                                }else{
                                    nodataLayout.setVisibility(View.GONE);
                                }

                            }else{

                                if(ListUtil.isEmpty(accounts)){
                                    nodataText1.setText("你还没有关注任何人");
                                    nodataText2.setText("快去关注你喜欢的YESer,比如试着搜索“韩火火”");
                                    nodataImg.setImageResource(R.mipmap.nodata_icon11);
                                    nodataLayout.setVisibility(View.VISIBLE);
                                }else{
                                    nodataLayout.setVisibility(View.GONE);
                                }

                            }
                        }else{//看的是别人的页面

                            // Another person's page uses the same two images as the own-page
                            // branches, with texts that refer to that person.
                            if("fans".equals(listType)){

                                if(ListUtil.isEmpty(accounts)){
                                    nodataText1.setText("还没有人关注他");
                                    nodataText2.setText("去其他页面看看吧");
                                    nodataImg.setImageResource(R.mipmap.nodata_icon12);
                                    nodataLayout.setVisibility(View.VISIBLE);
                                }else{
                                    nodataLayout.setVisibility(View.GONE);
                                }

                            }else{

                                if(ListUtil.isEmpty(accounts)){
                                    nodataText1.setText("他还没有关注任何人");
                                    nodataText2.setText("去其他页面看看吧");
                                    nodataImg.setImageResource(R.mipmap.nodata_icon11);
                                    nodataLayout.setVisibility(View.VISIBLE);
                                }else{
                                    nodataLayout.setVisibility(View.GONE);
                                }

                            }
                        }

                    } catch (JSONException e) {
                        // A parse failure only prints the stack trace; no view is changed.
                        e.printStackTrace();
                    }

                }
            }
        }), 3);
    }

    /**
     * EventBus calls this on the main thread. The event's account carries the aid to match and the
     * new follow value.
     */
    public void onEventMainThread(FollowEvent event) {
        FollowEvent.Action action = event.getAction();
        Account account = event.getAccount();
        // On another person's page these updates are ignored entirely.
        if (action == FollowEvent.Action.UPDATE&&ownPage) {//只在本人页面处理关注状态更新
            // Scans the whole list, so every entry with a matching aid is updated, not just the
            // first.
            for(int i=0;i<accounts.size();i++){
                if(account.getAid().equals(accounts.get(i).getAid())){
                    // Copies the new follow value into the listed entry so the adapter draws the
                    // new state.
                    accounts.get(i).setFollow(account.getFollow());

                    //当前列表是关注列表的话
                    if(!"fans".equals(listType)){
                        //统计关注个数
                        if(accounts.get(i).getFollow() == 1||accounts.get(i).getFollow() == 2){
                            // Follow values 1 and 2 both count as following and add one; any other
                            // value subtracts one. For example, 10 becomes 11 for value 2, or 9
                            // for value 0.
                            followCount++;
                        }else{
                            followCount--;
                        }
                        // Only the follow list's title changes; a fans list keeps its title and
                        // just redraws.
                        titleText.setText(getString(R.string.follow_text)+" "+followCount);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void onEventMainThread(PersonCenterAccountEvent event) {
        PersonCenterAccountEvent.Action action = event.getAction();
        if (action == PersonCenterAccountEvent.Action.UPDATE_FOLLOW) {

        }
    }

    /**
     * Undoes the registration made in onCreate so the bus stops delivering to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Closes the screen only for the FINISH action; the back button in onClick does the same.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
