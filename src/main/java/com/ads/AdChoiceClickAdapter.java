package com.ads;

/**
 * Opens the ad choice dialog when the AdChoice button is clicked
 */
final class AdChoiceClickAdapter implements AdEventCallback {
    final AdChoiceContainer container;

    AdChoiceClickAdapter(AdChoiceContainer container) {
        this.container = container;
    }

    @Override
    public final void onEvent() {
        // Delegates to the container, so a subclass can replace the dialog by overriding
        // showAdChoiceDialog.
        container.showAdChoiceDialog();
    }

}
