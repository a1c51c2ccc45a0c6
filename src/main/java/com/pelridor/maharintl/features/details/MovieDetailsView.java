package com.pelridor.maharintl.features.details;

import com.pelridor.maharintl.model.ContentDetail;
import com.pelridor.maharintl.model.ContentLinks;
import com.pelridor.maharintl.model.ContentListItem;
import com.pelridor.maharintl.model.DownloadLinkModel;
import com.pelridor.maharintl.model.MptSingleRequest;
import com.pelridor.maharintl.model.PhoneNoSendModel;
import com.pelridor.maharintl.model.SmsCodeResponse;
import com.pelridor.maharintl.model.StreamingLinksModel;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

/**
 * Screen contract that the movie details presenter drives. Each call updates one part of the
 * details page.
 */
public interface MovieDetailsView extends BaseView {

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void showErrorState();

    void showMovieSummary(MptSingleRequest content);

    /**
     * state is a boxed Boolean, so callers may pass null as well as true or false.
     */
    void showFavoriteState(PhoneNoSendModel favorite, Boolean state);

    void showTrailer(SmsCodeResponse videoUrl);

    void showSubtitles(ContentLinks links);

    void showRelatedMovies(ContentDetail response);

    void showStreamingOptions(DownloadLinkModel streamingOptions);

    void showPurchaseInfo(StreamingLinksModel options);

    void setFavorite(Boolean isFavorite);

    void showTitle(String title);

    /**
     * Each value comes as an English and a Myanmar pair, so the view can pick the one for the
     * current language.
     */
    void showMovieInfo(String releaseYearEN, String releaseYearMM, String genreEN, String genreMM);

    void showCast(List<ContentListItem> casts);

    void showBanner(MptSingleRequest content);

    void showPrice(StreamingLinksModel price);

    /**
     * purchaseNumber is a preformatted string, not a count.
     */
    void showCredits(String cast, String director, String purchaseNumber);

    void showDownloadState(MptSingleRequest content);

    void setDownloaded(Boolean isDownloaded);

    void showCode(String code);

    void setTrailerAvailable(boolean isTrailAvailable);

    void showOverview(String overview);

    void showPriceText(String localizedPrice);

    void showLookText(String localizedString);

    void showOldPrice(String priceString);

    void showDirector(String code);

    void showTitleText(String localizedString);

    void showRelatedTitle(String localizedString);
}
