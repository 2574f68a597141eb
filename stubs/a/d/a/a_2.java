// Stand-in for the support library's permission check, under its short name; hands on to
// Context.checkSelfPermission.
package a.d.a;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
