/*
 * Loads the user's download list from the repository while the device is connected and passes the
 * results to the attached view. It switches the view's loading indicator on before the request and
 * off when the request ends. A deletion request goes through the same repository, and its result
 * and errors are only logged. The view must be attached before loadDownloadList is called, since
 * that method calls getView() without a check.
 */
package com.pelridor.maharintl.downloadmanager;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.MptResponse;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class DownloadListPresenter extends BasePresenter<DownloadListView> {

    private final ContentRepository dataManager;
    private Disposable disposable;

    public DownloadListPresenter(ContentRepository dataManager) {
        this.dataManager = dataManager;

    }

    /**
     * Declared to throw Exception so it fits the RxJava Consumer lambdas passed to subscribe.
     */
    private static void logTransaction(String transaction) throws Exception {
        Log.i("PAYMENT_PROCESS", "trancation " + transaction.toString());
    }

    private static void logError(Throwable throwable) throws Exception {
        Log.i("PAYMENT_PROCESS", "error  " + throwable.toString());

    }

    private void onDownloadListLoaded(List<MptResponse> movies) throws Exception {
        // A null or empty list only hides loading, while the view is attached.
        if (movies != null && movies.size() != 0) {

            // Results arrive asynchronously, so the view may have detached by then; the check
            // avoids calling into a view that is gone.
            if (isViewAttached()) {
                getView().showLoading(false);
                getView().showPurchasedMovies(movies);
            }

        } else if (isViewAttached()) {
            getView().showLoading(false);
        }
    }

    private void handleError(Throwable throwable) throws Exception {

        if (isViewAttached())
            getView().showLoading(false);
        Log.i("PAYMENT_PROCESS", "error " + throwable.toString());
    }



    /**
     * The disposable is set only when loadDownloadList subscribes while connected. Before that it
     * is null.
     */
    public void dispose() {
        disposable.dispose();
    }

    @Override
    public void attachView(DownloadListView mvpView) {
        super.attachView(mvpView);
    }


    @SuppressLint("CheckResult")
    public void loadDownloadList(String auth,String sessionToken, String userId) {

        if (NetworkUtils.isConnected()) {
            getView().showLoading(true);
            // Each load replaces the stored disposable, so dispose() cancels only the most recent
            // load.
            disposable = dataManager.fetchMptResponses(auth,sessionToken,userId)
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(movies -> onDownloadListLoaded(movies), error -> handleError(error));
        } else{
            getView().showLoading(false);
        }

    }

    public void deleteFromDownloadList(String auth,String sessionToken, String userId, String transactionIds) {


        // The subscription is not stored, so dispose() does not cancel a pending delete.
        dataManager.deleteDownload(auth,sessionToken,userId,transactionIds)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(result -> logTransaction(result), error -> logError(error));

    }
}
