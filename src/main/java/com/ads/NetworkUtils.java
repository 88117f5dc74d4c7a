/*
 * Decides whether the device is online in two stages. First, ConnectivityManager's active network
 * must exist and be connected; then a TCP connect to the host:port from ApSdk.getOnlineCheck must
 * succeed within 2000 ms. The ConnectivityManager is cached behind a SoftReference, and the user
 * agent is cached in a static field after the first lookup.
 */
package com.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.webkit.WebSettings;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public final class NetworkUtils {

    /**
     * The garbage collector may clear this under memory pressure; isOnline then fetches the
     * service again and wraps it anew.
     */
    private static SoftReference<ConnectivityManager> connectivityManagerRef = new SoftReference<ConnectivityManager>(null);

    private static boolean canReachInternet() {
        try {
            // Tags this thread's socket traffic for TrafficStats, using the thread's hash code as
            // the tag.
            TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode());
            Socket socket = new Socket();
            // Expects "host:port"; the second piece is parsed as the port number.
            String[] check = ApSdk.getOnlineCheck().split(":");
            SocketAddress socketAddress = new InetSocketAddress(check[0], Integer.parseInt(check[1]));

            socket.connect(socketAddress,2000);
            socket.close();

            return true;
        } catch (IOException e) {
            return false;
        }
    }
    public static boolean isOnline(Context context) {
        ConnectivityManager conMgr = connectivityManagerRef.get();
        if (conMgr == null) {
            conMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManagerRef = new SoftReference<>(conMgr);
        }

        NetworkInfo netInfo;

        boolean internetAvail = conMgr != null &&
            (netInfo = conMgr.getActiveNetworkInfo()) != null &&
            netInfo.isConnected();
        if (!internetAvail)
        {
            return false;
        } else {
            return canReachInternet();
        }
    }

    private static String userAgent;

    public static String getUserAgent(Context ctx)
    {
        if (userAgent != null)
        {
            return userAgent;
        }

        // The first result is kept for the process, so later calls ignore their context.
        return userAgent = WebSettings.getDefaultUserAgent(ctx);
    }
}
