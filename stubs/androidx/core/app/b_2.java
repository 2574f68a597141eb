// Stand-in for the support library's permission request, under its short name; hands on to
// Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;

public class b_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
