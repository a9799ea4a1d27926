/*
 * Lets the user pick brands as tags. Brands passed in through the intent seed both the tag cloud
 * and a list, and a floating search bar queries the server as its text changes to fill a
 * suggestion list. Tapping a list row adds that tag to the cloud unless its name is blank or
 * already present. Finishing saves the cloud's tags locally as brand-type records for the current
 * user, rebuilds the brands list from them and posts events on the default EventBus before
 * closing. Every click handler passes through a shared 500 ms lock, and the activity stays
 * registered on the bus from onCreate to onDestroy so another screen can close it.
 */
package com.renretec.yeswant.activities.mystyle;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.AddBrandEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.RefreshEvent;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.SetList;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.mystyle.MyStyleAddBrandAdapter;
import com.renretec.yeswant.views.adapters.post.HistoryAndHotTagsAdapter;
import com.renretec.yeswant.views.post.PostTagCloudView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddBrandActivity extends BaseActivity {

    @InjectView(R.id.tag_cloud_view)
    PostTagCloudView tagCloudView;

    @InjectView(R.id.history_hot_tags_rv)
    RecyclerView historyHotTagsRV;

    @InjectView(R.id.complete_add_tags)
    TextView completeAddTagsView;

    /**
     * Only consulted in completeAddTags; while null, the selected tags are handed to no listener.
     */
    OnTagsSelectedListener tagsSelectedListener;

    @InjectView(R.id.floating_layer)
    View floatingLayer;

    @InjectView(R.id.search_bar)
    View searchBar;

    @InjectView(R.id.floating_search_bar_edittext)
    EditText floatingSearchBarET;

    @InjectView(R.id.suggest_tags_rv)
    RecyclerView suggestTagsRV;

    /**
     * Passed to the suggestion adapter and only ever cleared and refilled, never reassigned, so
     * positions reported by the adapter index into it.
     */
    List<Tag> suggestTags = new ArrayList<>();

    /**
     * Holds the same tags in the same order as the list given to the history adapter, so a clicked
     * row's position can be looked up here.
     */
    List<Tag> historyTags = new ArrayList<>();

    HistoryAndHotTagsAdapter historyAdapter;
    MyStyleAddBrandAdapter suggestAdapter;

    StringRequest searchRequest;

    /**
     * Brands from the intent extra KEY_BRAND; completeAddTags clears this same list and refills it
     * from the cloud's tags.
     */
    List<Brand> brands;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity no longer receives
        // ActivityFinishEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.inject, which requires every bound id to be
        // present.
        setContentView(R.layout.fragment_add_tags);
        dbHelper = new DbHelper<>();

        ButterKnife.inject(this);

        EventBus.getDefault().register(this);

        // When the current account has no id, saved tag records use the user id "visitor".
        userId = AccountManager.getInstance().getCurrentUser().getAid();
        if(userId == null){
            userId = "visitor";
        }
        List<Tag> hotTags = new ArrayList<>();
        brands = (List<Brand>)getIntent().getSerializableExtra("KEY_BRAND");
        // Brands with an empty id or the id "0" are skipped, so they appear neither in the cloud
        // nor in the list; for example, ids "12", "0" and "" yield one tag.
        for(Brand brand : brands){
            if(!TextUtils.isEmpty(brand.getId()) && !brand.getId().equals("0")){
                Tag tag = new Tag();
                tag.setId(brand.getId());
                tag.setName(brand.getName());
                hotTags.add(tag);
            }
        }

        historyTags.addAll(hotTags);

        LinearLayoutManager historyAndHotManager = new LinearLayoutManager(this);
        historyHotTagsRV.setLayoutManager(historyAndHotManager);
        historyHotTagsRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 1-pixel gap under each row.
                outRect.set(0, 0, 0, 1);
            }
        });
        historyAdapter = new HistoryAndHotTagsAdapter(this,hotTags);
        historyAdapter.setOnItemClickListener(new HistoryAndHotTagsAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int pos) {
                // Reads historyTags rather than hotTags; both were filled with the same tags
                // above, so the adapter's position matches.
                Tag tag = historyTags.get(pos);
                addTag(tag);
            }
        });
        historyHotTagsRV.setAdapter(historyAdapter);
        completeAddTagsView.setBackgroundColor(getResources().getColor(R.color.yes_theme_green2));
        tagCloudView.setOnTagClickListener(new PostTagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                // Tapping a tag in the cloud removes it by position.
                tagCloudView.removeTag(position);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        suggestTagsRV.setLayoutManager(linearLayoutManager);
        suggestTagsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls (positive dy) hide the keyboard.
                if (dy > 0) {
                    // Scrolling down
                    KeyBoardUtils.hideKeyboard(floatingSearchBarET, AddBrandActivity.this);
                }
            }
        });

        suggestAdapter = new MyStyleAddBrandAdapter(this,suggestTags);
        suggestAdapter.setItemClickListener(new MyStyleAddBrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Tag tag = suggestTags.get(pos);
                addTag(tag);
            }
        });
        suggestTagsRV.setAdapter(suggestAdapter);

        // The cloud starts with the same brands as the list, so tapping one of them in the list is
        // reported as a duplicate until it is removed from the cloud.
        tagCloudView.addTags(hotTags);
        //默认隐藏suggestTagsRV
        suggestAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                // Visibility follows the item count only when the adapter reports a full change,
                // which the notifyDataSetChanged calls in the search listener trigger.
                if (suggestAdapter.getItemCount() == 0) {
                    suggestTagsRV.setVisibility(View.GONE);
                } else {
                    suggestTagsRV.setVisibility(View.VISIBLE);
                }
            }
        });

        // 设置搜索监听
        floatingSearchBarET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Cancelling the previous request keeps an older query's response from replacing
                // the suggestions for the current text.
                if (searchRequest != null) {
                    searchRequest.cancel();
                }

                String s = "";
                if (charSequence != null) {
                    s = charSequence.toString().trim();
                }

                // Whitespace-only text such as "   " trims to empty, so it clears the suggestions
                // without sending a request.
                if (TextUtils.isEmpty(s)) {
                    suggestTags.clear();
                    suggestAdapter.notifyDataSetChanged();
                } else {
                    searchRequest = ServerApiManager.getInstance().searchBrands(s,"",new HttpManager.IResponseListener<List<Brand>>() {
                        @Override
                        public void onResult(List<Brand> data, YesError error) {
                            // On error the previous suggestions are left unchanged.
                            if (error == null) {
                                if (!ListUtil.isEmpty(data)) {
                                    suggestTags.clear();
                                    List<Tag> tags = new ArrayList<>();
                                    for(Brand brand : data){
                                        // Brands with id "0" are dropped here too; if every result
                                        // has id "0", the list ends up empty and the observer
                                        // hides it.
                                        if(!brand.getId().equals("0")){
                                            Tag tag = new Tag();
                                            tag.setId(brand.getId());
                                            tag.setName(brand.getName());
                                            tags.add(tag);
                                        }
                                    }
                                    suggestTags.addAll(tags);
                                } else {
                                    // With no results, the single suggestion is a tag named after
                                    // the current text of the search field, with no id set.
                                    Tag tag = new Tag();
                                    tag.setName(floatingSearchBarET.getText().toString().trim());
                                    suggestTags.clear();
                                    suggestTags.add(tag);
                                }
                                suggestAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Rejects names that are null, empty or whitespace-only, and names equal to one already in the
     * cloud, showing a toast in either case; otherwise it appends the tag to the cloud.
     */
    private void addTag(Tag tag){
        List<Tag> existedTags = tagCloudView.getTags();

        // 如果tag不为空，则加入tagCloudView，否则弹出"标签不能为空"的提示
        String name = tag.getName();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim())) {
            // 已经有的话就不再添加
            for (int i = 0; i < existedTags.size(); i++) {
                // The comparison is exact and uses untrimmed names, so " abc" and "abc" count as
                // different tags, as do "abc" and "ABC".
                if (existedTags.get(i).getName().equals(tag.getName())) {
                    ToastUtil.show(AddBrandActivity.this, AddBrandActivity.this.getString(R.string.limit_duplicated_tag) );
                    return;
                }
            }
            tagCloudView.addTag(tag);

        } else {
            ToastUtil.show(AddBrandActivity.this, getString(R.string.post_page_tag_cannot_be_null));
        }
    }

    @Override
    public void onBackPressed() {

        // Back only hides the floating search layer when that layer is showing.
        if(this.floatingLayer.isShown()){

            hideFloatingLayer();

        }
    }

    void showFloatingLayer(){
        floatingLayer.setVisibility(View.VISIBLE);
        // Focus is requested before the keyboard is shown so that the keyboard targets the search
        // field.
        floatingSearchBarET.requestFocus();
        KeyBoardUtils.showKeyboard(floatingSearchBarET,AddBrandActivity.this);
    }

    void hideFloatingLayer(){
        KeyBoardUtils.hideKeyboard(floatingSearchBarET,this);
        floatingLayer.setVisibility(View.GONE);
        // Clearing the text fires onTextChanged with empty text, which also clears the suggestion
        // list and cancels any pending search.
        floatingSearchBarET.setText("");
    }

    @OnClick(R.id.floating_search_bar_cancel)
    public void onFloatingSearchBarCancelClick(View view) {
        if(isClickAllowed()){
            hideFloatingLayer();
        }
    }

    @OnClick(R.id.floating_layer)
    public void onFloatingLayerClick(View view) {
        if(isClickAllowed()){
            // Tapping the layer outside its controls only dismisses the keyboard.
            KeyBoardUtils.hideKeyboard(floatingSearchBarET, this);
        }
    }

    @OnClick(R.id.suggest_tags_rv)
    public void onSuggestTagsRecyclerViewClick(View view) {
        if(isClickAllowed()){
            KeyBoardUtils.hideKeyboard(floatingSearchBarET, this);
        }
    }

    @OnClick(R.id.search_bar)
    public void onSearchBarClick(View view) {
        if(isClickAllowed()){
            showFloatingLayer();
        }
    }

    @OnClick(R.id.cancel_add_tags)
    public void cancelAddTag(View view) {
        if(isClickAllowed()){
            finish();
        }
    }

    private DbHelper<TagInfo, Integer> dbHelper;
    private String userId;
    /**
     * Copies each cloud tag, in cloud order, into brands and into a TagInfo of type "B" for the
     * user. The AddBrandEvent is posted even when no tags remain, so receivers then get an empty
     * brands list.
     */
    @OnClick(R.id.complete_add_tags)
    public void completeAddTags(View view) {
        if (isClickAllowed()) {
            if (tagsSelectedListener != null) {
                MobclickAgent.onEvent(AddBrandActivity.this, "PUBLIST_TAG_FINISH");
                tagsSelectedListener.onTagsSelected(tagCloudView.getTags());
            }
            // brands is rebuilt from scratch, so brands removed from the cloud drop out and newly
            // added ones are appended.
            brands.clear();
            List<com.renretec.yeswant.models.Tag> tags = tagCloudView.getTags();
            final List<TagInfo> tagInfoList = new SetList<TagInfo>();
            for (com.renretec.yeswant.models.Tag tag : tags){
                Brand brand = new Brand();
                brand.setId(tag.getId());
                brand.setName(tag.getName());
                brands.add(brand);
                TagInfo tagInfo = new TagInfo();
                tagInfo.setId(tag.getId());
                tagInfo.setName(tag.getName());
                tagInfo.setType("B");
                tagInfo.setUserId(userId);
                tagInfoList.add(tagInfo);
            }
            if(tagInfoList.size() > 0){
                // Storage and the channel refresh event happen only when at least one tag was
                // selected.
                dbHelper.createOrUpdateAll(tagInfoList);
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.REFRESH_CUSTOM_CHANNEL));
            }
            AddBrandEvent event = new AddBrandEvent(AddBrandEvent.Action.BRAND);
            event.setBrands(brands);
            EventBus.getDefault().post(event);
            finish();
        }
    }

    public interface OnTagsSelectedListener {
        void onTagsSelected(List<com.renretec.yeswant.models.Tag> tags);
    }

    Handler handler7 = new Handler();
    /**
     * This single lock is shared by all handlers, so a click on any view also blocks clicks on
     * every other view for the next 500 ms.
     */
    boolean clickLocked = false;

    // Debounces clicks: allows at most one click every 500 ms
    boolean isClickAllowed(){

        if(clickLocked){
            return false;
        }
        else{
            clickLocked = true;
            // The unlock runs later through the handler. For example, with clicks at 0 ms, 300 ms
            // and 600 ms, the first returns true, the second false and the third true.
            handler7.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            },500);
            return true;
        }
    }
    /**
     * EventBus calls this on the main thread for each posted ActivityFinishEvent; only the FINISH
     * action closes this screen.
     */
    public void onEventMainThread(ActivityFinishEvent e) {
        if (e.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
