/*
 * Returns a blank, unstyled View as its content, so the tab shows nothing.
 */
package com.renretec.yeswant.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Placeholder of HomeActivity's post tab, whose click opens PostTypeSelectActivity instead. */
public class EmptyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }
}
