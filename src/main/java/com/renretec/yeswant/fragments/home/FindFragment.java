/*
 * Builds the discover screen of the home area: a banner pager with position dots, four hot-tag
 * slots, a row of hot brands and a stack of tag-group grids. Each resume with an active session
 * scrolls to the top and fires four independent requests, each registered through addReqForCancel.
 * Each callback rebuilds only its own section of the injected layout. Views made for tags, brands
 * and banners carry their model in setTag, and onClick dispatches by view id and then by that
 * model, using tag id "1" and brand id "0" as the appended "More" markers.
 */
package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.ActivityDetailActivity;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.BrandDetailActivity;
import com.renretec.yeswant.activities.BrandListActivity;
import com.renretec.yeswant.activities.MastersListActivity;
import com.renretec.yeswant.activities.RankingListActivity;
import com.renretec.yeswant.activities.SearchActivity;
import com.renretec.yeswant.activities.TagDetailActivity;
import com.renretec.yeswant.activities.TopicDetailActivity;
import com.renretec.yeswant.activities.TopicListActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Banner;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.models.Topic;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.NoScrollGridView;
import com.renretec.yeswant.views.ObservableScrollView;
import com.renretec.yeswant.views.adapters.TagGroupsAdapter;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends HomeFragment implements View.OnClickListener {

    /**
     * One dot per banner page, in page order; rebuilt together with the pager in setBanner.
     */
    private List<ImageView> dots;
    /**
     * Index of the highlighted dot. Reset to 0 whenever banners are rebuilt, so it never points
     * past the new dot count.
     */
    private int previousPointEnale = 0;
    @InjectView(R.id.search_title_layout)
    View mSearchLayout;

    @InjectView(R.id.scrollView)
    ObservableScrollView scrollView;

    @InjectView(R.id.dots_layout)
    LinearLayout dotsLayout;

    @InjectView(R.id.banner_viewpager)
    ViewPager bannerView;

    @InjectView(R.id.banner_viewpager_layout)
    RelativeLayout bannerViewpagerLayout;

    @InjectView(R.id.ranking_btn)
    ImageView rankingBtn;

    @InjectView(R.id.master_btn)
    ImageView masterBtn;

    @InjectView(R.id.hot_tag_layout)
    LinearLayout hotTagLayout;

    @InjectView(R.id.find_hot_tag1)
    View findTotTag1;

    @InjectView(R.id.find_hot_tag2)
    View findTotTag2;

    @InjectView(R.id.find_hot_tag3)
    View findTotTag3;

    @InjectView(R.id.find_hot_tag4)
    View findTotTag4;

    @InjectView(R.id.hot_brand_layout)
    LinearLayout brandList;

    @InjectView(R.id.layout)
    LinearLayout layout;

    RecyclerViewItemDecoration recyclerViewItemDecoration;

    /**
     * Holds the groups from the latest loadTags response.
     */
    List<TagGroup> tagGroupses = new ArrayList<TagGroup>();



    public FindFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    /**
     * Injection has to come first, since the listener setup below reads the injected fields.
     */
    @Override
    public void handleView(View rootView) {
        ButterKnife.inject(this, rootView);
        recyclerViewItemDecoration = new  RecyclerViewItemDecoration(getActivity(), 2);
        initSearchLayout();
        rankingBtn.setOnClickListener(this);
        masterBtn.setOnClickListener(this);
    }

    /**
     * The search box is made non-focusable so a tap does not bring up the keyboard. Both the box
     * and its container send the tap to onClick, which opens SearchActivity.
     */
    private void initSearchLayout() {
        mSearchLayout.setOnClickListener(this);
         EditText edtSearchText = (EditText) mSearchLayout.findViewById(R.id.search_content);
        edtSearchText.setOnClickListener(this);
        edtSearchText.setFocusable(false);
        edtSearchText.setFocusableInTouchMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, but only while the host activity reports an active
        // session. The host must be a BaseActivity or this cast throws. Without a session, the
        // sections keep what they last showed.
        if (((BaseActivity) getActivity()).sessionActive) {
            // Posted rather than run inline, so the scroll happens on a later turn of the message
            // loop, after the current resume work.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
            // The four loads are independent and may finish in any order; each callback touches
            // only its own views.
            loadBanner();
            loadTag();
            loadBrand();
            loadTags();
        }
    }


    /**
     * The error is not checked here. setBanner hides the pager when the list it gets is empty.
     */
    void loadBanner() {
        addReqForCancel(ServerApiManager.getInstance().getFindBanner(new HttpManager.IResponseListener<List<Banner>>() {
            @Override
            public void onResult(List<Banner> response, YesError error) {
                setBanner(response);
            }
        }), 5);
    }

    /**
     * Requests tags for the "activity" category. The section shows only when at least three come
     * back. A marker tag with id "1" is then appended, so setHotTag always gets at least four
     * entries. E.g. 3 tags become 4: slots one to three show them and slot four holds the marker.
     * With 5 tags, the fourth and fifth real tags are not shown.
     */
    void loadTag() {
        addReqForCancel(ServerApiManager.getInstance().getFindTag("activity",new HttpManager.IResponseListener<List<Tag>>() {
            @Override
            public void onResult(List<Tag> response, YesError error) {
                if (error == null) {
                    if(!ListUtil.isEmpty(response) && response.size() >= 3) {
                        hotTagLayout.setVisibility(View.VISIBLE);
                        Tag tagMore = new Tag();
                        tagMore.setId("1");
                        response.add(response.size(), tagMore);
                        setHotTag(response);
                    } else {
                        // Fewer than three tags hides the whole section. On an error, the section
                        // keeps its previous visibility.
                        hotTagLayout.setVisibility(View.GONE);
                    }
                }
            }
        }), 5);
    }

    /**
     * Sizes the four slots for two columns and fills slots one to three from the first three tags.
     * Width is half of the screen minus 30dp, and height keeps a 180:94 ratio. E.g. a 1080px
     * screen where 30dp is 90px gives (1080 - 90) / 2 = 495 wide and 495 * 94 / 180 = 258 high,
     * with the division truncating.
     */
    private void setHotTag(List<Tag> tags) {
        int screenWidth = ApplicationManager.getInstance().getScreenWidth();
        int imageWidth = (screenWidth - DensityUtils.dp2px(getActivity(), 30)) / 2;
        int imageHeight = imageWidth * 94 / 180;

        ImageView tagIcon1 = (ImageView) findTotTag1.findViewById(R.id.tag_icon);
        TextView tagName1 = (TextView) findTotTag1.findViewById(R.id.tag_name);
        ImageView tag_icon_bg1 = (ImageView) findTotTag1.findViewById(R.id.tag_icon_bg);

        ImageView tagIcon2 = (ImageView) findTotTag2.findViewById(R.id.tag_icon);
        TextView tagName2  = (TextView) findTotTag2.findViewById(R.id.tag_name);
        ImageView tag_icon_bg2 = (ImageView) findTotTag2.findViewById(R.id.tag_icon_bg);

        ImageView tagIcon3 = (ImageView) findTotTag3.findViewById(R.id.tag_icon);
        TextView tagName3  = (TextView) findTotTag3.findViewById(R.id.tag_name);
        ImageView tag_icon_bg3 = (ImageView) findTotTag3.findViewById(R.id.tag_icon_bg);

        ImageView tagIcon4 = (ImageView) findTotTag4.findViewById(R.id.tag_icon);
        TextView tagName4  = (TextView) findTotTag4.findViewById(R.id.tag_name);
        ImageView tag_icon_bg4 = (ImageView) findTotTag4.findViewById(R.id.tag_icon_bg);

        setImageWidth(tagIcon1, tag_icon_bg1, imageWidth,imageHeight);
        setImageWidth(tagIcon2, tag_icon_bg2, imageWidth,imageHeight);
        setImageWidth(tagIcon3, tag_icon_bg3, imageWidth,imageHeight);
        setImageWidth(tagIcon4, tag_icon_bg4, imageWidth,imageHeight);

        Tag hotTag1 = tags.get(0);
        ImageUtil.getInstance().displayImage(hotTag1.getImage_url(),tagIcon1, imageWidth, imageHeight);
        tagName1.setText(hotTag1.getName());
        // All four slots share the id tag_icon, so onClick tells them apart only by the tag object
        // stored here.
        tagIcon1.setTag(hotTag1);
        tagIcon1.setOnClickListener(this);


        Tag hotTag2 = tags.get(1);
        ImageUtil.getInstance().displayImage(hotTag2.getImage_url(),tagIcon2, imageWidth, imageHeight);
        tagName2.setText(hotTag2.getName());
        tagIcon2.setTag(hotTag2);
        tagIcon2.setOnClickListener(this);

        Tag hotTag3 = tags.get(2);
        ImageUtil.getInstance().displayImage(hotTag3.getImage_url(),tagIcon3, imageWidth, imageHeight);
        tagName3.setText(hotTag3.getName());
        tagIcon3.setTag(hotTag3);
        tagIcon3.setOnClickListener(this);

        // Slot four always shows "More" with a fixed background and holds the last tag, the
        // sentinel. Only the tag's id decides where a tap goes.
        Tag hotTag4 = tags.get(tags.size() - 1);
        tagIcon4.setTag(hotTag4);
        tagIcon4.setOnClickListener(this);
        tagName4.setText("More");
        tagIcon4.setBackgroundResource(R.mipmap.find_more_tag_btn_bg);
    }

    /**
     * Gives the icon and its background the same size by writing into their existing layout
     * params.
     */
    private void setImageWidth(ImageView tagIcon, ImageView bg, int imageWidth,int imageHeight) {
        tagIcon.getLayoutParams().width = imageWidth;
        tagIcon.getLayoutParams().height = imageHeight;
        bg.getLayoutParams().width = imageWidth;
        bg.getLayoutParams().height = imageHeight;
    }

    /**
     * The group views are cleared at once, before the request, so old groups disappear even if the
     * new load fails. The response is raw JSON text. The array under "groups" is parsed into
     * TagGroup objects, and each becomes one inflated section appended to layout in server order.
     */
    private void loadTags() {
        layout.removeAllViews();
        addReqForCancel(ServerApiManager.getInstance().getMoreTag( new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                // Shows the error text when this check holds; otherwise the response is parsed.
                if(VolleyYesError.isNotFromCache(error)){
                    ToastUtil.shortShow(getActivity(), error.getErrorText());
                } else {
                    JSONObject job =  null;
                    try {
                        job = new JSONObject(response);
                        String str  = job.getString("groups");
                        tagGroupses = JSON.parseArray(str,TagGroup.class);
                        if(!ListUtil.isEmpty(tagGroupses)) {
                            for(int i = 0; i < tagGroupses.size(); i++) {
                                setTagGroupView(tagGroupses.get(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }), 5);
    }

    /**
     * Inflates one titled grid per group. A tap reads the tag back from the adapter by the clicked
     * position and opens TagDetailActivity with it under Tag.KEY_TAG.
     */
    private void setTagGroupView(TagGroup tagGroup) {
        View v =  LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tags_item1, null);
        TextView groupName = (TextView) v.findViewById(R.id.tag_group_name);
        NoScrollGridView gridView = (NoScrollGridView) v.findViewById(R.id.grid_view);
        groupName.setText(tagGroup.getName());
        final TagGroupsAdapter tagGroupsAdapter = new TagGroupsAdapter(getActivity());
        tagGroupsAdapter.setTags(tagGroup.getTags());
        gridView.setAdapter(tagGroupsAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "DIS_TAG_PLATFORM");
                Tag tag = (Tag) tagGroupsAdapter.getTags().get(i);
                Intent intent = new Intent(getActivity(), TagDetailActivity.class);
                intent.putExtra(Tag.KEY_TAG, tag);
                getActivity().startActivity(intent);
            }
        });
        layout.addView(v);
    }


    /**
     * On success, a marker brand with id "0" is appended after the hot brands, so the row always
     * ends with the "More" tile. E.g. 4 brands give 5 tiles. Old tiles are removed only at this
     * point, so a failed load leaves the previous row in place.
     */
    void loadBrand() {
        addReqForCancel(ServerApiManager.getInstance().getHotBrand(new HttpManager.IResponseListener<List<Brand>>() {
            @Override
            public void onResult(List<Brand> response, YesError error) {
                if (error == null) {
                    Brand moreBrand = new Brand();
                    moreBrand.setId("0");
                    response.add(response.size(), moreBrand);
                    brandList.removeAllViews();
                    for (int i = 0; i <  response.size(); i++) {
                        addBrandToList( response.get(i));
                    }
                }
            }
        }), 5);
    }

    /**
     * Every brand needs a non-null id, since equals is called on it. For the marker, name and
     * intro are INVISIBLE rather than GONE, so the tile still keeps their space.
     */
    private void addBrandToList(Brand brand) {
        View v =  LayoutInflater.from(getActivity()).inflate(R.layout.find_brand_item, null);
        ImageView brandIcon = (ImageView) v.findViewById(R.id.brand_icon);
        TextView brandName = (TextView) v.findViewById(R.id.brand_name);
        TextView brandIntro = (TextView) v.findViewById(R.id.brand_intro);
        if(brand.getId().equals("0")){
            brandIcon.setImageResource(R.mipmap.find_more_brand);
            brandIcon.setBackgroundResource(0);
            brandName.setVisibility(View.INVISIBLE);
            brandIntro.setVisibility(View.INVISIBLE);
        }else {
            brandIcon.setBackgroundResource(R.mipmap.default_img);
            brandName.setVisibility(View.VISIBLE);
            brandIntro.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().displayImage(brand.getImage_url(), brandIcon, DensityUtils.dp2px(getActivity(), 96), DensityUtils.dp2px(getActivity(), 96));
            brandName.setText(brand.getName());
            brandIntro.setText("共有" + brand.getLook_count() + "件搭配");
        }
        // Real and marker brands both carry their object on the icon. onClick uses its id to
        // choose between the list and the detail page.
        brandIcon.setTag(brand);
        brandIcon.setOnClickListener(this);
        brandList.addView(v);
    }

    /**
     * Dispatches by view id. Tag and brand icons share one id across many views, so for them the
     * object stored with setTag picks the target. Tag id "1" opens TopicListActivity and brand id
     * "0" opens BrandListActivity; any other id opens the detail page with the object as an extra.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.search_title_layout ||//click search layout
                vId == R.id.search_content) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        } else if(vId == R.id.ranking_btn) {
            //用户点击排行榜入口
            MobclickAgent.onEvent(getActivity(), "FIND_RANKING_LIST_ENTRY_CLICK");
            Intent intent = new Intent(getActivity(), RankingListActivity.class);
            startActivity(intent);
        }else if(vId == R.id.master_btn) {
            //用户点击达人入口
            MobclickAgent.onEvent(getActivity(), "FIND_FEMAOUS_PEOPLE_ENTRY_CLICK");
            Intent intent = new Intent(getActivity(), MastersListActivity.class);
            startActivity(intent);
        }else if(vId == R.id.tag_icon) {
            Tag tag = (Tag) v.getTag();
            if("1".equals(tag.getId())) {
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "DIS_TAG_PAST");
                Intent intent = new Intent(getActivity(), TopicListActivity.class);
                startActivity(intent);
            }else {
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "DIS_TAG_AVTIVITY");
                Intent intent = new Intent(getActivity(), TagDetailActivity.class);
                intent.putExtra(Tag.KEY_TAG, tag);
                startActivity(intent);

            }
        }else if(vId == R.id.brand_icon) {
            Brand brand = (Brand) v.getTag();
            if(brand.getId().equals("0")){
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "DIS_HOTBRAND_MORE");
                Intent intent = new Intent(getActivity(), BrandListActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
                intent.putExtra("KEY_BRAND",brand);
                startActivity(intent);
            }
        }
    }

    /**
     * Pages of the current banner pager. BannerListener wraps positions by its size, so it must be
     * set before any page change is reported.
     */
    private List<View> mImageList;
    /**
     * Rebuilds pager and dots from scratch. Each banner gets one clickable page image carrying the
     * banner and one dot, so index i in dots, mImageList and dotsLayout all refer to the same
     * banner.
     */
    private void setBanner(List<Banner> banners) {
        if(ListUtil.isEmpty(banners)) {
            bannerViewpagerLayout.setVisibility(View.GONE);
        } else  {
            bannerViewpagerLayout.setVisibility(View.VISIBLE);
            previousPointEnale = 0;
            dotsLayout.removeAllViews();
            dots = new ArrayList<ImageView>();
            mImageList = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                Banner banner = banners.get(i);
                ImageView mImageView = new ImageView(getActivity());
                mImageView.setTag(banner);
                mImageView.setOnClickListener(bannerOnClickListener);
                mImageView.setBackgroundResource(R.mipmap.default_img);
                ImageUtil.getInstance().displayImage(banner.getImage_url(), mImageView, ApplicationManager.getInstance().getScreenWidth(), DensityUtils.dp2px(getActivity(),143));
                mImageList.add(mImageView);
                ImageView points = new ImageView(getActivity());
                // Dot size and margins are 10 raw pixels, not dp, so the dots look smaller on
                // denser screens.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                params.setMargins(10, 10, 10, 10);
                points.setPadding(0, 0, 0, 0);
                points.setLayoutParams(params);
                points.setBackgroundResource(R.mipmap.banner_dots_normal);
                dots.add(points);
                dotsLayout.addView(points);
            }
            ViewPagerAdapter adapter = new ViewPagerAdapter(mImageList, null);
            bannerView.setAdapter(adapter);
            bannerView.setOnPageChangeListener(new BannerListener());
            // The first dot is highlighted directly, matching the reset of previousPointEnale
            // above.
            dots.get(0).setBackgroundResource(R.mipmap.banner_dots_pressed);
            bannerView.setCurrentItem(0);
        }
    }

    /**
     * Opens a page based on the banner's type, passing only the target id inside a new Topic or
     * Tag. "topic" opens TopicDetailActivity, "event" opens ActivityDetailActivity under the same
     * "key_topic" extra, and "tag" opens TagDetailActivity. Any other type only records the
     * analytics event.
     */
    View.OnClickListener bannerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(getActivity(), "FIND_BANNER_CLICK");
            Banner banner = (Banner) v.getTag();
            String type = banner.getType();
            String typeId = banner.getTarget_id();
            if("topic".equals(type)) {
                Topic topic = new Topic();
                topic.setId(typeId);
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("key_topic", topic);
                startActivity(intent);
            }else if("event".equals(type)){
                Topic topic = new Topic();
                topic.setId(typeId);
                Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
                intent.putExtra("key_topic", topic);
                startActivity(intent);
            }else if("tag".equals(type)) {
                Tag tag = new Tag();
                tag.setId(typeId);
                Intent intent = new Intent(getActivity(), TagDetailActivity.class);
                intent.putExtra(Tag.KEY_TAG, tag);
                startActivity(intent);
            }
        }
    };

    /**
     * Keeps the dots in step with the pager. Only page selection is handled; the other two
     * callbacks do nothing.
     */
    private class BannerListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int pos, float v, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Wraps the position into the banner count. E.g. with 3 banners, position 4 gives 4 %
            // 3 = 1, the second dot.
            final int newPosition = pos % mImageList.size();
            /**
             *设置小点变化
             */
            dotsLayout.getChildAt(previousPointEnale).setEnabled(false);//让上个点恢复原有状态

            dotsLayout.getChildAt(newPosition).setEnabled(true);
            // Every dot is reset to normal before the selected one is marked pressed, so exactly
            // one dot is highlighted.
            for (int i = 0; i < dots.size(); i++) {
                dots.get(i).setBackgroundResource(R.mipmap.banner_dots_normal);
            }
            dots.get(newPosition).setBackgroundResource(R.mipmap.banner_dots_pressed);
            // Remembered so the next selection can disable this dot.
            previousPointEnale = newPosition;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
