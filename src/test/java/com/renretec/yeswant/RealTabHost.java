/*
 * Declares empty Robolectric shadows for TabHost and its nested TabSpec. Neither adds a shadowed
 * method of its own, so those classes' own code runs.
 */
package com.renretec.yeswant;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code (Robolectric's ShadowTabHost adds no tab views, so HomeActivity's TabWidget stays empty). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
