/*
 * Builds a colored overlay for an ad and animates it in and out. createContainer must run first:
 * it sizes a RevealLayout anchored bottom-center, fills it with one view of the configured color,
 * turns the configured point into container coordinates and leaves the container invisible. reveal
 * then posts an OverlayShowTask that grows a circular reveal from that point. hide fades the given
 * view out and passes the callback to a SlideInListener.
 */
package com.ads;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class AdOverlay {
    public ViewGroup container;
    private PositionData config;
    /**
     * Reveal origin in container coordinates. createContainer sets it and the reveal tasks read
     * it.
     */
    Point position;
    private boolean dismissing = false;

    public AdOverlay(PositionData overlayInfo) {
        this.config = overlayInfo;
    }

    public final ViewGroup createContainer(Activity activity, Point dimensions, WindowManager windowManager) {
        // The container sits at the bottom, so the whole height difference is taken off, then 25dp
        // is added. Screen 1920, container 600, posY 1500, 25dp = 50px: y = 1500 - 1320 + 50 =
        // 230.
        int y = config.posY - (ScreenHelper.getHeightPixels(windowManager) - dimensions.y) + AdUtils.dpToPx(activity, 25);
        // The container is centered horizontally, so only half the width difference is taken off.
        // Screen 1080, container 800, posX 540: x = 540 - 140 = 400.
        int x = config.posX - (ScreenHelper.getWidthPixels(windowManager) - dimensions.x) / 2;

        // -1 is MATCH_PARENT, so the container fills that axis and the configured value is kept
        // unchanged.
        if (dimensions.y == -1) {
            y = config.posY;
        }

        if (dimensions.x == -1) {
            x = config.posX;
        }

        this.position = new Point(x, y);

        Context context = activity.getApplicationContext();
        RevealLayout revealLayout = new RevealLayout(context);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(dimensions.x, dimensions.y);

        containerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        revealLayout.setLayoutParams(containerLayoutParams);

        View ad = new View(context);
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        ad.setBackgroundColor(config.color);

        ad.setLayoutParams(viewParams);
        revealLayout.addView(ad);
        container = revealLayout;
        container.setVisibility(View.INVISIBLE);
        return container;
    }

    public final void reveal(View view, Runnable callback){
        container.post(new OverlayShowTask(this, view, callback));
    }

    public final void hide(View view, Runnable callback){
        // Nothing here resets dismissing, so each instance fades out at most once.
        if (dismissing) return;

        dismissing = true;

        view.clearFocus();
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(150);
        fadeOut.addListener(new SlideInListener(this, callback));
        fadeOut.start();
    }
}
