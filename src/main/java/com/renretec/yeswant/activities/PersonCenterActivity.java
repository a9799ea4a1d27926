/*
 * Shows another user's person center. The Account from the intent supplies the title, and a
 * PersonCentreFragment is placed in the person_center_rl container with that account as its
 * argument. Clicks on the back view come to this activity's onClick, which closes the screen.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.fragments.home.PersonCentreFragment;
import com.renretec.yeswant.models.Account;
import com.umeng.analytics.MobclickAgent;

public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.person_center_rl)
    View mainView;
    @InjectView(R.id.top_bar_logo)
    View topBarLogo;
    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;
    @InjectView(R.id.back)
    View backView;

    Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherpersoncenter);
        ButterKnife.inject(this);
        // Records an analytics event through Umeng's MobclickAgent when the screen opens.
        MobclickAgent.onEvent(this, "15");

        mAccount = (Account) getIntent().getSerializableExtra("KEY_ACCOUNT");
        topBarLogo.setVisibility(View.GONE);
        topBarTitle.setVisibility(View.VISIBLE);
        topBarTitle.setText(mAccount.getNickname());
        topBarTitle.setTextColor(getResources().getColor(R.color.black));
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        PersonCentreFragment pcf = new PersonCentreFragment();
        Bundle bundle = new Bundle();
        // An empty aid is replaced with "1" before the account is handed to the fragment.
        if (TextUtils.isEmpty(mAccount.getAid())) {
            mAccount.setAid("1");
        }
        bundle.putSerializable("KEY_ACCOUNT", mAccount);
        pcf.setArguments(bundle);
        // replace removes any fragment already in the container and tags the new one with
        // pageName.
        getSupportFragmentManager().beginTransaction().replace(R.id.person_center_rl, pcf, pageName).commit();
    }


    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, and the id check keeps clicks from
        // any other view from closing the screen.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
