package com.pelridor.maharintl.features.details;

import android.annotation.SuppressLint;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.ContentListItem;
import com.pelridor.maharintl.model.DownloadLinkModel;
import com.pelridor.maharintl.model.GenerateInvoiceResponse;
import com.pelridor.maharintl.model.StreamingLinksModel;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads a title's details and related titles, and runs its favourite, entitlement and purchase
 * requests. Every answer reaches the view only while one is attached; whether a title may be
 * played or downloaded is always the server's answer to the entitlement check.
 */
public class DetailsPresenter extends BasePresenter<MovieDetailsView> {

    private final ContentRepository repository;
    /**
     * Requests still running; cancelRequests and detachView drop them.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public DetailsPresenter(ContentRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    public void detachView() {
        // clear, not dispose: the set stays open, so the presenter can be attached again and start
        // new requests.
        requests.clear();
        super.detachView();
    }

    /**
     * Drops the requests still running, so their answers never reach the view.
     */
    public void cancelRequests() {
        // Clears every running request of this presenter, not only the last one; calls made
        // afterwards still run.
        requests.clear();
    }

    /**
     * Subscribes on the io scheduler, delivers on the main thread, and hides loading and shows
     * the error state on failure.
     */
    @SuppressLint("CheckResult")
    private <T> void run(Single<T> request, Consumer<T> onResult) {
        // Finished requests stay in the set until the next clear.
        requests.add(request
                .compose(SchedulerProvider.<T>applySchedulers())
                .subscribe(result -> {
                    // Checked again on delivery, since the view may have gone between the call and
                    // the answer.
                    if (isViewAttached()) {
                        onResult.accept(result);
                    }
                }, this::onError));
    }

    /**
     * Declared to throw so it fits as the error Consumer of subscribe.
     */
    private void onError(Throwable throwable) throws Exception {
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showErrorState();
        }
    }

    /**
     * v2/contents/{id}.
     */
    public void loadDetails(String auth, String sessionToken, String contentId) {
        // getView() is used unchecked here and in checkEntitlement, so call both only while a view
        // is attached.
        getView().showLoading();
        run(repository.fetchContentDetail(auth, sessionToken, contentId), detail -> {
            getView().hideLoading();
            getView().showDetails(detail);
        });
    }

    /**
     * v2/contents/related/{id}; an empty list shows the empty state.
     */
    public void loadRelated(String auth, String sessionToken, String contentId) {
        run(repository.fetchRelatedContents(auth, sessionToken, contentId), this::showRelated);
    }

    private void showRelated(List<ContentListItem> items) {
        // A null list counts as empty.
        if (items == null || items.isEmpty()) {
            getView().showEmptyState();
        } else {
            getView().showRelatedMovies(items);
        }
    }

    /**
     * v2/favorites/{id}.
     */
    public void addFavorite(String auth, String sessionToken, String contentId) {
        // Any successful answer sets the state; the response body is not read.
        run(repository.addFavorite(auth, sessionToken, contentId), response -> getView().setFavorite(true));
    }

    /**
     * v2/favorites/delete/{id}.
     */
    public void removeFavorite(String auth, String sessionToken, String contentId) {
        run(repository.removeFavorite(auth, sessionToken, contentId), response -> getView().setFavorite(false));
    }

    /**
     * v2/transaction/check: the links the user is entitled to for this title, if any.
     */
    public void checkEntitlement(String auth, String sessionToken, String userId, String contentId, String type) {
        // Loading stays shown until the links arrive or an error hides it.
        getView().showLoading();
        run(repository.requestDownloadUrl(auth, sessionToken, userId, contentId, type), links -> {
            getView().hideLoading();
            getView().showSubtitles(links);
        });
    }

    /**
     * v2/send_phone_no; resend asks for the code a second time.
     */
    public void sendPhoneNumber(String sessionToken, String phone, String language, boolean resend) {
        // resend reaches the view as the flag that hides its further resend button.
        run(repository.sendPhoneCode(phone, sessionToken, language, resend, ""),
                model -> getView().showFavoriteState(model, resend));
    }

    /**
     * v2/confirm_code.
     */
    public void confirmCode(String sessionToken, String code, String contentId, String packageId,
                            String userId, String preCode, String phone, String language, String type) {
        run(repository.confirmSmsCode(sessionToken, code, "", contentId, packageId, userId, preCode, phone, language, type),
                response -> getView().showTrailer(response));
    }

    /**
     * v2/package_content: the links of a bought package.
     */
    public void loadPackageContent(String auth, String sessionToken, String userId, String transactionId) {
        run(repository.requestPackageContent(auth, sessionToken, userId, transactionId),
                content -> getView().showBanner(content));
    }

    /**
     * v2/streaming_content: the streaming link of a bought title.
     */
    public void loadStreamingContent(String auth, String sessionToken, String userId, String transactionId) {
        run(repository.requestDownloadLink(auth, sessionToken, userId, transactionId),
                content -> getView().showMovieSummary(content));
    }

    /**
     * v2/download_content: the download link of a bought title.
     */
    public void loadDownloadContent(String auth, String sessionToken, String userId, String transactionId) {
        run(repository.fetchSingleStream(auth, sessionToken, userId, transactionId),
                content -> getView().showDownloadState(content));
    }

    /**
     * v2/generate_invoice: a new order id for the web checkout.
     */
    public void createInvoice(String auth, String sessionToken) {
        run(repository.requestPasswordReset(auth, sessionToken),
                (GenerateInvoiceResponse invoice) -> getView().showCode(invoice.orderId));
    }

    /**
     * v2/transaction/process: the checkout page of an order.
     */
    public void processOrder(String auth, String sessionToken, String orderId, String userId, String price, String contentId) {
        run(repository.requestPurchase(auth, sessionToken, orderId, userId, price, contentId),
                (StreamingLinksModel page) -> getView().showPurchaseInfo(page));
    }

    /**
     * v2/transaction/success: the result of a finished checkout.
     */
    public void confirmOrder(String auth, String sessionToken, String userId, String contentId, String orderId) {
        run(repository.checkTransactionSuccess(auth, sessionToken, userId, contentId, orderId),
                (DownloadLinkModel result) -> getView().showStreamingOptions(result));
    }

    /**
     * v2/intern_purchase_android: hands a Play purchase to the server, then asks the server again
     * what the user is entitled to.
     */
    public void confirmPlayPurchase(String auth, String sessionToken, String purchaseToken, String orderId,
                                    String contentId, String price, String currency, String type, String userId) {
        // The Play result itself is not read. The re-check always asks for "streaming", whatever
        // type was sent, and the view reads the answer by the type of its own last check.
        run(repository.purchaseSingleStream(auth, sessionToken, purchaseToken, orderId, contentId, price, currency, "", type),
                result -> checkEntitlement(auth, sessionToken, userId, contentId, "streaming"));
    }
}
