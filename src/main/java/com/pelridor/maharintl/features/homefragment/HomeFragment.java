/*
 * Builds and drives the home screen: it sets up adapters and horizontal lists, sets localized
 * section titles, and asks the injected presenter for home data, promotes and a version check,
 * which come back through the HomeView callbacks. When the home data arrives, showHomeData fills
 * the banner, adds one title row and one list per category to playlistFrame, and shows or hides
 * the popular and "all" sections. Each "more" text carries an integer tag, and onClick uses it to
 * choose the PopularFragment, the category screen or a category holder in playlistHolders. For one
 * exact app version, a one-time step reads download rows, asks for storage permission and moves
 * those files on a background thread.
 */
package com.pelridor.maharintl.features.homefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.CategoryViewHolder;
import com.pelridor.maharintl.model.CheckAppVersionModel;
import com.pelridor.maharintl.model.ContentCategory;
import com.pelridor.maharintl.model.ContentItem;
import com.pelridor.maharintl.model.ContentSummary;
import com.pelridor.maharintl.model.HeroPromotion;
import com.pelridor.maharintl.model.PromoteModel;
import com.pelridor.maharintl.model.SelectableItem;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.downloadmanager.DownloadDatabaseHelper;
import com.pelridor.maharintl.features.adapter.LatestMovieAdapter;
import com.pelridor.maharintl.features.adapter.MenuCategoriesAdapter;
import com.pelridor.maharintl.features.adapter.NewMovieAdapter;
import com.pelridor.maharintl.features.adapter.PopularMovieAdapter;
import com.pelridor.maharintl.features.base.BaseFragment;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.latest.LatestMovieFragment;
import com.pelridor.maharintl.features.menu_fragment.MenuCategoriesFragment;
import com.pelridor.maharintl.features.popular.PopularFragment;
import com.pelridor.maharintl.features.promote.PromoteFullSDialog;
import com.pelridor.maharintl.features.version_update.VersionUpdateDialogFragment;
import com.pelridor.maharintl.utils.AppEventLogger;
import com.pelridor.maharintl.utils.ConfigHelper;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.VersionUtils;
import com.pelridor.maharintl.utils.ViewHelper;
import com.pelridor.maharintl.utils.banner.BannerItem;
import com.pelridor.maharintl.utils.banner.SimpleImageBanner;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Home screen: a banner carousel, the popular, all and per-category playlist rows, plus a one-time
 * move of downloaded files from external cache into internal storage.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ErrorView.ErrorListener, HomeView {

    /**
     * Screen states for setViewState: LOADING shows the progress bar, SUCCESS shows the content
     * container, and ERROR shows the error view.
     */
    private static final int LOADING = 0;
    private static final int SUCCESS = 1;
    private static final int ERROR = 2;

    /**
     * cachePath ends in a slash and is joined straight to a record id. For example, id "42" with
     * save name "a.mp4" gives cachePath + "42/a.mp4". ensureDataDirectory overwrites dataPath with
     * an absolute path that has no trailing slash, so the move adds File.separator itself.
     */
    String dataPath = "/data/user/0/com.pelridor.mahartv/files/documents/data/",cachePath = "/storage/emulated/0/Android/data/com.pelridor.mahartv/cache/";
    @BindView(R.id.home_fragment_container)
    ViewGroup homeFragContainer;
    @BindView(R.id.sib)
    SimpleImageBanner sib;
    @BindView(R.id.pupular_rv)
    RecyclerView popularRv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.latest_error_text_view)
    TextView latestErrorTv;
    @BindView(R.id.tv_new_movie)
    TextView tv_new_movie;
    @BindView(R.id.rv_new_movie)
    RecyclerView rv_new_movie;
    @BindView(R.id.tv_new_movie_more) TextView tv_new_movie_more;
    @BindView(R.id.tv_new_movie_error)
    TextView tv_new_movie_error;
    @BindView(R.id.latest_rv)
    RecyclerView latestRv;

    @BindView(R.id.popular_more_text_view)
    TextView popularMoreTv;
    @BindView(R.id.popular_text_view)
    TextView popularTv;
    @BindView(R.id.popular_error_text_view)
    TextView popularErrorTv;
    @BindView(R.id.home_container)
    ViewGroup homeContainer;
    @BindView(R.id.popular_frame)
    ViewGroup popularFrame;
    @BindView(R.id.popular_text_root)
    ViewGroup popularTextRoot;

    @BindView(R.id.frameLayout)
    ViewGroup frameLayout;
    @BindView(R.id.latest_frame)
    ViewGroup latestFrame;
    @BindView(R.id.latest_more_text_view)
    TextView latestMoreTv;
    @BindView(R.id.latest_title_text_view)
    TextView latestTv;
    @BindView(R.id.latest_text_root)
    ViewGroup latestTextRoot;
    @BindView(R.id.all_frame)
    ViewGroup allFrame;
    @BindView(R.id.all_rv)
    RecyclerView allRv;
    @BindView(R.id.all_text_root)
    ViewGroup allTextRoot;
    @BindView(R.id.alltextView)
    TextView alltextView;
    /**
     * Attached in onViewCreated and detached in onDestroy; its results come back through
     * showHomeData, showPromotes, showVersion, showError and showLoading.
     */
    @Inject
    HomePresenter presenter;
    /**
     * Receives the category rows and their lists that showPlaylists builds at runtime.
     */
    @BindView(R.id.playlist_frame)
    LinearLayout playlistFrame;
    private ConfigHelper config;
    AppPreferences prefs;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private String logTag = "HomeFragment";
    ArrayList<UserInfo> users;
    private int loadingState = 2;
    private AppEventLogger analytics;
    private ViewHelper viewHelper;
    private PromoteFullSDialog promoteDialog;
    /**
     * Replaced by a new list on each showPlaylists call, with one holder per category in server
     * order. onClick searches it to match a tapped "more" text.
     */
    List<CategoryViewHolder> playlistHolders;
    /**
     * Filled from the first stored user in initComponents; stays null when no "user" entry exists
     * in Hawk.
     */
    String connectionType,userName,userToken,userSessionId,userKey;
    private DisplayMetrics displayMetrics;
    private View decorView;
    LocalizedText translator;
    private RxPermissions rxPermissions;
    private List<Boolean> boolFlags;
    DownloadDatabaseHelper downloadDb;
    LatestMovieAdapter latestAdapter;
    PopularMovieAdapter popularAdapter;
    /**
     * Injected adapter for the "all" row; showHomeData replaces its items.
     */
    @Inject
    MenuCategoriesAdapter menuAdapter;
    NewMovieAdapter newMovieAdapter;
    MaterialDialog loadingDialog;
    AssetManager assets;
    Typeface typeface;
    @Inject
    DialogUtils dialogUtils;
    /**
     * Set in onAttach and used throughout as the context, the fragment manager host and the window
     * source.
     */
    FragmentActivity activity;

    private void processDownloadCursor(Cursor cursor) {
        readDownloadRecords(cursor);
    }

    /**
     * Runs as the permission result callback. A refusal shows the version-update dialog under the
     * "write_external_db" key instead of moving anything. In that case DownloadsMigrated stays false, so
     * the migration is tried again on the next view creation.
     */
    private void handlePermissionResult(Cursor cursor, Boolean granted) throws Exception {
        // On a grant the cursor goes on still open, and readDownloadRecords closes it. On a
        // refusal it is closed here.
        if (granted) {
            processDownloadCursor(cursor);
        } else {
            cursor.close();
            dialogUtils.showVersionUpdate("write_external_db", activity, null);
        }
    }

    /**
     * One horizontal row per category. translator.resolveText chooses between the Myanmar and
     * English titles.
     */
    private void addPlaylistRow(ContentCategory category) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addPlaylistCell(translator.resolveText(category.titleMy, category.titleEn), row, Gravity.START, category.id, category);
        playlistFrame.addView(row);
    }

    /**
     * Builds a title on the left and a "more" text on the right. The title's weight of 1 makes it
     * take the free width, which pushes the "more" text to the end. The tag is the category id.
     * The click listener is added later, in showPlaylists, after every holder exists.
     */
    private void addPlaylistCell(String title, ViewGroup parent, int gravity, int tag, ContentCategory category) {
        TextView titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.weight = 1;
        titleParams.gravity = gravity;
        titleView.setLayoutParams(titleParams);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setGravity(gravity);
        titleView.setPadding(16, 16, 16, 16);

        TextView subtitleView = new TextView(activity);
        subtitleView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.setMargins(8, 8, 8, 8);
        subtitleParams.gravity = Gravity.END;
        subtitleView.setLayoutParams(subtitleParams);
        subtitleView.setText(translator.resolveText(
                activity.getString(R.string.popular_videos_more_mm),
                activity.getString(R.string.popular_videos_more_eng)));

        subtitleView.setTextSize(16);
        // the category id lets onClick find the matching holder
        subtitleView.setTag(tag);
        subtitleView.setGravity(Gravity.END);
        subtitleView.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleView.setPadding(16, 16, 16, 16);
        subtitleView.setBackground(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.round_btn));

        // English uses lato. Myanmar uses the bold default when the device renders Unicode, and
        // zawgyi otherwise. The same typeface goes on the "more" text too, which replaces the bold
        // typeface set a few lines above.
        Typeface typeface;
        if (!prefs.isMmLanguage()) {
            titleView.setTypeface(loadTypeface(2));
            typeface = loadTypeface(2);
        } else {
            boolean isUnicode = me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode();

            if (isUnicode) {
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                typeface = Typeface.DEFAULT_BOLD;
            } else {
                titleView.setTypeface(loadTypeface(0));
                typeface = loadTypeface(0);
            }
        }

        subtitleView.setTypeface(typeface);
        // Holders are added in the same order as the rows, so playlistHolders lines up with the
        // categories.
        playlistHolders.add(new CategoryViewHolder(titleView, subtitleView, category));
        parent.addView(titleView);
        parent.addView(subtitleView);
    }

    /**
     * Runs on a background thread started in readDownloadRecords. Each record moves
     * cachePath/<id>/<saveName> to dataPath/<id>/<saveName>, and alwaysTrue lets every move go
     * ahead. The calls after the loop touch the dialog, the database and the preferences from that
     * same thread. Setting DownloadsMigrated last marks the migration as done.
     */
    private void moveDownloadedFiles(ArrayList<DownloadRecord> records) {
        // Each record also becomes a SelectableItem built from its id and date, with fixed flags
        // true and false.
        List<SelectableItem> selectItems = new ArrayList<>();
        for (DownloadRecord record : records) {
            SelectableItem item = new SelectableItem(record.recordId, record.date, true, false);
            selectItems.add(item);
            FileUtils.moveFile(
                    cachePath + record.recordId + "/" + record.saveName,
                    dataPath + File.separator + record.recordId + "/" + record.saveName,
                    HomeFragment::alwaysTrue);
        }
        // The collected items are written to Hawk in one call, after every move has been tried.
        Hawk.put("asdf1234", selectItems);
        hideLoadingDialog();
        // Save paths are updated only after the loop, so the database changes once all files have
        // been handled.
        downloadDb.updateSavePaths();
        prefs.setDownloadsMigrated(true);
    }

    /**
     * index is the banner position, and promotions keep the same order as the banner items. A
     * click after detach does nothing because both activity references are checked.
     */
    private void onBannerClick(List bannerList, int index) {
        if (activity != null && getActivity() != null) {
            HeroPromotion item = (HeroPromotion) bannerList.get(index);
            openMovieDetails(item.contentId);
        }
    }

    /**
     * Reads versionCode from the package info of this app's own package, with no flags.
     */
    private int getAppVersionCode() {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    /**
     * Labels the connection "wifi" or "cellular" and sends it through the presenter along with
     * userKey. When offline it only writes a log line.
     */
    private void reportNetworkType() {
        boolean isConnected = NetworkUtils.isConnected();
        if (isConnected) {
            boolean isWifi = NetworkUtils.isWifiConnected();
            connectionType = isWifi ? "wifi" : "cellular";
            presenter.sendLog("Basic YOUR_BASIC_AUTH_CREDENTIALS", userKey, connectionType);
        } else {
            timber.log.Timber.i("network errorsend log");
        }
    }

    /**
     * Creates the helpers, adapters, preferences and database helper that the rest of
     * onViewCreated uses, so it has to run before setupRecyclerViews and checkDownloadMigration.
     */
    private void initComponents() {
        analytics = new AppEventLogger(activity);
        boolFlags = new ArrayList<>();
        viewHelper = new ViewHelper();
        errorView.setErrorListener(this);
        rxPermissions = new RxPermissions(activity);
        downloadDb = new DownloadDatabaseHelper(activity);
        latestAdapter = new LatestMovieAdapter("home_fragment");
        popularAdapter = new PopularMovieAdapter("home_fragment");
        newMovieAdapter = new NewMovieAdapter("home_fragment");
        // The cast needs the host to be an AppCompatActivity with a support action bar, because
        // the title is cleared on it.
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        appCompatActivity.getSupportActionBar().setTitle("");
        prefs = new AppPreferences(activity);
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        config = new ConfigHelper();
        users = new ArrayList<>();
        translator = new LocalizedText(activity);

        // Only the first stored user is read. userToken, userSessionId and userKey all receive
        // that user's token.
        if (Hawk.contains("user")) {
            users = (ArrayList<UserInfo>) Hawk.get("user");
            userName = users.get(0).getUserName();
            userToken = users.get(0).getToken();
            userSessionId = users.get(0).getToken();
            userKey = users.get(0).getToken();
        }

        alltextView.setText(translator.resolveText(activity.getString(R.string.menu_all_mm),
                activity.getString(R.string.menu_all_en)));
    }

    /**
     * Every list uses a GridLayoutManager with one horizontal row, so items scroll sideways in a
     * single line.
     */
    private void setupRecyclerViews() {
        latestRv.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        latestRv.setItemAnimator(new SlideInUpAnimator());
        latestRv.setAdapter(latestAdapter);
        // Item animators replace one another, so the last one set on latestRv (SlideInUpAnimator) is the one
        // that is kept.
        latestRv.setItemAnimator(new jp.wasabeef.recyclerview.animators.ScaleInAnimator());
        popularRv.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        rv_new_movie.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        latestRv.setItemAnimator(new SlideInUpAnimator());
        menuAdapter.setFragmentTag("home_fragment");
        allRv.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        allRv.setAdapter(menuAdapter);
        popularRv.setAdapter(popularAdapter);

        rv_new_movie.setAdapter(newMovieAdapter);
    }

    /**
     * Passed to FileUtils.moveFile as its replace callback. Returning true lets a move replace a
     * file that is already at the target.
     */
    private static boolean alwaysTrue() {
        return true;
    }

    /**
     * Online, it switches to LOADING, reports the network type, requests the home data and maybe
     * the promotes. Offline, it shows the error view with "network_error" and makes no request.
     */
    private void loadHomeData() {
        if (NetworkUtils.isConnected()) {
            setViewState(LOADING);
            reportNetworkType();
            presenter.loadHome(userKey);
            // Asks for the promotes with userKey, which stays null if no user was loaded.
            loadPromotesOnce();
        } else {
            errorView.setErrorType("network_error");
            setViewState(ERROR);
        }
    }

    // only this app version moves old downloads into internal storage, once
    @SuppressLint("CheckResult")
    private void checkDownloadMigration() {
        int versionCode = getAppVersionCode();
        int targetVersion = 101140;
        // 101140 is compared exactly, so any other versionCode skips the migration. DownloadsMigrated
        // makes sure it runs only once.
        if (versionCode == targetVersion && !prefs.getDownloadsMigrated()) {
            migrateDatabaseIfNeeded();
        }
    }

    /**
     * The version check is tied to the promote request, so once PromoteShown is true neither runs
     * from here. retryVersionCheck can still call checkAppVersion directly.
     */
    private void loadPromotesOnce() {
        boolean promoteShown = prefs.getPromoteShown();
        if (!promoteShown) {
            String auth = "Basic YOUR_BASIC_AUTH_CREDENTIALS";
            presenter.loadPromotes(auth, userKey);
            checkAppVersion();
        }
    }

    /**
     * Creates files/documents/data under internal storage if it is missing.
     * migrateDatabaseIfNeeded calls this first, so the moves always use this runtime path.
     */
    private void ensureDataDirectory() {
        File dataDir = new File(activity.getFilesDir(), "documents/data");
        boolean dirExists = dataDir.exists();
        if (!dirExists) {
            dataDir.mkdirs();
        }
        dataPath = dataDir.getAbsolutePath();
    }

    /**
     * An empty download table marks the migration done without asking for permission. Any rows
     * lead to a permission request that keeps the cursor open until the answer arrives.
     */
    @SuppressLint("CheckResult")
    private void migrateDatabaseIfNeeded() {
        ensureDataDirectory();
        Cursor cursor = downloadDb.queryAll();
        if (cursor.getCount() > 0) {
            rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(result -> handlePermissionResult(cursor, result));
        } else {
            cursor.close();
            prefs.setDownloadsMigrated(true);
        }
    }

    /**
     * A new dialog is built on each call: indeterminate progress, dark background, not closed by
     * touches outside. The reference is kept so hideLoadingDialog can dismiss it.
     */
    private void showLoadingDialog() {
        loadingDialog = new MaterialDialog.Builder(activity)
                .title("Loading")
                .content(R.string.please_wait)
                .progress(true, 0).backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.dialog_title_color)
                .contentColorRes(android.R.color.white)
                .positiveColorRes(android.R.color.white)
                .canceledOnTouchOutside(false)
                .build();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The null check covers the case where no dialog was ever built.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reads the id, save_name, save_path and date columns of every row. getColumnIndexOrThrow
     * throws if a column is missing. The cursor is closed before the thread starts, so the
     * background work never touches it.
     */
    private void readDownloadRecords(Cursor cursor) {
        cursor.moveToFirst();
        ArrayList<DownloadRecord> records = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            DownloadRecord record = new DownloadRecord(
                    cursor.getString(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("save_name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("save_path")),
                    cursor.getString(cursor.getColumnIndexOrThrow("date")));
            records.add(record);
            cursor.moveToNext();
        }
        cursor.close();
        // The dialog is shown on the calling thread before the move thread starts, and the move
        // thread dismisses it when it finishes.
        showLoadingDialog();
        new Thread(() -> startMove(records)).start();
    }

    /**
     * The dialog appears only when the server message differs, ignoring case, from "Your version
     * is up to date."; it is shown under the tag "version_update".
     */
    private void showVersionDialog(CheckAppVersionModel versionModel) {
        if (!versionModel.getMessage().equalsIgnoreCase("Your version is up to date.")) {
            VersionUpdateDialogFragment versionDialog = new VersionUpdateDialogFragment();
            versionDialog.setVersionInfo(versionModel);
            versionDialog.show(activity.getSupportFragmentManager(), "version_update");
        }
    }

    /**
     * Entry point of the move thread; it hands the record list to moveDownloadedFiles.
     */
    private void startMove(ArrayList list) {
        moveDownloadedFiles(list);
    }

    /**
     * Sends the id as a string extra named "id" and cross-fades into the details screen. Nothing
     * happens once the fragment is detached.
     */
    private void openMovieDetails(String movieId) {
        if (getActivity() != null) {
            Intent intent = new Intent(activity, MovieDetails.class);
            intent.putExtra("id", String.valueOf(movieId));
            startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    // 999999 adds the popular "more" button, 888888 the "all" one
    private void addMoreButton(int buttonType) {
        // 999999 goes into the popular title root and 888888 into the "all" title root. Any other
        // value builds a button that is never added. The tag is what onClick reads to pick the
        // target.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.setMargins(8, 8, 16, 8);
        TextView moreButton = new TextView(activity);
        moreButton.setLayoutParams(params);
        moreButton.setBackground(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.round_bg));
        moreButton.setText(translator.resolveText(activity.getString(R.string.popular_videos_more_mm),
                activity.getString(R.string.popular_videos_more_eng)));
        moreButton.setPadding(16, 16, 16, 16);
        moreButton.setTextSize(16);
        moreButton.setGravity(Gravity.END);
        moreButton.setTypeface(Typeface.DEFAULT_BOLD);
        moreButton.setTextColor(Color.WHITE);
        moreButton.setOnClickListener(this);

        if (buttonType == 999999) {
            moreButton.setTag(999999);
            popularTextRoot.addView(moreButton);
        } else if (buttonType == 888888) {
            moreButton.setTag(888888);
            allTextRoot.addView(moreButton);
        }
    }

    /**
     * Moves the view up from 300 dp below its place while it fades in, over 300 ms with
     * deceleration.
     */
    public static void slideInView(View view) {
        com.github.florent37.viewanimator.ViewAnimator.animate(new View[]{view})
                .dp()
                .translationY(300, 0)
                .alpha(0, 1)
                .decelerate()
                .duration(300)
                .start();
    }

    /**
     * ERROR returns early, so the error view stays visible. LOADING and SUCCESS fall through to
     * the last line, which hides it. Any other value changes nothing.
     */
    private void setViewState(int state) {
        switch (state) {
            case LOADING:
                viewHelper.show(progressBar);
                viewHelper.hide(homeFragContainer);
                break;
            case SUCCESS:
                viewHelper.hide(progressBar);
                viewHelper.show(homeFragContainer);
                break;
            case ERROR:
                viewHelper.hide(progressBar);
                viewHelper.hide(homeFragContainer);
                viewHelper.show(errorView);
                return;
            default:
                return;
        }
        viewHelper.hide(errorView);
    }

    /**
     * Passes the whole promote list to a full-screen dialog shown under the tag "promote".
     */
    private void showPromoteDialog(List<PromoteModel> promoteList) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        promoteDialog = new PromoteFullSDialog();
        promoteDialog.setPromoteList(promoteList);
        if (activity != null) {
            promoteDialog.show(fragmentManager, "promote");
        }
    }

    /**
     * 2 selects lato; every other value selects zawgyi. It needs an attached context, because getActivity()
     * is called on it.
     */
    private Typeface loadTypeface(int fontType) {
        assets = getActivity().getApplicationContext().getAssets();
        Typeface typeface;
        if (fontType == 2) {
            typeface = Typeface.createFromAsset(assets, "fonts/lato.ttf");
        } else {
            typeface = Typeface.createFromAsset(assets, "fonts/zawgyi.ttf");
        }
        return Typeface.create(typeface, Typeface.NORMAL);
    }

    /**
     * Each category gets its own adapter and horizontal list, added just below its title row. For
     * example, 3 categories add 6 children in the order row, list, row, list, row, list.
     */
    private void addPopularRow(List<ContentSummary> contents) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
        PopularMovieAdapter adapter = new PopularMovieAdapter("home_fragment");
        adapter.addMovies(contents);
        recyclerView.setAdapter(adapter);
        playlistFrame.addView(recyclerView);
    }

    /**
     * Replaces container_frame with the category screen and puts it on the back stack under "1".
     * It passes the id and the Myanmar and English "all" titles as arguments.
     */
    private void openCategory(int categoryId) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        Bundle args = new Bundle();
        args.putString("id", String.valueOf(categoryId));
        args.putString("categoriesId", getString(R.string.menu_all_mm));
        args.putString("categories_title_eng", getString(R.string.menu_all_en));
        Fragment fragment = new MenuCategoriesFragment();
        fragment.setArguments(args);
        transaction.replace(R.id.container_frame, fragment, String.valueOf(1)).addToBackStack(String.valueOf(1)).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Detaching here lets presenter results that arrive after destruction stop reaching this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        detachPresenter();
    }

    @Override
    public void retryVersionCheck() {
        checkAppVersion();
    }

    /**
     * The section types used here are 3 for new movies, 4 for one category filtered by its holder,
     * and 999999 for popular. The fragment is added on top rather than replacing anything, so the
     * home view stays beneath it on the back stack.
     */
    public void openPopularFragment(int sectionType, CategoryViewHolder holder) {
        PopularFragment popularFragment = new PopularFragment();
        popularFragment.setCategory(sectionType);
        if (holder != null) {
            popularFragment.setFilter(holder);
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_frame, popularFragment).addToBackStack(null).commit();
    }

    /**
     * Keeps the host as a FragmentActivity for the whole file; the cast fails for any other host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    /**
     * The order matters: initComponents creates the adapters, prefs and downloadDb, and the calls
     * after it rely on them. checkDownloadMigration needs prefs, and the more buttons need the text
     * roots.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A retained instance keeps its fields across configuration changes, and onViewCreated
        // runs again for each new view.
        setRetainInstance(true);
        attachPresenter();
        HomeActivity.showToolbarIcon();
        decorView = activity.getWindow().getDecorView();
        displayMetrics = getResources().getDisplayMetrics();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).showSection(0);
        }
        initComponents();
        setupRecyclerViews();
        checkDownloadMigration();
        updateTexts();
        // Runs on every view creation, whether or not a migration ran just before.
        downloadDb.updateSavePaths();
        loadHomeData();
        addMoreButton(999999);
        addMoreButton(888888);
    }

    @Override
    public void showVersion(CheckAppVersionModel versionModel) {
        showVersionDialog(versionModel);
    }

    @Override
    protected void inject(FragmentInjector injector) {
        injector.inject(HomeFragment.this);
    }

    /**
     * Called on a successful load. The popular and "all" sections are hidden when their lists are
     * empty, and each section then slides in.
     */
    @Override
    public void showHomeData(ArrayList<HeroPromotion> heroPromotions, ArrayList<ContentCategory> categories, ArrayList<ContentSummary> popularSummaries, ArrayList<ContentItem> contentItems) {
        setViewState(SUCCESS);
        homeContainer.setVisibility(View.VISIBLE);
        bindBanners(heroPromotions);
        showPlaylists(categories);
        if (!popularSummaries.isEmpty()) {
            popularFrame.setVisibility(View.VISIBLE);
            popularRv.setVisibility(View.VISIBLE);
            popularAdapter.addMovies(popularSummaries);
        } else {
            popularFrame.setVisibility(View.GONE);
        }

        if (contentItems.isEmpty()) {
            allFrame.setVisibility(View.GONE);
        } else {
            allFrame.setVisibility(View.VISIBLE);
            menuAdapter.replaceItems(contentItems);
        }
        slideInView(sib);
        slideInView(playlistFrame);
        slideInView(popularFrame);
        slideInView(allFrame);
    }

    @Override
    public void showPromotes(List<PromoteModel> promoteModels) {
        // A non-empty list is shown once. Setting PromoteShown stops loadPromotesOnce from
        // fetching promotes again.
        if (promoteModels != null && promoteModels.size() > 0) {
            // The promote view is logged before the dialog opens.
            analytics.logPromoteView();
            showPromoteDialog(promoteModels);
            // A new token from ConfigHelper is stored each time promotes are shown.
            prefs.setPdToken(config.generateToken());
            prefs.setPromoteShown(true);
        }
    }

    /**
     * Only hides the progress bar, when loading has ended and the bar is visible. A true value
     * changes nothing here, because setViewState shows the bar.
     */
    @Override
    public void showLoading(boolean isLoading) {
        Log.i(logTag, "laading " + isLoading);
        if (!isLoading
                && progressBar.isShown()) {
            viewHelper.hide(progressBar);
        }
    }

    /**
     * loadHomeData then sets LOADING again when online, or switches to ERROR when offline.
     */
    @Override
    public void onRetry() {
        setViewState(LOADING);
        loadHomeData();
    }

    /**
     * Sends the app's version name with the auth header. The answer arrives through showVersion.
     */
    public void checkAppVersion() {
        String auth = "Basic YOUR_BASIC_AUTH_CREDENTIALS";
        String versionName = new VersionUtils(activity).getVersionName();
        presenter.checkVersion(auth, versionName);
    }

    /**
     * Sets the six section header texts for the language in the preferences. In the Unicode
     * Myanmar branch no font is set.
     */
    public void updateTexts() {
        String latestMovieMm, newMovieMm, moreLatestMm, moreNewMm, popularMm, morePopularMm;

        // Myanmar text passes through Rabbit.uni2zg when the MDetect check fails, and the zawgyi
        // font is applied. English titles set lato.
        if (prefs.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                latestMovieMm = activity.getString(R.string.mahar_videos_mm);
                newMovieMm = activity.getString(R.string.new_movie_title_mm);
                moreLatestMm = getActivity().getResources().getString(R.string.mahar_viedoes_more_mm);
                moreNewMm = getActivity().getResources().getString(R.string.mahar_viedoes_more_mm);

                popularMm = activity.getString(R.string.popular_videos_mm);
                morePopularMm = getActivity().getResources().getString(R.string.popular_videos_more_mm);

                latestTv.setText(latestMovieMm);
                tv_new_movie.setText(newMovieMm);
                latestMoreTv.setText(moreLatestMm);
                tv_new_movie_more.setText(moreNewMm);
                popularTv.setText(popularMm);
                popularMoreTv.setText(morePopularMm);
            } else {
                assets = getActivity().getApplicationContext().getAssets();
                typeface = Typeface.createFromAsset(assets, "fonts/zawgyi.ttf");
                latestTv.setTypeface(typeface);
                tv_new_movie.setTypeface(typeface);
                latestMoreTv.setTypeface(typeface);
                tv_new_movie_more.setTypeface(typeface);
                popularMoreTv.setTypeface(typeface);
                popularTv.setTypeface(typeface);

                latestMovieMm = activity.getString(R.string.mahar_videos_mm);
                newMovieMm = activity.getString(R.string.new_movie_title_mm);
                moreLatestMm = getActivity().getResources().getString(R.string.mahar_viedoes_more_mm);
                moreNewMm = getActivity().getResources().getString(R.string.mahar_viedoes_more_mm);

                popularMm = activity.getString(R.string.popular_videos_mm);
                morePopularMm = activity.getString(R.string.popular_videos_more_mm);

                latestTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(latestMovieMm));
                tv_new_movie.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(newMovieMm));
                latestMoreTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(moreLatestMm));
                tv_new_movie_more.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(moreNewMm));
                popularTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(popularMm));
                popularMoreTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(morePopularMm));
            }
        } else {
            // English headers use lato for all six views before the texts are set.
            applyFontAsset("fonts/lato.ttf");
            latestTv.setText(getActivity().getResources().getString(R.string.mahar_videos_eng));
            tv_new_movie.setText(getActivity().getResources().getString(R.string.new_movie_title_en));
            latestMoreTv.setText(getActivity().getResources().getString(R.string.mahar_viedoes_more_eng));
            tv_new_movie_more.setText(getActivity().getResources().getString(R.string.mahar_viedoes_more_eng));
            popularTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(getActivity().getResources().getString(R.string.popular_videos_eng)));
            popularMoreTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(getActivity().getResources().getString(R.string.popular_videos_more_eng)));
        }
    }

    /**
     * Adds the latest-movies screen over container_frame with a back-stack entry, so Back returns
     * to home.
     */
    public void openLatestMovies() {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container_frame, new LatestMovieFragment()).addToBackStack(null).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    /**
     * Loads the font at the given asset path, keeps it in the typeface field and applies it to the
     * six section header views.
     */
    public void applyFontAsset(String fontName) {
        assets = getActivity().getApplicationContext().getAssets();
        typeface = Typeface.createFromAsset(assets, fontName);
        latestTv.setTypeface(typeface);
        tv_new_movie.setTypeface(typeface);
        latestMoreTv.setTypeface(typeface);
        tv_new_movie_more.setTypeface(typeface);
        popularMoreTv.setTypeface(typeface);
        popularTv.setTypeface(typeface);
    }

    public void bindBanners(List<HeroPromotion> promotions) {
        setupBanner(promotions);
    }

    /**
     * Handles the XML "more" texts by view id. Section 3 opens new movies and 999999 opens
     * popular, both without a category filter.
     */
    @OnClick
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.latest_more_text_view:
                openLatestMovies();
                break;
            case R.id.tv_new_movie_more:
                openPopularFragment(3, null);
                break;
            case R.id.popular_more_text_view:
                openPopularFragment(999999, null);
                break;
        }
    }

    @Override
    protected void attachPresenter() {
        presenter.attachView(HomeFragment.this);
    }

    /**
     * A null list leaves the banner untouched. Each banner item takes the image, content id,
     * exclusive flag and price, keeping the list order, so click positions map back onto
     * promotions.
     */
    public void setupBanner(List<HeroPromotion> promotions) {
        List<BannerItem> items = new ArrayList<>();
        if (promotions != null) {
            for (int i = 0; i < promotions.size(); i++) {
                BannerItem item = new BannerItem(promotions.get(i).imageUrl, promotions.get(i).contentId,
                        promotions.get(i).exclusive, promotions.get(i).price);
                items.add(item);
            }
            sib.setIndicatorWidth(10f)
                    .setIndicatorHeight(4f)
                    .setIndicatorCornerRadius(2f)
                    .setSelectAnimClass(com.flyco.banner.anim.select.ZoomInEnter.class)
                    .setUnselectAnimClass(com.flyco.banner.anim.unselect.NoAnimExist.class)
                    .setSource(items)
                    .startScroll();
            sib.setOnItemClickL(position -> onBannerClick(promotions, position));
        }
    }

    /**
     * The message becomes the error view's type, and ERROR hides the content and the progress bar.
     */
    @Override
    public void showError(String errorMessage) {
        errorView.setErrorType(errorMessage);
        setViewState(ERROR);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }

    /**
     * All rows are built first, and only then does each "more" text get this fragment as its click
     * listener.
     */
    public void showPlaylists(List<ContentCategory> contentCategories) {
        Log.i(logTag, " playlist " + contentCategories.size());
        playlistHolders = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        playlistFrame.setLayoutParams(params);
        for (ContentCategory category : contentCategories) {
            addPlaylistRow(category);
            addPopularRow(category.content);
        }
        for (CategoryViewHolder holder : playlistHolders) {
            holder.subtitleView.setOnClickListener(HomeFragment.this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Tag 999999 opens popular, 888888 opens the "all" category screen with id 0, and any other
     * tag is matched against the category holders. For example, a category with id 7 has a "more"
     * text tagged 7, which finds its holder and opens section 4 filtered by it.
     */
    @Override
    public void onClick(View view) {
        Integer tag = (Integer) view.getTag();
        if (tag == 999999) {
            analytics.logPlaylist("POPULAR");
            openPopularFragment(999999, null);
        } else if (tag != 888888) {
            for (CategoryViewHolder holder : playlistHolders) {
                // Tags are compared by value with equals, so boxed ids outside the small
                // cached range still match when they are equal.
                if (holder.subtitleView.getTag().equals(view.getTag())) {
                    openPopularFragment(4, holder);
                    analytics.logPlaylist(holder.category.titleEn);
                    return;
                }
            }
        } else {
            openCategory(0);
            analytics.logPlaylist("ALL");
        }
    }

    /**
     * One row from the download table. savePath is read in, but the move builds its paths from
     * cachePath and dataPath instead.
     */
    public class DownloadRecord {
        String saveName;
        String savePath;
        String recordId;
        String date;

        public DownloadRecord(String id, String name, String path, String date) {
            this.saveName = name;
            this.savePath = path;
            this.recordId = id;
            this.date = date;
        }
    }
}
