/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation from the
 * annotations. Each method becomes one GET or POST under the relative v2 paths, resolved against
 * the Retrofit instance's base URL, and the reply is decoded into a model class annotated for
 * Gson. The interface keeps no state between calls, so every credential travels as an argument on
 * each call. Login replies such as LoginModel and UserCredentials carry a sessionToken field, and
 * most other calls send a session token header. GenerateInvoiceResponse holds an order_id, the
 * same form key that processTransaction, confirmTransactionSuccess, confirmCode and
 * purchaseInternational send.
 */
package com.pelridor.maharintl.api2;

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
import com.pelridor.maharintl.model.DownloadResponse;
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
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface. Every call takes the Authorization header value as given, and most also take
 * the user session token. Calls returning Single emit one value; calls returning Observable give
 * an observable stream.
 */
public interface ApiService {

    /**
     * Sends only the Authorization header, with no session token. The privacy, terms,
     * registration, both login, forgot-password, background-image and version calls do the same.
     */
    @GET("v2/categories")
    Single<List<LocalizedName>> fetchCategories(
            @Header("Authorization") String basicAuth
    );

    /**
     * Returns the same LoginModel shape as loginWithEmail, so its result can be read through the
     * same fields a login result uses.
     */
    @GET("v2/me")
    Single<LoginModel> fetchMe(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken
    );

    @GET("v2/privacy")
    Single<AppDetail> fetchPrivacyPolicy(
            @Header("Authorization") String basicAuth);

    @GET("v2/terms_condition")
    Single<AppDetail> fetchTermsConditions(
            @Header("Authorization") String basicAuth);

    @GET("v2/about")
    Single<DetailTextModel> fetchAbout(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken
    );

    @GET("v2/faqs")
    Single<List<Faq>> fetchFaqs(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken
    );

    @FormUrlEncoded
    @POST("v2/disable_device")
    Single<ErrorResponse> disableDevice(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Field("device_token") String deviceToken,
            @Field("status") String status
    );

    /**
     * Both passwords travel URL-encoded in the form body, not in the URL, and the interface sends
     * them exactly as given, with no check.
     */
    @FormUrlEncoded
    @POST("v2/change_password")
    Single<MessageResponse> changePassword(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Field("old_password") String oldPassword,
            @Field("new_password") String newPassword
    );

    @GET("v2/packages")
    Single<List<PackageModel>> fetchPackages(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken
    );

    /**
     * Sends password and confirm_password as separate fields, exactly as given, and compares
     * neither. It returns a LoginResponse rather than the LoginModel the login calls return.
     */
    @FormUrlEncoded
    @POST("v2/users")
    Single<LoginResponse> registerUser(
            @Header("Authorization") String basicAuth,
            @Field("email") String email,
            @Field("password") String password,
            @Field("confirm_password") String confirmPassword);

    /**
     * The connection value is a free string and the only form field. The reply is parsed into
     * LogModel.
     */
    @FormUrlEncoded
    @POST("v2/logs")
    Single<LogModel> logConnection(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Field("connection") String connection
    );

    /**
     * Posts to the same path as loginWithEmail, but with a JSON body instead of form fields, and
     * decodes the reply into UserCredentials. Retrofit uses a Content-Type header argument as the
     * body's media type, so the string passed here replaces the converter's own type. It must
     * parse as a media type, or Retrofit throws when it builds the request.
     */
    @POST("v2/international_login")
    Single<UserCredentials> loginInternationalJson(@Header("Authorization") String basicAuth,
                                              @Header("Content-Type") String contentType,
                                              @Body JsonObject jsonObject);

    /**
     * Form-encoded twin of loginInternationalJson on the same endpoint. The reply maps into
     * LoginModel, which carries both a sessionToken and an error field.
     */
    @FormUrlEncoded
    @POST("v2/international_login")
    Single<LoginModel> loginWithEmail(
            @Header("Authorization") String basicAuth,
            @Field("email") String email,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("v2/forgot")
    Single<ForgotPasswordResponse> forgotPassword(
            @Header("Authorization") String basicAuth,
            @Field("email") String email
    );

    /**
     * resend is a boxed Boolean: true or false goes out as the text true or false, while null
     * drops the field from the body entirely. The pre_code, phone_no and language keys are also
     * sent by confirmCode.
     */
    @FormUrlEncoded
    @POST("v2/send_phone_no")
    Single<PhoneNoSendModel> sendPhoneNumber(@Header("Authorization") String basicAuth,
                                        @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
                                        @Field("phone_no") String phoneNumber,
                                        @Field("language") String language,
                                        @Field("resend") Boolean resend,
                                        @Field("pre_code") String prefix);

    /**
     * Sends the confirmation code together with order, content, package and user identifiers, the
     * phone keys also used by sendPhoneNumber, and a status string. Any null String argument is
     * left out of the form.
     */
    @FormUrlEncoded
    @POST("v2/confirm_code")
    Single<SmsCodeResponse> confirmCode(@Header("Authorization") String basicAuth,
                                   @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
                                   @Field("confirmation_code") String otp,
                                   @Field("order_id") String orderId,
                                   @Field("content_id") String contentId,
                                   @Field("package_id") String packageId,
                                   @Field("user_id") String userId,
                                   @Field("pre_code") String prefix,
                                   @Field("phone_no") String phoneNo,
                                   @Field("language") String language,
                                   @Field("status") String status);

    /**
     * Retrofit puts the user id into the path and percent-encodes it, so an id containing a slash
     * becomes %2F rather than a new segment. A null id makes Retrofit throw
     * IllegalArgumentException when it builds the request.
     */
    @GET("v2/download_list/{user_id}")
    Single<List<MptResponse>> fetchDownloadList(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("user_id") String userId
    );

    /**
     * One of six calls typed as Observable rather than Single. The others are the playlist detail,
     * category-by-id, hero menu, popular and new-content calls.
     */
    @GET("v2/contents/play_lists")
    Observable<List<ContentCategory>> fetchPlayLists(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken
    );

    /**
     * Paging goes in the query string: playListId 5 with offset 20 and limit 10 requests
     * v2/contents/play_list_detail/5?offset=20&limit=10. Both ints are primitives, so both query
     * parameters are always sent, zero included.
     */
    @GET("v2/contents/play_list_detail/{id}")
    Observable<List<ContentSummary>> fetchPlayListDetail(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("id") int playListId,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Unlike the other calls, the reply is declared as a plain String rather than a model type.
     */
    @FormUrlEncoded
    @POST("v2/delete_download")
    Single<String> deleteDownload(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Field("transaction_id") String transactionId,
            @Field("user_id") String userId
    );

    /**
     * The streaming, download and package content requests share one parameter shape, user_id then
     * transaction_id, and one MptSingleRequest result. Only the path tells them apart.
     */
    @FormUrlEncoded
    @POST("v2/streaming_content")
    Single<MptSingleRequest> requestStreamingContent(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Field("user_id") String userId,
            @Field("transaction_id") String transactionId
    );

    @FormUrlEncoded
    @POST("v2/download_content")
    Single<MptSingleRequest> requestDownloadContent(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Field("user_id") String userId,
            @Field("transaction_id") String transactionId
    );

    @FormUrlEncoded
    @POST("v2/package_content")
    Single<MptSingleRequest> requestPackageContent(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Field("user_id") String userId,
            @Field("transaction_id") String transactionId
    );

    /**
     * Declares no body, so Retrofit sends this POST with an empty request body. The content id
     * travels only in the path.
     */
    @POST("v2/favorites/{contentId}")
    Single<FavoriteResponse> addFavorite(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("contentId") String id
    );

    /**
     * Removal is also a bodiless POST, sent to a delete sub-path rather than as an HTTP DELETE.
     * The content id is path-encoded as in addFavorite.
     */
    @POST("v2/favorites/delete/{contentId}")
    Single<FavoriteDeleteResponse> removeFavorite(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("contentId") String id
    );

    @GET("v2/favorites")
    Single<List<FavoriteItem>> fetchFavorites(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken
    );

    /**
     * The search text becomes a percent-encoded path segment, so the keyword a b is sent as a%20b.
     * A null keyword throws, and an empty string leaves the path ending in a slash.
     */
    @GET("v2/search/{keyword}")
    Single<List<ContentBrief>> searchContents(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("keyword") String title
    );

    /**
     * Hits the same path as fetchCategoryContents but sends no query parameters, so sort, popular,
     * recent, paging and language are all left out of the request.
     */
    @GET("v2/contents/category/{id}")
    Observable<List<ContentItem>> fetchCategoryContentsById(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("id") int id
    );

    @GET("v2/generate_invoice")
    Single<GenerateInvoiceResponse> generateInvoice(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken
    );

    /**
     * Price and content id are sent as strings, so the caller decides any number formatting. The
     * reply maps into StreamingLinksModel.
     */
    @FormUrlEncoded
    @POST("v2/transaction/process")
    Single<StreamingLinksModel> processTransaction(@Header("Authorization") String basicAuth,
                                              @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
                                              @Field("order_id") String order_id,
                                              @Field("user_id") String userId,
                                              @Field("price") String price,
                                              @Field("content_id") String contentId);

    @FormUrlEncoded
    @POST("v2/transaction/success")
    Single<DownloadLinkModel> confirmTransactionSuccess(@Header("Authorization") String basicAuth,
                                                   @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
                                                   @Field("order_id") String orderId);

    /**
     * type is a free string chosen by the caller. The reply holds a download link, streaming links
     * at several qualities and an expiry.
     */
    @FormUrlEncoded
    @POST("v2/transaction/check")
    Single<ContentLinks> checkTransaction(@Header("Authorization") String basicAuth,
                                     @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
                                     @Field("user_id") String userId,
                                     @Field("content_id") String contentId,
                                     @Field("type") String type);

    @Multipart
    @POST("v2/imageupload")
    Single<ImageResponse> uploadImage(@Header("Authorization") String basicAuth,
                                 @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
                                 @Part MultipartBody.Part image, @Part("user_id") RequestBody userId);

    @GET("v2/promo_images")
    Single<List<PromoteModel>> fetchPromoImages(@Header("Authorization") String basicAuth,
                                           @Header("X-MAHAR-SESSION-TOKEN") String sessionToken);

    /**
     * The user id fills the {id} segment, percent-encoded, and must not be null.
     */
    @GET("v2/user_transaction/{id}")
    Single<List<UserPurchaseModel>> fetchUserTransactions(@Header("Authorization") String basicAuth,
                                                     @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
                                                     @Path("id") String userId);

    @GET("v2/background_image")
    Single<List<ImageDescription>> fetchBackgroundImages(@Header("Authorization") String basicAuth);

    /**
     * Sends the app version as a form field. CheckAppVersionModel returns a message, a download
     * URL and a force flag kept as a string.
     */
    @FormUrlEncoded
    @POST("v2/version")
    Single<CheckAppVersionModel> requestVersionCheck(@Header("Authorization") String basicAuth,
                                                @Field("version") String version);


    /**
     * The form key is token, but the value passed is named deviceId. Both headers are sent.
     */
    @FormUrlEncoded
    @POST("v2/tokens")
    Single<TokenResponse> requestToken(@Header("Authorization") String basicAuth,
                                  @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
                                  @Field("token") String deviceId);


    /**
     * Uses the same offset and limit paging as the popular and new-content lists, but returns a
     * Single rather than an Observable.
     */
    @GET("v2/contents/latest")
    Single<List<LatestContent>> fetchLatestContents(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * The actor id is an int path value, so 42 gives v2/contents/actor/42.
     */
    @GET("v2/contents/actor/{actor_id}")
    Single<List<ContentPreview>> fetchActorContents(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("actor_id") int actorId
    );

    @GET("v2/contents/related/{contentId}")
    Single<List<ContentListItem>> fetchRelatedContents(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("contentId") String contentId
    );

    @GET("v2/contents/{contentId}")
    Single<ContentDetail> fetchContentDetail(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("contentId") String contentId
    );

    /**
     * All three booleans and both ints are primitives, so each one always appears in the query.
     * For example, categoryId 3, sort true, popular false, recent false, offset 0 and limit 20
     * give v2/contents/category/3?sort=true&popular=false&recent=false&offset=0&limit=20. language
     * is appended only when it is not null.
     */
    @GET("v2/contents/category/{categoryId}")
    Single<List<ContentItem>> fetchCategoryContents(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("categoryId") int categoryId,
            @Query("sort") boolean sort,
            @Query("popular") boolean popular,
            @Query("recent") boolean recent,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("language") String language
    );

    @GET("v2/live_stream")
    Single<LiveStream> fetchLiveStream(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken
    );

    @GET("v2/menus/hero/{menuId}")
    Observable<List<HeroPromotion>> fetchHeroMenu(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("menuId") int heroId
    );

    @GET("v2/contents/popular")
    Observable<List<ContentSummary>> fetchPopularContents(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    @GET("v2/contents/new_lists")
    Observable<List<ContentSummary>> fetchNewContents(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Posts the purchase token, order and content ids, price, currency, hash_value and type as
     * strings, exactly as given. The reply carries a streaming link, a download link and an expiry
     * date.
     */
    @FormUrlEncoded
    @POST("v2/intern_purchase_android")
    Single<InternationalPurchaseModel> purchaseInternational(@Header("Authorization") String basicAuth,
                                                        @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
                                                        @Field("purchase_token") String purchaseToken,
                                                        @Field("order_id") String orderId,
                                                        @Field("content_id") String contentId,
                                                        @Field("price") String price,
                                                        @Field("currency") String currency,
                                                        @Field("hash_value") String hashValue,
                                                        @Field("type") String type);

    /**
     * Mixes a path value with form fields: the content id goes in the URL, while local_path and
     * device_id go in the body. DownloadResponse has no fields, so the caller learns only whether
     * the call succeeded.
     */
    @FormUrlEncoded
    @POST("v2/download/{content_id}")
    Single<DownloadResponse> requestDownload(
            @Header("Authorization") String basicAuth,
            @Header("X-MAHAR-SESSION-TOKEN") String sessionToken,
            @Path("content_id") String contentId,
            @Field("local_path") String localPath,
            @Field("device_id") String deviceId
    );
}
