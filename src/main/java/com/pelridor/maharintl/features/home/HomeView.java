/*
 * Each method takes the payload of one HomePresenter request. showError gets only the exception's
 * message, and showLoadFailure gets no detail at all.
 */
package com.pelridor.maharintl.features.home;

import com.pelridor.maharintl.model.ContentBrief;
import com.pelridor.maharintl.model.LiveStream;
import com.pelridor.maharintl.model.LocalizedName;
import com.pelridor.maharintl.model.LoginModel;
import com.pelridor.maharintl.model.TokenResponse;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

/**
 * Callbacks HomePresenter uses to push results.
 */
public interface HomeView extends BaseView {
    void showTokenRegistered(TokenResponse tokenResponse);
    void showLiveStream(LiveStream liveStream);
    void showBanner(LoginModel loginModel);
    void showSearchResults(List<ContentBrief> searchResults);
    void showError(String error);
    void showCategories( List<LocalizedName> localizedName);
    /**
     * Called with true only when the device is online as loadLiveStream starts, and with false on
     * both the success and the error result.
     */
    void showProgress(boolean visible);
    /**
     * Used both for an empty result list and for a failed search.
     */
    void showEmptySearch();
    void showLoadFailure();
}
