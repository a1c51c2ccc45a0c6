/*
 * Fetches one cast member's contents from ContentRepository, applies SchedulerProvider through
 * compose, and reports to the attached CastView. An empty list goes to showEmptyError, a non-empty
 * list to showMovies, and any failure to showServerError. Each of these follows
 * showLoading(false). Results that arrive after detachView are ignored.
 */
package com.pelridor.maharintl.features.cast;

import android.annotation.SuppressLint;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.ContentPreview;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;

import java.util.List;

public class CastPresenter extends BasePresenter<CastView> {
    private final ContentRepository repository;

    public CastPresenter(ContentRepository repository) {
        super();
        this.repository = repository;
    }

    /**
     * The throwable is not inspected, so every error type appears as a server error.
     */
    private void onError(Throwable throwable) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            getView().showServerError();
        }
    }

    private void onMoviesLoaded(List<ContentPreview> movies) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            // Zero items are shown as the empty state, not as an empty grid.
            if (movies.size() == 0)
                getView().showEmptyError();
            else
                getView().showMovies(movies);

        }
    }

    @Override
    public void attachView(CastView view) {
        super.attachView(view);
    }

    /**
     * Results reach the view only through onMoviesLoaded or onError, and both check that the view
     * is still attached.
     */
    @SuppressLint("CheckResult")
    public void loadMovies(String authKey, String sessionToken, int castId) {

        repository.fetchActorContents(authKey, sessionToken, castId)
                .compose(SchedulerProvider.create())
                .subscribe(this::onMoviesLoaded, this::onError);

    }

}
