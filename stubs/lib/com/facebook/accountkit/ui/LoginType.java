// Stand-in for Facebook Account Kit: the service is not rebuilt; lets the app's code run.
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
