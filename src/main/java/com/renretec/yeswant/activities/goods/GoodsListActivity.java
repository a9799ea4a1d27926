/*
 * Shows the signed-in account's goods as a swipeable, pageable list with filters. onCreate reads
 * the account type to set isSupplier and the button texts, builds the list in initListView, and
 * loads page 1 with all filters at 0. Every later load goes through loadGoods with the six filter
 * fields, whether it comes from pull to refresh, load-more, a delete or cancel reply, or a
 * CommodityEvent; only the CommodityEvent handler changes those fields. Swipe menus give suppliers
 * edit and delete and give buyers a single item. The bottom button and the empty-state button open
 * the upload screen or the shop list.
 */
package com.renretec.yeswant.activities.goods;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.ListViewLoadMoreScrollListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommoditySelectedDialog;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.commodity.CommodityAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.right_tv)
    ImageView rightTv;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.toast_tv)
    TextView toastTv;
    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout commonSwipeRefreshLayout;
    @InjectView(R.id.swipe_menu_listview)
    SwipeMenuListView mListView;
    @InjectView(R.id.reght_bottom_btn)
    TextView reghtBottomBtn;

    @InjectView(R.id.id_nodata_layout)
    LinearLayout id_nodata_layout;
    @InjectView(R.id.id_nodata_img)
    ImageView id_nodata_img;
    @InjectView(R.id.id_nodata_text1)
    TextView id_nodata_text1;
    @InjectView(R.id.id_nodata_text2)
    TextView id_nodata_text2;

    CommodityAdapter adapter;
    /**
     * Backing list that the menu click handler reads by position and that is checked for emptiness
     * after each load; it is handed both to the adapter and to appendGoods.
     */
    List<Goods> goodsList = new ArrayList<>();
    ListViewLoadMoreScrollListener loadMoreListener;
    Account account;
    /**
     * True only when the account type is exactly "supplier". It decides the swipe menu layout,
     * what menu index 0 does, and which screen the add buttons open.
     */
    boolean isSupplier;
    /**
     * Page requested by the first load, by refresh, by the delete and cancel reloads, and by
     * filter reloads; it starts at 1. Load-more passes its own page number instead.
     */
    int pageIndex = 1;
    /**
     * The six filter values all start at 0, matching the first load. They are passed to the filter
     * dialog and to every reload in this fixed order: category, brand, season, size, price, sort.
     */
    int filterCategory = 0;
    int filterBrand = 0;
    int filterSeason = 0;
    int filterSize = 0;
    int filterPrice = 0;
    int filterSort = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the two onEventMainThread handlers stop
        // receiving events once the screen is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);
        // Views must be injected before any of them is used; the listeners and texts set below
        // rely on these fields.
        ButterKnife.inject(this);
        // Registering here lets the ActivityFinishEvent and CommodityEvent handlers run on the
        // main thread.
        EventBus.getDefault().register(this);

        titleName.setText("商品库");
        backBtn.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        reghtBottomBtn.setOnClickListener(this);

        account = AccountManager.getInstance().getAccount();
        // Only the exact values "buyer" and "supplier" change the texts. An empty or any other
        // type leaves the layout's own texts in place and isSupplier at false.
        if (!TextUtils.isEmpty(account.getAtype())) {
            if (account.getAtype().equals("buyer")) {
                reghtBottomBtn.setText("添加商品");
                toastTv.setText("左滑删除商品");
                isSupplier = false;
            } else if (account.getAtype().equals("supplier")) {
                reghtBottomBtn.setText("上传商品");
                toastTv.setText("左滑编辑或删除商品");
                isSupplier = true;
            }
        }
        initListView();
        // Runs after initListView, so the adapter and the load-more listener already exist when
        // the reply arrives.
        loadGoods(pageIndex, 0, 0, 0, 0, 0, 0);

    }

    private void initListView() {
        commonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads pageIndex with the filters last chosen in the dialog.
                loadGoods(pageIndex, filterCategory, filterBrand, filterSeason, filterSize, filterPrice, filterSort);
            }
        });
        // Looks the list up again inside the refresh layout, replacing the reference that
        // injection set.
        mListView = (SwipeMenuListView) commonSwipeRefreshLayout.findViewById(R.id.swipe_menu_listview);
        adapter = new CommodityAdapter(this, goodsList);
        mListView.setAdapter(adapter);
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        mListView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Suppliers get two items, edit at index 0 and delete at index 1, each 60 dp wide.
                // Buyers get a single delete-titled item at index 0.
                if (isSupplier) {
                    SwipeMenuItem editItem = new SwipeMenuItem(
                            getApplicationContext());
                    editItem.setBackground(new ColorDrawable(getResources().getColor(R.color.yes_theme_black)));
                    editItem.setWidth(DensityUtils.dip2px(getBaseContext(), 60));
                    editItem.setTitle("编辑");
                    editItem.setTitleColor(Color.WHITE);
                    editItem.setTitleSize(14);
                    menu.addMenuItem(editItem);
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.yes_theme_red)));
                    deleteItem.setWidth(DensityUtils.dip2px(getBaseContext(), 60));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitleSize(14);
                    menu.addMenuItem(deleteItem);
                } else {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.yes_theme_red)));
                    deleteItem.setWidth(DensityUtils.dip2px(getBaseContext(), 60));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitleSize(14);
                    menu.addMenuItem(deleteItem);
                }
            }
        });

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes goodsList directly, so this relies on the list and the adapter
                // rows being in the same order.
                final Goods goods = goodsList.get(position);
                // index is the item's place in the menu built above. For a supplier, 0 opens the
                // upload screen with the goods under "KEY_COMMODITY" and 1 deletes. A buyer's only
                // item is at index 0, so tapping it calls cancelGuide, and only suppliers reach
                // the index 1 branch.
                if (index == 0) {
                    if (isSupplier) {
                        Intent intent = new Intent();
                        intent.setClass(GoodsListActivity.this, UpLoadGoodsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("KEY_COMMODITY", goods);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        cancelGuide(goods);
                    }

                } else if (index == 1) {
                    deleteGoods(goods);
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mListView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // Load-more sends the current filters, so later pages match the first page.
        loadMoreListener = new ListViewLoadMoreScrollListener() {
            @Override
            public void loadPage(int nextPageIndex, int pageSize) {
                loadGoods(nextPageIndex, filterCategory, filterBrand, filterSeason, filterSize, filterPrice, filterSort);
            }
        };

        // Attaches the load-more listener as the list's scroll listener. Its loadPage supplies the
        // page number, and loadGoods passes each successful reply back to it through handleResult.
        mListView.setOnScrollListener(loadMoreListener);
    }

    /**
     * Lets another screen close this one by posting a FINISH action; any other action is ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            this.finish();
        }
    }

    /**
     * 此处为加载商品主页信息
     */
    private void loadGoods(final int pageIndex, final int category, final int brand,
                           final int season, final int size, final int price, final int sort) {
        // The pageIndex parameter shadows the field, so the callback uses the page that was
        // requested rather than the field's value. The first argument is passed as null.
        ServerApiManager.getInstance().getGoodsList(null, pageIndex, category, brand,
                season, size, price, sort, new HttpManager.IResponseListener<List<Goods>>() {
                    @Override
                    public void onResult(List<Goods> goods, YesError yesError) {
                        // The progress view and the refresh spinner are stopped before the error
                        // check, so they end on failure as well as on success.
                        dismissProgress();
                        commonSwipeRefreshLayout.setRefreshing(false);
                        if (yesError != null) {
                            ToastUtil.show(GoodsListActivity.this, yesError.getErrorText());
                        } else {
                            // On success the load-more listener is told about the reply first.
                            // appendGoods then merges the page into goodsList using the requested
                            // page number, and the list is redrawn.
                            ListViewLoadMoreScrollListener.handleResult(loadMoreListener, goods, yesError);
                            adapter.appendGoods(goodsList, goods, pageIndex, yesError);
                            adapter.notifyDataSetChanged();
                            // The empty view depends on goodsList after the merge, not on the
                            // reply itself. When the list is empty, the second text is styled as a
                            // padded button (15 dp on the sides, 10 dp top and bottom), and its
                            // clicks go to onClick, where it acts like the bottom button.
                            if (goodsList.size() == 0) {
                                id_nodata_layout.setVisibility(View.VISIBLE);
                                id_nodata_img.setImageResource(R.mipmap.nodata_icon16);
                                id_nodata_text1.setText("暂未添加商品");
                                id_nodata_text2.setBackgroundResource(R.drawable.shop_detail_btn_bg);
                                id_nodata_text2.setGravity(Gravity.CENTER);
                                int leftPadding = DensityUtils.dip2px(GoodsListActivity.this, 15);
                                int topPadding = DensityUtils.dip2px(GoodsListActivity.this, 10);
                                id_nodata_text2.setPadding(leftPadding, topPadding, leftPadding, topPadding);
                                id_nodata_text2.setOnClickListener(GoodsListActivity.this);
                                // Uses the same account-type test as onCreate, so the label
                                // matches the screen that onClick will open.
                                if (account.getAtype().equals("buyer")) {
                                    id_nodata_text2.setText("添加商品");
                                } else if (account.getAtype().equals("supplier")) {
                                    id_nodata_text2.setText("上传商品");
                                }
                            } else {
                                id_nodata_layout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 删除商品
     */
    private void deleteGoods(Goods goods) {
        // A failed delete only shows the server's error text and leaves the list as it is. A
        // successful one shows a confirmation before the reload.
        ServerApiManager.getInstance().deleteGoods(goods.getId(), new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String data, YesError yesError) {
                if (yesError != null) {
                    ToastUtil.show(GoodsListActivity.this, yesError.getErrorText());
                } else {
                    ToastUtil.show(GoodsListActivity.this, "删除成功");
                    // Reloads the current page with the current filters so the deleted item drops
                    // out of the list.
                    loadGoods(pageIndex, filterCategory, filterBrand, filterSeason, filterSize, filterPrice, filterSort);
                }
            }
        });
    }

    /**
     * 取消导购
     */
    private void cancelGuide(Goods goods) {
        // Follows the same flow as deleteGoods for the cancel-guide request: error text on
        // failure, and on success a confirmation followed by a reload of the current page with the
        // current filters.
        ServerApiManager.getInstance().cancelGuide(goods.getId(), new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String data, YesError yesError) {
                if (yesError != null) {
                    ToastUtil.show(GoodsListActivity.this, yesError.getErrorText());
                } else {
                    ToastUtil.show(GoodsListActivity.this, "取消导购成功!");
                    loadGoods(pageIndex, filterCategory, filterBrand, filterSeason, filterSize, filterPrice, filterSort);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        switch (viewId) {
            case R.id.right_tv: {
                // The dialog opens with the current filter values. The filter fields themselves
                // change only when a CommodityEvent arrives.
                CommoditySelectedDialog commoditySelectedDialog = new CommoditySelectedDialog(this,
                        filterCategory, filterBrand, filterSeason, filterSize, filterPrice, filterSort);
                commoditySelectedDialog.show();
                break;
            }
            case R.id.back_btn:
                this.finish();
                break;
            // The empty-state button shares this case with the bottom button. Suppliers go to the
            // upload screen after an analytics event is recorded; everyone else goes to the shop
            // list.
            case R.id.id_nodata_text2:
            case R.id.reght_bottom_btn:
                Intent intent = new Intent();
                if (isSupplier) {
                    MobclickAgent.onEvent(this, "Me_WareHouse_addGuide");
                    intent.setClass(this, UpLoadGoodsActivity.class);
                } else {
                    intent.setClass(this, ShopListActivity.class);

                }
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * The event's getters map onto the filters by position, not by name: count to category, index
     * to brand, total to season, progress to size, offset to price, and size to sort. Only a
     * SELECTED action updates them, but the reload below runs for every action.
     */
    public void onEventMainThread(CommodityEvent event) {
        final CommodityEvent.Action action = event.getAction();
        if (action == CommodityEvent.Action.SELECTED) {
            filterCategory = event.getCount();
            filterBrand = event.getIndex();
            filterSeason = event.getTotal();
            filterSize = event.getProgress();
            filterPrice = event.getOffset();
            filterSort = event.getSize();
        }
        //此处重新加载商品数据
        loadGoods(pageIndex, filterCategory, filterBrand, filterSeason, filterSize, filterPrice, filterSort);
    }

}
