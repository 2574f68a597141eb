// Stand-in for the support library's ListFragment: the app's tab fragments extend it. The
// framework's android.app.ListFragment does its work.
package androidx.fragment.app;

public class ListFragment extends android.app.ListFragment {
}
