/*
 * Passes calls from the app to the ApiService it is built with. Each public method makes one
 * ApiService call and returns that call's Single or Observable as it is, without subscribing or
 * mapping the result. The service is the only state, and every method uses it. Some methods do
 * more than forward: they fill in a fixed Basic authorization string, fix the page size at 20, or
 * reorder arguments. Several also carry a different name from the service method they call, so
 * check the call before relying on the name.
 */
package com.pelridor.maharintl.api;

import com.pelridor.maharintl.model.AppDetail;
import com.pelridor.maharintl.model.CheckAppVersionModel;
import com.pelridor.maharintl.model.ContentBrief;
import com.pelridor.maharintl.model.ContentCategory;
import com.pelridor.maharintl.model.ContentDetail;
import com.pelridor.maharintl.model.ContentItem;
import com.pelridor.maharintl.model.ContentLinks;
import com.pelridor.maharintl.model.ContentListItem;
import com.pelridor.maharintl.model.ContentPreview;
import com.pelridor.maharintl.model.ContentSummary;
import com.pelridor.maharintl.model.DetailTextModel;
import com.pelridor.maharintl.model.DownloadLinkModel;
import com.pelridor.maharintl.model.ErrorResponse;
import com.pelridor.maharintl.model.Faq;
import com.pelridor.maharintl.model.FavoriteDeleteResponse;
import com.pelridor.maharintl.model.FavoriteItem;
import com.pelridor.maharintl.model.FavoriteResponse;
import com.pelridor.maharintl.model.ForgotPasswordResponse;
import com.pelridor.maharintl.model.GenerateInvoiceResponse;
import com.pelridor.maharintl.model.HeroPromotion;
import com.pelridor.maharintl.model.ImageDescription;
import com.pelridor.maharintl.model.ImageResponse;
import com.pelridor.maharintl.model.InternationalPurchaseModel;
import com.pelridor.maharintl.model.LatestContent;
import com.pelridor.maharintl.model.LiveStream;
import com.pelridor.maharintl.model.LocalizedName;
import com.pelridor.maharintl.model.LogModel;
import com.pelridor.maharintl.model.LoginModel;
import com.pelridor.maharintl.model.LoginResponse;
import com.pelridor.maharintl.model.MessageResponse;
import com.pelridor.maharintl.model.MptResponse;
import com.pelridor.maharintl.model.MptSingleRequest;
import com.pelridor.maharintl.model.PackageModel;
import com.pelridor.maharintl.model.PhoneNoSendModel;
import com.pelridor.maharintl.model.PromoteModel;
import com.pelridor.maharintl.model.SmsCodeResponse;
import com.pelridor.maharintl.model.StreamingLinksModel;
import com.pelridor.maharintl.model.TokenResponse;
import com.pelridor.maharintl.model.UserCredentials;
import com.pelridor.maharintl.model.UserPurchaseModel;
import com.pelridor.maharintl.api2.ApiService;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ContentRepository {

    /**
     * Set once by the constructor. It is not null-checked, so a null service makes each method
     * throw NullPointerException on its first use.
     */
    private ApiService service;

    /**
     * In this document, instances come from ContentRepositoryFactory.provideRepository, which
     * passes in whatever its provider returns.
     */
    public ContentRepository(ApiService service) {
        this.service = service;
    }

    /**
     * The four strings go to the service in the order received. Nothing here compares password
     * with confirmPassword.
     */
    public Single<LoginResponse> registerUser(String basicAuth, String email,
                                              String password, String confirmPassword) {
        return service.registerUser(basicAuth, email, password, confirmPassword);
    }

    /**
     * Sends only the Basic header and no session token. Each returned LocalizedName carries an id
     * and names in two languages.
     */
    public Single<List<LocalizedName>> fetchCategories(String basicAuth) {
        return service.fetchCategories(basicAuth);
    }

    /**
     * The authorization header is fixed here; callers supply only the token. Returns a multi-value
     * stream (Observable) rather than a Single.
     */
    public Observable<List<ContentCategory>> fetchPlayLists(String sessionToken) {
        return service.fetchPlayLists("Basic <BASIC_AUTH_CREDENTIALS>", sessionToken);
    }

    /**
     * contentType is forwarded as a value the caller picks, and the JsonObject body is passed on
     * unchanged, so the caller builds it with whatever keys the service expects.
     */
    public Single<UserCredentials> loginInternationalJson(String basicAuth, String contentType, com.google.gson.JsonObject jsonObject) {
        return service.loginInternationalJson(basicAuth, contentType, jsonObject);
    }

    /**
     * Both the multipart image part and the userId body must already be built by the caller. This
     * method only forwards them.
     */
    public Single<ImageResponse> uploadImage(String basicAuth, String sessionToken,
                                        MultipartBody.Part image, RequestBody userId) {
        return service.uploadImage(basicAuth, sessionToken, image, userId);
    }

    /**
     * The three strings go to the service in the order received.
     */
    public Single<ContentDetail> fetchContentDetail(String basicAuth, String sessionToken, String contentId) {
        return service.fetchContentDetail(basicAuth, sessionToken, contentId);
    }

    public Single<List<Faq>> fetchFaqs(String basicAuth, String sessionToken) {
        return service.fetchFaqs(basicAuth, sessionToken);
    }


    /**
     * Calls the service's generateInvoice, not a password method, with t and un in the order
     * received. The result is a GenerateInvoiceResponse.
     */
    public Single<GenerateInvoiceResponse> requestPasswordReset(String t, String un) {
        return service.generateInvoice(t, un);
    }

    /**
     * Takes no arguments and sends no session token. The Basic header is fixed here, as it is in
     * fetchPrivacyPolicy.
     */
    public Single<AppDetail> fetchTermsConditions() {
        return service.fetchTermsConditions("Basic <BASIC_AUTH_CREDENTIALS>");
    }


    /**
     * Returns a DetailTextModel. It has the same detail_my/detail_en shape as AppDetail but is a
     * separate type.
     */
    public Single<DetailTextModel> fetchAbout(String basicAuth, String sessionToken) {
        return service.fetchAbout(basicAuth, sessionToken);
    }

    /**
     * title goes through untouched. How an empty or null title is handled is up to the service.
     */
    public Single<List<ContentBrief>> searchContents(String basicAuth, String sessionToken, String title) {
        return service.searchContents(basicAuth, sessionToken, title);
    }

    /**
     * The Basic header is supplied here; sessionToken and id are forwarded unchanged.
     */
    public Observable<List<ContentItem>> fetchCategoryContentsById(String sessionToken, int id) {
        return service.fetchCategoryContentsById("Basic <BASIC_AUTH_CREDENTIALS>", sessionToken, id);
    }

    public Single<List<ImageDescription>> fetchBackgroundImages(String basicAuth) {
        return service.fetchBackgroundImages(basicAuth);
    }

    /**
     * Argument order matters: userId and transactionId are swapped on the way to the service, so
     * callers pass userId before transactionId.
     */
    public Single<String> deleteDownload(String basicAuth, String sessionToken, String userId, String transactionId) {
        // the service takes the last two values in the opposite order
        return service.deleteDownload(basicAuth, sessionToken, transactionId, userId);
    }

    public Single<List<FavoriteItem>> fetchFavorites(String basicAuth, String sessionToken) {
        return service.fetchFavorites(basicAuth, sessionToken);
    }

    /**
     * actorId is an int here, while fetchRelatedContents takes its contentId as a String.
     */
    public Single<List<ContentPreview>> fetchActorContents(String basicAuth, String sessionToken, int actorId) {
        return service.fetchActorContents(basicAuth, sessionToken, actorId);
    }

    /**
     * Unlike fetchNewContents, this returns a Single and lets the caller choose both offset and
     * limit. For example, offset 40 with limit 20 is sent as 40 and 20.
     */
    public Single<List<LatestContent>> fetchLatestContents(String basicAuth, String sessionToken, int offset, int limit) {
        return service.fetchLatestContents(basicAuth, sessionToken, offset, limit);
    }

    /**
     * Calls the service's checkTransaction with t, d, f, m and u in that order, and yields
     * ContentLinks.
     */
    public Single<ContentLinks> requestDownloadUrl(String t, String d, String f, String m, String u) {
        return service.checkTransaction(t, d, f, m, u);
    }

    /**
     * The outcome comes back as an ErrorResponse, whose message and error fields carry the result.
     */
    public Single<ErrorResponse> disableDevice(String basicAuth, String sessionToken, String deviceToken, String status) {
        return service.disableDevice(basicAuth, sessionToken, deviceToken, status);
    }

    /**
     * Calls the service's fetchMe with the fixed Basic header followed by x, and yields a
     * LoginModel.
     */
    public Single<LoginModel> checkPhoneNumber(String x) {
        return service.fetchMe("Basic <BASIC_AUTH_CREDENTIALS>", x);
    }


    /**
     * The limit is fixed at 20: the service is asked for 20 items from the given offset on,
     * whatever the caller wants.
     */
    public Observable<List<ContentSummary>> fetchNewContents(String sessionToken, int offset) {
        return service.fetchNewContents("Basic <BASIC_AUTH_CREDENTIALS>", sessionToken, offset, 20);
    }

    /**
     * Like fetchNewContents, but for one playlist, and the limit is again fixed at 20.
     */
    public Observable<List<ContentSummary>> fetchPlayListDetail(String sessionToken, int playListId, int offset) {
        return service.fetchPlayListDetail("Basic <BASIC_AUTH_CREDENTIALS>", sessionToken, playListId, offset, 20);
    }

    /**
     * Returns an Observable, like the other fixed-header pagers, but here the caller supplies the
     * Basic header.
     */
    public Observable<List<HeroPromotion>> fetchHeroMenu(String basicAuth, String sessionToken, int heroId) {
        return service.fetchHeroMenu(basicAuth, sessionToken, heroId);
    }

    /**
     * Unlike the two pagers above, the caller chooses the limit here.
     */
    public Observable<List<ContentSummary>> fetchPopularContents(String basicAuth, String sessionToken, int offset, int limit) {
        return service.fetchPopularContents(basicAuth, sessionToken, offset, limit);
    }

    /**
     * Same response type as fetchTermsConditions, but it calls a different service endpoint.
     */
    public Single<AppDetail> fetchPrivacyPolicy() {
        return service.fetchPrivacyPolicy("Basic <BASIC_AUTH_CREDENTIALS>");
    }

    public Single<List<ContentListItem>> fetchRelatedContents(String basicAuth, String sessionToken, String contentId) {
        return service.fetchRelatedContents(basicAuth, sessionToken, contentId);
    }

    /**
     * confirmCode receives eleven values: the fixed Basic header first, then the ten parameters in
     * the order received. token and toke are separate parameters in separate positions.
     */
    public Single<SmsCodeResponse> confirmSmsCode(String token, String version,
                                             String uid, String amount, String code,
                                             String toke, String number, String admin,
                                             String operator, String sms) {
        return service.confirmCode("Basic <BASIC_AUTH_CREDENTIALS>", token, version, uid, amount, code, toke, number, admin, operator, sms);
    }

    /**
     * Yields the same LoginModel type as checkPhoneNumber.
     */
    public Single<LoginModel> loginWithEmail(String basicAuth, String email, String password) {
        return service.loginWithEmail(basicAuth, email, password);
    }

    /**
     * Traced: sendPhoneCode("A", "T", "S", true, "C") reaches the service as (header, "T", "A",
     * "S", true, "C").
     */
    public Single<PhoneNoSendModel> sendPhoneCode(String a, String t, String s, boolean b, String c) {
        // the service expects the first two values swapped
        return service.sendPhoneNumber("Basic <BASIC_AUTH_CREDENTIALS>", t, a, s, b, c);
    }

    public Single<MessageResponse> changePassword(String basicAuth, String sessionToken, String oldPassword, String newPassword) {
        return service.changePassword(basicAuth, sessionToken, oldPassword, newPassword);
    }


    /**
     * Calls fetchPackages with token and version only. No Basic header is added.
     */
    public Single<List<PackageModel>> fetchPackageList(String token, String version) {
        return service.fetchPackages(token, version);
    }

    public Single<DownloadLinkModel> checkTransactionSuccess(String token, String version, String uid, String id, String transactionId) {
        return service.confirmTransactionSuccess(token, version, transactionId);
    }

    public Single<CheckAppVersionModel> requestVersionCheck(String basicAuth, String version) {
        return service.requestVersionCheck(basicAuth, version);
    }

    /**
     * Calls processTransaction with all six values in the order received, and yields a
     * StreamingLinksModel.
     */
    public Single<StreamingLinksModel> requestPurchase(String token, String version, String uid, String id, String phone, String amount) {
        return service.processTransaction(token, version, uid, id, phone, amount);
    }


    public Single<MptSingleRequest> requestPackageContent(String token, String version, String uid, String id) {
        return service.requestPackageContent(token, version, uid, id);
    }


    /**
     * Calls the service's purchaseInternational with all nine values in the order received.
     */
    public Single<InternationalPurchaseModel> purchaseSingleStream(String token, String version, String countryCode,
                                                              String phone, String value, String id, String pass, String name, String un) {
       return service.purchaseInternational(token, version, countryCode, phone, value, id, pass, name, un);
    }

    /**
     * Calls requestStreamingContent. fetchSingleStream below calls requestDownloadContent instead.
     * Both take token, version, u and id in order and yield MptSingleRequest.
     */
    public Single<MptSingleRequest> requestDownloadLink(String token, String version, String u, String id) {
       return service.requestStreamingContent(token, version, u, id);
    }

    public Single<MptSingleRequest> fetchSingleStream(String token, String version,
                                                 String u, String id) {
        return service.requestDownloadContent(token, version, u, id);
    }

    public Single<LiveStream> fetchLiveStream(String basicAuth, String sessionToken) {
        return service.fetchLiveStream(basicAuth, sessionToken);
    }

    /**
     * Calls the service's fetchUserTransactions and yields UserPurchaseModel entries.
     */
    public Single<List<UserPurchaseModel>> fetchUserPurchases(String basicAuth, String sessionToken, String userId) {
        return service.fetchUserTransactions(basicAuth, sessionToken, userId);
    }

    /**
     * Calls the service's fetchDownloadList with t, u and s in order.
     */
    public Single<List<MptResponse>> fetchMptResponses(String t, String u, String s) {
        return service.fetchDownloadList(t, u, s);
    }

    /**
     * Takes the same three values as removeFavorite, but the two return different response types.
     */
    public Single<FavoriteResponse> addFavorite(String basicAuth, String sessionToken, String id) {
        return service.addFavorite(basicAuth, sessionToken, id);
    }

    public Single<FavoriteDeleteResponse> removeFavorite(String basicAuth, String sessionToken, String id) {
        return service.removeFavorite(basicAuth, sessionToken, id);
    }

    public Single<List<PromoteModel>> fetchPromoImages(String basicAuth, String sessionToken) {
        return service.fetchPromoImages(basicAuth, sessionToken);
    }

    public Single<ForgotPasswordResponse> forgotPassword(String basicAuth, String email) {
        return service.forgotPassword(basicAuth, email);
    }

    public Single<LogModel> logConnection(String basicAuth, String sessionToken, String connection) {
        return service.logConnection(basicAuth, sessionToken, connection);
    }

    /**
     * deviceId is forwarded as given, and the result is a TokenResponse.
     */
    public Single<TokenResponse> requestToken(String basicAuth, String sessionToken, String deviceId) {
        return service.requestToken(basicAuth, sessionToken, deviceId);
    }

    /**
     * All nine values go through in order, with the three booleans as sort, popular, recent.
     * Unlike fetchCategoryContentsById, this is a paged Single whose header and language come from
     * the caller.
     */
    public Single<List<ContentItem>> fetchCategoryContents(String basicAuth, String sessionToken, int categoryId, boolean sort, boolean popular, boolean recent, int offset, int limit, String language) {
        return service.fetchCategoryContents(basicAuth, sessionToken, categoryId, sort, popular, recent, offset, limit, language);
    }
}
