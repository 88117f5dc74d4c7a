// Stand-in for Google Play Billing's Purchase (not served here): only the billing stand-in makes one.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String sku, token;

    Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public int getPurchaseState() {
        return 1;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public List<String> getProducts() {
        return Collections.singletonList(sku);
    }

    public String getPurchaseToken() {
        return token;
    }
}
