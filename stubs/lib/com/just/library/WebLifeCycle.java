// Part of a small replacement for AgentWeb 2.x (com.just.library): passes the host's lifecycle to the WebView.
package com.just.library;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
