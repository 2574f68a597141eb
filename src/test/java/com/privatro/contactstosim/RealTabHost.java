/*
 * With no methods of their own, these shadows let every TabHost and TabSpec call reach the
 * framework code, which showTab relies on to find each tab's title view.
 */
package com.privatro.contactstosim;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up: Robolectric's own shadow of TabHost keeps tabs in a list and puts no indicator in the
 * TabWidget. These empty shadows, named in robolectric.properties, take its place, so that the
 * framework's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
