package com.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ads.server.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** README "The ad SDK": an interstitial from the stand-in ad server, its callbacks printed. */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    private ApActivity shown;
    private boolean closed;

    @Test
    public void interstitial() throws Exception {
        AdServer server = new AdServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wifi(activity);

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
            CloseButton close = shown == null ? null : closeButton(shown.getWindow().getDecorView());
            if (close != null && close.isCloseButtonAdded()) close.imageView.performClick();
            Thread.sleep(10);
        }
        server.stop();
    }

    private static CloseButton closeButton(View view) {
        if (view instanceof CloseButton) return (CloseButton) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CloseButton found = closeButton(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void wifi(Activity activity) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }
}
