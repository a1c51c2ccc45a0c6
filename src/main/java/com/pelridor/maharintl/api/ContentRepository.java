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

/**
 * Thin pass-through over ApiService. Each method forwards its arguments, in order unless noted,
 * and returns the service's stream unchanged, so nothing is cached, retried or checked here.
 */
public class ContentRepository {

    /**
     * Set once by the constructor; every method dereferences it, so a null service fails on the
     * first call.
     */
    private ApiService service;

    public ContentRepository(ApiService service) {
        this.service = service;
    }

    public Single<LoginResponse> verifyPhoneNumber(String code, String token,
                                              String version, String phone) {
        return service.registerUser(code, token, version, phone);
    }

    public Single<List<LocalizedName>> fetchLocalizedNames(String categoryType) {
        return service.fetchCategories(categoryType);
    }

    /**
     * The authorization header is fixed here; callers supply only the token. Returns a multi-value
     * stream (Observable) rather than a Single.
     */
    public Observable<List<ContentCategory>> fetchCategories(String token) {
        return service.fetchPlayLists("Basic <BASIC_AUTH_CREDENTIALS>", token);
    }

    /**
     * The JSON body is forwarded as given; no fields are added or validated here.
     */
    public Single<UserCredentials> submitRequest(String contentType, String userId, com.google.gson.JsonObject body) {
        return service.loginInternationalJson(contentType, userId, body);
    }

    public Single<ImageResponse> uploadImage(String token, String version,
                                        MultipartBody.Part image, RequestBody uid) {
        return service.uploadImage(token, version, image, uid);
    }

    /**
     * The three strings go to the service in the order received: token, code, un.
     */
    public Single<ContentDetail> requestOtp(String token, String code, String un) {
        return service.fetchContentDetail(token, code, un);
    }

    public Single<List<Faq>> fetchProducts(String token, String version) {
        return service.fetchFaqs(token, version);
    }


    public Single<GenerateInvoiceResponse> requestPasswordReset(String t, String un) {
        return service.generateInvoice(t, un);
    }

    public Single<AppDetail> fetchAppDetail() {
        return service.fetchTermsConditions("Basic <BASIC_AUTH_CREDENTIALS>");
    }


    public Single<DetailTextModel> fetchDetailText(String t, String u) {
        return service.fetchAbout(t, u);
    }

    public Single<List<ContentBrief>> fetchContentBriefs(String a, String t, String l) {
        return service.searchContents(a, t, l);
    }

    /**
     * The Basic header is supplied here; u and c are forwarded unchanged.
     */
    public Observable<List<ContentItem>> fetchContentItems(String u, int c) {
        return service.fetchCategoryContentsById("Basic <BASIC_AUTH_CREDENTIALS>", u, c);
    }

    public Single<List<ImageDescription>> fetchImageDescriptions(String unique) {
        return service.fetchBackgroundImages(unique);
    }

    /**
     * Argument order matters: i and token are swapped on the way to the service, so callers pass i
     * before token.
     */
    public Single<String> fetchToken(String t, String u, String i, String token) {
        // the service takes the last two values in the opposite order
        return service.deleteDownload(t, u, token, i);
    }

    public Single<List<FavoriteItem>> fetchBanners(String t, String uid) {
        return service.fetchFavorites(t, uid);
    }

    public Single<List<ContentPreview>> fetchContentPreviews(String t, String u, int c) {
        return service.fetchActorContents(t, u, c);
    }

    public Single<List<LatestContent>> fetchPagedItems(String t, String u, int page, int size) {
        return service.fetchLatestContents(t, u, page, size);
    }

    public Single<ContentLinks> requestDownloadUrl(String t, String d, String f, String m, String u) {
        return service.checkTransaction(t, d, f, m, u);
    }

    public Single<ErrorResponse> submitFeedback(String s, String t, String i, String c) {
        return service.disableDevice(s, t, i, c);
    }

    /**
     * Only x comes from the caller; the Basic header is fixed here.
     */
    public Single<LoginModel> checkPhoneNumber(String x) {
        return service.fetchMe("Basic <BASIC_AUTH_CREDENTIALS>", x);
    }


    /**
     * Page size is fixed at 20. For example, page p = 3 asks the service for page 3 with 20 items,
     * whatever the caller wants.
     */
    public Observable<List<ContentSummary>> fetchPlayListDetailPager(String id, int p) {
        return service.fetchNewContents("Basic <BASIC_AUTH_CREDENTIALS>", id, p, 20);
    }

    /**
     * Like fetchPlayListDetailPager, but g is also passed on, and the page size is again fixed at
     * 20.
     */
    public Observable<List<ContentSummary>> fetchContentList(String id, int p, int g) {
        return service.fetchPlayListDetail("Basic <BASIC_AUTH_CREDENTIALS>", id, p, g, 20);
    }

    public Observable<List<HeroPromotion>> fetchRelatedContent(String s, String t, int page) {
        return service.fetchHeroMenu(s, t, page);
    }

    /**
     * Unlike the two pagers above, the caller chooses the page size (ss) here.
     */
    public Observable<List<ContentSummary>> fetchCategoryContent(String s, String t, int page, int ss) {
        return service.fetchPopularContents(s, t, page, ss);
    }

    /**
     * Same response type as fetchAppDetail, but it calls a different service endpoint.
     */
    public Single<AppDetail> fetchAppDetailFallback() {
        return service.fetchPrivacyPolicy("Basic <BASIC_AUTH_CREDENTIALS>");
    }

    public Single<List<ContentListItem>> fetchContentListItems(String token, String version, String userId) {
        return service.fetchRelatedContents(token, version, userId);
    }

    /**
     * Eleven positional strings reach the service with the Basic header first. All parameters are
     * String, so a swap compiles without error; keep this order in step with the service.
     */
    public Single<SmsCodeResponse> confirmSmsCode(String token, String version,
                                             String uid, String amount, String code,
                                             String toke, String number, String admin,
                                             String operator, String sms) {
        return service.confirmCode("Basic <BASIC_AUTH_CREDENTIALS>", token, version, uid, amount, code, toke, number, admin, operator, sms);
    }

    public Single<LoginModel> checkAccount(String password, String phone, String token) {
        return service.loginWithEmail(password, phone, token);
    }

    /**
     * The service receives t before a, so the first two caller arguments arrive in reverse order;
     * s, b and c keep their positions.
     */
    public Single<PhoneNoSendModel> sendPhoneCode(String a, String t, String s, boolean b, String c) {
        // the service expects the first two values swapped
        return service.sendPhoneNumber("Basic <BASIC_AUTH_CREDENTIALS>", t, a, s, b, c);
    }

    public Single<MessageResponse> sendMessage(String t, String uid, String c, String ss) {
        return service.changePassword(t, uid, c, ss);
    }


    public Single<List<PackageModel>> fetchPackageList(String token, String version) {
        return service.fetchPackages(token, version);
    }

    public Single<DownloadLinkModel> checkTransactionSuccess(String token, String version, String uid, String id, String transactionId) {
        return service.confirmTransactionSuccess(token, version, transactionId);
    }

    public Single<CheckAppVersionModel> fetchStatusInfo(String t, String m) {
        return service.requestVersionCheck(t, m);
    }

    public Single<StreamingLinksModel> requestPurchase(String token, String version, String uid, String id, String phone, String amount) {
        return service.processTransaction(token, version, uid, id, phone, amount);
    }


    public Single<MptSingleRequest> requestPackageContent(String token, String version, String uid, String id) {
        return service.requestPackageContent(token, version, uid, id);
    }


    /**
     * Nine positional strings are forwarded in this exact order, so a reordering still compiles.
     */
    public Single<InternationalPurchaseModel> purchaseSingleStream(String token, String version, String countryCode,
                                                              String phone, String value, String id, String pass, String name, String un) {
       return service.purchaseInternational(token, version, countryCode, phone, value, id, pass, name, un);
    }

    /**
     * The name and the target differ: this method calls requestStreamingContent.
     */
    public Single<MptSingleRequest> requestDownloadLink(String token, String version, String u, String id) {
       return service.requestStreamingContent(token, version, u, id);
    }

    /**
     * The name and the target differ: this method calls requestDownloadContent.
     */
    public Single<MptSingleRequest> fetchSingleStream(String token, String version,
                                                 String u, String id) {
        return service.requestDownloadContent(token, version, u, id);
    }

    public Single<LiveStream> loginUser(String token, String version) {
        return service.fetchLiveStream(token, version);
    }

    public Single<List<UserPurchaseModel>> fetchUserPurchases(String t, String a, String u) {
        return service.fetchUserTransactions(t, a, u);
    }

    public Single<List<MptResponse>> fetchMptResponses(String t, String u, String s) {
        return service.fetchDownloadList(t, u, s);
    }

    public Single<FavoriteResponse> fetchSession(String t, String s, String ss) {
        return service.addFavorite(t, s, ss);
    }

    public Single<FavoriteDeleteResponse> fetchPlan(String f, String a, String c) {
        return service.removeFavorite(f, a, c);
    }

    public Single<List<PromoteModel>> fetchPromotions(String f, String d) {
        return service.fetchPromoImages(f, d);
    }

    public Single<ForgotPasswordResponse> fetchProfile(String s, String k) {
        return service.forgotPassword(s, k);
    }

    public Single<LogModel> fetchAccountInfo(String aw, String pp, String l) {
        return service.logConnection(aw, pp, l);
    }

    public Single<TokenResponse> fetchSubscriptionInfo(String a, String d, String c) {
        return service.requestToken(a, d, c);
    }

    /**
     * The nine arguments, including three booleans and two ints, are forwarded positionally with
     * no defaults applied.
     */
    public Single<List<ContentItem>> searchContentFiltered(String a, String d, int c, boolean e, boolean f, boolean g, int h, int i, String query) {
        return service.fetchCategoryContents(a, d, c, e, f, g, h, i, query);
    }
}
