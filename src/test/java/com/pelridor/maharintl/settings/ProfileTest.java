/*
 * Exercises Home's drawer header and the Profile screen: the subscription status from v2/me,
 * password change, language switch, notification and Wi-Fi settings, avatar upload from camera or
 * gallery, and what the "facebook" role disables. Every test starts logged in as the demo user.
 * openProfile starts or reuses a Home, waits until v2/me has stored the user, and taps the drawer
 * header row, which brings in ProfileFragment under tag "4". Dialog and toast texts come from the
 * Robolectric shadows; effects on the server side are read from the test server or from the stored
 * Hawk user. GalleryProvider serves a picked picture under the "media" authority, so the gallery
 * path can be followed all the way to an upload.
 */
package com.pelridor.maharintl.settings;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.features.fcm.FirebaseInstaneService;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.profile.ProfileFragment;
import com.pelridor.maharintl.model.LoginModel;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /**
     * logIn leaves the language as it is: the no-argument openProfile switches to English, while
     * switchLanguageRestartsHome relies on Home starting with Myanmar text.
     */
    @Before
    public void logIn() throws Exception {
        grantStartPermissions();
        Logins.demo();
        Logins.signApp();
    }

    /**
     * The first entry of the stored "user" list; v2/me rewrites it, so values read before and
     * after Home's request can differ.
     */
    private static UserInfo storedUser() {
        List<UserInfo> users = Hawk.get("user");
        return users.get(0);
    }

    /** The drawer row (header or footer of the drawer list) holding the view. */
    static View drawerRow(View v) {
        // Climbs parents until the next one is the ListView, so the result is a direct child of
        // the list; if no ListView lies above, the topmost View ancestor is returned.
        while (v.getParent() instanceof View && !(v.getParent() instanceof android.widget.ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Home asks v2/me, rewrites the stored user; once the user subscribes, Home asks again on its
     * return and shows premium through the last day; Profile shows the same status, and tapping it
     * opens the Play subscriptions page.
     */
    @Test
    public void profileShowsServerStatus() {
        // The controller is kept so that pause and resume can later play Home's return to the
        // foreground.
        ActivityController<HomeActivity> started = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = started.get();
        waitFor("v2/me stored", () -> "100001".equals(storedUser().getUserCode()));
        // Before any subscription, the demo user shows as free.
        assertEquals("Free User", home.subscriptionTv.getText().toString());
        assertEquals("Version - 1.0", ((TextView) home.findViewById(R.id.version_name)).getText().toString());
        // The test server records a subscription ending today for the stored user id.
        server.markSubscribed(storedUser().getId(), LocalDate.now()); // Play billed it: only a test subscribes
        // Pausing and resuming makes Home ask v2/me again, which picks up the new subscription.
        started.pause().resume();
        // An expiry of today still counts as premium, and the date is shown on its own line.
        String premium = "Premium User\n(Expire in " + LocalDate.now() + ")";
        waitFor("premium status", () -> premium.equals(home.subscriptionTv.getText().toString()));
        View profile = openProfile(home);
        assertEquals("Demo User (ID: 100001)", ((TextView) profile.findViewById(R.id.profile_username)).getText().toString());
        assertEquals(premium, ((TextView) profile.findViewById(R.id.user_type_tv)).getText().toString());
        later(1000); // the tap guard ignores taps within a second of the last (the clock starts near 0 here)
        click(profile, R.id.user_type_tv);
        // The tap opens an ACTION_VIEW intent for the subscriptions URL, carrying the sku and this
        // package.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=mahar_intl_monthly_sub&package="
                + app().getPackageName(), play.getDataString());
    }

    /** The subscription status rule: premium until the expiry day ends; afterwards "Premium User(Expire)" unless the subscription is off. */
    @Test
    public void premiumStatusFollowsExpiryAndSubscription() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("v2/me stored", () -> "100001".equals(storedUser().getUserCode()));
        // Today's date in yyyy-MM-dd, the same text the status line shows after "Expire in".
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        // showBanner is called directly with hand-built answers, so each case of the rule is
        // checked without the server.
        home.showBanner(me("Premium User", today, "yes"));
        waitFor("status", () -> home.subscriptionTv.getText().toString().equals("Premium User\n(Expire in " + today + ")"));
        // A past expiry with the subscription off shows Free User; with the subscription still on
        // (next call), the status becomes Premium User(Expire).
        home.showBanner(me("Premium User", "2019-01-01", "no"));
        waitFor("status", () -> home.subscriptionTv.getText().toString().equals("Free User"));
        home.showBanner(me("Premium User", "2019-01-01", "yes"));
        waitFor("status", () -> home.subscriptionTv.getText().toString().equals("Premium User(Expire)"));
        View profile = openProfile(home);
        assertEquals("Premium User(Expire)", ((TextView) profile.findViewById(R.id.user_type_tv)).getText().toString());
    }

    /**
     * Builds a v2/me answer for the demo user that reuses the stored session token; only the type,
     * the expiry and the subscription flag vary between calls.
     */
    private static LoginModel me(String type, String expire, String subscribed) {
        LoginModel m = new LoginModel();
        m.id = 1;
        m.sessionToken = storedUser().getToken();
        m.username = "Demo User";
        m.avatar = "";
        m.userType = type;
        m.expireDate = expire;
        m.subscribeActive = subscribed;
        m.userNo = "100001";
        return m;
    }

    /** Starts Home in English with the v2/me answer in, and opens Profile from the drawer header. */
    private static View openProfile() {
        // English must be set before Home is built; switchLanguageRestartsHome shows that the
        // language only changes through a restart.
        inEnglish();
        return openProfile(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    private static View openProfile(HomeActivity home) {
        // Waits for v2/me first, so the header holds the server's user before it is tapped; the
        // instanceof check is false while tag "4" holds nothing.
        waitFor("v2/me stored", () -> "100001".equals(storedUser().getUserCode()));
        drawerRow(home.profileImage).performClick();
        waitFor("profile shown", () -> home.getSupportFragmentManager().findFragmentByTag("4") instanceof ProfileFragment);
        return home.getSupportFragmentManager().findFragmentByTag("4").getView();
    }

    /**
     * Text of the last shown MaterialDialog, or null if there is none, so waits that compare with
     * equals stay false until the dialog appears.
     */
    private static String dialogText() {
        MaterialDialog last = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            last = d instanceof MaterialDialog ? (MaterialDialog) d : last;
        }
        return last == null ? null : last.getContentView().getText().toString();
    }

    /** The new password is taken by v2/change_password; short entries and a wrong old password get dialogs. */
    @Test
    public void changePassword() throws Exception {
        View profile = openProfile();
        click(profile, R.id.profile_change_pass_btn);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_change_pass_input_frame).getVisibility());
        EditText old = profile.findViewById(R.id.profile_current_pass_et);
        EditText fresh = profile.findViewById(R.id.profile_new_pass_et);
        old.setText("demo1234");
        // Five characters are refused with a dialog right after the tap, since the check needs at
        // least 6.
        fresh.setText("abc12");
        click(profile, R.id.profile_done);
        assertEquals("Passwords must be at least 6 characters.", dialogText());
        // A new password that is long enough, with a wrong old one, reaches the server, which
        // rejects it.
        old.setText("wrong-one");
        fresh.setText("secret99");
        click(profile, R.id.profile_done);
        waitFor("wrong-old dialog", () -> "Your current password is not correct.".equals(dialogText()));
        // Only the old password is corrected; the new one stays secret99, which the final login
        // confirms.
        old.setText("demo1234");
        click(profile, R.id.profile_done);
        waitFor("success toast", () -> "Your password has been changed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, profile.findViewById(R.id.profile_change_pass_input_frame).getVisibility());
        assertEquals("Demo User", Logins.demo("secret99").getName());
    }

    /** Choosing English in Profile stores it and restarts Home, which comes up in English. */
    @Test
    public void switchLanguageRestartsHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View profile = openProfile(home);
        // Home starts with Myanmar text here, because logIn does not call inEnglish.
        assertEquals(app().getString(R.string.only_wifi_mm), ((TextView) profile.findViewById(R.id.profile_download_wifi_tv)).getText().toString());
        click(profile, R.id.profile_eng_layout);
        // The preference is written at once, and Home finishes and starts itself again with a new
        // intent.
        assertFalse(new AppPreferences(app()).isMmLanguage());
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The restarted Home is built from that intent, so its Profile shows English checked and
        // English text.
        View again = openProfile(Robolectric.buildActivity(HomeActivity.class, next).setup().get());
        assertEquals(View.VISIBLE, again.findViewById(R.id.profile_eng_check).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.profile_myanmar_language_check).getVisibility());
        assertEquals("Download/Streaming only with wifi",
                ((TextView) again.findViewById(R.id.profile_download_wifi_tv)).getText().toString());
    }

    /** The notification row sends v2/disable_device with the stored FCM token; the Wi-Fi row flips the setting downloads read. */
    @Test
    public void notificationAndWifiOnlySettings() {
        // onTokenRefresh stores an FCM token first, since the notification row sends the stored
        // token.
        Robolectric.buildService(FirebaseInstaneService.class).create().get().onTokenRefresh();
        View profile = openProfile();
        AppPreferences prefs = new AppPreferences(app());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_noti_check).getVisibility());
        click(profile, R.id.profile_notification_layout);
        // Each tap waits for the server's answer toast; the check mark and the preference are
        // checked only after that answer.
        waitFor("server answer", () -> "Notifications are turned off.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, profile.findViewById(R.id.profile_noti_check).getVisibility());
        assertFalse(prefs.isNotification());
        click(profile, R.id.profile_notification_layout);
        waitFor("server answer", () -> "Notifications are turned on.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(prefs.isNotification());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_download_wifi_check).getVisibility());
        // Turning the Wi-Fi row off hides its check and stores 0 as the setting.
        click(profile, R.id.profile_download_wifi_layout);
        assertEquals(View.GONE, profile.findViewById(R.id.profile_download_wifi_check).getVisibility());
        assertEquals(0, prefs.getWifiOnly());
    }

    /** Writes a small JPEG, as a camera or the gallery holds it. */
    private static void writePicture(File file) throws Exception {
        // Missing folders are created first; a 40x30 bitmap compressed at quality 90 gives a small
        // valid JPEG.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A camera photo is compressed, sent to v2/imageupload and becomes the stored avatar. */
    @Test
    public void cameraPhotoBecomesAvatar() throws Exception {
        // The camera permission is granted up front, so the chooser can start the capture.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // As on a device, the public picture folder lies inside external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        View profile = openProfile();
        HomeActivity home = (HomeActivity) profile.getContext();
        click(profile, R.id.profile_img);
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.open_camera).performClick();
        // Request code 21 marks the camera capture; the gallery pick below uses 22.
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(21, capture.requestCode);
        // The camera app writes its picture to the file behind the given URI.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The last segment of the URI is used as the file name in the public pictures folder,
        // where the test writes the image the camera would.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment());
        writePicture(photo);
        // Returning RESULT_OK with no data intent is how a capture to EXTRA_OUTPUT reports back;
        // the app reads the file on its own.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitFor("upload answered", () -> "successful photo update".equals(ShadowToast.getTextOfLatestToast()));
        // The upload's answer becomes the stored image URL, which starts with the server's
        // uploads/avatar-1- path for user 1.
        assertTrue(storedUser().getImage().startsWith(server.getBaseUrl() + "uploads/avatar-1-"));
    }

    /** A gallery pick whose provider gives no file path leaves the avatar as it was. */
    @Test
    public void galleryPickWithoutPathLeavesAvatar() {
        View profile = openProfile();
        HomeActivity home = (HomeActivity) profile.getContext();
        String avatar = storedUser().getImage();
        click(profile, R.id.profile_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(22, pick.requestCode);
        // No provider is set up for the media authority in this test, so no file path is found and
        // nothing is uploaded.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // idle lets any work started by the result run before the avatar is compared.
        idle();
        assertEquals(avatar, storedUser().getImage());
    }

    /** The gallery's provider for the "media" authority: its DATA column names the picked file, which it opens. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Set by the test before the provider is registered; as a static field it serves one
         * picture at a time.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The row has a single value, so the query is expected to ask for one column, such as
            // the DATA column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only access is enough for the app to read the picture it compresses.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The provider only serves reads; insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A gallery pick that the provider names and opens is compressed, uploaded and becomes the stored avatar. */
    @Test
    public void galleryPickBecomesAvatar() throws Exception {
        GalleryProvider.picture = new File(app().getCacheDir(), "picked.jpg");
        writePicture(GalleryProvider.picture);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        View profile = openProfile();
        HomeActivity home = (HomeActivity) profile.getContext();
        click(profile, R.id.profile_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        waitFor("upload answered", () -> "successful photo update".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(storedUser().getImage().startsWith(server.getBaseUrl() + "uploads/avatar-1-"));
    }

    /** Facebook logins can neither change the photo nor the password. */
    @Test
    public void facebookLoginHasNoPhotoOrPasswordChange() {
        // The role is stored before Profile opens, so the screen is built with it in place.
        new AppPreferences(app()).setRole("facebook");
        View profile = openProfile();
        assertFalse(profile.findViewById(R.id.profile_img).isEnabled());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_chnage_password_container).getVisibility());
    }
}
