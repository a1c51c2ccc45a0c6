/*
 * Fetches terms-and-conditions or privacy content from the repository and passes the result, or an
 * error category, to the attached browser view. loadContent picks the request and checks
 * connectivity before subscribing. Success goes through showContent and failure through
 * handleError, which maps the exception to a type string. Every view call is guarded by
 * isViewAttached, so results that arrive after the view detaches are dropped.
 */
package com.pelridor.maharintl.features.web_browser;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.AppDetail;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;
import com.blankj.utilcode.util.NetworkUtils;

import io.reactivex.Single;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class BrowserPresenter extends BasePresenter<BrowserView>
{
    private final ContentRepository repository;
    private String logTag = "MaharWebViewPresenter";
    /**
     * The most recent request built by loadContent; each call replaces it, and only loadContent
     * reads it.
     */
    private Single<AppDetail> contentSingle;

    public BrowserPresenter(ContentRepository repo) {
        this.repository = repo;
    }

    /**
     * showLoading(false) runs before showContent, so the view ends in whatever state showContent
     * sets.
     */
    private void showContent(AppDetail detail) throws Exception {
        if (!this.isViewAttached()) {
            return;
        } else {
            this.getView().showLoading(false);
            this.getView().showContent(detail);
        }
    }

    /**
     * Maps the failure to a category: a SocketTimeoutException becomes "network_error", and
     * anything else, HttpException included, stays "server_error". For example, a 500 response
     * arrives as HttpException and yields "server_error".
     */
    private void handleError(Throwable throwable) throws Exception {
        Log.i(this.logTag, " error about " + throwable.getMessage());
        if (this.isViewAttached()) {
            this.getView().showLoading(false);
        }

        // Exceptions thrown by the view while it shows the error are logged here, so they do not
        // reach the Rx error path.
        try {
            String type = "server_error";
            if (throwable instanceof SocketTimeoutException) {
                type = "network_error";
            } else if (throwable instanceof HttpException) {
                type = "server_error";
            }
            this.showErrorType(type);
        } catch (Exception ex) {
            Log.i(this.logTag, ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void showErrorType(String errorType) {
        if (this.isViewAttached()) {
            this.getView().showError(errorType);
        }
    }

    @Override
    public void attachView(BrowserView view) {
        super.attachView(view);
    }

    @SuppressLint("CheckResult")
    public void loadContent(String type) {
        Log.i("about load ", "");
        // "tnc" uses fetchTermsConditions and every other type fetchPrivacyPolicy; a null type throws
        // here.
        this.contentSingle = type.equals("tnc") ? this.repository.fetchTermsConditions() : this.repository.fetchPrivacyPolicy();
        // When offline, nothing is subscribed and the view gets "network_error" directly, without
        // a loading state.
        if (NetworkUtils.isConnected()) {
            if (this.isViewAttached()) {
                this.getView().showLoading(true);
            }
            // The request runs on the io scheduler (the call adapter is synchronous); results are
            // observed on the main thread because the callbacks touch views; the subscription is
            // not kept, hence the lint suppression.
            contentSingle.subscribeOn(SchedulerProvider.scheduler()).observeOn(SchedulerProvider.mainThread())
                    .subscribe(content -> {
                        this.showContent(content);
                    }, throwable -> {
                        this.handleError(throwable);
                    });
        } else {
            this.showErrorType("network_error");
        }
    }
}
