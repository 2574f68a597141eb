// Stand-in for the support library's FragmentActivity: the app's main screen extends it. It hands
// on to the framework's android.app.Activity.
package androidx.fragment.app;

/**
 * Each call wraps the framework manager in a new object, unlike AndroidX, which returns one
 * manager.
 */
public class FragmentActivity extends android.app.Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
