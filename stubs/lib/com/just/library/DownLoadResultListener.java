// Part of a small replacement for AgentWeb 2.x (com.just.library): told how a download started by a page ended.
package com.just.library;

public interface DownLoadResultListener {
    void success(String path);

    void error(String path, String resUrl, String cause, Throwable e);
}
