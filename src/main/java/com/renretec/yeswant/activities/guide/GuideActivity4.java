/*
 * Fourth guide screen: it builds a request body from the audience names and the ids of the chosen
 * style and element tags, then fetches suggested accounts with it and lists them through
 * Guide4Adapter. Each returned account starts marked as followed. Next gathers the aids of the
 * accounts still marked, adds them to the same request object under "follows" and passes its text
 * to GuideActivity5, or shows a toast if none remain.
 */
package com.renretec.yeswant.activities.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.GuideEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.guide.Guide4Adapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity4 extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.next_btn)
    TextView nextBtn;
    Guide4Adapter accountAdapter;
    String json = "";
    /**
     * This is built in loadAccounts during onCreate and reused by onClick, which adds the follows
     * list to it.
     */
    JSONObject requestJson;
    public String attrs = "";
    public List<TagGroup> styleGroups;
    public List<TagGroup> elementGroups;
    @InjectView(R.id.listview)
    ListView listView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GuideEvent event) {
        if (event.getAction() == GuideEvent.Action.FINASH) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide4);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        accountAdapter = new Guide4Adapter(this);

        this.elementGroups = (List<TagGroup>) getIntent().getSerializableExtra("elements");
        this.styleGroups = (List<TagGroup>) getIntent().getSerializableExtra("styles");
        this.attrs = getIntent().getStringExtra("lattrs");
        listView.setAdapter(accountAdapter);
        loadAccounts();
    }

    private void loadAccounts() {
        requestJson = new JSONObject();
        // The string is split into a list, so "WOMEN_KIDS" gives ["WOMEN", "KIDS"]. From here on,
        // the local list's name shadows the attrs field.
        String[] strings = attrs.split("_");
        List<String> attrs = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            attrs.add(strings[i]);
        }
        requestJson.put("lattrs", attrs);
        List<String> styleTags = new ArrayList<>();
        // Only tags whose status is true add their ids, and both group lists must be non-null
        // here.
        for (TagGroup tagGroup : this.styleGroups) {
            for (Tag tag : tagGroup.getTags()) {
                if (tag.isStatus()) {
                    styleTags.add(tag.getId());
                }
            }
        }
        requestJson.put("styles", styleTags);
        List<String> elementTags = new ArrayList<>();
        for (TagGroup tagGroup : this.elementGroups) {
            for (Tag tag : tagGroup.getTags()) {
                if (tag.isStatus()) {
                    elementTags.add(tag.getId());
                }
            }
        }
        requestJson.put("elements", elementTags);
        // At this point the body holds the keys lattrs, styles and elements, each a list of
        // strings.
        json = requestJson.toString();
        addRequest(ServerApiManager.getInstance().fetchGuideAccounts(json, new HttpManager.IResponseListener<List<Account>>() {
            @Override
            public void onResult(List<Account> accounts, YesError error) {
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(GuideActivity4.this, error.getErrorText());
                } else {
                    // Each suggested account is set to follow value 1, so the list starts fully
                    // selected.
                    for (Account account : accounts) {
                        account.setFollow(1);
                    }
                    accountAdapter.setAccounts(accounts);
                    accountAdapter.notifyDataSetChanged();
                }
            }
        }), 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.next_btn:
                int followCount = 0;
                List<Account> accounts = accountAdapter.getAccounts();
                List<String> follows = new ArrayList<>();
                for (Account account : accounts) {
                    // Only accounts whose follow value is exactly 1 count as chosen.
                    if (account.getFollow() == 1) {
                        followCount++;
                        follows.add(account.getAid());
                    }
                }
                // put replaces any earlier follows list, so pressing next again sends only the
                // current choice.
                requestJson.put("follows", follows);
                json = requestJson.toString();
                // At least one followed account is needed to move on. The json extra then holds
                // the whole request body, follows included.
                if (!ListUtil.isEmpty(follows)) {
                    Intent intent = new Intent(this, GuideActivity5.class);
                    intent.putExtra("json", json);
                    startActivity(intent);
                } else {
                    ToastUtil.show(this, "至少得选一个才行啊");
                }
                break;
        }
    }
}
