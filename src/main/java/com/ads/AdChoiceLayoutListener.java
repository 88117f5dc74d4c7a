package com.ads;

import android.view.View;

/**
 * Keeps a shown AdChoice button in its corner when the container's layout changes
 */
final class AdChoiceLayoutListener implements View.OnLayoutChangeListener {
    final AdChoiceContainer container;

    AdChoiceLayoutListener(AdChoiceContainer container) {
        this.container = container;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (container.choiceShown) {
            AdChoiceContainer.alignChoiceButton(container);
        }
    }
}
