package com.pelridor.maharintl.features.purchase_list;

import com.pelridor.maharintl.model.UserPurchaseModel;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

/**
 * Callbacks the presenter uses to drive the purchase history screen.
 */
public interface PurchaseListView extends BaseView {

    /**
     * Gets the full list after a successful load.
     */
    void showPurchases(List<UserPurchaseModel> purchases);

    /**
     * Called with true before the request and with false once it ends.
     */
    void showLoading(boolean show);

    /**
     * Receives an error key such as "network_error" or "server_error".
     */
    void showError(String type);
}
