/*
 * Shows the looks for one tag in a two-column grid, loaded from the server page by page and
 * filtered by a category (sex) and a sort order. onCreate reads the Tag from the intent, binds the
 * views and calls initRecyclerView, which wires the adapter, grid and scroll listener and starts
 * the first load. Every load goes through loadLooks, whose callback merges results into the shared
 * looks list and toggles the empty-state layout. The sex and sort dialogs change those filter
 * fields and reload with an empty cursor. The activity registers with EventBus in onCreate,
 * unregisters in onDestroy, and finishes on a FINISH event.
 */
package com.renretec.yeswant.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.home.page.LookAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TagDetailActivity extends BaseActivity {

    @InjectView(R.id.recycler_view)
    RecyclerView lookRV;

    LookAdapter lookAdapter;
    /**
     * One list is shared by the adapter, the response callback and the scroll listener. mergeData
     * changes it in place, and loadPage reads its last item as the paging cursor.
     */
    List<Look>  looks = new ArrayList<>();

    @InjectView(R.id.nodata_layout)
    LinearLayout lookNL;
    @InjectView(R.id.nodata_img)
    ImageView lookNI;
    @InjectView(R.id.nodata_text1)
    TextView lookNT1;
    @InjectView(R.id.nodata_text2)
    TextView lookNT2;

    RecyclerViewItemDecoration itemDecoration;
    RecyclerViewLoadMoreListener loadMoreListener;

    /**
     * sex and sort are sent with every request. Their defaults match the first choice in each
     * dialog, so the tick marks start on those rows.
     */
    String sex = "WOMEN";
    String sort = "hot";
    /**
     * Set in onCreate before the first load; loadLooks reads this field directly instead of taking
     * it as a parameter.
     */
    String tagId = "";
    /**
     * Nothing in this class changes it, so the first load and every dialog reload pass 1. The
     * scroll listener's own page parameter shadows this field.
     */
    int page = 1;

    LayoutInflater inflater;

    @InjectView(R.id.top_btn_layout)
    LinearLayout topLayout;
    @InjectView(R.id.title_text)
    TextView titleName;

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.sex_btn)
    ImageView sexBtn;
    @InjectView(R.id.sort_btn)
    ImageView sortBtn;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail1);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        // If the intent carries no Tag under this key, tag is null and tag.getId() below throws.
        Tag tag = (Tag) getIntent().getSerializableExtra(Tag.KEY_TAG);
        topLayout.setVisibility(View.GONE);

        inflater = LayoutInflater.from(this);
        tagId = tag.getId();

        titleName.setText("#" + tag.getName());

        // Must be built before initRecyclerView adds it to the grid. The 2 matches the grid's span
        // count, and the 12dp spacing is converted to pixels for this screen.
        itemDecoration = new RecyclerViewItemDecoration(2, DensityUtils.toPx(this, 12.0F), true);

        initRecyclerView();
    }

    private void initRecyclerView() {

        lookAdapter = new LookAdapter(this, looks);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        lookRV.setLayoutManager(gridLayoutManager);
        lookRV.addItemDecoration(itemDecoration);


        // Called as the user scrolls toward the end of the grid, with the page number the listener
        // has reached.
        loadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {

                // Only pages 1 to 4 get a named event: page 3 logs TAG_WOMEN_LOAD_3, while page 5
                // leaves flag empty and that empty name is still logged. The WOMEN name is used
                // whatever sex filter is active.
                String flag = "";
                if(page == 1){
                    flag = "TAG_WOMEN_LOAD_1";
                } else if(page == 2){
                    flag = "TAG_WOMEN_LOAD_2";
                } else if(page == 3){
                    flag = "TAG_WOMEN_LOAD_3";
                } else if(page == 4){
                    flag = "TAG_WOMEN_LOAD_4";
                }

                MobclickAgent.onEvent(TagDetailActivity.this, flag);

                // The last loaded look's id is the cursor for the next page. With an empty list
                // there is no cursor, so no further load starts.
                if (!ListUtil.isEmpty(looks)) {

                    Look lastLook = looks.get(looks.size() - 1);
                    loadLooks("look", sex, sort, lastLook.getId(), page);
                }
            }
        };

        lookRV.addOnScrollListener(loadMoreListener);

        lookAdapter.setDisplayMode(2);

        lookRV.setAdapter(lookAdapter);
        // The empty lookId requests the list from its start; later pages come from loadPage.
        loadLooks("look", sex, sort, "", page);
    }

    /**
     * The sex and sort parameters shadow the fields, and the first argument is forwarded
     * unchanged. tagId is always read from the field. The request goes through addRequest; the
     * callback runs later, so looks may have changed since the call.
     */
    private void loadLooks(String look, String sex, String sort, final String lookId, final int page) {

        // The progress shown here is closed by dismiss at the end of the callback, on both the
        // error and the success branch.
        show2(true, null);
        MobclickAgent.onEvent(this, "TAG_DETAL");

        addRequest(ServerApiManager.getInstance().fetchLooks(tagId,look, sex, sort, lookId, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError yesError) {

                // A toast is shown only when isNotFromCache is true, and the list is then left
                // untouched. Otherwise the result is parsed and yesError, which may still be set,
                // is passed on to handleResult and mergeData.
                if(VolleyYesError.isNotFromCache(yesError)){
                    ToastUtil.show(TagDetailActivity.this, yesError.getErrorText());
                } else {

                    List<Look> lookList = JSON.parseArray(result, Look.class);

                    // The load-more listener's state is updated from the parsed page before that
                    // page is merged into the list.
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener,lookList,yesError);

                    // mergeData gets the page number and error and updates looks in place. The
                    // adapter is then redrawn from that same list.
                    lookAdapter.mergeData(looks, lookList,page, yesError);
                    lookAdapter.notifyDataSetChanged();

                    // The empty-state layout is hidden first and shown again only if the merged
                    // list is still empty. This way a non-empty result always clears an earlier
                    // empty state.
                    lookNL.setVisibility(View.GONE);

                    if(ListUtil.isEmpty(looks)){
                        lookNL.setVisibility(View.VISIBLE);
                        lookNT1.setText(getResources().getString(R.string.nodata_tag_title));
                        lookNT2.setText(getResources().getString(R.string.nodata_tag_content));
                        lookNI.setImageResource(R.mipmap.nodata_icon16);
                    }
                }

                dismiss();
            }
        }), 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the finished activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The name follows EventBus's convention, so this runs on the main thread. Only the FINISH
     * action closes the activity; other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event){
        if(event.getAction() == ActivityFinishEvent.Action.FINISH){
            finish();
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn(View v){
        finish();
    }

    @OnClick(R.id.sex_btn)
    public void onSex(View v){
        // A new dialog and view are built on every tap, so the tick marks always reflect the
        // current sex value.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View selectView = inflater.inflate(R.layout.tag_detail_sex, null);

        dialog.setContentView(selectView);
        LinearLayout layout0 = (LinearLayout) dialog.findViewById(R.id.choice_layout0);
        LinearLayout layout1 = (LinearLayout) dialog.findViewById(R.id.choice_layout1);
        LinearLayout layout2 = (LinearLayout) dialog.findViewById(R.id.choice_layout2);
        LinearLayout layout3 = (LinearLayout) dialog.findViewById(R.id.choice_layout3);
        final ImageView choiceIcon0 = (ImageView) dialog.findViewById(R.id.choice0);
        final ImageView choiceIcon1 = (ImageView) dialog.findViewById(R.id.choice1);
        final ImageView choiceIcon2 = (ImageView) dialog.findViewById(R.id.choice2);
        final ImageView choiceIcon3 = (ImageView) dialog.findViewById(R.id.choice3);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

        // Exactly one tick is made visible for the four known values. Any other value leaves the
        // icons as the layout defines them.
        if("WOMEN".equals(sex)){           // 女人
            choiceIcon0.setVisibility(View.VISIBLE);
            choiceIcon1.setVisibility(View.INVISIBLE);
            choiceIcon2.setVisibility(View.INVISIBLE);
            choiceIcon3.setVisibility(View.INVISIBLE);
        } else if("MEN".equals(sex)){ // 男人
            choiceIcon0.setVisibility(View.INVISIBLE);
            choiceIcon1.setVisibility(View.VISIBLE);
            choiceIcon2.setVisibility(View.INVISIBLE);
            choiceIcon3.setVisibility(View.INVISIBLE);
        } else if("KIDS".equals(sex)){
            choiceIcon0.setVisibility(View.INVISIBLE);
            choiceIcon1.setVisibility(View.INVISIBLE);
            choiceIcon2.setVisibility(View.VISIBLE);
            choiceIcon3.setVisibility(View.INVISIBLE);
        } else if("LIFE".equals(sex)){
            choiceIcon0.setVisibility(View.INVISIBLE);
            choiceIcon1.setVisibility(View.INVISIBLE);
            choiceIcon2.setVisibility(View.INVISIBLE);
            choiceIcon3.setVisibility(View.VISIBLE);
        }

        // Each row logs an event, moves the tick to itself, stores its sex value, reloads from the
        // start and closes the dialog. The first two rows log TAG_CHOOSE_HOT and the last two log
        // TAG_CHOOSE_NEW.
        layout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(TagDetailActivity.this, "TAG_CHOOSE_HOT");

                choiceIcon0.setVisibility(View.VISIBLE);
                choiceIcon1.setVisibility(View.INVISIBLE);
                choiceIcon2.setVisibility(View.INVISIBLE);
                choiceIcon3.setVisibility(View.INVISIBLE);
                sex = "WOMEN";
                // The empty lookId makes this a fresh load under the new filter. The sort value in
                // use is kept.
                loadLooks("look", sex, sort, "", page);
                dialog.cancel();
            }
        });

        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(TagDetailActivity.this, "TAG_CHOOSE_HOT");

                choiceIcon0.setVisibility(View.INVISIBLE);
                choiceIcon1.setVisibility(View.VISIBLE);
                choiceIcon2.setVisibility(View.INVISIBLE);
                choiceIcon3.setVisibility(View.INVISIBLE);
                sex = "MEN";
                loadLooks("look", sex, sort, "", page);
                dialog.cancel();
            }
        });

        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(TagDetailActivity.this, "TAG_CHOOSE_NEW");

                choiceIcon0.setVisibility(View.INVISIBLE);
                choiceIcon1.setVisibility(View.INVISIBLE);
                choiceIcon2.setVisibility(View.VISIBLE);
                choiceIcon3.setVisibility(View.INVISIBLE);
                sex = "KIDS";
                loadLooks("look", sex, sort, "", page);
                dialog.cancel();
            }
        });

        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(TagDetailActivity.this, "TAG_CHOOSE_NEW");

                choiceIcon0.setVisibility(View.INVISIBLE);
                choiceIcon1.setVisibility(View.INVISIBLE);
                choiceIcon2.setVisibility(View.INVISIBLE);
                choiceIcon3.setVisibility(View.VISIBLE);
                sex = "LIFE";
                loadLooks("look", sex, sort, "", page);
                dialog.cancel();
            }
        });

        // Closes the dialog without changing sex and without reloading.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        // Tapping the dialog's root view outside the rows closes it as well, in the same way as a
        // touch outside the window.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The width is set after show(), and the window attributes are written back to make the
        // dialog span the full screen width.
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width  = ApplicationManager.getInstance().getScreenWidth();
        dialog.getWindow().setAttributes(attributes);
    }

    @OnClick(R.id.sort_btn)
    public void onSort(View v){
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View selectView = inflater.inflate(R.layout.tag_detail_sort, null);

        dialog.setContentView(selectView);
        LinearLayout layout1 = (LinearLayout) dialog.findViewById(R.id.choice_layout1);
        LinearLayout layout2 = (LinearLayout) dialog.findViewById(R.id.choice_layout2);
        final ImageView choiceIcon1 = (ImageView) dialog.findViewById(R.id.choice1);
        final ImageView choiceIcon2 = (ImageView) dialog.findViewById(R.id.choice2);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

        // Any value other than "hot" ticks the second row, so "new" and any unknown value look the
        // same.
        if("hot".equals(sort)){           // 人气最高
            choiceIcon1.setVisibility(View.VISIBLE);
            choiceIcon2.setVisibility(View.INVISIBLE);
        } else { // 最新时间
            choiceIcon1.setVisibility(View.INVISIBLE);
            choiceIcon2.setVisibility(View.VISIBLE);
        }

        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(TagDetailActivity.this, "TAG_CHOOSE_HOT");

                choiceIcon1.setVisibility(View.VISIBLE);
                choiceIcon2.setVisibility(View.INVISIBLE);
                sort = "hot";
                loadLooks("look", sex, sort, "", page);
                dialog.cancel();
            }
        });

        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(TagDetailActivity.this, "TAG_CHOOSE_NEW");

                choiceIcon1.setVisibility(View.INVISIBLE);
                choiceIcon2.setVisibility(View.VISIBLE);
                // This string is sent as the sort parameter on every later load until the user
                // changes it.
                sort = "new";
                loadLooks("look", sex, sort, "", page);
                dialog.cancel();
            }
        });

        // Closes the dialog and leaves sort and the loaded list unchanged.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The dialog is widened to the screen width after show(), the same way as in onSex.
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width  = ApplicationManager.getInstance().getScreenWidth();
        dialog.getWindow().setAttributes(attributes);
    }
}
