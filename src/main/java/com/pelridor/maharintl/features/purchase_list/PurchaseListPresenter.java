/*
 * Loads one user's purchases from ContentRepository and moves a PurchaseListView through its
 * loading, list and error states. Offline, it reports "network_error" and makes no request.
 * Otherwise it shows loading, runs the call on the schedulers from SchedulerProvider, and routes
 * the result to onPurchasesLoaded or onError. Every view call is guarded by isViewAttached, so a
 * result that arrives after detach is dropped.
 */
package com.pelridor.maharintl.features.purchase_list;

import android.annotation.SuppressLint;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.UserPurchaseModel;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.List;

/**
 * Loads the signed-in user's purchases (v2/user_transaction/{id}) for PurchaseListView.
 */
public class PurchaseListPresenter extends BasePresenter<PurchaseListView> {

    private final ContentRepository repository;

    public PurchaseListPresenter(ContentRepository repository) {
        this.repository = repository;
    }

    @SuppressLint("CheckResult")
    public void loadPurchases(String authHeader, String token, String userId) {
        // Checked before showLoading, so the offline case goes straight to the error state.
        if (!NetworkUtils.isConnected()) {
            if (isViewAttached()) {
                getView().showError("network_error");
            }
            return;
        }
        if (isViewAttached()) {
            getView().showLoading(true);
        }
        repository.fetchUserPurchases(authHeader, token, userId)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::onPurchasesLoaded, this::onError);
    }

    private void onPurchasesLoaded(List<UserPurchaseModel> purchases) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            getView().showPurchases(purchases);
        }
    }

    /**
     * Any failure, whatever its cause, becomes the generic "server_error" key, which ErrorMessages
     * turns into localized text.
     */
    private void onError(Throwable e) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            getView().showError("server_error");
        }
    }
}
