// Stand-in for the ad service's ad listener, under its short name.
package com.google.android.gms.ads;

public abstract class b_2 {
    /** Called once an ad has loaded. */
    public void d() {
    }
}
