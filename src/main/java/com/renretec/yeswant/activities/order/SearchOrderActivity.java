/*
 * Shows a search box for order numbers above a tag cloud of past searches, and opens the matching
 * order list screen. onCreate binds the views, registers for finish events and builds the
 * preferences key from the account id and from whether the screen was opened for the user's own
 * purchases. onResume reloads the history under that key and refills the cloud. Typing a query or
 * tapping a history tag needs at least six characters, saves the history with that entry first,
 * and hands the number to jumpToOrderList, which picks its target screen by the same flag and
 * account type as the key.
 */
package com.renretec.yeswant.activities.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.TagCloudView;
import com.renretec.yeswant.views.post.CategoryLabelLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchOrderActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.search_content)
    EditText searchContent;
    @InjectView(R.id.cancel_btn)
    TextView cancelBtn;
    @InjectView(R.id.tag_cloud_view)
    CategoryLabelLinearLayout.InnerTagCloudView tagCloudView;
    List<Tag> tags = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shops);
        // Injection must run before any injected field, such as cancelBtn or searchContent, is
        // used below.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        cancelBtn.setOnClickListener(this);
        account = AccountManager.getInstance().getAccount();

        String aid = account.getAid();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras the flag keeps its default of false, which selects the selling-side
            // key and result screens.
            isMyBuy = bundle.getBoolean("is_my_buy_key");
        }
        // search history is kept per account and per order role
        if (isMyBuy) {
            // Example: aid 42 gives SearchOrder42_buy here, and a buyer on the selling side gets
            // SearchOrder42_buyer_sell.
            sharePrefKey = sharePrefKey + aid + "_buy";
        } else {
            if (account.getAtype().equals("buyer")) {
                sharePrefKey = sharePrefKey + aid + "_buyer_sell";
            } else if (account.getAtype().equals("supplier")) {
                sharePrefKey = sharePrefKey + aid + "_supplier_sell";
            }
        }

        searchContent.setHint("搜索订单编号（至少输入6位）");
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for the keyboard send action or a hardware Enter key; event is null for
                // plain editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Tag tag = new Tag();
                    tag.setId(v.getText().toString().trim());
                    tag.setName(v.getText().toString().trim());
                    // contains relies on Tag.equals, so a number already in the list is neither
                    // added again nor moved to the front.
                    if (!tags.contains(tag)) {
                        tags.add(0, tag);
                    }
                    // Clears extra on every entry before serialising, so extra is not written into
                    // the saved JSON.
                    for (Tag tag1 : tags) {
                        tag1.setExtra(null);
                    }
                    // A short entry is already in the in-memory list at this point, but returning
                    // here skips the save, so it is written only if a later valid search saves the
                    // list. Returning true consumes the action.
                    if (tag.getName().length()<6){
                        ToastUtil.show(SearchOrderActivity.this,"所输订单号不得少于6位");
                        return  true;
                    }
                    SharePFUtil.put("SearchOrder", sharePrefKey, JSONArray.toJSONString(tags));
                    jumpToOrderList(tag.getName());
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Field initialisers run at construction, before onCreate appends the account suffix, so this
     * starts as the bare prefix.
     */
    private String sharePrefKey = "SearchOrder";
    Account account;
    private boolean isMyBuy = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so history saved by searches and taps shows when the user
        // comes back to this screen.
        String tagsJson = (String) SharePFUtil.get("SearchOrder", sharePrefKey, "");
        if (!TextUtils.isEmpty(tagsJson)) {
            tags = JSON.parseArray(tagsJson, Tag.class);
        }
        // Items are cleared first because onResume runs each time the screen returns, and
        // re-adding without clearing would duplicate them.
        tagCloudView.getItem().clear();
        tagCloudView.setGravity(Gravity.LEFT);
        tagCloudView.setTagTopMergin(DensityUtils.dip2px(this, 5));
        tagCloudView.setTagLeftMergin(DensityUtils.dip2px(this, 5));
        // Padding is 12dp left and top and 14dp right and bottom, converted to pixels for the
        // device density.
        tagCloudView.setPadding(DensityUtils.dip2px(this, 12), DensityUtils.dip2px(this, 12), DensityUtils.dip2px(this, 14), DensityUtils.dip2px(this, 14));
        if (!ListUtil.isEmpty(tags)) {
            for (Tag tag : tags) {
                // The Tag itself is passed as the item object, which the click listener casts back
                // to Tag.
                tagCloudView.addItem(tag.getId(), tag.getName(), tag);
            }
        }

        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(Object obj, String id, String label) {
                if (((Tag)obj).getName().length() < 6) {
                    ToastUtil.show(SearchOrderActivity.this,"所输订单号不得少于6位");
                }else{
                    // Works on the persisted history rather than the tags field.
                    List<Tag> tags = new ArrayList<>();
                    String tagsJson = (String) SharePFUtil.get("SearchOrder", sharePrefKey, "");
                    if (!TextUtils.isEmpty(tagsJson)) {
                        tags = JSON.parseArray(tagsJson, Tag.class);
                    }

                    Tag t = null;
                    // Finds the stored entry with the clicked id and clears extra on each one. The
                    // clicked tag is then removed by Tag.equals and that entry is reinserted at
                    // the front. Example: stored A, B, C and a tap on C gives C, A, B.
                    for (Tag tag1 : tags) {
                        if (tag1.getId().equals(((Tag)obj).getId())) {
                            t = tag1;
                        }
                        tag1.setExtra(null);
                    }
                    tags.remove(obj);
                    tags.add(0, t);
                    SharePFUtil.put("SearchOrder", sharePrefKey, JSONArray.toJSONString(tags));
                    jumpToOrderList(((Tag)obj).getName());
                }
            }
        });
    }
    /**
     * Chooses the result screen by the same flag and account type used for the history key, and
     * passes the number in the order_bn extra.
     */
    private void jumpToOrderList(String order_bn){
        Intent intent = new Intent();
        if (isMyBuy){
            intent.setClass(this, SearchBuyOrderListActivity.class);
        }else{
            if (account.getAtype().equals("buyer")) {
                intent.setClass(this, SearchBuyerSellOrderListActivity.class);
            }else if (account.getAtype().equals("supplier")) {
                intent.setClass(this, SearchSupplierSellOrderListActivity.class);
            }
        }
        intent.putExtra("order_bn",order_bn);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
        }
    }

    /**
     * greenrobot EventBus delivers events to methods named onEventMainThread on the main thread. A
     * FINISH action closes this screen, and other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
