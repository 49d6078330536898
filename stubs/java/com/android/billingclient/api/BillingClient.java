/*
 * Stand-in for BillingClient of Google Play Billing (com.android.billingclient:billing 1.x), which
 * no registry serves. There is no Play Store here: the client connects, but a purchase flow ends
 * unpaid (BILLING_UNAVAILABLE) and nothing is owned, unless a test's own setTestPurchase call has
 * put in a product and the purchase its flow makes. As Play's, the purchase history keeps a
 * purchase after it is consumed. Answers come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;

    private static final Map<String, SkuDetails> products = new HashMap<>();
    private static final Map<String, Purchase> payable = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<Purchase> history = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A test's own call: the product exists, and the next flow that buys it makes this purchase. */
    public static synchronized void setTestPurchase(SkuDetails product, Purchase purchase) {
        products.put(product.getSku(), product);
        payable.put(product.getSku(), purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This builds even with no listener, and newBuilder ignores its context, unlike Play
         * Billing's Builder.build, which throws IllegalArgumentException when either is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(OK);
            }
        });
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener l) {
        final List<Purchase> list = ofType(history, skuType);
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onPurchaseHistoryResponse(OK, list);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(OK, ofType(owned, skuType));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase bought;
        synchronized (BillingClient.class) {
            bought = payable.remove(params.getSku());
            if (bought != null) {
                owned.add(bought);
                history.add(bought);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (bought != null) {
                    listener.onPurchasesUpdated(OK, Collections.singletonList(bought));
                } else {
                    listener.onPurchasesUpdated(BILLING_UNAVAILABLE, null);
                }
            }
        });
        return OK;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                SkuDetails d = products.get(sku);
                if (d != null && d.getType().equals(params.getSkuType())) {
                    list.add(d);
                }
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onSkuDetailsResponse(OK, list);
            }
        });
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener l) {
        boolean found = false;
        synchronized (BillingClient.class) {
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(purchaseToken)) {
                    owned.remove(p);
                    found = true;
                    break;
                }
            }
        }
        final int code = found ? OK : ITEM_NOT_OWNED;
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    private static synchronized List<Purchase> ofType(List<Purchase> purchases, String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : purchases) {
            SkuDetails d = products.get(p.getSku());
            if (d != null && d.getType().equals(skuType)) {
                list.add(p);
            }
        }
        return list;
    }
}
