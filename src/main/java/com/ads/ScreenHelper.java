/*
 * Screen measurement helpers. initScreen stores the display size in pixels and in dp in static
 * fields, and getWidthDp returns the stored width but throws until initScreen has run. The pixel
 * getters and getOrientation query the WindowManager on every call instead of using the stored
 * values. getCapabilities builds the same capability JSON as DeviceInfo.getCapabilities.
 */
package com.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Environment;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import org.json.JSONObject;

public class ScreenHelper {
    /**
     * Zero until initScreen runs; getWidthDp uses zero to detect that state.
     */
    private static int widthDp;
    private static int heightDp;
    private static int widthPx;
    private static int heightPx;

    public static int getWidthDp()
    {
        if (widthDp == 0)
        {
            throw new IllegalStateException("ScreenHelper is not initialized, call initScreen(Context ctx) method first.");
        }

        return widthDp;
    }

    /**
     * Read fresh from the default display's DisplayMetrics on each call, so it follows the current
     * rotation, while the stored fields keep the size from the last initScreen.
     */
    public static int getWidthPixels(WindowManager wm)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }
    /**
     * Must run before getWidthDp, and again whenever the stored size should change, because
     * nothing else refreshes these fields.
     */
    public static void initScreen(final Context ctx){

        Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        widthPx = size.x;

        double scale = AdUtils.getScale(ctx, 1);

        // Divides pixels by AdUtils.getScale(ctx, 1) and truncates; for example, 1080 px with a
        // scale of 2.625 gives 411.43, stored as 411.
        widthDp = (int)(widthPx / scale);
        // The height is read from a freshly fetched display in the same way as the width.
        display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        size = new Point();
        display.getSize(size);

        heightPx = size.y;

        scale = AdUtils.getScale(ctx, 1);

        heightDp = (int)(heightPx / scale);
    }

    /**
     * Height counterpart of getWidthPixels, also read fresh on each call.
     */
    public static int getHeightPixels(WindowManager wm)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }

    /**
     * Uses the same keys and rules as DeviceInfo.getCapabilities: sms and tel need a ready SIM,
     * storePictures needs the write permission and mounted storage, and inlineVideo is always
     * true. Any exception returns null.
     */
    public static JSONObject getCapabilities(Context ctx)
    {
        try
        {
            TelephonyManager telephony = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);

            boolean hasSms = false, hasTel = false;

            if (telephony != null && telephony.getSimState()==TelephonyManager.SIM_STATE_READY){
                hasSms = hasTel = true;
            }

            Intent tmpIntent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);

            PackageManager pm = ctx.getPackageManager();

            boolean hasCalendar = pm.queryIntentActivities(tmpIntent, PackageManager.MATCH_DEFAULT_ONLY).size()>0;

            boolean permitted = ctx.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")==
                PackageManager.PERMISSION_GRANTED;
            String state = Environment.getExternalStorageState();
            boolean storePictures = permitted && state.equals(Environment.MEDIA_MOUNTED);

            JSONObject result = new JSONObject();
            result.put("sms",hasSms);
            result.put("tel",hasTel);
            result.put("calendar",hasCalendar);
            result.put("storePictures",storePictures);
            result.put("inlineVideo",true);

            return result;
        }
        catch (Exception ex)
        {
            Logger.getInstance();
            return null;
        }
    }

    /**
     * Maps the display rotation to an ActivityInfo orientation constant. It first works out the
     * natural orientation by checking whether the current width and height agree with the
     * rotation.
     */
    public static int getOrientation(WindowManager windowManager){
        int rotation = windowManager.getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            // Example: a phone at rotation 90 showing 1920x1080 px has width greater than height
            // at a quarter turn, so it is naturally portrait and yields LANDSCAPE.
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                // Used only for a rotation value outside the four Surface constants.
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // Example: a tablet at rotation 0 showing 1920x1200 px fails both tests and lands
            // here, yielding LANDSCAPE; a square screen always lands here too.
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                // Used only for a rotation value outside the four Surface constants.
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }
}
