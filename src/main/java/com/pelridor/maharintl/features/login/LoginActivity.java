/*
 * Login screen that checks an email and password locally, hands them to LoginPresenter, and reacts
 * to the LoginView callbacks that come back. A login click goes through attemptLogin,
 * validateInputs, showProgressDialog and then presenter.requestLogin. The presenter later calls
 * onLoginSuccess, which stores the user through Hawk, marks the session logged in and opens
 * HomeActivity, or it calls onLoginError. The forgot-password link opens a dialog at the top of
 * the screen whose send button runs sendForgotPassword, using the same progress dialog. Visible
 * texts are resolved through LocalizedText from pairs of string resources, and the Lato font is
 * applied only when sessionStore.isMmLanguage() is false.
 */
package com.pelridor.maharintl.features.login;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.ForgotPasswordResponse;
import com.pelridor.maharintl.model.LoginModel;
import com.pelridor.maharintl.features.base.BaseActivity;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.injection.component.ActivityMembersInjector;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.ToastHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Locale;

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener,
        LoginView {

    @BindView(R.id.login_email)
    EditText loginEd;
    @BindView(R.id.login_password)
    EditText loginPass;
    @BindView(R.id.login_btn)
    ViewGroup loginBtn;
    @BindView(R.id.login_btn_tv) TextView loginbtnTv;
    /**
     * Lato typeface, loaded in initFontsAndSession and loaded again into this same field by
     * showForgotPasswordDialog.
     */
    Typeface typeface;
    @BindView(R.id.email_card)
    CardView emailCard;
    @BindView(R.id.pass_card)
    CardView passwordCard;
    AssetManager assetManager;
    @BindView(R.id.pass_show) ImageView passShowIv;
    @BindView(R.id.pass_hide) ImageView passHideIv;
    @BindView(R.id.term_policy_cb) CheckBox termCheckBox;
    @BindView(R.id.term_tv) TextView termTv;
    @BindView(R.id.forgot_pass_tv) TextView forgotPasswordTv;
    /**
     * The most recently created progress dialog, kept so dismissProgressDialog can close it when a
     * presenter callback arrives.
     */
    MaterialDialog progressDialog;
    /**
     * LoginPresenterInjector.setPresenter assigns this field; nothing in this class does.
     */
    LoginPresenter presenter;
    /**
     * Created empty in setupViews; onLoginSuccess adds the logged-in user and saves the whole list
     * under the Hawk key "user".
     */
    ArrayList<UserInfo> userList;
    AppPreferences sessionStore;
    private LocalizedText messageHelper;
    /**
     * Title and message of the progress dialog, resolved once in setupViews so that every
     * showProgressDialog call reuses them.
     */
    private String progressTitle;
    private String progressMessage;
    /**
     * Overwritten with the trimmed email field each time onLoginError runs.
     */
    private String lastEmail = "email";
    /**
     * Trimmed copies of the two input fields, captured by attemptLogin before validateInputs reads
     * them; validateInputs expects them to be non-null.
     */
    String email;
    String password;
    private ToastHelper toastHelper;
    private String logTag = " Login Activity ";
    /**
     * Email field of the latest forgot-password dialog; validateEmail sets its error, so it must
     * be assigned before validateEmail runs.
     */
    EditText forgotEmailEd;

    /**
     * Runs when the terms text is clicked (listener set in setupViews) and hands the policy
     * address to the system with ACTION_VIEW.
     */
    private void openPrivacyPolicy(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tv-app.example/privacy-policy/")));
    }


    /**
     * Send handler of the forgot-password dialog. When offline it shows a short toast and leaves
     * the dialog open. When online with a valid address it shows progress, asks the presenter for
     * a reset and closes the dialog; an invalid address keeps the dialog open with an error on its
     * field.
     */
    private void sendForgotPassword(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
        if (NetworkUtils.isConnected()) {
            final String forgotEmailSt = forgotEmailEd.getText().toString().trim();

            if (validateEmail(forgotEmailSt, true)) {
                showProgressDialog();
                presenter.requestForgotPassword("Basic YOUR_BASIC_AUTH_CREDENTIALS", forgotEmailSt);
                dialog.dismiss();
            }
        } else {
            LocalizedText localizedText = new LocalizedText(this);
            String message = localizedText.resolveText(getString(R.string.network_error_mm_uni), getString(R.string.network_error_en));
            ToastUtils.showShort(message);
        }
    }

    /**
     * Validate the email address based on android pattern matching method.
     *
     * @param email the address to check
     * @param showError true to show an error on the forgot email field, false to clear it
     * @return true for correct email and false otherwise.
     */
    private boolean validateEmail(CharSequence email, boolean showError) {

        String emailSt = email.toString();
        if (emailSt.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(emailSt).matches()) {
            if (showError) {
                forgotEmailEd.setError("please enter a valid email address");
            } else {
                forgotEmailEd.setError(null);
            }

            return false;
        } else {
            return true;
        }
    }


    /**
     * getSupportActionBar() is used without a null check, so an action bar must be present.
     * setupViews later replaces this title with the localized one.
     */
    private void setupToolbar() {
        getSupportActionBar().setTitle("Login");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    /**
     * Builds a dialog from forgot_password_layout at the top of the screen that back presses and
     * outside taps do not close; a valid send in sendForgotPassword dismisses it.
     */
    private void showForgotPasswordDialog() {
        final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.forgot_password_layout))
                .setCancelable(false)
                .setGravity(Gravity.TOP)
                .create();
        // Stored in the field rather than in a local, because validateEmail and sendForgotPassword
        // read it; it has to be set before the check below.
        forgotEmailEd = (EditText) dialog.findViewById(R.id.forgot_email);
        TextView title = (TextView) dialog.findViewById(R.id.forgot_title_tv);
        TextView sendBtn = (TextView) dialog.findViewById(R.id.send_btn_tv);
        ViewGroup sendBtnLinear = (ViewGroup) dialog.findViewById(R.id.send_email);
        AssetManager assetManager2 = getApplicationContext().getAssets();
        // Lato goes only on the title and the email field, and only when isMmLanguage() is false.
        if (!sessionStore.isMmLanguage()) {
            typeface = Typeface.createFromAsset(assetManager2, String.format(Locale.US, "fonts/lato.ttf"));
            title.setTypeface(typeface);
            forgotEmailEd.setTypeface(typeface);
        }

        final String loginEmail =  loginEd.getText().toString().trim();
        if (!loginEmail.isEmpty() && validateEmail(loginEmail,false)) {
            forgotEmailEd.setText(loginEmail);
            forgotEmailEd.setEnabled(false);
        }else{
            forgotEmailEd.setEnabled(true);
        }
 forgotEmailEd.setHint(messageHelper.resolveText(getString(R.string.email_my),getString(R.string.email_en)));
        title.setText(messageHelper.resolveText(getString(R.string.enter_email_mm), getString(R.string.enter_email_en)));
        sendBtn.setText(messageHelper.resolveText(getString(R.string.send_mm), getString(R.string.send_eng)));

        // The lambda captures the final dialog so sendForgotPassword can dismiss it.
        sendBtn.setOnClickListener(view -> sendForgotPassword(dialog, view));
        dialog.show();
    }

    /**
     * Both fields are read and trimmed before anything else, then connectivity is checked before
     * validation, so when offline only the warning dialog appears. The password is trimmed too: "
     * abc123 " is sent as "abc123".
     */
    private void attemptLogin() {

        email = loginEd.getText().toString().trim();
        password = loginPass.getText().toString().trim();
        if (NetworkUtils.isConnected()) {
            if (validateInputs()) {
                showProgressDialog();
                presenter.requestLogin("Basic YOUR_BASIC_AUTH_CREDENTIALS", email, password);
            }
        } else {
            showMessageDialog(messageHelper.resolveText(getString(R.string.network_error_mm_uni), getString(R.string.network_error_en)),
                    messageHelper.resolveText(getString(R.string.WARNING_MM), getString(R.string.WARNING_ENG)),
                    messageHelper.resolveText(getString(R.string.CLOSE_MM), getString(R.string.CLOSE)));
        }
    }

    /**
     * Each call builds a new indeterminate dialog (progress(true, 0)) and keeps it in
     * progressDialog; outside taps do not close it, so it stays until dismissProgressDialog runs.
     */
    private void showProgressDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .title(progressTitle)
                .content(progressMessage)
                .progress(true, 0)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.dialog_title_color)
                .contentColorRes(android.R.color.white)
                .positiveColorRes(android.R.color.white)
                .canceledOnTouchOutside(false)

                .show();
    }


    /**
     * NEW_TASK together with CLEAR_TASK empties the task, so Back from the home screen does not
     * return here; finish() also ends this activity.
     */
    private void navigateToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so each callback can call
     * it without checking.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onForgotPasswordSuccess(ForgotPasswordResponse forgotPasswordResponse) {
        dismissProgressDialog();

        showMessageDialog(messageHelper.resolveText(getString(R.string.success_change_forgot_password), forgotPasswordResponse.success),
                messageHelper.resolveText(getString(R.string.sucess_mm), "Success"),
                messageHelper.resolveText(getString(R.string.close_mm), getString(R.string.CLOSE)));
    }

    @Override
    public void onLoginSuccess(LoginModel loginModel) {
        dismissProgressDialog();
        userList.add(new UserInfo(String.valueOf(loginModel.id), loginModel.username, loginModel.avatar, loginModel.sessionToken, "", "", "", "", ""));
        Hawk.put("user", userList);
        sessionStore.setLoggedIn(true);
        navigateToHome();

    }

    @Override
    protected void inject(ActivityMembersInjector activityMembersInjector) {
        activityMembersInjector.inject(this);
    }

    @Override
    public void setLoading(Boolean isLoading) {
        if (isLoading) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void onLoginError(String errorMessage) {
        dismissProgressDialog();
        showMessageDialog(messageHelper.resolveText(getString(R.string.login_error), errorMessage),
                messageHelper.resolveText(getString(R.string.WARNING_MM), getString(R.string.WARNING_ENG)),
                messageHelper.resolveText(getString(R.string.CLOSE_MM), getString(R.string.CLOSE)));
        lastEmail = loginEd.getText().toString().trim();

    }

    /**
     * Cancelable dark dialog with a single positive button whose label is button.
     */
    public void showMessageDialog(String message, String title, String button) {
        new MaterialDialog.Builder(this)

                .title(title)
                .content(message)
                .cancelable(true)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.colorAccent)
                .contentColorRes(android.R.color.white)
                .positiveText(button)
                .positiveColorRes(android.R.color.white)
                .show();
    }

    @Override
    public void onEmailNotFound(String result) {
        dismissProgressDialog();
        showMessageDialog(messageHelper.resolveText(getString(R.string.email_not_found_mm), result),
                messageHelper.resolveText(getString(R.string.WARNING_MM), getString(R.string.WARNING_ENG)),
                messageHelper.resolveText(getString(R.string.CLOSE_MM), getString(R.string.CLOSE)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void attachPresenter() {
        presenter.attachView(this);

    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();

    }

    @OnClick({R.id.login_btn, R.id.pass_show, R.id.pass_hide, R.id.forgot_pass_tv})
    public void onCLickItems(View v) {

        switch (v.getId()) {
            case R.id.forgot_pass_tv:
                showForgotPasswordDialog();
                break;
            case R.id.login_btn:
                attemptLogin();
                break;

            case R.id.pass_show:
                loginPass.setTransformationMethod(null);
                passShowIv.setVisibility(View.GONE);
                passHideIv.setVisibility(View.VISIBLE);
                break;
            case R.id.pass_hide:
                loginPass.setTransformationMethod(new PasswordTransformationMethod());
                passShowIv.setVisibility(View.VISIBLE);
                passHideIv.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();

        initFontsAndSession();

        setupViews();

        setupFocusListeners();


    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.login_email:
                if (!hasFocus) {
                    emailCard.setCardBackgroundColor(getResources().getColor(R.color.sign_up_card_bg_color));
                } else {
                    emailCard.setCardBackgroundColor(getResources().getColor(R.color.card_bottom_bg_unFocaus));
                }
                break;
            case R.id.login_password:
                if (!hasFocus) {
                    passwordCard.setCardBackgroundColor(getResources().getColor(R.color.sign_up_card_bg_color));
                } else {
                    passwordCard.setCardBackgroundColor(getResources().getColor(R.color.card_bottom_bg_unFocaus));
                }
                break;

        }
    }


    /**
     * The font is always loaded, but it is applied to the two inputs only when isMmLanguage() is
     * false.
     */
    public void initFontsAndSession() {
        sessionStore = new AppPreferences(this);
        assetManager = getApplicationContext().getAssets();
        typeface = Typeface.createFromAsset(assetManager, String.format(Locale.US, "fonts/lato.ttf"));
        if (!sessionStore.isMmLanguage()) {
            loginEd.setTypeface(typeface);
            loginPass.setTypeface(typeface);
        }
    }

    /**
     * Each visible text is resolved by resolveText from a pair of string resources. The toolbar
     * title set in setupToolbar is replaced here.
     */
    public void setupViews() {
        messageHelper = new LocalizedText(this);
        userList = new ArrayList<>();
        termTv.setOnClickListener(view -> openPrivacyPolicy(view));
        toastHelper = new ToastHelper(this);
        getSupportActionBar().setTitle(messageHelper.resolveText(getString(R.string.login_mm), getString(R.string.login_en)));
        loginEd.setHint(messageHelper.resolveText(getString(R.string.email_my), getString(R.string.email_en)));
        loginPass.setHint(messageHelper.resolveText(getString(R.string.password_my), getString(R.string.password_en)));
        loginbtnTv.setText(messageHelper.resolveText(getString(R.string.login_mm), getString(R.string.login_en)));
        forgotPasswordTv.setText(messageHelper.resolveText(getString(R.string.forgot_password_my), getString(R.string.forgot_password_en)));


        progressTitle = messageHelper.resolveText(getString(R.string.doing_mm), getString(R.string.doing_en));
        progressMessage = messageHelper.resolveText(getString(R.string.please_wait_mm), getString(R.string.please_wait_en));
    }

    public void setupFocusListeners() {
        loginEd.setOnFocusChangeListener(this);
        loginPass.setOnFocusChangeListener(this);
    }

    public boolean validateInputs() {
        boolean valid = true;

        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            loginEd.setError("please enter a valid email address");
            valid = false;
        } else {
            loginEd.setError(null);
        }


        if (password.isEmpty() || password.length() < 6) {
            loginPass.setError("Password must be at least 6 characters");
            valid = false;
        } else {
            loginPass.setError(null);
        }


        return valid;
    }


}
