/*
 * On action, reports the centre point of the floating icon and its average colour to the click
 * callback, then dismisses the session.
 */
package com.ads;

import android.graphics.PointF;

final class IconTapAction implements ActionListener {
    IconTapAction(AdSession session, int pixelSize, AdClickCallback callback) {
        this.session = session;
        this.sizePx = pixelSize;
        this.callback = callback;
    }

    @Override
    public final void onAction() {
        PointF currentPoint = new PointF(session.windowManagerHolder.layoutParams.x,
                        session.windowManagerHolder.layoutParams.y);
        // The window layout params hold the icon's top-left corner, so half the size is added. For
        // example, x 100 with a size of 60 gives 130.
        currentPoint.x += this.sizePx / 2;
        currentPoint.y += this.sizePx / 2;

        callback.onClick(currentPoint, session.adView.getAverageColor());

        AdSession.dismiss(session);
    }

    final AdSession session;
    final int sizePx;
    final AdClickCallback callback;
}
