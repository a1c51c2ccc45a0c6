/*
 * Loads the FAQ list for a FaqsView: loadFaqs checks connectivity, shows loading and subscribes to
 * the repository's fetchFaqs on the schedulers from SchedulerProvider. Success passes the list to
 * showFaqs, and any error becomes server_error; with no connection the view gets network_error and
 * no request is made. Each callback first checks that the view is still attached, so results that
 * arrive after detachView are dropped.
 */
package com.pelridor.maharintl.features.faqs;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.Faq;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.List;

public class FaqsPresenter extends BasePresenter<FaqsView> {

    private final ContentRepository apiService;

    public FaqsPresenter(final ContentRepository apiService) {
        this.apiService = apiService;
    }

    @Override
    public void attachView(FaqsView view) {
        super.attachView(view);
    }

    @SuppressLint("CheckResult")
    public void loadFaqs(String authHeader, String token) {
        if (NetworkUtils.isConnected()) {
            if (isViewAttached()) {
                getView().showLoading(true);
            }

            apiService
                    .fetchFaqs(authHeader, token)
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe((result) -> onFaqsLoaded(result), e -> onError(e));
        } else {
            if (isViewAttached()) {
                getView().showError(
                        "network_error"
                );
            }
        }
    }

    /**
     * showLoading(false) is followed by showFaqs, which sets the data state; an empty list still
     * reaches showFaqs and renders as an empty list.
     */
    private void onFaqsLoaded(List<Faq> response) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            // The guard keeps get(0) off an empty list; the log records only the first English
            // answer and the count.
            if (!response.isEmpty()) {
                Log.i("faqs", response.get(0).answerEn + "faqs size " + response.size());
            }
            getView().showFaqs(response);
        }
    }

    private void onError(Throwable e) throws Exception {
        if (isViewAttached()) {
            getView().showLoading(false);
            getView().showError(
                    "server_error"
            );
        }
    }
}
