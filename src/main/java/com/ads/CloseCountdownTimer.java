/*
 * Redraws a circular close timer every 50 ms. Each tick clears the canvas, paints a translucent
 * black disc, a white progress arc and the seconds left, then sets the bitmap on the owner's image
 * view again. When time runs out, it removes the owner's close button and timer and then tells the
 * callback the timer was dismissed.
 */
package com.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.CountDownTimer;

/**
 * <p/>
 * Timer for showing circular timer of banner dismiss
 */
final class CloseCountdownTimer extends CountDownTimer {
    final CloseButton owner;
    final Canvas canvas;
    final Paint paint;
    final int seconds;
    final Bitmap bitmap;
    final CountdownListener callback;

    CloseCountdownTimer(CloseButton closeButton, long millisInFuture, Canvas canvas, Paint paint, int seconds, Bitmap bitmap, CountdownListener callback) {
        // The 50 ms interval is how often onTick redraws the frame.
        super(millisInFuture, 50);
        this.owner = closeButton;
        this.canvas = canvas;
        this.paint = paint;
        this.seconds = seconds;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final void onFinish() {
        // hide on finish
        owner.removeCloseButtonAndTimer();
        callback.onDismissed();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // draw the black circle
        paint.setColor(Color.parseColor("#AA000000"));
        paint.setStrokeWidth(13);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(150, 150, 140, paint);

        // draw the progress loader
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(14);
        paint.setStyle(Paint.Style.FILL);
        RectF rectf = new RectF();

        paint.setStyle(Paint.Style.STROKE);

        // draw the arc according to the progress completion
        rectf.set(10, 10, 290, 290);
        // The sweep starts at the top (270°) and grows as time passes. With seconds=5 and 2500 ms
        // left, it is 360 − 0.5·360 = 180°.
        canvas.drawArc(rectf, 270, 360 - ((float) millisUntilFinished / (float) (seconds * 1000)) * 360, false, paint);

        // draw the time count down text
        paint.setStrokeWidth(14);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setTextSize(190);
        // Adding one rounds the time left up: 2500 ms shows 3, and 999 ms shows 1.
        String time = "" + ((millisUntilFinished / 1000) + 1);
        // Moving the baseline down by a third of the text size centres the digits near the disc
        // centre at 150,150.
        canvas.drawText(time, 150, 150 + paint.getTextSize() / 3, paint);

        // refresh the image view
        owner.imageView.setImageBitmap(bitmap);
    }

}
