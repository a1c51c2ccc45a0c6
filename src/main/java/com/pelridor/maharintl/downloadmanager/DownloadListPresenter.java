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
     * Only logs the token result. Nothing is passed on to the view.
     */
    private static void logTransaction(String transaction) throws Exception {
        Log.i("PAYMENT_PROCESS", "trancation " + transaction.toString());
    }

    private static void logError(Throwable throwable) throws Exception {
        Log.i("PAYMENT_PROCESS", "error  " + throwable.toString());

    }

    private void showItems(List<MptResponse> posts) throws Exception {
        // A null or empty list only hides loading, while the view is attached.
        if (posts != null && posts.size() != 0) {

            if (isViewAttached()) {
                getView().showLoading(false);
                getView().showMissions(posts);
            }

        } else if (isViewAttached()) {
            getView().showLoading(false);
        }
    }

    private void handleError(Throwable t) throws Exception {

        if (isViewAttached())
            getView().showLoading(false);
        Log.i("PAYMENT_PROCESS", "error " + t.toString());
    }



    /**
     * The disposable is set only when loadItems subscribes while connected. Before that it is
     * null.
     */
    public void dispose() {
        disposable.dispose();
    }

    @Override
    public void attachView(DownloadListView mvpView) {
        super.attachView(mvpView);
    }


    @SuppressLint("CheckResult")
    public void loadItems(String key,String movieId, String lang) {

        // When offline, no request is made and loading is only hidden.
        if (NetworkUtils.isConnected()) {
            getView().showLoading(true);
            disposable = dataManager.fetchMptResponses(key,movieId,lang)
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(posts -> showItems(posts), p -> handleError(p));
        } else{
            getView().showLoading(false);
        }

    }

    public void loadFilteredItems(String key,String movieId, String lang, String params) {


        // The subscription is not kept, so it cannot be disposed through dispose.
        dataManager.deleteDownload(key,movieId,lang,params)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(t -> logTransaction(t), p -> logError(p));

    }
}
