/*
 * Loads a user's favorites from the ContentRepository and reports the outcome to an attached
 * FavoriteView. loadFavorites shows loading, then subscribes to the repository call with the
 * schedulers from SchedulerProvider; results go to onFavoritesLoaded and failures to onError. Each
 * step first checks that a view is still attached, so a result arriving after detach is dropped.
 */
package com.pelridor.maharintl.features.favorite;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.FavoriteItem;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;

import java.util.List;

public class FavoritePresenter extends BasePresenter<FavoriteView> {

    private final ContentRepository repository;

    public FavoritePresenter(ContentRepository repository) {
        this.repository = repository;
    }


    private void onFavoritesLoaded(List<FavoriteItem> list) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            // A list of size zero routes to showEmpty; any other size goes to showFavorites.
            if (list.size() == 0)
                getView().showEmpty();
            else
                getView().showFavorites(list);
        }
    }

    private void onError(Throwable e) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            getView().showError();
            Log.i("favorite error", String.valueOf(e.getMessage()));
        }
    }


    @Override
    public void attachView(FavoriteView view) {
        super.attachView(view);
    }

    @SuppressLint("CheckResult")
    public void loadFavorites(String authorization, String identityKey) {
        if (isViewAttached()) {
            getView().showLoading(true);
        }
        repository.fetchFavorites(authorization, identityKey)
                .compose(SchedulerProvider.create())
                .subscribe(this::onFavoritesLoaded, e -> onError(e));
    }
}
