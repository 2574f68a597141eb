// Stand-in for the support library's list fragment, under its short name: the app's tab fragments
// extend it. It hands on to the framework's android.app.ListFragment; each framework callback
// calls the short-named method that the app overrides.
package androidx.fragment.app;

import android.app.ListFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class S extends ListFragment {
    /** Makes the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Called on attach. */
    public void a(Context context) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    /** Called once the view and the activity exist. */
    public void b(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        b(savedInstanceState);
    }

    /** Called on saving state. */
    public void e(Bundle outState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    /** Called on a context-menu choice. */
    public boolean a(MenuItem item) {
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return a(item);
    }

    public Resources t() {
        return getResources();
    }

    public View y() {
        return getView();
    }

    public ListView aa() {
        return getListView();
    }

    public void a(ListAdapter adapter) {
        setListAdapter(adapter);
    }

    /** Registers a view for the context menu. */
    public void a(View view) {
        registerForContextMenu(view);
    }
}
