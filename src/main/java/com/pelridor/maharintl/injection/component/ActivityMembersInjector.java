/*
 * Declares one inject overload per activity type. Java picks the overload from the argument's
 * static type, and an implementation sets that activity's presenter and helpers in place.
 * Instances come from ComponentFactory.activityComponent.
 */
package com.pelridor.maharintl.injection.component;

import com.pelridor.maharintl.features.cast.CastActitivy;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.login.LoginActivity;
import com.pelridor.maharintl.features.search.SearchActivity;
import com.pelridor.maharintl.features.signup.SignUpActivity;
import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.features.web_browser.MaharBrowserActivity;

public interface ActivityMembersInjector {
    void inject(CastActitivy castActitivy);
    void inject(MovieDetails movieDetails);
    /**
     * HomeActivity's injection also receives the splash presenter it shares with SplashActivity.
     */
    void inject(HomeActivity homeActivity);
    void inject(LoginActivity loginActivity);
    void inject(SearchActivity searchActivity);
    void inject(SignUpActivity signUpActivity);
    void inject(SplashActivity splashActivity);
    void inject(MaharBrowserActivity maharBrowserActivity);
}
