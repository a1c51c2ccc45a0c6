package com.pelridor.maharintl.features.signup;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.LoginResponse;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;

/**
 * Posts the sign-up form (v2/users) and reports the outcome to a SignUpView if one is attached.
 */
public class SignUpPresenter extends BasePresenter<SignUpView> {

    private final ContentRepository repository;

    public SignUpPresenter(ContentRepository repository) {
        this.repository = repository;
    }

    /**
     * ContentRepository.registerUser is the call that posts e-mail, password and its
     * confirmation to v2/users.
     */
    @SuppressLint("CheckResult")
    public void requestSignUp(String auth, String email, String password, String confirmPassword) {
        // Loading is switched on before the request. Each outcome switches it off before calling
        // back.
        if (isViewAttached()) {
            getView().setLoading(true);
        }
        // The subscription is not kept, so each callback checks for an attached view.
        repository.registerUser(auth, email, password, confirmPassword)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::handleSignUpResponse, this::handleSignUpError);
    }

    /**
     * A non-null error field means the server refused the account although the call succeeded.
     */
    private void handleSignUpResponse(LoginResponse loginResponse) throws Exception {
        if (isViewAttached()) {
            getView().setLoading(false);
            // A refusal arrives as a successful response that carries an error text.
            if (loginResponse.error != null) {
                getView().onSignUpError(loginResponse.error);
            } else {
                getView().onSignUpSuccess(loginResponse);
            }
        }
    }

    private void handleSignUpError(Throwable throwable) throws Exception {
        if (isViewAttached()) {
            getView().setLoading(false);
            getView().onSignUpFailed();
        }
        // Logged even when no view is attached.
        Log.i("sign up error ", String.valueOf(throwable));
    }
}
