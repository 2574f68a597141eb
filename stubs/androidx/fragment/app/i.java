// Stand-in for the support library's activity, under the short name the app calls it by: the
// app's main screen extends it. It hands on to the framework's android.app.Activity.
package androidx.fragment.app;

public class i extends android.app.Activity {
    /** The fragment manager. */
    public m c() {
        return new m(getFragmentManager());
    }
}
