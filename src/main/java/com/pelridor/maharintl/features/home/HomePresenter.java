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

/**
 * Presenter for HomeActivity. Only the search subscription is kept, so cancelSearch can stop only
 * the most recent search; the other requests cannot be cancelled.
 */
public class HomePresenter extends BasePresenter<HomeView> {

    private final ContentRepository dataRepository;
    private Disposable disposable;
    private String logTag= "HomePresenter ";

    public HomePresenter(ContentRepository dataRepository) {
        this.dataRepository = dataRepository;
    }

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
    public void loadMovies(String language) {
        dataRepository.fetchCategories(language).compose(SchedulerProvider.applySchedulers())
                .subscribe(localizedName -> onSectionsLoaded(localizedName), e -> onLoadError(e));
    }

    @SuppressLint("CheckResult")
    public void loadCategory(String section, String language) {
        // The spinner shows only when connected, but the request is made either way, so offline
        // failures go straight to onSearchRequestError.
        if (NetworkUtils.isConnected()) {
            getView().showProgress(true);
        }
        dataRepository.fetchLiveStream(section, language).compose(SchedulerProvider.applySchedulers())
                .subscribe(liveStream -> onHomeDataLoaded(liveStream), e -> onSearchRequestError(e));
    }

    @SuppressLint("CheckResult")
    public void searchMovies(String section, String query, String language) {
        Log.i(logTag, "Search Query" + query);
        // Checked before subscribing so a search without an attached view fails at once rather
        // than inside the callback.
        checkViewAttached();
        // Overwriting disposable leaves an earlier search running, so its results can still arrive
        // after the new query.
        disposable = dataRepository.searchContents(section, query, language).compose(SchedulerProvider.applySchedulers())
                .subscribe(result -> onSearchResults(query, result), e -> onSearchError(e));
    }

    @SuppressLint("CheckResult")
    public void loadBanner(String s) {
        if (NetworkUtils.isConnected()) {
            // Offline calls are skipped silently, with no error callback.
            dataRepository.checkPhoneNumber(s).compose(SchedulerProvider.applySchedulers())
                    .subscribe(loginModel -> onBannerLoaded(loginModel), e -> onUserInfoError(e));
        }
    }

    @SuppressLint("CheckResult")
    public void loadLiveItem (String id, String phone, String name) {
        dataRepository.requestToken(id, phone, name).compose(SchedulerProvider.applySchedulers())
                .subscribe(liveStream -> onLiveItemLoaded(liveStream), e -> onEmptyError(e));
    }

    private void onLiveItemLoaded(TokenResponse liveStream) throws Exception {
        if (isViewAttached()) {
            getView().showLiveItem(liveStream);
        }
    }

    private void onHomeDataLoaded(LiveStream liveStream) throws Exception {
        if (isViewAttached()) {
            getView().showProgress(false);
            getView().showHomeData(liveStream);
        }
    }

    private void onBannerLoaded(LoginModel loginModel) throws Exception {
        if (isViewAttached()) {
            getView().showBanner(loginModel);
        }
    }

    private void onSearchResults(String query, List<ContentBrief> result) throws Exception {
        if (isViewAttached()) {
            Log.i(logTag, "searchResult with query  " + query + " result " + result.size());
            // An empty list shows the empty-search state rather than an empty results list.
            if (result.size() == 0) {
                getView().showEmptySearch();
            } else {
                getView().showSearchResults(result);
            }
        }
    }

    private void onUserInfoError(Throwable e) throws Exception {
        try {
            if (isViewAttached()) {
                getView().showError(e.getMessage());
                Log.i(logTag, " user info error " + e.getMessage());
            }
        } catch (Exception e1) {
            Log.i(logTag, "execption for userInfo " + e1.getMessage());
        }
    }

    private void onSectionsLoaded(List<LocalizedName> localizedNames) throws Exception {
        if (isViewAttached()) {
            getView().showSections(localizedNames);
        }
    }

    private void onLoadError(Throwable e) throws Exception {
        try {
            if (isViewAttached()) {
                getView().showLoadFailure();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Errors from loadLiveItem are ignored, so the view gets no callback at all on failure.
     */
    private static void onEmptyError(Throwable e) throws Exception {

    }

    private void onSearchError(Throwable e) throws Exception {
        timber.log.Timber.d("search error  " + e);
        if (isViewAttached()) {
            getView().showEmptySearch();
        }
    }

    private void onSearchRequestError(Throwable e) throws Exception {
        if (isViewAttached()) {
            getView().showProgress(false);
        }
        ToastUtils.showShort("Cannot request at this time!");
    }

}
