package com.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * <p/>
 * Container, which can support AdChoice button
 */
public abstract class AdChoiceContainer extends AdContainerBase {
    /** Right top adchoice button position */
    public static final int RIGHT_TOP = 2;
    /** Left top adchoice button position */
    public static final int LEFT_TOP = 0;
    /** Left bottom adchoice button position */
    public static final int LEFT_BOTTOM = 1;
    /** Whether the AdChoice button has been shown */
    boolean choiceShown = false;
    /** AdChoice position */
    int position;
    /**
     * Null until showAdChoiceButton is first called; alignChoiceButton requires it to be set.
     */
    AdChoicesView choiceButton;

    public AdChoiceContainer(Context context) {
        super(context);
        registerLayoutListener();
    }

    public AdChoiceContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
    }

    public AdChoiceContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();
    }

    public AdChoiceContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        registerLayoutListener();
    }

    /**
     * Keep the AdChoice button in its corner on layout changes
     */
    private void registerLayoutListener() {
        // Called from every constructor, so each instance gets the listener whichever constructor
        // is used.
        addOnLayoutChangeListener(new AdChoiceLayoutListener(this));
    }

    /**
     * Move the AdChoice button to the bottom or right edge for the matching positions
     *
     * @param container container to align
     */
    static void alignChoiceButton(AdChoiceContainer container) {
        // LEFT_TOP needs nothing here because its parent-alignment rules already pin it; the other
        // corners are placed with margins.
        if (container.position == LEFT_BOTTOM) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.choiceButton.getLayoutParams();
            // Compare first so setLayoutParams, which requests another layout, runs only when the
            // margin really changes. E.g. container 300 high, button 40 high: top margin 260.
            if (layoutParams.topMargin != container.getHeight() - container.choiceButton.getHeight()) {
                layoutParams.setMargins(0, container.getHeight() - container.choiceButton.getHeight(), 0, 0);
                container.choiceButton.setLayoutParams(layoutParams);
            }
        }
        if (container.position == RIGHT_TOP) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.choiceButton.getLayoutParams();
            // Same pattern on the left margin. E.g. container 400 wide, button 50 wide: left
            // margin 350.
            if (layoutParams.leftMargin != container.getWidth() - container.choiceButton.getWidth()) {
                layoutParams.setMargins(container.getWidth() - container.choiceButton.getWidth(), 0, 0, 0);
                container.choiceButton.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Bring Adchoice button to front on view add
     *
     * @param child child to add
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        // Raise the button after every added child so content added later never covers it.
        if (choiceButton != null) {
            choiceButton.bringToFront();
        }
    }

    /**
     * Main api to show pre-positioned adchoice button
     *
     * @param position adchoice position constant
     */
    @Override
    public void showAdChoiceButton(int position) {
        // Only one AdChoice button lives in the container; the previous one is removed before the
        // new one is created.
        if (choiceButton != null) {
            super.removeView(choiceButton);
        }
        choiceButton = new AdChoicesView(getContext(), new AdChoiceClickAdapter(this), position);
        // Read by alignChoiceButton to decide which margin to set.
        this.position = position;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == LEFT_TOP) {
            layoutParams.addRule(ALIGN_PARENT_TOP, TRUE);
            layoutParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        }

        choiceButton.setLayoutParams(layoutParams);
        // super.addView skips the bring-to-front of the override; the button is added last, so it
        // is drawn on top anyway.
        super.addView(choiceButton);
        choiceShown = true;
    }

    /**
     * Show ad choice dialog
     */
    @Override
    public void showAdChoiceDialog() {
        new AdChoiceDialog(getContext()).show();
    }

}
