// Stand-in for the ad service's ad request and its builder, under their short names. There is no
// ad network here: a request carries nothing.
package com.google.android.gms.ads;

public class d_2 {
    public static class a_2 {
        /** Builds the request. */
        public d_2 a() {
            return new d_2();
        }
    }
}
