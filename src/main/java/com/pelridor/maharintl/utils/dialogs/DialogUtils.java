/*
 * Builds and shows the app's dialogs and routes each button click back to the screen that asked
 * for it. The dialogs cover payment and subscription, downloads, renting again, phone number and
 * SMS code entry, warnings, settings prompts and photo choice. Most show methods pick between
 * Myanmar and English text, either through LocalizedText.resolveText or through an AppPreferences
 * check combined with MDetect and Rabbit. Buttons are wired to small handlers that mostly check
 * the host's runtime type (MovieDetails, DownloadListFragment, HomeActivity, ProfileFragment)
 * before calling back into it. Two fields carry state between calls: progressDialog holds the last
 * waiting dialog for dismissProgressDialog, and currentDialog holds the last phone/SMS dialog that
 * its button handlers and dismissIfShowing act on. A rejected phone number loops through
 * showErrorWithCancel and handlePhoneErrorChoice back into showPhoneOrSmsDialog.
 */
package com.pelridor.maharintl.utils.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.preferences.DialogContent;
import com.pelridor.maharintl.model.ContentLinks;
import com.pelridor.maharintl.model.MptResponse;
import com.pelridor.maharintl.model.PackageModel;
import com.pelridor.maharintl.model.PhoneNoSendModel;
import com.pelridor.maharintl.downloadmanager.DownloadListFragment;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.features.Player.UrlPlayerActivity;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.profile.ProfileFragment;
import com.pelridor.maharintl.features.version_update.VersionUpdateDialogFragment;
import com.pelridor.maharintl.utils.ErrorMessages;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.ResendCodeTimer;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

/**
 * Holds instance state, so the same DialogUtils object must be used both to show a waiting or
 * phone/SMS dialog and later to dismiss it. A new instance starts with both dialog fields null.
 */
public class DialogUtils {
    /**
     * Tag for the Log.i calls in the phone and SMS code flow; the payment methods further down log
     * under the same literal text written directly.
     */
    public String logTag = "PAYMENT_PROCESS";
    /**
     * Only the most recent dialog from showWaitingDialog is kept. A second call replaces the
     * reference, so dismissProgressDialog then closes the newer one, and the older one closes only
     * through its own button.
     */
    private MaterialDialog progressDialog;
    /**
     * Set by showPhoneOrSmsDialog and read at click time by the send, cancel and resend handlers
     * and by dismissIfShowing. Those therefore act on whichever phone/SMS dialog was shown last,
     * which is not necessarily the one whose button was pressed.
     */
    MaterialDialog currentDialog;
    boolean isBusy = false;
    /**
     * Uses a plain Dialog with a custom layout instead of MaterialDialog. The Boolean flags are
     * unboxed and dialogContent.title is compared with equals, so all of them must be non-null.
     * Each button dismisses the dialog before calling back into actionCallback.
     */
    public void showMessageDialog(Context context, Boolean confirmEnabled, Boolean isDark, DialogContent dialogContent, ActionCallback actionCallback) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.message_dialog_layout);
        TextView titleTextView = dialog.findViewById(R.id.title_tv);
        TextView descTextView = dialog.findViewById(R.id.message_tv);
        Button btnOK = dialog.findViewById(R.id.ok_btn);
        Button btnCancel = dialog.findViewById(R.id.cancel_btn);
        titleTextView.setText(dialogContent.title);
        descTextView.setText(dialogContent.message);
        btnOK.setText(dialogContent.okText);
        btnCancel.setText(dialogContent.cancelText);
        // With confirmEnabled true a single OK button remains; with false both buttons are shown.
        if (confirmEnabled) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
        }
        // An empty title hides the title view rather than leaving a blank row above the message.
        if (dialogContent.title.equals("")) {
            titleTextView.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(view -> dismissThenCancel(dialog, actionCallback, view));
        btnOK.setOnClickListener(view -> dismissThenConfirm(dialog, actionCallback, view));
        // The dark variant only recolors the title text; nothing else in the layout is changed
        // here.
        if (isDark) {
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.progressBar));
        }
        dialog.show();
    }
    /**
     * The title is always the warning text from getLocalizedMessage with key "network_error",
     * whatever the error is, while the body comes from ErrorMessages.getMessage(error).
     */
    public void showErrorDialog(Context context, String error) {
        // Only this exact message keeps its own key for the button label; every other error asks
        // ErrorMessages for the "network_error" button text. Example: error "invalid-code" gives
        // type "network_error".
        String type = error.equals("Phone Number has already been used.") ? error : "network_error";
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
        dialog.title(getLocalizedMessage(context, "network_error"))
                .content(ErrorMessages.getMessage(error, context))
                .titleColorRes(R.color.progressBar)
                .contentColor(android.graphics.Color.WHITE)
                .backgroundColorRes(R.color.cardview_dark_background)
                .negativeColor(android.graphics.Color.WHITE)
                .positiveColor(android.graphics.Color.WHITE)
                .positiveText(ErrorMessages.getButtonText(type, context))
                .onPositive((dialog1, which) -> handleNetworkErrorChoice(error, context, dialog1, which));
        dialog.show();
    }
    /**
     * Reacts to only two error strings, and only when the context is a MovieDetails. For any other
     * error or host, the OK click just dismisses.
     */
    private static void handleNetworkErrorChoice(String error, Context context, MaterialDialog dialog, DialogAction which) {
        if (error.equals("invalid-code")) {
            if (context instanceof MovieDetails) {
                MovieDetails movieDetails = (MovieDetails) context;
                movieDetails.onInvalidCode();
            }
        } else if (error.equals("Your phone number is not valid")) {
            if (context instanceof MovieDetails) {
                MovieDetails movieDetails = (MovieDetails) context;
                movieDetails.onInvalidPhone();
            }
        }
        // Dismiss runs for every error string, after any MovieDetails callback has returned.
        dialog.dismiss();
    }
    /**
     * The layout is shown before the lookups below, because findViewById on the MaterialDialog
     * searches its inflated content. Only the subscribe group gets a click listener in this
     * method.
     */
    public void showPaymentTypeDialog(Context context, String movieId, String movieTitle) {
        LocalizedText localizedText = new LocalizedText(context);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.payment_all_type_layout, false)
                .show();
        ViewGroup subscribeGroup = (ViewGroup) dialog.findViewById(R.id.subscribe_plan);
        ViewGroup singleGroup = (ViewGroup) dialog.findViewById(R.id.single_item);
        TextView subscribeTextView = (TextView) dialog.findViewById(R.id.sub_tv);
        TextView choosePlanTextView = (TextView) dialog.findViewById(R.id.choose_plan_tv);
        TextView singleTV = (TextView) dialog.findViewById(R.id.single_tv);
        // An empty default is passed to Hawk.get; the result is inserted into both the Myanmar and
        // English price strings.
        String puselePrice = Hawk.get("mahar_video", "");
        // Both format strings receive the same stored price. resolveText then picks one by
        // language, so the other string is built and discarded.
        String pupriceENG = context.getString(R.string.only_one_movie_rent_en, puselePrice);
        String mptPriceMm = context.getString(R.string.only_one_movie_rent_mm, puselePrice);
        singleTV.setText(localizedText.resolveText(mptPriceMm, pupriceENG));

        // The monthly price is read under the same key that onMonthlySubscribeClick later passes
        // to subscribe, which keeps the shown price and the purchased plan paired.
        String submyanmar = context.getString(R.string.monthly_plan_tv_mm, Hawk.get("mahar_intl_monthly_sub", ""));
        String subEnglish = context.getString(R.string.monthly_plan_tv_en, Hawk.get("mahar_intl_monthly_sub", ""));
        String subText = localizedText.resolveText(submyanmar, subEnglish);
        subscribeTextView.setText(subText);
        String choose_my = context.getString(R.string.choose_plan_mm);
        String choose_en = context.getString(R.string.choose_plan_en);
        String planStrign = localizedText.resolveText(choose_my, choose_en);
        choosePlanTextView.setText(planStrign);
        subscribeGroup.setOnClickListener((view) -> onMonthlySubscribeClick(context, dialog, view));
    }
    /**
     * Casts without an instanceof check, so the context given to showPaymentTypeDialog must be a
     * MovieDetails, or the click throws ClassCastException.
     */
    private static void onMonthlySubscribeClick(Context context, MaterialDialog dialog, View view) {
        MovieDetails movieDetails = (MovieDetails) context;
        movieDetails.subscribe("mahar_intl_monthly_sub");
        dialog.dismiss();
    }
    /**
     * Implemented by callers of showMessageDialog. onPositive follows the OK button and onNegative
     * the cancel button, each called after the dialog is dismissed.
     */
    public interface ActionCallback {
        void onPositive();

        void onNegative();
    }
    /**
     * downloadState picks the action of the positive button: 0 asks MovieDetails.requestDownload,
     * and 1 starts a download from contentLinks. The negative button only dismisses.
     */
    public void showDownloadRequest(Context context, int downloadState, ContentLinks contentLinks, String contentId, String contentType) {
        LocalizedText localizedText = new LocalizedText(context);
        new MaterialDialog.Builder(context)
                .content(localizedText.resolveText(context.getString(R.string.download_request_mm), context.getString(R.string.download_request_eng))).cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.colorAccent)
                .contentColorRes(android.R.color.white)
                .positiveText(localizedText.resolveText(context.getString(R.string.down_mm), context.getString(R.string.yes)))
                .negativeText(localizedText.resolveText(context.getString(R.string.close_mm), context.getString(R.string.no)))
                .negativeColorRes(android.R.color.white).positiveColorRes(android.R.color.white)
                .onPositive((dialog, which) -> handleDownloadChoice(downloadState, context, contentLinks, contentId, contentType, dialog, which))
                .onNegative((dialog, which) -> dismissDialogOnly(dialog, which))
                .show();
    }
    /**
     * A downloadState other than 0 or 1, a host other than MovieDetails, or null contentLinks in
     * state 1 leaves the click with no effect here. Example: state 1 with links present calls
     * startDownload(downloadLink, contentId, contentType, expireDate, true).
     */
    private static void handleDownloadChoice(int downloadState, Context context, ContentLinks contentLinks, String contentId, String contentType, MaterialDialog dialog, DialogAction which) {
        switch (downloadState) {
            case 0:
                if (context instanceof MovieDetails) {
                    MovieDetails movieDetails = (MovieDetails) context;
                    movieDetails.requestDownload();
                }
                break;
            case 1:
                if (context instanceof MovieDetails) {
                    MovieDetails movieDetails = (MovieDetails) context;
                    if (contentLinks != null) {
                        movieDetails.startDownload(contentLinks.downloadLink, contentId, contentType, contentLinks.expireDate, true);
                    }
                }
                break;
        }
    }
    private static void dismissDialogOnly(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
    /**
     * Used from the download list. Besides closing, the CLOSE button restarts all downloads when
     * the fragment is a DownloadListFragment.
     */
    public void showDownloadingDialog(Context context, Fragment fragment) {
        LocalizedText localizedText = new LocalizedText(context);
        new MaterialDialog.Builder(context)
                .content(localizedText.resolveText(context.getString(R.string.downloading_mm), context.getString(R.string.downloading_eng)))
                .titleColorRes(R.color.colorAccent)
                .backgroundColorRes(R.color.cardview_dark_background)
                .positiveText(localizedText.resolveText(context.getString(R.string.close_mm), "CLOSE"))
                .contentColorRes(android.R.color.white).positiveColorRes(android.R.color.white)
                .negativeColorRes(android.R.color.white)
                .onPositive((dialog, which) -> onDownloadListRefresh(fragment, dialog, which))
                .show();
    }

    private static void onDownloadListRefresh(Fragment fragment, MaterialDialog dialog, DialogAction which) {
        if (fragment instanceof DownloadListFragment) {
            DownloadListFragment downloadListFragment = (DownloadListFragment) fragment;
            downloadListFragment.startAllDownloads();
        }
        dialog.dismiss();
    }
    /**
     * position and record are passed through unchanged to removeAndOpenDetails when the rent
     * button is pressed.
     */
    public void showRentAgainDialog(Context context, Fragment fragment, int position, DownloadRecord record) {
        LocalizedText localizedText = new LocalizedText(context);
        // getTitle is used as the Myanmar title and getSaveName as the English one. The resolved
        // name is only written to the log and does not appear in the dialog.
        String myanmarTitle = record.getTitle();
        String englishTitle = record.getSaveName();
        String converntSaveName = localizedText.resolveText(myanmarTitle, englishTitle);
        Log.i("Rent Dialiog ", "getTilte " + myanmarTitle + " save name " + englishTitle + "convert " + converntSaveName);
        new MaterialDialog.Builder(context)
                .content(localizedText.resolveText(context.getString(R.string.rent_again_message_my), context.getString(R.string.rent_again_message_en))).cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.colorAccent)
                .contentColorRes(android.R.color.white)
                .positiveText(localizedText.resolveText(context.getString(R.string.rent_mm), context.getString(R.string.rent_en)))
                .negativeText(localizedText.resolveText(context.getString(R.string.close_mm), context.getString(R.string.CANCEL)))
                .negativeColorRes(android.R.color.white).positiveColorRes(android.R.color.white)
                .onPositive((dialog, which) -> handleRentAgain(fragment, position, record, dialog, which))
                .onNegative((dialog, which) -> dismissOnly(dialog, which))
                .show();
    }
    /**
     * Only a DownloadListFragment reacts; with any other fragment the rent button just dismisses.
     */
    private static void handleRentAgain(Fragment fragment, int position, DownloadRecord record, MaterialDialog dialog, DialogAction which) {
        if (fragment instanceof DownloadListFragment) {
            DownloadListFragment downloadListFragment = (DownloadListFragment) fragment;
            downloadListFragment.removeAndOpenDetails(position, record);
        }
        dialog.dismiss();
    }
    private static void dismissOnly(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
    /**
     * Shows an indeterminate progress dialog, progress(true, 0), which the caller later closes
     * with dismissProgressDialog or the user closes with CLOSE. type must be non-null: only
     * "download" selects the download wording, and any other value shows the package wording.
     */
    public void showWaitingDialog(Context context, Fragment fragment, String type) {
        LocalizedText localizedText = new LocalizedText(context);
        String myanmar;
        int englishRes;
        if (type.equals("download")) {
            myanmar = context.getString(R.string.wating_download_movie_mm);
            englishRes = R.string.wating_download_movie_eng;
        } else {
            myanmar = context.getString(R.string.wait_for_package_mm);
            englishRes = R.string.wait_for_package_en;
        }
        // The English text is fetched only after the branch has chosen its resource id.
        String english = context.getString(englishRes);
        String message = localizedText.resolveText(myanmar, english);
        // Built rather than shown directly, so the reference is stored in progressDialog before
        // the dialog appears.
        progressDialog = new MaterialDialog.Builder(context)
                .title(localizedText.resolveText(context.getString(R.string.wait_mm), context.getString(R.string.loading)))
                .content(message).progress(true, 0).backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.dialog_title_color)
                .positiveText(localizedText.resolveText(context.getString(R.string.close_mm), "CLOSE"))
                .onPositive((dialog, which) -> handleDownloadCancel(context, fragment, dialog, which))
                .contentColorRes(android.R.color.white)
                .positiveColorRes(android.R.color.white)
                .canceledOnTouchOutside(false).build();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    /**
     * The context check runs first, so when the host activity is a MovieDetails the fragment is
     * ignored. isWaiting is cleared before cancelWaiting runs.
     */
    private static void handleDownloadCancel(Context context, Fragment fragment, MaterialDialog dialog, DialogAction which) {
        if (context instanceof MovieDetails) {
            MovieDetails movieDetails = (MovieDetails) context;
            movieDetails.isWaiting = false;
            movieDetails.cancelWaiting();
        } else if (fragment instanceof DownloadListFragment) {
            DownloadListFragment downloadListFragment = (DownloadListFragment) fragment;
            downloadListFragment.cancelDownloadListRequest();
        }
        dialog.dismiss();
    }
    /**
     * Does nothing before the first showWaitingDialog call. After that it dismisses the last
     * stored waiting dialog, whether or not that dialog is still showing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Closes the dialog stored in currentDialog, not the dialog that owns the clicked view.
     */
    private void dismissOnClick(View view) {
        currentDialog.dismiss();
    }

    /**
     * Resend handler. Only with a MovieDetails host does it close the phone/SMS dialog and call
     * resendCode(true); for any other host the click does nothing.
     */
    private void onPaymentDismiss(Context context, View view) {
        if (context instanceof MovieDetails) {
            currentDialog.dismiss();
            MovieDetails movieDetails = (MovieDetails) context;
            movieDetails.resendCode(true);
        }
    }

    /**
     * The Myanmar body inserts packageModel.getName(), while the English body takes no name
     * argument. type is passed on to handleWatchChoice when the close button is pressed.
     */
    public void showPurchaseSuccess(Context context, PackageModel packageModel, String type) {
        Log.i("PAYMENT_PROCESS", "Success Plan Success" + type);
        LocalizedText localizedText = new LocalizedText(context);
        String title = localizedText.resolveText(context.getString(R.string.sucess_mm), context.getString(R.string.success_package_en));
        String mptPriceMm = context.getString(R.string.success_subscribe_plan_mm, packageModel.getName());
        String mptPriceEng = context.getString(R.string.success_subscribe_plan_eng);
        String body = localizedText.resolveText(mptPriceMm, mptPriceEng);
        new MaterialDialog.Builder(context).title(title)
                .content(body)
                .cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.colorAccent)
                .contentColorRes(android.R.color.white)
                .positiveText(localizedText.resolveText(context.getString(R.string.close_mm), context.getString(R.string.CLOSE)))
                .onPositive((dialog, which) -> handleWatchChoice(type, context, dialog, which))
                .negativeColorRes(android.R.color.white).positiveColorRes(android.R.color.white)
                .show();
    }
    // Continues with a download or a stream depending on the purchase type.
    private static void handleWatchChoice(String type, Context context, MaterialDialog dialog, DialogAction which) {
        // -1 marks an unrecognized type; the second switch has no case for it, so only the dismiss
        // runs.
        int choice = -1;
        // The hashCode switch narrows the choice and the equals check confirms it, so only the
        // exact strings "download" and "streaming" set choice to 0 or 1. type must be non-null
        // because hashCode is called on it. Example: "streaming" yields choice 1, which calls
        // onPackagePurchasedForStreaming.
        switch (type.hashCode()) {
            case 1427818632:
                if (type.equals("download")) {
                    choice = 0;
                    break;
                }
                break;
            case -315615134:
                if (type.equals("streaming")) {
                    choice = 1;
                    break;
                }
                break;
        }
        switch (choice) {
            case 0:
                if (context instanceof MovieDetails) {
                    MovieDetails movieDetails = (MovieDetails) context;
                    movieDetails.onPackagePurchasedForDownload();
                }
                break;
            case 1:
                if (context instanceof MovieDetails) {
                    MovieDetails movieDetails = (MovieDetails) context;
                    movieDetails.onPackagePurchasedForStreaming();
                }
                break;
        }
        dialog.dismiss();
    }
    /**
     * myTitle and engTitle are the two language variants of the body text, not of the title; the
     * title is the fixed warning string. Touching outside does not close the dialog, and
     * confirmCallback must be non-null.
     */
    public void showWarningDialog(Context context, String myTitle, String engTitle, ConfirmCallback confirmCallback) {
        LocalizedText localizedText = new LocalizedText(context);
        String title = localizedText.resolveText(context.getString(R.string.WARNING_MM), context.getString(R.string.WARNING_ENG));
        String warningContext = localizedText.resolveText(myTitle, engTitle);
        String mm = context.getString(R.string.CLOSE_MM);
        String english = context.getString(R.string.CLOSE);
        String message = localizedText.resolveText(mm, english);
        new MaterialDialog.Builder(context).title(title)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.expire_color)
                .contentColorRes(android.R.color.white)
                .content(warningContext)
                .positiveText(message)
                .positiveColorRes(android.R.color.white)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> confirmAndDismiss(confirmCallback, dialog, which))
                .show();
    }
    /**
     * Runs the callback before dismissing, so the callback executes while this dialog is still
     * open.
     */
    private static void confirmAndDismiss(ConfirmCallback confirmCallback, MaterialDialog dialog, DialogAction which) {
        confirmCallback.onConfirm();
        dialog.dismiss();
    }
    /**
     * Single-method callback for the positive button of showWarningDialog.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }
    /**
     * Closes any open phone/SMS dialog first, then shows a warning whose OK button ends the whole
     * app through exitApp.
     */
    public void showRecorderWarning(Context context) {
        LocalizedText localizedText = new LocalizedText(context);
        dismissIfShowing();
        String myanmar = context.getString(R.string.recorder_mm);
        String english = context.getString(R.string.recorder_en);
        String message = localizedText.resolveText(myanmar, english);
        // The title and button text are fixed English literals; only the body is localized.
        new MaterialDialog.Builder(context).title("Warning")
                .content(message).backgroundColorRes(R.color.cardview_dark_background).titleColorRes(R.color.dialog_title_color)
                .contentColor(android.graphics.Color.WHITE)
                .positiveText("OK")
                .onPositive((dialog, which) -> {
                    restartAppAction(context, dialog, which);
                })
                .show();
    }
    /**
     * Delegates straight to exitApp, and no dismiss is called because the process ends there.
     */
    private void restartAppAction(Context context, MaterialDialog dialog, DialogAction which) {
        exitApp(context);
    }
    /**
     * stateConfirm true labels the button SEND and makes the click send the SMS; false labels it
     * CLOSE. The Myanmar format call gets (phoneNo, SmsText) and the English one gets (SmsText,
     * phoneNo), so changing either order changes which value lands in each placeholder.
     */
    public void showSendManualSms(Context context, String phoneNo, String SmsText, boolean stateConfirm) {
        LocalizedText localizedText = new LocalizedText(context);
        String buttonSth = localizedText.resolveText(stateConfirm ? context.getString(R.string.send_mm) : context.getString(R.string.close_mm), stateConfirm ? "SEND" : "CLOSE");
        String my = localizedText.resolveText(context.getString(R.string.send_menual_sms_mm, phoneNo, SmsText), context.getString(R.string.send_menual_sms_en, SmsText, phoneNo));
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context).backgroundColorRes(R.color.cardview_dark_background)
                .content(my)
                .positiveText(buttonSth)
                .contentColorRes(android.R.color.white).positiveColorRes(android.R.color.white)
                .negativeColorRes(android.R.color.white)
                .canceledOnTouchOutside(false)
                .onPositive((dialog1, which) -> handleMovieDetailsToggle(context, stateConfirm, dialog1, which));
        dialog.show();
    }
    /**
     * Only for a MovieDetails host: sendManualSms runs when stateConfirm is true, and
     * onManualSmsDialogClosed runs after it in both cases.
     */
    private static void handleMovieDetailsToggle(Context context, boolean stateConfirm, MaterialDialog dialog, DialogAction which) {
        if (context instanceof MovieDetails) {
            MovieDetails movieDe = (MovieDetails) context;
            if (stateConfirm) movieDe.sendManualSms();
            movieDe.onManualSmsDialogClosed();
        }
        dialog.dismiss();
    }
    /**
     * Requires an AppCompatActivity context, because the cast has no check. finishAffinity
     * finishes this task's activities, then System.exit(0) ends the process, so nothing after this
     * line runs.
     */
    private void exitApp(Context context) {
        ((AppCompatActivity) context).finishAffinity();
        System.exit(0);
    }
    /**
     * Asks whether to watch the freshly downloaded movie. Both buttons report the answer to
     * MovieDetails.onWatchDownloadedChoice: true for the positive button, false for the negative
     * one.
     */
    public void showWatchDownloadDialog(Context context) {
        LocalizedText localizedText = new LocalizedText(context);
        new MaterialDialog.Builder(context)
                .titleColorRes(R.color.colorAccent)
                .backgroundColorRes(R.color.cardview_dark_background)
                .title(localizedText.resolveText(context.getString(R.string.download_title), "Success"))
                .content(localizedText.resolveText(context.getString(R.string.download_message), context.getString(R.string.download_message_en)))
                .negativeText(localizedText.resolveText(context.getString(R.string.no_watch_mm), "CANCEL"))
                .positiveText(localizedText.resolveText(context.getString(R.string.watch_mm), "OK"))
                .contentColorRes(android.R.color.white).positiveColorRes(android.R.color.white)
                .negativeColorRes(android.R.color.white)
                .onPositive((dialog, which) -> handleWatchDownloadedYes(context, dialog, which))
                .onNegative((dialog, which) -> handleWatchDownloadedNo(context, dialog, which))
                .show();
    }
    private static void handleWatchDownloadedNo(Context context, MaterialDialog dialog, DialogAction which) {
        if (context instanceof MovieDetails) {
            MovieDetails movieDetails = (MovieDetails) context;
            movieDetails.onWatchDownloadedChoice(false);
        }
        dialog.dismiss();
    }
    private static void handleWatchDownloadedYes(Context context, MaterialDialog dialog, DialogAction which) {
        if (context instanceof MovieDetails) {
            MovieDetails movieDetails = (MovieDetails) context;
            movieDetails.onWatchDownloadedChoice(true);
        }
        dialog.dismiss();
    }
    /**
     * Matches the whole string against an optional minus sign, digits, and an optional decimal
     * part. Examples: "0912345" and "-3.5" match, while "", "1." and "+1" do not. str must be
     * non-null.
     */
    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");
    }
    /**
     * The OK label comes from localizeButton applied to the OK resource, so in Myanmar mode it
     * becomes the OK text only if that resource equals "Ok", and the close text otherwise. The
     * positive button dismisses and then opens the system Settings screen.
     */
    public void showMemoryLessDialog(Context context) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
        String warningTitle = getWarningTitle(context);
        String memoryLess = getMemoryLessText(context);
        String okEng = context.getString(R.string.OK);
        String okMessage = localizeButton(okEng, context);
        dialog.title(warningTitle).content(memoryLess).cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.dialog_title_color)
                .contentColorRes(android.R.color.white).canceledOnTouchOutside(false)
                .positiveText(okMessage)
                .onPositive((dialog1, which) -> openSettingsAndDismiss(context, dialog1, which))
                .positiveColorRes(android.R.color.white)
                .negativeColorRes(android.R.color.white);
        MaterialDialog memoryDialog = dialog.build();
        if (!memoryDialog.isShowing()) memoryDialog.show();
    }
    /**
     * Non-Myanmar language returns the input unchanged. For Myanmar, only an exact "Ok" maps to
     * the OK text; anything else maps to the close text. When the MDetect check fails, the string is
     * passed through Rabbit first.
     */
    public String localizeButton(String ok, Context context) {
        if (new AppPreferences(context).isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                if (ok.equals("Ok")) {
                    return context.getString(R.string.OK_MM);
                } else {
                    return context.getString(R.string.CLOSE_MM);
                }
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(ok.equals("Ok") ? context.getString(R.string.OK_MM) : context.getString(R.string.CLOSE_MM));
            }
        } else return ok;
    }
    /**
     * Dismisses first, then starts Settings.ACTION_SETTINGS from the given context.
     */
    private static void openSettingsAndDismiss(Context context, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
    /**
     * The confirm button logs out through HomeActivity.logout when the context is a HomeActivity;
     * the cancel button only dismisses.
     */
    public void showLogoutConfirm(Context context) {
        LocalizedText localizedText = new LocalizedText(context);
        String title = context.getString(R.string.WARNING_MM);
        String englishTitle = context.getString(R.string.WARNING_ENG);
        String resolvedTitle = localizedText.resolveText(title, englishTitle);
        String my = context.getString(R.string.logout_mm);
        String en = context.getString(R.string.logout_eng);
        String message = localizedText.resolveText(my, en);
        String my2 = context.getString(R.string.logout_sure_mm);
        String en2 = context.getString(R.string.logout_sure_eng);
        String sureMessage = localizedText.resolveText(my2, en2);
        String mycancel = context.getString(R.string.logout_cancel_mm);
        String engcancel = context.getString(R.string.logout_cancel_eng);
        String cancel = localizedText.resolveText(mycancel, engcancel);
        new MaterialDialog.Builder(context).title(resolvedTitle)
                .content(message).cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.dialog_title_color)
                .contentColorRes(android.R.color.white)
                .positiveText(sureMessage)
                .negativeColorRes(android.R.color.white)
                .negativeText(cancel)
                .onPositive((dialog, which) -> handleHomeAction(context, dialog, which))
                .onNegative((dialog, which) -> dismissSimple(dialog, which))
                .positiveColorRes(android.R.color.white)
                .show();
    }
    /**
     * With a host other than HomeActivity, nothing happens in this handler.
     */
    private static void handleHomeAction(Context context, MaterialDialog dialog, DialogAction which) {
        if (context instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) context;
            homeActivity.logout();
        }
    }
    private static void dismissSimple(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
    /**
     * Passes the literal keys "Ok" and "Cancel", so in Myanmar mode the buttons get the OK and
     * cancel texts rather than the close text.
     */
    public void showNetworkSettingsDialog(Context context) {
        String title = getWarningTitle(context);
        String message = getNetworkChangeMessage(context);
        String okText = localizeButton("Ok", context);
        String cancelText = localizeCancel("Cancel", context);
        new MaterialDialog.Builder(context).title(title)
                .content(message).cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.progressBar)
                .contentColorRes(android.R.color.white)
                .positiveText(okText)
                .onPositive((dialog1, which) -> onNetworkSettingsAction(context, dialog1, which))
                .onNegative((dialog1, which) -> dismissPrompt(dialog1, which))
                .negativeText(cancelText)
                .negativeColorRes(android.R.color.white)
                .positiveColorRes(android.R.color.white)
                .show();
    }
    /**
     * Only a MovieDetails host opens the network settings; for any other context the click has no
     * effect here.
     */
    private static void onNetworkSettingsAction(Context context, MaterialDialog dialog, DialogAction which) {
        if (context instanceof MovieDetails) {
            MovieDetails movieDetails = (MovieDetails) context;
            movieDetails.openNetworkSettings();
        }
    }
    private static void dismissPrompt(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
    /**
     * Mirror of localizeButton for the negative label. Outside Myanmar mode the input is returned
     * as given. In Myanmar mode only an exact "Cancel" maps to CANCEL_MM and any other value maps
     * to CLOSE_MM; when MDetect.INSTANCE.isUnicode() is false, the chosen text goes through
     * Rabbit.uni2zg. Example: localizeCancel("Close") in Myanmar mode returns the close text.
     */
    public String localizeCancel(String cancel, Context context) {
        if (new AppPreferences(context).isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                if (cancel.equals("Cancel")) {
                    return context.getString(R.string.CANCEL_MM);
                } else {
                    return context.getString(R.string.CLOSE_MM);
                }
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(cancel.equals("Cancel") ? context.getString(R.string.CANCEL_MM) : context.getString(R.string.CLOSE_MM));
            }
        } else return cancel;
    }
    /**
     * Informational only: a single OK button with no handler. cancelable(true) also lets the user
     * close it with back or by touching outside.
     */
    public void showNetworkErrorDialog(Context context) {
        LocalizedText localizedText = new LocalizedText(context);
        String myTitle = context.getString(R.string.WARNING_MM);
        String enTitle = context.getString(R.string.WARNING_ENG);
        String resolveTitle = localizedText.resolveText(myTitle, enTitle);
        String mymessage = context.getString(R.string.network_error_mm_uni);
        String enMessage = context.getString(R.string.network_error_eng);
        String resolveMessage = localizedText.resolveText(mymessage, enMessage);
        String okMy = context.getString(R.string.kg_pe_mm);
        // The English OK text is a literal; only the Myanmar side comes from a resource.
        String okEn = "Ok";
        String okText = localizedText.resolveText(okMy, okEn);
        new MaterialDialog.Builder(context).title(resolveTitle)
                .content(resolveMessage).cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.progressBar)
                .contentColorRes(android.R.color.white)
                .positiveText(okText)
                .positiveColorRes(android.R.color.white)
                .show();
    }
    /**
     * message is an ErrorMessages key rather than display text, and it is turned into localized
     * text before showing. Touching outside does not close this dialog.
     */
    public void showVersionUpdate(String message, Context context, VersionUpdateDialogFragment.SettingsListener settingsListener) {
        LocalizedText localizedText = new LocalizedText(context);
        String myTitle = context.getString(R.string.WARNING_MM);
        String enTitle = context.getString(R.string.WARNING_ENG);
        String resolveTitle = localizedText.resolveText(myTitle, enTitle);
        String localizedMessage = ErrorMessages.getMessage(message, context);
        String okMy = context.getString(R.string.do_mm);
        String okEn = context.getString(R.string.ok);
        String okText = localizedText.resolveText(okMy, okEn);
        new MaterialDialog.Builder(context).title(resolveTitle).backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.expire_color)
                .contentColorRes(android.R.color.white)
                .content(localizedMessage)
                .positiveText(okText)
                .negativeColorRes(android.R.color.white)
                .positiveColorRes(android.R.color.white)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> handleVersionUpdateAction(context, settingsListener, dialog, which))
                .show();
    }
    /**
     * A MovieDetails host takes precedence, and settingsListener is used only for other hosts. The
     * listener may be null, in which case the click only dismisses.
     */
    private static void handleVersionUpdateAction(Context context, VersionUpdateDialogFragment.SettingsListener settingsListener, MaterialDialog dialog, DialogAction which) {
        if (context instanceof MovieDetails) {
            MovieDetails movieDetails = (MovieDetails) context;
            movieDetails.openAppSettings();
        } else if (settingsListener != null) {
            settingsListener.openSetting();
        }
        dialog.dismiss();
    }
    /**
     * Starts UrlPlayerActivity with the URL under "trailer" and the title under "movie_title";
     * whatever reads these extras must use the same keys.
     */
    public void playTrailer(String trailerUrl, Context context, String movieTitle) {
        Intent intent = new Intent(context, UrlPlayerActivity.class);
        intent.putExtra("trailer", trailerUrl);
        intent.putExtra("movie_title", movieTitle);
        context.startActivity(intent);
    }

    /**
     * Both rows close the dialog after a click, but only a ProfileFragment gets openCamera or
     * openGallery. fragment.getContext() must be non-null when this is called.
     */
    public void showPhotoChooser(Fragment fragment) {
        // The dialog is built from fragment.getContext(), and the view lookups below assume the custom
        // layout is already inflated.
        MaterialDialog dialog = new MaterialDialog.Builder(fragment.getContext()).customView(R.layout.photo_choose_layout, false).show();
        ViewGroup cameraGroup = (ViewGroup) dialog.findViewById(R.id.open_camera);
        ViewGroup photoGroup = (ViewGroup) dialog.findViewById(R.id.choose_photo);
        cameraGroup.setOnClickListener((view) -> onOpenCameraClick(fragment, dialog, view));
        photoGroup.setOnClickListener((view) -> onChoosePhotoClick(fragment, dialog, view));
    }
    private static void onChoosePhotoClick(Fragment fragment, MaterialDialog dialog, View view) {
        if (fragment instanceof ProfileFragment) {
            ProfileFragment profileFragment = (ProfileFragment) fragment;
            profileFragment.openGallery();
        }
        dialog.dismiss();
    }
    private static void onOpenCameraClick(Fragment fragment, MaterialDialog dialog, View view) {
        if (fragment instanceof ProfileFragment) {
            ProfileFragment profileFragment = (ProfileFragment) fragment;
            profileFragment.openCamera();
        }
        dialog.dismiss();
    }
    /**
     * The titles of all responses are joined with commas, with no trailing comma, and only written
     * to the log; the dialog shows the generic purchased message. The list itself goes to the
     * handler when OK is pressed.
     */
    public void showPurchasedMovies(Context context, List<MptResponse> mResponses, Fragment fragment) {
        StringBuilder stringBuilder = new StringBuilder();
        LocalizedText localizedText = new LocalizedText(context);
        for (int i = 0; i < mResponses.size(); i++) {
            Log.i("PAYMENT_PROCESS", " i " + i);
            // Example: titles A, B and C append "A,", then "B,", then "C", giving "A,B,C". An
            // empty list skips the loop and leaves the builder empty.
            stringBuilder.append(i == mResponses.size() - 1 ? localizedText.resolveText(mResponses.get(i).getTitleMy(), mResponses.get(i).getTitleEn()) : localizedText.resolveText(mResponses.get(i).getTitleMy(), mResponses.get(i).getTitleEn()) + ",");
            Log.i("DialogUtils ", " MptRequest Dialog Myanmar " + mResponses.get(i).getTitleMy() + " En " + mResponses.get(i).getTitleEn());
            Log.i("DialogUtils ", " Buider " + stringBuilder.toString());
        }
        String myanmarMessage = context.getString(R.string.purchased_movie_download_message);
        String engMmessage = context.getString(R.string.purchased_movie_download_message_en);
        String purcahseMessage = localizedText.resolveText(myanmarMessage, engMmessage);
        Log.i("PAYMENT_PROCESS", " StringBuilder " + stringBuilder.toString());
        Log.i("DialogUtils ", " message " + purcahseMessage.toString());
        new MaterialDialog.Builder(context).backgroundColorRes(R.color.cardview_dark_background)
                .content(purcahseMessage)
                .negativeText(localizedText.resolveText(context.getString(R.string.cancel), "CANCEL"))
                .positiveText(localizedText.resolveText(context.getString(R.string.do_mm), "OK"))
                .contentColorRes(android.R.color.white)
                .positiveColorRes(android.R.color.white)
                .negativeColorRes(android.R.color.white)
                .onPositive((dialog, which) -> handlePurchasedList(context, mResponses, fragment, dialog, which))
                .onNegative((dialog, which) -> dismissQuiet(dialog, which))
                .show();
    }
    /**
     * MovieDetails downloads the purchased movies; otherwise a DownloadListFragment stores them.
     * The same list reference given to showPurchasedMovies is passed on.
     */
    private static void handlePurchasedList(Context context, List<MptResponse> mResponses, Fragment fragment, MaterialDialog dialog, DialogAction which) {
        if (context instanceof MovieDetails) {
            MovieDetails movieDetails = (MovieDetails) context;
            movieDetails.downloadPurchasedMovies(mResponses);
        } else if (fragment instanceof DownloadListFragment) {
            DownloadListFragment downloadListFragment = (DownloadListFragment) fragment;
            downloadListFragment.saveDownloads(mResponses);
        }
        dialog.dismiss();
    }
    private static void dismissQuiet(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
    /**
     * Dismisses before calling back, so the callback runs with this dialog already closed;
     * dismissThenCancel below follows the same order.
     */
    private static void dismissThenConfirm(Dialog dialog, ActionCallback actionCallback, View view) {
        dialog.dismiss();
        actionCallback.onPositive();
    }
    private static void dismissThenCancel(Dialog dialog, ActionCallback actionCallback, View view) {
        dialog.dismiss();
        actionCallback.onNegative();
    }
    /**
     * An actionType of "input_phone" shows phone entry, and any other value shows SMS code entry.
     * errorMessage is not displayed here: it is carried to verifySmsCode or, after a rejected
     * phone, to showErrorWithCancel, whose retry passes it back in as errorMessage. phoneNo,
     * smsCode and strictSmsFlow are read only in the SMS branch and may be null.
     */
    public void showPhoneOrSmsDialog(Context context, String actionType, String errorMessage, PhoneNoSendModel phoneNo, String smsCode, Boolean strictSmsFlow) {
        Log.i(logTag, "call Dialog Input");
        // The true flag wraps the custom view in a scroll view. The dialog is shown before the
        // findViewById calls so that they find the inflated views.
        currentDialog = new MaterialDialog.Builder(context).contentColor(-1).backgroundColorRes(R.color.cardview_dark_background).positiveColor(-1).negativeColor(-1).canceledOnTouchOutside(false)
                .customView(R.layout.sms_confirm_dialog_layout, true).build();
        currentDialog.show();
        // Every view is looked up on each call. Both branches use inputLayout, smsCode_ed and
        // tv_title, while the resend views are used only for SMS entry.
        final TextInputLayout inputLayout = (TextInputLayout) currentDialog.findViewById(R.id.input_floating);
        TextInputLayout precode_layout = (TextInputLayout) currentDialog.findViewById(R.id.preCode_layout);
        final EditText smsCode_ed = (EditText) currentDialog.findViewById(R.id.sms_code_ed);
        Button btn_sent = (Button) currentDialog.findViewById(R.id.send_btn);
        Button btn_cancel = (Button) currentDialog.findViewById(R.id.cancel_btn);
        TextView tv_title = (TextView) currentDialog.findViewById(R.id.sms_code_title);
        final EditText per_code = (EditText) currentDialog.findViewById(R.id.per_code);
        Button btn_recend = (Button) currentDialog.findViewById(R.id.recend_btn);
        LinearLayout resend_link = (LinearLayout) currentDialog.findViewById(R.id.recent_view_group);
        TextView tv_phoneNoTip = (TextView) currentDialog.findViewById(R.id.example_phone);
        TextView tv_count = (TextView) currentDialog.findViewById(R.id.count_tv);
        if (actionType.equals("input_phone")) {
            Log.i(logTag, "mpt dialog");
            tv_title.setText(getInputPhoneTitle(context));
            inputLayout.setHint("phone no: 09xxxxxxxx");
            tv_phoneNoTip.setVisibility(View.VISIBLE);
            String exampleStr;
            AppPreferences appPreferences = new AppPreferences(context);
            // Same language pattern as the text helpers below: the English resource, the Myanmar
            // resource, or the Myanmar resource passed through Rabbit.uni2zg when
            // MDetect.INSTANCE.isUnicode() is false.
            if (appPreferences.isMmLanguage()) {
                if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                    exampleStr = context.getString(R.string.example_mpt_phone_mm);
                } else {
                    exampleStr = me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.example_mpt_phone_mm));
                }
            } else {
                exampleStr = context.getString(R.string.example_mpt_phone_eng);
            }
            tv_phoneNoTip.setText(exampleStr);
            // No text watcher is added on this branch, so the send button keeps whatever state the
            // layout gives it.
            smsCode_ed.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            Log.i(logTag, "sms dialog");
            tv_title.setText(getSmsCodeTitle(context));
            inputLayout.setHint("Sms code");
            smsCode_ed.setFocusable(true);
            btn_recend.setText(getResendText(context));
            // Added before the prefill below, so setting a six-character smsCode enables the send
            // button at once.
            smsCode_ed.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    if (sequence != null) {
                        // Only exactly six characters enable sending: "12345" and "1234567" both
                        // disable it, and "123456" enables it. The background drawable is switched
                        // together with the enabled state.
                        if (sequence.length() == 6) {
                            btn_sent.setEnabled(true);
                            btn_sent.setBackgroundResource(R.drawable.custome_ripple);

                        } else {
                            btn_sent.setEnabled(false);
                            btn_sent.setBackgroundResource(R.drawable.diable_btn);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // null leaves the resend views as the layout sets them; false shows both the resend
            // group and the resend button; true shows the group only.
            if (strictSmsFlow != null) {
                if (!strictSmsFlow) {
                    resend_link.setVisibility(View.VISIBLE);
                    btn_recend.setVisibility(View.VISIBLE);
                } else {
                    resend_link.setVisibility(View.VISIBLE);
                }
            }
            if (phoneNo != null) {
                // The prefix field is filled from the PhoneNoSendModel when one is given;
                // handleInputConfirm later requires it to be non-empty.
                per_code.setText(phoneNo.getPrecode());
            }
            // A known code is prefilled and the resend group is hidden. Otherwise the countdown
            // starts, and only in the non-strict flow.
            if (smsCode != null) {
                smsCode_ed.setText(smsCode);
                resend_link.setVisibility(View.GONE);
            } else if (strictSmsFlow != null && !strictSmsFlow) {
                // ResendCodeTimer receives the count label, the resend button and its group for
                // the countdown.
                new ResendCodeTimer(context).startCountdown(tv_count, btn_recend, resend_link);
            }
            smsCode_ed.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Resend goes through onPaymentDismiss, which acts only with a MovieDetails host.
            btn_recend.setOnClickListener((view) -> onPaymentDismiss(context, view));
        }
        btn_sent.setText(getSendText(context));
        btn_cancel.setText(getNoSendText(context));
        // Cancel closes currentDialog without any callback.
        btn_cancel.setOnClickListener((view) -> dismissOnClick(view));
        // Confirm reads the field contents at click time, not when the dialog was built.
        btn_sent.setOnClickListener((view) -> handleInputConfirm(actionType, smsCode_ed, context, errorMessage, per_code, view));
    }
    /**
     * context must be a MovieDetails, because both success paths cast it without a check. A valid
     * phone dismisses and sends the number. A rejected phone opens showErrorWithCancel with key
     * "wg-p" and the carried errorMessage. In the phone branch, the final dismiss below runs after
     * either outcome.
     */
    private void handleInputConfirm(String actionType, EditText smsCode_ed, Context context, String errorMessage, EditText per_code, View view) {
        if (actionType.equals("input_phone")) {
            String phone = smsCode_ed.getText().toString().trim();
            Log.i(logTag, "phone");
            if (isValidPhone(phone)) {
                currentDialog.dismiss();
                MovieDetails mActivity = ((MovieDetails) context);
                mActivity.sendPhoneNumber(phone);
            } else {
                showErrorWithCancel(context, "wg-p", errorMessage);
            }
        } else {
            // An empty code or an empty prefix code shows a toast and returns early, which keeps
            // the dialog open for correction. Otherwise both values go to verifySmsCode, with
            // errorMessage first.
            String smsCode = smsCode_ed.getText().toString().trim();
            String precode = per_code.getText().toString().trim();
            if (smsCode.isEmpty() || precode.isEmpty()) {
                ToastUtils.showShort(getErrorMessage(context, "smsCode"));
                return;
            } else {
                Log.i(logTag, "code is ok");
                MovieDetails mActivity = ((MovieDetails) context);
                mActivity.verifySmsCode(errorMessage, smsCode, precode);
            }
        }
        currentDialog.dismiss();
    }
    /**
     * Shares one three-way language choice with the other text helpers below. A new AppPreferences
     * decides Myanmar mode, and MDetect.INSTANCE.isUnicode() decides whether the Myanmar resource
     * is returned as it is or through Rabbit.uni2zg.
     */
    public String getInputPhoneTitle(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        if (appPreferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return context.getString(R.string.input_phone_title_mm);
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.input_phone_title_mm));
            }
        } else {
            return context.getString(R.string.input_phone_title_eng);
        }
    }
    private static String getSmsCodeTitle(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        if (appPreferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return context.getString(R.string.sms_code_title_mm);
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.sms_code_title_mm));
            }
        } else {
            return context.getString(R.string.sms_code_title_eng);
        }
    }
    // Accepts numeric input that starts with "09" and is 6 to 14 characters long.
    public boolean isValidPhone(String input) {
        boolean isValid = false;
        // The checks short-circuit left to right, so the length tests run before substring(0, 2)
        // and keep it in range; input must be non-null. Example: "0912345678" (10 characters)
        // passes, "0912" fails the minimum of 6, and "0812345" fails the prefix.
        if (!input.isEmpty() && input.length() > 3 && isNumeric(input) && input.substring(0, 2).equals("09") && input.length() <= 14 && input.length() >= 6) {
            isValid = true;
        }
        return isValid;
    }
    /**
     * Label for the send button, used in both phone and SMS modes.
     */
    public String getSendText(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        if (appPreferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return context.getString(R.string.send_mm);
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.send_mm));
            }
        } else {
            return context.getString(R.string.send_eng);
        }
    }
    /**
     * Label for the cancel button of the phone/SMS dialog.
     */
    public String getNoSendText(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        if (appPreferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return context.getString(R.string.no_send_mm);
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.no_send_mm));
            }
        } else {
            return context.getString(R.string.no_send_eng);
        }
    }
    /**
     * Returns a title for the given key. Only "network_error", "emptyPhone" and "smsCode" use the
     * Rabbit.uni2zg path; the other two keys go through LocalizedText.resolveText instead. Any
     * other key returns the literal "unKnownType", which showErrorWithCancel would then show as
     * its title.
     */
    public String getLocalizedMessage(Context context, String mType) {
        switch (mType) {
            case "network_error":
                AppPreferences appPreferences = new AppPreferences(context);
                if (appPreferences.isMmLanguage()) {
                    if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                        return context.getString(R.string.warning_mm);
                    } else {
                        return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.warning_mm));
                    }
                } else {
                    return context.getString(R.string.warining);
                }
            case "emptyPhone":
                AppPreferences phonePreferences = new AppPreferences(context);
                if (phonePreferences.isMmLanguage()) {
                    if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                        return context.getString(R.string.wrong_phone_title_mm);
                    } else {
                        return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.wrong_phone_title_mm));
                    }
                } else {
                    return context.getString(R.string.wrong_phone_title_eng);
                }
            case "smsCode":
                AppPreferences codePreferences = new AppPreferences(context);
                if (codePreferences.isMmLanguage()) {
                    if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                        return context.getString(R.string.sms_code_resend_title_mm);
                    } else {
                        return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.sms_code_resend_title_mm));
                    }
                } else {
                    return context.getString(R.string.sms_code_recend_title_eng);
                }
            // This key and "wg-p" resolve to the same warning title.
            case "Your phone number is not valid":
                LocalizedText localizedText = new LocalizedText(context);
                String myTitle = context.getString(R.string.warning_mm);
                String enTitle = context.getString(R.string.warining);
                return localizedText.resolveText(myTitle, enTitle);
            case "wg-p":
                LocalizedText localText = new LocalizedText(context);
                String myTitle_ = context.getString(R.string.warning_mm);
                String enTitle_ = context.getString(R.string.warining);
                return localText.resolveText(myTitle_, enTitle_);
        }
        return "unKnownType";
    }
    /**
     * Body-text counterpart of getLocalizedMessage. In this class it is called only with
     * "smsCode", for the toast; unknown keys return the literal "unknown type".
     */
    private String getErrorMessage(Context context, String type) {
        switch (type) {
            case "network_error":
                AppPreferences networkPreferences = new AppPreferences(context);
                if (networkPreferences.isMmLanguage()) {
                    if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                        return context.getString(R.string.network_error_mm_uni);
                    } else {
                        return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.network_error_mm_uni));
                    }
                } else {
                    return context.getString(R.string.network_error_eng);
                }
            case "server_error":
                AppPreferences serverPreferences = new AppPreferences(context);
                if (serverPreferences.isMmLanguage()) {
                    if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                        return context.getString(R.string.server_error_mm_uni);
                    } else {
                        return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.server_error_mm_uni));
                    }
                } else {
                    return context.getString(R.string.server_error);
                }
            case "emptyPhone":
                AppPreferences phonePreferences = new AppPreferences(context);
                if (phonePreferences.isMmLanguage()) {
                    if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                        return context.getString(R.string.invalid_phone_mm);
                    } else {
                        return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.invalid_phone_mm));
                    }
                } else {
                    return context.getString(R.string.invalid_phone_eng);
                }
            case "smsCode":
                AppPreferences codePreferences = new AppPreferences(context);
                if (codePreferences.isMmLanguage()) {
                    if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                        return context.getString(R.string.mpt_invalid_error_mm);
                    } else {
                        return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.mpt_invalid_error_mm));
                    }
                } else {
                    return context.getString(R.string.mpt_invalid_error_eng);
                }
        }
        return "unknown type";
    }
    /**
     * Body text for showNetworkSettingsDialog. The English side comes from a resource named
     * differently from the Myanmar one.
     */
    public String getNetworkChangeMessage(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        if (appPreferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return context.getString(R.string.NETWORK_CHANGE_MESSAGE_MM);
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.NETWORK_CHANGE_MESSAGE_MM));
            }
        } else {
            return context.getString(R.string.network_setting_error_msg_eng);
        }
    }
    /**
     * Title used by the memory and network settings dialogs, chosen through the AppPreferences and
     * MDetect pattern rather than LocalizedText.
     */
    public String getWarningTitle(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        if (appPreferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return context.getString(R.string.WARNING_MM);
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.WARNING_MM));
            }
        } else {
            return context.getString(R.string.WARNING_ENG);
        }
    }
    /**
     * Unlike the other helpers, English mode returns the literal "Resend" rather than a resource.
     */
    private String getResendText(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        if (appPreferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return context.getString(R.string.getCodeAgain);
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.getCodeAgain));
            }
        } else {
            return "Resend";
        }
    }
    /**
     * Body text for showMemoryLessDialog.
     */
    public String getMemoryLessText(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        if (appPreferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return context.getString(R.string.memory_less_mm);
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.memory_less_mm));
            }
        } else {
            return context.getString(R.string.memory_less_eng);
        }
    }
    /**
     * Returns the dialog unshown and keeps no reference to it, so the caller must show and dismiss
     * it. dismissProgressDialog does not affect this dialog.
     */
    public MaterialDialog createLoadingDialog(Context context, String message) {
        return new MaterialDialog.Builder(context).title("Loading")
                .content(message).progress(true, 0)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.dialog_title_color)
                .contentColorRes(android.R.color.white)
                .positiveColorRes(android.R.color.white)
                .canceledOnTouchOutside(false).build();
    }
    /**
     * Does nothing before any phone/SMS dialog has been created, or once that dialog is closed.
     */
    public void dismissIfShowing() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }
    /**
     * messageNoResource is a key used three ways: for the title via getLocalizedMessage, for the
     * body via ErrorMessages.getMessage, and to choose the retry in handlePhoneErrorChoice.
     * phoneNumber is handed back to showPhoneOrSmsDialog as its errorMessage when retrying.
     */
    public void showErrorWithCancel(Context context, String messageNoResource, String phoneNumber) {
        new MaterialDialog.Builder(context).title(getLocalizedMessage(context, messageNoResource))
                .content(ErrorMessages.getMessage(messageNoResource, context))
                .cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.progressBar)
                .contentColorRes(android.R.color.white)
                .positiveText(localizeButton(context.getString(R.string.OK), context))
                .negativeText(localizeCancel(context.getString(R.string.CANCEL), context))
                .negativeColorRes(android.R.color.white)
                .positiveColorRes(android.R.color.white)
                .onPositive((dialog, which) -> handlePhoneErrorChoice(messageNoResource, context, phoneNumber, dialog, which))
                .onNegative((dialog, which) -> dismissCurrent(dialog, which))
                .show();
    }
    private static void dismissCurrent(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
    /**
     * Each of the three keys dismisses this dialog and reopens phone entry with null phoneNo,
     * smsCode and strictSmsFlow, which the "input_phone" branch does not read. Example: key "wg-p"
     * after a rejected number brings the user back to phone entry. Any other key takes no action
     * here.
     */
    private void handlePhoneErrorChoice(String messageNoResource, Context context, String phoneNumber, MaterialDialog dialog, DialogAction which) {
        switch (messageNoResource) {
            case "emptyPhone":
                dialog.dismiss();
                showPhoneOrSmsDialog(context, "input_phone", phoneNumber, null, null, null);
                break;
            case "Your phone number is not valid":
                dialog.dismiss();
                showPhoneOrSmsDialog(context, "input_phone", phoneNumber, null, null, null);
                break;
            case "wg-p":
                dialog.dismiss();
                showPhoneOrSmsDialog(context, "input_phone", phoneNumber, null, null, null);
                break;
        }
    }

}
