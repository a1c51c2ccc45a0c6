// Stand-in for Facebook Account Kit: the service is not rebuilt; lets the app's code run.
// The look of the login screen; the stand-in screen shows nothing.
package com.facebook.accountkit.ui;

public interface UIManager {
}
