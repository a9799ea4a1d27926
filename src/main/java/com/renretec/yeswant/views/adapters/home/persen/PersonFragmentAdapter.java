/*
 * Supplies the four pages of a person's profile: looks, wants, subs and tips, in that order. Each
 * page is built once, up front, with the same account argument, and titles come from the given
 * list.
 */
package com.renretec.yeswant.views.adapters.home.persen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renretec.yeswant.fragments.home.person.PersonLookFragment;
import com.renretec.yeswant.fragments.home.person.PersonSubFragment;
import com.renretec.yeswant.fragments.home.person.PersonTipFragment;
import com.renretec.yeswant.fragments.home.person.PersonWantFragment;
import com.renretec.yeswant.models.Account;

import java.util.ArrayList;
import java.util.List;

public class PersonFragmentAdapter extends FragmentPagerAdapter {

    private List<String> mTitles = null;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public PersonFragmentAdapter(List<String> titles, FragmentManager fm, Account account) {
        super(fm);
        // Titles are required, since getPageTitle reads them for every page.
        if (titles == null) {
            throw new RuntimeException("PersonFragmentAdapter titles cannot be null!!!!");
        }
        this.mTitles = titles;

        // One Bundle instance is shared by all four fragments and holds the account under
        // KEY_ACCOUNT.
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_ACCOUNT", account);

        PersonLookFragment plf = new PersonLookFragment();
        plf.setArguments(bundle);

        PersonWantFragment pwf = new PersonWantFragment();
        pwf.setArguments(bundle);

        PersonSubFragment psf = new PersonSubFragment();
        psf.setArguments(bundle);

        PersonTipFragment ptf = new PersonTipFragment();
        ptf.setArguments(bundle);

        // This order fixes page positions 0 to 3, and the title list must follow the same order.
        fragments.add(plf);
        fragments.add(pwf);
        fragments.add(psf);
        fragments.add(ptf);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps around when there are fewer titles than pages; with two titles, page 3 gets the
        // title at index 1. An empty list makes the modulo divide by zero and throw.
        return mTitles.get(position % mTitles.size());
    }

    @Override
    public int getCount() {
        // Always 4, as set in the constructor.
        return fragments.size();
    }

}
