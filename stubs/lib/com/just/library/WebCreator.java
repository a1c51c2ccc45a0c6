// Part of a small replacement for AgentWeb 2.x (com.just.library): gives access to the created WebView.
package com.just.library;

import android.webkit.WebView;

public interface WebCreator {
    WebView get();
}
