/*
 * Shows the user's wardrobe as a three-column grid that is fetched page by page from the server
 * and filtered by category. Category choice runs through WardrobeKindFragment, which slides in
 * over the grid when the title is tapped; picking a kind sets catKey, resets page to 1 and
 * reloads. loadWardrobes is the single fetch path, shared by first load, pull-to-refresh, scroll
 * paging, category change and add events, and every path reads the shared page and catKey fields.
 * EventBus events keep the list in step with edits made elsewhere. In publish mode a tapped item
 * is posted back as a result instead of opening its detail screen.
 */
package com.renretec.yeswant.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.ItemEvent;
import com.renretec.yeswant.event.WardrobeEvent;
import com.renretec.yeswant.fragments.WardrobeKindFragment;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Kind;
import com.renretec.yeswant.models.Wardrobe;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.EventUtil;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.MyWardrobeItemAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWardrobeActivity extends BaseActivity {

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recycler_wardrobe)
    RecyclerView mRecyclerView;
    @InjectView(R.id.iv_title_icon)
    ImageView mTitleIcon;
    @InjectView(R.id.rl_nodata)
    ViewGroup mNoDataLayout;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;

    /**
     * Created lazily on the first open and reused afterward; while it is null, item counts come
     * from wardrobes instead.
     */
    WardrobeKindFragment kindFragment;
    MyWardrobeItemAdapter adapter;

    private GridLayoutManager layoutManager;
    RecyclerViewLoadMoreListener loadMoreListener;

    /**
     * Handed to the adapter at construction; the remove and update handlers below edit this list
     * directly and then notify the adapter.
     */
    List<Wardrobe> wardrobes = new ArrayList<>();

    /**
     * Tracks whether the title arrow is currently shown rotated 180 degrees; it starts false,
     * matching the unrotated drawable.
     */
    private boolean titleIconFlipped;
    /**
     * Category key sent with every request; it starts empty and is replaced by the chosen kind's
     * getAllCats value, with null mapped to empty.
     */
    String catKey = "";
    private String allCats = "";
    /**
     * One-based page sent with the next request; refresh and category change reset it to 1, and
     * the scroll listener sets it to the page index it reports.
     */
    int page = 1;

    /**
     * Items already used in the outfit being published; taps on these are refused. It is null when
     * the activity is started without extras.
     */
    private List<Item> blockList;
    private boolean isFromPublish;
    private boolean shouldFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wardrobe);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        // Widens the small title's tap area by 5 dp on two sides and 10 dp on the other two,
        // converted to pixels for this screen.
        EventUtil.expandTouchArea(mTitleTv, DensityUtils.dip2px(this, 5), DensityUtils.dip2px(this, 5),
                DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 10));

        isFromPublish = getIntent().getBooleanExtra("key_is_from_publish", false);
        blockList = (List<Item>) getIntent().getSerializableExtra("key_block_list");
        // Defaults to true, so the plain start overload closes the screen after an item is
        // returned.
        shouldFinish = getIntent().getBooleanExtra("key_is_finish", true);

        adapter = new MyWardrobeItemAdapter(this, wardrobes);
        // The adapter's column count, the GridLayoutManager span and the decoration's column count
        // are all 3 and must stay in step.
        adapter.setColumnCount(3);
        adapter.setOnItemClickListener(new RelatedItemOnClick());

        layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(3,
                DensityUtils.dip2px(this, 1), false));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadWardrobes();
            }
        });

        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int pageIndex, int totalItemsCount) {
                page = pageIndex;
                // Loads more only after something is listed, so an empty first result does not
                // trigger a chain of requests for later pages.
                if (wardrobes.size() > 0) {
                    loadWardrobes();
                }
            }
        };

        mRecyclerView.addOnScrollListener(loadMoreListener);
        mRecyclerView.setAdapter(adapter);

        // First fetch runs with page 1 and an empty catKey, since nothing has changed them yet.
        loadWardrobes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the finished activity receives no more events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.back_btn)
    void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.iv_title_icon, R.id.tv_title})
    void onChangeTitleIcon(View view) {
        int itemCount;
        // Once the kind fragment exists its total item count is used; before that the loaded list
        // size is used. With a count of 0 the tap does nothing.
        if (kindFragment != null) {
            itemCount = kindFragment.getTotalItemCount();
        } else {
            itemCount = wardrobes == null ? 0 : wardrobes.size();
        }
        if (itemCount > 0) {
            mTitleIcon.setVisibility(View.VISIBLE);
            toggleKindFragment(null);
        }
    }

    /**
     * Each call flips the arrow. It always starts from the unrotated drawable, so when
     * titleIconFlipped is false the bitmap is rotated 180 degrees, and when it is true the plain
     * bitmap is restored.
     */
    private void rotateTitleIcon() {
        Drawable drawable = getResources().getDrawable(R.mipmap.wardrobe_icon_turndown);
        Bitmap titleIconBitmap = ((BitmapDrawable) drawable).getBitmap();
        if (titleIconFlipped) {
            titleIconFlipped = false;
        } else {
            titleIconBitmap = ImageTools.rotateBitmap(180, titleIconBitmap);
            titleIconFlipped = true;
        }
        mTitleIcon.setImageBitmap(titleIconBitmap);
    }

    /**
     * Closes the kind list if it is attached, otherwise opens it. A non-null kind is applied only
     * while closing; passing null simply toggles.
     */
    public void toggleKindFragment(Kind kind) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment currentFragment = manager.findFragmentByTag("tag_fragment_kind");
        transaction.setCustomAnimations(
                R.anim.translate_self_alpha_top_in, R.anim.translate_self_alpha_top_out,
                R.anim.translate_self_alpha_top_in, R.anim.translate_self_alpha_top_out);
        if (currentFragment != null) {
            if (kind != null) {
                allCats = kind.getAllCats();
                if (allCats == null) allCats = "";
                // Reloads only when the category actually changes. For example, picking the
                // current category again just closes the list without a request.
                if (!catKey.equals(allCats)) {
                    catKey = allCats;
                    if (!TextUtils.isEmpty(kind.getCat_name())) {
                        mTitleTv.setText(kind.getCat_name());
                    }
                    page = 1;
                    loadWardrobes();
                }
            }
            // The fragment is removed and the back stack popped together because opening added it
            // with addToBackStack; commitAllowingStateLoss lets this run even after state has been
            // saved.
            transaction.remove(currentFragment);
            transaction.commitAllowingStateLoss();
            manager.popBackStack();
            rotateTitleIcon();
        } else {
            if (kindFragment == null) {
                kindFragment = new WardrobeKindFragment();
            }
            transaction.add(R.id.fl_wardrobe, kindFragment, "tag_fragment_kind");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            rotateTitleIcon();
        }
    }

    /**
     * Requests the current page and category, with "publish" or "show" chosen by the launch mode.
     * The response callback stops the refresh spinner, passes the parsed items to the adapter,
     * toggles the empty view and title icon, and hands any refreshed categories to the kind
     * fragment.
     */
    final void loadWardrobes() {
        show2(true, null);
        String todo = isFromPublish ? "publish" : "show";
        ServerApiManager.getInstance().getMyWardrobe(page, catKey, todo, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (error == null) {
                    List<Wardrobe> wardrobes2 = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // When the key is absent, wardrobes2 stays null and the adapter still
                        // receives null for this page.
                        if (jsonObject.has("items")) {
                            wardrobes2 = JSON.parseArray(jsonObject.getJSONArray("items").toString(),
                                    Wardrobe.class);
                        }
                        // The page number goes to the adapter along with the data, so the same
                        // call serves both a first-page load and a later page.
                        adapter.replaceData(wardrobes2, page, error);

                        // When the adapter ends up empty, the current category is also removed
                        // from the kind list so it is no longer offered.
                        if (ListUtil.isEmpty(adapter.getItems())) {
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            if (kindFragment != null) {
                                kindFragment.removeKind(catKey);
                            }
                        } else mNoDataLayout.setVisibility(View.GONE);

                        if (jsonObject.has("refreshCatList")) {
                            //refreshCatList
                            JSONArray cats = jsonObject.getJSONArray("refreshCatList");
                            // Kinds are replaced only for a non-empty array and only once the
                            // fragment has been created; otherwise the list is ignored.
                            if (cats != null && cats.length() > 0) {
                                List<Kind> mKinds = JSON.parseArray(cats.toString(), Kind.class);
                                if (kindFragment != null) {
                                    kindFragment.replaceKinds(mKinds);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed response is treated like an empty page for the adapter, and
                        // the empty state is shown if nothing is left.
                        adapter.replaceData(null, page, error);

                        if (ListUtil.isEmpty(adapter.getItems())) {
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            if (kindFragment != null) {
                                kindFragment.removeKind(catKey);
                            }
                        }
                    }

                    updateTitleIconVisibility();
                    adapter.notifyDataSetChanged();
                } else {
                    // On a request error the adapter and visibility are left unchanged; only the
                    // error text is shown.
                    ToastUtil.show(MyWardrobeActivity.this, error.getErrorText());
                }
                // Runs after both the success and error branches, closing what show2 opened at the
                // start of loadWardrobes.
                dismiss();
            }
        });
    }

    /**
     * Hides the title arrow when there is nothing to filter, using the same count source rule as
     * onChangeTitleIcon.
     */
    final void updateTitleIconVisibility() {
        if (kindFragment != null) {
            if (kindFragment.getTotalItemCount() <= 0) {
                mTitleIcon.setVisibility(View.GONE);
            } else {
                mTitleIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (wardrobes == null || wardrobes.size() <= 0) {
                mTitleIcon.setVisibility(View.GONE);
            } else {
                mTitleIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WardrobeEvent event) {
        WardrobeEvent.Action action = event.getAction();
        if (action == WardrobeEvent.Action.ACTION_FINISH) {
            finish();
        } else if (action == WardrobeEvent.Action.ACTION_REMOVE_WARDROBE) {
            removeWardrobeItem(event.getItem());
            adapter.notifyDataSetChanged();
        } else if (action == WardrobeEvent.Action.ACTION_ADD_WARDROBE) {
            loadWardrobes();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ItemEvent event) {
        // Only UPDATA_ITEM is handled; other ItemEvent actions are ignored.
        if (event.getAction() == ItemEvent.Action.UPDATA_ITEM) {
            Item item = event.getItem();
            updateWardrobeItem(item);
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * Finds the first wardrobe entry whose id equals the item's id and updates it in place. A null
     * item or an empty id does nothing.
     */
    private void updateWardrobeItem(Item item) {
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return;
        }
        String itemId = item.getId();
        for (Wardrobe wardrobe : wardrobes) {
            if (itemId.equals(wardrobe.getId())) {
                wardrobe.updateDataForItem(item);
                return;
            }
        }
    }

    private void removeWardrobeItem(Item item) {
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return;
        }
        String itemId = item.getId();
        for (Wardrobe wardrobe : wardrobes) {
            if (itemId.equals(wardrobe.getId())) {
                // Returning right after the remove avoids continuing the for-each over a list that
                // has just been modified, so at most one entry is removed.
                wardrobes.remove(wardrobe);
                return;
            }
        }
    }

    /**
     * Converts the tapped Wardrobe into an Item by copying its brand, category, color, id, image
     * URL and product id. That Item is then either returned to the caller in publish mode or
     * opened in the detail screen.
     */
    class RelatedItemOnClick implements MyWardrobeItemAdapter.OnClickListener {
        @Override
        public void onItemClick(View view, Wardrobe item) {
            if (item == null) return;
            Item item1 = new Item();
            item1.setBrand(item.getBrand());
            item1.setCategory(item.getCategory());
            item1.setColor(item.getColor());
            item1.setId(item.getId());
            item1.setImage_url(item.getImage_url());
            item1.setProduct_id(item.getProduct_id());
            if (item.getProduct() != null) {
            }

            if (isFromPublish) {
                // an item that is already part of the outfit is not returned again
                if (blockList != null) {
                    String itemId = item.getId();
                    if (!TextUtils.isEmpty(itemId)) {
                        // Id match against the block list; a match shows a toast and stops, so
                        // nothing is posted and the screen stays open.
                        for (Item _item : blockList) {
                            if (itemId.equals(_item.getId())) {
                                ToastUtil.show(MyWardrobeActivity.this, "此单品已在搭配上存在！");
                                return;
                            }
                        }
                    }
                }
                // The wardrobe id travels alongside the copied Item, because item1 carries only
                // the item id.
                EventBus.getDefault().post(new WardrobeEvent(WardrobeEvent.Action.ACTION_RETURN_DATA,
                        item1, item.getWardrobe_id()));

                if (shouldFinish) {
                    MyWardrobeActivity.this.finish();
                }
            } else {
                ItemDetailActivity.launch(MyWardrobeActivity.this, item1);
            }
        }
    }

    /**
     * Launches the activity with its mode extras. blockList is cast to Serializable to fit in the
     * Intent, and a null list is stored as null.
     */
    public static void start(
            Context context, boolean isFromPublish, List<Item> blockList, boolean shouldFinish) {
        Intent intent = new Intent();
        intent.setClass(context, MyWardrobeActivity.class);
        intent.putExtra("key_block_list", (Serializable) blockList);
        intent.putExtra("key_is_from_publish", isFromPublish);
        intent.putExtra("key_is_finish", shouldFinish);
        context.startActivity(intent);
    }

    /**
     * Launches with no extras, so the screen opens in browse mode with no block list, and a tap
     * opens the item detail.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyWardrobeActivity.class);
        context.startActivity(intent);
    }
}
