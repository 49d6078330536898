/*
 * Stand-in for BillingClientStateListener of Google Play Billing (com.android.billingclient:billing 1.x), which no registry
 * serves.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
