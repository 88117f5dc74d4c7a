/*
 * Returns a response body through a cache: a stored body for the request is returned first,
 * otherwise the request is executed and a 200 body is saved and returned. Database errors from the
 * store count as a miss or an absent entry, and a failed save does not stop the body being
 * returned.
 */
package com.ads;

import android.database.SQLException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Objects;

public final class CachedLoader {
    private CacheStore store;
    private RequestExecutor client;

    public CachedLoader(RequestExecutor client, CacheStore store) {
        this.store = store;
        this.client = client;
    }

    public final byte[] load(HttpRequest request) throws UnsupportedCreativeException, IOException {
        byte[] cached;

        try {
            cached = this.store.load(request);
        } catch (SQLException e) {
            Logger.getInstance();
            cached = null;
        }

        if (cached != null) {
            return cached;
        } else {
            Logger.getInstance();
            Objects.toString(request.getUrl());
            HttpResponse response = this.client.execute(request);
            // Any status other than 200, such as 204, fails as UnsupportedCreativeException and
            // nothing is stored.
            if (response.statusCode != HttpURLConnection.HTTP_OK) {
                throw new UnsupportedCreativeException();
            } else {
                try {
                    // The raw response body is saved; any transform is left to the store
                    // implementation.
                    this.store.save(request, response.body);
                } catch (SQLException e) {
                    Logger.getInstance();
                }

                return response.body;
            }
        }
    }

    public final boolean contains(HttpRequest request) {
        try {
            return this.store.contains(request);
        } catch (SQLException e) {
            Logger.getInstance();
            return false;
        }
    }
}
