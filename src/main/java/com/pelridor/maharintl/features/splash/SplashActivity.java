/*
 * Acts as the entry screen. A connectivity observer started in onStart either shows a no-internet
 * dialog or requests storage and phone-state permissions. Once they are granted, a logged-in user
 * goes to home with any deep-link id, and anyone else gets categories and banners loaded through
 * the presenter and the login buttons wired. Phone login through Account Kit and Facebook login
 * both end in presenter.loginWithFacebook, and its callbacks (showLoginSuccess, showLoginError)
 * store the user or report the error. The AppPreferences instance from initViews is shared state,
 * so onCreate must have run initViews before onStart calls isLoggedIn. Myanmar texts pass through
 * Rabbit.uni2zg whenever MDetect does not report Unicode.
 */
package com.pelridor.maharintl.features.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.ImageDescription;
import com.pelridor.maharintl.model.LocalizedName;
import com.pelridor.maharintl.model.UserCredentials;
import com.pelridor.maharintl.features.base.BaseActivity;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.login.LoginActivity;
import com.pelridor.maharintl.features.service.OnClearFromRecentService;
import com.pelridor.maharintl.features.signup.SignUpActivity;
import com.pelridor.maharintl.features.web_browser.MaharBrowserActivity;
import com.pelridor.maharintl.injection.component.ActivityMembersInjector;
import com.pelridor.maharintl.utils.CheckSessionTask;
import com.pelridor.maharintl.utils.ErrorMessages;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.ToastHelper;
import com.pelridor.maharintl.utils.VersionUtils;
import com.pelridor.maharintl.utils.consent.ConsentHelper;
import com.pelridor.maharintl.utils.banner.BannerItem;
import com.pelridor.maharintl.utils.banner.SplashBanner;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.facebook.accountkit.ui.UIManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements SplashView {

    private VersionUtils versionUtils;
    private DisplayMetrics displayMetrics;
    AppPreferences prefs;
    RxPermissions permissions;
    /**
     * Starts true and becomes false only when the permission request is refused.
     */
    private boolean permissionGranted = true;

    @BindView(R.id.multiple_actions) ViewGroup emailLoginBtn;
    @BindView(R.id.splash_signup_tv) TextView splashSignUpTv;

    @BindView(R.id.languageRd) RadioGroup languageRd;
    @BindView(R.id.myanmar_language) RadioButton myanmarRd;
    @BindView(R.id.splash_banner) SplashBanner splashBanner;
    @BindView(R.id.splash_logo_iv) ImageView splashLogoIv;
    @BindView(R.id.splash_des_tv) TextView splashDesTv;
    @BindView(R.id.offlineIv) ImageView offlineIv;
    @BindView(R.id.account_login) ViewGroup accountKitLogin;
    @BindView(R.id.account_login_tv) TextView accountKitBtnTv;
    @BindView(R.id.login_tv) TextView emailLoginTv;
    @BindView(R.id.face_book_login_tv) TextView facebookLoginTv;
    @BindView(R.id.splash_term_tv) TextView splashTermTv;
    @BindView(R.id.descriptionTv) TextView descriptionTv;
    @BindView(R.id.progressLoading) ProgressBar progressBar;
    @BindView(R.id.all_container) ViewGroup allContainer;
    boolean loggingIn = false;

    @Inject SplashPresenter presenter;
    LoginButton facebookLoginButton;
    CallbackManager callbackManager;

    CheckSessionTask sessionTask;
    private String waitText;
    private String doneText;
    MaterialDialog waitDialog;

    DialogUtils playServicesDialog;
    ProgressDialog progressDialog;
    Disposable subscription;
    /**
     * Set to true only after a Facebook login succeeds, so that showLoginError signs out of
     * Facebook for that path alone and not for phone login.
     */
    private boolean facebookLogin = false;
    ToastHelper toastHelper;
    private boolean loginRequested = false;
    /**
     * Starts empty in initViews and is replaced by the cached Hawk list whenever storeCategories
     * finds one.
     */
    ArrayList<LocalizedName> categories;
    ArrayList<BannerItem> banners;
    MaterialDialog requireComponentsDialog;
    private View decorView;
    String permissionTitle;
    String permissionDeniedMessage;
    String permissionOkText;
    String permissionCancelText;
    boolean permissionAlwaysDenied;
    /**
     * Filled by onFacebookProfile before the login request goes out and cleared for login method
     * 2, so showLoginSuccess stores the Facebook picture URL only for Facebook logins.
     */
    String photoUrl;

    /**
     * Must be set before createAccountKitUi runs, because that method passes it to SkinManager;
     * startAccountKitLogin keeps this order.
     */
    private SkinManager.Skin skinStyle;
    private UIManager uiManager;
    /**
     * onActivityResult compares incoming request codes with this value; a result with any other
     * code is handed to the Facebook CallbackManager.
     */
    public static int REQUEST_CODE_ACCOUNT_KIT = 99;
    private LocalizedText localizedText;

    @SuppressLint("CheckResult")
    public void checkPermissions() {
        // RxPermissions asks for all three permissions in one request and emits a single boolean,
        // which is true only when every one of them is granted.
        permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
            if (granted) {
                permissionGranted = true;
                onPermissionsGranted();
            } else {
                permissionGranted = false;
                // The same four strings are used either as they are or after passing through
                // Rabbit.uni2zg, depending on MDetect.INSTANCE.isUnicode(). The other text setters in this class follow the
                // same pattern.
                if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                    permissionTitle = getString(R.string.permission_warning);
                    permissionDeniedMessage = getString(R.string.permission_always_denied);
                    permissionOkText = getString(R.string.ok_mm);
                    permissionCancelText = getString(R.string.permisson_cancel);
                } else {
                    permissionTitle = me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.permission_warning));
                    permissionDeniedMessage = me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.permission_always_denied));
                    permissionOkText = me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.ok_mm));
                    permissionCancelText = me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.permisson_cancel));
                }
                // The "permission_always" type makes the dialog's positive button open the app's
                // system settings page instead of restarting this screen.
                showPermissionDialog(permissionTitle, permissionDeniedMessage, permissionOkText, permissionCancelText, "permission_always");
            }
        });
    }

    /**
     * Runs once the permissions are granted. A user who is not logged in gets the data loads, the
     * layout tweak and the login wiring, and a logged-in user leaves straight for home.
     */
    public void onPermissionsGranted() {
        if (!prefs.isLoggedIn()) {
            loadCategoriesAndBanners();
            adjustTabletLayout();
            setFacebookPermissions();
            setLoginClickListener();
            // Reads whatever category list Hawk holds at this moment, not the result of the loads
            // requested just above.
            disableLoginIfNoCategories();
        } else {
            openHomeWithDeepLink();
        }
    }

    public void loadCategoriesAndBanners() {
        // The second argument is "init" here and "require" in onRequireComponentsOk, which tells
        // the presenter which request it is serving.
        presenter.loadCategories("Basic API_CREDENTIALS", "init");
        presenter.loadBanners("Basic API_CREDENTIALS");
    }

    private void disableLoginIfNoCategories() {
        // The key "categoies" has to match the spelling used in storeCategories and
        // showRequiredCategories, or the cached list is never found.
        if (com.orhanobut.hawk.Hawk.contains("categoies")) {
            ArrayList<LocalizedName> cats = com.orhanobut.hawk.Hawk.get("categoies");
            // Only a cached list that exists and is empty disables the Facebook button; a missing
            // key leaves the button enabled.
            if (cats.size() == 0) {
                facebookLoginButton.setEnabled(false);
            }
        }
    }

    public void openWifiSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public void openAppSettings() {
        // Saves this preference flag before the screen leaves for the settings page.
        prefs.setPqEnabled(true);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings page opens as a new task that clears the current one, and finish() then
        // closes this screen so it does not remain behind settings.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        finish();
    }

    public void adjustTabletLayout() {
        // The layout params are in pixels and setTextSize takes scaled pixels, so the tablet logo
        // becomes 300×200 px and both texts become 40 sp.
        if (ScreenUtils.isTablet()) {
            splashLogoIv.getLayoutParams().height = 200;
            splashLogoIv.getLayoutParams().width = 300;
            splashDesTv.setTextSize(40);
            splashSignUpTv.setTextSize(40);
        }
        // Runs on phones as well, so that the layout is requested again whether or not the params
        // changed.
        splashLogoIv.requestLayout();
    }

    public void startAccountKitLogin() {
        loginRequested = true;
        skinStyle = SkinManager.Skin.CONTEMPORARY;
        final Intent intent = new Intent(SplashActivity.this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setUIManager(createAccountKitUi());
        final AccountKitConfiguration configuration = configurationBuilder
                .build();
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configuration);
        startActivityForResult(intent, REQUEST_CODE_ACCOUNT_KIT);
    }

    private UIManager createAccountKitUi() {
        int accentColor = ContextCompat.getColor(SplashActivity.this, R.color.colorAccent);
        // Builds the Account Kit skin from the style chosen in startAccountKitLogin and the
        // resolved accent color, and keeps it in uiManager as well as returning it.
        uiManager = new SkinManager(
                skinStyle,
                accentColor,
                R.color.cardview_dark_background,
                SkinManager.Tint.BLACK,
                20);
        return uiManager;
    }

    private void initAccountKit() {
        com.facebook.accountkit.AccountKit.getCurrentAccessToken();
    }

    /**
     * Besides swapping the labels, this stores the English language preference. setMyanmarTexts
     * does not store a preference; only the radio listener stores true, so the call to
     * setMyanmarTexts in onCreate leaves the saved preference unchanged.
     */
    private void setEnglishTexts() {
        splashDesTv.setText(getString(R.string.best_mm_movie_eng));
        splashSignUpTv.setText(getString(R.string.create_account_eng));
        emailLoginTv.setText(getString(R.string.login_eng));
        accountKitBtnTv.setText("Login with phone");
        prefs.setMmLanguage(false);
        facebookLoginTv.setText(getString(R.string.login_with_facebook_eng));
        descriptionTv.setText(getString(R.string.mahar_des_tv_en));
        // These two strings become the title (doneText) and the content (waitText) of the progress
        // dialog built by showRequireComponentsDialog.
        waitText = getString(R.string.please_wait_en);
        doneText = getString(R.string.doing_en);
    }

    private void setMyanmarTexts() {
        if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
            splashDesTv.setText(getString(R.string.best_mm_movie_mm));
            splashSignUpTv.setText(getString(R.string.create_account_mm));
            emailLoginTv.setText(getString(R.string.login_mm));
            accountKitBtnTv.setText(getString(R.string.login_with_phone));
            facebookLoginTv.setText(getString(R.string.login_with_facebook_mm));
            descriptionTv.setText(getString(R.string.mahar_des_tv));
            waitText = getString(R.string.please_wait_mm);
            doneText = getString(R.string.done_mm);
        } else {
            splashDesTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.best_mm_movie_mm)));
            splashSignUpTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.create_account_mm)));
            emailLoginTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.login_mm)));
            accountKitBtnTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.login_with_phone)));
            facebookLoginTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.login_with_facebook_mm)));
            descriptionTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.mahar_des_tv)));
            doneText = me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.done_mm));
            waitText = me.myatminsoe.mdetect.Rabbit.uni2zg(getString(R.string.please_wait_mm));
        }
    }

    /**
     * Creates the helpers and prefs that later steps use; onCreate calls it before anything else
     * reads prefs.
     */
    private void initViews() {
        facebookLoginButton = findViewById(R.id.login_button);
        localizedText = new LocalizedText(this);
        playServicesDialog = new DialogUtils();
        versionUtils = new VersionUtils(this);
        decorView = getWindow().getDecorView();
        displayMetrics = getResources().getDisplayMetrics();
        toastHelper = new ToastHelper(SplashActivity.this);
        // The Myanmar radio label follows the same Unicode check as the other texts.
        String myanmar = getString(R.string.myanmar);
        if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
            myanmarRd.setText(myanmar);
        } else {
            myanmar = me.myatminsoe.mdetect.Rabbit.uni2zg(myanmar);
            myanmarRd.setText(myanmar);
        }
        prefs = new AppPreferences(this);

        categories = new ArrayList<>();
        banners = new ArrayList<>();
    }

    private void goToSignUp() {
        final Intent intent = new Intent(this, SignUpActivity.class);
        startActivity(intent);

    }

    private void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Passing true closes an open waitDialog and shows it again; passing false closes it if it has
     * been created.
     */
    private void showLoading(boolean show) {
        if (show) {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            waitDialog.show();
        } else {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        }
    }

    /**
     * Stores in permissionAlwaysDenied whether type is "permission_always", and onRetryPermission
     * reads that flag when the positive button is pressed.
     */
    public void showPermissionDialog(String title, String message, String ok, String cancel, String type) {
        if (type.equals("permission_always")) {
            permissionAlwaysDenied = true;
        } else {
            permissionAlwaysDenied = false;
        }
        new MaterialDialog.Builder(this).title(title)
                .content(message)
                .cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.dialog_title_color)
                .contentColorRes(android.R.color.white)
                .positiveText(ok)
                .negativeColorRes(android.R.color.white)
                .negativeText(cancel)
                .onPositive((dialog, which) -> onRetryPermission(dialog, which))
                .onNegative((dialog, which) -> onDismissClick(dialog, which))
                .positiveColorRes(android.R.color.white)
                .show();
    }

    private static void onDismissClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Depending on permissionAlwaysDenied, the positive button opens the app settings page or
     * restarts this screen so the permission request runs again.
     */
    private void onRetryPermission(MaterialDialog dialog, DialogAction which) {
        if (permissionAlwaysDenied) {
            openAppSettings();
        } else {
            restartActivity();
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void restartActivity() {
        // Relaunches this screen with the same intent. The zero transitions before and after
        // finish(), together with FLAG_ACTIVITY_NO_ANIMATION, keep the restart from showing an
        // animation.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        overridePendingTransition(0, 0);
        startActivity(intent);
    }


    // presenter
    @Override
    public void showError() {
        // Closes the progress dialog first, so a failed category load does not leave the spinner
        // showing.
        dismissLoading();
        ToastUtils.showShort("error fatching categories data");
    }

    /**
     * Replaces any stored "user" list with exactly one entry. Login method 2 is set by the phone-login
     * click, so phone logins store an empty photo. Facebook logins keep the URL taken from the
     * profile response. The remaining UserInfo fields are stored as empty strings.
     */
    @Override
    public void showLoginSuccess(UserCredentials credential) {
        dismissLoading();
        // The role "facebook" is stored for phone logins as well, because both paths come through
        // this callback.
        prefs.setRole("facebook");
        prefs.setLoggedIn(true);
        if (com.orhanobut.hawk.Hawk.contains("user")) {
            com.orhanobut.hawk.Hawk.delete("user");
        }
        if (prefs.getLoginMethod() == 2) {
            photoUrl = "";
        }
        ArrayList<UserInfo> user = new ArrayList<>();
        user.add(new UserInfo(credential.userId, credential.username, photoUrl, credential.sessionToken, "", "", "", "", ""));
        com.orhanobut.hawk.Hawk.put("user", user);
        goToHome();
    }

    @Override
    public void showLoginError(String message) {
        // Signs out of the Facebook SDK session only when a Facebook profile was received in this
        // screen. The server message is mapped to display text through ErrorMessages and shown
        // with the expire color.
        if (facebookLogin) {
            LoginManager.getInstance().logOut();
        }
        toastHelper.showToast(ErrorMessages.getMessage(message, this), R.color.expire_color);
    }

    @Override
    public void showCategories(List<LocalizedName> categories) {
        dismissLoading();
        // A null or empty result leaves the cached categories untouched.
        if (categories != null && categories.size() != 0) {
            storeCategories(categories);
            dismissLoading();
        }
    }

    /**
     * Stores the list only on the first run. After that the cached list is kept and only the
     * counts are compared: with 5 cached and 6 received, the warning dialog appears, while with 5
     * and 5 nothing is stored even if the items differ.
     */
    private void storeCategories(List<LocalizedName> categories) {
        if (com.orhanobut.hawk.Hawk.contains("categoies")) {
            ArrayList<LocalizedName> cats = com.orhanobut.hawk.Hawk.get("categoies");
            this.categories = cats;
            if (cats.size() != categories.size()) {
                new MaterialDialog.Builder(this).title(R.string.warining)
                        .content(R.string.require_components)
                        .positiveText(R.string.eng_ok)
                        .contentColorRes(R.color.white)
                        .backgroundColorRes(R.color.cardview_dark_background)
                        .titleColorRes(R.color.dialog_title_color)
                        .onPositive((dialog, which) -> onRequireComponentsOk(dialog, which))
                        .show();
            }
        } else {
            com.orhanobut.hawk.Hawk.put("categoies", categories);
        }
    }

    /**
     * Shows the progress dialog before asking for the "require" load. showRequiredCategories then
     * overwrites the cache and closes the dialog.
     */
    private void onRequireComponentsOk(MaterialDialog dialog, DialogAction which) {
        showRequireComponentsDialog();
        presenter.loadCategories("Basic API_CREDENTIALS", "require");
    }

    /**
     * Converts each ImageDescription into a BannerItem built from its image URL and description; a
     * null or empty list leaves the views unchanged.
     */
    @Override
    public void showBanners(List<ImageDescription> banners) {
        dismissLoading();
        List<BannerItem> list = new ArrayList<>();
        if (banners != null && banners.size() != 0) {
            for (int i = 0; i < banners.size(); i++) {
                list.add(new BannerItem(banners.get(i).imageUrl, banners.get(i).description, null, null));
            }
            // With exactly one banner, the image loads through Glide into offlineIv and the
            // carousel is hidden; with two or more, the carousel is shown instead.
            if (list.size() == 1) {
                offlineIv.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(list.get(0).imageUrl)
                        .into(offlineIv);
                splashBanner.setVisibility(View.GONE);
            } else {
                offlineIv.setVisibility(View.GONE);
                splashBanner.setVisibility(View.VISIBLE);
            }
            // The carousel gets its source and starts scrolling even in the single-banner case,
            // while it is hidden.
            splashBanner.setIndicatorWidth(6f).setIndicatorHeight(6f).setIndicatorGap(12f).setIndicatorWidth(20f).setIndicatorCornerRadius(3.5f)
                    .setSelectAnimClass(com.flyco.banner.anim.select.ZoomInEnter.class)
                    .barPadding(0, 10, 0, 10)
                    .setTransformerClass(com.flyco.banner.transform.ZoomOutSlideTransformer.class)
                    .setSource(list)
                    .startScroll();
        }
    }

    @Override
    public void showRequiredCategories(List<LocalizedName> requiredCategories) {
        dismissLoading();
        // Unlike storeCategories, this overwrites the cached list with no size check.
        com.orhanobut.hawk.Hawk.put("categoies", requiredCategories);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Each true value builds and shows a new progress dialog, and dismissLoading closes only
        // the most recent one.
        if (visible) {
            showRequireComponentsDialog();
        } else {
            dismissLoading();
        }
    }

    /**
     * Closes the progress dialog that showRequireComponentsDialog built, if it is showing.
     */
    private void dismissLoading() {
        // Only the dialog last assigned to this field can be closed here, since each call to
        // showRequireComponentsDialog replaces it.
        if (requireComponentsDialog != null) {
            if (requireComponentsDialog.isShowing()) {
                requireComponentsDialog.dismiss();
            }
        }
    }

    /**
     * Built with canceledOnTouchOutside set to false, so a tap outside it does not close it.
     */
    public void showRequireComponentsDialog() {
        // progress(true, 0) gives an indeterminate spinner, so no progress value needs updating.
        requireComponentsDialog = new MaterialDialog.Builder(this).title(doneText)
                .content(waitText)
                .progress(true, 0)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.dialog_title_color)
                .contentColorRes(android.R.color.white)
                .positiveColorRes(android.R.color.white)
                .canceledOnTouchOutside(false)
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void inject(ActivityMembersInjector component) {
        // Injects the @Inject fields, including presenter, through the activity component.
        component.inject(this);
    }

    @Override
    protected void attachPresenter() {
        // Lets the presenter deliver its results to this screen's view callbacks.
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with the Account Kit request code are handled here; every other code goes to the
        // Facebook CallbackManager, which is how the LoginButton callback gets its result.
        if (requestCode == REQUEST_CODE_ACCOUNT_KIT) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            // A result that carries an error, or one the user cancelled, stops here and sends no
            // request.
            if (loginResult.getError() != null) {
                loginResult.getError().getErrorType().getMessage();
            } else if (!loginResult.wasCancelled()) {
                String toastMessage;
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getToken();
                } else {
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }
                Log.i("myACK", "account kit token received");
                // The access token alone is forwarded to the server; the toast text built above is
                // not shown.
                sendAccountKitToken(loginResult.getAccessToken().getToken());
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends a JSON body holding only "account_kit_token" through the same presenter call that
     * Facebook login uses, so both paths share showLoginSuccess and showLoginError.
     */
    private void sendAccountKitToken(String token) {
        JsonObject request = new JsonObject();

        request.addProperty("account_kit_token", token);
        presenter.loginWithFacebook("Basic API_CREDENTIALS", "application/json", request);
    }

    /**
     * Returns true only when Play services reports SUCCESS. A resolvable problem shows the system
     * dialog with request code 9000, and any other problem shows a two-language warning that
     * closes this screen on confirm.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 9000).show();
            } else {
                playServicesDialog.showWarningDialog(this, getString(R.string.not_compatible_play_service_mm), getString(R.string.not_compatible_play_service_en), new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            }
            return false;
        }
        return true;
    }

    /**
     * A deep link such as ...?id=42 becomes the extra "c_id" = "42"; a link with no id query
     * parameter adds a null extra. The task flags clear the back stack, so Back does not return
     * here.
     */
    private void openHomeWithDeepLink() {
        Uri deepLink = getIntent().getData();
        Intent intent = new Intent(this, HomeActivity.class);
        if (deepLink != null) {
            String id = deepLink.getQueryParameter("id");
            Log.i("Splash Activity : ", "id " + id);
            intent.putExtra("c_id", id);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private void setLanguageListener() {
        // Only the two language ids are handled; the English branch saves its preference inside
        // setEnglishTexts.
        languageRd.setOnCheckedChangeListener((radioGroup, id) -> {
            if (id == R.id.english_language) {
                setEnglishTexts();
            } else if (id == R.id.myanmar_language) {
                prefs.setMmLanguage(true);
                setMyanmarTexts();
            }
        });
    }

    /**
     * A tap outside does not close the dialog; its OK button opens Wi-Fi settings.
     */
    public void showNoInternetDialog() {
        // Chooses the Unicode or converted strings by the same MDetect check used for the other
        // texts.
        String warning, no_internet, ok;
        if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
            warning = getResources().getString(R.string.warning_mm);
            no_internet = getResources().getString(R.string.no_internet_mm);
            ok = getResources().getString(R.string.ok);
        } else {
            warning = me.myatminsoe.mdetect.Rabbit.uni2zg(getResources().getString(R.string.warning_mm));
            no_internet = me.myatminsoe.mdetect.Rabbit.uni2zg(getResources().getString(R.string.no_internet_mm));
            ok = me.myatminsoe.mdetect.Rabbit.uni2zg(getResources().getString(R.string.ok));
        }
        MaterialDialog noInternetDialog = new MaterialDialog.Builder(this).title(warning)
                .content(no_internet)
                .cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.dialog_title_color)
                .contentColorRes(android.R.color.white)
                .positiveText(ok)
                .canceledOnTouchOutside(false)
                .negativeColorRes(android.R.color.white)
                .onPositive((dialog, which) -> onNoInternetDialogOk(dialog, which))
                .positiveColorRes(android.R.color.white)
                .build();
        // The dialog is built fresh on every call, so this check looks at the new instance and not
        // at one shown earlier.
        if (noInternetDialog != null && !noInternetDialog.isShowing()) {
            noInternetDialog.show();
        }
    }

    /**
     * Closes the dialog after starting the Wi-Fi settings screen, so the dialog is gone when the
     * user returns.
     */
    private void onNoInternetDialogOk(MaterialDialog dialog, DialogAction which) {
        openWifiSettings();
        dialog.dismiss();
    }

    private void setFacebookPermissions() {
        // Asks Facebook only for the email permission in addition to the defaults.
        facebookLoginButton.setReadPermissions(Arrays.asList("email"));
    }

    /**
     * The phone login sets login method 2 and the Facebook path sets login method 1 in onLoginClick.
     * showLoginSuccess reads this value to decide on the stored photo. Email login and sign-up
     * open Wi-Fi settings instead when there is no connection.
     */
    @OnClick({R.id.splash_term_tv, R.id.splash_policy_tv, R.id.account_login, R.id.face_book_login, R.id.login, R.id.splash_signup_tv})
    public void onClickItems(View v) {
        switch (v.getId()) {
            case R.id.account_login:
                // Stores login method 2 before the phone flow starts, so showLoginSuccess later
                // clears the photo for this path.
                prefs.setLoginMethod(2);
                startAccountKitLogin();
                break;
            case R.id.face_book_login:
                loginRequested = true;
                // Clicks the Facebook LoginButton from code, so the listener set in
                // setLoginClickListener runs as if the button itself had been tapped.
                facebookLoginButton.performClick();
                break;
            case R.id.login:
                if (NetworkUtils.isConnected()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    openWifiSettings();
                }
                break;
            case R.id.splash_term_tv:
                Intent termsIntent = new Intent(getApplicationContext(), MaharBrowserActivity.class);
                // The "type" extra tells MaharBrowserActivity which page to show: "tnc" here and
                // "pc" for the policy link.
                termsIntent.putExtra("type", "tnc");
                startActivity(termsIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.splash_policy_tv:
                Intent policyIntent = new Intent(getApplicationContext(), MaharBrowserActivity.class);
                policyIntent.putExtra("type", "pc");
                startActivity(policyIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.splash_signup_tv:
                if (NetworkUtils.isConnected()) {
                    goToSignUp();
                } else {
                    openWifiSettings();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialized and app events are activated before super.onCreate and
        // before the CallbackManager is created.
        FacebookSdk.sdkInitialize(this);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        AppEventsLogger.activateApp(this);
        super.onCreate(savedInstanceState);
        startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        callbackManager = CallbackManager.Factory.create();
        getLayoutId();
        attachPresenter();
        // The consent dialog cannot be cancelled, and a result of mustClose closes this screen
        // through onConsentResult.
        ConsentHelper.with(this)
                .setCancelable(false)
                .check(mustClose -> {
                    onConsentResult(mustClose);
                });
        initViews();
        // Banners are requested here at start-up and again in loadCategoriesAndBanners once the
        // permissions are granted.
        presenter.loadBanners("Basic API_CREDENTIALS");
        // The screen starts with Myanmar texts until the user picks English in the radio group.
        setMyanmarTexts();
        setLanguageListener();
        // ORs the underline flag into the existing paint flags, so the other flags are kept.
        splashSignUpTv.setPaintFlags(splashSignUpTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        initAccountKit();
        checkPlayServices();
        bolts.AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
    }

    private void onConsentResult(boolean mustClose) {
        if (mustClose) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing before the window goes away, which avoids leaking
        // its window.
        if (requireComponentsDialog != null) {
            if (requireComponentsDialog.isShowing()) {
                requireComponentsDialog.dismiss();
            }
        }
    }

    /**
     * Disposes the connectivity subscription and closes dialogs, and cancels a running session
     * task. onStart subscribes again when the screen becomes visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Splash Activity : ", "onPause");
        disposeAll(subscription);
        showLoading(false);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // A session task is cancelled only while its status is RUNNING; cancel(true) also
        // interrupts its worker thread.
        if (sessionTask != null) {
            if (sessionTask.getStatus() == AsyncTask.Status.RUNNING) {
                sessionTask.cancel(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When already logged in, no connectivity check runs and home opens at once.
        if (!isLoggedIn()) {
            // The connectivity check runs on every start, while not logged in. Its result is
            // delivered on the main thread.
            subscription = com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork.observeInternetConnectivity().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isConnected -> onConnectivityChecked(isConnected));
        } else {
            openHomeWithDeepLink();
        }
    }

    /**
     * A working connection moves on to the permission request. Otherwise the no-internet dialog
     * is shown, unless the user has logged in meanwhile, in which case home opens.
     */
    private void onConnectivityChecked(Boolean isConnected) throws Exception {
        if (isConnected) {
            dismissLoading();
            checkPermissions();
        } else if (!isLoggedIn()) {
            showNoInternetDialog();
        } else {
            openHomeWithDeepLink();
        }
    }

    private boolean isLoggedIn() {
        return prefs.isLoggedIn();
    }

    /**
     * Skips null entries and entries already disposed, so it can be called with a field that was
     * never subscribed.
     */
    private void disposeAll(Disposable... disposables) {
        for (int i = 0; i < disposables.length; ++i) {
            Disposable disposable = disposables[i];
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    private void setLoginClickListener() {
        // Replaces the LoginButton click listener, so each tap on it registers the Facebook
        // callback through onLoginClick.
        facebookLoginButton.setOnClickListener(v -> onLoginClick(v));
    }

    /**
     * Stores login method 1 even when offline. When connected, the Facebook callback is registered
     * again on each click, and its success path goes on to the profile request.
     */
    private void onLoginClick(View v) {
        loginRequested = true;
        prefs.setLoginMethod(1);
        if (NetworkUtils.isConnected()) {
            facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    facebookLogin = true;
                    requestFacebookProfile(loginResult);
                }

                @Override
                public void onCancel() {
                    Log.i("SplashActivity", "cancel");
                }

                @Override
                public void onError(FacebookException error) {

                }
            });
        } else {
            openWifiSettings();
        }
    }

    /**
     * Asks the Graph API for id, name, email, gender and a 120×120 picture; the reply arrives
     * asynchronously in onFacebookProfile.
     */
    protected void requestFacebookProfile(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                (object, response) -> onFacebookProfile(object, response)
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,picture.width(120).height(120)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void onFacebookProfile(final JSONObject object, GraphResponse response) {
        if (object != null) {
            try {
                String email = null;
                // Email is optional, so when it is absent email stays null and Gson stores a JSON
                // null under "email".
                if (object.has("email")) {
                    String temp = object.getString("email");
                    if (temp != null) {
                        email = temp;
                    }
                }

                final AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // JSONObject.get and getString throw JSONException for a missing key, so a profile
                // without name, picture or id ends in the catch block and no login request is
                // sent.
                final String name = object.get("name").toString();
                // The picture URL is nested as picture.data.url, so two levels are parsed before
                // it is read.
                JSONObject profile = new JSONObject(object.getString("picture"));
                JSONObject data = new JSONObject(profile.getString("data"));
                final String id = object.getString("id");
                final JsonObject request = new JsonObject();
                final JsonObject facebook = new JsonObject();
                facebook.addProperty("id", id);
                facebook.addProperty("name", name);
                facebook.addProperty("email", email);
                // The "access_token" field is added only when the SDK has a current token;
                // otherwise the request holds just id, name and email.
                if (accessToken != null) {
                    facebook.addProperty("access_token", accessToken.getToken());
                }

                request.add("facebook", facebook);
                // photoUrl is set before the presenter call, so showLoginSuccess can store it when
                // the server accepts the login.
                photoUrl = data.getString("url");
                presenter.loginWithFacebook("Basic API_CREDENTIALS", "application/json", request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
