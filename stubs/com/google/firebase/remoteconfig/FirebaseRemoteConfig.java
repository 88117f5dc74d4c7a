// Stand-in for Firebase Remote Config (not served here): values come from the local defaults only.
package com.google.firebase.remoteconfig;

import java.util.Collections;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Long> defaults = Collections.singletonMap("ad_derrota", 0L);

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public long getLong(String key) {
        return defaults.getOrDefault(key, 0L);
    }
}
