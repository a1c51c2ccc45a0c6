package com.pelridor.maharintl.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.model.CheckAppVersionModel;
import com.pelridor.maharintl.features.version_update.VersionUpdateDialogFragment;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39 version check, J40 push and token, J42 logging: the jobs Home and the system start on their own. */
public class BackgroundTest extends AppTestBase {

    @Before
    public void logIn() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        DemoLogin.logIn();
        new AppPreferences(app()).setMmLanguage(false);
    }

    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("v2/me stored", () -> "100001".equals(((ArrayList<UserInfo>) Hawk.get("user")).get(0).getUserCode()));
        return home;
    }

    /** J39: an older installed version gets the update dialog; its download fetches the package and opens the installer. */
    @Test
    public void olderVersionDownloadsUpdateAndOffersInstaller() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        HomeActivity home = startHome();
        waitFor("update dialog", () -> home.getSupportFragmentManager().findFragmentByTag("version_update") != null);
        VersionUpdateDialogFragment dialog =
                (VersionUpdateDialogFragment) home.getSupportFragmentManager().findFragmentByTag("version_update");
        assertTrue(dialog.isCancelable());
        assertEquals(app().getString(R.string.new_version_release_en),
                ((TextView) dialog.getView().findViewById(R.id.title_update_tv)).getText().toString());
        ProfileTest.click(dialog.getView(), R.id.download_btn);
        waitFor("installer", () -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(22, new File(Environment.getExternalStorageDirectory(), "Download/Mahar.apk").length());
    }

    /** J39 forced variant: not cancelable, no close; refusing storage leads to the app settings. */
    @Test
    public void forcedUpdateAndRefusedStorage() {
        HomeActivity home = startHome();
        CheckAppVersionModel force = new com.google.gson.Gson().fromJson("{\"message\":\"A new version is available.\","
                + "\"force_download\":\"yes\",\"download_url\":\"" + server.getBaseUrl() + "files/update.apk\"}",
                CheckAppVersionModel.class);
        VersionUpdateDialogFragment dialog = new VersionUpdateDialogFragment();
        dialog.setVersionInfo(force);
        dialog.show(home.getSupportFragmentManager(), "version_update");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.close_iv).getVisibility());
        assertEquals(app().getString(R.string.force_download_en),
                ((TextView) dialog.getView().findViewById(R.id.title_update_tv)).getText().toString());

        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileTest.click(dialog.getView(), R.id.download_btn);
        // The system answers the permission request: refused.
        ((android.app.Fragment) home.getFragmentManager().findFragmentByTag("RxPermissions")).onRequestPermissionsResult(1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.permission_always_denied), refused.getContentView().getText().toString());
        refused.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
    }
}
