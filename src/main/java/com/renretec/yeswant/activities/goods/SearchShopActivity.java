/*
 * Lets the user type a shop search and keeps a history of past terms as tags. Each search or tag
 * tap saves the history as a JSON array of Tag objects through SharePFUtil under "SearchShop",
 * then opens SearchShopListActivity with the term under "name". onResume reads that history back
 * and rebuilds the tag cloud, so terms saved earlier appear each time the screen is shown.
 */
package com.renretec.yeswant.activities.goods;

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
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.views.TagCloudView;
import com.renretec.yeswant.views.post.CategoryLabelLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchShopActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.search_content)
    EditText searchContent;
    @InjectView(R.id.cancel_btn)
    TextView cancelBtn;
    @InjectView(R.id.tag_cloud_view)
    CategoryLabelLinearLayout.InnerTagCloudView tagCloudView;

    /**
     * In-memory history, newest first. The search action adds to it, and onResume replaces it from
     * storage whenever stored text exists.
     */
    List<Tag> tagList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shops);
        ButterKnife.inject(this);
        // Registered so the ActivityFinishEvent handler can close this screen; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        cancelBtn.setOnClickListener(this);
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // The keyboard's search key arrives as IME_ACTION_SEARCH, while a hardware Enter
                // arrives with a KeyEvent. keyEvent can be null for plain editor actions, hence
                // the check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Id and name are both the trimmed text. contains depends on Tag equality, and
                    // a new term goes to the front so the most recent search is listed first.
                    Tag newTag = new Tag();
                    newTag.setId(view.getText().toString().trim());
                    newTag.setName(view.getText().toString().trim());
                    if (!tagList.contains(newTag)) {
                        tagList.add(0, newTag);
                    }
                    // extra is cleared on every tag before saving so it is not written into the
                    // stored JSON.
                    for (Tag tag : tagList) {
                        tag.setExtra(null);
                    }
                    SharePFUtil.put("SearchShop", "SearchShop", JSONArray.toJSONString(tagList));
                    Intent intent = new Intent(SearchShopActivity.this, SearchShopListActivity.class);
                    intent.putExtra("name", view.getText().toString().trim());
                    startActivity(intent);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empty stored text leaves the current tagList untouched rather than clearing it.
        String tabJson = (String) SharePFUtil.get("SearchShop", "SearchShop", "");
        if (!TextUtils.isEmpty(tabJson)) {
            tagList = JSON.parseArray(tabJson, Tag.class);
        }
        // Clearing before re-adding keeps repeated resumes from listing each tag twice. Spacing
        // and padding are converted from dp to pixels.
        tagCloudView.getItem().clear();
        tagCloudView.setGravity(Gravity.LEFT);
        tagCloudView.setTagTopMergin(DensityUtils.dip2px(this, 5));
        tagCloudView.setTagLeftMergin(DensityUtils.dip2px(this, 5));
        tagCloudView.setPadding(DensityUtils.dip2px(this, 12), DensityUtils.dip2px(this, 12),
                DensityUtils.dip2px(this, 14), DensityUtils.dip2px(this, 14));
        if (!ListUtil.isEmpty(tagList)) {
            for (Tag tag : tagList) {
                tagCloudView.addItem(tag.getId(), tag.getName(), tag);
            }
        }
        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(Object data, String id, String name) {
                // Reads the stored history fresh instead of using tagList and finds the stored
                // entry with the clicked id. It then drops the clicked tag and puts that entry
                // first, so the tapped term moves to the front before the history is saved again.
                final Tag item = (Tag) data;
                List<Tag> tabs = new ArrayList<Tag>();
                String tabJson = (String) SharePFUtil.get("SearchShop", "SearchShop", "");
                if (!TextUtils.isEmpty(tabJson)) {
                    tabs = JSON.parseArray(tabJson, Tag.class);
                }
                Tag tab = null;
                for (Tag t : tabs) {
                    if (t.getId().equals(item.getId())) {
                        tab = t;
                    }
                    t.setExtra(null);
                }
                tabs.remove(item);
                tabs.add(0, tab);
                SharePFUtil.put("SearchShop", "SearchShop", JSONArray.toJSONString(tabs));

                Intent intent = new Intent(SearchShopActivity.this, SearchShopListActivity.class);
                intent.putExtra("name", item.getName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        switch (viewId) {
            case R.id.cancel_btn:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Same finish hook as the goods list, so one FINISH event closes both screens while both are
     * registered.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            this.finish();
        }
    }

}
