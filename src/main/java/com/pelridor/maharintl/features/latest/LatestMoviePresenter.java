/*
 * Fetches one page of the latest titles from the repository and reports it to the attached view.
 * An empty page ends paging, and an empty first page (skip 0) also shows the empty state. Any
 * failure shows a server error.
 */
package com.pelridor.maharintl.features.latest;

import android.annotation.SuppressLint;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;

import java.util.List;

public class LatestMoviePresenter extends BasePresenter<LatestMovieView> {

    private final ContentRepository repository;

    public LatestMoviePresenter(ContentRepository repository) {
        this.repository = repository;
    }

    @Override
    public void attachView(LatestMovieView view) {
        super.attachView(view);
    }

    /**
     * No disposable is kept, so the request runs on after the view detaches, and its result is
     * then dropped.
     */
    @SuppressLint("CheckResult")
    public void loadMovies(String auth, String token, int skip, int limit) {

        repository.fetchLatestContents(auth, token, skip, limit)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(items -> handleMovies(skip, items), this::handleError);
    }

    private void handleMovies(int skip, List items) throws Exception {
        if (isViewAttached()) {
            // For example, skip 0 with no items calls showEndOfList, then showEmpty, then
            // showMovies with the empty list.
            if (items.size() == 0) {
                getView().showEndOfList();
                if (skip == 0) {
                    getView().showEmpty();
                }

            }
            getView().showMovies(items);
        }

    }

    private void handleError(Throwable e) throws Exception {
        if (isViewAttached()) getView().showError("server_error");

    }
}
