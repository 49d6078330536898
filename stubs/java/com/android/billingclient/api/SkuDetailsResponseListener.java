/*
 * Stand-in for SkuDetailsResponseListener of Google Play Billing (com.android.billingclient:billing 1.x), which no registry
 * serves.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
