/*
 * Cache store decorator that passes bodies through CipherUtils.transform on the way in and out,
 * delegating storage to BaseCacheStore and the wrapped store.
 */
package com.ads;

import android.content.Context;
import android.provider.Settings;

// Stored bytes are transformed with the device's Android ID as the key.
public final class EncryptedCacheStore extends BaseCacheStore {
    private static String androidId;

    public EncryptedCacheStore(Context context, CacheStore store) {
        super(store);
        // The key is a static field, so each new instance replaces the key used by every instance.
        androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    @Override
    public final void save(HttpRequest request, byte[] data) {
        super.save(request, CipherUtils.transform(data, androidId));
    }

    @Override
    public final byte[] load(HttpRequest request) {
        byte[] data = super.load(request);
        // Load applies the same transform call as save, so bytes read back equal what was saved
        // only if transform reverses itself for one key; a miss stays null.
        return data != null ? CipherUtils.transform(data, androidId) : null;
    }

    @Override
    public final boolean contains(HttpRequest request) {
        // A presence check needs no transform of the stored bytes.
        return super.contains(request);
    }
}
