/*
 * Shows ranked masters in an outer three-page pager: a popular page that nests WOMEN, MEN and KIDS
 * lists, a recommended list and an effect list. onCreate builds the pages in turn, and each one
 * appends its view to pageViews and starts its own request. The popular responses put the top
 * account into a header with three looks and the rest into an adapter, while the other two lists
 * grow page by page through RecyclerViewLoadMoreListener. Follow taps and FollowEvent posts keep
 * the follow buttons and account lists in step, and the EventBus registration made in onCreate is
 * dropped in onDestroy.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.FollowEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.find.masters.EffectListAdapter;
import com.renretec.yeswant.views.adapters.home.find.masters.PopularListAdapter;
import com.renretec.yeswant.views.adapters.home.find.masters.RecommendationListAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * title: 达人列表
 */
public class MastersListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * ButterKnife.inject in onCreate assigns the annotated fields; the plain view fields below are
	 * looked up by hand from the three inflated list headers.
	 */
	@InjectView(R.id.feed_viewpager)
	ViewPager mViewPager;
	

	@InjectView(R.id.back_btn)
	ImageView backBtn;
	
	@InjectView(R.id.popular_btn)
	TextView popularBtn;
	
	@InjectView(R.id.recommendation_btn)
	TextView recommendationBtn;
	
	@InjectView(R.id.effect_btn)
	TextView effectBtn;
	
	ImageView womenLook1;
	ImageView womenLook2;
	ImageView womenLook3;
	
	ImageView menLook1;
	ImageView menLook2;
	ImageView menLook3;
	
	ImageView kidsLook1;
	ImageView kidsLook2;
	ImageView kidsLook3;
	
	TextView womenUserName;
	TextView womenUserContent;
	TextView menUserName;
	TextView menUserContent;
	TextView kidsUserName;
	TextView kidsUserContent;
	
	ImageView womenUserIcon;
	ImageView womenFollowBtn;
	ImageView menUserIcon;
	ImageView menFollowBtnOld;
	ImageView kidsUserIcon;
	ImageView kidsFollowBtn;
	
	View womenHeader;
	View menHeader;
	View kidsHeader;
	
	ListView popularListView;
	
	ImageView womenImageMask;
	ImageView menImageMask;
	ImageView kidsImageMask;
	
	/**
	 * One adapter per popular tab; each holds every account of its ranking except the first, which
	 * goes to that tab's header.
	 */
	PopularListAdapter womenAdapter;
	PopularListAdapter menAdapter;
	PopularListAdapter kidsAdapter;
	
	/**
	 * Top-ranked account of each tab. It stays null until its request returns a non-empty list,
	 * which is why the FollowEvent handler null-checks these.
	 */
	Account womenAccount;
	Account menAccount;
	Account kidsAccount;
		
	/**
	 * Pixel size of one header look slot, set in onCreate and shared by all three headers.
	 */
	int lookWidth;
	int lookHeight;
	
	LayoutInflater inflater;
	
	/**
	 * Backing lists handed to the recommendation and effect adapters; responses are merged into
	 * them page by page, and FollowEvent updates write into their entries directly.
	 */
	List<Account> popularAccounts = new ArrayList<Account>();
	List<Account> recommendationAccounts = new ArrayList<Account>();
	List<Account> effectAccounts = new ArrayList<Account>();
	
	/**
	 * setupPopularPage fills this with WOMEN, MEN and KIDS. The same list supplies titles to both
	 * pagers and the values stored in currentTab.
	 */
	List<String> tabTitles = new ArrayList<String>();
	
	/**
	 * Index order follows the setup calls in onCreate (0 popular, 1 recommendation, 2 effect), and
	 * the tab buttons and onPageSelected rely on those positions.
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Holds the women, men and kids list pages in that order, so position i matches
	 * tabTitles.get(i).
	 */
	private List<View> popularPageViews = new ArrayList<View>();
	
	RecommendationListAdapter recommendationAdapter;
	EffectListAdapter effectAdapter;
	/**
	 * Both setupRecommendationPage and setupEffectPage assign this field, so after onCreate it
	 * refers to the effect page's listener.
	 */
	RecyclerViewLoadMoreListener loadMoreListener;
	//下一页
	int page = 1;
	/**
	 * Title of the selected inner popular tab; FollowEvent handling refreshes only the popular
	 * list named here.
	 */
	String currentTab = "WOMEN";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);
		// Must run before any injected field is used below.
		ButterKnife.inject(this);
		
		// Registering lets the onEventMainThread methods receive FollowEvent and
		// ActivityFinishEvent posts.
		EventBus.getDefault().register(this);
		
		// Integer division gives a third of the screen with a 3:4 width to height ratio, e.g.
		// width 1080 gives 360 by 480, and width 1000 gives 333 by 1332/3 = 444.
		lookWidth = ApplicationManager.getInstance().getScreenWidth()/3;
		lookHeight = lookWidth*4/3;
		
		inflater = LayoutInflater.from(this);
		
		popularBtn.setOnClickListener(this);
		recommendationBtn.setOnClickListener(this);
		effectBtn.setOnClickListener(this);
		
		// These calls fill pageViews and start the first requests, so they must run before the
		// adapter below is built from pageViews.
		setupPopularPage();
		setupRecommendationPage();
		setupEffectPage();
		
		ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews, tabTitles);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
		// On every outer page change, including swipes, the selected tab button turns black at
		// size 16, the other two turn gray at 14, and an analytics event is logged.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					popularBtn.setTextColor(getResources().getColor(R.color.yes_theme_black));
					recommendationBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
					effectBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
					popularBtn.setTextSize(16);
					recommendationBtn.setTextSize(14);
					effectBtn.setTextSize(14);
					MobclickAgent.onEvent(MastersListActivity.this, "MASTER_POPULARITY_LIST_CLICKED");
				}else if (position == 1) {
					popularBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
					recommendationBtn.setTextColor(getResources().getColor(R.color.yes_theme_black));
					effectBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
					popularBtn.setTextSize(14);
					recommendationBtn.setTextSize(16);
					effectBtn.setTextSize(14);
					MobclickAgent.onEvent(MastersListActivity.this, "MASTER_NEW_POPULARITY_CLICKED");
				}else if (position == 2) {
					popularBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
					recommendationBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
					effectBtn.setTextColor(getResources().getColor(R.color.yes_theme_black));
					popularBtn.setTextSize(14);
					recommendationBtn.setTextSize(14);
					effectBtn.setTextSize(16);

					MobclickAgent.onEvent(MastersListActivity.this, "MASTER_POPULARITY_EFFECT_CLICKED");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Balances the register in onCreate so the bus stops delivering events to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		System.gc();
	}
	
	/**
	 * Builds the popular page: a nested pager of women, men and kids lists under a sliding tab
	 * strip, appended to pageViews as page 0.
	 */
	private void setupPopularPage() {		
		View popularContentView = inflater.inflate(R.layout.masters_popular, null);
		
		// Titles are added before the list setups run, which keeps both the popular page's titles
		// and popularPageViews in WOMEN, MEN, KIDS order.
		tabTitles.add("WOMEN");
		tabTitles.add("MEN");
		tabTitles.add("KIDS");
		
		// Each call adds its page to popularPageViews and starts its own loadPopular request.
		setupWomenList();
		setupMenList();
		setupKidsList();
		SlidingTabLayout tabs = (SlidingTabLayout)popularContentView.findViewById(R.id.tab_layout);
		ViewPager viewPager = (ViewPager)popularContentView.findViewById(R.id.view_pager);
		
		ViewPagerAdapter adapter = new ViewPagerAdapter(popularPageViews, tabTitles);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					MobclickAgent.onEvent(MastersListActivity.this, "MASTER_POPULARITY_LIST_CLICKED");
				}else if (position == 1) {
					MobclickAgent.onEvent(MastersListActivity.this, "MASTER_NEW_POPULARITY_CLICKED");
				}else if (position == 2) {
					MobclickAgent.onEvent(MastersListActivity.this, "MASTER_POPULARITY_EFFECT_CLICKED");
				}
				// The recorded tab name later decides which popular list a FollowEvent refreshes.
				currentTab = tabTitles.get(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// SlidingTabLayout reads page titles from the pager's adapter, so the adapter is set
		// before this call.
		tabs.setViewPager(viewPager);
		
		pageViews.add(popularContentView);
	}
	
	/**
	 * 女人榜
	 */
	private void setupWomenList() {

		// Inflates a list page, looks up the header views into fields that bindWomenHeader fills
		// later, and then requests the women ranking.
		View womenContentView = inflater.inflate(R.layout.popular_list, null);

		womenAdapter = new PopularListAdapter(this);

		ListView listView = (ListView) womenContentView.findViewById(R.id.list);

		womenHeader = inflater.inflate(R.layout.popular_list_header, null);

		womenLook1 = (ImageView) womenHeader.findViewById(R.id.look1);
		womenLook2 = (ImageView) womenHeader.findViewById(R.id.look2);
		womenLook3 = (ImageView) womenHeader.findViewById(R.id.look3);
		
		womenUserIcon = (ImageView) womenHeader.findViewById(R.id.user_icon);
		womenUserName = (TextView) womenHeader.findViewById(R.id.user_name);
		womenUserContent = (TextView) womenHeader.findViewById(R.id.user_content);
		
		womenFollowBtn = (ImageView) womenHeader.findViewById(R.id.follow_btn);

		womenImageMask = (ImageView) womenHeader.findViewById(R.id.image_mask);

		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		listView.addHeaderView(womenHeader);
		listView.setAdapter(womenAdapter);

		// The header stays unbound until the response arrives, and loadPopular then either fills
		// it or hides it.
		loadPopular("WOMEN");
		
		popularPageViews.add(womenContentView);
	}
	
	/**
	 * 男人榜
	 */
	private void setupMenList() {

		// Same steps as the women list, using the MEN key and the men fields.
		View menContentView = inflater.inflate(R.layout.popular_list, null);

		menAdapter = new PopularListAdapter(this);

		ListView listView = (ListView) menContentView.findViewById(R.id.list);

		menHeader = inflater.inflate(R.layout.popular_list_header, null);

		menLook1 = (ImageView) menHeader.findViewById(R.id.look1);
		menLook2 = (ImageView) menHeader.findViewById(R.id.look2);
		menLook3 = (ImageView) menHeader.findViewById(R.id.look3);
		
		menUserIcon = (ImageView) menHeader.findViewById(R.id.user_icon);
		menUserName = (TextView) menHeader.findViewById(R.id.user_name);
		menUserContent = (TextView) menHeader.findViewById(R.id.user_content);
		
		menFollowBtnOld = (ImageView) menHeader.findViewById(R.id.follow_btn);

		menImageMask = (ImageView) menHeader.findViewById(R.id.image_mask);

		listView.addHeaderView(menHeader);
		listView.setAdapter(menAdapter);

		loadPopular("MEN");
		
		popularPageViews.add(menContentView);
	}
	
	/**
	 * 儿童榜
	 */
	private void setupKidsList() {

		View kidsContentView = inflater.inflate(R.layout.popular_list, null);

		kidsAdapter = new PopularListAdapter(this);

		// This ListView, unlike the women and men ones, is kept in the popularListView field,
		// which loadPopular also uses when setting dividers.
		popularListView = (ListView) kidsContentView.findViewById(R.id.list);

		kidsHeader = inflater.inflate(R.layout.popular_list_header, null);

		kidsLook1 = (ImageView) kidsHeader.findViewById(R.id.look1);
		kidsLook2 = (ImageView) kidsHeader.findViewById(R.id.look2);
		kidsLook3 = (ImageView) kidsHeader.findViewById(R.id.look3);
		
		kidsUserIcon = (ImageView) kidsHeader.findViewById(R.id.user_icon);
		kidsUserName = (TextView) kidsHeader.findViewById(R.id.user_name);
		kidsUserContent = (TextView) kidsHeader.findViewById(R.id.user_content);
		
		kidsFollowBtn = (ImageView) kidsHeader.findViewById(R.id.follow_btn);

		kidsImageMask = (ImageView) kidsHeader.findViewById(R.id.image_mask);

		popularListView.addHeaderView(kidsHeader);
		popularListView.setAdapter(kidsAdapter);

		loadPopular("KIDS");
		
		popularPageViews.add(kidsContentView);
	}

	
	/**
	 * 女人榜
	 */
	private void bindWomenHeader() {

		// Requires womenAccount to be set and to hold at least three looks, since get(0), get(1)
		// and get(2) throw otherwise. The mask spans the full screen width at look height.
		womenImageMask.setLayoutParams(new RelativeLayout.LayoutParams(ApplicationManager.getInstance().getScreenWidth(), lookHeight));
		womenLook1.setLayoutParams(new LinearLayout.LayoutParams(lookWidth, lookHeight));
		womenLook2.setLayoutParams(new LinearLayout.LayoutParams(lookWidth, lookHeight));
		womenLook3.setLayoutParams(new LinearLayout.LayoutParams(lookWidth, lookHeight));

		// Looks 0, 1 and 2 fill slots look1 to look3. Each load passes the slot size through
		// dip2px together with the FEED_FULL_PIC option.
		ImageUtil.getInstance().displayImage(womenAccount.getLooks().get(0).getImage_url(), womenLook1,
				DensityUtils.dip2px(this, lookWidth), DensityUtils.dip2px(this, lookHeight),
				1, ImageUtil.FEED_FULL_PIC);

		ImageUtil.getInstance().displayImage(womenAccount.getLooks().get(1).getImage_url(), womenLook2,
				DensityUtils.dip2px(this, lookWidth), DensityUtils.dip2px(this, lookHeight),
				1, ImageUtil.FEED_FULL_PIC);

		ImageUtil.getInstance().displayImage(womenAccount.getLooks().get(2).getImage_url(), womenLook3,
				DensityUtils.dip2px(this, lookWidth), DensityUtils.dip2px(this, lookHeight),
				1, ImageUtil.FEED_FULL_PIC);

		// The avatar is requested at 70 passed through dip2px in both dimensions, with the MASTERS
		// option.
		ImageUtil.getInstance().displayImage(womenAccount.getPhoto(), womenUserIcon, DensityUtils.dip2px(this, 70), DensityUtils.dip2px(this, 70),
				1, ImageUtil.MASTERS);
		
		womenUserName.setText(womenAccount.getNickname());
		// Shows the look count and the received-want count, e.g. 12 and 340 give 搭配 12/ 赞 340.
		womenUserContent.setText("搭配 "+womenAccount.getLook_count() + "/ 赞 "+ womenAccount.getBe_want_count());
		
		//关注 粉丝 
		womenFollowBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 点击关注操作,更新用户关注状态（粉丝）
				ImageView btn = (ImageView) v;
				// Passes true and the header account to AccountHelper, then repaints the button
				// from that account's follow value.
				AccountHelper.updateFollowStatus(true, MastersListActivity.this,womenAccount);
				btn.setTag(womenAccount);
				updateFollowButton(womenAccount, btn);
			}

		});
		
		womenUserName.setOnClickListener(this);

		// onClick reads these Account tags to open the user's home page when the name, icon or a
		// look is tapped.
		womenUserName.setTag(womenAccount);
		womenUserIcon.setTag(womenAccount);
		womenLook1.setTag(womenAccount);
		womenLook2.setTag(womenAccount);
		womenLook3.setTag(womenAccount);
		
		womenUserIcon.setOnClickListener(this);
		
		womenLook1.setOnClickListener(this);
		womenLook2.setOnClickListener(this);
		womenLook3.setOnClickListener(this);
		
		womenFollowBtn.setTag(womenAccount);
		
		// 自己不能关注自己，隐藏关注按钮
		if (womenAccount.getAid().equals(AccountManager.getInstance().getAccount().getAid())) {
			womenFollowBtn.setVisibility(View.GONE);
		} else {
			womenFollowBtn.setVisibility(View.VISIBLE);
		}
		// Sets the starting icon from the follow value that came with the account.
		updateFollowButton(womenAccount, womenFollowBtn);
	}
	
	/**
	 * 男人榜
	 */
	private void bindMenHeader() {

		// Mirrors bindWomenHeader for menAccount and the men header views, with the same
		// three-look requirement.
		menImageMask.setLayoutParams(new RelativeLayout.LayoutParams(ApplicationManager.getInstance().getScreenWidth(), lookHeight));
		menLook1.setLayoutParams(new LinearLayout.LayoutParams(lookWidth, lookHeight));
		menLook2.setLayoutParams(new LinearLayout.LayoutParams(lookWidth, lookHeight));
		menLook3.setLayoutParams(new LinearLayout.LayoutParams(lookWidth, lookHeight));

		ImageUtil.getInstance().displayImage(menAccount.getLooks().get(0).getImage_url(), menLook1,
				DensityUtils.dip2px(this, lookWidth), DensityUtils.dip2px(this, lookHeight),
				1, ImageUtil.FEED_FULL_PIC);

		ImageUtil.getInstance().displayImage(menAccount.getLooks().get(1).getImage_url(), menLook2,
				DensityUtils.dip2px(this, lookWidth), DensityUtils.dip2px(this, lookHeight),
				1, ImageUtil.FEED_FULL_PIC);

		ImageUtil.getInstance().displayImage(menAccount.getLooks().get(2).getImage_url(), menLook3,
				DensityUtils.dip2px(this, lookWidth), DensityUtils.dip2px(this, lookHeight),
				1, ImageUtil.FEED_FULL_PIC);

		ImageUtil.getInstance().displayImage(menAccount.getPhoto(), menUserIcon, DensityUtils.dip2px(this, 70), DensityUtils.dip2px(this, 70),
				1, ImageUtil.MASTERS);
				
		menUserName.setText(menAccount.getNickname());
		menUserContent.setText("搭配 "+menAccount.getLook_count() + "/ 赞 "+ menAccount.getBe_want_count());
		
		menFollowBtnOld.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 点击关注操作,更新用户关注状态（粉丝）
				ImageView btn = (ImageView) v;
				AccountHelper.updateFollowStatus(true, MastersListActivity.this, menAccount);
				btn.setTag(menAccount);
				updateFollowButton(menAccount, btn);
			}

		});
		
		menUserName.setOnClickListener(this);

		menUserName.setTag(menAccount);
		menUserIcon.setTag(menAccount);
		menLook1.setTag(menAccount);
		menLook2.setTag(menAccount);
		menLook3.setTag(menAccount);
		
		menUserIcon.setOnClickListener(this);
		
		menLook1.setOnClickListener(this);
		menLook2.setOnClickListener(this);
		menLook3.setOnClickListener(this);
		
		menFollowBtnOld.setTag(menAccount);
		// 自己不能关注自己，隐藏关注按钮
		if (menAccount.getAid().equals(AccountManager.getInstance().getAccount().getAid())) {
			menFollowBtnOld.setVisibility(View.GONE);
		} else {
			menFollowBtnOld.setVisibility(View.VISIBLE);
		}
		updateFollowButton(menAccount, menFollowBtnOld);
	}
	
	/**
	 * 儿童榜
	 */
	private void bindKidsHeader() {

		// Mirrors bindWomenHeader for kidsAccount and the kids header views, with the same
		// three-look requirement.
		kidsImageMask.setLayoutParams(new RelativeLayout.LayoutParams(ApplicationManager.getInstance().getScreenWidth(), lookHeight));
		kidsLook1.setLayoutParams(new LinearLayout.LayoutParams(lookWidth,lookHeight));
		kidsLook2.setLayoutParams(new LinearLayout.LayoutParams(lookWidth,lookHeight));
		kidsLook3.setLayoutParams(new LinearLayout.LayoutParams(lookWidth,lookHeight));

		ImageUtil.getInstance().displayImage(kidsAccount.getLooks().get(0).getImage_url(), kidsLook1,
				DensityUtils.dip2px(this, lookWidth), DensityUtils.dip2px(this, lookHeight),
				1, ImageUtil.FEED_FULL_PIC);;

		ImageUtil.getInstance().displayImage(kidsAccount.getLooks().get(1).getImage_url(), kidsLook2,
				DensityUtils.dip2px(this, lookWidth), DensityUtils.dip2px(this, lookHeight),
				1, ImageUtil.FEED_FULL_PIC);;

		ImageUtil.getInstance().displayImage(kidsAccount.getLooks().get(2).getImage_url(), kidsLook3,
				DensityUtils.dip2px(this, lookWidth), DensityUtils.dip2px(this, lookHeight),
				1, ImageUtil.FEED_FULL_PIC);;

		ImageUtil.getInstance().displayImage(kidsAccount.getPhoto(), kidsUserIcon, DensityUtils.dip2px(this, 70), DensityUtils.dip2px(this, 70),
				1, ImageUtil.MASTERS);
		
		kidsUserName.setText(kidsAccount.getNickname());
		kidsUserContent.setText("搭配 "+kidsAccount.getLook_count() + "/ 赞 "+ kidsAccount.getBe_want_count());
		
		kidsFollowBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击关注操作,更新用户关注状态（粉丝）
				ImageView btn = (ImageView) v;
				AccountHelper.updateFollowStatus(true, MastersListActivity.this, kidsAccount);
				btn.setTag(kidsAccount);
				updateFollowButton(kidsAccount, btn);
			}

		});
		
		kidsUserName.setOnClickListener(this);
		
		kidsUserName.setTag(kidsAccount);
		kidsUserIcon.setTag(kidsAccount);
		kidsLook1.setTag(kidsAccount);
		kidsLook2.setTag(kidsAccount);
		kidsLook3.setTag(kidsAccount);
		
		kidsUserIcon.setOnClickListener(this);
		
		kidsLook1.setOnClickListener(this);
		kidsLook2.setOnClickListener(this);
		kidsLook3.setOnClickListener(this);
		
		kidsFollowBtn.setTag(kidsAccount);
		
		// 自己不能关注自己，隐藏关注按钮
		if (kidsAccount.getAid().equals(AccountManager.getInstance().getAccount().getAid())) {
			kidsFollowBtn.setVisibility(View.GONE);
		} else {
			kidsFollowBtn.setVisibility(View.VISIBLE);
		}
		updateFollowButton(kidsAccount, kidsFollowBtn);
	}

	private void updateFollowButton(Account account, ImageView followBtn){
		
		// Follow codes 0 and 3 share follow_btn1, 1 gives follow_btn2 and 2 gives follow_btn3; any
		// other value leaves the current background unchanged.
		if (account.getFollow()==0 || account.getFollow()==3){
			followBtn.setBackgroundResource(R.mipmap.follow_btn1_normal);
		}else if(account.getFollow()==1){
			followBtn.setBackgroundResource(R.mipmap.follow_btn2_normal);
		} else if(account.getFollow()==2 ) {
			followBtn.setBackgroundResource(R.mipmap.follow_btn3_normal);
		}
	}

	@Override
	public void onClick(View v) {

		// The three tab buttons restyle themselves and switch the outer pager. Any other clicked
		// view is expected to carry an Account tag, and only the name, icon and look ids open that
		// account's home page.
		int id = v.getId();
		if (id == R.id.popular_btn) {
			popularBtn.setTextColor(getResources().getColor(R.color.yes_theme_black));
			recommendationBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
			effectBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
			popularBtn.setTextSize(16);
			recommendationBtn.setTextSize(14);
			effectBtn.setTextSize(14);
			// setCurrentItem also fires onPageSelected when the page actually changes, which
			// repeats this styling and logs the analytics event.
			mViewPager.setCurrentItem(0);
		}else if (id == R.id.recommendation_btn) {
			popularBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
			recommendationBtn.setTextColor(getResources().getColor(R.color.yes_theme_black));
			effectBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
			popularBtn.setTextSize(14);
			recommendationBtn.setTextSize(16);
			effectBtn.setTextSize(14);
			mViewPager.setCurrentItem(1);
		}else if (id == R.id.effect_btn) {
			popularBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
			recommendationBtn.setTextColor(getResources().getColor(R.color.yes_theme_gray));
			effectBtn.setTextColor(getResources().getColor(R.color.yes_theme_black));
			popularBtn.setTextSize(14);
			recommendationBtn.setTextSize(14);
			effectBtn.setTextSize(16);
			mViewPager.setCurrentItem(2);
		}else {
			// The tag is read for every other view id, but only the ids checked next use it.
			Account account = (Account) v.getTag();
			if (id == R.id.user_name || id == R.id.user_icon || id == R.id.look1 || id == R.id.look2  || id == R.id.look3) {
				AccountHelper.openUserHomePage(this, account);
			}
		}
	}
	
	/**
	 * Fetches one ranking by key (WOMEN, MEN or KIDS) and splits it: the first account fills that
	 * tab's header and the rest go to its adapter, while an empty list hides the header.
	 */
	void loadPopular(final String sex){
		
		show2(true, null);
		
		addRequest(ServerApiManager.getInstance().getPopularMasters(sex, new HttpManager.IResponseListener<List<Account>>() {
			@Override
			public void onResult(List<Account> accounts, YesError error) {
				// dismiss runs first on every response, whether or not it fails.
				dismiss();
				// When isNotFromCache returns true, the error text is shown as a toast and nothing
				// is bound; otherwise the accounts are processed by key.
				if (VolleyYesError.isNotFromCache(error)) {
					ToastUtil.show(MastersListActivity.this, error.getErrorText());
				}else {
					if (sex.equals("WOMEN")) {
						if (!ListUtil.isEmpty(accounts)) {
							womenAccount = accounts.get(0);
							womenHeader.setVisibility(View.VISIBLE);
							bindWomenHeader();
							// The first account is removed only after binding, so the header keeps
							// its Account; e.g. 10 results give one header plus 9 rows.
							accounts.remove(0);
							womenAdapter.setAccounts(accounts);
							womenAdapter.notifyDataSetChanged();
						}else {
							//隐藏该headView
							womenHeader.setVisibility(View.GONE);
						}
					}else if (sex.equals("MEN")) {
						if (!ListUtil.isEmpty(accounts)) {
							menAccount = accounts.get(0);
							menHeader.setVisibility(View.VISIBLE);	
							popularListView.setDivider(getResources().getDrawable(R.color.yes_theme_line_color));
							bindMenHeader();
							accounts.remove(0);
							menAdapter.setAccounts(accounts);
							menAdapter.notifyDataSetChanged();
						}else {
							menHeader.setVisibility(View.GONE);
							popularListView.setDivider(null);
						}
					}else if (sex.equals("KIDS")) {
						if (!ListUtil.isEmpty(accounts)) {
							kidsAccount = accounts.get(0);
							kidsHeader.setVisibility(View.VISIBLE);	
							popularListView.setDivider(getResources().getDrawable(R.color.yes_theme_line_color));
							bindKidsHeader();
							accounts.remove(0);
							kidsAdapter.setAccounts(accounts);
							kidsAdapter.notifyDataSetChanged();
						}else {
							kidsHeader.setVisibility(View.GONE);
							popularListView.setDivider(null);
						}
					}
				}
				
			}
		}), 3);
	}
	
	 @OnClick(R.id.back_btn)
	    public void onBackBtn(View view) {
	        // ButterKnife binds this through the injector, which wraps it in a debouncing click
	        // listener.
	        finish();
	    }
	
	
	/**
	 * Builds page 1: a vertical RecyclerView over recommendationAccounts with the top button bar
	 * hidden, a load-more scroll listener, and an immediate request for the first page.
	 */
	private void setupRecommendationPage() {	
		
		View contentView = inflater.inflate(R.layout.common_recycler_view, null);
		LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.top_btn_layout);
		ll.setVisibility(View.GONE);
		
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        
        // 分页监听
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
			@Override
			public void loadPage(int page, int total_page) {
				
				
				// Pages 2, 3 and 4 each log their own analytics key, and every other page number
				// falls to the default key.
				switch (page) {
				default:
					MobclickAgent.onEvent(MastersListActivity.this, "FEMAOUS_PEOPLE_ENTRY_LOADMORE_4");
					break;
				case 2:
					MobclickAgent.onEvent(MastersListActivity.this, "FEMAOUS_PEOPLE_ENTRY_LOADMORE_1");
					break;
				case 3:
					MobclickAgent.onEvent(MastersListActivity.this, "FEMAOUS_PEOPLE_ENTRY_LOADMORE_2");
					break;
				case 4:
					MobclickAgent.onEvent(MastersListActivity.this, "FEMAOUS_PEOPLE_ENTRY_LOADMORE_3");
					break;
				}
				
                // this is the anonymous listener itself, so each result is reported back to the
                // listener that asked for it.
                loadRecommendations(page, this);
			}
		};
		
        recyclerView.addOnScrollListener(loadMoreListener);
        
        recommendationAdapter = new RecommendationListAdapter(this,recommendationAccounts);
        recyclerView.setAdapter(recommendationAdapter);
             
        // page is still 1 at this point, so this requests the first page.
        loadRecommendations(page, loadMoreListener);
		
        pageViews.add(contentView);
	}
	
	
	/**
	 * Same layout and paging as the recommendation page, but over effectAccounts with
	 * EffectListAdapter, and added as page 2.
	 */
	private void setupEffectPage() {
		
		View contentView = inflater.inflate(R.layout.common_recycler_view, null);
		LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.top_btn_layout);
		ll.setVisibility(View.GONE);
		
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        
        // 分页监听
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
			@Override
			public void loadPage(int page, int total_page) {
				
				switch (page) {
				default:
					MobclickAgent.onEvent(MastersListActivity.this, "FEMAOUS_PEOPLE_ENTRY_LOADMORE_4");
					break;
				case 2:
					MobclickAgent.onEvent(MastersListActivity.this, "FEMAOUS_PEOPLE_ENTRY_LOADMORE_1");
					break;
				case 3:
					MobclickAgent.onEvent(MastersListActivity.this, "FEMAOUS_PEOPLE_ENTRY_LOADMORE_2");
					break;
				case 4:
					MobclickAgent.onEvent(MastersListActivity.this, "FEMAOUS_PEOPLE_ENTRY_LOADMORE_3");
					break;
				}
				
                // Uses the loadMoreListener field, which after onCreate holds this same listener
                // because setupEffectPage assigns it last.
                loadEffects(page, loadMoreListener);
			}
		};
		
        recyclerView.addOnScrollListener(loadMoreListener);
        
        effectAdapter = new EffectListAdapter(this,effectAccounts);
        recyclerView.setAdapter(effectAdapter);
             
        loadEffects(page, loadMoreListener);
		
        pageViews.add(contentView);
	}
    
	/**
	 * Requests one page of recommended masters. The result goes first to the paging listener, then
	 * is merged into recommendationAccounts, and the adapter refreshes only when mergeData returns
	 * true.
	 */
	void loadRecommendations(final int page, final RecyclerViewLoadMoreListener listener) {

        addRequest(ServerApiManager.getInstance().getRecommendedMasters(page, new HttpManager.IResponseListener<List<Account>>() {
            @Override
            public void onResult(List<Account> accounts, YesError error) {
                RecyclerViewLoadMoreListener.handleResult(listener, accounts, error);
                if (recommendationAdapter.mergeData(recommendationAccounts, accounts, page, error)) {
                    recommendationAdapter.notifyDataSetChanged();
                }
            }

        }),3);
    }
	
	/**
	 * Same flow for effect masters: the result is merged into effectAccounts, and effectAdapter
	 * refreshes when the merge reports a change.
	 */
	void loadEffects(final int page, final RecyclerViewLoadMoreListener listener) {

        addRequest(ServerApiManager.getInstance().getEffectMasters(page, new HttpManager.IResponseListener<List<Account>>() {
            @Override
            public void onResult(List<Account> accounts, YesError error) {
                RecyclerViewLoadMoreListener.handleResult(listener, accounts, error);
                if (recommendationAdapter.mergeData(effectAccounts, accounts, page, error)) {
                    effectAdapter.notifyDataSetChanged();
                }
            }
        }),3);
    }
	
	 /**
	  * EventBus calls this on the main thread for each FollowEvent, and only UPDATE is handled.
	  * The popular tab named by currentTab gets its header button and matching rows updated, while
	  * the recommendation and effect lists are always scanned; entries match by aid and take the
	  * event's follow value.
	  */
	 public void onEventMainThread(FollowEvent event) {
        FollowEvent.Action action = event.getAction();
        Account account1 = event.getAccount();
        if (action == FollowEvent.Action.UPDATE) { 
        	if (currentTab.equals("WOMEN")) {
        		  //修改关注按钮状态
                if (womenAccount != null && womenAccount.getAid().equals(account1.getAid())) {
                	updateFollowButton(account1, womenFollowBtn);
                }
                List<Account> accounts = womenAdapter.getAccounts();
                // Every row whose aid matches is written, so duplicate aids all change.
                for (int i=0; i<accounts.size();i++) {
                	 if (account1.getAid().equals(accounts.get(i).getAid())) {
                		 accounts.get(i).setFollow(account1.getFollow());
                		 womenAdapter.setAccounts(accounts);
                	 }
               
				}
               // The adapter refreshes even when no row matched.
               womenAdapter.notifyDataSetChanged();
			}else if (currentTab.equals("MEN")) {
				//修改关注按钮状态
                if (menAccount != null && menAccount.getAid().equals(account1.getAid())) {
                	updateFollowButton(account1, menFollowBtnOld);

                }
                List<Account> accounts = menAdapter.getAccounts();
                for (int i=0; i<accounts.size();i++) {
                	 if (account1.getAid().equals(accounts.get(i).getAid())) {
                		 accounts.get(i).setFollow(account1.getFollow());
                		 menAdapter.setAccounts(accounts);
                	 }
                }
                menAdapter.notifyDataSetChanged();
			}else if (currentTab.equals("KIDS")) {
				//修改关注按钮状态
                if (kidsAccount != null && kidsAccount.getAid().equals(account1.getAid())) {
                	updateFollowButton(account1, kidsFollowBtn);

                }
                List<Account> accounts = kidsAdapter.getAccounts();
                for (int i=0; i<accounts.size();i++) {
                	 if (account1.getAid().equals(accounts.get(i).getAid())) {
                		 accounts.get(i).setFollow(account1.getFollow());
                		 kidsAdapter.setAccounts(accounts);
                	 }
                }
                kidsAdapter.notifyDataSetChanged();
			}
        	
        	// The adapter is notified once per matching entry, not once after the loop.
        	for (int i=0; i<recommendationAccounts.size(); i++) {
        		if (account1.getAid().equals(recommendationAccounts.get(i).getAid())) {
            		 recommendationAccounts.get(i).setFollow(account1.getFollow());
            		 recommendationAdapter.notifyDataSetChanged();
            	 }
			}
        	
        	for (int i=0; i<effectAccounts.size(); i++) {
        		if (account1.getAid().equals(effectAccounts.get(i).getAid())) {
        			effectAccounts.get(i).setFollow(account1.getFollow());
        			effectAdapter.notifyDataSetChanged();
        		}
        	}
          
        }
    }
	
	 /**
	  * Lets another screen close this one by posting a FINISH action; any other action is ignored.
	  */
	 public void onEventMainThread(ActivityFinishEvent event) {

        ActivityFinishEvent.Action action = event.getAction();
        //关闭当前activity
        if (action == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
	
	
}
