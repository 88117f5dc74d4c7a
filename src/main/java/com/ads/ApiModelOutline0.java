package com.ads;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobParameters;
import android.content.Context;
import android.window.OnBackInvokedDispatcher;

import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.impl.foreground.SystemForegroundService;

import com.applovin.adview.AppLovinFullscreenActivity;

/**
 * Static wrappers around framework calls that need a newer API level.
 */
public final class ApiModelOutline0 {
    public static Application getApplication(SystemJobService service) {
        return service.getApplication();
    }

    public static Context getApplicationContext(SystemJobService service) {
        return service.getApplicationContext();
    }

    public static OnBackInvokedDispatcher getOnBackInvokedDispatcher(AppLovinFullscreenActivity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static void jobFinished(SystemJobService service, JobParameters parameters, boolean needsReschedule) {
        service.jobFinished(parameters, needsReschedule);
    }

    public static void startForeground(SystemForegroundService service, int id, Notification notification,
                                       int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }
}
