/*
 * Stateless static helpers used across the ad views: base64 decoding to text or bitmaps, density
 * conversions between dp and pixels, and view visibility and touch tests. It also builds a
 * Messenger whose main-thread handler maps ApActivity's integer event codes, carried in arg1, to
 * ForwardingAdListener calls.
 */
package com.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

/**
 * Static helpers: base64, dp/px conversions, view ids and state, and the messenger that turns ApActivity's event codes
 * into listener calls.
 */
public final class AdUtils {
    public static String decode(String base64) {
        // The decoded bytes become a String in the platform default charset.
        return new String(Base64.decode(base64, Base64.DEFAULT));
    }

    public static Bitmap decodeBitmap(String base64) {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static float getScale(Context context, int dp) {
        // Multiplies by display density: 10 dp at density 2.75 gives 27.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds the scaled value, so 10 dp at density 2.75 becomes 28 px.
        return Math.round(getScale(context, dp));
    }

    public static float pxToDp(Context context, int px) {
        // Inverse of getScale: 28 px at density 2.75 gives about 10.18 dp, which toDp rounds to
        // 10.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int toDp(Context context, int px) {
        return Math.round(pxToDp(context, px));
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        // Treats the bitmap's pixel size as dp, so a 50x20 bitmap at density 2.0 becomes 100x40; a
        // null bitmap passes through as null.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, dpToPx(context, bitmap.getWidth()), dpToPx(context, bitmap.getHeight()), true);
    }

    // The icon's average colour (the colour its ad is revealed with): the image scaled down to one pixel.
    public static int computeColor(Bitmap icon, int size) {
        // Filtering is on, so the single pixel blends the whole image rather than sampling one
        // corner.
        return Bitmap.createScaledBitmap(icon, 1, 1, true).getPixel(0, 0);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }

    public static boolean isViewVisible(View view) {
        // A view counts as visible only if it and its ancestors are shown and some part of it lies
        // on screen.
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    public static boolean isTouchInside(View view, MotionEvent event) {
        // Event coordinates are taken as relative to the view, and the bounds are inclusive, so a
        // touch exactly on the right or bottom edge still counts as inside.
        return event.getX() >= 0 && event.getY() >= 0 && event.getX() <= view.getWidth() && event.getY() <= view.getHeight();
    }

    // ApActivity's codes: 0 clicked, 1 closed, 2 failed, 3 opened, 4 impression.
    public static Messenger createMessenger(final ForwardingAdListener listener) {
        // The handler runs on the main looper, so listener calls land on the UI thread whichever
        // thread sent the message.
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // An arg1 value without a case produces no call.
                switch (message.arg1) {
                    case 0:
                        // A click also means leaving the app, so both calls are made, in this
                        // order.
                        listener.onClicked();
                        listener.onLeaveApplication();
                        break;
                    case 1:
                        listener.onClosed();
                        break;
                    case 2:
                        listener.onFailed("Ad failed");
                        break;
                    case 3:
                        listener.onOpened();
                        break;
                }
            }
        });
    }
}
