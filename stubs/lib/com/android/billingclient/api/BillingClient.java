// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing): Google Play is not
// rebuilt; lets the app's code run. It answers unpaid (see BillingStandIn).
// Results arrive on the main thread, as from the real client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The context passed to newBuilder is stored but never checked or used, so a null context
         * builds a client here, unlike the library, which rejects it in build().
         */
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Connects to the stand-in store; setup reports BILLING_UNAVAILABLE unless a test set otherwise. */
    public void startConnection(BillingClientStateListener listener) {
        // Setup always completes once and onBillingServiceDisconnected is never called by this
        // stub, whereas the real client reports a lost connection to the Play service through it.
        mainHandler.post(() -> {
            int response = BillingStandIn.getSetupResponse();
            ready = response == BillingResponse.OK;
            listener.onBillingSetupFinished(response);
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public int isFeatureSupported(String feature) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        mainHandler.post(() -> {
            if (!ready) {
                listener.onPurchaseHistoryResponse(BillingResponse.SERVICE_DISCONNECTED, null);
            } else {
                listener.onPurchaseHistoryResponse(BillingResponse.OK, BillingStandIn.getPurchases(skuType));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        mainHandler.post(() -> {
            if (!ready) {
                listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                return;
            }
            List<SkuDetails> found = new ArrayList<>();
            for (SkuDetails details : BillingStandIn.getSkuDetails()) {
                if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                    found.add(details);
                }
            }
            listener.onSkuDetailsResponse(BillingResponse.OK, found);
        });
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        mainHandler.post(() -> {
            int response;
            if (!ready) {
                response = BillingResponse.SERVICE_DISCONNECTED;
            } else {
                response = BillingStandIn.consume(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
            }
            listener.onConsumeResponse(response, purchaseToken);
        });
    }

    /**
     * No purchase screen can be shown here: the flow reports USER_CANCELED, unless a test set the
     * purchase it completes with (BillingStandIn.setNextFlowPurchase), which then joins the history.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        // The SKU in params and the activity are ignored: the flow completes with whatever
        // purchase a test queued, even if its SKU differs from the one requested, unlike the real
        // flow, which buys the requested SKU.
        final Purchase purchase = BillingStandIn.takeNextFlowPurchase();
        mainHandler.post(() -> {
            if (purchase != null) {
                BillingStandIn.addPurchase(params.getSkuType(), purchase);
                purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }
}
