// Part of a small replacement for AgentWeb 2.x (com.just.library): applies settings to the WebView.
package com.just.library;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface AgentWebSettings {
    AgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
