package com.pelridor.maharintl.features.details;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.QualityOption;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.features.Player.PlayerActivity;
import com.pelridor.maharintl.features.adapter.RelatedMovieAdapter;
import com.pelridor.maharintl.features.base.BaseActivity;
import com.pelridor.maharintl.features.cast.CastActitivy;
import com.pelridor.maharintl.features.details.StreamingQualityDialog.StreamingQualityDialog;
import com.pelridor.maharintl.features.details.payment_dialog.PaymentTypeDialog;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.payment.PaymentViewContainer;
import com.pelridor.maharintl.features.service.SmsBroadcastReceiver;
import com.pelridor.maharintl.features.service.SmsDeliveryReceiver;
import com.pelridor.maharintl.features.service.SmsReceiver;
import com.pelridor.maharintl.injection.component.ActivityMembersInjector;
import com.pelridor.maharintl.model.ContentDetail;
import com.pelridor.maharintl.model.ContentLinks;
import com.pelridor.maharintl.model.ContentListItem;
import com.pelridor.maharintl.model.DownloadLinkModel;
import com.pelridor.maharintl.model.MptResponse;
import com.pelridor.maharintl.model.MptSingleRequest;
import com.pelridor.maharintl.model.PackageModel;
import com.pelridor.maharintl.model.PhoneNoSendModel;
import com.pelridor.maharintl.model.SelectableItem;
import com.pelridor.maharintl.model.SmsCodeResponse;
import com.pelridor.maharintl.model.StreamingLinksModel;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.utils.AlarmHelper;
import com.pelridor.maharintl.utils.BlurImageLoader;
import com.pelridor.maharintl.utils.ConfigHelper;
import com.pelridor.maharintl.utils.ConnectionHelper;
import com.pelridor.maharintl.utils.DualSimDetector;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.banner.Banner;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;
import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

/**
 * Details page of one title (extras "id" and "path", optional "FROM_NOTIFICATION"): poster,
 * texts, cast and director tags, related titles, favourite, trailer, share, and the ways to
 * watch it. Streaming and downloading always ask the server first (v2/transaction/check); only
 * links the server hands out are played or downloaded. Without them the purchase flows start:
 * the Play monthly plan for exclusive titles, otherwise the operator packages with SMS code,
 * and the web checkout when the operator refuses the phone number.
 */
public class MovieDetails extends BaseActivity implements MovieDetailsView,
        SmsBroadcastReceiver.SmsListener, SmsReceiver.SendListener,
        SmsDeliveryReceiver.DeliveryListener, PurchasesUpdatedListener {

    private static final String AUTH = "Basic <API_CREDENTIALS>";
    private static final String STREAMING = "streaming";
    private static final String DOWNLOAD = "download";
    /**
     * Broadcast action of the sent report; the PendingIntent and the receiver filter must use the
     * same string.
     */
    private static final String SMS_SENT = "SMS_SENT";
    /**
     * The same rule holds for the delivery report.
     */
    private static final String SMS_DELIVERED = "SMS_DELIVERED";
    /**
     * The operator's number: its codes come from it, and a charge is confirmed by an SMS to it.
     */
    private static final String OPERATOR_NUMBER = "8686";
    private static final String logTag = "PAYMENT_PROCESS";

    TextView strammingTv;
    TextView favoriteBtnTv;
    ObservableScrollView mScrollView;
    TextView movieTitle;
    TextView moviePrice;
    ImageView playTrailerImg;
    ImageView favDelete;
    ImageView favSave;
    ImageView downImg;
    ImageView downloadedPlayImg;
    ImageView strammingBtn;
    TextView castTitleTv;
    TagContainerLayout castTagContainer;
    TextView directorTitleTv;
    TagContainerLayout directorTagContainer;
    TextView codeTv;
    TextView lookTv;
    RecyclerView relatedRv;
    TextView related_tv;
    ProgressBar progressBar;
    ImageView backgroundBlurImg;
    ImageView mPoster;
    TextView overviewTv;
    ExpandableTextView expandableTextView;
    Button expandToggleBtn;
    ImageView toogleIv;
    TextView downloadedTv;
    ViewGroup detailContainer;
    TextView trailerTv;
    ImageView homeIv;
    ImageView shareIv;
    Toolbar toolbar;
    ViewGroup relatedFrame;
    ViewGroup detailIvPlayFrame;
    TextView oldMoviePrice;
    ImageView freeBannerIv;
    ImageView exclusiveIv;

    /**
     * Package-private: DetailsInjector sets these three directly.
     */
    DetailsPresenter presenter;
    RelatedMovieAdapter adapter;
    DialogUtils dialogUtils;

    /**
     * True while a purchase is turned into links; DialogUtils clears it when the user closes the
     * waiting dialog, and answers arriving after that are dropped.
     */
    public boolean isWaiting;
    /**
     * The operator package picked in PaymentTypeDialog, and its id as sent to the server.
     */
    public PackageModel selectedPackage;
    /**
     * Sent as "" when null (see verifySmsCode).
     */
    public String selectedPackageToken;

    private String contentId;
    private String posterPath;
    private boolean fromNotification;
    /**
     * Both stay empty when no user is stored; requests then go out with an empty session and user
     * id.
     */
    private String sessionToken = "";
    private String userId = "";
    private ContentDetail detail;
    private LocalizedText localizedText;
    private AppPreferences preferences;
    /**
     * "streaming" or "download": what the last entitlement check and the running purchase are for.
     */
    private String checkType = STREAMING;
    /**
     * Set only when the purchase options open. It later decides whether bought package links are
     * downloaded or played.
     */
    private String purchaseType = STREAMING;
    private String phoneNumber;
    private PhoneNoSendModel phoneModel;
    private String transactionId;
    private String orderId;
    private String manualSmsNumber;
    private String manualSmsText;
    private DownloadRecord downloadedRecord;
    private BillingClient billingClient;
    private SmsBroadcastReceiver smsReceiver;
    private SmsReceiver sentReceiver;
    private SmsDeliveryReceiver deliveryReceiver;

    @Override
    protected void inject(ActivityMembersInjector injector) {
        injector.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_movie_details;
    }

    @Override
    protected void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localizedText = new LocalizedText(this);
        preferences = new AppPreferences(this);
        contentId = getIntent().getStringExtra("id");
        posterPath = getIntent().getStringExtra("path");
        fromNotification = getIntent().hasExtra("FROM_NOTIFICATION");
        // The first entry is the signed-in user.
        ArrayList<UserInfo> users = Hawk.get("user", new ArrayList<>());
        if (!users.isEmpty()) {
            sessionToken = users.get(0).getToken();
            userId = users.get(0).getId();
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        relatedRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedRv.setAdapter(adapter);
        Glide.with(this).load(posterPath)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                .into(mPoster);
        new BlurImageLoader(this).loadBlurred(posterPath, backgroundBlurImg);
        // Hidden until a playable downloaded copy is found.
        setDownloaded(false);

        // The code from operator 8686 fills the SMS-code dialog while this screen is open.
        smsReceiver = new SmsBroadcastReceiver();
        // Set before registering, so the first SMS already has a listener.
        smsReceiver.context = this;
        smsReceiver.listener = this;
        // Registered for the whole life of the screen and dropped in onDestroy. The broadcast
        // arrives only with the SMS receive permission.
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        loadContent();
        findDownloadedCopy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the web checkout: PaymentFragment stores "pay_success" on its success page.
        if (orderId != null && Hawk.get("pay_success", false)) {
            presenter.confirmOrder(AUTH, sessionToken, userId, contentId, orderId);
            // Cleared so a later resume does not confirm the same order twice.
            orderId = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Always registered in onCreate, so always unregistered here.
        unregisterReceiver(smsReceiver);
        // The sent and delivery receivers are registered together, so one check covers both.
        if (sentReceiver != null) {
            unregisterReceiver(sentReceiver);
            unregisterReceiver(deliveryReceiver);
        }
        // Built only by subscribe.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification there is no screen below, so Back goes home.
        if (fromNotification) {
            goHome();
        } else {
            super.onBackPressed();
        }
    }

    private void loadContent() {
        // Offline, no request is made and the error dialog shows at once.
        if (NetworkUtils.isConnected()) {
            presenter.loadDetails(AUTH, sessionToken, contentId);
            presenter.loadRelated(AUTH, sessionToken, contentId);
        } else {
            showErrorState();
        }
    }

    /**
     * Looks for a downloaded copy of this title among the download missions.
     */
    @SuppressLint("CheckResult")
    private void findDownloadedCopy() {
        RxDownload.INSTANCE.getAllMission()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMissionsLoaded, error -> Log.i(logTag, "missions " + error));
    }

    private void onMissionsLoaded(List<Mission> missions) {
        for (Mission mission : missions) {
            // Downloads are saved under the title's id, so the record id matches contentId;
            // contentId must not be null here. When several records match, the last one decides.
            if (mission instanceof DownloadRecord && contentId.equals(((DownloadRecord) mission).getId())) {
                downloadedRecord = (DownloadRecord) mission;
                setDownloaded(isPlayable(downloadedRecord));
            }
        }
    }

    /**
     * A downloaded copy plays only before its rental expires and while its file exists.
     */
    private boolean isPlayable(DownloadRecord record) {
        // The file is savePath + "/" + saveName: e.g. ".../documents/data/42" and "a.mp4" give
        // ".../documents/data/42/a.mp4".
        return !new ConfigHelper().isExpired(record.getDate())
                && FileUtils.isFileExists(record.getSavePath() + "/" + record.getSaveName());
    }

    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.play_trailer:
                // Does nothing before the details load or when the title has no trailer.
                if (detail != null && !TextUtils.isEmpty(detail.trailerUrl)) {
                    dialogUtils.playTrailer(detail.trailerUrl, this, titleText());
                }
                break;
            case R.id.fav_save:
                // Offline, the tap is ignored without a message.
                if (NetworkUtils.isConnected()) {
                    presenter.addFavorite(AUTH, sessionToken, contentId);
                }
                break;
            case R.id.fav_delete:
                if (NetworkUtils.isConnected()) {
                    presenter.removeFavorite(AUTH, sessionToken, contentId);
                }
                break;
            case R.id.down_img:
                checkEntitlement(DOWNLOAD);
                break;
            case R.id.downloaded_play_img:
                playDownloadedCopy();
                break;
            case R.id.stramming_btn:
            // All three views start the same streaming check.
            case R.id.image:
            case R.id.detail_iv_frame:
                checkEntitlement(STREAMING);
                break;
            case R.id.expand_tv:
            case R.id.button_toggle:
                // Read before toggle, since toggle changes the state that the icon is chosen from.
                boolean expanding = !expandableTextView.isExpanded();
                expandableTextView.toggle();
                toogleIv.setImageResource(expanding ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
                break;
            case R.id.home_iv:
                goHome();
                break;
            case R.id.share_iv:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share text is R.string.share_link formatted with the title id.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_link, contentId));
                startActivity(Intent.createChooser(share, titleText()));
                break;
        }
    }

    private String titleText() {
        // Empty until the details have loaded.
        return detail == null ? "" : localizedText.resolveText(detail.titleMy, detail.titleEn);
    }

    private void goHome() {
        Intent home = new Intent(this, HomeActivity.class);
        // Reuses a HomeActivity already in the task and closes what lies above it; finish closes
        // this screen too.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        finish();
    }

    /**
     * Asks the server what the user may do with this title. Downloads respect the Wi-Fi-only
     * setting, as the download list does.
     */
    private void checkEntitlement(String type) {
        // Taps before the details load are ignored; the purchase flow reads detail.
        if (detail == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            Banner.showToast(this, "No internet connection!");
            return;
        }
        if (DOWNLOAD.equals(type) && preferences.getWifiOnly() == 1 && ConnectionHelper.getStatus(this) == 0) {
            dialogUtils.showNetworkSettingsDialog(this);
            return;
        }
        // Set before the request, and showSubtitles reads it when the answer comes. A second check
        // before the first answer changes how the first answer is read.
        checkType = type;
        presenter.checkEntitlement(AUTH, sessionToken, userId, contentId, type);
    }

    private void playDownloadedCopy() {
        // Checked again at the tap: the rental may have expired or the file may have been removed
        // since the screen opened. If so, the play button hides.
        if (downloadedRecord != null && isPlayable(downloadedRecord)) {
            Intent player = new Intent(this, PlayerActivity.class);
            player.putExtra("c_id", downloadedRecord.getId());
            player.putExtra("movie_path", downloadedRecord.getSavePath());
            player.putExtra("movie_title", downloadedRecord.getSaveName());
            startActivity(player);
        } else {
            setDownloaded(false);
        }
    }

    /**
     * The purchase flow for an unpaid title: the Play monthly plan for exclusive titles, the
     * operator packages for the others.
     */
    private void showPurchaseOptions(String type) {
        // showBanner and the success dialog later read this to choose between download and play.
        purchaseType = type;
        // exclusive is a string flag; only "1" means exclusive.
        if ("1".equals(detail.exclusive)) {
            dialogUtils.showPaymentTypeDialog(this, contentId, titleText());
        } else {
            PaymentTypeDialog paymentTypeDialog = new PaymentTypeDialog();
            paymentTypeDialog.setSubscriptionToken(sessionToken);
            paymentTypeDialog.show(getSupportFragmentManager(), "payment_type");
        }
    }

    private void showQualities(String low, String medium, String high, String auto) {
        ArrayList<QualityOption> qualities = new ArrayList<>();
        addQuality(qualities, "Low", low);
        addQuality(qualities, "Medium", medium);
        addQuality(qualities, "High", high);
        // "Auto" is offered only when none of the three exist: e.g. only a medium link gives a
        // single "Medium" option. Callers pass a non-empty auto link, so the list is never empty.
        if (qualities.isEmpty()) {
            addQuality(qualities, "Auto", auto);
        }
        StreamingQualityDialog qualityDialog = new StreamingQualityDialog();
        qualityDialog.setQualities(qualities, titleText());
        qualityDialog.show(getSupportFragmentManager(), "streaming_quality");
    }

    private static void addQuality(List<QualityOption> qualities, String name, String link) {
        if (!TextUtils.isEmpty(link)) {
            qualities.add(new QualityOption(name, link));
        }
    }

    private String language() {
        // Language code sent with the phone and SMS-code requests.
        return preferences.isMmLanguage() ? "my" : "en";
    }

    /**
     * Ends the waiting dialog; false when the user already closed it (the answer is dropped).
     */
    private boolean stopWaiting() {
        // Also false for answers that arrive when no purchase is waiting.
        if (!isWaiting) {
            return false;
        }
        isWaiting = false;
        dialogUtils.dismissProgressDialog();
        return true;
    }

    // ---- answers of DetailsPresenter (MovieDetailsView)

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * No related titles.
     */
    @Override
    public void showEmptyState() {
        relatedFrame.setVisibility(View.GONE);
    }

    @Override
    public void showErrorState() {
        hideLoading();
        // Closes a waiting dialog so it does not stay open under the error.
        stopWaiting();
        dialogUtils.showNetworkErrorDialog(this);
    }

    /**
     * The streaming link of a title bought on its own (v2/streaming_content).
     */
    @Override
    public void showMovieSummary(MptSingleRequest content) {
        if (stopWaiting()) {
            playBought(content);
        }
    }

    /**
     * The answer to the phone number: with a prefix the code was sent and the SMS-code dialog
     * opens (after a resend without a further resend button); otherwise the server's error.
     */
    @Override
    public void showFavoriteState(PhoneNoSendModel favorite, Boolean state) {
        // No prefix means the code was not sent.
        if (favorite.getPrecode() == null) {
            // The key "server_error" is shown when the server sends no message.
            dialogUtils.showErrorDialog(this, favorite.getError() != null ? favorite.getError() : "server_error");
            return;
        }
        phoneModel = favorite;
        dialogUtils.showPhoneOrSmsDialog(this, "sms", phoneNumber, favorite, null, state);
    }

    /**
     * The answer to the SMS code (v2/confirm_code).
     */
    @Override
    public void showTrailer(SmsCodeResponse videoUrl) {
        if ("success".equals(videoUrl.getStatus())) {
            // Kept for onPackagePurchasedForDownload and onPackagePurchasedForStreaming, which
            // follow the success dialog.
            transactionId = videoUrl.getTransactionId();
            dialogUtils.showPurchaseSuccess(this, selectedPackage, purchaseType);
        } else if (videoUrl.getConfirmToken() != null) {
            // The code was right, but the operator takes the charge only once the phone confirms
            // it by sending the token to it.
            showManualSms(OPERATOR_NUMBER, videoUrl.getConfirmToken());
        } else {
            dialogUtils.showErrorDialog(this, videoUrl.getError() != null ? videoUrl.getError() : "invalid-code");
        }
    }

    /**
     * The entitlement answer (v2/transaction/check): links mean the user may go on.
     */
    @Override
    public void showSubtitles(ContentLinks links) {
        // A download check always opens the download dialog, with links or without. A streaming
        // check without a link starts the purchase flow.
        if (DOWNLOAD.equals(checkType)) {
            if (links != null && !TextUtils.isEmpty(links.downloadLink)) {
                dialogUtils.showDownloadRequest(this, 1, links, contentId, checkType);
            } else {
                dialogUtils.showDownloadRequest(this, 0, null, contentId, checkType);
            }
        } else if (links != null && !TextUtils.isEmpty(links.streamingLink)) {
            showQualities(links.streamingLowLink, links.streamingMediumLink, links.streamingHighLink, links.streamingLink);
        } else {
            showPurchaseOptions(STREAMING);
        }
    }

    /**
     * The title itself (v2/contents/{id}).
     */
    @Override
    public void showDetails(ContentDetail response) {
        detail = response;
        String title = titleText();
        showTitle(title);
        showTitleText(title);
        showOverview(localizedText.resolveText(response.descriptionMy, response.descriptionEn));
        // e.g. mmPrice "1500" shows "1500 Kyats".
        showPriceText(response.mmPrice + " Kyats");
        // Hidden when empty or equal to the current price: e.g. old "2000" with price "1500" shows
        // a struck "2000 Kyats".
        showOldPrice(TextUtils.isEmpty(response.oldPrice) || response.oldPrice.equals(response.mmPrice) ? "" : response.oldPrice + " Kyats");
        showViewCount(response.viewCount);
        List<String> genres = new ArrayList<>();
        if (response.categories != null) {
            for (ContentDetail.Category category : response.categories) {
                // Genres use the English name in both languages.
                genres.add(category.nameEn);
            }
        }
        String genre = TextUtils.join(", ", genres);
        // No release year is shown, and the genre line is the same in both languages.
        showMovieInfo("", "", genre, genre);
        // The labels in the current language; the year/genre line keeps what showMovieInfo wrote.
        showCredits(label(R.string.cast_mm, R.string.cast_en), label(R.string.director_mm, R.string.director_en), codeTv.getText().toString());
        showRelatedTitle(label(R.string.related_mm, R.string.related_en));
        trailerTv.setText(label(R.string.trailer_mm, R.string.trailer_en));
        setTrailerAvailable(!TextUtils.isEmpty(response.trailerUrl));
        setFavorite("1".equals(response.userFavorite));
        // Only the price string "0" counts as free.
        freeBannerIv.setVisibility("0".equals(response.mmPrice) ? View.VISIBLE : View.GONE);
        exclusiveIv.setVisibility("1".equals(response.exclusive) ? View.VISIBLE : View.GONE);

        List<Integer> castIds = new ArrayList<>();
        List<String> castNames = new ArrayList<>();
        if (response.actors != null) {
            for (ContentDetail.Actor actor : response.actors) {
                // ids and names are filled in step, so a tag's position indexes ids.
                castIds.add(actor.id);
                castNames.add(localizedText.resolveText(actor.nameMy, actor.nameEn));
            }
        }
        showPeople(castTitleTv, castTagContainer, castIds, castNames);
        List<Integer> directorIds = new ArrayList<>();
        List<String> directorNames = new ArrayList<>();
        if (response.directors != null) {
            for (ContentDetail.Director director : response.directors) {
                directorIds.add(director.id);
                directorNames.add(localizedText.resolveText(director.nameMy, director.nameEn));
            }
        }
        showPeople(directorTitleTv, directorTagContainer, directorIds, directorNames);
    }

    private String label(int myanmar, int english) {
        return localizedText.resolveText(getString(myanmar), getString(english));
    }

    /**
     * One tag per person; a tap opens the person's titles.
     */
    private void showPeople(TextView label, TagContainerLayout tags, List<Integer> ids, List<String> names) {
        // An empty list hides the label together with the tags.
        int visibility = names.isEmpty() ? View.GONE : View.VISIBLE;
        label.setVisibility(visibility);
        tags.setVisibility(visibility);
        tags.setTags(names);
        tags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                Intent cast = new Intent(MovieDetails.this, CastActitivy.class);
                cast.putExtra("cast_id", ids.get(position));
                cast.putExtra("cast_name", text);
                startActivity(cast);
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
    }

    /**
     * The result of a finished web checkout (v2/transaction/success): a link means it was paid,
     * and the server is asked again what the user may do now.
     */
    @Override
    public void showStreamingOptions(DownloadLinkModel streamingOptions) {
        if (streamingOptions != null && !TextUtils.isEmpty(streamingOptions.downloadLink)) {
            // Without a link nothing happens. With one, the check runs for purchaseType and so
            // also resets checkType.
            checkEntitlement(purchaseType);
        }
    }

    /**
     * The checkout page of an order (v2/transaction/process); an order the server already
     * counts as paid comes with its links instead.
     */
    @Override
    public void showPurchaseInfo(StreamingLinksModel options) {
        // A streaming link means the order is already paid; it plays instead of opening the
        // checkout.
        if (!TextUtils.isEmpty(options.streamingLink)) {
            showPrice(options);
        } else if (!TextUtils.isEmpty(options.href)) {
            Intent checkout = new Intent(this, PaymentViewContainer.class);
            checkout.putExtra("link", options.href);
            startActivity(checkout);
        }
    }

    @Override
    public void setFavorite(Boolean isFavorite) {
        favSave.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
        favDelete.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void showMovieInfo(String releaseYearEN, String releaseYearMM, String genreEN, String genreMM) {
        codeTv.setText(localizedText.resolveText((releaseYearMM + " " + genreMM).trim(), (releaseYearEN + " " + genreEN).trim()));
    }

    /**
     * The related titles.
     */
    @Override
    public void showRelatedMovies(List<ContentListItem> movies) {
        relatedFrame.setVisibility(View.VISIBLE);
        adapter.setItems(movies);
    }

    /**
     * The links of a bought operator package (v2/package_content), for what the purchase was for.
     */
    @Override
    public void showBanner(MptSingleRequest content) {
        // Dropped when the user closed the waiting dialog.
        if (!stopWaiting()) {
            return;
        }
        if (DOWNLOAD.equals(purchaseType)) {
            downloadBought(content);
        } else {
            playBought(content);
        }
    }

    /**
     * Plays the links of an order the server counts as paid.
     */
    @Override
    public void showPrice(StreamingLinksModel price) {
        showQualities(price.streamingLowLink, price.streamingMediumLink, price.streamingHighLink, price.streamingLink);
    }

    @Override
    public void showCredits(String cast, String director, String movieInfo) {
        castTitleTv.setText(cast);
        directorTitleTv.setText(director);
        codeTv.setText(movieInfo);
    }

    /**
     * The download link of a title bought on its own (v2/download_content).
     */
    @Override
    public void showDownloadState(MptSingleRequest content) {
        if (stopWaiting()) {
            downloadBought(content);
        }
    }

    @Override
    public void setDownloaded(Boolean isDownloaded) {
        int visibility = isDownloaded ? View.VISIBLE : View.GONE;
        downloadedPlayImg.setVisibility(visibility);
        downloadedTv.setVisibility(visibility);
    }

    /**
     * The order id of a new web checkout (v2/generate_invoice); the order is placed next.
     */
    @Override
    public void showCode(String code) {
        // Kept for onResume, which confirms the order on return from the checkout.
        orderId = code;
        // Reset before the checkout opens, so only this checkout's success page can set it.
        Hawk.put("pay_success", false);
        // detail is loaded here: the purchase flow starts only from checkEntitlement, which needs
        // it.
        presenter.processOrder(AUTH, sessionToken, code, userId, detail.mmPrice, contentId);
    }

    @Override
    public void setTrailerAvailable(boolean isTrailAvailable) {
        int visibility = isTrailAvailable ? View.VISIBLE : View.GONE;
        playTrailerImg.setVisibility(visibility);
        trailerTv.setVisibility(visibility);
    }

    @Override
    public void showOverview(String overview) {
        expandableTextView.setText(overview);
    }

    @Override
    public void showPriceText(String localizedPrice) {
        moviePrice.setText(localizedPrice);
    }

    @Override
    public void showViewCount(String viewCount) {
        lookTv.setText(viewCount);
    }

    @Override
    public void showOldPrice(String priceString) {
        oldMoviePrice.setVisibility(TextUtils.isEmpty(priceString) ? View.GONE : View.VISIBLE);
        // OR keeps the other paint flags, so repeating it changes nothing.
        oldMoviePrice.setPaintFlags(oldMoviePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oldMoviePrice.setText(priceString);
    }

    @Override
    public void showDirector(String director) {
        directorTitleTv.setText(director);
    }

    @Override
    public void showTitleText(String localizedString) {
        movieTitle.setText(localizedString);
    }

    @Override
    public void showRelatedTitle(String localizedString) {
        related_tv.setText(localizedString);
    }

    private void playBought(MptSingleRequest content) {
        if (content != null && !TextUtils.isEmpty(content.getStreamingLink())) {
            dialogUtils.playTrailer(content.getStreamingLink(), this, titleText());
        } else {
            showPurchaseOptions(STREAMING);
        }
    }

    private void downloadBought(MptSingleRequest content) {
        if (content != null && !TextUtils.isEmpty(content.getDownloadLink())) {
            // calculateTime is true for a single bought title too.
            startDownload(content.getDownloadLink(), contentId, DOWNLOAD, content.getExpireDate(), true);
        } else {
            showPurchaseOptions(DOWNLOAD);
        }
    }

    // ---- called by DialogUtils, PaymentTypeDialog and the SMS receivers

    /**
     * "Download?" answered yes for a title not bought yet.
     */
    public void requestDownload() {
        showPurchaseOptions(DOWNLOAD);
    }

    /**
     * Downloads a link the server handed out into filesDir/documents/data/<id>, keeps its record
     * and sets the rental-expiry reminder.
     */
    public void startDownload(String link, String id, String type, String expireDate, boolean calculateTime) {
        // Needs detail to be loaded, for the titles and the thumbnail.
        saveDownload(link, id, detail.titleMy, detail.titleEn, detail.thumbnailUrl, expireDate, calculateTime);
        dialogUtils.showWatchDownloadDialog(this);
    }

    @SuppressLint("CheckResult")
    private void saveDownload(String link, String id, String titleMy, String titleEn, String image,
                              String expireDate, boolean calculateTime) {
        ConfigHelper dates = new ConfigHelper();
        String expDate = "";
        try {
            // On a parse failure expDate stays "" and is still stored and scheduled.
            expDate = dates.parseExpireDate("yyyy-MM-dd", ConfigHelper.timeZone, expireDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DownloadRecord record = new DownloadRecord(link, id, titleMy, image, expDate);
        record.setNote(titleEn);
        // One folder per title: e.g. id "42" gives <filesDir>/documents/data/42.
        record.setSavePath(new File(getFilesDir(), "documents/data").getAbsolutePath() + File.separator + id);
        RxDownload.INSTANCE.start(record).subscribe();
        // Appended each time, so downloading the same id twice leaves two entries.
        List<SelectableItem> saveExpire = Hawk.get("asdf1234", new ArrayList<>());
        saveExpire.add(new SelectableItem(id, expDate, true, true));
        Hawk.put("asdf1234", saveExpire);
        new AlarmHelper(this).scheduleAlarm(expDate, record, calculateTime);
    }

    /**
     * Downloads every title in the list of bought titles.
     */
    public void downloadPurchasedMovies(List<MptResponse> movies) {
        for (MptResponse movie : movies) {
            // The numeric content id becomes the record id, as contentId is used elsewhere.
            saveDownload(movie.getDownloadLink(), String.valueOf(movie.getContentId()), movie.getTitleMy(),
                    movie.getTitleEn(), movie.getThumbnailUrl(), movie.getExpireDate(), true);
        }
    }

    /**
     * "Watch downloads?" after a download started: yes opens the download list.
     */
    public void onWatchDownloadedChoice(boolean watch) {
        if (watch) {
            Intent downloads = new Intent(this, HomeActivity.class);
            downloads.putExtra("has_d", "has_download");
            downloads.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(downloads);
        }
    }

    /**
     * Downloads are on Wi-Fi only: the setting is changed on the profile screen.
     */
    public void openNetworkSettings() {
        Intent profile = new Intent(this, HomeActivity.class);
        profile.putExtra("profile", "profile");
        profile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(profile);
    }

    /**
     * A denied permission: the app's settings page, as VersionUpdateDialogFragment opens it.
     */
    public void openAppSettings() {
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(settings);
    }

    /**
     * The Play monthly plan: launches the purchase with the billing client; a purchase is handed
     * to the server in onPurchasesUpdated.
     */
    public void subscribe(String sku) {
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                // 0 is BillingResponse.OK; any other result launches nothing. "subs" is the
                // subscription SKU type.
                if (billingResponseCode == 0) {
                    BillingFlowParams params = BillingFlowParams.newBuilder()
                            .setSku(sku)
                            .setType("subs")
                            .build();
                    billingClient.launchBillingFlow(MovieDetails.this, params);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only an OK result with purchases goes on, and each purchase is sent to the server on its
        // own.
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Price and currency come from the Hawk keys "LoremIpsum3" and "LoremIpsum4", and
                // are empty when not set.
                presenter.confirmPlayPurchase(AUTH, sessionToken, purchase.getPurchaseToken(), purchase.getOrderId(),
                        contentId, Hawk.get("LoremIpsum3", ""), Hawk.get("LoremIpsum4", ""), "subs", userId);
            }
        }
    }

    /**
     * A package was picked in PaymentTypeDialog: the phone number is asked for.
     */
    public void requestPhoneInput() {
        dialogUtils.showPhoneOrSmsDialog(this, "input_phone", phoneNumber, null, null, null);
    }

    public void sendPhoneNumber(String phone) {
        // Kept for the resend and for the SMS-code dialogs.
        phoneNumber = phone;
        presenter.sendPhoneNumber(sessionToken, phone, language(), false);
    }

    /**
     * The resend button of the SMS-code dialog.
     */
    public void resendCode(boolean resend) {
        presenter.sendPhoneNumber(sessionToken, phoneNumber, language(), resend);
    }

    public void verifySmsCode(String phone, String code, String preCode) {
        presenter.confirmCode(sessionToken, code, contentId, selectedPackageToken == null ? "" : selectedPackageToken,
                userId, preCode, phone, language(), purchaseType);
    }

    @Override
    public void onSmsReceived(String message) {
        // The first run of six digits: e.g. "Code 123456" gives "123456", and "12345678" also
        // gives "123456". The sender of the message is not checked here.
        Matcher code = Pattern.compile("\\d{6}").matcher(message);
        if (code.find()) {
            // Any open dialog closes first, then the SMS-code dialog reopens with the code filled
            // in.
            dialogUtils.dismissIfShowing();
            dialogUtils.showPhoneOrSmsDialog(this, "sms", phoneNumber, phoneModel, code.group(), true);
        }
    }

    /**
     * The server did not accept the SMS code: it is asked for again.
     */
    public void onInvalidCode() {
        dialogUtils.showPhoneOrSmsDialog(this, "sms", phoneNumber, phoneModel, null, true);
    }

    /**
     * The operator does not take this phone number: the title is paid on the web instead.
     */
    public void onInvalidPhone() {
        presenter.createInvoice(AUTH, sessionToken);
    }

    public void onPackagePurchasedForDownload() {
        // Set before the request, so stopWaiting does not drop its answer.
        isWaiting = true;
        dialogUtils.showWaitingDialog(this, null, DOWNLOAD);
        // A picked package loads the package's links; otherwise the single title's links are
        // loaded.
        if (selectedPackage != null) {
            presenter.loadPackageContent(AUTH, sessionToken, userId, transactionId);
        } else {
            presenter.loadDownloadContent(AUTH, sessionToken, userId, transactionId);
        }
    }

    public void onPackagePurchasedForStreaming() {
        isWaiting = true;
        dialogUtils.showWaitingDialog(this, null, STREAMING);
        if (selectedPackage != null) {
            presenter.loadPackageContent(AUTH, sessionToken, userId, transactionId);
        } else {
            presenter.loadStreamingContent(AUTH, sessionToken, userId, transactionId);
        }
    }

    /**
     * The waiting dialog was closed: its request is dropped.
     */
    public void cancelWaiting() {
        // Drops every running request of the presenter, including related titles and favourites.
        presenter.cancelRequests();
    }

    /**
     * Shows the manual-SMS dialog for the given number and text. With one SIM its send button
     * calls sendManualSms; with two the user sends it from the SIM that pays, and only closes it.
     */
    private void showManualSms(String number, String text) {
        manualSmsNumber = number;
        manualSmsText = text;
        // The send button shows only with one SIM.
        dialogUtils.showSendManualSms(this, number, text, !new DualSimDetector(this).hasDualSim());
    }

    /**
     * Sends the manual SMS, with its sent and delivered reports.
     */
    public void sendManualSms() {
        // Registered once, on the first manual SMS, and unregistered in onDestroy.
        if (sentReceiver == null) {
            sentReceiver = new SmsReceiver(this);
            sentReceiver.setListener(this);
            deliveryReceiver = new SmsDeliveryReceiver(this);
            registerReceiver(sentReceiver, new IntentFilter(SMS_SENT));
            registerReceiver(deliveryReceiver, new IntentFilter(SMS_DELIVERED));
        }
        // The destination is updated on every send.
        deliveryReceiver.setListener(this, manualSmsNumber);
        // Same action and request code each time, so every send reuses one PendingIntent.
        PendingIntent sent = PendingIntent.getBroadcast(this, 0, new Intent(SMS_SENT), 0);
        PendingIntent delivered = PendingIntent.getBroadcast(this, 0, new Intent(SMS_DELIVERED), 0);
        // The default SmsManager sends from the default subscription; with two SIMs that may not
        // be the one that pays.
        SmsManager.getDefault().sendTextMessage(manualSmsNumber, null, manualSmsText, sent, delivered);
    }

    /**
     * After the confirming SMS the code is entered again: the SMS-code dialog opens.
     */
    public void onManualSmsDialogClosed() {
        dialogUtils.showPhoneOrSmsDialog(this, "sms", phoneNumber, phoneModel, null, true);
    }

    @Override
    public void onSendResult(boolean result) {
        // Only logged; the flow does not wait for it.
        Log.i(logTag, "manual sms sent " + result);
    }

    @Override
    public void onDeliveryResult(Boolean delivered, String destination) {
        Log.i(logTag, "manual sms to " + destination + " delivered " + delivered);
    }
}
