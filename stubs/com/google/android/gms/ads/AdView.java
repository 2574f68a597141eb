// Stand-in for the ad service's banner view. There is no ad network here: a load reports a blank
// ad loaded to the listener, unless the view is destroyed by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private b_2 listener;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad. */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && !destroyed)
                listener.d();
        });
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Destroys the ad. */
    public void a() {
        destroyed = true;
    }

    /** Pauses the ad. */
    public void b() {
        paused = true;
    }

    /** Resumes the ad. */
    public void c() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
