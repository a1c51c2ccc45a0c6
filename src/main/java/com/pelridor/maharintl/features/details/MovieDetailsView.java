/*
 * Declares the display callbacks that a movie details screen implements: loading, empty and error
 * states, summary, credits, prices, trailer, favorite and download state, and related movies. It
 * holds no logic. Callers pass either model objects or strings that are already localized, and
 * several methods take paired EN and MM values.
 */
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

public interface MovieDetailsView extends BaseView {

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void showErrorState();

    void showMovieSummary(MptSingleRequest content);

    /**
     * state and the other Boolean parameters are boxed and may be null, unlike the primitive flag
     * of setTrailerAvailable.
     */
    void showFavoriteState(PhoneNoSendModel favorite, Boolean state);

    void showTrailer(SmsCodeResponse videoUrl);

    void showSubtitles(ContentLinks links);

    void showDetails(ContentDetail detail);

    void showStreamingOptions(DownloadLinkModel streamingOptions);

    void showPurchaseInfo(StreamingLinksModel options);

    void setFavorite(Boolean isFavorite);

    void showTitle(String title);

    /**
     * Receives year and genre as separate EN and MM strings, while showCredits takes them as one
     * combined line.
     */
    void showMovieInfo(String releaseYearEN, String releaseYearMM, String genreEN, String genreMM);

    void showRelatedMovies(List<ContentListItem> movies);

    void showBanner(MptSingleRequest content);

    void showPrice(StreamingLinksModel price);

    /**
     * movieInfo is the year and genre line, already formatted.
     */
    void showCredits(String cast, String director, String movieInfo);

    void showDownloadState(MptSingleRequest content);

    void setDownloaded(Boolean isDownloaded);

    void showCode(String code);

    void setTrailerAvailable(boolean isTrailAvailable);

    void showOverview(String overview);

    /**
     * Takes text that is already localized, unlike showPrice, which takes the StreamingLinksModel.
     */
    void showPriceText(String localizedPrice);

    void showViewCount(String viewCount);

    void showOldPrice(String priceString);

    void showDirector(String director);

    void showTitleText(String localizedString);

    void showRelatedTitle(String localizedString);
}
