/*
 * Watches activity lifecycles for the single activity held by the session's activityRef; when that
 * activity is destroyed, it unregisters itself and dismisses the floating icon through a
 * DismissTask. Every other lifecycle callback is empty.
 */
package com.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Dismisses the floating icon when the activity it floats over is destroyed.
 */
final class IconLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final AdSession session;
    final Application application;

    IconLifecycleCallbacks(AdSession session, Application application) {
        this.session = session;
        this.application = application;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Matched by identity, so the destruction of any other activity is ignored.
        if (activity == session.activityRef.get()) {
            // Unregistering first means this listener acts at most once per registration, and the
            // Application stops referencing it and its session.
            application.unregisterActivityLifecycleCallbacks(this);
            // run() is called directly, so the dismissal happens on the thread that delivers the
            // lifecycle callback.
            new DismissTask(session).run();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
