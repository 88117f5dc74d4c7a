/*
 * Lazy singleton plus static hooks that report events and exceptions to Crashlytics through
 * reflection, so the code runs whether or not that library is present, and every reflective
 * failure is swallowed. showToast hands a ToastTask to a Handler on the main looper, so the toast
 * is shown on the UI thread whatever thread calls it.
 */
package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class Logger {
    private static Logger instance;

    /**
     * Synchronized so concurrent first calls create only one instance; callers that ignore the
     * return value only force that creation.
     */
    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }

        return instance;
    }

    // Reports through Crashlytics Answers only when it is present at runtime.
    public static void logCustomEvent(String name) {
        try {
            Class answersClass = Class.forName("crash.com.crashlytics.android.answers.Answers");
            Method getInstance = answersClass.getMethod("getInstance");
            Object answers = getInstance.invoke(null);
            // The CustomEvent class is looked up before the event is built because logCustom is
            // resolved by its parameter type.
            Method logCustom = answers.getClass().getMethod("logCustom", Class.forName("crash.com.crashlytics.android.answers.CustomEvent"));
            Class eventClass = Class.forName("crash.com.crashlytics.android.answers.CustomEvent");
            Constructor eventConstructor = eventClass.getConstructor(String.class);
            Object event = eventConstructor.newInstance(name);
            // Any missing class or method, or a failing call, is caught as Throwable and nothing
            // is reported.
            logCustom.invoke(answers, event);
        } catch (Throwable e) {
        }

    }

    public static void logException(Throwable throwable) {
        try {
            Class crashlyticsClass = Class.forName("crash.com.crashlytics.android.Crashlytics");
            Method logException = crashlyticsClass.getMethod("logException", Throwable.class);
            logException.invoke(null, throwable);
        } catch (Throwable e) {
        }

    }

    public final void showToast(Context context, String message) {
        (new Handler(Looper.getMainLooper())).post(new ToastTask(this, context, message));
    }
}
