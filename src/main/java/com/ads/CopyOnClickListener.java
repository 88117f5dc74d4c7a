/*
 * Handles a click by showing the stored text in a short toast and copying it to the system
 * clipboard as plain text labelled "AP-SDK". Both steps use the container's context.
 */
package com.ads;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * <p/>
 * Copy mechanism
 */
final class CopyOnClickListener implements View.OnClickListener {
    final AdContainerBase container;
    final String text;

    CopyOnClickListener(AdContainerBase container, String text) {
        this.container = container;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(container.getContext(), text, Toast.LENGTH_SHORT).show();
        ClipboardManager clipboard = (ClipboardManager) container.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("AP-SDK", text);
        // Setting the primary clip replaces whatever was on the clipboard.
        clipboard.setPrimaryClip(clip);
    }

}
