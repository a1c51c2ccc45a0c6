/*
 * Runs the signed-in user's profile screen: the photo, name and membership status, the language,
 * wifi-only and notification toggles, the password change and logout. onViewCreated attaches the
 * presenter, builds the helpers and reads the stored user list, then fills the views in a fixed
 * order because later steps read fields set by earlier ones. Taps arrive in itemsClick, which
 * checks connectivity and then changes preferences, opens dialogs or calls the presenter, and the
 * presenter answers through the ProfileView callbacks. A new photo goes from the chooser through
 * onActivityResult, compression and a multipart upload to onImageUploaded. Logout wipes
 * preferences, the stored user, sign-in sessions, download alarms, records and files, then
 * restarts the process.
 */
package com.pelridor.maharintl.features.profile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.model.ImageResponse;
import com.pelridor.maharintl.model.MessageResponse;
import com.pelridor.maharintl.downloadmanager.DownloadDatabaseHelper;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.features.base.BaseFragment;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.service.AlarmService;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.utils.BlurImageLoader;
import com.pelridor.maharintl.utils.ConfigHelper;
import com.pelridor.maharintl.utils.ImageBlurrer;
import com.pelridor.maharintl.utils.ImageUtils;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.banner.Banner;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import zlc.season.rxdownload3.core.Mission;

/**
 * Nearly every method reads the first element of userList, so the stored "user" list must hold at
 * least one entry while this fragment is shown.
 */
public class ProfileFragment extends BaseFragment implements com.pelridor.maharintl.features.profile.ProfileView {



    /**
     * Kept by uploadImage so that onImageUploaded can show the local compressed file once the
     * server accepts it.
     */
    File imageFile;
    Typeface typeface;
    /**
     * Filled by the camera callback in openCamera and read when request code 21 comes back in
     * onActivityResult.
     */
    String photoPath;
    com.pelridor.maharintl.utils.dialogs.DialogUtils imageChooser;
    /**
     * Set in onAttach and used as the Context for dialogs, alarms, file paths and string lookups.
     */
    FragmentActivity activity;
    /**
     * applyLanguage sets it and setToolbarTitle reads it, so applyLanguage has to run first.
     */
    String toolbarTitle;
    @BindView(R.id.profile_img)
    ImageView profileIv;
    @BindView(R.id.profile_user_name_txt)
    TextView profileUserNameTv;
    @BindView(R.id.profile_ub_sub_frame)
    ViewGroup unSubFrame;
    @BindView(R.id.user_type_tv)
    TextView userTypeTv;
    @BindView(R.id.user_unSub_tv)
    TextView userUnSubTv;
    @BindView(R.id.profileMmTv)
    TextView profileMmlanguageTv;
    @BindView(R.id.profileLangaugeTv)
    TextView profileLanguageTv;
    @BindView(R.id.profileEngTv)
    TextView profileEngTv;
    @BindView(R.id.profileDownloadTv)
    TextView profileDownloadTv;
    @BindView(R.id.profileLogoutTv)
    TextView profileLogoutTv;
    @BindView(R.id.profileNotiTv)
    TextView profileNotiTv;
    @BindView(R.id.profilePassEtOld)
    EditText profileCurrentEt;
    @BindView(R.id.profile_done)
    Button profileDone;
    @BindView(R.id.profile_cancel)
    Button profileCancel;
    @BindView(R.id.current_ic_hide)
    ImageView currentIcHide;
    @BindView(R.id.current_ic_open)
    ImageView currentIcOpen;
    @BindView(R.id.new_ic_hide)
    ImageView newIcHide;
    @BindView(R.id.new_ic_open)
    ImageView newIcOpen;
    @BindView(R.id.profile_eng_layout)
    ViewGroup profileEngLayout;
    @BindView(R.id.profile_mm_layout)
    ViewGroup profileMmLayout;
    @BindView(R.id.profile_download_wifi_layout)
    ViewGroup profileWifiLayout;
    @BindView(R.id.profile_logout_layout)
    ViewGroup profileLogoutLayout;
    @BindView(R.id.profile_notification_layout)
    ViewGroup profileNotiLayout;
    @BindView(R.id.profileBlurIv)
    ImageView profileBlurIv;
    @BindView(R.id.profileNotiCheckIv)
    ImageView profileNotiCheckIv;
    @BindView(R.id.profileEngCheck)
    ImageView profileEngCheck;
    @BindView(R.id.profileMmCheck)
    ImageView profileMmCheck;
    @BindView(R.id.profileDownloadCheck)
    ImageView profileDownloadCheck;
    @BindView(R.id.profileNewEt)
    EditText profileNewEt;
    @BindView(R.id.profilePassFrame)
    ViewGroup profilePassChangeFrame;
    @BindView(R.id.profile_change_pass_btn)
    Button profileChangePassBtn;
    /**
     * attachPresenter and every server call use it, so it must be non-null by the time
     * onViewCreated runs.
     */
    com.pelridor.maharintl.features.profile.ProfilePresenter presenter;
    private ConfigHelper subscriptionChecker;
    /**
     * helper class for localized text resources
     */
    private LocalizedText textResolver;
    /**
     * Database helper for downloads feature
     */
    private DownloadDatabaseHelper downloadManager;
    /**
     * Replaced by each showLoadingDialog call; dismissProgress only closes the dialog held here.
     */
    MaterialDialog loadingDialog;
    //Variables
    private String tag = "ProfileFragment";
    /**
     * Time of the last accepted subscription tap, from SystemClock.elapsedRealtime, used for a
     * one-second debounce.
     */
    private long lastClickTime = 0;
    /**
     * Resolved once in initDependencies to the current language and reused by every loading
     * dialog.
     */
    private String loadingTitle, loadingMessage;
    /**
     * Set by applyLanguage, converted for the non-Unicode Myanmar path, and read by
     * bindUserProfile, which therefore must run after it.
     */
    String userName;
    /**
     * Built empty in initDependencies and filled asynchronously by observeDownloads; logout walks
     * it to cancel alarms and delete downloads, so it only covers missions delivered by then.
     */
    private ArrayList<Mission> downloadTasks;
    private ImageBlurrer imageBlurrer;
    /**
     * class to help load image in a blurry background
     */
    private BlurImageLoader imageLoader;
    /**
     * File chooser helper for image selection
     */
    ImageUtils imagePicker;
    /**
     * A second database helper; logout calls clearTable on this one and deleteByTag on
     * downloadManager.
     */
    DownloadDatabaseHelper downloadCleaner;
    @BindView(R.id.profile_password_change_group)
    ViewGroup changePassGroup;
    String userType = "";
    /**
     * User preference helper class
     */
    com.pelridor.maharintl.preferences.AppPreferences userPrefs;
    /**
     * Replaced in initDependencies by the list stored under "user"; only index 0 is read anywhere.
     */
    ArrayList<com.pelridor.maharintl.data.local.model.UserInfo> userList;
    boolean pendingFlag = false;

    /**
     * Decodes R.drawable.placeholder into a circular drawable and uses it both while loading and
     * on error, so an empty url, as bindUserProfile passes when there is no image, leaves the
     * round placeholder in place.
     */
    private void loadImage(ImageView imageView, String url) {
        Bitmap placeholderBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.placeholder);
        android.support.v4.graphics.drawable.RoundedBitmapDrawable roundPlaceholder = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(getResources(), placeholderBitmap);
        roundPlaceholder.setCircular(true);
        com.bumptech.glide.Glide.with(this)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(roundPlaceholder)
                        .error(roundPlaceholder)
                        .transform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * Stops, deletes and clears the mission in the download library, removes its row by tag, then
     * deletes its folder under the app files directory. For example, id "42" removes
     * files/documents/data/42. The library calls are subscribed without waiting for their results.
     */
    private void deleteDownload(DownloadRecord record) {
        zlc.season.rxdownload3.RxDownload.INSTANCE.stop(record).subscribe();
        zlc.season.rxdownload3.RxDownload.INSTANCE.delete(record, true).subscribe();
        zlc.season.rxdownload3.RxDownload.INSTANCE.clear(record);
        downloadManager.deleteByTag(record.getTag());
        FileUtils.deleteDir(new File(activity.getFilesDir(), "documents/data").getAbsolutePath() + File.separator + record.getId());
    }

    /**
     * Negative button handler; it ignores which button was pressed and only closes the dialog.
     */
    private static void dismissDialog(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
    }

    @SuppressLint("CheckResult")
    private void compressImage(File image) {
        // Compression runs on a background scheduler and its result comes back on the main thread,
        // where uploadFile builds the request. A failure is printed and told to the user, and
        // nothing is uploaded.
        new id.zelory.compressor.Compressor(activity)
                .compressToFileAsFlowable(image)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(file -> uploadFile(file), e -> {
                    // The upload is skipped here, so imageFile keeps its previous value.
                    logError(e);
                    ToastUtils.showShort("Can't change this time.");
                });
    }

    /**
     * Same circular loading as loadImage, but from a local File; used to refresh the avatar held
     * by HomeActivity.
     */
    private void loadImageFile(File file, ImageView imageView) {
        Bitmap placeholderBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.placeholder);
        android.support.v4.graphics.drawable.RoundedBitmapDrawable roundPlaceholder = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(getResources(), placeholderBitmap);
        roundPlaceholder.setCircular(true);
        com.bumptech.glide.Glide.with(this)
                .load(file)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(roundPlaceholder)
                        .error(roundPlaceholder)
                        .transform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * Stores the file for onImageUploaded, then sends it as multipart part "image" with content
     * type "image/" plus the extension, together with user 0's id as a form field. For example,
     * "avatar.jpg" with extension "jpg" goes out as "image/jpg".
     */
    private void uploadImage(File file, String mimeType) {
        imageFile = file;
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/" + mimeType), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        RequestBody userIdBody = RequestBody.create(MultipartBody.FORM, String.valueOf(userList.get(0).getId()));
        presenter.uploadImage("Basic <API_CREDENTIALS>", userList.get(0).getToken(), body, userIdBody);
    }

    /**
     * A tap less than 1000 ms after the last accepted one is ignored, for example taps at 5000 ms
     * and 5600 ms open one page at most. Only the state "yes" opens the Play Store subscriptions
     * page for this package; any other state does nothing beyond updating lastClickTime.
     */
    private void openPlayStoreSubscription(String subscriptionState, View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (subscriptionState.equals("yes")) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    android.net.Uri.parse(
                            "https://play.google.com/store/account/subscriptions"
                                    + "?sku=mahar_intl_monthly_sub"
                                    + "&package=" + getActivity().getApplicationContext().getPackageName())
            );
            startActivity(intent);
        }
    }

    /**
     * Prints the stack trace; the throws clause matches the Rx error consumer it is called from.
     */
    private static void logError(Throwable t) throws Exception {
        t.printStackTrace();
    }

    /**
     * Each record id is parsed as an int and used as the broadcast request code, so a non-numeric
     * id throws NumberFormatException. The intent is rebuilt with the same component and request
     * code that isAlarmSet checks, which is what lets cancel match the scheduled alarm.
     */
    private void cancelAlarms(List<Mission> downloadTasks) {
        for (Mission download : downloadTasks) {
            DownloadRecord record = (DownloadRecord) download;
            int requestId = Integer.parseInt(record.getId());
            if (isAlarmSet(requestId)) {
                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent(activity, AlarmService.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    /**
     * Positive button handler shared by all confirm dialogs; only the logout dialog passes true,
     * so the others just close.
     */
    private void onLogoutConfirm(boolean isLogout, MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        if (isLogout) {
            logout();
        }
        dialog.dismiss();
    }

    /**
     * For the "facebook" role the photo stops taking taps and the whole password-change group is
     * hidden.
     */
    private void disableForFacebookLogin() {
        if (userPrefs.getRole().equals("facebook")) {

            profileIv.setEnabled(false);
            changePassGroup.setVisibility(View.GONE);
            // no change password
        }
    }

    /**
     * Counterpart of showMmLanguage; exactly one of the two check marks stays visible.
     */
    private void selectEnglish() {
        profileMmCheck.setVisibility(View.GONE);
        profileEngCheck.setVisibility(View.VISIBLE);
    }

    /**
     * The user's phone number is formatted into both language versions of the message, and the
     * dialog has only a close button.
     */
    private void showUnsubscribeDialog() {
        new MaterialDialog.Builder(activity).title(textResolver.resolveText(activity.getString(R.string.WARNING_MM), activity.getString(R.string.WARNING_ENG))).content(textResolver.resolveText(activity.getString(R.string.un_sub_message_mm, userList.get(0).getPhoneNumber()), activity.getString(R.string.un_sub_message_en, userList.get(0).getPhoneNumber()))).positiveText(textResolver.resolveText(activity.getString(R.string.close_mm), activity.getString(R.string.CLOSE))).backgroundColorRes(R.color.cardview_dark_background).contentColorRes(android.R.color.white).positiveColorRes(android.R.color.white).titleColorRes(R.color.dialog_title_color).show();
    }

    /**
     * Both fields need at least 6 characters; for example, a current password "abc12" (5
     * characters) skips the request and shows the warning with an empty negative label. On success
     * the loading dialog is shown first and is closed by onPasswordChanged or setLoading(false).
     */
    private void submitPasswordChange() {
        String currentPassword = profileCurrentEt.getText().toString();
        String newPassword = profileNewEt.getText().toString();
        if (!TextUtils.isEmpty(currentPassword) && !TextUtils.isEmpty(newPassword) && currentPassword.length() >= 6 && newPassword.length() >= 6) {
            showLoadingDialog();
            presenter.changePassword("Basic <API_CREDENTIALS>", userList.get(0).getToken(), currentPassword, newPassword);
        } else {
            showConfirmDialog(textResolver.resolveText(activity.getString(R.string.WARNING_MM), activity.getString(R.string.WARNING_ENG)), textResolver.resolveText(activity.getString(R.string.password_error_tv_mm), activity.getString(R.string.password_error_tv_en)), textResolver.resolveText(getString(R.string.kgpe_mm), getString(R.string.OK)), "", false);
        }
    }

    /**
     * Hands this fragment to the chooser, so the picked or taken photo returns through
     * onActivityResult.
     */
    private void pickProfileImage() {
        imageChooser.showPhotoChooser(this);
    }

    /**
     * The null check covers calls made before any loading dialog was built.
     */
    private void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Alarms are cancelled before the records are deleted because cancelAlarms reads ids from the
     * same missions. The app restarts even when the list is empty.
     */
    private void clearLocalData() {
        cancelAlarms(downloadTasks);
        if (downloadTasks.size() > 0) {
            for (Mission download : downloadTasks) {
                deleteDownload((DownloadRecord) download);
            }
        }
        dismissAndRestart();
    }

    /**
     * Closes the logout progress dialog before restartApp, which ends the process.
     */
    private void dismissAndRestart() {
        dismissProgress();
        restartApp(activity);
    }

    /**
     * Each list the download library emits is appended to downloadTasks; nothing is removed here.
     */
    @SuppressLint("CheckResult")
    private void observeDownloads() {
        zlc.season.rxdownload3.RxDownload.INSTANCE.getAllMission()
                .subscribe(list -> addDownloadTasks(list));
    }

    /**
     * makeRestartActivityTask clears the task and starts the launcher activity again; exit(0) then
     * ends the process, so no code after this call runs.
     */
    public static void restartApp(Context context) {
        Intent restartIntent = Intent.makeRestartActivityTask(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent());
        context.startActivity(restartIntent);
        Runtime.getRuntime().exit(0);
    }

    /**
     * FileUtils.getFileExtension gives the part after the last dot, for example "png" for
     * "photo.png", which uploadImage uses for the content type.
     */
    private void uploadFile(File file) throws Exception {
        uploadImage(file, FileUtils.getFileExtension(file));
    }

    /**
     * Takes the raw list from the download library and appends every element as a Mission.
     */
    private void addDownloadTasks(List list) throws Exception {
        downloadTasks.addAll(list);
    }

    /**
     * Both branches hide the frame; only the enabled flag differs between them.
     */
    private void setUnSubFrameEnabled(boolean isEnabled){
        if(isEnabled) {
            unSubFrame.setVisibility(View.GONE);
            unSubFrame.setEnabled(true);
        } else {
            unSubFrame.setVisibility(View.GONE);
            unSubFrame.setEnabled(false);
        }
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating one when no matching
     * PendingIntent exists, so this check has no side effects.
     */
    private boolean isAlarmSet(int requestId) {
        Intent intent = new Intent(activity, AlarmService.class);
        return PendingIntent.getBroadcast(activity, requestId, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * String.format with no arguments returns the path as given, and the typeface is applied to
     * seven text views but not to buttons or hints.
     */
    private void applyFont(String fontPath) {
        typeface = Typeface.createFromAsset(activity.getAssets(), String.format(Locale.US, fontPath));
        profileUserNameTv.setTypeface(typeface);
        profileNotiTv.setTypeface(typeface);
        profileMmlanguageTv.setTypeface(typeface);
        profileLanguageTv.setTypeface(typeface);
        profileEngTv.setTypeface(typeface);
        profileDownloadTv.setTypeface(typeface);
        profileLogoutTv.setTypeface(typeface);
    }

    private void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_profile_fragment;
    }

    /**
     * Results other than RESULT_OK, such as a cancelled pick, skip the image flow and go straight
     * to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 22: image picked from the gallery, 21: photo taken with the camera
            if (requestCode == 22) {
                Uri filePath = data.getData();
                String imagePath = imagePicker.getPathFromUri(filePath);
                if (filePath != null) {
                    try {
                        // Opening the stream fails for a URI that can't be read, and that skips
                        // compression; the user is told the photo can't be changed.
                        try (java.io.InputStream in = activity.getContentResolver().openInputStream(filePath)) {
                            BitmapFactory.decodeStream(in);
                        }
                        // The path comes from ImageUtils.getPathFromUri, so the compressor reads a
                        // file path rather than the content URI.
                        compressImage(new File(imagePath));
                    } catch (Exception e) {
                        ToastUtils.showShort("Can't change this time.");
                    }
                }
            } else if (requestCode == 21) {
                // Relies on photoPath having been set by the openCamera callback before the camera
                // returned.
                compressImage(new File(photoPath));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The host must be a FragmentActivity or this cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    /**
     * The order matters: the presenter is attached before anything can call it, initDependencies
     * fills userPrefs, userList and textResolver for every later step, and applyLanguage sets
     * userName and toolbarTitle before bindUserProfile and setToolbarTitle read them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).showSection(4);
        }

        HomeActivity.hideToolbarIcon();
        attachPresenter();
        initDependencies();
        disableIfOffline();
        applyLanguage();
        bindUserProfile();
        disableForFacebookLogin();
        setToolbarTitle();
        updateNotificationState();
        observeDownloads();
        // A non-null "lgot" string in the arguments logs out as soon as the screen opens.
        if (getArguments() != null && getArguments().getString("lgot") != null) {
            logout();
        }

    }

    /**
     * Stores a new single-element "user" list copying every field of user 0 except the image,
     * which becomes response.image. The views are then refreshed from the local imageFile, not the
     * returned image value, both here and in HomeActivity when that is the host.
     */
    @Override
    public void onImageUploaded(ImageResponse response) {

        ArrayList<com.pelridor.maharintl.data.local.model.UserInfo> userList = new ArrayList<>();
        userList.add(new com.pelridor.maharintl.data.local.model.UserInfo(this.userList.get(0).getId(),
                this.userList.get(0).getName(), response.image,
                this.userList.get(0).getToken(), this.userList.get(0).getUserType(),
                this.userList.get(0).getExpireDate(), this.userList.get(0).getPhoneNumber(),
                this.userList.get(0).getSubscriptionState(), this.userList.get(0).getUserCode()));
        com.orhanobut.hawk.Hawk.put("user", userList);
        Banner.showToast(activity, "successful photo update");
        loadImage(profileIv, imageFile.getAbsolutePath());
        imageLoader.loadBlurred(imageFile, profileBlurIv);
        if (activity instanceof HomeActivity) {
            imageLoader.loadBlurred(imageFile, ((HomeActivity) activity).blurPhoto);
            loadImageFile(imageFile, ((HomeActivity) activity).profileImage);
        }
    }

    /**
     * Closes the loading dialog, shows the server message and hides the password frame, which does
     * not clear the fields; they are cleared the next time the frame opens.
     */
    @Override
    public void onPasswordChanged(MessageResponse response) {
        dismissProgress();
        Banner.showToast(activity, response.message);
        setPassChangeVisible(false);
    }

    @Override
    protected void inject(FragmentInjector fragmentInjector) {
        fragmentInjector.inject(this);
    }

    /**
     * The positive button goes to onLogoutConfirm with isLogout and the negative button only
     * closes. Callers pass an empty or null negative label when they want a single-button dialog.
     */
    public void showConfirmDialog(String title, String message, String positive, String negative, boolean isLogout) {
        new MaterialDialog.Builder(getActivity()).title(title).content(message).cancelable(true).backgroundColorRes(R.color.cardview_dark_background).titleColorRes(R.color.dialog_title_color).contentColorRes(android.R.color.white).positiveText(positive).negativeColorRes(android.R.color.white).negativeText(negative).onPositive(((dialog, which) -> onLogoutConfirm(isLogout, dialog, which))).onNegative(((dialog, which) -> dismissDialog(dialog, which))).positiveColorRes(android.R.color.white).show();
    }

    /**
     * The fade_in animation runs for both showing and hiding; the fields are cleared only when
     * opening, so earlier input does not reappear.
     */
    public void setPassChangeVisible(boolean isVisible) {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        profilePassChangeFrame.startAnimation(anim);
        if (isVisible) {
            clearPasswordFields();
        }
        profilePassChangeFrame.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void clearPasswordFields() {
        if (profileCurrentEt.getText().length() != 0 || profileNewEt.getText().length() != 0) {
            profileNewEt.setText("");
            profileCurrentEt.setText("");
        }
    }

    /**
     * Finishes the current activity and starts a new HomeActivity with transitions suppressed, so
     * a language change is redrawn from scratch.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void reloadHome() {
        final Intent intent = new Intent(activity, HomeActivity.class);
        getActivity().overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("null", "null");
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        startActivity(intent);
    }

    public void logout() {
        performLogout();
    }

    /**
     * Sends the device token with a state of "yes" or "off", as chosen in itemsClick, using user
     * 0's token.
     */
    public void sendDeviceToken(String state) {
        presenter.sendNotificationState("Basic <API_CREDENTIALS>", userList.get(0).getToken(), userPrefs.getDeviceToken(), state);

    }

    public void confirmLogout() {
        String dialogTitle, message, positiveText, negativeText;
        // In Myanmar mode there are two paths. One uses the strings as they are; the other passes
        // them through Rabbit.uni2zg, matching how applyLanguage handles the same setting.
        if (userPrefs.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                dialogTitle = getActivity().getString(R.string.delete_v_title_mm);
                message = getActivity().getString(R.string.logout_mm);
                positiveText = getActivity().getString(R.string.logout_sure_mm);
                negativeText = getActivity().getString(R.string.logout_cancel_mm);
            } else {
                dialogTitle = me.myatminsoe.mdetect.Rabbit.uni2zg(getActivity().getString(R.string.delete_v_title_mm));
                message = me.myatminsoe.mdetect.Rabbit.uni2zg(getActivity().getString(R.string.logout_mm));
                positiveText = me.myatminsoe.mdetect.Rabbit.uni2zg(getActivity().getString(R.string.logout_sure_mm));
                negativeText = me.myatminsoe.mdetect.Rabbit.uni2zg(getActivity().getString(R.string.logout_cancel_mm));
            }
        } else {
            // The English title is a literal rather than a string resource.
            dialogTitle = "Warning!";
            message = getActivity().getString(R.string.logout_eng);
            positiveText = getActivity().getString(R.string.logout_sure_eng);
            negativeText = getActivity().getString(R.string.logout_cancel_eng);
        }
        showConfirmDialog(dialogTitle, message, positiveText, negativeText, true);
    }

    /**
     * A new dialog is built on every call with indeterminate progress, and it cannot be closed by
     * touching outside it.
     */
    public void showLoadingDialog() {
        loadingDialog = new MaterialDialog.Builder(activity).title(loadingTitle).content(loadingMessage).progress(true, 0).backgroundColorRes(R.color.cardview_dark_background).titleColorRes(R.color.dialog_title_color).contentColorRes(android.R.color.white).positiveColorRes(android.R.color.white).canceledOnTouchOutside(false).build();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Runs on the main thread and ends in clearLocalData, which restarts the app, so the loading
     * dialog only shows briefly.
     */
    public void performLogout() {
        showLoadingDialog();
        userPrefs.setLoggedIn(false);
        userPrefs.setWifiOnly(1);
        // Logout puts the preferences back to their defaults: wifi-only on, Myanmar language, no
        // login role, not logged in.
        userPrefs.setMmLanguage(true);
        userPrefs.setRole("");
        userPrefs.clear();
        com.orhanobut.hawk.Hawk.delete("user");

        com.orhanobut.hawk.Hawk.delete("asdf1234");
        // Ends both the Facebook and Account Kit sessions, whichever one was used to sign in.
        com.facebook.login.LoginManager.getInstance().logOut();
        com.facebook.accountkit.AccountKit.logOut();
        // The stored download rows are cleared first, because clearLocalData ends the process.
        downloadCleaner.clearTable();
        clearLocalData();
    }

    /**
     * Must run before anything that reads userPrefs, userList or textResolver. The empty userList
     * is replaced at once by the stored "user" value, and the two loading strings are resolved
     * here for the current language.
     */
    public void initDependencies() {
        imageBlurrer = new ImageBlurrer();
        imageLoader = new BlurImageLoader(activity);
        downloadManager = new DownloadDatabaseHelper(activity);
        downloadTasks = new ArrayList<>();
        subscriptionChecker = new ConfigHelper();
        textResolver = new LocalizedText(activity);
        downloadCleaner = new DownloadDatabaseHelper(activity);
        userList = new ArrayList<>();
        userPrefs =new com.pelridor.maharintl.preferences.AppPreferences(getActivity());
        userList = com.orhanobut.hawk.Hawk.get("user");
        imagePicker = new ImageUtils(activity);
        loadingTitle = textResolver.resolveText(getString(R.string.doing_mm), getString(R.string.doing_en));
        loadingMessage = textResolver.resolveText(getString(R.string.please_wait_mm), getString(R.string.please_wait_en));
    }

    /**
     * With user code "123" and name "Aung" the label reads "Aung (ID: 123)"; an empty code shows
     * the name alone. A null image is replaced by "" so the placeholder is shown.
     */
    public void bindUserProfile() {
        timber.log.Timber.i("user profile image " + userList.get(0).getImage());
        String uid = userList.get(0).getUserCode();
        if (!uid.isEmpty()) {
            profileUserNameTv.setText(userName + " (ID: " + uid + ")");
        } else {
            profileUserNameTv.setText(userName);
        }
        if (userList.get(0).getImage() != null) {
            imageLoader.loadBlurred(userList.get(0).getImage(), profileBlurIv);
            loadImage(profileIv, userList.get(0).getImage());
        } else {
            imageLoader.loadBlurred("", profileBlurIv);
            loadImage(profileIv, "");
        }
        userType = userList.get(0).getUserType();
        String subscriptionState = userList.get(0).getSubscriptionState();
        String expireDate = userList.get(0).getExpireDate();
        // "Premium User" that is not expired shows its expiry date. Expired with state "no"
        // becomes "Free User", and expired with any other state shows "Premium User(Expire)".
        // Every other type shows "Free User".
        if (userType.equals("Premium User")) {
            if (subscriptionState.equals("yes")) {
                setUnSubFrameEnabled(true);
            } else {
                setUnSubFrameEnabled(false);
            }
            if (!subscriptionChecker.isExpired(expireDate)) {
                userType = "Premium User\n(Expire in " + expireDate + ")";
            } else {
                if (subscriptionState.equals("no")) {
                    userType = "Free User";
                    setUnSubFrameEnabled(false);
                } else {
                    userType = "Premium User(Expire)";
                }
            }
        } else {
            userType = "Free User";
            setUnSubFrameEnabled(false);
        }
        userTypeTv.setText(userType);
        // The subscription state is captured for the click, so it stays at the value read when the
        // screen was bound.
        userTypeTv.setOnClickListener(v -> openPlayStoreSubscription(subscriptionState,v));
    }

    /**
     * Only this exact server text, ignoring case, becomes a localized dialog with a single close
     * button; every other error shows a generic toast.
     */
    @Override
    public void showError(String message) {
        if (message.equalsIgnoreCase("Your old password is not valid")) {
            message = textResolver.resolveText(getString(R.string.old_pass_invalid_mm), getString(R.string.old_pass_invalid_en));
            showConfirmDialog(textResolver.resolveText(getString(R.string.WARNING_MM), getString(R.string.WARNING_ENG)), message, textResolver.resolveText(activity.getString(R.string.close_mm), activity.getString(R.string.CLOSE)), null, false);
        } else {
            ToastUtils.showShort("Can't change password this time. Please try again.");
        }
    }

    /**
     * Three branches: English uses the Lato font and English strings; Myanmar on a Unicode device
     * uses the resources as they are; Myanmar otherwise loads the Zawgyi font and runs every
     * string and the user name through Rabbit.uni2zg.
     */
    public void applyLanguage() {
        userName = userList.get(0).getName();
        if (userPrefs.isMmLanguage()) {
            showMmLanguage();
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                userUnSubTv.setText(activity.getString(R.string.un_sub_mm));
                userName = userList.get(0).getName();
                toolbarTitle = activity.getResources().getString(R.string.profile_mm);
                profileDownloadTv.setText(activity.getString(R.string.only_wifi_mm));
                profileLanguageTv.setText(activity.getString(R.string.language));
                profileMmlanguageTv.setText(activity.getString(R.string.myanmar));
                profileChangePassBtn.setText(activity.getString(R.string.change_password_mm));
                profileEngTv.setText(activity.getString(R.string.english));
                profileLogoutTv.setText(activity.getString(R.string.logout));
                profileNotiTv.setText(activity.getString(R.string.notification));
                profileCancel.setText(activity.getString(R.string.not_mm));
                profileDone.setText(activity.getString(R.string.done_mm));
                profileCurrentEt.setHint(activity.getString(R.string.current_password_mm));
                profileNewEt.setHint(activity.getString(R.string.new_password_mm));
            } else {
                applyFont("fonts/zawgyi.ttf");
                userUnSubTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.un_sub_mm)));
                profileDownloadTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.only_wifi_mm)));
                profileChangePassBtn.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.change_password_mm)));
                userName = me.myatminsoe.mdetect.Rabbit.uni2zg(userList.get(0).getName());
                toolbarTitle = me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getResources().getString(R.string.profile_mm));
                profileDownloadTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.only_wifi_mm)));
                profileLanguageTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.language)));
                profileMmlanguageTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.myanmar)));
                profileEngTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.english)));
                profileLogoutTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.logout)));
                profileNotiTv.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.notification)));
                profileCancel.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.not_mm)));
                profileDone.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.done_mm)));
                profileCurrentEt.setHint(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.current_password_mm)));
                profileNewEt.setHint(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.new_password_mm)));
            }
        } else {
            applyFont("fonts/lato.ttf");
            selectEnglish();
            userUnSubTv.setText(activity.getString(R.string.un_sub_en));
            toolbarTitle = "Profile";
            profileDownloadTv.setText("Download/Streaming only with wifi");
            profileLanguageTv.setText(activity.getString(R.string.language_eng));
            profileMmlanguageTv.setText(activity.getString(R.string.myanmar_eng));
            profileEngTv.setText(activity.getString(R.string.english_eng));
            profileLogoutTv.setText(activity.getString(R.string.logout_eng_));
            profileNotiTv.setText(activity.getString(R.string.noti_eng));
            profileDone.setText("Done");
            profileCancel.setText("Cancel");
            profileCurrentEt.setHint(activity.getString(R.string.current_password_en));
            profileNewEt.setHint(activity.getString(R.string.new_password_en));
        }
    }

    /**
     * Requires an AppCompatActivity host with a support action bar, and toolbarTitle must already
     * be set by applyLanguage.
     */
    public void setToolbarTitle() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(toolbarTitle);
    }

    /**
     * A wifi-only value of 0 hides the check and any other value shows it; the notification check
     * follows the stored flag.
     */
    public void updateNotificationState() {
        if (userPrefs.getWifiOnly() == 0) {
            setDownloadCheck(0);
        } else {
            setDownloadCheck(1);
        }
        if (userPrefs.isNotification()) {
            profileNotiCheckIv.setVisibility(View.VISIBLE);
        } else {
            profileNotiCheckIv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only once at view creation, so rows disabled here stay disabled if the connection
     * returns; itemsClick checks again on each tap.
     */
    public void disableIfOffline() {
        if (!NetworkUtils.isConnected()) {
            profileIv.setEnabled(false);
            profileMmLayout.setEnabled(false);
            profileEngLayout.setEnabled(false);
            profileNotiLayout.setEnabled(false);
            profileWifiLayout.setEnabled(false);
            profileLogoutLayout.setEnabled(false);
        }
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isConnected();
    }

    public void showNoInternetMessage() {
        Banner.showToast(activity, "No Internet Connection!");
    }

    /**
     * The callback stores the new photo's path for when request code 21 returns.
     */
    public void openCamera() {
        imagePicker.takePhoto(this, photoPath -> setPhotoPath(photoPath));
    }

    public void openGallery() {
        imagePicker.pickImage(this);
    }

    public void showMmLanguage() {
        profileMmCheck.setVisibility(View.VISIBLE);
        profileEngCheck.setVisibility(View.GONE);
    }

    @Override
    public void showNotification(String message) {
        Banner.showToast(activity, message);
    }

    /**
     * Presenter-driven counterpart of showLoadingDialog and dismissProgress.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showLoadingDialog();
        } else {
            dismissProgress();
        }
    }

    @Override
    protected void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }

    /**
     * 0 hides the check and any other value shows it, matching the wifi-only values stored in
     * preferences.
     */
    public void setDownloadCheck(int downloadCheck) {
        profileDownloadCheck.setVisibility(downloadCheck == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only "yes" turns notifications on; any other state, such as "off", turns them off.
     */
    public void setNotificationState(String state) {
        if (state.equals("yes")) {
            userPrefs.setNotification(true);
            profileNotiCheckIv.setVisibility(View.VISIBLE);
        } else {
            userPrefs.setNotification(false);
            profileNotiCheckIv.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id; most actions first require a connection and show a toast and return
     * when there is none.
     */
    @OnClick
    public void itemsClick(View v) {
        switch (v.getId()) {
            case R.id.profile_img:
                if (!isNetworkConnected()) {
                    showNoInternetMessage();
                    return;
                }
                if (NetworkUtils.isConnected()) {
                    pickProfileImage();
                } else {
                    ToastUtils.showShort("No internet connection. Can't change profile picture.");
                }
                break;
            case R.id.profile_change_pass_btn:
                if (isNetworkConnected()) {
                    setPassChangeVisible(true);
                } else {
                    showNoInternetMessage();
                    return;
                }
                break;
            case R.id.profile_cancel:
                setPassChangeVisible(false);
                break;
            case R.id.profile_download_wifi_layout:
                if (!isNetworkConnected()) {
                    showNoInternetMessage();
                    return;
                }
                // The check mark's visibility is the current setting, so a visible mark switches
                // wifi-only to 0 and a hidden one switches it to 1.
                if (profileDownloadCheck.getVisibility() == View.VISIBLE) {
                    setDownloadCheck(0);
                    userPrefs.setWifiOnly(0);
                } else {
                    setDownloadCheck(1);
                    userPrefs.setWifiOnly(1);
                }
                break;
            case R.id.profile_logout_layout:
                confirmLogout();
                break;
            case R.id.profile_mm_layout:
                if (!isNetworkConnected()) {
                    showNoInternetMessage();
                    return;
                }
                // The preference is saved before reloadHome so that the new HomeActivity reads the
                // new language.
                userPrefs.setMmLanguage(true);
                showMmLanguage();
                reloadHome();
                break;
            case R.id.profile_eng_layout:
                if (!isNetworkConnected()) {
                    showNoInternetMessage();
                    return;
                }
                userPrefs.setMmLanguage(false);
                selectEnglish();
                reloadHome();
                break;
            case R.id.profile_notification_layout:
                if (!isNetworkConnected()) {
                    showNoInternetMessage();
                    return;
                }
                String state;

                // A visible check means notifications are on, so the tap sends "off"; otherwise it
                // sends "yes".
                if (profileNotiCheckIv.getVisibility() == View.VISIBLE) {
                    state = "off";
                } else {
                    state = "yes";
                }
                // The server call is sent and the local flag updated at once, without waiting for
                // the reply.
                sendDeviceToken(state);
                setNotificationState(state);
                break;
            case R.id.profile_done:
                submitPasswordChange();
                break;
            case R.id.current_ic_open:
                // A null transformation shows the password as plain text; the icon pair swaps so
                // the other icon can hide it again.
                profileCurrentEt.setTransformationMethod(null);
                currentIcOpen.setVisibility(View.GONE);
                currentIcHide.setVisibility(View.VISIBLE);
                break;
            case R.id.current_ic_hide:
                profileCurrentEt.setTransformationMethod(new PasswordTransformationMethod());
                currentIcOpen.setVisibility(View.VISIBLE);
                currentIcHide.setVisibility(View.GONE);
                break;
            case R.id.new_ic_open:
                profileNewEt.setTransformationMethod(null);
                newIcOpen.setVisibility(View.GONE);
                newIcHide.setVisibility(View.VISIBLE);
                break;
            case R.id.new_ic_hide:
                // Restores the masked display and swaps the icons back, as the current-password
                // field does above.
                profileNewEt.setTransformationMethod(new PasswordTransformationMethod());
                newIcOpen.setVisibility(View.VISIBLE);
                newIcHide.setVisibility(View.GONE);
                break;
            case R.id.profile_ub_sub_frame:
                showUnsubscribeDialog();
                break;

        }
    }
}
