/*
 * Owns the overlay window: square, non-focusable, translucent application-window params anchored
 * top-start, the one view currently added, and drag-related state. show adds a view only when none
 * is present, attaches an OverlayDragListener, and pops the WebView in by animating scale and
 * alpha from 0 to 1 over 150 ms. removeView takes the view out immediately. setX and setY change
 * only the stored params, so OrientationChangeReceiver posts a LayoutUpdateTask after calling
 * them.
 */
package com.ads;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class AdWindowManager {

    Context appContext;
    AdFrameView currentView;

    /**
     * The orientation last handled by OrientationChangeReceiver; it starts at 0 and is compared
     * against the current configuration.
     */
    int orientation;

    /**
     * Position as percentages of screen width and height, which OrientationChangeReceiver turns
     * back into pixels.
     */
    public float widthPercent;
    public float heightPercent;

    StatusBarHelper statusBarHelper;

    PointF touchOffset = new PointF();
    PointF lastPosition = new PointF();
    public WindowManager.LayoutParams layoutParams;

    public WindowManager windowManager;

    DismissCallback dismissCallback;

    public AdWindowManager(Context context, WindowManager manager, int size) {
        // The application context is kept so the holder does not hold on to the activity.
        this.appContext = context.getApplicationContext();

        this.windowManager = manager;

        this.statusBarHelper = StatusBarHelper.instance;

        this.layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.layoutParams.width = size;
        this.layoutParams.height = size;
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
        // Not focusable, so input focus stays with the window beneath; NO_LIMITS allows the window
        // to extend past the screen edges.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.gravity = Gravity.TOP | Gravity.START;
        this.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    }

    public final void removeView() {

        // Does nothing when no view is shown.
        if (this.currentView == null) {
            return;
        }

        try {
            this.windowManager.removeViewImmediate(this.currentView);
            // Cleared only after a successful removal; if removal throws, the exception is
            // swallowed and the view stays recorded, so show keeps returning false.
            this.currentView = null;
        } catch (Exception exception) {

        }
    }

    final void setX(int newX) {
        this.layoutParams.x = newX;
    }

    public final boolean show(AdFrameView view) {

        // Only one view can be shown at a time; a second call returns false without changes.
        if (this.currentView != null) {
            return false;
        }

        this.layoutParams.token = null;

        try {
            this.windowManager.addView(view, this.layoutParams);
            this.currentView = view;
            // The drag listener is attached only after the window manager has accepted the view.
            view.setInteractionListener(new OverlayDragListener(this));

            WebViewAnimator animator = view.controller;
            EmptyRunnable endRunnable = new EmptyRunnable(view);
            animator.webView.clearAnimation();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(animator.webView, "scaleX", new float[]{0, 1});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(animator.webView, "scaleY", new float[]{0, 1});
            ObjectAnimator alpha = ObjectAnimator.ofFloat(animator.webView, "alpha", new float[]{0, 1});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleX).with(scaleY).with(alpha);
            animatorSet.setDuration(150);
            animatorSet.addListener(new RunnableEndListener(animator, endRunnable));
            animatorSet.start();
            return true;
        } catch (Exception exception) {
            Logger.getInstance();
            Logger.logException(exception);
        }
        return false;
    }

    final void setY(int newY) {
        this.layoutParams.y = newY;
    }

}
