/*
 * Callbacks that LoginPresenter uses to report login and password-reset outcomes to the screen,
 * plus setLoading, which it calls with false when a request fails.
 */
package com.pelridor.maharintl.features.login;

import com.pelridor.maharintl.model.ForgotPasswordResponse;
import com.pelridor.maharintl.model.LoginModel;
import com.pelridor.maharintl.features.base.BaseView;

public interface LoginView extends BaseView {

    void onForgotPasswordSuccess(ForgotPasswordResponse forgotPasswordResponse);

    void onLoginSuccess(LoginModel loginModel);

    void setLoading(Boolean isLoading);

    void onLoginError(String error);

    void onEmailNotFound(String result);
}
