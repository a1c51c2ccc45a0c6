/*
 * Callbacks that SplashPresenter uses to push login results, category lists, banners, errors and
 * the loading state to the splash screen.
 */
package com.pelridor.maharintl.features.splash;

import com.pelridor.maharintl.model.ImageDescription;
import com.pelridor.maharintl.model.LocalizedName;
import com.pelridor.maharintl.model.UserCredentials;
import com.pelridor.maharintl.features.base.BaseView;

import java.util.List;

public interface SplashView extends BaseView {
    void showLoginSuccess(UserCredentials userCredentials);

    /**
     * SplashPresenter passes either "timeout_error" or "server_error" here.
     */
    void showLoginError(String error);

    void showCategories(List<LocalizedName> categories);

    void showError();

    void setLoadingVisible(boolean visible);

    void showBanners(List<ImageDescription> descriptions);

    void showRequiredCategories(List<LocalizedName> categories);
}
