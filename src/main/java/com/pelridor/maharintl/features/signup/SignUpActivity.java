/*
 * A tap on the button runs attemptSignUp. It checks the connection, then validateInputs, and only
 * then calls SignUpPresenter.requestSignUp. The presenter answers through setLoading and exactly
 * one of onSignUpSuccess, onSignUpError or onSignUpFailed. The progressDialog field is the state
 * shared between the setLoading(true) and setLoading(false) calls. The user list that success
 * writes to Hawk under "user" is what PurchaseListFragment later reads, taking its first entry.
 */
package com.pelridor.maharintl.features.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.LoginResponse;
import com.pelridor.maharintl.features.base.BaseActivity;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.injection.component.ActivityMembersInjector;
import com.pelridor.maharintl.utils.LocalizedText;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Sign-up screen: checks e-mail, password and its confirmation locally, hands the request to
 * SignUpPresenter, and on success stores the new user and replaces the task with HomeActivity,
 * as LoginActivity does after a login.
 */
public class SignUpActivity extends BaseActivity implements SignUpView {

    /**
     * Package-visible so SignUpPresenterSetter can assign it; it must be set before a sign-up is
     * attempted.
     */
    SignUpPresenter presenter;
    EditText emailEd;
    EditText passwordEd;
    EditText confirmPasswordEd;
    /**
     * Holds the dialog opened by setLoading(true) so that setLoading(false) can close it.
     */
    MaterialDialog progressDialog;
    private AppPreferences sessionStore;
    private LocalizedText messageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionStore = new AppPreferences(this);
        messageHelper = new LocalizedText(this);
        emailEd = findViewById(R.id.sign_up_email);
        passwordEd = findViewById(R.id.sign_up_password);
        confirmPasswordEd = findViewById(R.id.sign_up_confirm_password);
        // resolveText picks the Myanmar or English string for each label; the same choice is made
        // for the title and the three hints.
        String title = messageHelper.resolveText(getString(R.string.create_account_mm), getString(R.string.create_account_eng));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emailEd.setHint(messageHelper.resolveText(getString(R.string.email_my), getString(R.string.email_en)));
        passwordEd.setHint(messageHelper.resolveText(getString(R.string.password_my), getString(R.string.password_en)));
        confirmPasswordEd.setHint(messageHelper.resolveText(getString(R.string.confirm_password_my), getString(R.string.confirm_password_en)));
        findViewById(R.id.sign_up_btn).setOnClickListener(view -> attemptSignUp(view));
    }

    /**
     * Offline users see the network message before any field is checked.
     */
    private void attemptSignUp(View view) {
        // All three values are trimmed, so surrounding spaces never count toward the password
        // length or the match check.
        String email = emailEd.getText().toString().trim();
        String password = passwordEd.getText().toString().trim();
        String confirmPassword = confirmPasswordEd.getText().toString().trim();
        // Offline users get the same message as a failed request, and no field is validated.
        if (!NetworkUtils.isConnected()) {
            onSignUpFailed();
        } else if (validateInputs(email, password, confirmPassword)) {
            presenter.requestSignUp("Basic YOUR_BASIC_AUTH_CREDENTIALS", email, password, confirmPassword);
        }
    }

    /**
     * Checks every field, so all errors show at once.
     */
    private boolean validateInputs(String email, String password, String confirmPassword) {
        boolean valid = true;
        // An empty address is rejected before the pattern runs, for example "", "abc" or "a@b"
        // with no domain dot.
        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEd.setError("please enter a valid email address");
            valid = false;
        } else {
            emailEd.setError(null);
        }
        // Counted after trimming: "  abc12 " becomes "abc12", length 5, and is rejected.
        if (password.length() < 6) {
            passwordEd.setError("Password must be at least 6 characters");
            valid = false;
        } else {
            passwordEd.setError(null);
        }
        // Exact, case-sensitive comparison of the trimmed values; an error is set here even if the
        // password itself was too short.
        if (!confirmPassword.equals(password)) {
            confirmPasswordEd.setError("Passwords do not match");
            valid = false;
        } else {
            confirmPasswordEd.setError(null);
        }
        return valid;
    }

    @Override
    public void onSignUpSuccess(LoginResponse loginResponse) {
        ArrayList<UserInfo> userList = new ArrayList<>();
        // The numeric id is turned into a String; the five trailing fields start empty.
        userList.add(new UserInfo(String.valueOf(loginResponse.id), loginResponse.username, loginResponse.avatar, loginResponse.sessionToken, "", "", "", "", ""));
        // Replaces any stored list, so the new user is always entry 0, the one
        // PurchaseListFragment reads.
        Hawk.put("user", userList);
        sessionStore.setLoggedIn(true);
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK removes this screen and everything under it, so Back from
        // HomeActivity does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSignUpError(String error) {
        // Shows the server's text unchanged, as the server sent it.
        showMessageDialog(error);
    }

    @Override
    public void onSignUpFailed() {
        // Called both by attemptSignUp when offline and by the presenter when the request itself
        // fails.
        showMessageDialog(messageHelper.resolveText(getString(R.string.network_error_mm_uni), getString(R.string.network_error_en)));
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // canceledOnTouchOutside(false) keeps the dialog up during the request; only
            // setLoading(false) closes it.
            progressDialog = new MaterialDialog.Builder(this)
                    .title(messageHelper.resolveText(getString(R.string.doing_mm), getString(R.string.doing_en)))
                    .content(messageHelper.resolveText(getString(R.string.please_wait_mm), getString(R.string.please_wait_en)))
                    .progress(true, 0)
                    .backgroundColorRes(R.color.cardview_dark_background)
                    .titleColorRes(R.color.dialog_title_color)
                    .contentColorRes(android.R.color.white)
                    .canceledOnTouchOutside(false)
                    .show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            // The isShowing check makes a second setLoading(false), or one with no open dialog, do
            // nothing.
            progressDialog.dismiss();
        }
    }

    /**
     * Shared by the error and failure callbacks; the Close button just dismisses the dialog.
     */
    private void showMessageDialog(String message) {
        new MaterialDialog.Builder(this)
                .title(messageHelper.resolveText(getString(R.string.WARNING_MM), getString(R.string.WARNING_ENG)))
                .content(message)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.colorAccent)
                .contentColorRes(android.R.color.white)
                .positiveText(messageHelper.resolveText(getString(R.string.CLOSE_MM), getString(R.string.CLOSE)))
                .positiveColorRes(android.R.color.white)
                .show();
    }

    @Override
    protected void inject(ActivityMembersInjector injector) {
        injector.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void attachPresenter() {
        // The presenter reports only while attached, so results arriving after detachPresenter are
        // not shown.
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }
}
