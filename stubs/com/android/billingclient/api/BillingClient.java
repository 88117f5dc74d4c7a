// Stand-in for Google Play Billing (not served here): answers unpaid. Products come from a local list; every purchase
// flow ends USER_CANCELED unless a test has called approveNextPurchase().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final Map<String, String> PRICES = new LinkedHashMap<>();
    static {
        PRICES.put("f1", "R$ 1,99");
        PRICES.put("f5", "R$ 7,99");
        PRICES.put("f10", "R$ 14,99");
        PRICES.put("f50", "R$ 59,99");
    }
    private static boolean approveNext;
    private static final Set<String> unconsumed = new HashSet<>();
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // For tests only: the next purchase flow succeeds instead of being cancelled.
    public static synchronized void approveNextPurchase() {
        boolean test = false;
        for (StackTraceElement e : new Throwable().getStackTrace()) test |= e.getClassName().startsWith("org.junit.");
        if (!test) throw new IllegalStateException("approveNextPurchase is for tests only");
        approveNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void startConnection(BillingClientStateListener l) {
        post(() -> l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) if (PRICES.containsKey(sku)) list.add(new SkuDetails(sku, PRICES.get(sku)));
        post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        synchronized (BillingClient.class) {
            if (approveNext) {
                approveNext = false;
                Purchase p = new Purchase(params.sku.getSku(), UUID.randomUUID().toString());
                unconsumed.add(p.getPurchaseToken());
                post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(p)));
            } else
                post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean owned;
        synchronized (BillingClient.class) {
            owned = unconsumed.remove(params.token);
        }
        post(() -> l.onConsumeResponse(new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.token));
    }
}
