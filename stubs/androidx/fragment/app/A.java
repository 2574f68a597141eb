// Stand-in for the support library's fragment transaction, under its short name; hands on to the
// framework's android.app.FragmentTransaction.
package androidx.fragment.app;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class A {
    final FragmentTransaction transaction;

    A(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds a fragment to a container, under a tag. */
    public A a(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    /** Attaches a detached fragment. */
    public A a(Fragment fragment) {
        transaction.attach(fragment);
        return this;
    }

    /** Detaches a fragment. */
    public A b(Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    /** Commits. */
    public int b() {
        return transaction.commit();
    }
}
