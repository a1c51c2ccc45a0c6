/*
 * Fetches categories, the live stream, banner data and search results, and registers the FCM
 * token, all through ContentRepository. Each request is composed with
 * SchedulerProvider.applySchedulers and ends in a private callback. Most callbacks check
 * isViewAttached before calling HomeView, and the live stream error handler toasts even when no
 * view is attached. Only the newest search subscription is stored, so cancelSearch can stop it;
 * every other subscription runs to completion.
 */
package com.pelridor.maharintl.features.home;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.ContentBrief;
import com.pelridor.maharintl.model.LiveStream;
import com.pelridor.maharintl.model.LocalizedName;
import com.pelridor.maharintl.model.LoginModel;
import com.pelridor.maharintl.model.TokenResponse;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class HomePresenter extends BasePresenter<HomeView> {

    private final ContentRepository dataRepository;
    /**
     * Holds only the latest search. A new searchMovies call overwrites it without disposing the
     * old one, so cancelSearch stops the newest search only.
     */
    private Disposable disposable;
    private String logTag= "HomePresenter ";

    public HomePresenter(ContentRepository dataRepository) {
        this.dataRepository = dataRepository;
    }

    /**
     * Does nothing when no search has started or the last one already finished or was cancelled.
     */
    public void cancelSearch() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void attachView(HomeView view) {
        super.attachView(view);
    }

    @SuppressLint("CheckResult")
    public void loadCategories(String basicAuth) {
        // The returned subscription is not stored, so a category load cannot be cancelled from
        // this class.
        dataRepository.fetchCategories(basicAuth).compose(SchedulerProvider.applySchedulers())
                .subscribe(localizedName -> onCategoriesLoaded(localizedName), e -> onCategoriesError(e));
    }

    @SuppressLint("CheckResult")
    public void loadLiveStream(String basicAuth, String sessionToken) {
        // The spinner shows only when connected, but the request is made either way, so offline
        // failures go straight to onLiveStreamError.
        if (NetworkUtils.isConnected()) {
            // Unlike the callbacks, this calls getView() without checking isViewAttached first.
            getView().showProgress(true);
        }
        dataRepository.fetchLiveStream(basicAuth, sessionToken).compose(SchedulerProvider.applySchedulers())
                .subscribe(liveStream -> onLiveStreamLoaded(liveStream), e -> onLiveStreamError(e));
    }

    @SuppressLint("CheckResult")
    public void searchMovies(String basicAuth, String sessionToken, String query) {
        Log.i(logTag, "Search Query" + sessionToken);
        checkViewAttached();
        // The success lambda captures sessionToken, which onSearchResults only writes to the log.
        disposable = dataRepository.searchContents(basicAuth, sessionToken, query).compose(SchedulerProvider.applySchedulers())
                .subscribe(result -> onSearchResults(sessionToken, result), e -> onSearchError(e));
    }

    @SuppressLint("CheckResult")
    public void loadBanner(String s) {
        // When offline, no request is made and the view gets no callback at all.
        if (NetworkUtils.isConnected()) {
            // The result of checkPhoneNumber reaches the view as showBanner; a failure goes to
            // showError with the exception message.
            dataRepository.checkPhoneNumber(s).compose(SchedulerProvider.applySchedulers())
                    .subscribe(loginModel -> onBannerLoaded(loginModel), e -> onUserInfoError(e));
        }
    }

    @SuppressLint("CheckResult")
    public void registerToken(String basicAuth, String sessionToken, String fcmToken) {
        dataRepository.requestToken(basicAuth, sessionToken, fcmToken).compose(SchedulerProvider.applySchedulers())
                .subscribe(tokenResponse -> onTokenRegistered(tokenResponse), e -> onTokenError(e));
    }

    private void onTokenRegistered(TokenResponse tokenResponse) throws Exception {
        if (isViewAttached()) {
            getView().showTokenRegistered(tokenResponse);
        }
    }

    private void onLiveStreamLoaded(LiveStream liveStream) throws Exception {
        // Callbacks that arrive after the view detaches are dropped, so a late response never
        // touches a destroyed view.
        if (isViewAttached()) {
            getView().showProgress(false);
            getView().showLiveStream(liveStream);
        }
    }

    private void onBannerLoaded(LoginModel loginModel) throws Exception {
        if (isViewAttached()) {
            getView().showBanner(loginModel);
        }
    }

    private void onSearchResults(String sessionToken, List<ContentBrief> result) throws Exception {
        if (isViewAttached()) {
            Log.i(logTag, "searchResult with query  " + sessionToken + " result " + result.size());
            // Example: an empty list calls showEmptySearch, while a list of 3 items goes to
            // showSearchResults.
            if (result.size() == 0) {
                getView().showEmptySearch();
            } else {
                getView().showSearchResults(result);
            }
        }
    }

    private void onUserInfoError(Throwable e) throws Exception {
        // Catches anything the view throws, so that exception never leaves this error handler.
        try {
            if (isViewAttached()) {
                getView().showError(e.getMessage());
                Log.i(logTag, " user info error " + e.getMessage());
            }
        } catch (Exception e1) {
            Log.i(logTag, "execption for userInfo " + e1.getMessage());
        }
    }

    private void onCategoriesLoaded(List<LocalizedName> localizedNames) throws Exception {
        if (isViewAttached()) {
            getView().showCategories(localizedNames);
        }
    }

    private void onCategoriesError(Throwable e) throws Exception {
        try {
            if (isViewAttached()) {
                getView().showLoadFailure();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Errors from registerToken are ignored, so the view gets no callback at all on failure.
     */
    private static void onTokenError(Throwable e) throws Exception {

    }

    private void onSearchError(Throwable e) throws Exception {
        timber.log.Timber.d("search error  " + e);
        if (isViewAttached()) {
            // A failed search is shown the same way as a search that found nothing.
            getView().showEmptySearch();
        }
    }

    private void onLiveStreamError(Throwable e) throws Exception {
        if (isViewAttached()) {
            getView().showProgress(false);
        }
        // Shown whether or not a view is attached.
        ToastUtils.showShort("Cannot request at this time!");
    }

}
