// Stand-in for the ad service's start-up call, under its short name. There is no ad network here:
// it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class i {
    public static void a(Context context, String appId) {
    }
}
