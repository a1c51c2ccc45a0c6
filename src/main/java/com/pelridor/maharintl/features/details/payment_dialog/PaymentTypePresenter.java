/*
 * Loads the package list for the dialog and reports progress, results or failure back to it.
 * loadPackages turns loading on and fetches through ContentRepository on the shared schedulers.
 * Either outcome first turns loading off, then delivers the packages or an error. Each view call
 * goes through a helper that checks isViewAttached, so results that arrive after detach are
 * dropped.
 */
package com.pelridor.maharintl.features.details.payment_dialog;

import android.annotation.SuppressLint;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.PackageModel;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.features.base.BaseView;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;

import java.util.List;

import javax.inject.Inject;

public class PaymentTypePresenter extends BasePresenter<PaymentTypePresenter.PaymentTypeView> {

    private ContentRepository api;
    @SuppressWarnings("FieldCanBeLocal")
    private String logPrefix = "Payment Type Dialog:";

    @Inject
    public PaymentTypePresenter(ContentRepository api) {
        this.api = api;
    }

    @Override
    public void attachView(PaymentTypeView view) {
        super.attachView(view);
    }

    @SuppressLint("CheckResult")
    public void loadPackages(String packageToken, String userToken) {
        // Loading turns on before the request so the progress bar shows while it runs. The
        // returned subscription is not kept.
        updateLoading(true);
        api.fetchPackageList(packageToken, userToken)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::onLoadSuccess, this::onLoadFailure);

    }

    /**
     * The raw List is passed on as package models without any check of its element types.
     */
    private void onLoadSuccess(List packageList) throws Exception {
        //noinspection unchecked
        updateLoading(false);
        showPackages(packageList);
    }

    /**
     * The throwable is not inspected, so every failure ends in the same showError.
     */
    private void onLoadFailure(Throwable e) throws Exception {
        updateLoading(false);
        notifyError();

    }

    private void notifyError() {
        if (isViewAttached()) {
            getView().showError();
        }
    }

    private void showPackages(List<PackageModel> modelList) {
        if (isViewAttached()) {
            getView().showPackages(modelList);
        }
    }

    private void updateLoading(boolean isLoading) {
        if (isViewAttached()) {
            getView().setLoading(isLoading);
        }
    }

    interface PaymentTypeView extends BaseView {
        void showPackages(List<PackageModel> packageList);
        void showError();
        void setLoading(boolean isLoading);

    }

}
