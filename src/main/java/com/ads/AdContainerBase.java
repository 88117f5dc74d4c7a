package com.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * <p/>
 * Base container for ads with close button, timer and AdChoice support
 */
public abstract class AdContainerBase extends RelativeLayout {
    /** Left top position */
    public final static int LEFT_TOP = 0;
    /** Left bottom position */
    public final static int LEFT_BOTTOM = 1;
    /** Right top position */
    public final static int RIGHT_TOP = 2;
    /** Right bottom position */
    public final static int RIGHT_BOTTOM = 3;
    /** If container is attached to window */
    private boolean attached = false;
    /** Attach listener */
    private Callback attachListener;
    /** Detach listener */
    private ShowCallback detachListener;

    public AdContainerBase(Context context) {
        super(context);
    }

    public AdContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdContainerBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Destroy current container
     */
    public void destroy() {
        // Removes every child, AdChoice button included; listeners and the attached flag are left
        // as they are.
        removeAllViews();
    }

    public abstract void addCloseButton(int position, CompletionCallback callback);

    public abstract void addTimer(int position, int seconds, CountdownListener callback);

    public abstract void removeCloseButtonAndTimer();

    public abstract boolean isCloseButtonAdded();

    public abstract void showAdChoiceButton(int position);

    public abstract void showAdChoiceDialog();

    public void setDebugInfo(String key, String value) {
        // override if needed
    }

    /**
     * Reports the flag kept by the attach and detach callbacks below; final so subclasses cannot
     * change that.
     */
    @Override
    public final boolean isAttachedToWindow() {
        return attached;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Attach is reported through Callback.onFinished; with no listener set, nothing is
        // notified.
        if (this.attachListener != null) {
            this.attachListener.onFinished();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Detach is reported through ShowCallback.onShown.
        if (this.detachListener != null) {
            this.detachListener.onShown();
        }
    }

    /**
     * Set attach listener
     */
    public void setOnAttachListener(Callback listener) {
        // Only one listener is kept; a later call replaces it and null clears it.
        this.attachListener = listener;
    }

    /**
     * Set detach listener
     *
     * @param listener called when the container is detached from window
     */
    public void setOnDetachListener(ShowCallback listener) {
        this.detachListener = listener;
    }

}
