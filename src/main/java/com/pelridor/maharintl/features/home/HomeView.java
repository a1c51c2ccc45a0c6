package com.pelridor.maharintl.features.home;

import com.pelridor.maharintl.model.ContentBrief;
import com.pelridor.maharintl.model.LiveStream;
import com.pelridor.maharintl.model.LocalizedName;
import com.pelridor.maharintl.model.LoginModel;
import com.pelridor.maharintl.model.TokenResponse;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

/**
 * Callbacks HomePresenter uses to push results; the payload types follow the repository calls, not
 * the method names, for example showLiveItem gets a TokenResponse.
 */
public interface HomeView extends BaseView {
    void showLiveItem(TokenResponse liveStream);
    void showHomeData(LiveStream liveStream);
    void showBanner(LoginModel loginModel);
    void showSearchResults(List<ContentBrief> searchResults);
    void showError(String error);
    void showSections( List<LocalizedName> localizedName);
    void showProgress(boolean b);
    void showEmptySearch();
    void showLoadFailure();
}
