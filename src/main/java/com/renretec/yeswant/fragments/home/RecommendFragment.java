/*
 * Shows recommended looks as a swipeable card stack and records each swipe for the server. Cards
 * come from looks cached in a local database for the current user's aid; when fewer than four are
 * cached, looks are fetched from the server, stored, and read back through loadLooks. Left and
 * right swipes delete the look from the cache and add id-to-method entries to two maps.
 * submitSwipes sends these in batches: after more than ten swipes, on card click and on destroy.
 * canLoad stops repeated loads, and canSubmit allows only one submission in flight at a time.
 */
package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.guide.GuideActivity1;
import com.renretec.yeswant.activities.mystyle.MyStyleActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.queue.YesQueue;
import com.renretec.yeswant.common.queue.YesTask;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.event.GuestEvent;
import com.renretec.yeswant.event.GuideEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.InnerAdapter;
import com.renretec.yeswant.views.recommend.SwipeFlingAdapterView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecommendFragment extends HomeFragment implements View.OnClickListener,
        SwipeFlingAdapterView.OnItemClickListener, SwipeFlingAdapterView.onFlingListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.my_style_btn)
    ImageView myStyleBtn;

    @InjectView(R.id.swipe_view)
    SwipeFlingAdapterView swipeView;

    @InjectView(R.id.nodata_layout)
    LinearLayout nodataLayout;

    @InjectView(R.id.nodata_img)
    ImageView nodataImg;

    @InjectView(R.id.nodata_text1)
    TextView nodataText1;

    @InjectView(R.id.nodata_text2)
    TextView nodataText2;

    @InjectView(R.id.src)
    TextView src;

    @InjectView(R.id.reload_btn)
    TextView reloadBtn;

    @InjectView(R.id.fragment_find_hot_tags_tv)
    View logoView;

    /**
     * Holds the cards on screen; position 0 is the top card, whose source text is shown in src.
     */
    private InnerAdapter adapter;

    LayoutInflater inflater;

    /**
     * Cleared before an automatic load in onAdapterAboutToEmpty and after the server fails or
     * returns no looks. It is set again when cached looks are shown, when fetched looks are
     * stored, or by the reload button.
     */
    boolean canLoad = true;

    /**
     * Created in onCreate; caches looks per aid, and a row is deleted as soon as its card is
     * swiped away.
     */
    DbHelper<Look, Integer> lookDb;

    DbHelper<Item, Integer> itemDb = new DbHelper<Item, Integer>();

    DbHelper<Brand, Integer> brandDb = new DbHelper<Brand, Integer>();

    /**
     * Pending left swipes, from look id to its src_method; swiping the same id again overwrites
     * the entry instead of adding one.
     */
    public Map<String, String> leftSwipes = new HashMap<String, String>();

    public Map<String, String> rightSwipes = new HashMap<String, String>();

    /**
     * False while a sendSwipes request is in flight, so overlapping calls to submitSwipes return
     * without sending.
     */
    boolean canSubmit = true;

    /**
     * Replaced by each loadLooks task with the cached looks for the aid, then read in the runnable
     * posted to the handler.
     */
    List<Look> looks = new ArrayList<Look>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the onEventMainThread handlers below; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        lookDb = new DbHelper<Look, Integer>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Flushes any swipes still pending when the fragment goes away; the response callback can
        // arrive after this.
        submitSwipes();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initView(View view) {
        // Injection must come first, because setupViews attaches listeners to the injected views.
        ButterKnife.inject(this, view);
        inflater = LayoutInflater.from(getActivity());
        setupViews();
        loadLooks();
    }

    private void updateLogoVisibility() {
        // The logo is hidden when the application reports a develop version and shown otherwise.
        if (ApplicationManager.getInstance().getDevelopVersion()) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        backBtn.setOnClickListener(this);
        myStyleBtn.setOnClickListener(this);
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);
        reloadBtn.setOnClickListener(this);
        adapter = new InnerAdapter(getActivity());
        swipeView.setAdapter(adapter);

        // place the source label below the card stack
        RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) src.getLayoutParams();
        // Worked example with a 1080x1920 screen and a density where 70dp is 210px, 50dp is 150px
        // and 20dp is 60px: cardWidth = 1080 - 210 = 870, and swipeViewMarginTop = 150 + 870*4/3 =
        // 150 + 1160 = 1310.
        int cardWidth = ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(getActivity(), 70);
        int swipeViewMarginTop = DensityUtils.dip2px(getActivity(), 50) + cardWidth * 4 / 3;
        // The expression H - (H - m) reduces to swipeViewMarginTop, so in the example this is
        // 1310.
        int sourcePlaceMarginTop = ApplicationManager.getInstance().getScreenHeight() - (ApplicationManager.getInstance().getScreenHeight() - swipeViewMarginTop);
        // Moves the label a third of the remaining height further down, plus 20dp: 1310 + (1920 -
        // 1310)/3 + 60 = 1310 + 203 + 60 = 1573.
        sourcePlaceMarginTop = sourcePlaceMarginTop + (ApplicationManager.getInstance().getScreenHeight() - sourcePlaceMarginTop) / 3 + DensityUtils.dip2px(getActivity(), 20);
        linearParams2.setMargins(0, sourcePlaceMarginTop, 0, 0);
        updateLogoVisibility();
    }

    @Override
    public void onItemClick(MotionEvent event, View v, Object dataObject) {
        // Pending swipes are sent before leaving for the detail screen.
        submitSwipes();
        LookHelper.openDecorationDetail(getActivity(), (Look) dataObject, null, null);
        MobclickAgent.onEvent(getActivity(), "pushColinfFromRecommend");
    }

    @Override
    public void removeFirstObjectInAdapter() {
        // After the top card is removed, the label follows the new top card, or is hidden once the
        // stack is empty.
        adapter.removeLook(0);
        if (adapter.getCount() > 0) {
            src.setText(adapter.getLook(0).getSrc());
        } else {
            src.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeftCardExit(Object dataObject) {
        // Removing the look from the cache keeps the next loadLooks from putting the same card
        // back.
        lookDb.delete2((Look) dataObject);
        MobclickAgent.onEvent(getActivity(), "recommendSwipTotal");
        leftSwipes.put(((Look) dataObject).getId(), ((Look) dataObject).getSrc_method());
        // The total counts distinct ids across both maps, so the eleventh pending swipe triggers a
        // submission.
        if (rightSwipes.size() + leftSwipes.size() > 10) {
            submitSwipes();
        }
        MobclickAgent.onEvent(getActivity(), "recommendSwipLeft");
        // The empty state keeps the same title in both branches. Users with a style (haveStyle 1)
        // are pointed to the discovery page; the others are pointed to the button at the top
        // right.
        if (adapter.getCount() <= 0) {
            nodataLayout.setVisibility(View.VISIBLE);
            nodataImg.setBackgroundResource(R.mipmap.nodata_icon15);
            src.setVisibility(View.GONE);
            if (AccountManager.getInstance().getUserInfo().getHaveStyle() == 1) {
                nodataText1.setText("滑完了！");
                nodataText2.setText("发现页还有更多潮流等你追");
            }else {
                nodataText1.setText("滑完了！");
                nodataText2.setText("点击右上方定制你的个性主页");
            }
        }
    }

    @Override
    public void onRightCardExit(Object dataObject) {
        // Same steps as onLeftCardExit, but the entry goes into rightSwipes and a different
        // analytics event is logged.
        lookDb.delete2((Look) dataObject);
        MobclickAgent.onEvent(getActivity(), "recommendSwipTotal");
        rightSwipes.put(((Look) dataObject).getId(), ((Look) dataObject).getSrc_method());
        if (rightSwipes.size() + leftSwipes.size() > 10) {
            submitSwipes();
        }
        MobclickAgent.onEvent(getActivity(), "recommendSwipRight");
        if (adapter.getCount() <= 0) {
            nodataLayout.setVisibility(View.VISIBLE);
            nodataImg.setBackgroundResource(R.mipmap.nodata_icon15);
            src.setVisibility(View.GONE);
            if (AccountManager.getInstance().getUserInfo().getHaveStyle() == 1) {
                nodataText1.setText("滑完了！");
                nodataText2.setText("发现页还有更多潮流等你追");
            }else {
                nodataText1.setText("滑完了！");
                nodataText2.setText("点击右上方定制你的个性主页");
            }
        }
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // The nested checks return only when both account_key and aid are empty; a user with
        // either one goes on to load.
        if (TextUtils.isEmpty(AccountManager.getInstance().getUserInfo().getAccount_key())) {
            if (TextUtils.isEmpty(AccountManager.getInstance().getUserInfo().getAid())) {
                return;
            }
        }
        // canLoad is cleared before loading, so further calls while the stack is near empty do not
        // start more loads.
        if (canLoad) {
            canLoad = false;
            loadLooks();
        }
    }

    @Override
    public void onScroll(float offsetX, float progress) {
        // Alpha follows the swipe progress. For example, at progress -0.5 the like_btn view gets
        // 0.5, like_mask gets 0.3 and the unlike views get 0. At +0.5 the unlike views get 0.5 and
        // 0.3 instead.
        View view = swipeView.getSelectedView();
        if (view != null) {
            ImageView like = (ImageView) view.findViewById(R.id.unlike_btn);
            ImageView dislike = (ImageView) view.findViewById(R.id.like_btn);
            ImageView likeMask = (ImageView) view.findViewById(R.id.unlike_mask);
            ImageView dislikeMask = (ImageView) view.findViewById(R.id.like_mask);
            dislike.setAlpha(progress < 0 ? -progress : 0);
            dislikeMask.setAlpha(progress < 0 ? -progress - 0.2f : 0);
            like.setAlpha(progress > 0 ? progress : 0);
            likeMask.setAlpha(progress > 0 ? progress - 0.2f : 0);
        } else {
            // With no card selected there is nothing to label, so the source text is hidden.
            src.setVisibility(View.GONE);
        }

    }

    public void onEventMainThread(GuestEvent event) {
        // A guest login replaces the cards and reloads at once, keeping any pending swipes.
        if (event.getAction() == GuestEvent.Action.LOGIN_SUCCESS) {
            adapter.clearLooks();
            loadLooks();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // A full login drops pending swipes and cards, then reloads after 1000 ms.
        if (event.getAction() == LoginEvent.Action.LOGIN_SUCCESS) {
            leftSwipes.clear();
            rightSwipes.clear();
            adapter.clearLooks();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadLooks();
                }
            }, 1000);
        }
    }

    public void onEventMainThread(GuideEvent event) {
        // Finishing the guide clears the cards after 1000 ms without starting a load.
        if (event.getAction() == GuideEvent.Action.FINASH) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.clearLooks();
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.my_style_btn:
                // Users without a style (haveStyle 0) are sent to the guide; the others open
                // MyStyleActivity, which also logs an event.
                if (AccountManager.getInstance().getUserInfo().getHaveStyle() == 0) {
                    startActivity(new Intent(getActivity(), GuideActivity1.class));
                } else {
                    startActivity(new Intent(getActivity(), MyStyleActivity.class));
                    MobclickAgent.onEvent(getActivity(), "recommendClickedMyStyle");
                }
                break;
            case R.id.reload_btn:
                // The reload button always allows loading again, even after an empty or failed
                // server response cleared canLoad.
                canLoad = true;
                if (adapter.getCount() <= 0) {
                    // show2 on the host BaseActivity runs only when no cards are left, and only if
                    // the activity is still alive; the dismiss calls in loadLooks end it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ((BaseActivity) getActivity()).show2(true, null);
                            }
                        }
                    }, 0);
                }
                loadLooks();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPostInitView(View view) {
        super.onPostInitView(view);

    }

    public void loadLooks() {
        // Without an aid, nothing can be queried or stamped, so the method does nothing.
        final String aid = AccountManager.getInstance().getUserInfo().getAid();
        if (TextUtils.isEmpty(aid)) {
            return;
        }
        YesQueue.getInstance().add(new YesTask() {
            @Override
            public void execute() {
                // Runs as a YesQueue task; UI changes are posted to the handler below, not made
                // here.
                looks = lookDb.queryWhereEqOrderBy(Look.class, "aid", aid, "_id", true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // At least four cached looks are shown from the cache. With three or
                        // fewer, the server path below is taken instead, and those cached looks
                        // are not added here.
                        if (!ListUtil.isEmpty(looks) && looks.size() >= 4) {
                            nodataLayout.setVisibility(View.GONE);
                            canLoad = true;
                            List<Look> datas = adapter.getLooks();
                            List<Look> addLooks = new ArrayList<Look>();
                            // Only looks whose id is not already in the adapter are added, so
                            // repeated loads do not duplicate cards. Each candidate is compared
                            // with every current card.
                            for (final Look look : looks) {
                                boolean hadAdd = false;
                                for (Look look1 : datas) {
                                    if (look.getId().equals(look1.getId())) {
                                        hadAdd = true;
                                        break;
                                    }
                                }
                                if (!hadAdd) {
                                    addLooks.add(look);
                                }
                            }
                            adapter.addLooks(addLooks);
                            adapter.notifyDataSetChanged();
                            src.setVisibility(View.VISIBLE);
                            // The adapter is non-empty here, because either new looks were added
                            // or all of them were already present.
                            src.setText(adapter.getLook(0).getSrc());
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ((BaseActivity) getActivity()).dismiss();
                            }
                        } else {
                            // The empty state is shown only when the cache or the adapter has
                            // nothing; otherwise the current cards stay up while the fetch runs.
                            if (ListUtil.isEmpty(looks) || ListUtil.isEmpty(adapter.getLooks())) {
                                nodataLayout.setVisibility(View.VISIBLE);
                                nodataImg.setBackgroundResource(R.mipmap.nodata_icon15);
                                src.setVisibility(View.GONE);
                                if (AccountManager.getInstance().getUserInfo().getHaveStyle() == 1) {
                                    nodataText1.setText("滑完了！");
                                    nodataText2.setText("发现页还有更多潮流等你追");
                                }else {
                                    nodataText1.setText("滑完了！");
                                    nodataText2.setText("点击右上方定制你的个性主页");
                                }
                            }
                            addRequest(ServerApiManager.getInstance().fetchLooks(new HttpManager.IResponseListener<List<Look>>() {
                                @Override
                                public void onResult(List<Look> data1, YesError error) {
                                    if (error == null) {
                                        if (!ListUtil.isEmpty(data1)) {
                                            for (Look look : data1) {
                                                // Each fetched look is stamped with the current aid
                                                // so the cache query in loadLooks finds it.
                                                look.setAid(AccountManager.getInstance().getUserInfo().getAid());
                                            }
                                            // This local shadows the field of the same name, so
                                            // the field is not changed by the fetch.
                                            final List<Look> looks = data1;
                                            YesQueue.getInstance().add(new YesTask() {
                                                @Override
                                                public void execute() {
                                                    // The fetched looks are written to the cache on the
                                                    // queue; the cards are filled later by loadLooks
                                                    // reading that cache.
                                                    lookDb.createOrUpdateAll(looks);
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            nodataLayout.setVisibility(View.GONE);
                                                            src.setVisibility(View.VISIBLE);
                                                            canLoad = true;
                                                            // loadLooks runs again only when no cards are shown.
                                                            // Otherwise the new looks wait in the cache until
                                                            // onAdapterAboutToEmpty loads them.
                                                            if (ListUtil.isEmpty(adapter.getLooks())) {
                                                                loadLooks();
                                                            }
                                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                                ((BaseActivity) getActivity()).dismiss();
                                                            }
                                                        }
                                                    }, 0);
                                                }
                                            });


                                        } else {
                                            nodataLayout.setVisibility(View.VISIBLE);
                                            nodataImg.setBackgroundResource(R.mipmap.nodata_icon15);
                                            src.setVisibility(View.GONE);
                                            if (AccountManager.getInstance().getUserInfo().getHaveStyle() == 1) {
                                                nodataText1.setText("滑完了！");
                                                nodataText2.setText("发现页还有更多潮流等你追");
                                            }else {
                                                nodataText1.setText("滑完了！");
                                                nodataText2.setText("点击右上方定制你的个性主页");
                                            }
                                            // An empty server reply stops automatic loads until
                                            // the reload button sets canLoad again.
                                            canLoad = false;
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                ((BaseActivity) getActivity()).dismiss();
                                            }
                                        }
                                    } else {
                                        ToastUtil.show(getActivity(), error.getErrorText());
                                        // A failed fetch also stops automatic loads until reload.
                                        canLoad = false;
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            ((BaseActivity) getActivity()).dismiss();
                                        }
                                    }
                                }
                            }), 5);
                        }
                    }
                }, 0);
            }
        });
    }

    public void submitSwipes() {
        if (leftSwipes.size() < 0 && rightSwipes.size() < 0) {
            return;
        }
        // A call made while a request is in flight is dropped, and its entries stay in the maps
        // for the next call.
        if (!canSubmit) {
            return;
        }
        canSubmit = false;
        // Copies are sent, so swipes added while the request runs stay in the maps and are not
        // removed along with the ones sent.
        final Map<String, String> sentLeft = new HashMap<String, String>(leftSwipes);
        final Map<String, String> sentRight = new HashMap<String, String>(rightSwipes);
        MobclickAgent.onEvent(getActivity(), "recommend_care");
        // Each map is sent as a JSON object from look id to src_method.
        addRequest(ServerApiManager.getInstance().sendSwipes((new JSONObject(sentLeft)).toString(), (new JSONObject(sentRight)).toString(), new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String data, YesError error) {
                // The flag is reset on both success and error, so a failed request does not block
                // later submissions.
                canSubmit = true;
                if (error == null) {
                    // The sent entries are removed only on success. On failure the swipes stay pending and
                    // are sent again with later ones.
                    leftSwipes.keySet().removeAll(sentLeft.keySet());
                    rightSwipes.keySet().removeAll(sentRight.keySet());
                } else {
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }
}
