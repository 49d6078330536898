/*
 * Stand-in for ConsumeResponseListener of Google Play Billing (com.android.billingclient:billing 1.x), which no registry
 * serves.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
