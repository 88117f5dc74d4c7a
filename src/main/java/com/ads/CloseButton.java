/*
 * Shows one close control in a corner of the ad container. addTimer shows a countdown image run by
 * a CloseCountdownTimer. addCloseButton draws a dark circle with a white X into a bitmap and sends
 * clicks to the completion callback. Both go through addImage, which first removes any existing
 * image and timer, so at most one control is present at a time. isCloseButtonAdded is true only
 * after addCloseButton, because addTimer leaves a timer set.
 */
package com.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * <p/>
 * Ad container with a close button, shown after a circular countdown timer
 */
public class CloseButton extends AdChoiceContainer {
    /**
     * The image currently shown, or null when no control is present.
     */
    ImageView imageView;
    private CloseCountdownTimer timer;

    public CloseButton(Context context) {
        super(context);
    }

    @Override
    public void addCloseButton(int position, CompletionCallback callback) {
        // Drawn at 300 px and scaled into the 30 dp view. The circle has radius 140 around
        // (150,150), leaving a 10 px margin, and the two strokes of the X run from 95 to 205.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#AA000000"));
        canvas.drawCircle(150, 150, 140, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(24);
        canvas.drawLine(95, 95, 205, 205, paint);
        canvas.drawLine(205, 95, 95, 205, paint);
        addImage(position).setImageBitmap(bitmap);
        // At this point imageView is the view that addImage just created, so the listener goes on
        // the new button.
        imageView.setOnClickListener(new CloseImageClickListener(this, callback));
    }

    @Override
    public void addTimer(int position, int seconds, CountdownListener callback) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        addImage(position);
        // The duration is in milliseconds, for example 5 seconds gives 5000 ms. The timer is kept
        // so that removeCloseButtonAndTimer can cancel it.
        timer = new CloseCountdownTimer(this, seconds * 1000L, new Canvas(bitmap), new Paint(Paint.ANTI_ALIAS_FLAG), seconds, bitmap, callback);
        timer.start();
    }

    private ImageView addImage(int position) {
        // Clears the previous control first, so switching from the timer to the button leaves no
        // stale view or running countdown.
        removeCloseButtonAndTimer();
        imageView = new ImageView(getContext());
        int size = AdUtils.dpToPx(getContext(), 30);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // LEFT_TOP and RIGHT_TOP align to the top and every other position aligns to the bottom.
        // LEFT_TOP and LEFT_BOTTOM align to the left and the rest to the right, so RIGHT_BOTTOM
        // lands bottom right.
        params.addRule(position == LEFT_TOP || position == RIGHT_TOP ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        params.addRule(position == LEFT_TOP || position == LEFT_BOTTOM ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(params);
        addView(imageView);
        return imageView;
    }

    @Override
    public void removeCloseButtonAndTimer() {
        // Cancelling stops the countdown from firing its callback after the control has been
        // removed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (imageView != null) {
            removeView(imageView);
            imageView = null;
        }
    }

    @Override
    public boolean isCloseButtonAdded() {
        return imageView != null && timer == null;
    }
}
