package com.pelridor.maharintl.features.signup;

import com.pelridor.maharintl.model.LoginResponse;
import com.pelridor.maharintl.features.base.BaseView;

/**
 * Callbacks from SignUpPresenter. Each result callback is expected to dismiss any progress dialog
 * it needs to.
 */
public interface SignUpView extends BaseView {

    /**
     * Called only for a response without an error field.
     */
    void onSignUpSuccess(LoginResponse loginResponse);

    /**
     * The server refused the account; the message is the server's text.
     */
    void onSignUpError(String error);

    /**
     * The request itself failed, for example with no connection or a timeout.
     */
    void onSignUpFailed();

    /**
     * The presenter calls this with false before any result callback.
     */
    void setLoading(boolean isLoading);
}
