package com.renretec.yeswant.fragments.home;

/** HomeActivity's tab 0 "直播": the latest and hot live lists of LiveFragment. */
public class HomePageNewFragment extends LiveFragment {
}
