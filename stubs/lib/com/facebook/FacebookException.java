// Stand-in for the Facebook SDK 4.x: Facebook's service is not rebuilt; lets the app's code run.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
