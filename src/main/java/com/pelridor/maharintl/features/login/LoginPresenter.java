/*
 * Runs the login and password-reset calls through ContentRepository and reports the outcome to the
 * attached LoginView. Each request applies the SchedulerProvider transformer and subscribes with
 * one success handler and one failure handler. A response object with a non-null error goes to the
 * view's error callback, while a thrown error goes to the failure handler. Every handler checks
 * isViewAttached, so results arriving after detachView do not reach the view.
 */
package com.pelridor.maharintl.features.login;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.model.ForgotPasswordResponse;
import com.pelridor.maharintl.model.LoginModel;
import com.pelridor.maharintl.features.base.BasePresenter;
import com.pelridor.maharintl.utils.rx.schedulers.SchedulerProvider;

public class LoginPresenter extends BasePresenter<LoginView> {


    private final ContentRepository apiService;

    public LoginPresenter(ContentRepository apiService) {
        this.apiService = apiService;
    }


    @Override
    public void attachView(LoginView view) {
        super.attachView(view);
    }

    @SuppressLint("CheckResult")

    public void requestForgotPassword(String auth, String email) {
        // auth and email are passed to the repository unchanged.
        apiService.forgotPassword(auth, email)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::handleForgotPasswordResponse, this::handleForgotPasswordError);

    }

    @SuppressLint("CheckResult")

    public void requestLogin(String auth, String email, String password) {
        apiService.loginWithEmail(auth, email, password)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::handleLoginResponse, this::handleLoginError);

    }

    /**
     * The error field decides the branch: when it is non-null its text goes to onEmailNotFound,
     * otherwise onForgotPasswordSuccess receives the whole response.
     */
    private void handleForgotPasswordResponse(ForgotPasswordResponse forgotPasswordResponse) throws Exception {
        if (isViewAttached()) {
            if (forgotPasswordResponse.error != null) {
                Log.i("Forgot", "forgot error model  " + forgotPasswordResponse.error);
                getView().onEmailNotFound(forgotPasswordResponse.error);
            }else
            {
                Log.i("Forgot", "forgot success  " +  forgotPasswordResponse.success);
                getView().onForgotPasswordSuccess(forgotPasswordResponse);
            }
        }
    }

    /**
     * A response with a non-null error counts as a failed login even though the call itself
     * succeeded.
     */
    private void handleLoginResponse(LoginModel loginModel) throws Exception {
        if (isViewAttached()) {
            if (loginModel.error != null) {
                getView().onLoginError(loginModel.error);
            } else {
                getView().onLoginSuccess(loginModel);
            }
        }

    }

    private void handleForgotPasswordError(Throwable throwable) throws Exception {
        if (isViewAttached()) {
            // A failed reset request is shown as an email-not-found message with the throwable's
            // message, which may be null.
            getView().onEmailNotFound(throwable.getMessage());
            getView().setLoading(false);
        }

        Log.i("Forgot", "forgot error " + throwable);
    }
    private void handleLoginError(Throwable throwable) throws Exception {
        // This only ends the loading state; unlike a login response that carries an error, no
        // message is shown.
        if (isViewAttached()) {
            getView().setLoading(false);
        }

        Log.i("login error ", throwable.getMessage() + "");
    }

}
