// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here): the data of a message, held in a Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Every Bundle key is copied here, unlike Firebase, which leaves out its own reserved keys.
     */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String k : bundle.keySet()) data.put(k, bundle.getString(k));
        return data;
    }
}
