// Stand-in for the Facebook SDK 4.x: Facebook's service is not rebuilt; lets the app's code run.
package com.facebook;

public enum LoggingBehavior {
    INCLUDE_ACCESS_TOKENS
}
