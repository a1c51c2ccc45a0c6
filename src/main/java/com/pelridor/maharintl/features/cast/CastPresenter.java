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
     * Any failure shows the server error, whatever the throwable. Nothing happens if the view has
     * already detached.
     */
    private void onError(Throwable throwable) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            getView().showServerError();
        }
    }

    /**
     * An empty list shows the empty error instead of a blank grid.
     */
    private void onCastsLoaded(List<ContentPreview> data) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            if (data.size() == 0)
                getView().showEmptyError();
            else
                getView().showCasts(data);

        }
    }

    @Override
    public void attachView(CastView view) {
        super.attachView(view);
    }

    /**
     * Results reach the view only through onCastsLoaded or onError, and both check that the view
     * is still attached.
     */
    @SuppressLint("CheckResult")
    public void loadCasts(String authKey, String currentLanguage, int castId) {

        repository.fetchActorContents(authKey, currentLanguage, castId)
                .compose(SchedulerProvider.create())
                .subscribe(this::onCastsLoaded, this::onError);

    }

}
