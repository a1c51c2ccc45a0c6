/*
 * Loads the About text for an AboutView. loadContent checks connectivity, puts the view into
 * loading and subscribes to repository.fetchAbout composed with SchedulerProvider.applySchedulers.
 * Success goes to onContentLoaded and failure to onLoadError. Every view call, including the
 * offline path, is guarded by isViewAttached, so a result that arrives after detach is dropped.
 * Errors reach the view only as the type strings "network_error" or "server_error".
 */
package com.pelridor.maharintl.features.about;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.DetailTextModel;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;
import com.blankj.utilcode.util.NetworkUtils;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class AboutPresenter extends BasePresenter<AboutView> {

    private final ContentRepository repository;
    private String tag = "AboutFragmentPresenter";


    public AboutPresenter(ContentRepository repository) {
        this.repository = repository;
    }

    @Override
    public void attachView(AboutView mvpView) {
        super.attachView(mvpView);

    }


    /**
     * subscribe returns a Disposable that is not stored, and CheckResult is suppressed for that.
     * Late results are screened by isViewAttached instead.
     */
    @SuppressLint("CheckResult")
    public void loadContent(String basicAuth, String sessionToken) {
        Log.i("about load ", "");
        if (NetworkUtils.isConnected()) {

            if (isViewAttached()) {
                getView().showLoading(true);
            }
            repository.fetchAbout(basicAuth, sessionToken)
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe((contents) -> onContentLoaded(contents),
                            (error) -> onLoadError(error));

        } else {
            // When offline, no request is made and the view goes straight to the network_error
            // state.
            notifyError("network_error");

        }
    }

    private void onContentLoaded(DetailTextModel contents) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            getView().showContent(contents);
        }

    }

    /**
     * A SocketTimeoutException maps to network_error, and every other throwable, HttpException
     * included, maps to server_error.
     */
    private void onLoadError(Throwable e) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
        }
        try {
            if (e instanceof SocketTimeoutException) {
                notifyError("network_error");
            } else if (e instanceof HttpException) {
                notifyError("server_error");
            }else{
                notifyError("server_error");
            }
        } catch (Exception ex) {
            Log.i(tag, ex.getMessage());
            ex.printStackTrace();

        }
    }

    private void notifyError(String errorType) {
        if (isViewAttached()) {
            getView().showError(errorType);
        }
    }



}
