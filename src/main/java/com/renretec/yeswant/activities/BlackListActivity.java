/*
 * Lists blacklisted accounts and lets each be removed after a confirmation dialog. onCreate sets
 * the ChatDoHelper callbacks and asks it for the list; showBlackList then copies the result into
 * blackList and hands it to the adapter. A remove click stores the account in pendingAccount and
 * opens the confirmation dialog. Confirming asks the helper to remove that aid, and onBlackDeleted
 * then fetches the whole list again. A FINISH event from the bus closes the screen.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.presenters.ChatDoHelper;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.adapters.BlackListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity implements ChatDoHelper.DelBlackInterface, ChatDoHelper.GetBlackListInterface {

    @InjectView(R.id.lv_black) ListView mBlackListView;
    @InjectView(R.id.title_text) TextView mTitleTv;

    BlackListAdapter adapter;
    CommonDialog confirmDialog;
    ChatDoHelper chatHelper;
    // account the reused confirm dialog currently applies to
    Account pendingAccount;

    ArrayList<Account> blackList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        chatHelper = new ChatDoHelper();
        chatHelper.setGetBlackListCallback(this);
        chatHelper.setDelBlackCallback(this);
        chatHelper.fetchBlackList();
        adapter = new BlackListAdapter(this);
        adapter.setOnRemoveClickListener(new BlackListAdapter.OnClickListener() {
            @Override
            public void onRemoveClick(View view, Account account) {
                confirmDelete(account);
            }
        });
        ViewGroup head = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.black_list_header, mBlackListView,false);
        // Added before setAdapter, and it takes list position 0, so account rows start at position
        // 1.
        mBlackListView.addHeaderView(head);
        mBlackListView.setAdapter(adapter);
        mTitleTv.setText("黑名单");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showBlackList(ArrayList<Account> data) {
        // Clearing first means that null or empty data shows an empty list rather than stale
        // entries.
        blackList.clear();
        if(!ListUtil.isEmpty(data)){
            blackList.addAll(data);
        }
        adapter.setAccounts(blackList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBlackDeleted() {
        // Refetches the whole list after a delete instead of removing the row locally, so the
        // display follows the helper's data.
        chatHelper.fetchBlackList();
    }

    private void confirmDelete(final Account account){
        // The dialog is built once, and its listener reads pendingAccount at click time. So each
        // confirmation acts on the most recently clicked account, not the one current when the
        // dialog was first created.
        pendingAccount = account;
        if(confirmDialog == null){
            confirmDialog = new CommonDialog(this, new CommonDialog.OnClickListener() {
                @Override
                public void onButtonClick(View button, int which) {
                    // Only which == 1 triggers removal; any other value does nothing here.
                    if (which == 1) {
                        String aid = pendingAccount.getAid();
                        chatHelper.removeFromBlackList(aid);
                    }
                }
            });
        }
        confirmDialog.showTwoButtons(getString(R.string.black_dialog_sure),getString(R.string.cancel ),
                getString(R.string.confirm));
    }

    @OnClick(R.id.back_btn)
    public void onClickBack(){
        finish();
    }

    /**
     * Only the FINISH action closes the screen; other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event){
        if(event.getAction() == ActivityFinishEvent.Action.FINISH){
            finish();
        }
    }


}
