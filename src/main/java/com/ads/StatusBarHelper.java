/*
 * Process-wide holder of a Context, used to read the system status bar height.
 */
package com.ads;

import android.content.Context;

public final class StatusBarHelper {
    static StatusBarHelper instance;
    private Context context;

    private StatusBarHelper(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance; later calls are ignored, even with another
     * context. It is synchronized so two threads cannot both create one.
     */
    public static synchronized void initialize(Context context) {
        if (StatusBarHelper.instance == null) {
            StatusBarHelper.instance = new StatusBarHelper(context);
        }
    }

    public final int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name does not exist, so the height is then 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
