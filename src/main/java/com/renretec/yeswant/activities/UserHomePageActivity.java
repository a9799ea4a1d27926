/*
 * Shows a user's profile page: a collapsing header with name, intro, avatar, counts and either an
 * edit button or follow and message controls, above three tabbed fragments. onCreate takes the
 * account from the launching intent or falls back to the signed-in one, decides whether the page
 * is the viewer's own and wires the clicks. It then calls loadAccount, which fetches fresh account
 * data and, for buyer or supplier types, chains a second request for that profile before filling
 * the header and building the pager. Later EventBus events set needsReload and updateType and
 * rerun the same chain, which then hands the new account to the existing fragments instead of
 * rebuilding them. Scrolling the app bar fades in a title mask and swaps the title bar icons
 * between light and dark.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.event.SupplierAccountEvent;
import com.renretec.yeswant.fragments.home.UserCollocationFragment;
import com.renretec.yeswant.fragments.home.UserInfoFragment;
import com.renretec.yeswant.fragments.home.UserLiveFragment;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Buyer;
import com.renretec.yeswant.models.Supplier;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.UserFragmentAdapter;
import com.renretec.yeswant.views.dialog.ShowUserIconDialog;
import com.renretec.yeswant.views.dialog.UserInfoDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserHomePageActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Read only in loadSupplier's reload path. SUPPLIER_BASE_INFO passes the new account to the
     * info fragment alone, while ALL passes it to both the info and collocation fragments.
     */
    public enum UpdateType {
        SUPPLIER_BASE_INFO,
        ALL,
    }

    @InjectView(R.id.id_user_home_pager_coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;

    @InjectView(R.id.id_user_home_pager_appbar_layout)
    AppBarLayout mAppBarLayout;

    @InjectView(R.id.id_title_mask)
    ImageView mTitleMask;

    @InjectView(R.id.id_user_home_page_back_img)
    ImageView mBackImg;

    @InjectView(R.id.id_user_home_page_title_tv)
    TextView mTitleTv;

    @InjectView(R.id.id_more_tv)
    ImageView mMoreImg;

    @InjectView(R.id.id_idcard_img)
    ImageView mIdcardImg;

    @InjectView(R.id.id_user_icon)
    ImageView mUserIcon;

    @InjectView(R.id.id_user_icon_type)
    ImageView mUserIconType;

    @InjectView(R.id.id_fans_count_tv)
    TextView mFansCountTv;

    @InjectView(R.id.id_follow_count_tv)
    TextView mFollowCountTv;

    @InjectView(R.id.id_home_page_user_name)
    TextView mUserNameTv;

    @InjectView(R.id.id_user_introduce_tv)
    TextView mUserIntroduceTv;

    @InjectView(R.id.id_edit_info_tv)
    TextView mEditInfoTv;

    @InjectView(R.id.id_fans_count_layout)
    LinearLayout mFansCountLayout;

    @InjectView(R.id.id_follow_count_layout)
    LinearLayout mFollowCountLayout;

    @InjectView(R.id.id_status_layout)
    LinearLayout mStatusLayout;

    @InjectView(R.id.id_att_layout)
    LinearLayout mAttLayout;

    @InjectView(R.id.id_private_letter_layout)
    LinearLayout mPrivateLetterLayout;

    @InjectView(R.id.id_user_home_viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    @InjectView(R.id.id_att_status_icon)
    ImageView mStatusIcon;

    @InjectView(R.id.id_att_tv)
    TextView mAttTv;

    @InjectView(R.id.id_user_home_page_no_data_layout)
    LinearLayout mNoDataLayout;

    //Fragments
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Assigned only in setupViewPager. On a reload these same instances receive the new account,
     * so any reload path assumes the pager has already been set up once.
     */
    private UserLiveFragment liveFragment;
    private UserInfoFragment infoFragment;
    private UserCollocationFragment collocationFragment;
    private UserFragmentAdapter pagerAdapter;
    /**
     * Kept parallel to fragments: the tab at index i is titled by titles.get(i).
     */
    private List<String> titles = new ArrayList<>();

    /**
     * Replaced with the server result after each successful account load. buyer or supplier is
     * filled only when the account type matches and its second request succeeds, and stays null
     * otherwise.
     */
    private Account account;
    private Buyer buyer;
    private Supplier supplier;

    /**
     * Computed once in onCreate by comparing aids. It decides which header controls show and
     * whether loadAccount also updates the stored current account.
     */
    private boolean isSelf;
    /**
     * When true, the next successful load updates the existing fragments and resets the flag
     * instead of calling setupViewPager again.
     */
    private boolean needsReload=false;
    private UpdateType updateType=UpdateType.ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, since the injector looks views up in
        // the inflated layout. Registration on the EventBus happens before loadAccount, so events
        // posted while the first request is pending still reach this activity.
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "enterMeMainView");
        setContentView(R.layout.user_home_page_activity);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle !=null) {
            // When extras exist but lack "KEY_ACCOUNTS", the signed-in account is used instead.
            account = (Account) bundle.getSerializable("KEY_ACCOUNTS");
        }
        // Covers both a missing extras bundle and a bundle without the account entry.
        if (account == null) {
            account = AccountManager.getInstance().getCurrentAccount();
        }
        // Requires a signed-in current account, since its aid is read here without a null check.
        isSelf = account.getAid().equals(AccountManager.getInstance().getCurrentAccount().getAid());
        // Only one set of controls gets click handling: the viewer's own page gets the edit
        // button, while another user's page gets the follow and private-message row.
        if (isSelf) {
            mEditInfoTv.setVisibility(View.VISIBLE);
            mEditInfoTv.setOnClickListener(this);
        } else {
            mStatusLayout.setVisibility(View.VISIBLE);
            mAttLayout.setOnClickListener(this);
            mPrivateLetterLayout.setOnClickListener(this);
        }
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.common_titlebar_back);
        mBackImg.setOnClickListener(this);
        mMoreImg.setOnClickListener(this);

        mUserIcon.setOnClickListener(this);
        mIdcardImg.setOnClickListener(this);
        mFansCountLayout.setOnClickListener(this);
        mFollowCountLayout.setOnClickListener(this);
        // Starts the request chain. Header text, counts and tabs stay empty until its callbacks
        // run.
        loadAccount();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The offset listener is attached only while the activity is resumed and removed in
        // onPause, so header changes never run for a paused screen.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * The offset is zero when the bar is fully expanded and grows more negative as it collapses.
     * For offset -40, alpha is 0.4, so the light icons stay and the title is hidden. For offset
     * -80, alpha is 0.8, so the dark icons and the title appear. Offsets beyond 100 pixels give an
     * alpha above 1.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        float alpha = Math.abs(offset) * 0.01f;
        mTitleMask.setAlpha(alpha);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCoordinatorLayout.getLayoutParams();
        // Integer division: an offset of -50 gives 50/19 = 2, so the top margin becomes 2 dp
        // converted to pixels. Any offset from -18 to 0 gives a zero margin.
        params.setMargins(0, DensityUtils.dip2px(this,Math.abs(offset)/19), 0, 0);
        mCoordinatorLayout.setLayoutParams(params);
        // Each callback sets all three icons and the title visibility, so the header always
        // matches the current side of the threshold whichever way the scroll runs.
        if (alpha >= 0.7f) {
            mBackImg.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back_black));
            mMoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.black_more_icon));
            mIdcardImg.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_idcard2));
            mTitleTv.setVisibility(View.VISIBLE);
        } else {
            mBackImg.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back));
            mMoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.white_more_icon));
            mIdcardImg.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_idcard));
            mTitleTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_user_home_page_back_img:
                onBackPressed();
                break;

            case R.id.id_edit_info_tv:
                // Buyer and supplier accounts both open UserInfoDialog with their type. Any other
                // type opens EditAccountInfoActivity instead.
                if (this.account.getAtype().equals("buyer")) {
                    UserInfoDialog dialog = new UserInfoDialog(this, this.account.getAtype());
                    dialog.show();
                } else if (this.account.getAtype().equals("supplier")) {
                    UserInfoDialog dialog = new UserInfoDialog(this, this.account.getAtype());
                    dialog.show();
                }else {
                    Intent intent = new Intent(UserHomePageActivity.this, EditAccountInfoActivity.class);
                    startActivity(intent);
                }
                break;

            // The avatar and the id card image share one handler. The dialog gets the
            // type-specific model, which is still null if the buyer or supplier request has not
            // completed.
            case R.id.id_idcard_img:
            case R.id.id_user_icon:
                if ("buyer".equals(this.account.getAtype())) {
                    ShowUserIconDialog dialog = new ShowUserIconDialog(UserHomePageActivity.this,
                            this.account, this.buyer);
                    dialog.show();
                } else if ("supplier".equals(this.account.getAtype())) {
                    ShowUserIconDialog dialog = new ShowUserIconDialog(UserHomePageActivity.this,
                            this.account, this.supplier);
                    dialog.show();
                } else {
                    ShowUserIconDialog dialog = new ShowUserIconDialog(UserHomePageActivity.this,
                            this.account, null);
                    dialog.show();
                }

                break;

            // The fans and follow handlers open the same activity and differ only in the
            // fans_or_follow extra and, for follow, an analytics event that depends on isSelf.
            case R.id.id_fans_count_layout:
                Intent intent1 = new Intent(this, AccountFollowActivity.class);
                intent1.putExtra("KEY_ACCOUNTS", account);
                intent1.putExtra("fans_or_follow", "fans");
                startActivity(intent1);
                break;

            case R.id.id_follow_count_layout:
                if (isSelf) {
                    MobclickAgent.onEvent(this, "ACCOUNT_MY_ATTENTION");
                } else {
                    MobclickAgent.onEvent(this, "ACCOUNT_OTHER_ATTENTION");
                }
                Intent intent = new Intent(this, AccountFollowActivity.class);
                intent.putExtra("KEY_ACCOUNTS", account);
                intent.putExtra("fans_or_follow", "follow");
                startActivity(intent);
                break;
            case R.id.id_att_layout:
                MobclickAgent.onEvent(this, "CLCIK_BTN");
                // The follow button's look is not changed here; updateFollowState repaints it when
                // an UPDATE_FOLLOW event arrives.
                AccountHelper.updateFollowStatus(true, this, account);
                break;
            case R.id.id_private_letter_layout:
                Intent intentChat = new Intent(this, ChatDetailActivity.class);
                intentChat.putExtra("key_user_id", account.getAid());
                startActivity(intentChat);
                break;
            case R.id.id_more_tv:
                // On the viewer's own page, when ApplicationManager reports no accounts, the user
                // is sent to login and no share popup is built.
                if (ApplicationManager.getInstance().isAccountsEmpty() && isSelf) {
                    redirectToLogin();
                    return;
                }
                V2_SharePop v2_sharePop = new V2_SharePop(this);
                // The drawing cache is built first so getDrawingCache returns a bitmap of the
                // avatar as it is currently displayed.
                mUserIcon.buildDrawingCache();
                //加载头像到分享底图上
                v2_sharePop.showAccountSharePop(account, mUserIcon.getDrawingCache());
                break;
        }
    }

    /**
     * Fetches by aid and nickname. On success the result replaces account. Buyer and supplier
     * types then start a second request and fill the header in that callback, while any other type
     * fills the header and tabs right away. On failure a toast shows and the no-data layout
     * becomes visible.
     */
    private void loadAccount() {
        if (account != null) {
            addRequest(ServerApiManager.getInstance().getAccountInfo(account.getAid(), account.getNickname(), new HttpManager.IResponseListener<Account>() {
                @Override
                public void onResult(Account result, YesError error) {
                    if (error == null && result != null) {
                        //本人的用户信息不允许更新aid和account_key
                        if (isSelf) {
                            // The aid and account_key are read from the previous account before
                            // the field is overwritten below. Storing the result as the current
                            // account lets later getCurrentAccount calls, such as the
                            // UPDATE_FOLLOW handler, see the fresh counts.
                            String account_key = UserHomePageActivity.this.account.getAccount_key();
                            result.setAid(UserHomePageActivity.this.account.getAid());
                            result.setAccount_key(account_key);
                            AccountManager.getInstance().setCurrentAccount(result);
                        }
                        UserHomePageActivity.this.account = result;
                        if ("buyer".equals(UserHomePageActivity.this.account.getAtype())) {
                            mUserIconType.setVisibility(View.VISIBLE);
                            mUserIconType.setImageResource(R.mipmap.shop_icon_b1);
                            loadBuyer();
                        } else if ("supplier".equals(UserHomePageActivity.this.account.getAtype())) {
                            mUserIconType.setVisibility(View.VISIBLE);
                            mUserIconType.setImageResource(R.mipmap.shop_icon_s1);
                            loadSupplier();
                        } else {
                            mUserIconType.setVisibility(View.GONE);
                            refreshHeader();
                            // A reload from an event reaches this point with needsReload set, so
                            // the existing info and collocation fragments get the new account
                            // instead of the pager being rebuilt.
                            if (needsReload) {
                                needsReload=false;
                                infoFragment.setAccount(account);
                                collocationFragment.setAccount(account);
                            } else {
                                setupViewPager();
                            }

                        }
                    } else {
                        Toast.makeText(UserHomePageActivity.this, error.getErrorText(), Toast.LENGTH_LONG).show();
                        mNoDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }), 3);
        }
    }

    /**
     * Only error is checked before storing the result. On failure only a toast shows: the header
     * and tabs are not filled, and the no-data layout stays hidden.
     */
    private void loadBuyer() {
        addRequest(ServerApiManager.getInstance().getBuyerInfo(account.getAid(),
                new HttpManager.IResponseListener<Buyer>() {
                    @Override
                    public void onResult(Buyer result, YesError error) {
                        if (error == null) {
                            UserHomePageActivity.this.buyer = result;
                            refreshHeader();
                            if (needsReload) {
                                needsReload=false;
                                infoFragment.setAccount(account);
                                collocationFragment.setAccount(account);
                            } else {
                                setupViewPager();
                            }
                        } else {
                            Toast.makeText(UserHomePageActivity.this, error.getErrorText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }), 3);
    }

    /**
     * Mirrors loadBuyer, except that on a reload updateType chooses which fragments get the new
     * account.
     */
    private void loadSupplier() {
        addRequest(ServerApiManager.getInstance().getSupplierInfo(account.getAid(),
                new HttpManager.IResponseListener<Supplier>() {
                    @Override
                    public void onResult(Supplier result, YesError error) {
                        if (error == null) {
                            UserHomePageActivity.this.supplier = result;
                            refreshHeader();
                            if (needsReload) {
                                needsReload=false;
                                // An UNBIND_BUYER event arrives here as SUPPLIER_BASE_INFO, so the
                                // collocation fragment keeps its current account.
                                if (updateType==UpdateType.SUPPLIER_BASE_INFO) {
                                    infoFragment.setAccount(account);
                                }else if (updateType==UpdateType.ALL){
                                    infoFragment.setAccount(account);
                                    collocationFragment.setAccount(account);
                                }
                            } else {
                                setupViewPager();
                            }

                        } else {
                            Toast.makeText(UserHomePageActivity.this, error.getErrorText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }), 3);
    }

    /**
     * Only the follow count and the follow controls are refreshed; the fans count and the rest of
     * the header keep their values.
     */
    private void showFollowCount(Account account) {
        int followCount = account.getFollow_count();
        mFollowCountTv.setText("" + followCount);
        updateFollowState(account);
    }

    /**
     * Reads everything from the account field, so it must run after that field holds the loaded
     * result. The avatar is requested at 75 dp square, converted to pixels.
     */
    private void refreshHeader() {

        mTitleTv.setText(account.getNickname());
        mUserNameTv.setText(account.getNickname());
        mUserIntroduceTv.setText(account.getIntro());

        int followCount = account.getFollow_count();
        mFollowCountTv.setText("" + followCount);

        int fansCount = account.getFans_count();
        mFansCountTv.setText("" + fansCount);

        updateFollowState(account);

        ImageUtil.getInstance().displayImage(account.getPhoto(), mUserIcon, DensityUtils.dip2px(this, 75f),
                DensityUtils.dip2px(this, 75f),
                2,
                ImageUtil.DEFAULT_OPTIONS);
    }

    /**
     * Uses the account passed in, not the field, so an UPDATE_FOLLOW event can repaint the button
     * from the event's account. States 0 and 3 render the same unfollowed look, with dark text.
     * States 1 and 2 use white text with different icons and backgrounds. Any other value leaves
     * the button as it was.
     */
    private void updateFollowState(Account account) {
        if (isSelf) {
            mStatusLayout.setVisibility(View.GONE);
            mEditInfoTv.setVisibility(View.VISIBLE);
        } else {
            mStatusLayout.setVisibility(View.VISIBLE);
            mEditInfoTv.setVisibility(View.GONE);
            switch (account.getFollow()) {
                case 0://无关注
                    mStatusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.profile_icon_add));
                    mAttTv.setText("关注");
                    mAttTv.setTextColor(Color.parseColor("#101010"));
                    mAttLayout.setBackgroundResource(R.drawable.user_editinfo_back2);
                    break;
                case 1://关注
                    mStatusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.profile_icon_followed2));
                    mAttTv.setText("已关注");
                    mAttTv.setTextColor(Color.parseColor("#ffffff"));
                    mAttLayout.setBackgroundResource(R.drawable.user_editinfo_back3);
                    break;
                case 2://相互关注
                    mStatusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.profile_icon_followedeach));
                    mAttTv.setText("相互关注");
                    mAttTv.setTextColor(Color.parseColor("#ffffff"));
                    mAttLayout.setBackgroundResource(R.drawable.user_editinfo_back1);
                    break;
                case 3:
                    mStatusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.profile_icon_add));
                    mAttTv.setText("关注");
                    mAttTv.setTextColor(Color.parseColor("#101010"));
                    mAttLayout.setBackgroundResource(R.drawable.user_editinfo_back2);
                    break;
            }
        }
    }

    /**
     * Builds fresh fragment instances each time. Both lists are cleared before they are filled, so
     * calling this again does not append a second set of three tabs. The info fragment gets the
     * buyer or supplier model that matches the account type, or null for other types.
     */
    private void setupViewPager() {
        liveFragment = new UserLiveFragment();
        liveFragment.setAccount(this.account, isSelf);
        collocationFragment = new UserCollocationFragment();
        collocationFragment.setAccountAndSelf(this.account, isSelf);
        infoFragment = new UserInfoFragment();
        if (this.account.getAtype().equals("buyer")) {
            infoFragment.setData(this.account, buyer, isSelf);
        } else if (this.account.getAtype().equals("supplier")) {
            infoFragment.setData(this.account, supplier, isSelf);
        } else {
            infoFragment.setData(this.account, null, isSelf);
        }
        fragments.clear();
        titles.clear();
        fragments.add(liveFragment);
        fragments.add(collocationFragment);
        fragments.add(infoFragment);
        titles.add(getString(R.string.str_live));
        titles.add(getString(R.string.str_collocation));
        titles.add(getString(R.string.str_data));
        pagerAdapter = new UserFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        mTabLayout.setViewPager(mViewPager);
        // Index 1 is the second fragment added above, the collocation tab, so the page opens there
        // and not on the first tab.
        mTabLayout.setCurrentTab(1);
        mTabLayout.notifyDataSetChanged();
    }

    /**
     * The onEventMainThread method name makes EventBus deliver these events on the main thread, so
     * views can be touched directly. UPDATE_FROM_SERVER and UNBIND_BUYER both rerun loadAccount in
     * reload mode and differ only in updateType, which matters only for supplier accounts.
     */
    public void onEventMainThread(PersonCenterAccountEvent event) {
        if (event.getAction() == PersonCenterAccountEvent.Action.UPDATE_FROM_SERVER) {
            needsReload=true;
            updateType= UpdateType.ALL;
            loadAccount();
        }else if (event.getAction()== PersonCenterAccountEvent.Action.UNBIND_BUYER){
            needsReload=true;
            updateType= UpdateType.SUPPLIER_BASE_INFO;
            loadAccount();
        }
        else if (event.getAction() == PersonCenterAccountEvent.Action.UPDATE_FOLLOW) {
            // On the viewer's own page the follow count is read from the stored current account.
            // For another user, only the follow button is repainted from the event's account, and
            // the counts stay as they were.
            if (isSelf) {
                account = AccountManager.getInstance().getCurrentAccount();
                showFollowCount(account);
            } else {
                updateFollowState(event.getAccount());
            }
        }

    }

    /**
     * Replaces the supplier and passes it to the info fragment. This expects setupViewPager to
     * have run, since infoFragment is assigned only there.
     */
    public void onEventMainThread(SupplierAccountEvent event){
        if (event.getAction()==SupplierAccountEvent.Action.CHANGED_SUPPLIER_BUYER){
            supplier=event.getSupplier();
            infoFragment.setSupplier(supplier);
        }
    }

    /**
     * Finishes directly instead of deferring to the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Lets another screen close this one by posting a FINISH action.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
