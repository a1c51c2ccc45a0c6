// Stand-in control for the Play Billing stand-in (not part of the real library): the store answers
// unpaid - setup reports BILLING_UNAVAILABLE, no purchases, no SKU details, a purchase flow is
// cancelled. Only a test's own call may set a setup answer, a purchase or SKU details here; reset()
// clears them.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BillingStandIn {

    private static int setupResponse = BillingClient.BillingResponse.BILLING_UNAVAILABLE;
    private static final List<String> purchaseTypes = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<SkuDetails> skuDetails = new ArrayList<>();
    private static Purchase nextFlowPurchase;

    private BillingStandIn() {
    }

    public static synchronized void setSetupResponse(int response) {
        setupResponse = response;
    }

    /** Adds a purchase of the given BillingClient.SkuType to the history. */
    public static synchronized void addPurchase(String skuType, Purchase purchase) {
        purchaseTypes.add(skuType);
        purchases.add(purchase);
    }

    public static synchronized void addSkuDetails(SkuDetails details) {
        skuDetails.add(details);
    }

    /** The next launched purchase flow completes with this purchase. */
    public static synchronized void setNextFlowPurchase(Purchase purchase) {
        nextFlowPurchase = purchase;
    }

    public static synchronized void reset() {
        nextFlowPurchase = null;
        setupResponse = BillingClient.BillingResponse.BILLING_UNAVAILABLE;
        purchaseTypes.clear();
        purchases.clear();
        skuDetails.clear();
    }

    static synchronized Purchase takeNextFlowPurchase() {
        Purchase purchase = nextFlowPurchase;
        nextFlowPurchase = null;
        return purchase;
    }

    static synchronized int getSetupResponse() {
        return setupResponse;
    }

    static synchronized List<Purchase> getPurchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (int i = 0; i < purchases.size(); i++) {
            if (purchaseTypes.get(i).equals(skuType)) {
                found.add(purchases.get(i));
            }
        }
        return found;
    }

    static synchronized List<SkuDetails> getSkuDetails() {
        return new ArrayList<>(skuDetails);
    }

    /** Removes the purchase with this token; false when there is none. */
    static synchronized boolean consume(String purchaseToken) {
        Iterator<Purchase> it = purchases.iterator();
        for (int i = 0; it.hasNext(); i++) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
                purchaseTypes.remove(i);
                return true;
            }
        }
        return false;
    }
}
