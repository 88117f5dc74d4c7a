/*
 * Helpers that read this app's package metadata: the permissions its manifest requests, whether
 * the ApActivity component is enabled, and whether that activity's theme is exactly the platform
 * Theme_Translucent_NoTitleBar. The instance methods use the application context taken at
 * construction, so a passed Activity is not kept.
 */
package com.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public Context context;

    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Linear scan with equals: a null target gives false, and a null element in values throws
     * NullPointerException.
     */
    public static boolean containsString(String[] values, String target) {
        for (String value : values) {
            if (value.equals(target)) {
                return true;
            }
        }

        return false;
    }

    public static String[] getRequestedPermissions(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none, so callers get null in
            // that case but an empty array when the package lookup fails.
            return info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.getInstance();
            return new String[0];
        }
    }

    public final boolean isThemeTranslucent() {
        boolean translucent = false;

        try {
            PackageManager packageManager = this.context.getPackageManager();
            ComponentName component = new ComponentName(this.context, ApActivity.class);
            // A missing activity declaration raises NameNotFoundException, which leaves the result
            // false.
            ActivityInfo info = packageManager.getActivityInfo(component, PackageManager.MATCH_DEFAULT_ONLY);
            // Only an exact resource match counts; a custom theme derived from the translucent one
            // gives false.
            if (info.theme == android.R.style.Theme_Translucent_NoTitleBar) {
                translucent = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return translucent;
    }

    public final boolean isActivityEnabled() {
        boolean enabled = false;

        try {
            PackageManager packageManager = this.context.getPackageManager();
            ComponentName component = new ComponentName(this.context, ApActivity.class);
            ActivityInfo info = packageManager.getActivityInfo(component, PackageManager.MATCH_DEFAULT_ONLY);
            // Also false when the activity is not declared, since the exception skips this
            // assignment.
            enabled = info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return enabled;
    }
}
