// Part of a small replacement for AgentWeb 2.x (com.just.library): the default WebView settings
// (JavaScript, DOM storage, wide viewport, default cache).
package com.just.library;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebDefaultSettingsManager implements AgentWebSettings {

    private WebSettings webSettings;

    public static AgentWebSettings getInstance() {
        return new WebDefaultSettingsManager();
    }

    @Override
    public AgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("utf-8");
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }
}
