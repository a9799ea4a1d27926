/*
 * Builds the home screen: a header whose logo fades in and whose content margin grows as the app
 * bar collapses, a banner pager with indicator dots, a horizontal strip of topic albums, and a row
 * of tag tabs, each backed by a TagFragment. Tab setup starts in reloadTabs, which fills tagNames
 * and the tag lists from the local database, the server, or both. A queued task merges those lists
 * into selectedTags, then a Handler post builds the tabs, loads banners and albums, and queues
 * saving the tags and uploading them. The tag lists are shared by these steps and cleared at the
 * start of each reload. Login, logout and refresh events trigger a reload, and look events patch
 * items in the visible tab's adapter.
 */
package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.CustomChannelActivity;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.activities.TopicAlbumListActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.queue.YesQueue;
import com.renretec.yeswant.common.queue.YesTask;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Banner;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.RefreshEvent;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagInfo;
import com.renretec.yeswant.models.TopicAlbum;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.TagFragmentAdapter;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.page.LookAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zxinsight.MWImageView;
import com.zxinsight.MarketingHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the tag fragments' refresh callback so each TagFragment built in setupTabs can ask
 * this screen to reload banners and albums.
 */
public class HomePageFragment extends HomeFragment
        implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        TagFragment.TagFragmentRefreshInterface {

    @InjectView(R.id.appbar)
    AppBarLayout appbar;
    @InjectView(R.id.id_logo_img)
    ImageView mLogoImg;
    LayoutInflater inflater;
    @InjectView(R.id.id_tab_view_pager)
    ViewPager mTabViewPager;
    @InjectView(R.id.id_banner_viewpager)
    ViewPager bannerView;                           // 主界面banner导航
    @InjectView(R.id.id_dots_layout)
    LinearLayout dotsLayout;                        // banner的 小点
    @InjectView(R.id.id_add_theme_tye_img)
    ImageView mAddTypeImg;
    @InjectView(R.id.topic_album_layout)
    LinearLayout topicAlbumLayout;
    @InjectView(R.id.topic_album_sv)
    View topicAlbumSv;
    @InjectView(R.id.id_coorLazyout)
    CoordinatorLayout mCoordinatorLayout;
    /**
     * Rebuilt on every showBanners call from bannerViews.
     */
    ViewPagerAdapter bannerAdapter;
    /**
     * Pages of the banner pager; BannerListener takes positions modulo its size.
     */
    private List<View> bannerViews;
    /**
     * One indicator per banner page, kept in the same order as bannerViews so a page index also
     * indexes its dot.
     */
    private List<ImageView> dotViews;
    @InjectView(R.id.id_banner_viewpager_layout)
    RelativeLayout bannerViewpagerLayout;
    private TagFragmentAdapter tagAdapter;
    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    /**
     * Filled in setupTabs with one fragment per entry of selectedTags, in the same order, so the
     * pager's current item indexes it directly.
     */
    private List<TagFragment> tagFragments = new ArrayList<>();
    List<TagInfo> remoteTags = new ArrayList<>();           // 远程的tag集合
    private List<TagInfo> defaultTags = new ArrayList<TagInfo>();       // 默认的tag集合
    private List<TagInfo> userTags = new ArrayList<TagInfo>();          // 本地数据库中存的tag集合
    /**
     * Deduplicated with TagInfo.contains, so the result depends on TagInfo's equality.
     */
    ArrayList<TagInfo> selectedTags = new ArrayList<TagInfo>();         // 三个集合组成的最终的tag集合
    private List<Look> looks = new ArrayList<Look>();
    private List<Live> lives = new ArrayList<Live>();
    /**
     * Index of the dot that was marked as selected most recently; BannerListener reads it to turn
     * that dot off.
     */
    private int lastBannerPosition = 0;
    /**
     * Stores tag rows keyed by the userId column; loadLocalTags reads by user and enqueueTagSave
     * replaces the whole table.
     */
    DbHelper<TagInfo, Integer> tagDbHelper = new DbHelper<TagInfo, Integer>();
    /**
     * Tab titles, kept in the same order as the tags they name: local or default names first, then
     * new remote names appended by mergeRemoteTags.
     */
    private List<String> tagNames = new ArrayList<String>();
    /**
     * The four built-in tab titles used when the database has no rows for the user;
     * createDefaultTags uses each array index as the tag's id.
     */
    private int[] defaultTitleIds = new int[]{R.string.str_main_theme_look, R.string.str_main_theme_live,
            R.string.str_main_theme_atten, R.string.str_main_theme_new};
    /**
     * Used as the userId value for tags when no account is logged in, and as the fallback when the
     * account has no nickname.
     */
    public static String visitorId = "visitor";
    private String currentUserId = visitorId;
    /**
     * Compared with currentUserId in reloadTabs; a mismatch means the user changed since the last
     * reload, so tags are fetched from the server even within the sync interval.
     */
    private String lastUserId = visitorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEventMainThread handlers for refresh, login and look events; onDestroy
        // unregisters.
        EventBus.getDefault()
                .register(this);
        init(true, null);
        inflater = LayoutInflater.from(getActivity());
        // Must run before any reload, since reloadTabs and the tag builders stamp tags with
        // currentUserId.
        resolveUserId();
    }

    /**
     * Sets currentUserId from the account nickname when logged in; both the visitor case and a
     * null nickname give visitorId, so the id is never null.
     */
    private void resolveUserId() {
        if (!ApplicationManager.getInstance()
                .isVisitor()) {
            currentUserId = AccountManager.getAccount()
                    .getNickname();
            if (currentUserId == null) {
                currentUserId = visitorId;
            }
        } else {
            currentUserId = visitorId;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void initView(View view) {
        ButterKnife.inject(this, view);
        // Views must be injected first: the tag loaders set a click listener on mAddTypeImg and
        // setupTabs uses the pager and tab layout.
        reloadTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so the header reacts to scrolling only while the
        // screen is resumed.
        appbar.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appbar.removeOnOffsetChangedListener(this);
    }

    /**
     * Any REFRESH action rebuilds the tabs from scratch; other actions are ignored.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event.getAction() == RefreshEvent.Action.REFRESH) {
            reloadTabs();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_album_image:
                TopicAlbum topicAlbum = (TopicAlbum) v.getTag();
                // Id "0" is the synthetic trailing entry added in loadTopicAlbums, so it opens the
                // full album list instead of a web page.
                if (topicAlbum.getId()
                        .equals("0")) {
                    MobclickAgent.onEvent(getActivity(), "DIS_HOTBRAND_MORE");
                    Intent intent = new Intent(getActivity(), TopicAlbumListActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "HOMEPAGE_TOPIC_ALBUM");
                    Intent intent = new Intent(getActivity(), CommonH5WebViewActivity.class);
                    intent.putExtra("url", topicAlbum.getWeb_url());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The user id is refreshed before reloading so reloadTabs compares the new id against
     * lastUserId; login success and logout both rebuild the tabs, and other actions only update
     * the id.
     */
    public void onEventMainThread(LoginEvent event) {
        resolveUserId();
        LoginEvent.Action loginAction = event.getAction();
        if (loginAction == LoginEvent.Action.LOGIN_SUCCESS) {
            reloadTabs();
        } else if (loginAction == LoginEvent.Action.LOGOUT) {
            reloadTabs();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Scales the collapse distance by 0.01 into an alpha: for an offset of -50 the logo alpha
        // is 0.5, and at -100 it reaches 1.
        float offset = (float) Math.abs(verticalOffset) * 0.01F;
        mLogoImg.setAlpha(offset);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCoordinatorLayout.getLayoutParams();
        // The division is integer division before conversion: an offset of -50 gives 50 / 16 = 3,
        // so the content sits 3 dp lower.
        lp.setMargins(0, DensityUtils.dpToPx(getActivity(), Math.abs(verticalOffset) / 16), 0, 0);
        mCoordinatorLayout.setLayoutParams(lp);
    }

    /**
     * Shown banners replace the previous ones; an empty result hides the whole banner block rather
     * than leaving an empty pager.
     */
    void loadBanners() {
        addRequest(ServerApiManager.getInstance()
                .getBanners(new HttpManager.IResponseListener<List<Banner>>() {
                    @Override
                    public void onResult(final List<Banner> banners, YesError err) {
                        // A non-cache error only shows a toast and leaves whatever banners are
                        // already displayed.
                        if (VolleyYesError.isNotFromCache(err)) {
                            ToastUtil.show(getActivity(), err.getErrorText());
                            return;
                        } else {
                            if (!ListUtil.isEmpty(banners)) {
                                showBanners(banners);
                            } else {
                                bannerViewpagerLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }), 5);
    }

    /**
     * Called only with a non-empty list, which guarantees at least one dot for the selection code
     * at the end. The dot row and page list are rebuilt from scratch each time.
     */
    private void showBanners(List<Banner> banners) {
        dotsLayout.removeAllViews();
        dotViews = new ArrayList<ImageView>();
        bannerViews = new ArrayList<View>();
        int length = banners.size();

        MarketingHelper mMarketingHelper = MarketingHelper.currentMarketing(getActivity());

        LinearLayout.LayoutParams params;
        // When the campaign is active, one extra page is appended after the banners, and the loop
        // runs one extra time so it gets its own dot. For 3 banners this gives 4 pages and 4 dots.
        if (mMarketingHelper.isActive("MW198GF0")) {

            for (int i = 0; i <= length; i++) {
                if (i == length) {
                    // Kept in the marketingView field and given no banner tag or click listener;
                    // its click handling comes from the event binding below.
                    marketingView = new MWImageView(getActivity());
                    marketingView.setImageResource(R.mipmap.default_img);

                    JSONObject mData = new JSONObject();
                    marketingView.bindEventWithMLink("MW198GF0", mData, null);
                    marketingView.refreshDrawableState();
                    bannerViews.add(marketingView);
                } else {
                    final Banner banner = banners.get(i);
                    ImageView iv = new ImageView(getActivity());
                    // The banner travels on the view's tag so bannerClickListener can read its
                    // type and target without an index lookup.
                    iv.setTag(banner);
                    iv.setOnClickListener(bannerClickListener);


                    ImageUtil.getInstance()
                            .displayImage(banner.getImage_url(), iv, ApplicationManager.getInstance()
                                            .getScreenWidth(), DensityUtils.dpToPx(getActivity(), 175.0F),
                                    1, ImageUtil.DEFAULT_OPTIONS);
                    bannerViews.add(iv);
                }
                // Each dot is 7x3 dp with 2 dp margins and a 5 dp bottom margin, all converted to
                // pixels for this screen.
                ImageView imageView = new ImageView(getActivity());
                params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getActivity(), 7.0F),
                        DensityUtils.dpToPx(getActivity(), 3.0F));
                params.setMargins(DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 2.0F),
                        DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 5.0F));
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(R.mipmap.banner_dots_normal);
                dotViews.add(imageView);
                dotsLayout.addView(imageView);
            }
        } else {
            for (int i = 0; i < length; i++) {
                final Banner banner = banners.get(i);
                ImageView iv = new ImageView(getActivity());
                iv.setTag(banner);
                iv.setOnClickListener(bannerClickListener);

                // The placeholder background shows until the image loader fills the view.
                iv.setBackgroundResource(R.mipmap.default_img);
                ImageUtil.getInstance()
                        .displayImage(banner.getImage_url(), iv, ApplicationManager.getInstance()
                                        .getScreenWidth(), DensityUtils.dpToPx(getActivity(), 175.0F),
                                1, ImageUtil.DEFAULT_OPTIONS);
                bannerViews.add(iv);
                ImageView imageView = new ImageView(getActivity());
                params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getActivity(), 7.0F),
                        DensityUtils.dpToPx(getActivity(), 3.0F));
                params.setMargins(DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 2.0F),
                        DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 5.0F));
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(R.mipmap.banner_dots_normal);
                dotViews.add(imageView);
                dotsLayout.addView(imageView);
            }
        }
        bannerAdapter = new ViewPagerAdapter(bannerViews, null);
        bannerView.setAdapter(bannerAdapter);
        bannerView.setOnPageChangeListener(new BannerListener());
        // Marks the first page's dot as selected to match setCurrentItem(0); BannerListener
        // handles later page changes.
        dotViews.get(0)
                .setBackgroundResource(R.mipmap.banner_dots_pressed);
        bannerView.setCurrentItem(0);
    }

    /**
     * Banners of type "tag" open the tag detail screen with a Tag carrying only the target id.
     * Every other type opens the banner's web URL in the shared web view.
     */
    View.OnClickListener bannerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(getActivity(), "HOMEPAGE_BANNER_CLICK");
            final Banner banner = (Banner) v.getTag();
            final String type = banner.getType();
            final String target_id = banner.getTarget_id();
            if ("tag".equals(type)) {
                Tag tag = new Tag();
                tag.setId(target_id);
                Intent intent = new Intent(getActivity(), TagDetailActivity.class);
                intent.putExtra(Tag.KEY_TAG, tag);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), CommonH5WebViewActivity.class);
                intent.putExtra("url", banner.getWeb_url());
                startActivity(intent);
            }
        }
    };

    /**
     * On success with albums, the strip is made visible and fully rebuilt, with a sentinel album
     * appended last that leads to the full list. An empty result hides the strip.
     */
    void loadTopicAlbums() {
        addRequest(ServerApiManager.getInstance()
                .getTopicAlbums(1, 10, new HttpManager.IResponseListener<List<TopicAlbum>>() {
                    @Override
                    public void onResult(final List<TopicAlbum> topicAlbums, YesError err) {
                        if (VolleyYesError.isNotFromCache(err)) {
                            ToastUtil.show(getActivity(), err.getErrorText());
                            return;
                        } else {
                            if (!ListUtil.isEmpty(topicAlbums)) {
                                topicAlbumSv.setVisibility(View.VISIBLE);
                                // trailing "more" entry
                                TopicAlbum topicAlbum = new TopicAlbum();
                                topicAlbum.setId("0");
                                // This mutates the list received from the request and appends at
                                // the end, so the "more" tile is always the last child.
                                topicAlbums.add(topicAlbums.size(), topicAlbum);
                                // Cleared before adding so repeated refreshes do not pile up
                                // duplicate tiles.
                                topicAlbumLayout.removeAllViews();
                                for (int i = 0; i < topicAlbums.size(); i++) {
                                    addTopicAlbum(topicAlbums.get(i));
                                }
                            } else {
                                topicAlbumSv.setVisibility(View.GONE);
                            }
                        }
                    }
                }), 5);
    }

    /**
     * Inflates one tile per album. The image's tag holds the album and its click goes to this
     * fragment's onClick, which tells the sentinel apart by id "0".
     */
    void addTopicAlbum(TopicAlbum topicAlbum) {
        View topicAlbumItem = LayoutInflater.from(getActivity())
                .inflate(R.layout.find_topic_album_item, null);
        ImageView topicAlbumImage = (ImageView) topicAlbumItem.findViewById(R.id.topic_album_image);
        TextView topicAlbumName = (TextView) topicAlbumItem.findViewById(R.id.topic_album_name);
        TextView topicAlbumIntro = (TextView) topicAlbumItem.findViewById(R.id.topic_album_intro);
        if ("0".equals(topicAlbum.getId())) {
            topicAlbumName.setText("MORE");
            topicAlbumIntro.setText("查看更多专辑");
            topicAlbumImage.setBackgroundResource(R.mipmap.topicalbum_more);
        } else {
            // Only real albums make the intro visible, so the sentinel's intro keeps the
            // visibility set in the item layout.
            topicAlbumIntro.setVisibility(View.VISIBLE);
            topicAlbumName.setText(topicAlbum.getTitle());
            topicAlbumIntro.setText(topicAlbum.getPre_title());
            ImageUtil.getInstance()
                    .displayImage(topicAlbum.getImage_url(), topicAlbumImage, DensityUtils.dpToPx(getActivity(), 140.0F),
                            DensityUtils.dpToPx(getActivity(), 65.0F), 2, ImageUtil.DEFAULT_OPTIONS);
        }
        topicAlbumImage.setTag(topicAlbum);
        topicAlbumImage.setOnClickListener(this);
        topicAlbumLayout.addView(topicAlbumItem);
    }

    /**
     * Clears every list built by the previous pass, then fills them on one of three paths: visitor
     * rows from the database; a logged-in user's rows when no sync is due and the user has not
     * changed; or a server fetch followed by a local read. Each path ends in enqueueTagBuild.
     */
    private void reloadTabs() {
        userTags.clear();
        defaultTags.clear();
        remoteTags.clear();
        tagNames.clear();
        tagFragments.clear();
        if (!ApplicationManager.getInstance()
                .isVisitor()) {
            // shouldSyncTags runs first and stores a new timestamp whenever it returns true, so at
            // most one call per 24 hours forces the server path. A user change forces it
            // regardless of time.
            if (!shouldSyncTags() && currentUserId.equals(lastUserId)) {
                loadLocalTags(currentUserId);
                enqueueTagBuild();
            } else {
                addRequest(ServerApiManager.getInstance()
                        .getTags("home", new HttpManager.IResponseListener<List<TagInfo>>() {
                            @Override
                            public void onResult(final List<TagInfo> remoteTags, YesError err) {
                                // On any error or empty reply the screen still builds tabs from
                                // local or default tags, so the tab row is never left empty
                                // because the network failed.
                                if (err == null) {
                                    if (remoteTags.size() > 0) {
                                        // On every path through the server response, local rows
                                        // are read under currentUserId.
                                        // Remote names are then appended after whatever the local
                                        // step put into tagNames.
                                        loadLocalTags(currentUserId);
                                        mergeRemoteTags(remoteTags);
                                    } else {
                                        loadLocalTags(currentUserId);
                                    }
                                } else {
                                    loadLocalTags(currentUserId);
                                }
                                enqueueTagBuild();
                            }
                        }), 5);
            }
        } else {
            loadLocalTags(visitorId);
            enqueueTagBuild();
        }
        // Updated immediately, before any server reply, so the next reload compares against this
        // user even if the fetch is still pending.
        lastUserId = currentUserId;
    }

    /**
     * Either fills userTags and tagNames from the stored rows for this uid, or, when there are
     * none, falls back to the built-in tags. Both branches also set the add-channel button's click
     * handler.
     */
    private void loadLocalTags(String uid) {
        List<TagInfo> tags = tagDbHelper.queryWhereEq(TagInfo.class, "userId", uid);
        if (tags.size() > 0) {
            setUserTags(tags);
        } else {
            createDefaultTags();
        }
    }

    /**
     * Returns true when more than 24 hours (86,400,000 ms) have passed since the stored timestamp,
     * and then stores the current time. With no stored value the default is 0, so the first call
     * returns true. For example, a stored value of 1,000 and a current time of 86,401,001 gives 1
     * > 0, which is true.
     */
    private boolean shouldSyncTags() {
        long currentTimeStamp = System.currentTimeMillis();
        long lastTimeStamp = Long.parseLong(String.valueOf(SharePFUtil.getValue("save_user_time_sp",
                "last_time_stamp_key", Long.valueOf(0L))));
        boolean shouldSync = ((currentTimeStamp - lastTimeStamp) - (24 * 60 * 60 * 1000)) > 0;
        if (shouldSync) {
            SharePFUtil.putValue("save_user_time_sp", "last_time_stamp_key", currentTimeStamp);
        }
        return shouldSync;

    }

    /**
     * Builds four tags with ids "0" to "3", named from defaultTitleIds and stamped with
     * currentUserId. They are added to defaultTags, and their names go to tagNames in the same
     * order.
     */
    private void createDefaultTags() {
        for (int i = 0; i < defaultTitleIds.length; i++) {
            String name = getString(defaultTitleIds[i]);
            TagInfo tagInfo = new TagInfo();
            tagInfo.setId(String.valueOf(i));
            tagInfo.setName(name);
            tagInfo.setUserId(currentUserId);
            defaultTags.add(tagInfo);
            tagNames.add(name);
        }
        // The default-tags button also logs an analytics event before opening channel
        // customisation; the user-tags version in setUserTags does not.
        mAddTypeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "home_add_tag");
                Intent intent = new Intent(getActivity(), CustomChannelActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The parameter shadows the field, so this.remoteTags is the shared list that
     * buildSelectedTags reads later.
     */
    private void mergeRemoteTags(List<TagInfo> remoteTags) {
        // The whole reply is skipped when its first tag has an empty id.
        if (!"".equals(remoteTags.get(0)
                .getId())) {
            for (int i = 0; i < remoteTags.size(); i++) {
                TagInfo tagInfo = remoteTags.get(i);
                String name = tagInfo.getName();
                // Deduplicates by name against local or default names already collected. Only
                // remote tags with new names become tabs, and their names are appended after the
                // local ones.
                if (!tagNames.contains(name)) {
                    tagNames.add(name);
                    this.remoteTags.add(tagInfo);
                }
            }
        }
    }

    /**
     * Appends the stored tags and their names in database order, so tab titles line up with
     * userTags positions.
     */
    private void setUserTags(List<TagInfo> tags) {
        userTags.addAll(tags);
        for (int i = 0; i < tags.size(); i++) {
            String name = tags.get(i)
                    .getName();
            tagNames.add(name);
        }
        mAddTypeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomChannelActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Runs the merge through the shared task queue, then posts the view work to dataHandler, which
     * runs it on the Looper of the thread that constructed the fragment. The posted order matters:
     * tabs are built from selectedTags before the same list is saved and uploaded.
     */
    final void enqueueTagBuild() {
        YesQueue.getInstance()
                .add(new YesTask() {
                    @Override
                    public void execute() {
                        buildSelectedTags();
                        dataHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setupTabs();
                                loadBanners();
                                loadTopicAlbums();
                                enqueueTagSave();
                            }
                        });
                    }
                });
    }

    /**
     * Starts from userTags, or from defaultTags when there are no user tags, then appends remote
     * tags not already present. Every added tag is restamped with currentUserId. The result has
     * local tags first, the same order tagNames uses for titles.
     */
    final void buildSelectedTags() {
        selectedTags.clear();
        if (userTags.size() == 0) {
            selectedTags.addAll(defaultTags);
        } else {
            for (int i = 0; i < userTags.size(); i++) {
                TagInfo tagInfo = userTags.get(i);
                boolean isContains = selectedTags.contains(tagInfo);
                if (!isContains) {
                    tagInfo.setUserId(currentUserId);
                    selectedTags.add(tagInfo);
                }
            }
        }
        for (int i = 0; i < remoteTags.size(); i++) {
            TagInfo tagInfo = remoteTags.get(i);
            boolean isContains = selectedTags.contains(tagInfo);
            if (!isContains) {
                tagInfo.setUserId(currentUserId);
                selectedTags.add(tagInfo);
            }
        }
    }

    /**
     * Replaces every stored TagInfo row, for all users, with selectedTags, then for logged-in
     * users decides whether to upload. The decision uses allTags, the snapshot read before
     * deletion, so it reflects what was stored before this pass.
     */
    final void enqueueTagSave() {
        YesQueue.getInstance()
                .add(new YesTask() {
                    @Override
                    public void execute() {
                        List<TagInfo> allTags = tagDbHelper.queryAll(TagInfo.class);
                        if (allTags.size() > 0) {
                            tagDbHelper.deleteAll(allTags);
                        }
                        if (selectedTags.size() > 0) {
                            tagDbHelper.createOrUpdateAll(selectedTags);
                        }
                        if (!ApplicationManager.getInstance()
                                .isVisitor()) {
                            // the upload is skipped only when every stored tag past the first four is a remote tag
                            boolean contains = false;
                            // With fewer than four stored rows, contains stays false and the tags
                            // are uploaded. With exactly four, the loop does nothing and no upload
                            // happens.
                            if (allTags.size() >= 4) {
                                contains = true;
                                for (int i = 4; i < allTags.size(); i++) {
                                    TagInfo tagInfo = allTags.get(i);
                                    boolean isContains = remoteTags.contains(tagInfo);
                                    if (!isContains) {
                                        contains = false;
                                    }
                                }
                            }
                            if (!contains) {
                                JSONArray jsonArray = new JSONArray();
                                // The first four entries are not sent. With six selected tags,
                                // only those at positions 4 and 5 go into the JSON array; with
                                // four or fewer the array is empty but still sent.
                                for (int i = 4; i < selectedTags.size(); i++) {
                                    TagInfo tagInfo = selectedTags.get(i);
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("id", tagInfo.getId());
                                        jsonObject.put("type", tagInfo.getType());
                                        jsonObject.put("name", tagInfo.getName());
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Sent as a Message, not a Runnable, so it reaches handleMessage
                                // below, which performs the upload.
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                b.putString("json_data", jsonArray.toString());
                                msg.setData(b);
                                dataHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    /**
     * Creates one TagFragment per selected tag, each given its position and the full list. Titles
     * come from tagNames, so both lists must keep matching order.
     */
    final void setupTabs() {
        for (int i = 0; i < selectedTags.size(); i++) {
            TagFragment tagFragment = TagFragment.newInstance(i, selectedTags);
            tagFragment.setRefreshInterface(this);
            tagFragments.add(tagFragment);
        }
        tagAdapter = new TagFragmentAdapter(getActivity().getSupportFragmentManager(), tagFragments, tagNames);
        mTabViewPager.setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();
        mTabLayout.setViewPager(mTabViewPager);
        mTabLayout.setCurrentTab(0);
        mTabLayout.notifyDataSetChanged();
        // Keeps up to three tag pages on each side of the current one alive when swiping.
        mTabViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Shared for two jobs: Runnables posted from enqueueTagBuild run directly, while Messages from
     * enqueueTagSave arrive here. Each Message's "json_data" string is uploaded as the home tags,
     * and any error is shown as a toast.
     */
    Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ServerApiManager.getInstance()
                    .updateTags("home", msg.getData()
                            .getString("json_data"), new HttpManager.IResponseListener<String>() {
                        @Override
                        public void onResult(final String user_ext_info, YesError err) {
                            if (err != null) {
                                ToastUtil.show(getActivity(), err.getErrorText());
                            }
                        }
                    });
        }
    };

    /**
     * Called by a TagFragment; reloads only albums and banners, leaving the tabs as they are.
     */
    @Override
    public void onRefreshRequested() {
        loadTopicAlbums();
        loadBanners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
        // Drops pending tab setup and upload messages so none of them run against the nulled lists
        // below.
        dataHandler.removeCallbacksAndMessages(null);
        tagFragments.clear();
        remoteTags.clear();
        defaultTags.clear();
        userTags.clear();
        selectedTags.clear();
        looks.clear();
        lives.clear();
        tagNames.clear();
        tagFragments = null;
        remoteTags = null;
        defaultTags = null;
        userTags = null;
        selectedTags = null;
        looks = null;
        lives = null;
        tagNames = null;
        tagDbHelper = null;
    }

    private class BannerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Reduces the position modulo the page count so it stays a valid dot index. It turns off
         * the previous dot, turns on the new one, then resets every dot's image and marks the
         * current one.
         */
        @Override
        public void onPageSelected(int postion) {
            int position = postion % bannerViews.size();
            dotsLayout.getChildAt(lastBannerPosition)
                    .setEnabled(false);
            dotsLayout.getChildAt(position)
                    .setEnabled(true);
            for (int i = 0; i < dotViews.size(); i++) {
                dotViews.get(i)
                        .setBackgroundResource(R.mipmap.banner_dots_normal);
            }
            dotViews.get(position)
                    .setBackgroundResource(R.mipmap.banner_dots_pressed);
            lastBannerPosition = position;
        }
    }

    // extra banner page shown while the marketing campaign is active
    MWImageView marketingView;

    /**
     * Applies the event to the look adapter of the tab currently shown in the pager, matching
     * items by their "id" field. The list is redrawn even when no item matched.
     */
    public void onEventMainThread(LookEvent e) {
        LookEvent.Action action = e.getAction();
        Look eLook = e.getLook();
        int index = mTabViewPager.getCurrentItem();
        if (action == LookEvent.Action.UPDATE) {
            LookAdapter homePageLookAdapter = tagFragments.get(index).lookAdapter;
            Look look = (Look) ListUtil.findByFieldValue(homePageLookAdapter.getItems(), eLook, "id");
            if (look != null) {
                // UPDATE copies the want flag and count from the event's look onto the displayed
                // copy.
                look.setWant(eLook.isWant());
                look.setWant_count(eLook.getWant_count());
            }
            homePageLookAdapter.notifyDataSetChanged();
        } else if (action == LookEvent.Action.SENDPAGELOOK) {
            LookAdapter lookAdapter = tagFragments.get(index).lookAdapter;
            Look look = (Look) ListUtil.findByFieldValue(lookAdapter.getItems(), eLook, "id");
            if (look != null) {
                // SENDPAGELOOK adds the event's index to the item's rotate number, for example
                // from 2 to 5 for an index of 3.
                look.setRotateNumber(look.getRotateNumber() + e.getIndex());
            }
            lookAdapter.notifyDataSetChanged();
        }
    }

}
