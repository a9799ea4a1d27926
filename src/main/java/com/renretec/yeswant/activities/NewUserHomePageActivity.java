/*
 * Shows a user's profile page with a collapsing header and two tabs. onCreate logs an analytics
 * event and sends guests to login. Otherwise initData binds views, registers with EventBus, takes
 * the account to show from the intent extras or the signed-in account, fills the header and builds
 * the two-fragment pager with its tab strip. While the activity is resumed it listens to app bar
 * offsets and restyles the title bar as the header collapses.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.renretec.yeswant.fragments.home.PublishFragment;
import com.renretec.yeswant.fragments.home.UserInfoFragment;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.UserFragmentAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewUserHomePageActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener, PublishFragment.PublishFragmentLoadMoreInterface,
    PublishFragment.PublishFragmentRefreshInterface, UserInfoFragment.UserInfoRefreshInterface {

  @InjectView(R.id.id_user_home_pager_coordinator_layout) CoordinatorLayout mCoordinatorLayout;
  @InjectView(R.id.id_user_home_pager_appbar_layout) AppBarLayout mAppBarLayout;
  @InjectView(R.id.id_back_img) ImageView mBackImg;
  @InjectView(R.id.id_title_tv) TextView mTitleTv;
  @InjectView(R.id.id_more_tv) ImageView mMoreImg;
  @InjectView(R.id.id_idcard_img) ImageView mIdcardImg;
  @InjectView(R.id.id_user_icon) ImageView mUserIcon;
  @InjectView(R.id.id_fans_count_tv) TextView mFansCountTv;
  @InjectView(R.id.id_follow_count_tv) TextView mFollowCountTv;
  @InjectView(R.id.id_user_name) TextView mUserNameTv;
  @InjectView(R.id.id_user_level) TextView mUserLevelTv;
  @InjectView(R.id.id_user_introduce_tv) TextView mUserIntroduceTv;
  @InjectView(R.id.id_edit_info_tv) TextView mEditInfoTv;
  @InjectView(R.id.id_status_layout) LinearLayout mStatusLayout;
  @InjectView(R.id.id_att_layout) LinearLayout mAttLayout;
  @InjectView(R.id.id_private_letter_layout) LinearLayout mPrivateLetterLayout;
  @InjectView(R.id.id_user_home_viewpager) ViewPager mViewPager;
  @InjectView(R.id.tab_layout) SlidingTabLayout mTabLayout;


  /**
   * The account being displayed, which may belong to another user.
   */
  private Account account;
  private List<Fragment> fragments = new ArrayList<>();
  private List<String> tabTitles = new ArrayList<String>();
  private UserFragmentAdapter pagerAdapter;
  /**
   * True when the displayed account has the signed-in user's aid; it decides between the edit
   * button and the status layout.
   */
  private boolean isSelf;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MobclickAgent.onEvent(this, "enterMeMainView");
    setContentView(R.layout.new_user_home_page_activity);
    if (ApplicationManager.getInstance().isGuestMode()) {
      redirectToLogin();
    } else {
      initData();
    }
  }

  private void initData() {
    ButterKnife.inject(this);
    EventBus.getDefault().register(this);
    // Extras take priority: when any extras are present the account comes from "KEY_ACCOUNTS",
    // otherwise the signed-in account is shown.
    Bundle b = getIntent().getExtras();
    if (b != null) {
      account = (Account) b.getSerializable("KEY_ACCOUNTS");
    } else {
      account = AccountManager.getAccount();
    }
    Log.e("UserHomePage", "mAccount==" + account);
    // Compared by aid, so a serialized copy of the signed-in account also counts as self.
    isSelf = account.getAid().equals(AccountManager.getAccount().getAid());
    mBackImg.setVisibility(View.VISIBLE);
    mBackImg.setImageResource(R.drawable.common_titlebar_back);
    mBackImg.setOnClickListener(this);
    mFansCountTv.setText(account.getFans_count() + "");
    mFollowCountTv.setText(account.getFollow_count() + "");
    mTitleTv.setText(account.getNickname());
    mUserNameTv.setText(account.getNickname());
    mUserIntroduceTv.setText(account.getIntro());
    if (isSelf) {
      mEditInfoTv.setVisibility(View.VISIBLE);
      mEditInfoTv.setOnClickListener(this);
      // Only a "buyer" account shows the level view, and it is given the nickname as text.
      if (!account.getAtype().equals("user")) {
        if (account.getAtype().equals("buyer")) {
          mUserLevelTv.setVisibility(View.VISIBLE);
          mUserLevelTv.setText(account.getNickname());
        } else if (account.getAtype().equals("supplier")) {
        }
      }
    } else {
      // Another user's page shows the status layout instead of the edit button.
      mStatusLayout.setVisibility(View.VISIBLE);
    }
    PublishFragment fragmentDiscover = PublishFragment.newInstance();
    fragmentDiscover.setRefreshInterface(this);
    fragmentDiscover.setLoadMoreInterface(this);
    UserInfoFragment fragmentInfo = UserInfoFragment.newInstance(account.getAtype());
    fragmentInfo.setUserInfoRefreshInterface(this);
    // Tab order follows list order: the publish fragment is page 0 and the info fragment page 1,
    // matching the two titles added below.
    fragments.add(fragmentDiscover);
    fragments.add(fragmentInfo);
    tabTitles.add("\u53d1\u5e03");
    tabTitles.add("\u8d44\u6599");
    pagerAdapter =
        new UserFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
    mViewPager.setAdapter(pagerAdapter);
    pagerAdapter.notifyDataSetChanged();
    mTabLayout.setViewPager(mViewPager);
    // Starts on tab 0, the publish fragment.
    mTabLayout.setCurrentTab(0);
    mTabLayout.notifyDataSetChanged();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Added in onResume and removed in onPause, so offset changes only restyle the header while
    // the screen is in the foreground.
    mAppBarLayout.addOnOffsetChangedListener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mAppBarLayout.removeOnOffsetChangedListener(this);
  }

  @Override public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    // i is zero when the header is fully expanded and negative as it collapses, and offset is 1%
    // of its magnitude. The dark style therefore applies once more than 500 px have scrolled: i =
    // -600 gives 6.0.
    final float offset = 0.01f * Math.abs(i);
    RelativeLayout.LayoutParams lp =
        (RelativeLayout.LayoutParams) mCoordinatorLayout.getLayoutParams();
    // The top margin grows with the scroll. |i| / 22 is integer division taken as dp, so i = -600
    // gives 27 dp before conversion to pixels.
    lp.setMargins(0, DensityUtils.dip2px(this, Math.abs(i) / 22), 0, 0);
    mCoordinatorLayout.setLayoutParams(lp);
    // Above the threshold the icons switch to their dark versions and the title appears in
    // near-black. Below it the white icons return and the title is hidden.
    if (offset > 5) {
      mBackImg.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back_black));
      mMoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.black_more_icon));
      mIdcardImg.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_idcard2));
      mTitleTv.setVisibility(View.VISIBLE);
      mTitleTv.setTextColor(Color.parseColor("#101010"));
    } else {
      mBackImg.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back));
      mMoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.white_more_icon));
      mIdcardImg.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_idcard));
      mTitleTv.setTextColor(Color.parseColor("#ffffff"));
      mTitleTv.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    // Only the back image and the edit button have this listener; other ids fall through.
    switch (v.getId()) {
      case R.id.id_back_img:
        this.onBackPressed();
        break;
      case R.id.id_edit_info_tv:
        // Guest mode is checked again at tap time before the editor opens.
        if (ApplicationManager.getInstance().isGuestMode()) {
          redirectToLogin();
        } else {
          startActivity(new Intent(this, NewEditAccountInfoActivity.class));
        }
        break;
    }
  }

  @Override public void onRefreshRequested() {

  }

  @Override public void onUserInfoRefresh() {

  }

  @Override public void onLoadMore(int cursor, List<JSONObject> jsonObjects) {

  }
  /**
   * Overridden to finish directly, so the back image and the system back key both just close this
   * page.
   */
  @Override
  public void onBackPressed() {
    this.finish();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in initData.
    EventBus.getDefault().unregister(this);
  }
}
