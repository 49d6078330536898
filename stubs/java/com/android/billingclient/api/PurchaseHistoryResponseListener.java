/*
 * Stand-in for PurchaseHistoryResponseListener of Google Play Billing (com.android.billingclient:billing 1.x), which no registry
 * serves.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
