// Stand-in for the ad service's MobileAds start-up call. There is no ad network here: it does
// nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
