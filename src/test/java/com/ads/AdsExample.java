/*
 * Runs a complete interstitial cycle the way an integrating app would write it: point the SDK at a
 * local AdServer, initialise it, load, and show the ad as soon as onLoaded fires, printing each
 * callback. Robolectric starts no activity by itself, so the loop acts as the host: each pass
 * idles the main looper, builds any ApActivity the SDK asked for, and taps its close button once
 * it has been added. The loop ends on onClosed or onFailed, or after 1000 passes.
 */
package com.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ads.server.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** README "The ad SDK": an interstitial from the stand-in ad server, its callbacks printed. */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    /**
     * Set when the ApActivity starts and kept across passes, so later passes can look for its
     * close button.
     */
    private ApActivity shown;
    /**
     * Set by onClosed or onFailed, and it ends the loop.
     */
    private boolean closed;

    @Test
    public void interstitial() throws Exception {
        AdServer server = new AdServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Wi-Fi is on before the SDK is initialised.
        AdTestHost.wifi(activity);

        // the example
        ApSdk.setServer(server.url(), server.address());
        ApSdk.init(activity, "my-api-key", "my-app-id");
        ApInterstitial interstitial = new ApInterstitial(activity);
        interstitial.setEventsListener(new ApEventsListener() {
            public void onLoaded(ApPreparedAd ad) { System.out.println("onLoaded"); ad.show(); }
            public void onFailed(String reason) { System.out.println("onFailed: " + reason); closed = true; }
            public void onOpened() { System.out.println("onOpened"); }
            public void onClicked() { System.out.println("onClicked"); }
            public void onLeaveApplication() { System.out.println("onLeaveApplication"); }
            public void onClosed() { System.out.println("onClosed"); closed = true; }
        });
        interstitial.load();

        // the host's part: start the activity the ad asked for, then tap its close button when it appears
        for (int i = 0; i < 1000 && !closed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) shown = Robolectric.buildActivity(ApActivity.class, started).setup().get();
            CloseButton close = shown == null ? null : AdTestHost.find(shown.getWindow().getDecorView(), CloseButton.class);
            // The image is only clicked once isCloseButtonAdded reports true.
            if (close != null && close.isCloseButtonAdded()) close.imageView.performClick();
            Thread.sleep(10);
        }
        server.stop();
    }
}
