package com.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ads.server.AdServer;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the ad tests share: a device's Wi-Fi network, the stand-in server the SDK is pointed at, the main looper run until a condition holds, views found by type. */
final class AdTestHost {

    /** Robolectric's default network has no type name (a device's always has one). */
    static void wifi(Context context) {
        // A connected, available Wi-Fi network with subtype 0.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance leaves the type name unset, so the field is written directly.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    /** Wi-Fi, then the stand-in ad server with the SDK pointed at it. */
    static AdServer startServer(Context context) throws Exception {
        wifi(context);
        AdServer server = new AdServer();
        // Set before any init or request, so nothing reaches another address.
        ApSdk.setServer(server.url(), server.address());
        return server;
    }

    /**
     * Polls up to 1000 times at 10 ms (about 10 s), idling the main looper each round so work
     * posted there runs while background threads finish. The final assert fails the test on
     * timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first view of the type in the tree. */
    static <T> T find(View view, Class<T> type) {
        // Depth-first and pre-order; the starting view itself counts.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Tracked events get a moment to be sent; any left would be retried before later tests' events, so they go. */
    static void drainTracking() throws InterruptedException {
        EventManager tracking = (EventManager) EventManager.getInstance();
        // Waits at least 5 rounds (100 ms), so a flush that has just been triggered can start, and
        // at most 100 rounds (2 s).
        for (int i = 0; i < 100 && (i < 5 || tracking.flushing.get() || tracking.storage.nextEvent() != null); i++) {
            Thread.sleep(20);
        }
        // Whatever is still stored is deleted, so it cannot be sent during a later test.
        for (PendingRequest left; (left = tracking.storage.nextEvent()) != null; ) {
            tracking.storage.deleteEvent(left.id);
        }
    }
}
