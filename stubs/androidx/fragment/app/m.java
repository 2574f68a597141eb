// Stand-in for the support library's fragment manager, under its short name; hands on to the
// framework's android.app.FragmentManager.
package androidx.fragment.app;

import android.app.Fragment;
import android.app.FragmentManager;

public class m {
    final FragmentManager manager;

    m(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment with this tag, or null. */
    public Fragment a(String tag) {
        return manager.findFragmentByTag(tag);
    }

    /** Begins a transaction. */
    public A a() {
        return new A(manager.beginTransaction());
    }
}
