// Stand-in for the support library's FragmentTabHost, under the name the app's layout gives it: a
// framework TabHost whose tabs each show a fragment, tagged with the tab's tag, in a container.
// It keeps the current tab when the screen is recreated.
package androidx.fragment.app;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final ArrayList<String> tags = new ArrayList<>();
    private final ArrayList<Class<?>> fragmentClasses = new ArrayList<>();
    private final ArrayList<Bundle> fragmentArgs = new ArrayList<>();
    private Context context;
    private FragmentManager manager;
    private int containerId;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the host up to show its tabs' fragments in the container. */
    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        // The host is its own listener, so a later setOnTabChangedListener call replaces it and
        // tabs stop swapping fragments; AndroidX keeps the caller's listener beside its own.
        setOnTabChangedListener(this);
    }

    /** Adds a tab that shows a fragment of the class. */
    public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        tabSpec.setContent(tag -> new View(context));
        tags.add(tabSpec.getTag());
        fragmentClasses.add(fragmentClass);
        fragmentArgs.add(args);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Acts even before the view is attached to a window, and runs the transaction at once;
        // AndroidX waits for attachment and only commits.
        FragmentTransaction transaction = manager.beginTransaction();
        for (int n = 0; n < tags.size(); n++) {
            Fragment fragment = manager.findFragmentByTag(tags.get(n));
            if (!tags.get(n).equals(tabId)) {
                if (fragment != null && !fragment.isDetached())
                    transaction.detach(fragment);
            } else if (fragment == null) {
                transaction.add(containerId, Fragment.instantiate(context, fragmentClasses.get(n).getName(), fragmentArgs.get(n)), tabId);
            } else if (fragment.isDetached()) {
                transaction.attach(fragment);
            }
        }
        transaction.commit();
        manager.executePendingTransactions();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putString("tab", getCurrentTabTag());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        setCurrentTabByTag(bundle.getString("tab"));
    }
}
