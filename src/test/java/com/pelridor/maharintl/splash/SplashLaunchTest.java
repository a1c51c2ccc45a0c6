/*
 * Exercises SplashActivity's startup branches against the local API server: a normal launch, the
 * shortcut for a logged-in user, refused permissions, no connectivity and an empty category cache.
 * Each test grants or withholds the start permissions before building the activity, because the
 * splash asks for them while it starts. Results that come from the network are polled with
 * waitFor. Dialogs are found through ShadowDialog. ShadowReactiveNetwork.online is reset to true
 * before each test and decides the connectivity the splash sees.
 */
package com.pelridor.maharintl.splash;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.App;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.service.OnClearFromRecentService;
import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.model.LocalizedName;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.ShadowReactiveNetwork;
import com.pelridor.maharintl.utils.PermissionHelper;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher path of SplashActivity (with its clear-from-recent service), its permission, connectivity and category-cache branches. */
public class SplashLaunchTest extends AppTestBase {

    /**
     * Returns null when the latest dialog is dismissed or is not a MaterialDialog, so a waitFor
     * keeps polling until the wanted dialog is on screen.
     */
    private static MaterialDialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() ? (MaterialDialog) d : null;
    }

    /**
     * Finds the ViewPager among the banner's children. It returns its page count, 0 while the
     * pager has no adapter, or -1 when the banner has no pager child. A wait for 2 therefore ends
     * only once the adapter holds both images.
     */
    private static int pagerCount(android.view.ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof android.support.v4.view.ViewPager) {
                android.support.v4.view.PagerAdapter a = ((android.support.v4.view.ViewPager) banner.getChildAt(i)).getAdapter();
                return a == null ? 0 : a.getCount();
            }
        }
        return -1;
    }

    @Test
    public void launchShowsServerBannersCachesCategoriesAndOffersLogins() throws Exception {
        assertTrue(app() instanceof App);
        grantStartPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The launch starts OnClearFromRecentService, and the application shadow records it as the
        // next started service.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(OnClearFromRecentService.class.getName(), service.getComponent().getClassName());
        // the service outlives the task, hears it swiped away and stops itself
        OnClearFromRecentService clear = Robolectric.buildService(OnClearFromRecentService.class, service).create().startCommand(0, 1).get();
        // A clear FLAG_STOP_WITH_TASK bit in the manifest entry keeps the service alive past the
        // task, so the system calls onTaskRemoved when the task is swiped away.
        assertEquals(0, app().getPackageManager().getServiceInfo(service.getComponent(), 0).flags & ServiceInfo.FLAG_STOP_WITH_TASK);
        clear.onTaskRemoved(new Intent());
        assertTrue(shadowOf(clear).isStoppedBySelf());
        // "categoies" is the Hawk key the splash fills from the server, which answers with five
        // categories.
        waitFor("categories cached", () -> Hawk.contains("categoies"));
        assertEquals(5, ((List<?>) Hawk.get("categoies")).size());
        // the server's two background images fill the carousel (not the single-image view)
        android.view.ViewGroup banner = splash.findViewById(R.id.sgb);
        waitFor("banner carousel", () -> pagerCount(banner) == 2);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // offine_img is the single-image view; it stays GONE while the carousel is shown.
        assertEquals(View.GONE, splash.findViewById(R.id.offine_img).getVisibility());
        for (int id : new int[]{R.id.account_login, R.id.face_book_login, R.id.login, R.id.splash_signup_tv,
                R.id.splash_term_tv, R.id.splash_policy_tv}) {
            assertEquals(View.VISIBLE, splash.findViewById(id).getVisibility());
        }
        assertEquals(splash.getString(R.string.login_mm), ((TextView) splash.findViewById(R.id.email_login_tv)).getText().toString());
        // A user who is not logged in stays on the splash with the login choices.
        assertFalse(splash.isFinishing());
        // the storage permission asked under either of its keys reports its answer
        boolean[] granted = {false};
        // "write_external_db" is one of the storage permission's two keys. The permission is
        // already granted, so the callback runs before the assertion without any wait.
        new PermissionHelper(splash, null).requestStoragePermission("write_external_db", status -> granted[0] = status);
        assertTrue(granted[0]);
    }

    @Test
    public void loggedInUserGoesStraightHome() {
        grantStartPermissions();
        // Set before the activity is built, because the splash reads this flag during setup.
        new AppPreferences(app()).setLoggedIn(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsShowDialogWhoseRetryOpensAppSettings() {
        // Nothing is granted here, so the splash asks through RxPermissions, which adds a
        // screenless fragment tagged "RxPermissions".
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idle() lets that fragment's transaction and request run before the fragment is looked
        // up.
        idle();
        RxPermissionsFragment f = (RxPermissionsFragment) splash.getFragmentManager().findFragmentByTag("RxPermissions");
        // the user refuses: the framework answers the fragment's first request (code 1)
        f.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The denial is handled through the main looper, so the warning dialog is polled.
        waitFor("permission dialog", () -> latestDialog() != null);
        MaterialDialog d = latestDialog();
        assertEquals(splash.getString(R.string.permission_warning), d.getTitleView().getText().toString());
        // The positive button is the retry. It sends the user to this package's app-details
        // settings screen.
        d.getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
        // The "pq" flag in "prefres" is set on this path.
        assertTrue(app().getSharedPreferences("prefres", Context.MODE_PRIVATE).getBoolean("pq", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsNoInternetDialogLeadingToWifiSettings() {
        grantStartPermissions();
        // Set before the activity is built, so the splash's first connectivity check already sees
        // it offline.
        ShadowReactiveNetwork.online = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("no-internet dialog", () -> latestDialog() != null);
        MaterialDialog d = latestDialog();
        // The text is in Myanmar because no language choice has been stored.
        assertEquals(splash.getString(R.string.no_internet_mm), d.getContentView().getText().toString());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button leads to the Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void emptyCachedCategoriesDisableFacebookAndRequireARefetch() {
        grantStartPermissions();
        // The list is stored but empty, so Hawk.contains is true, yet the splash treats the cache
        // as unusable.
        Hawk.put("categoies", new ArrayList<LocalizedName>());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // login_button stays disabled while no categories are available.
        assertFalse(splash.findViewById(R.id.login_button).isEnabled());
        // The wait matches this dialog by its text, since another dialog may be the latest one
        // first.
        waitFor("require-components dialog", () -> latestDialog() != null
                && splash.getString(R.string.require_components).equals(latestDialog().getContentView().getText().toString()));
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming makes the splash fetch again, replacing the empty list with the server's five
        // entries.
        waitFor("categories re-fetched", () -> ((List<?>) Hawk.get("categoies")).size() == 5);
    }
}
