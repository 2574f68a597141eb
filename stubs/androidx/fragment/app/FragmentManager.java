// Stand-in for the support library's FragmentManager; hands on to the framework's
// android.app.FragmentManager.
package androidx.fragment.app;

import android.app.Fragment;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Gives a framework fragment, where AndroidX gives its own Fragment type.
     */
    public Fragment findFragmentByTag(String tag) {
        return manager.findFragmentByTag(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return manager.executePendingTransactions();
    }
}
