/*
 * Drags a window-manager overlay by touch and reports when it has been dragged out of bounds.
 * onPoint stores the grab offset at touch-down. onMotionEvent moves the window by that offset
 * within screen limits and records lastPosition. containsPoint turns lastPosition into screen
 * percentages and fires the dismiss callback when the touch lies outside the limits. All three
 * read and write shared state on the AdWindowManager host.
 */
package com.ads;

import android.content.res.Resources;
import android.graphics.PointF;
import android.view.MotionEvent;

final class OverlayDragListener implements TouchListener {
    final AdWindowManager host;


    OverlayDragListener(AdWindowManager adWindowManager) {
        this.host = adWindowManager;
    }

    @Override
    public final void onPoint(PointF touchPoint) {
        // Offset between the finger and the window's top-left corner, so the window keeps its grab
        // point while it moves.
        host.touchOffset.set(
                touchPoint.x - host.layoutParams.x,
                touchPoint.y - host.layoutParams.y
        );
    }

    @Override
    public final void onMotionEvent(MotionEvent viewMotionEvent) {

        float density = Resources.getSystem().getDisplayMetrics().density;
        // Half the gap between image and frame height, in pixels. Image 80, frame 60, density 2:
        // 20 * 2 / 2 = 20px, added to both axes.
        float sizeRoundOffset = Math.abs(host.currentView.getImageHeight() - host.currentView.getFrameHeight()) * density / 2;

        float touchX, touchY;
        touchX = viewMotionEvent.getRawX() - host.touchOffset.x;
        touchY = viewMotionEvent.getRawY() - host.touchOffset.y;

        int width = ScreenHelper.getWidthPixels(host.windowManager);
        int height = ScreenHelper.getHeightPixels(host.windowManager);
        float viewHalfWidth = host.currentView.getFrameHeight() / 2.0f;
        float margin = 10 * density;

        // Each axis is checked separately, so at an edge the window still slides along the other
        // axis. Width 1080, frame 100, density 2: the x limit is -70 < touchX < 1030.
        if (margin + touchX > -viewHalfWidth && touchX < width - viewHalfWidth)
            host.setX((int) (touchX + sizeRoundOffset));

        if (margin + touchY > -viewHalfWidth && touchY < height - host.statusBarHelper.getStatusBarHeight() - viewHalfWidth)
            host.setY((int) (touchY + sizeRoundOffset));


        // containsPoint reads this to work out the position percentages.
        host.lastPosition = new PointF(host.layoutParams.x, host.layoutParams.y);

        // Applies the move at once, on every motion event.
        host.windowManager.updateViewLayout(host.currentView, host.layoutParams);
    }

    @Override
    public final boolean containsPoint(PointF touchPoint) {

        boolean xVis, yVis;

        int width = ScreenHelper.getWidthPixels(host.windowManager);
        int height = ScreenHelper.getHeightPixels(host.windowManager);

        // The divisor uses integer division: a width of 1080 gives 10, so x = 540 gives 54.
        host.widthPercent = host.lastPosition.x / (ScreenHelper.getWidthPixels(host.windowManager) / 100);
        host.heightPercent = host.lastPosition.y / (ScreenHelper.getHeightPixels(host.windowManager) / 100);

        float touchX, touchY;

        touchX = touchPoint.x - host.touchOffset.x;
        touchY = touchPoint.y - host.touchOffset.y;

        float viewHalfWidth = host.currentView.getFrameHeight() / 2.0f;

        xVis = touchX > -viewHalfWidth && touchX < width - viewHalfWidth;
        // Same limits as the drag, but without the margin, and the status bar height is taken off
        // the vertical range.
        yVis = touchY > -viewHalfWidth && touchY < height - host.statusBarHelper.getStatusBarHeight() - viewHalfWidth;

        // With no dismiss callback, a point outside the limits still returns false.
        if (!(xVis && yVis) && host.dismissCallback != null) {
            host.dismissCallback.onDismissed();
            return true;
        }

        return false;
    }
}
