// Stand-in for the support library's FragmentTransaction; hands on to the framework's
// android.app.FragmentTransaction.
package androidx.fragment.app;

import android.app.Fragment;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Takes a framework android.app.Fragment here, unlike the support library, whose add takes
     * androidx.fragment.app.Fragment.
     */
    public FragmentTransaction add(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        transaction.attach(fragment);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
