/*
 * Shows an app-update dialog, then downloads and installs the new APK. setVersionInfo must be
 * called before the view is created, because onViewCreated uses that data to pick the forced or
 * optional message and to decide whether the dialog can be closed. Tapping download first requests
 * storage write permission, then removes any existing Mahar.apk from the Download folder and runs
 * a DownloadTask. The task reports back through the DownloadCallback methods, which update the
 * progress bar and the percent and size texts. On finish the dialog closes and an install intent
 * is started for the returned path; if permission is refused, a dialog offers to open the app's
 * settings page.
 */
package com.pelridor.maharintl.features.version_update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelridor.maharintl.App;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.model.CheckAppVersionModel;
import com.pelridor.maharintl.injection.component.DialogFragmentHolder;
import com.pelridor.maharintl.injection.component.PaymentDialogComponent;
import com.pelridor.maharintl.utils.AnimationFactory;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;
import com.blankj.utilcode.util.FileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class VersionUpdateDialogFragment extends DialogFragment implements DownloadTask.DownloadCallback {

    private CheckAppVersionModel versionInfo;
    private String downloadUrl;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.progress_tv)
    TextView progressTv;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.percent_tv)
    TextView percentTv;
    @BindView(R.id.size_tv)
    TextView fileSizeTv;
    @BindView(R.id.title_update_tv)
    TextView titleUpdateTv;
    @BindView(R.id.download_btn)
    ViewGroup downloadBtn;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.download_info_tv)
    TextView downloadInfotv;
    @BindView(R.id.progress_frame)
    ViewGroup downloadProgressFrame;
    private AnimationFactory animations;
    private DownloadTask downloadTask;
    private LocalizedText localizedStrings;

    private RxPermissions permissions;
    /**
     * Holds stateNormal, stateDownloading or stateFinish, and is updated as the download moves
     * forward.
     */
    private String state;
    private String taskName="DownloadUpdateAsyn";
    private String updateMessage;
    /**
     * An absolute path ending in a slash, so file names are appended directly.
     */
    private String downloadDir =Environment.getExternalStorageDirectory()+"/Download/";
    private FragmentActivity activity;
    private String progressFormat = "%1d/%2d";
    /**
     * Locale-aware percent format: a fraction of 0.42 is shown as 42%.
     */
    private NumberFormat percentFormat = NumberFormat.getPercentInstance();

    public String stateDownloading="downloading";
    public String stateFinish="finish";
    public String stateNormal="normal";
    private int fileSize;

    /**
     * Binary units, each step being 1024 times the one before.
     */
    private static double kilobyte=1024;
    private static double megabyte=kilobyte*1024;
    private static double gigabyte=megabyte*1024;
    private static double terabyte=gigabyte*1024;
    /**
     * Picks the largest unit the length reaches and divides by it, keeping at most two decimals.
     * For example, 1536 is below megabyte, so it becomes 1536/1024 = 1.5 and shows "1.5 KB", while
     * 500 stays "500 Byte(s)".
     */
    private static String formatFileSize(long length){
        DecimalFormat decimalFormat=new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        try{
            if(length<kilobyte){
                return decimalFormat.format(length)+" Byte(s)";
            }else if(length<megabyte){
                return new StringBuilder().append(decimalFormat.format((length/kilobyte))).append(" KB").toString();
            }else if(length<gigabyte){
                return new StringBuilder().append(decimalFormat.format(length/megabyte)).append(" MB").toString();
            }else if(length<terabyte){
                return new StringBuilder().append(decimalFormat.format(length/gigabyte)).append(" GB").toString();
            }else{
                return new StringBuilder().append(decimalFormat.format(length/terabyte)).append(" TB").toString();
            }
        }catch (Exception e){
            // Falls back to the raw byte count if formatting throws.
            return length+" Byte(s)";
        }
    }
    @Override
    public void onFileSize(int length){
        // The download task calls this with the total length, which is then shown as a formatted
        // size.
        fileSizeTv.setText(formatFileSize(length));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as the context for permissions, strings, dialogs and intents; the cast throws if
        // the host is not a FragmentActivity.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before initDependencies runs, because setupUpdateMessage writes to
        // closeIv and titleUpdateTv.
        ButterKnife.bind(this,view);
        PaymentDialogComponent.builder()
                .setAppComponent(App.get(activity).getComponent())
                .setDialogFragmentHolder(new DialogFragmentHolder(this))
                .build()
                .inject(this);
        initDependencies();
        resetProgress();
    }

    private void initDependencies() {
        // Everything here needs the activity set in onAttach, and setupUpdateMessage needs
        // localizedStrings, so it runs last.
        state=stateNormal;
        permissions = new RxPermissions(activity);
        localizedStrings = new LocalizedText(activity);
        downloadTask = new DownloadTask(activity, this);
        animations=new AnimationFactory(activity);
        setupUpdateMessage();
    }

    private void resetProgress() {
       if(progressBar != null){
           // With a max of 100, each progress value is read as percentage points by
           // updateProgress.
           progressBar.setMax(100);
           progressBar.setProgress(0);
       }
    }

    /**
     * A forceDownload value of "yes" in any letter case makes the dialog non-cancelable and hides
     * the close icon; any other non-null value lets the user close it. resolveText is given both
     * the Myanmar and the English string. A null flag dismisses the dialog.
     */
    private void setupUpdateMessage() {
        boolean force;
        if(versionInfo.getForceDownload() != null){
             force = versionInfo.getForceDownload().equalsIgnoreCase("yes") ? true : false;
             if(force){
                 updateMessage = localizedStrings.resolveText(  activity.getString(R.string.force_download_mm),
                         activity.getString(R.string.force_download_en));
                 setCancelable(false);
                 closeIv.setVisibility(View.GONE);
             }else{
                 updateMessage = localizedStrings.resolveText( activity.getString(R.string.new_version_release_mm),
                         activity.getString(R.string.new_version_release_en));
                 setCancelable(true);
                 closeIv.setVisibility(View.VISIBLE);
             }
        }else{
            dismiss();
        }

        titleUpdateTv.setText(updateMessage);
    }

    // Applies the dialog style.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG_STYLE);
    }

    // Stops a download that is still running.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            // Passing true to cancel also interrupts the task's background thread if it is
            // running.
            downloadTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.version_update_layout,container,false);
    }

    public interface SettingsListener{
        void openSetting();
    }

    /**
     * Must be called before the dialog's view is created; the download URL is read from the model
     * at this point.
     */
    public void setVersionInfo(CheckAppVersionModel checkAppVersionModel){
        this.versionInfo =new CheckAppVersionModel();
        this.versionInfo = checkAppVersionModel;
        this.downloadUrl = versionInfo.getDownloadUrl();
    }

    @SuppressLint("CheckResult")
    private void requestStoragePermission(){
        permissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(granted -> onPermissionResult(granted));
    }

    /**
     * Only a grant starts the download. A refusal shows a version-update dialog whose action opens
     * this app's settings page, where storage access can be granted.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if(granted){
            startDownload();
        }else {
            DialogUtils dialogUtils = new DialogUtils();
            dialogUtils.showVersionUpdate("write_external", activity,()-> openAppSettings());
        }
    }

    private void startDownload() {
        // A leftover Mahar.apk in the Download folder is deleted first, so a new download does not
        // meet an existing file of that name.
        if(FileUtils.isFileExists(downloadDir+"Mahar.apk")){
            FileUtils.deleteFile(downloadDir+"Mahar.apk");
        }
        // An AsyncTask can run only once; calling execute again on the same task throws
        // IllegalStateException. The button is disabled right after this to stop repeat taps.
        downloadTask.execute(downloadUrl);
        showDownloading();
    }

    /**
     * The binding class wires this to the close icon.
     */
    @OnClick public void close(){
        dismiss();
    }

    /**
     * The binding class wires this to the download button; the download starts only once the
     * permission result arrives.
     */
    @OnClick public void downloadApk() {
        requestStoragePermission();
    }

    private void showDownloading() {
            downloadBtn.setEnabled(false);
            btnText.setText("Downloading...");
    }

    public void openAppSettings(){
        Intent intent=new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK together with CLEAR_TASK opens the settings screen in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A package: URI tells the settings screen which app's details page to show.
        Uri uri=Uri.fromParts("package",activity.getPackageName(),null);
        intent.setData(uri);
        startActivity(intent);
    }

    protected void installApk(String apkPath) {
        File toInstall = new File(apkPath);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(activity, "com.pelridor.mahartv.fileprovider", toInstall);
        }else{
             apkUri = Uri.fromFile(toInstall);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the package installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type makes the system route the intent to the package installer.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * With a max of 100 and a progress of 42, the percent is 42/100 = 0.42 and shows as a bold
     * "42%", while progressTv shows progress against max.
     */
    private void updateProgress(int progress) {
        int max = progressBar.getMax();
        if (progressFormat != null) {
            progressTv.setText(String.format(progressFormat, progress, max));
        } else {
            progressTv.setText("");
        }

        if (percentFormat != null) {
            // The cast to double comes first, because int division would give 0 for any progress
            // below max.
            double percent = (double) progress / max;
            String percentString=percentFormat.format(percent);
            SpannableString percentText = new SpannableString(percentString);
            percentText.setSpan(new StyleSpan(Typeface.BOLD), 0, percentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            percentTv.setText(percentText);
        }

        if(fileSize != 0){
             fileSizeTv.setText(formatFileSize(fileSize));
        }
    }

    @Override
    public void onProgressUpdate(int... values) {
        // Only the first value is used, both as the bar position and as the number the texts are
        // built from.
        progressBar.setProgress(values[0]);
        updateProgress(values[0]);
    }

    @Override
    public void onDownloadStart() {
        state = stateDownloading;
        downloadInfotv.startAnimation(animations.fadeOut());
        downloadInfotv.setVisibility(View.GONE);
        downloadProgressFrame.startAnimation(animations.fadeIn());
        downloadProgressFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadFinished(String result) {
        state = stateFinish;
        dismiss();
        btnText.setText("Finish");
        installApk(result);
    }
}
