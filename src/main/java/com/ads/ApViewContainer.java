package com.ads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The app's container for ApCustomContainerSmartWall; its AdChoices page opens inside it.
 */
public class ApViewContainer extends CloseButton {
    ViewGroup contentView;
    Runnable closeCallback;

    public ApViewContainer(Context context) {
        super(context);
    }

    @Override
    public void showAdChoiceDialog() {
        contentView = new AdDisclosureOverlay(getContext(), new ViewContainerListener(this));
        addView(contentView);
    }
}
