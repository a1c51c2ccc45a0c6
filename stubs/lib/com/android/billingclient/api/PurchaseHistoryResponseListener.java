// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing): Google Play is not
// rebuilt; lets the app's code run. It answers unpaid (see BillingStandIn).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
