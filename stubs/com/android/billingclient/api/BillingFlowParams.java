// Stand-in for Google Play Billing's BillingFlowParams (not served here).
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails sku;

    private BillingFlowParams(SkuDetails sku) {
        this.sku = sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only SkuDetails can be set, unlike the library's builder.
     */
    public static class Builder {
        private SkuDetails sku;

        public Builder setSkuDetails(SkuDetails sku) {
            this.sku = sku;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku);
        }
    }
}
