/*
 * Offers a three-tab search over users, brands and tags, with each tab a list page inside a
 * ViewPager. initView builds the pages and the tab titles in the same order, so position 0 is
 * users, 1 is brands and 2 is tags. Typing in the field or switching tabs runs the search for the
 * visible tab with the current keyword. The three search methods share one pending request and
 * cancel it before starting a new one. Each merges its results into its own list, which that tab's
 * adapter displays.
 */
package com.renretec.yeswant.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.StringRequest;
import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.search.SearchBrandAdapter;
import com.renretec.yeswant.views.adapters.search.SearchTagAdapter;
import com.renretec.yeswant.views.adapters.search.SearchUserAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.search_viewpager) ViewPager searchViewPager;
    @InjectView(R.id.search_content) EditText searchContent;
    @InjectView(R.id.cancel_btn) TextView cancelBtn;
    @InjectView(R.id.search_clear_btn) ImageView searchClearBtn;
    @InjectView(R.id.tab_layout) SlidingTabLayout mTabLayout;
    /**
     * Holds the page views in tab order; the three add methods fill it once, and it is then handed
     * to the pager adapter.
     */
    private List<View> pageViews = new ArrayList<>();
    List<Tag> tags = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Brand> brands = new ArrayList<>();
    SearchTagAdapter tagAdapter;
    SearchUserAdapter userAdapter;
    SearchBrandAdapter brandAdapter;
    /**
     * One decoration instance is shared by all three lists, so it must exist before any page is
     * added.
     */
    RecyclerView.ItemDecoration itemDecoration;
    List<String >tabTitles = new ArrayList<>();
    /**
     * Holds the last text typed into the field. It stays null until the first edit, and a null or
     * empty keyword makes every search method return without sending a request.
     */
    String keyword;
    /**
     * Holds the one outstanding search request, whichever tab issued it; each new search cancels
     * it first.
     */
    StringRequest request;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
    private void initView() {
        cancelBtn.setOnClickListener(this);
        searchClearBtn.setOnClickListener(this);
        // Titles are added in the same user, brand, tag order as the pages, because the pager
        // pairs titles and pages by position.
        tabTitles.add(getString(R.string.user));
        tabTitles.add(getString(R.string.brand));
        tabTitles.add(getString(R.string.tag));
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each item a 2-pixel gap below it and no other inset.
                outRect.set(0, 0, 0, 2);
            }
        };
        // The hint starts with the user tab's text because the pager opens at position 0.
        searchContent.setHint("输入用户昵称");
        addUserPage();
        addBrandPage();
        addTagPage();
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews, tabTitles);
        searchViewPager.setAdapter(adapter);
        searchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 is treated as the tag tab. Switching tabs logs an
                // analytics event, changes the hint and reruns that tab's search with the keyword
                // already typed.
                if (position == 0) {
                    MobclickAgent.onEvent(SearchActivity.this, "SEARCH_USER");
                    searchContent.setHint("输入用户昵称");
                    searchUsers();
                } else if (position == 1){
                    MobclickAgent.onEvent(SearchActivity.this, "SEARCH_BRAND");
                    searchContent.setHint("输入品牌名称");
                    searchBrands();
                } else {
                    MobclickAgent.onEvent(SearchActivity.this, "SEARCH_TAG");
                    searchContent.setHint("输入标签名称");
                    searchTags();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setViewPager(searchViewPager);
        // The watcher is attached last, after every adapter exists, because each edit runs a
        // search that uses them at once.
        searchContent.addTextChangedListener(new MyTextChangedListener());
    }

    public class MyTextChangedListener implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs on every edit, including a setText from code. It records the keyword and searches
         * only the visible tab; for example, typing on tab 1 queries brands while the user and tag
         * lists keep their old results.
         */
        public void afterTextChanged(Editable s) {
            int currentPosition = searchViewPager.getCurrentItem();
            keyword = s.toString();
            if (currentPosition == 0) {
                searchUsers();
            } else if (currentPosition == 1) {
                searchBrands();
            } else {
                searchTags();
            }
        }
    }

    /**
     * Inflates the shared list layout, hides its top button bar and binds the user list; the three
     * add methods differ only in their adapter and backing list.
     */
    private void addUserPage() {
        View view1 = LayoutInflater.from(this).inflate(R.layout.common_recycler_view, null);
        LinearLayout topBtnLayout = (LinearLayout) view1.findViewById(R.id.top_btn_layout);
        topBtnLayout.setVisibility(View.GONE);
        RecyclerView recyclerView1 = (RecyclerView) view1.findViewById(R.id.recycler_view);
        recyclerView1.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(SearchActivity.this);
        recyclerView1.setLayoutManager(layoutManager1);
        userAdapter = new SearchUserAdapter(SearchActivity.this, accounts);
        recyclerView1.addItemDecoration(itemDecoration);
        recyclerView1.setAdapter(userAdapter);
        // Adding to pageViews here fixes this page's position, so the call order in initView
        // decides the tab index.
        pageViews.add(view1);
    }

    private void addBrandPage() {
        View view1 = LayoutInflater.from(this).inflate(R.layout.common_recycler_view, null);
        LinearLayout topBtnLayout = (LinearLayout) view1.findViewById(R.id.top_btn_layout);
        topBtnLayout.setVisibility(View.GONE);
        RecyclerView recyclerView1 = (RecyclerView) view1.findViewById(R.id.recycler_view);
        recyclerView1.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(SearchActivity.this);
        recyclerView1.setLayoutManager(layoutManager1);
        brandAdapter = new SearchBrandAdapter(SearchActivity.this, brands);
        recyclerView1.addItemDecoration(itemDecoration);
        recyclerView1.setAdapter(brandAdapter);
        pageViews.add(view1);
    }

    private void addTagPage() {
        View view2 = LayoutInflater.from(this).inflate(R.layout.common_recycler_view, null);
        LinearLayout topBtnLayout = (LinearLayout) view2.findViewById(R.id.top_btn_layout);
        topBtnLayout.setVisibility(View.GONE);
        RecyclerView recyclerView2 = (RecyclerView) view2.findViewById(R.id.recycler_view);
        recyclerView2.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(SearchActivity.this);
        recyclerView2.setLayoutManager(layoutManager2);
        tagAdapter = new SearchTagAdapter(SearchActivity.this, tags);
        recyclerView2.addItemDecoration(itemDecoration);
        recyclerView2.setAdapter(tagAdapter);
        pageViews.add(view2);
    }

    private void searchBrands(){
        if (!TextUtils.isEmpty(keyword)) {
            // Cancels whatever request is pending, from any tab, so only the newest search is left
            // outstanding.
            if (request != null) {
                request.cancel();
            }
            request = ServerApiManager.getInstance().searchBrand(keyword, "", new HttpManager.IResponseListener<List<Brand>>() {
                @Override
                public void onResult(List<Brand> brandList, YesError error) {
                    // Results are always merged as page 1. If the merged list is empty, one
                    // placeholder brand with the no-data name and an empty id is added, so the
                    // list shows that entry instead of nothing.
                    brandAdapter.mergeData(brands, brandList, 1, error);
                    if (brands.size() <= 0) {
                        Brand brand = new Brand();
                        brand.setName(getString(R.string.nodate_brand));
                        brand.setId("");
                        brands.add(brand);
                    }
                    brandAdapter.notifyDataSetChanged();
                    // The list is redrawn either way; isNotFromCache only decides whether the
                    // error text is also shown.
                    if (VolleyYesError.isNotFromCache(error)) {
                        ToastUtil.show(SearchActivity.this, error.getErrorText());
                    }
                }
            });
        }
    }

    private void searchTags(){
        if (!TextUtils.isEmpty(keyword)) {
            if (request != null) {
                request.cancel();
            }
            request = ServerApiManager.getInstance().searchTag(keyword, new HttpManager.IResponseListener<List<Tag>>() {
                @Override
                public void onResult(List<Tag> tagList, YesError error) {
                    // Follows the same merge-and-placeholder rule as brands, using the tag list
                    // and its no-data string.
                    tagAdapter.mergeData(tags, tagList, 1, error);
                    if (tags.size() <= 0) {
                        Tag tag = new Tag();
                        tag.setName(getString(R.string.nodate_tag));
                        tag.setId("");
                        tags.add(tag);
                    }
                    tagAdapter.notifyDataSetChanged();
                    if (VolleyYesError.isNotFromCache(error)) {
                        ToastUtil.show(SearchActivity.this, error.getErrorText());
                    }
                }
            });
        }
    }

    private void searchUsers(){
        if (!TextUtils.isEmpty(keyword)) {
            if (request != null) {
                request.cancel();
            }
            request = ServerApiManager.getInstance().searchUser(keyword, new HttpManager.IResponseListener<List<Account>>() {
                @Override
                public void onResult(List<Account> accountList, YesError error) {
                    // Users follow the same rule; the placeholder account carries the no-data text
                    // as its nickname and an empty aid.
                    userAdapter.mergeData(accounts, accountList, 1, error);
                    if (accounts.size() <= 0) {
                        Account account = new Account();
                        account.setNickname(getString(R.string.nodate_user));
                        account.setAid("");
                        accounts.add(account);
                    }
                    userAdapter.notifyDataSetChanged();
                    if (VolleyYesError.isNotFromCache(error)) {
                        ToastUtil.show(SearchActivity.this, error.getErrorText());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            hideKeyboardAndFinish(searchContent);
        } else if (v.getId() == R.id.search_clear_btn) {
            // setText fires afterTextChanged, which sets keyword to empty. An empty keyword skips
            // searching, so the lists keep their last results until the next edit.
            searchContent.setText("");
            keyword = "";
        }
    }
}
