/*
 * Shows a person-centre screen for either the signed-in account or another account passed in the
 * fragment arguments. The screen has a header with nickname, photo, sex icon and address, and a
 * four-tab pager whose titles carry counts. The header and titles are first built from the Account
 * at hand, then refreshed from the server through personCenterUpdate. When the shown account is
 * the signed-in one, a broadcast receiver also changes counts or profile fields live, and each
 * change is copied into the stored account and saved with AccountManager.update. setTitles
 * rewrites mTitles in place, and the tab indicator is told to redraw after each change.
 */
package com.renretec.yeswant.fragments.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.Manifest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.views.adapters.home.persen.PersonFragmentAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PersonCentreFragment extends HomeFragment {

    @InjectView(R.id.center_tv_1)
    TextView centerTv1;
    @InjectView(R.id.center_tv_2)
    TextView centerTv2;
    @InjectView(R.id.left_img_1)
    ImageView leftImg1;
    @InjectView(R.id.indicator)
    TabPageIndicator indicator;
    @InjectView(R.id.pager)
    ViewPager viewPager;

    PersonFragmentAdapter adapter;
    /**
     * Account whose page is shown; it starts as the signed-in account when no account argument was
     * given.
     */
    private Account mAccount;
    /**
     * Signed-in account; it receives copies of mAccount's fields whenever both have the same aid.
     */
    Account mMyAccount;
    /**
     * Tab titles, index 0 to 3, each formed as count, a newline, then the tab name; handed to the
     * adapter and rewritten by setTitles.
     */
    List<String> mTitles = new ArrayList<>();
    String tab1Name, tab2Name, tab3Name, tab4Name;
    UpdateCountReceiver updateCountReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mAccount = (Account) bundle.getSerializable("KEY_ACCOUNT");
        }
        // Fall back to the signed-in account so that mAccount is never null after this point.
        mMyAccount = AccountManager.getAccount();
        if (mAccount == null) {
            mAccount = mMyAccount;
        }
        Account tmp = AccountManager.getAccount();
        // The live-update receiver is only set up for one's own page; other users' pages get no
        // broadcast updates.
        if (tmp.getAid().equals(mAccount.getAid())) {
            updateCountReceiver = new UpdateCountReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ReceiverAction.RECEIVER_ACTION_PERSON_CENTER_PAGE.getValue());
            // The BROADCAST permission limits which senders can deliver to this receiver.
            getActivity().registerReceiver(updateCountReceiver, filter, Manifest.permission.BROADCAST, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when the page belongs to another account, because no receiver was registered then.
        if (updateCountReceiver != null) {
            getActivity().unregisterReceiver(updateCountReceiver);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personcentre;
    }

    @Override
    public void handleView(View rootView) {
        ButterKnife.inject(this, rootView);
        // All four counts are non-negative here, so this first call fills every title slot; later
        // calls that pass -1 for some slots rely on the list already holding four entries.
        setTitles(mAccount.getLook_count(), mAccount.getWant_count(), mAccount.getSub_count(),
                mAccount.getTip_count());

        initAccountInfo();

        adapter = new PersonFragmentAdapter(mTitles, getFragmentManager(), mAccount);

        viewPager.setAdapter(adapter);

        // With four tabs, a limit of 4 keeps every tab's page alive instead of recreating it on
        // swipe.
        viewPager.setOffscreenPageLimit(4);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Redraws the tab labels so that they show the current mTitles text.
                indicator.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        indicator.setViewPager(viewPager);

        loadDatas();
    }

    /**
     * 个人信息展示
     */
    private void initAccountInfo() {
        centerTv1.setText(mAccount.getNickname());

        ImageUtil.getInstance().displayImage(mAccount.getPhoto(), leftImg1,
                ImageUtil.IMAGE_OPTIONS_USER);

        int sex = mAccount.getSex();
        // 3 means no gender icon; 1 is male, anything else female
        if (sex != 3) {
            Drawable d;
            if (sex != 1) {
                d = getResources().getDrawable(R.mipmap.girl_icon);
            } else {
                d = getResources().getDrawable(R.mipmap.boy_icon);
            }
            // setCompoundDrawables draws using the drawable's own bounds, so these must be set or
            // the icon would have zero size.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            centerTv1.setCompoundDrawables(null, null, d, null);
        } else {
            centerTv1.setCompoundDrawables(null, null, null, null);
        }
        String addr = mAccount.getAddr();
        if (TextUtils.isEmpty(addr)) {
            // INVISIBLE rather than GONE keeps the address line's space, so the header layout does
            // not shift.
            centerTv2.setVisibility(View.INVISIBLE);
        } else {
            centerTv2.setVisibility(View.VISIBLE);
            centerTv2.setText(addr);
        }
    }

    /**
     * 加载数据
     */
    private void loadDatas() {
        // "0" is sent when the page is one's own, and the real aid otherwise.
        String aid = "0";
        if (!mAccount.getAid().equals(mMyAccount.getAid())) {
            aid = mAccount.getAid();
        }
        ServerApiManager.getInstance().personCenterUpdate(aid, new HttpManager.IResponseListener<Account>() {

            @Override
            public void onResult(Account data, YesError error) {
                if (error == null && data != null) {
                    updateInfo(mAccount, data);
                    if (mAccount.getAid().equals(mMyAccount.getAid())) {
                        updateInfo(mMyAccount, mAccount);
                        // The reply may arrive after the fragment is detached; the header is only
                        // redrawn while it is still added, but the stored account is updated
                        // either way.
                        if (isAdded()) {
                            initAccountInfo();
                        }
                        AccountManager.update(mMyAccount);
                    }
                    setTitles(mAccount.getLook_count(), mAccount.getWant_count(), mAccount.getSub_count(),
                            mAccount.getTip_count());
                    indicator.notifyDataSetChanged();
                }
            }
        });
    }

    public class UpdateCountReceiver extends BroadcastReceiver {
        public static final String KEY_NUMBER = "key_number";

        @Override
        public void onReceive(Context context, Intent data) {
            ReceiverOperation action = ReceiverCenter.parseOperation(data);
            // A signed delta; 0 when the extra is missing, which leaves the count unchanged.
            int number = data.getIntExtra(KEY_NUMBER, 0);
            int count;
            if (ReceiverOperation.UPDATE_LOOK_COUNT == action) {
                count = mAccount.getLook_count() + number;
                // Counts never drop below zero: a look count of 2 with a delta of -3 gives -1,
                // which is stored as 0.
                if (count < 0) {
                    count = 0;
                }
                mAccount.setLook_count(count);
                // -1 for the other slots leaves those titles untouched.
                setTitles(mAccount.getLook_count(), -1, -1, -1);
            } else if (ReceiverOperation.UPDATE_WANT_COUNT == action) {
                count = mAccount.getWant_count() + number;
                if (count < 0) {
                    count = 0;
                }
                mAccount.setWant_count(count);
                setTitles(-1, mAccount.getWant_count(), -1, -1);
            } else if (ReceiverOperation.UPDATE_SUB_COUNT == action) {
                count = mAccount.getSub_count() + number;
                if (count < 0) {
                    count = 0;
                }
                mAccount.setSub_count(count);
                setTitles(-1, -1, mAccount.getSub_count(), -1);
            } else if (ReceiverOperation.UPDATE_TIP_COUNT == action) {
                count = mAccount.getTip_count() + number;
                if (count < 0) {
                    count = 0;
                }
                mAccount.setTip_count(count);
                setTitles(-1, -1, -1, mAccount.getTip_count());
            } else if (ReceiverOperation.UPDATE_ACCOUNT_INFO == action) {
                Account account = (Account) data.getSerializableExtra("KEY_ACCOUNT");
                // The incoming account replaces mAccount; its four profile fields are mirrored
                // into the signed-in account, and the common step below copies the rest.
                mAccount = account;
                mMyAccount.setPhoto(mAccount.getPhoto());
                mMyAccount.setNickname(mAccount.getNickname());
                mMyAccount.setAddr(mAccount.getAddr());
                mMyAccount.setSex(mAccount.getSex());
                initAccountInfo();
            }

            // Runs after every operation, so a count change is both copied into the stored account
            // and saved.
            if (mAccount.getAid().equals(mMyAccount.getAid())) {
                updateInfo(mMyAccount, mAccount);
                AccountManager.update(mMyAccount);
            }
            indicator.notifyDataSetChanged();
        }
    }

    // 拷贝属性
    private void updateInfo(Account target, Account source) {
        target.setLook_count(source.getLook_count());
        target.setWant_count(source.getWant_count());
        target.setSub_count(source.getSub_count());
        target.setTip_count(source.getTip_count());

        target.setNickname(source.getNickname());
        target.setAddr(source.getAddr());
        target.setPhoto(source.getPhoto());
        target.setSex(source.getSex());
    }

    /**
     * 设置标题
     *
     * @param lookCount
     * @param wantCount
     * @param subCount
     * @param tipCount
     */
    private void setTitles(int lookCount, int wantCount, int subCount, int tipCount) {
        // getString needs the fragment to be attached to an activity.
        if (isAdded() || (null != getActivity())) {
            // The own-account check picks "my" tab names, and any other account gets "ta" names.
            if (mAccount.getAid().equals(AccountManager.getAccount().getAid())) {
                tab1Name = "\n" + getString(R.string.my_publish);
                tab2Name = "\n" + getString(R.string.i_want);
                tab3Name = "\n" + getString(R.string.my_tag);
                tab4Name = "\n" + getString(R.string.my_answer);
            } else {
                tab1Name = "\n" + getString(R.string.ta_publish);
                tab2Name = "\n" + getString(R.string.ta_want);
                tab3Name = "\n" + getString(R.string.ta_tag);
                tab4Name = "\n" + getString(R.string.ta_answer);
            }
            // A negative count means keep the current title. Otherwise the old entry at the index
            // is removed and the new one inserted, so a count of 5 becomes "5" followed by a
            // newline and the tab name.
            if (lookCount >= 0) {
                if (mTitles.size() >= 1) {
                    mTitles.remove(0);
                }
                mTitles.add(0, String.valueOf(lookCount) + tab1Name);
            }
            if (wantCount >= 0) {
                if (mTitles.size() >= 2) {
                    mTitles.remove(1);
                }
                mTitles.add(1, String.valueOf(wantCount) + tab2Name);
            }
            if (subCount >= 0) {
                if (mTitles.size() >= 3) {
                    mTitles.remove(2);
                }
                mTitles.add(2, String.valueOf(subCount) + tab3Name);
            }
            if (tipCount >= 0) {
                if (mTitles.size() >= 4) {
                    mTitles.remove(3);
                }
                mTitles.add(3, String.valueOf(tipCount) + tab4Name);
            }
        }
    }

}
