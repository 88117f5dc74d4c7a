package com.ads;

import android.app.Dialog;
import android.content.Context;

/**
 * Full-screen dialog with the AdChoices disclosure page; links it opens leave the app
 */
final class AdChoiceDialog extends Dialog implements DisclosureCallback {

    AdChoiceDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(new AdDisclosureOverlay(context, this));
    }

    @Override
    public final void onClose() {
        dismiss();
    }

    @Override
    public final void onUrlClicked(String url) {
        dismiss();
        // The link is wrapped as a type 0 creative, so ClickHandler opens it as a URL or an
        // intent.
        ClickHandler.handle(getContext(), new RawCreative(url));
    }
}
