package com.pelridor.maharintl.features.signup;

/**
 * Sets the presenter from outside the class, which is why SignUpActivity.presenter is
 * package-visible.
 */
public final class SignUpPresenterSetter {

    /**
     * Overwrites any presenter already set on the activity.
     */
    public static void setPresenter(SignUpActivity target, SignUpPresenter presenter) {
        target.presenter = presenter;
    }
}
