/*
 * Lists the subscribed tags of one account, fetched page by page from the server into the shared
 * tags list. onCreate picks the account from the arguments or the logged-in user and, only on that
 * user's own page, registers a receiver that edits tags on subscribe and unsubscribe broadcasts.
 * handleView builds a vertical list with paging and pull-to-refresh and starts the first load;
 * every change ends by notifying the adapter and toggling the empty view.
 */
package com.renretec.yeswant.fragments.home.person;

import android.text.TextUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.renretec.yeswant.Manifest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecylerViewEndlessScrollListener;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.comparator.TagComparator;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.home.persen.PersonSubAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonSubFragment extends PersonCenterBaseFragment {

    PersonSubAdapter adapter;
    List<Tag> tags = new ArrayList<>();

    int startPage = 1;
    int limit = 10;

    Account mAccount;

    UpdateMeTagsReceiver receiver;

    LinearLayoutManager manager;
    /**
     * Ordering applied to tags after each server merge; tags added by broadcast are appended
     * unsorted.
     */
    TagComparator comparator = new TagComparator();

    @InjectView(R.id.person_empty_tl)
    View personEmptyRl;
    @InjectView(R.id.person_empty_tv)
    TextView personEmptyTv;
    @InjectView(R.id.person_empty_icon)
    ImageView personEmptyImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if(data != null){
            mAccount = (Account) data.getSerializable("KEY_ACCOUNT");
        }
        if(mAccount == null){
            mAccount = AccountManager.getAccount();
        }
        Account tmp = AccountManager.getAccount();
        //当前登陆用户为查看主页用户本人，收到该用户广播
        if(tmp.getAid().equals(mAccount.getAid())){
            receiver = new UpdateMeTagsReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ReceiverAction.RECEIVER_ACTION_ME_TAG.getValue());
            // Only senders holding the given permission are delivered, and the null scheduler runs
            // onReceive on the main thread.
            getActivity().registerReceiver(receiver,intentFilter, Manifest.permission.BROADCAST, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //当前登陆用户为查看主页用户本人，注销该用户广播
        Account tmp = AccountManager.getAccount();
        // The receiver exists only if it was registered in onCreate, whatever the account is now.
        if(receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void handleView(View rootView) {
        super.handleView(rootView);

        // The empty view starts visible and is corrected by toggleEmptyView once the first load
        // returns.
        personEmptyRl.setVisibility(View.VISIBLE);
        if(mAccount.getAid().equals(AccountManager.getAccount().getAid())){
            personEmptyTv.setText(getString(R.string.person_center_self_sub_doc));
        }else{
            personEmptyTv.setText(getString(R.string.person_center_other_sub_doc));
        }
        personEmptyImg.setImageResource(R.mipmap.person_center_cry_icon);

        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        // Single-column list; each item gets a 10dp top offset, and the same manager drives the
        // endless-scroll listener below.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, DensityUtils.dp2px(getActivity(), 10f),0,0);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Scrolling to the end loads the page number chosen by the listener and appends it.
        recyclerView.setOnScrollListener(new RecylerViewEndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadDatas(page);
            }
        });

        adapter = new PersonSubAdapter(getActivity(),tags);
        recyclerView.setAdapter(adapter);

        // Refresh requests startPage, so a successful reply clears tags before the new page is
        // added.
        swiperRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swiperRefreshLayout.setRefreshing(true);
                loadDatas(startPage);
            }
        });
        loadDatas(startPage);
    }

    /**
     * Requests one page of subscribed tags for mAccount; the callback stops the spinner, clears
     * the list only on a successful page-1 reply, then merges any non-empty response.
     */
    private void loadDatas(final int page){
        ServerApiManager.getInstance().personalSubList(page,limit,mAccount.getAid(),
                new HttpManager.IResponseListener<List<Tag>>() {
                    @Override
                    public void onResult(List<Tag> response, YesError e) {
                        swiperRefreshLayout.setRefreshing(false);
                        if(e == null){
                            if(page == 1){
                                tags.clear();
                            }
                        }
                        if(response != null && response.size()>0){
                            tags.addAll(response);
                            // The whole list is re-sorted after each append, so a later page's
                            // tags may land among earlier ones rather than after them.
                            removeDuplicateElements(tags);
                            Collections.sort(tags,comparator);
                        }
                        adapter.notifyDataSetChanged();
                        toggleEmptyView();
                    }
                });
    }

    /**
     * Hides the empty container whenever tags has entries, including ones marked unsubscribed.
     */
    private void toggleEmptyView(){
        if(tags.size()>0) {
            personEmptyRl.setVisibility(View.GONE);
        }else{
            personEmptyRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reflects subscription changes broadcast for the logged-in user and reports the count change
     * to the person-center page; it exists only on that user's own page.
     */
    public class UpdateMeTagsReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Tag tag = (Tag) intent.getSerializableExtra(Tag.KEY_TAG);
            ReceiverOperation operation = ReceiverCenter.parseOperation(intent);
            if(tag != null){
                int num = 0;
                //删除订阅标签时不从列表中移除，只标记为未订阅
                if(operation == ReceiverOperation.DELETE){
                    for(Tag t:tags){
                        if(TextUtils.equals(t.getId(), tag.getId())){
                            t.setSub(false);
                            break;
                        }
                    }
                    // num is -1 even when no listed tag matches the id.
                    num = -1;
                }else if(operation == ReceiverOperation.ADD){
                    // flag records whether the tag is new: a known id is marked subscribed in
                    // place, an unknown one appended at the end, and either way the count rises by
                    // 1. Adding an id already listed as unsubscribed flips it back without a
                    // duplicate row.
                    boolean flag = true;
                    for(Tag t:tags){
                        if(TextUtils.equals(t.getId(), tag.getId())){
                            flag = false;
                            t.setSub(true);
                            break;
                        }
                    }
                    if(flag){
                        tags.add(tag);
                    }
                    num =1;
                }

                // Other operations leave num at 0, which is still broadcast.
                ReceiverCenter.sendBroadCast(getActivity(), ReceiverAction.RECEIVER_ACTION_PERSON_CENTER_PAGE,
                        ReceiverOperation.UPDATE_SUB_COUNT,"key_number",num);
                adapter.notifyDataSetChanged();
                toggleEmptyView();
            }
        }
    }
}
