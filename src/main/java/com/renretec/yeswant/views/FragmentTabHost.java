/*
 * Exposes the support-library FragmentTabHost under this package unchanged, with the code and XML
 * constructors; setup and tab handling all come from the superclass.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.util.AttributeSet;

/** HomeActivity's tab host (android.R.id.tabhost): the support library's fragment tab host. */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {
    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
