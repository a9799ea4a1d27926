/*
 * Shows a grid of looks for one account, merging locally stored publish records with pages fetched
 * from the server. onCreate picks the account, registers a broadcast receiver and, on the
 * logged-in user's own page, seeds datas and requeues unpublished records. handleView builds the
 * grid, paging and pull-to-refresh around datas and starts the first load. Server replies and
 * broadcasts both edit datas in place, then notify the adapter and toggle the empty view.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.renretec.yeswant.Manifest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecylerViewEndlessScrollListener;
import com.renretec.yeswant.common.queue.PublishLookTask;
import com.renretec.yeswant.common.queue.YesQueue;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.PublishLook;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.home.persen.PersonLookItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonLookFragment extends PersonCenterBaseFragment {

    PersonLookItemAdapter adapter;
    /**
     * Held per instance, so each page keeps its own list; entries added in onCreate belong only to
     * this instance.
     */
    List<Look> datas = new ArrayList<>();

    int startPage = 1;
    int limit = 10;

    UpdateMeLooksReceiver updateMeLooksReceiver;
    GridLayoutManager manager;

    /**
     * The account whose looks are shown; comparing it with the logged-in account decides whether
     * local records and broadcast edits apply.
     */
    Account mAccount;

    @InjectView(R.id.person_empty_tl)
    View personEmptyRl;
    @InjectView(R.id.person_empty_tv)
    TextView personEmptyTv;
    @InjectView(R.id.person_empty_icon)
    ImageView personEmptyImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateMeLooksReceiver = new UpdateMeLooksReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReceiverAction.RECEIVER_ACTION_ME_LOOK.getValue());
        // Only senders holding the given permission are delivered, and the null scheduler runs
        // onReceive on the main thread; it is registered for any account, and onDestroy
        // unregisters it unconditionally.
        getActivity().registerReceiver(updateMeLooksReceiver,intentFilter, Manifest.permission.BROADCAST, null);
        DbHelper<PublishLook, Integer> dbHelper = new DbHelper<>();
        List<PublishLook> pbs = dbHelper.queryAll(PublishLook.class);
        Bundle data = getArguments();
        if(data != null){
            mAccount = (Account) data.getSerializable("KEY_ACCOUNT");
        }
        if(mAccount == null){
            mAccount = AccountManager.getAccount();
        }
        Account tmp = AccountManager.getAccount();
        if(mAccount.getAid().equals(tmp.getAid())){
            for(PublishLook pl: pbs){
                Look look = pl.toLook();
                // Records whose look has publish status 0 are queued for another publish attempt;
                // every record, queued or not, goes into datas so it shows before the server
                // reply.
                if(look.getPublishStatus() == 0){
                    YesQueue.getInstance().add(new PublishLookTask(getActivity(),pl.getTag(),pl.getUserTags(),pl.getStoragePath()));
                }
                datas.add(look);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(updateMeLooksReceiver);
    }

    @Override
    public void handleView(View rootView) {
        super.handleView(rootView);
        // datas may already hold local records from onCreate, so the empty view follows its size
        // instead of being shown outright.
        toggleEmptyView();
        if(mAccount.getAid().equals(AccountManager.getAccount().getAid())){
            personEmptyTv.setText(getString(R.string.person_center_self_look_doc));
        }else{
            personEmptyTv.setText(getString(R.string.person_center_other_look_doc));
        }
        personEmptyImg.setImageResource(R.mipmap.person_center_smile_icon);

        manager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(manager);

        adapter = new PersonLookItemAdapter(getActivity(),datas);
        recyclerView.setAdapter(adapter);
        // The swipe layout gets 10dp left and top margins and each cell a 10dp bottom offset,
        // spacing the three-column grid.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) swiperRefreshLayout.getLayoutParams();
        lp.setMargins(DensityUtils.dp2px(getActivity(), 10f),
                DensityUtils.dp2px(getActivity(), 10f), 0, 0);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0,0,0, DensityUtils.dp2px(getActivity(),10f));
            }
        });

        recyclerView.setOnScrollListener(new RecylerViewEndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadDatas(page);
            }
        });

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
     * Requests one page of looks for mAccount and merges it into datas in the callback; the
     * spinner is stopped whatever the outcome.
     */
    private void loadDatas(final int page){
        ServerApiManager.getInstance().personalWantOrLookList(page,limit,true,mAccount.getAid(),
                new HttpManager.IResponseListener<List<Look>>() {
                    @Override
                    public void onResult(List<Look> response, YesError e) {
                        swiperRefreshLayout.setRefreshing(false);
                        if(e == null){
                            // Only a successful page-1 reply resets the list, and it drops just
                            // entries with a non-null id, so entries without one survive
                            // refreshes. The i-- keeps the index on the element that slid into the
                            // freed slot: for [a, b, c] where only c lacks an id, a goes at i=0, i
                            // returns to 0, b goes the same way, and c stays.
                            if(page == 1){
                                for(int i=0;i<datas.size();i++){
                                    Look look = datas.get(i);
                                    if(look.getId() != null){
                                        datas.remove(look);
                                        i--;
                                    }
                                }
                            }
                        }

                        // Appending depends only on the response, not on e. After merging,
                        // duplicates are removed and datas sorted by Look's natural order; the
                        // first look then receives the shown account through setExtra.
                        if(response != null && response.size()>0){
                            datas.addAll(response);
                            removeDuplicateElements(datas);

                            Collections.sort(datas);
                            Look temp = datas.get(0);
                            temp.setExtra(mAccount);
                        }
                        adapter.notifyDataSetChanged();
                        toggleEmptyView();
                    }
                });
    }

    private void toggleEmptyView(){
        if(datas.size()>0) {
            personEmptyRl.setVisibility(View.GONE);
        }else{
            personEmptyRl.setVisibility(View.VISIBLE);
        }
    }

    public class UpdateMeLooksReceiver extends BroadcastReceiver{

        public static final String UPDATE_ME_LOOK_RECEIVER_ACTION = "UPDATE_ME_LOOK_RECEIVER_ACTION";


        @Override
        public void onReceive(Context context, Intent intent) {
            ReceiverOperation op = ReceiverCenter.parseOperation(intent);
            Look look = (Look) intent.getSerializableExtra("key_look");
            // Edits apply only when a look is attached and the page belongs to the logged-in user.
            if(look != null && mAccount.getAid().equals(AccountManager.getAccount().getAid())) {
                int num = 0;
                // DELETE removes the first look with the same id and reports -1, or 0 if none
                // matches; breaking right after remove stops the for-each iterator from advancing
                // over the changed list.
                if(op == ReceiverOperation.DELETE){
                    for(Look l: datas){
                        if(TextUtils.equals(l.getId(), look.getId())){
                            datas.remove(l);
                            num = -1;
                            break;
                        }
                    }
                }else if(op == ReceiverOperation.ADD){
                    datas.add(look);
                    num = 1;
                }else if(op == ReceiverOperation.UPDATE){
                    // UPDATE replaces the look with the same positive publish id at its old index:
                    // a match at index 2 is removed and the update inserted back at 2. With no
                    // match, position stays 0 and the look goes to the front. The count rises by 1
                    // only when the new status is 1.
                    int position = 0;
                    if(look.getPublishStatus() == 1){
                        num = 1;
                    }
                    for(int i=0;i<datas.size();i++){
                        Look l = datas.get(i);
                        if(l.getPublishId() == look.getPublishId() && l.getPublishId() > 0){
                            datas.remove(l);
                            position = i;
                            break;
                        }
                    }
                    datas.add(position,look);
                }
                ReceiverCenter.sendBroadCast(getActivity(), ReceiverAction.RECEIVER_ACTION_PERSON_CENTER_PAGE,
                        ReceiverOperation.UPDATE_LOOK_COUNT,"key_number",num);
                adapter.notifyDataSetChanged();
                toggleEmptyView();
            }
            // LOAD_LOOK reloads page 1 outside the ownership and look check, so it works on any
            // account's page.
            if(op == ReceiverOperation.LOAD_LOOK){
                loadDatas(1);
            }
        }
    }
}
