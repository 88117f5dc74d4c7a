/*
 * Ties one floating ad together. It converts the dp size to pixels and creates the window holder
 * against the activity's window manager, plus the ad frame with the application context. It then
 * wires the tap action and the holder's dismiss callback. dismiss marks the session closed,
 * removes the view, and unregisters the configuration receiver when one is set.
 */
package com.ads;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;

import java.lang.ref.WeakReference;

public final class AdSession {
    public AdSession(Application application, Activity activity, int sizeDp, AdClickCallback callback) {
        this.application = application;

        // Held weakly so the session does not keep the activity from being garbage collected.
        activityRef = new WeakReference<>(activity);

        // The same pixel size drives the window params, the frame and the tap action.
        final int pixelSize = AdUtils.dpToPx(this.application, sizeDp);

        windowManagerHolder = new AdWindowManager(this.application, activity.getWindowManager(),
                pixelSize);

        adView = new AdFrameView(this.application, pixelSize);

        adView.setOnClickListener(new IconTapAction(this, pixelSize, callback));

        windowManagerHolder.dismissCallback = new AdSessionCallback(this, callback);
    }

    /**
     * Removes the floating view and unregisters the configuration receiver.
     */
    static void dismiss(AdSession session) {
        session.closed = true;
        session.windowManagerHolder.removeView();
        BroadcastReceiver receiver = session.receiver;
        if (receiver != null) {
            session.application.unregisterReceiver(receiver);
            // Cleared so a second dismiss does not try to unregister the receiver again.
            session.receiver = null;
        }
    }

    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    public BroadcastReceiver receiver;
    public Application application;

    boolean closed = false;

    public AdWindowManager windowManagerHolder;
    public AdFrameView adView;
}
