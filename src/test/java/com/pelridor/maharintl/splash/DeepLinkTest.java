/*
 * Follows a shared browsable link from the manifest's intent filter through SplashActivity and
 * HomeActivity to MovieDetails, checking at each hop that the title id is passed on. Logins.demo
 * and Logins.signApp put the app in a signed-in state first, and inEnglish fixes the language
 * before any screen is built.
 */
package com.pelridor.maharintl.splash;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A shared title link reaches MovieDetails for a logged-in user. */
public class DeepLinkTest extends AppTestBase {

    @Test
    public void sharedLinkOpensTheTitleForLoggedInUser() {
        // Signing in beforehand makes the splash forward to Home instead of offering the login
        // choices.
        Logins.demo();
        Logins.signApp();
        inEnglish();
        // Web links opened from a browser carry CATEGORY_BROWSABLE, and only filters that declare
        // it match, so the query behaves like a real tap on the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tv-app.example/share?id=5"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // the manifest routes the link to the splash
        List<ResolveInfo> handlers = app().getPackageManager().queryIntentActivities(link, 0);
        // A single handler means Android shows no chooser and the link goes straight to the
        // splash.
        assertEquals(1, handlers.size());
        assertEquals(SplashActivity.class.getName(), handlers.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The link's id query value 5 travels to Home as the "c_id" extra.
        assertEquals("5", home.getStringExtra("c_id"));

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Home does not stay on its own screen: it starts MovieDetails at once and passes the same
        // value as the "id" extra.
        Intent details = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(MovieDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("id"));

        MovieDetails movie = Robolectric.buildActivity(MovieDetails.class, details).setup().get();
        android.widget.TextView title = movie.findViewById(com.pelridor.maharintl.R.id.movie_title);
        // The title comes from the server for id 5, so it is polled.
        waitFor("title shown", () -> "Night Market".equals(title.getText().toString()));
    }
}
